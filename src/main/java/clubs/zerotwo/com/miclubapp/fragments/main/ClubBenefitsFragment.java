/*
 * Loads the current member's benefit categories off the main thread and shows them as a grid of
 * image cells. Tapping a cell, searching by text, or arriving with a section and element id opens
 * the benefits list screen. Control runs from init through getUICategoryClassifieds to the
 * background getCategoryBenefits, which fills mCategories and then hands off to setGridAdapter on
 * the UI thread. newInstance packs optional target ids into the arguments, onCreate reads them
 * back, and setGridAdapter acts on them once the categories have loaded.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.benefits.ClubBenefitsActivity_;
import clubs.zerotwo.com.miclubapp.activities.benefits.ClubBenefitsPreferencesActivity_;
import clubs.zerotwo.com.miclubapp.adapters.ClubGridImageAdapter;
import clubs.zerotwo.com.miclubapp.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.benefits.BenefitCategory;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_club_benefits)
public class ClubBenefitsFragment extends ClubBaseFragment {

    @Bean ClubServiceClient service;
    @ViewById RelativeLayout parentLayout;
    @ViewById
    View mServiceProgressView;
    @ViewById EditViewSFUIDisplayThin filterText;
    @ViewById
    GridView gridView;

    /**
     * Null until a fetch succeeds. It is written on the background thread and read on the UI
     * thread by the click listener and setGridAdapter. Grid positions index straight into it
     * because the adapter is built from this same list.
     */
    List<BenefitCategory> mCategories;

    ClubGridImageAdapter mAdapter;
    ClubMember member;

    @AfterViews
    @Override
    protected void init() {
        super.init();
        // Points the base-class layout and progress fields at this layout's views, before any base
        // helper is called.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo();
        // getCategoryBenefits reads member.idMember, so member is set before the fetch is started
        // below.
        member = mContext.getMemberInfo(null);
        getUICategoryClassifieds();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                // Taps before the first successful load do nothing. Empty filter and element ids
                // open the whole category.
                if (mCategories != null) {
                    BenefitCategory benefitCategory = mCategories.get(position);
                    showBenefitsIntent(benefitCategory.id, "", "");
                }
            }
        });

    }

    /**
     * Runs on the UI thread and only starts the background fetch, so callers on any thread end up
     * with an asynchronous load.
     */
    @UiThread
    public void getUICategoryClassifieds(){
        getCategoryBenefits();
    }

    /**
     * An empty string stands for "not set" for each of the three extras. These extras are all the
     * benefits screen receives from this fragment.
     */
    private void showBenefitsIntent(String idCategory, String filter, String idElemento) {
        Intent intent = new Intent(getActivity(), ClubBenefitsActivity_.class);
        intent.putExtra("PARAM_FILTER", filter);
        intent.putExtra("PARAM_ID_CATEGORY", idCategory);
        intent.putExtra("PARAM_ID_ELEMENT", idElemento);
        startActivity(intent);
    }

    /**
     * Hides the progress indicator whenever any launched activity returns, whatever the request or
     * result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        showProgressDialog(false);
    }

    /**
     * Runs off the main thread under the task id "getCategoryBenefits". It exits early when the
     * fragment has no host activity, because the service call and getString both need it.
     */
    @Background(id = "getCategoryBenefits")
    public void getCategoryBenefits(){
        if(getActivity() == null){
            return;
        }
        showProgressDialog(true);
        try {
            mCategories = service.getCategoriesBenefit(getActivity(), member.idMember);
            // A null list from the service is reported as a server error. mCategories stays null,
            // so setGridAdapter only hides the spinner.
            if(mCategories == null){
                showDialogResponse(getString(R.string.server_error));
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        // Reached after success and after every caught failure, so the progress indicator shown
        // above is hidden in each of those cases.
        setGridAdapter();
    }

    @UiThread
    public void setGridAdapter(){
        showProgressDialog(false);
        if(mCategories == null || gridView == null){
            return;
        }

        // Opens the target once: clearing the flag first keeps later reloads of the grid from
        // reopening it. The section id is passed as the category id.
        if(showDetail && mCategories != null){
            showDetail = false;
            showBenefitsIntent(idSection, "", idElement);
        }

        // One width, computed by the base class with factor 0.50, is used both as the grid column
        // width and as the adapter's cell size, so the cells match the columns.
        int valueWidth = getSizeColumn(0.50f);

        gridView.setColumnWidth(valueWidth);
        // A fresh adapter is built on every load, replacing any earlier one.
        mAdapter = new ClubGridImageAdapter(getActivity(), mCategories, colorClub, valueWidth, R.layout.item_grid_reservation_cell);
        gridView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Target of the optional direct open. It is filled from the arguments in onCreate and consumed
     * in setGridAdapter.
     */
    private String idElement, idSection;
    private boolean showDetail;

    /**
     * A direct open needs both ids non-empty. For example, idSection "5" with a missing idElement
     * gives showDetail false and stores no ids. Null params count as empty, and the map values
     * must be Strings or the casts throw.
     */
    public static ClubBenefitsFragment_ newInstance(HashMap<String, Object> params){
        ClubBenefitsFragment_ fragment = new ClubBenefitsFragment_();
        if(params == null){
            params = new HashMap<>();
        }
        Bundle args = new Bundle();
        boolean showDetail = false;
        String idSection = (String) params.get("idSection");
        String idElement = (String) params.get("idElement");
        if(!TextUtils.isEmpty(idSection) && !TextUtils.isEmpty(idElement)){
            showDetail = true;
            args.putString("idSection", idSection);
            args.putString("idElement", idElement);
        }
        args.putBoolean("showDetail", showDetail);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments the fragment shows only the grid.
        if(getArguments() != null){
            showDetail = getArguments().getBoolean("showDetail");
            if(showDetail){
                idSection = getArguments().getString("idSection");
                idElement = getArguments().getString("idElement");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Hides the soft keyboard if a view has focus, then searches all categories (empty category
     * id) with the typed text. Empty text still launches the search.
     */
    @Click public void filterButton(){
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        showBenefitsIntent("", filterText.getText().toString(), "");

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Opens the saved-benefits screen without passing any data.
     */
    @Click public void showMyFavorites(){
        Intent intent = new Intent(getActivity(), ClubBenefitsPreferencesActivity_.class);
        startActivity(intent);
    }
}
