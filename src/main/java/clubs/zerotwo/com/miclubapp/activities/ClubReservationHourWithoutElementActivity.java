/*
 * Shows the hours for the already chosen date of the current reservation service as a list, and
 * moves the flow forward when one is tapped. init reads the service and its dateSelected from the
 * shared strategy and starts getHours. getHours loads the hours in the background, passing the
 * selected turn type id if there is one, then setListAdapter builds the list on the UI thread.
 * Tapping an available hour copies its data onto the service and calls nextStep; tapping a taken
 * hour that has an idReservation loads that reservation instead. The adapter's cell callback opens
 * the waiting-list screen, and an OK result from it finishes the flow.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.waitinglist.ConfirmWaitingListActivity_;
import clubs.zerotwo.com.miclubapp.adapters.ClubStatusColorListWLAdapter;
import clubs.zerotwo.com.miclubapp.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubResHour;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubReservation;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.core.ClubReservationState;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.activity_club_reservation_hours_without_element)

public class ClubReservationHourWithoutElementActivity extends ClubTurnRerservationActivity  {

    /**
     * Request code for the waiting-list screen, matched in onActivityResult.
     */
    private static final int WAITING_LIST_PARAM = 30000;
    @ViewById
    TextViewSFUIDisplayThin tDate;
    @ViewById
    ListView listView;
    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    View mServiceProgressView;

    ClubStatusColorListWLAdapter mAdapter;
    String dateSelected;
    ClubReservation mService;
    List<ClubResHour> hours;
    int indexSelected;

    @AfterViews
    void init() {
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        // The club info is set up without a logo before the service is read.
        setupClubInfo(true,null);
        mStrategy = mContext.getCurrentReservation();
        if( mStrategy != null ) {
            mService = mStrategy.getService();
            // Hours are fetched only when the service has an id. The date comes from an earlier
            // step, and getHours does nothing if it is empty.
            if (mService != null && !TextUtils.isEmpty(mService.id)) {
                dateSelected = mService.dateSelected;
                tDate.setText(dateSelected);
                getHours();
            }
            // The listener is installed even when no hours were requested; the null check on hours
            // covers taps before any load.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                    if (hours != null && hours.get(position) != null ) {
                        // isListableAvailable decides between booking this hour and viewing the
                        // reservation that holds it.
                        if (hours.get(position).isListableAvailable()){
                            mService.dateSelected = dateSelected;
                            mService.hourSelected = hours.get(position);
                            // Guest and member counts and the repeat fields come from the tapped
                            // hour, so later steps use that hour's values.
                            mService.guestNumber = hours.get(position).guestNumber;
                            mService.membersNumber = hours.get(position).membersNumber;
                            mService.idRepeatReservation = hours.get(position).idRepeatReservation;
                            mService.repeatReservation = hours.get(position).repeatReservation;
                            nextStep(ClubReservationState.ELEMENT_HOUR_SELECTED.toString());
                        } else {
                            // reservedShowText is passed as the partner name for the reservation
                            // lookup.
                            if( !TextUtils.isEmpty( hours.get(position).idReservation))
                                getReservations(hours.get(position).idReservation ,  hours.get(position).reservedShowText );
                        }
                    }
                }
            });
        }
    }

    /**
     * Runs in the background under id "getHours" for cancellation. With an empty date it returns
     * without showing progress. The turn type id is sent when present and an empty string
     * otherwise. If an exception is thrown, hours keeps its earlier value. setListAdapter then
     * always runs, which hides the progress view.
     */
    @Background(id = "getHours")
    public void getHours() {
        if (!TextUtils.isEmpty(dateSelected)) {
            showProgressDialog(true);
            try {
                if( mService.mTurnTypeSelected != null && !TextUtils.isEmpty(mService.mTurnTypeSelected.id)) {
                    hours = service.getHoursWithoutElementService(this, mService.id, dateSelected, mService.userSetMaxTurns, mService.mTurnTypeSelected.id);
                } else {
                    hours = service.getHoursWithoutElementService(this, mService.id, dateSelected, mService.userSetMaxTurns,"");
                }
                if (hours == null) {
                    showDialogResponse(getString(R.string.server_not_found));
                }
            } catch (IOException | ClubServiceClient.TimeOutException e) {
                showDialogResponse(getString(R.string.conection_error));
            } catch (ClubServiceClient.ServerDataException e) {
                showDialogResponse(e.getMessage());
            }
            setListAdapter();
        }
    }

    /**
     * Null hours empties the list; otherwise the adapter gets the hours, the club color, gray and
     * white colors, the available and reserved labels, the cell layout and the service's
     * waiting-list flag.
     */
    @UiThread
    public void setListAdapter() {
        showProgressDialog(false);
        if (hours == null ) {
            listView.setAdapter( null );
        } else {

            mAdapter = new ClubStatusColorListWLAdapter(this,
                    hours,
                    colorClub,
                    getResources().getColor(R.color.gray_member),
                    getResources().getColor(R.color.white),
                    getResources().getColor(R.color.gray_member_text),
                    getString(R.string.reservation_available),
                    getString(R.string.reservation_reserved), R.layout.item_hour_cell_wl, mService.isAllowWaitingList);
            mAdapter.setListenerDate( new ClubStatusColorListWLAdapter.ClubListWLSectionListener() {
                @Override
                public void onClickCell(int position) {
                    // Sends the waiting-list screen the service date, the tapped hour as both
                    // start and end hour, an empty element id and the member id. PARAM_HOURS
                    // carries the text of every loaded hour.
                    if (hours != null && hours.get(position) != null) {

                        Intent intent = new Intent(ClubReservationHourWithoutElementActivity.this, ConfirmWaitingListActivity_.class);
                        intent.putExtra("PARAM_TYPE_WL", "Reserva");
                        intent.putExtra("PARAM_END_DATE", mService.dateSelected);
                        intent.putExtra("PARAM_INIT_HOUR" , hours.get( position ).hour);
                        intent.putExtra("PARAM_END_HOUR" , hours.get( position ).hour);
                        intent.putExtra("PARAM_ID_SERVICE" , mService.id);
                        intent.putExtra("PARAM_ID_ELEMENT_SERVICE" , "");
                        intent.putExtra("PARAM_ID_MEMBER_EMPLOYEE" , mService.memberReservation.idMember);
                        ArrayList<String> hourString = new ArrayList<>();
                        for (ClubResHour clubResHour : hours) {
                            hourString.add(clubResHour.hour);
                            intent.putExtra("PARAM_HOURS", hourString);
                        }
                        // The waiting-list result comes back under WAITING_LIST_PARAM.
                        startActivityForResult(intent, WAITING_LIST_PARAM);
                    }
                }
            });
            listView.setAdapter(mAdapter);
            // Refreshes the list after the new adapter is attached.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending or running hour load so it does not update a finished screen.
        BackgroundExecutor.cancelAll("getHours", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BackgroundExecutor.cancelAll("getHours", true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == WAITING_LIST_PARAM) {
                // Only an OK result from the waiting-list screen ends the reservation flow; other
                // codes and results are ignored.
                nextStep( ClubReservationState.RESERVATION_FINISHED.toString() );
            }
        }
    }
}
