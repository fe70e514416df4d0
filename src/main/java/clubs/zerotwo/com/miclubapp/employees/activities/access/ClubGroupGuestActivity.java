/*
 * Lists the guests of one member, fetched on a background thread when the screen opens, one plain
 * text row per guest. getGuests stores the list in mGuests and then has setListAdapter fill the
 * ListView on the main thread.
 */
package clubs.zerotwo.com.miclubapp.employees.activities.access;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubesActivity;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubGuestMember;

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
 * The guests a member invited (the member the staff picked, "ARG_ACCESS_ID_MEMBER"): name, document
 * and entry date of each.
 */
@EActivity(R.layout.activity_club_group_guest)
public class ClubGroupGuestActivity extends ClubesActivity {

    /**
     * Intent extra holding the member id sent to the guest request.
     */
    public static final String ARG_ACCESS_ID_MEMBER = "ARG_ACCESS_ID_MEMBER";

    @ViewById RelativeLayout parentLayout;
    @ViewById View mServiceProgressView;
    @ViewById ListView listView;

    @Bean ClubServiceClient service;

    /**
     * Written on a background thread by getGuests; stays null, or keeps the earlier list, when the
     * request fails.
     */
    List<ClubGuestMember> mGuests;

    @AfterViews
    protected void init() {
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true, null);
        getGuests();
    }

    @Background(id = "getGuests")
    public void getGuests() {
        showProgressDialog(true);
        try {
            // A failure only shows a dialog; setListAdapter still runs below.
            mGuests = service.getMemberGuests(this, getIntent().getStringExtra(ARG_ACCESS_ID_MEMBER));
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        showProgressDialog(false);
        setListAdapter();
    }

    @UiThread
    public void setListAdapter() {
        // Null means no list ever arrived, so the view keeps whatever adapter it had.
        if (mGuests == null)
            return;
        List<String> rows = new ArrayList<>();
        // Name, document and date each go on their own line of the row; null fields print as the
        // text null.
        for (ClubGuestMember guest : mGuests)
            rows.add(guest.name + "\n" + guest.docNumber + "\n" + guest.date);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
