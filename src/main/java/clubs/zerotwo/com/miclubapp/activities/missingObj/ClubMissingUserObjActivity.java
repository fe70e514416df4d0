/*
 * Loads the current member's requests on a background thread and builds a ClubListAdapter from
 * them on the main thread. It reloads when the edit screen returns RESULT_OK. The missingObjs
 * field is shared by the load and the row click, which indexes it by position.
 */
package clubs.zerotwo.com.miclubapp.activities.missingObj;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubesActivity;
import clubs.zerotwo.com.miclubapp.adapters.ClubListAdapter;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.missingobj.MissingObj;

import java.io.IOException;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

/**
 * The member's own lost-object requests (ClubServiceClient.getMemberMissingRequests), in the shape
 * of ClubMissingObjActivity: a row opens its detail, and publish reports a new object.
 */
@EActivity(R.layout.activity_club_missing_user_obj)
public class ClubMissingUserObjActivity extends ClubesActivity {

    /**
     * Request code checked in onActivityResult; results for any other code are ignored.
     */
    private static final int INTENT_EDIT_OBJ = 77;

    @Bean
    ClubServiceClient service;
    @ViewById
    ListView listView;
    @ViewById
    View mServiceProgressView;
    @ViewById
    RelativeLayout parentLayout;
    ClubMember member;
    List<MissingObj> missingObjs;
    ClubListAdapter mAdapter;

    @AfterViews
    void init() {
        // Assigned before setupClubInfo, which hands the base activity this layout's container and
        // progress view.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true, null);
        member = mContext.getMemberInfo(null);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ClubMissingUserObjActivity.this, ClubMissingObjDetailActivity_.class);
                // The position indexes missingObjs directly, which holds because the adapter is
                // built from that same list.
                intent.putExtra(ClubMissingObjDetailActivity.PARAM_OBJ, missingObjs.get(position));
                startActivity(intent);
            }
        });
        getMissingObjs();
    }

    @Background(id = "getMissingObjs")
    public void getMissingObjs() {
        // On a timeout, I/O or server error the previous list stays. On the first load it is still
        // null, so setListAdapter only hides the progress.
        showProgressDialog(true);
        try {
            missingObjs = service.getMemberMissingRequests(this, member.idMember);
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        // Runs in every case, so the progress view is always hidden after a load attempt.
        setListAdapter();
    }

    @UiThread
    public void setListAdapter() {
        showProgressDialog(false);
        if (missingObjs == null) {
            return;
        }
        // Each load builds a new adapter, so a reload replaces the rows rather than adding to
        // them.
        mAdapter = new ClubListAdapter(this, missingObjs, colorClub, R.layout.item_missing_list);
        listView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    @Click
    public void publish() {
        startActivityForResult(new Intent(this, ClubMissingObjEditActivity_.class), INTENT_EDIT_OBJ);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the edit screen reports success; a cancelled edit leaves the list as
        // it is.
        if (resultCode == RESULT_OK && requestCode == INTENT_EDIT_OBJ) {
            getMissingObjs();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending load and interrupts one that is running, using the task name given to
        // getMissingObjs.
        BackgroundExecutor.cancelAll("getMissingObjs", true);
    }
}
