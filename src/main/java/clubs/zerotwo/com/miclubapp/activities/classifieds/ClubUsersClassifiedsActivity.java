/*
 * Shows the signed-in member's own classifieds in three tabs, each keyed by a state id. init runs
 * once the views are bound: it records the member and the label config, paints the first tab and
 * starts getClassified. getClassified runs off the main thread, stores the full list in
 * classifieds and then selects the active tab again. onTabSelected colors the tab strip and calls
 * setListAdapter, which labels the classifieds and copies those whose idState matches into
 * listablesClassifieds. Row clicks index that filtered list to open the edit screen or the
 * questions screen.
 */
package clubs.zerotwo.com.miclubapp.activities.classifieds;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubesActivity;
import clubs.zerotwo.com.miclubapp.adapters.ClubListAdapter;
import clubs.zerotwo.com.miclubapp.adapters.ClubListSectionListener;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.classifieds.Classified;
import clubs.zerotwo.com.miclubapp.wrappers.classifieds.ClassifiedConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_club_user_classified)
public class ClubUsersClassifiedsActivity extends ClubesActivity implements ClubListSectionListener {

    /**
     * Full list from the last fetch. A fetch that fails with an exception does not reassign it, so
     * the tabs then re-filter the previous result.
     */
    List<Classified> classifieds;
    /**
     * The subset of classifieds for the shown tab. Adapter positions index into this list, not
     * into classifieds.
     */
    List<Classified> listablesClassifieds;
    ClubMember mMember;
    ClassifiedConfig config;
    ClubListAdapter mAdapter;

    @Bean
    ClubServiceClient service;

    @ViewById
    ListView listView;
    @ViewById
    View mServiceProgressView;
    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    LinearLayout bTab1;
    @ViewById
    TextView tTab1;
    @ViewById
    LinearLayout bTab2;
    @ViewById
    TextView tTab2;
    @ViewById
    LinearLayout bTab3;
    @ViewById
    TextView tTab3;

    /**
     * State ids, compared by string equality against Classified.idState. Each tab shows only the
     * classifieds that carry its id.
     */
    public final static String ACTIVE_STATE = "1";
    public final static String SUSPENDED_STATE = "2";
    public final static String ARCHIVED_STATE = "3";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @AfterViews
    void init() {
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;

        setupClubInfo(true, null);
        mMember = mContext.getMemberInfo(null);
        config = mContext.getClassifiedConfig();
        // If classifieds is still null when this runs, it only colors the tabs and hides the
        // progress view. The list is filled when getClassified calls onTabSelected again. Without
        // mMember, getClassified returns at once.
        onTabSelected(ACTIVE_STATE);
        getClassified();

    }

    @UiThread
    public void setListAdapter(String state) {

        // The progress view is hidden first, so it is cleared even when there is nothing to list.
        showProgressDialog(false);

        if (classifieds == null) return;

        // Labels are rebuilt from the raw name, value and description on every call, so switching
        // tabs never stacks prefixes. For example, labelDetailName "Title" and name "Bike" give
        // "Title:Bike", and an empty labelDetailName leaves just "Bike". With no config, the
        // labels are not set here.
        if (config != null) {
            for (Classified cls : classifieds) {
                if (!TextUtils.isEmpty(config.labelDetailName)) {
                    cls.setLabelName(config.labelDetailName + ":" + cls.name);
                } else {
                    cls.setLabelName(cls.name);
                }

                if (!TextUtils.isEmpty(config.labelDetailValue)) {
                    cls.setLabelValue(config.labelDetailValue + ":" + cls.value);
                } else {
                    cls.setLabelValue(cls.value);
                }

                if (!TextUtils.isEmpty(config.labelDetailDescription)) {
                    cls.setLabelDescription(config.labelDetailDescription + ":" + cls.description);
                } else {
                    cls.setLabelDescription(cls.description);
                }

            }

        }

        // A new filtered list and a new adapter are made on each call, so the positions the
        // adapter reports match this list.
        listablesClassifieds = new ArrayList<>();

        for (Classified cls : classifieds) {
            // idState must be non-null, since equals is called on it.
            if (cls.idState.equals(state)) {
                listablesClassifieds.add(cls);
            }
        }

        mAdapter = new ClubListAdapter(ClubUsersClassifiedsActivity.this, listablesClassifieds, colorClub, R.layout.item_clasified_user_list);
        mAdapter.setListener(ClubUsersClassifiedsActivity.this);

        listView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

    }


