/*
 * Lists the member's school authorizations and opens the tapped one in
 * SchoolEditPermissionActivity_. init reads the member, starts getAuths and sets the click
 * listener. getAuths runs in the background, fills the auths field and always ends with
 * setListAdapter. setListAdapter runs on the main thread, hides the progress view and shows one
 * row per authorization.
 */
package clubs.zerotwo.com.miclubapp.activities.permissions;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubesActivity;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.permissions.SchoolAuth;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * The member's school authorizations (the students' exits the member allowed). Tapping one opens it
 * in SchoolEditPermissionActivity, to edit or delete it.
 */
@EActivity(R.layout.activity_school_auths_member)
public class SchoolAuthsMemberActivity extends ClubesActivity {

    @Bean
    ClubServiceClient service;
    @ViewById
    ListView listView;
    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    View mServiceProgressView;

    /**
     * This field is written by getAuths on a background thread and read by setListAdapter and the
     * click listener on the main thread. It is null until the load succeeds.
     */
    List<SchoolAuth> auths;

    @AfterViews
    void init() {
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true, null);
        // If there is no member, init stops here: nothing is loaded and no click listener is set,
        // so the list stays empty.
        ClubMember member = mContext.getMemberInfo(null);
        if (member == null)
            return;
        // getAuths returns at once, and the listener below is attached before the data arrives.
        getAuths(member.idMember);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SchoolAuthsMemberActivity.this, SchoolEditPermissionActivity_.class);
                // The position indexes auths directly. That holds because setListAdapter adds one
                // row per element, in the same order. The chosen authorization is passed as an
                // extra.
                intent.putExtra(SchoolEditPermissionActivity.PARAM_AUTH, auths.get(position));
                startActivity(intent);
            }
        });
    }

    @Background(id = "getAuths")
    public void getAuths(String idMember) {
        // The progress view is shown before the request, and setListAdapter hides it.
        showProgressDialog(true);
        try {
            auths = service.getAuthsSchoolMember(this, idMember);
            // A null result from the service is reported as not found. auths stays null, so the
            // list is cleared.
            if (auths == null)
                showDialogResponse(getString(R.string.server_not_found));
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            // Timeouts and I/O failures get the generic connection message. Server data errors
            // show the server's own message.
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        // This call sits outside the try block, so it runs on success and on every caught error,
        // and the progress view is always hidden.
        setListAdapter();
    }

    @UiThread
    public void setListAdapter() {
        showProgressDialog(false);
        if (auths == null) {
            // On failure any earlier rows are removed, so old rows cannot be tapped against an
            // auths list that no longer matches.
            listView.setAdapter(null);
            return;
        }
        List<String> rows = new ArrayList<>();
        for (SchoolAuth auth : auths)
            rows.add(getString(R.string.school_auth_row, TextUtils.isEmpty(auth.studentName) ? "" : auth.studentName,
                    auth.name, auth.initDate, auth.endDate));
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
