/*
 * Lists the benefits fetched from the club service for a category and filter. From the list the
 * user can open a benefit's detail screen, call it or open its web page. init reads the Intent
 * extras and starts getBenefits on a background thread, which stores the result in loadedBenefits.
 * setListAdapter then copies that into benefits on the UI thread and rebuilds the adapter. When an
 * element id was passed, the first load that contains it opens that benefit's detail once.
 */
package clubs.zerotwo.com.miclubapp.activities.benefits;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubesActivity;
import clubs.zerotwo.com.miclubapp.adapters.ClubListAdapter;
import clubs.zerotwo.com.miclubapp.adapters.ClubListSectionListener;
import clubs.zerotwo.com.miclubapp.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.benefits.Benefit;

import java.io.IOException;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_club_benefits) public class ClubBenefitsActivity extends ClubesActivity implements ClubListSectionListener {

    public final static String PARAM_ID_CATEGORY = "PARAM_ID_CATEGORY";
    public final static String PARAM_ID_ELEMENT = "PARAM_ID_ELEMENT";
    public final static String PARAM_FILTER = "PARAM_FILTER";

    @ViewById RelativeLayout parentLayout;
    @ViewById View mServiceProgressView;
    @ViewById ListView listView;
    @ViewById EditViewSFUIDisplayThin filterText;

    @Bean ClubServiceClient service;
    ClubListAdapter mAdapter;

    List<Benefit> benefits;
    /**
     * Written by the background fetch and read on the UI thread; volatile makes the new list
     * visible there. A null result leaves the previous list in place, while an empty list replaces
     * it.
     */
    volatile List<Benefit> loadedBenefits;
    String idElement;

    /**
     * Cleared once the requested element has been opened, so later reloads do not open it again.
     * It stays true while the id is not found.
     */
    boolean showDetail = false;

    ClubMember member;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @AfterViews void init() {

        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true, null);

        member = mContext.getMemberInfo(null);

        String idCategory = getIntent().getStringExtra(PARAM_ID_CATEGORY);
        idElement = getIntent().getStringExtra(PARAM_ID_ELEMENT);
        if (!TextUtils.isEmpty(idElement))
            showDetail = true;
        String filter = getIntent().getStringExtra(PARAM_FILTER);
        getBenefits(idCategory, filter);
    }

    /**
     * Shows progress first. Each handled path then reaches setListAdapter, which hides it again.
     */
    @Background(id = "getBenefits") public void getBenefits(String categoryId, String filter) {

        showProgressDialog(true);

        try {
            List<Benefit> result = service.getBenefits(this, categoryId, filter, "", member.idMember);
            if (result != null)
                loadedBenefits = result;

            // An empty result shows its message and then calls setListAdapter, which hides the
            // progress dialog.
            if (result == null || result.size() == 0) {
                showDialogResponse(getString(R.string.server_not_found));
                setListAdapter();
                return;
            }

        } catch (IOException e) {
            showDialogResponse( getString(R.string.conection_error) );
        } catch (ClubServiceClient.TimeOutException e) {
            showDialogResponse( getString(R.string.conection_error) );
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse( e.getMessage() );
        }

        setListAdapter();
    }

    /**
     * Returns early, with progress hidden, while nothing has loaded yet. Otherwise it builds a new
     * adapter on every call.
     */
    @UiThread public void setListAdapter() {

        showProgressDialog(false);
        benefits = loadedBenefits;
        if (benefits==null)
            return;

        // The detail screen is started before the list adapter is built, and the adapter is still
        // built afterwards.
        if (showDetail) {

            Benefit element = findBenefit(idElement);
            if (element!=null) {
                showDetail = false;
                goToBenefit(element);
            }
        }

        mAdapter = new ClubListAdapter(this, benefits, colorClub, R.layout.item_benefit_list);
        listView.setAdapter(mAdapter);
        mAdapter.setListener(this);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the first benefit whose id equals the given one, or null when none matches or
     * nothing has loaded.
     */
    private Benefit findBenefit(String id) {

        if (benefits==null)
            return null;

        for (Benefit element : benefits) {
            if (element.id.equals(id))
                return element;
        }

        return null;
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Hides the keyboard when a view has focus. It then fetches again using the typed text and an
     * empty category in place of the one from the Intent.
     */
    @Click public void filterButton() {

        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        getBenefits( "", filterText.getText().toString() );
    }

    @Override
    public void onClickCell(int row) {

        // row indexes benefits, the same list the adapter was built from, so positions line up.
        Benefit benefit = benefits.get(row);
        callPhone(benefit.phone);
    }

    /**
     * Taps on the cell image are ignored.
     */
    @Override
    public void onClickCellImageParent(int row) {

    }

    @Override
    public void onClickCellParent(int row) {

        Benefit element = benefits.get(row);
        goToBenefit(element);
    }

    private void goToBenefit(Benefit element) {

        Intent intent = new Intent(this, ClubBenefitDetailActivity_.class);
        intent.putExtra( ClubBenefitDetailActivity.PARAM_BENEFIT, element);
        startActivity(intent);
    }

    @Override
    public void onClickCellButton2(int row) {

        Benefit element = benefits.get(row);
        // A benefit with no web address does nothing when this button is tapped.
        if (TextUtils.isEmpty(element.web))
            return;

        showURL(element.web);
    }
}