    @Override
    public void onClickCellImageParent(int position) {

    }

    @Override
    public void onClickCellParent(int position) {

    }

    /**
     * Fetches every classified for mMember.idMember, passing the other three filters as null, and
     * then shows the active tab. A refresh therefore switches back to the first tab even if
     * another tab was open. On an IOException or a timeout it shows the connection message; on a
     * server-data error it shows that error's text. In both cases it still selects the active tab,
     * which hides the progress view and re-filters the old list.
     */
    @Background(id = "getClassified")
    public void getClassified() {

        if (mMember == null) return;

        showProgressDialog(true);

        try {
            classifieds = service.getClassifieds(ClubUsersClassifiedsActivity.this, null, null, null, mMember.idMember);
            // A null result is shown as the server-not-found message. Returning skips
            // onTabSelected, so the list keeps the earlier tab contents.
            if (classifieds == null) {
                showDialogResponse(getString(R.string.server_not_found));
                showProgressDialog(false);
                return;
            }
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }

        onTabSelected(ACTIVE_STATE);


    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(savedInstanceState, outPersistentState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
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
        // Fetches again each time the screen returns to the front, for example after the edit or
        // questions screen closes. On first start this comes after the fetch begun in init.
        getClassified();
    }

    public void onTabChanged(String tabId) {
        Log.d("tab", tabId);
    }

    @Override
    public void onClickCellButton2(int position) {
        if (listablesClassifieds == null) return;
        Classified cls = listablesClassifieds.get(position);
        if (cls == null) return;

        // The whole Classified goes to the edit screen under PARAM_CLASSIFIED, so it must be
        // Serializable or Parcelable. onClickCell sends only its id.
        Intent intent = new Intent(ClubUsersClassifiedsActivity.this, ClubClassifiedEditActivity_.class);
        intent.putExtra("PARAM_CLASSIFIED", cls);
        startActivity(intent);

    }

    @Override
    public void onClickCell(final int position) {

        if (listablesClassifieds == null) return;
        Classified cls = listablesClassifieds.get(position);
        if (cls == null) return;

        Intent intent = new Intent(ClubUsersClassifiedsActivity.this, ClubQuestionsClassifiedsActivity_.class);
        intent.putExtra("PARAM_CLASSIFIED", cls.id);
        startActivity(intent);

    }

    @Click(R.id.bTab1)
    public void bTab1() {
        onTabSelected(ACTIVE_STATE);
    }

    @Click(R.id.bTab2)
    public void bTab2() {
        onTabSelected(SUSPENDED_STATE);
    }


    @Click(R.id.bTab3)
    public void bTab3() {
        onTabSelected(ARCHIVED_STATE);
    }


    @UiThread
    public void onTabSelected(String state) {

        // Tab colors change only when the club color is set; the list is filtered either way. The
        // chosen tab takes colorClub and the other two take the grey. A state that matches none of
        // the three ids recolors nothing.
        if (!TextUtils.isEmpty(colorClub)) {
            if (state.equals(ACTIVE_STATE)) {
                bTab1.setBackgroundColor(Color.parseColor(colorClub));
                bTab2.setBackgroundColor(Color.parseColor("#97979c"));
                bTab3.setBackgroundColor(Color.parseColor("#97979c"));
            }
            if (state.equals(SUSPENDED_STATE)) {
                bTab2.setBackgroundColor(Color.parseColor(colorClub));
                bTab1.setBackgroundColor(Color.parseColor("#97979c"));
                bTab3.setBackgroundColor(Color.parseColor("#97979c"));
            }
            if (state.equals(ARCHIVED_STATE)) {

                bTab3.setBackgroundColor(Color.parseColor(colorClub));
                bTab1.setBackgroundColor(Color.parseColor("#97979c"));
                bTab2.setBackgroundColor(Color.parseColor("#97979c"));
            }
        }
        setListAdapter(state);


    }


    @Click(R.id.bCreateClassified)
    public void bCreateClassified() {

        // Opens the edit screen without the PARAM_CLASSIFIED extra that onClickCellButton2 sends.
        Intent intent = new Intent(ClubUsersClassifiedsActivity.this, ClubClassifiedEditActivity_.class);
        startActivity(intent);

    }


}
