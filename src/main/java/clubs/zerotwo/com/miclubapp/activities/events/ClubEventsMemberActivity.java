/*
 * Lists the signed-in member's event registrations and lets the member cancel one or open its
 * detail screen. The member is read once in onCreate into mMember. getEvents fetches the list on a
 * background thread into mEvents, and setListAdapter binds it on the UI thread through a
 * ClubListAdapter. That adapter reports cell clicks back here through ClubListSectionListener.
 * onClickCell confirms and runs removeEvent, whose success dialog reloads the list, and
 * onClickCellParent opens the detail screen for the chosen event.
 */
package clubs.zerotwo.com.miclubapp.activities.events;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubesActivity;
import clubs.zerotwo.com.miclubapp.adapters.ClubListAdapter;
import clubs.zerotwo.com.miclubapp.adapters.ClubListSectionListener;
import clubs.zerotwo.com.miclubapp.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.ClubServerResponse;
import clubs.zerotwo.com.miclubapp.wrappers.events.ClubMyEvent;

import java.io.IOException;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.api.BackgroundExecutor;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EActivity(R.layout.activity_club_events_member)
public class ClubEventsMemberActivity extends ClubesActivity implements ClubListSectionListener {

    @Bean
    ClubServiceClient service;

    ClubMember mMember;

    @ViewById
    View mServiceProgressView;

    @ViewById
    ListView listView;

    @ViewById
    TextView noReservationText;

    @ViewById
    RelativeLayout parentLayout;

    @StringRes(R.string.action_remove_event_suscribe)
    String serverActionRemoveEvent;

    ClubListAdapter mAdapter;

    List<ClubMyEvent> mEvents;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMember = mContext.getMemberInfo(null);
        // Without a stored member or idMember the first load is skipped here, though onResume
        // still calls getEvents.
        if (mMember != null
                && !TextUtils.isEmpty(mMember.idMember))
            getEvents();
    }

    @AfterViews
    void init(){
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true, null);
    }

    @Background (id = "getEvents")
    public void getEvents () {
        if (mMember == null)
            return;

        // Clears the rows before the request so stale events are not shown while loading.
        cleanReservationsList ();
        showProgressDialog(true);
        try {
            // mMember was checked at the start, so a call from onResume without a stored member
            // returns before any request is made.
            mEvents = service.getUserEvents(this, mMember.idMember);
            // A null result shows a dialog, and setListAdapter then shows noReservationText.
            if (mEvents == null)
                showDialogResponse (getString(R.string.server_not_found));
        } catch (IOException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        // Sits outside the try, so it runs after every outcome; on a caught exception mEvents
        // keeps the list from the previous load and those rows are bound again.
        setListAdapter ();
    }

    /**
     * Its task id is "removeEvent", which onStop and onDestroy do not cancel.
     */
    @Background (id = "removeEvent")
    public void removeEvent (ClubMyEvent event) {
        if (mMember == null)
            return;
        if (event == null)
            return;
        showProgressDialog(true);
        try {
            // The form carries the action name from a string resource, the member id and the
            // registration id of the chosen event.
            MultiValueMap<String, String> mapParams = new LinkedMultiValueMap<>();
            mapParams.add("action", serverActionRemoveEvent);
            mapParams.add("IDSocio", mMember.idMember);
            mapParams.add("IDEventoRegistro", event.idEvent);
            ClubServerResponse response = service.sendPostAction(this, mapParams);
            // A false status shows nothing, and the list stays as it was.
            if (response.status) {
                showMessageOneButton(response.message,
                        R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
                            @Override
                            public void doButtonPositive() {
                                // Reloading after the member taps OK drops the removed
                                // registration from the list.
                                getEvents ();
                            }

                            @Override
                            public void doButtonNegative() {
                            }
                        });
            }
        } catch (IOException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        showProgressDialog(false);
    }

    @UiThread
    public void cleanReservationsList () {
        if (listView != null)
            listView.setAdapter(null);
    }

    /**
     * Runs on the UI thread, and is the point where the progress view started in getEvents is
     * hidden on every path. An empty list shows noReservationText instead of a dialog.
     */
    @UiThread
    public void setListAdapter () {
        showProgressDialog(false);
        if (mEvents == null) {
            noReservationText.setVisibility(View.VISIBLE);
            listView.setAdapter (null);
            return;
        }
        noReservationText.setVisibility(mEvents.isEmpty() ? View.VISIBLE : View.GONE);
        // colorClub is inherited from ClubesActivity and tints the cells; each cell uses
        // item_my_events_cell.
        mAdapter = new ClubListAdapter(this, mEvents,
                colorClub, R.layout.item_my_events_cell);
        mAdapter.setListener(this);
        listView.setAdapter(mAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The true flag interrupts a running load so it does not reach views of a destroyed
        // activity.
        BackgroundExecutor.cancelAll("getEvents", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling on stop pairs with onResume, which starts a fresh load when the screen
        // returns.
        BackgroundExecutor.cancelAll("getEvents", true);
    }

    @Override
    public void onResume () {
        super.onResume();
        // Reloads each time the screen becomes visible, for example after returning from the
        // detail screen where an event may have been removed.
        getEvents();
    }

    @Override
    public void onClickCell(int cellPosition) {
        showMessageTwoButton(getString(R.string.confirm_remove_event_suscribe),
                R.string.dialog_ok, R.string.dialog_cancel, new AlertMessageDialogFragmentListener() {
                    @Override
                    public void doButtonPositive() {
                        // cellPosition indexes mEvents, the same list given to the adapter, and is
                        // read only when OK is pressed.
                        if (mEvents != null)
                            removeEvent(mEvents.get(cellPosition));
                    }

                    @Override
                    public void doButtonNegative() {

                    }
                });
    }

    /**
     * This cell action does nothing on this screen.
     */
    @Override
    public void onClickCellImageParent(int cellPosition) {

    }

    /**
     * This cell action does nothing on this screen.
     */
    @Override
    public void onClickCellButton2(int cellPosition) {

    }

    @Override
    public void onClickCellParent(int cellPosition) {
        if (mEvents == null)
            return;
        if (mEvents.get(cellPosition) == null)
            return;
        ClubMyEvent mEvent = mEvents.get(cellPosition);
        // The generated ClubMyEventsDetailActivity_ is started so its injected fields are set up.
        Intent intent = new Intent(ClubEventsMemberActivity.this, ClubMyEventsDetailActivity_.class);
        // The event goes as a Parcelable extra under the key the detail screen reads in init.
        intent.putExtra(ClubMyEventsDetailActivity.EVENT_DETAIL_PARAM, mEvent);
        startActivity(intent);
    }
}
