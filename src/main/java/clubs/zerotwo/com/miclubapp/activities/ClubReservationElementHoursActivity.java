/*
 * Screen that lists the bookable hours of the selected element of the current reservation service
 * for one day at a time. init() reads the member and the current reservation, picks the first
 * allowed date, and starts getHours() on a background thread. getHours() then hands the list to
 * setListAdapter() on the main thread. The arrow buttons move the date within the service's
 * maxDays window and reload the hours. Tapping a free hour stores it on the service and moves to
 * the next step. Tapping a taken hour loads that reservation, and the adapter's cell callback
 * opens the waiting-list confirmation screen, whose OK result ends the flow.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.waitinglist.ConfirmWaitingListActivity_;
import clubs.zerotwo.com.miclubapp.adapters.ClubStatusColorListWLAdapter;
import clubs.zerotwo.com.miclubapp.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubResHour;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubReservation;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.core.ClubReservationState;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.activity_club_reservation_hours_element)
public class ClubReservationElementHoursActivity extends ClubTurnRerservationActivity {

    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    ImageView bLeft, bRigth;
    @ViewById
    TextViewSFUIDisplayThin tDate;
    @ViewById
    View mServiceProgressView;
    @ViewById
    ListView listView;

    ClubStatusColorListWLAdapter mAdapter;

    @AfterViews
    void init() {
        // The parent class shows its layout and progress through these fields, so they must be set
        // before anything calls the progress or dialog helpers.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true,null);
        member = mContext.getMemberInfo(null);
        mStrategy = mContext.getCurrentReservation();
        if(mStrategy != null) {
            mService = mStrategy.getService();
            if(mService != null && !TextUtils.isEmpty(mService.id)) {
                // The first date is today in the service's time zone plus minDays. For example,
                // with minDays 2 the list opens two days after the server date, and indexSelected
                // 0 stands for that date.
                dateSelected = addDayToDate(getServerDateFormat(mService.GMT),mService.minDays);
                tDate.setText(dateSelected);
                if(mService.maxDays > 0)
                    bRigth.setVisibility(View.VISIBLE);
                if(mService.elementSelected != null && !TextUtils.isEmpty(mService.elementSelected.id)){
                    // Cancels any fetch already in flight so that an older day's result cannot
                    // overwrite this one.
                    BackgroundExecutor.cancelAll("getHours", true);
                    getHours();
                }
            }

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A row is bookable only when isListableAvailable() is true. In that case its
                    // hour, guest and member counts and repeat data are copied onto mService for
                    // the next step to read.
                    if(hours != null){
                        if(hours.get(position) != null){
                            if(hours.get(position).isListableAvailable()){
                                mService.dateSelected = dateSelected;
                                mService.hourSelected = hours.get(position);
                                mService.guestNumber = hours.get(position).guestNumber;
                                mService.membersNumber = hours.get(position).membersNumber;
                                mService.idRepeatReservation = hours.get(position).idRepeatReservation;
                                mService.repeatReservation = hours.get(position).repeatReservation;
                                nextStep(ClubReservationState.ELEMENT_HOUR_SELECTED.toString());
                            } else {
                                // A row that is not free and has no reservation id does nothing
                                // when tapped.
                                if(!TextUtils.isEmpty(hours.get(position).idReservation))
                                    getReservations(hours.get(position).idReservation,hours.get(position).reservedShowText);
                            }
                        }
                    }
                }
            });
        }
    }

    @Click
    public void bLeft(){
        setDateTo(indexSelected - 1,-1);
    }
    @Click
    public void bRigth(){
        setDateTo(indexSelected + 1,1);
    }

    /**
     * The androidx annotation is only a lint marker; the click handlers that call this method
     * already run on the main thread.
     */
    @UiThread
    private void setDateTo(int to,int prevOrNext){
        if(mService == null) return;
        // Accepts indexes 0 to maxDays-1. For example, with maxDays 3 and index 1, the right arrow
        // moves to 2 and hides itself, and a further step to 3 is rejected, so dateSelected never
        // moves outside the window.
        if(to >= 0 && to < mService.maxDays){
            indexSelected = to;
            bLeft.setVisibility(indexSelected==0?View.GONE:View.VISIBLE);
            bRigth.setVisibility(indexSelected == mService.maxDays-1?View.GONE:View.VISIBLE);
            BackgroundExecutor.cancelAll("getHours", true);
            // dateSelected moves by one day from its current value, so it stays in step with
            // indexSelected only because each accepted move changes both by 1.
            dateSelected = addDayToDate(dateSelected,prevOrNext);
            tDate.setText(dateSelected);
            getHours();
        }
    }


    /**
     * Day being shown, as a string in the server date format produced by addDayToDate.
     */
    String dateSelected;
    int indexSelected;
    ClubMember member;
    ClubReservation mService;
    /**
     * Null until a fetch succeeds, and reset to null at the start of each fetch, so onRestart can
     * tell an unfinished or failed load.
     */
    List<ClubResHour> hours;


    /**
     * Runs off the main thread under the id "getHours", which the date change and the lifecycle
     * methods use to cancel it.
     */
    @Background(id = "getHours")
    public void getHours() {
        if(!TextUtils.isEmpty(dateSelected)) {
            showProgressDialog(true);
            hours = null;
            try {

                // Needs mService.elementSelected and member to be set; init only starts this call
                // when the element has a non-empty id.
                hours = service.getHoursElementService(this, mService.id, mService.elementSelected.id, dateSelected,member.idMember);

                // A null reply, a network or timeout error, and a server data error each give a
                // different dialog, and all three leave hours null.
                if (hours == null)
                    showDialogResponse(getString(R.string.server_not_found));
            } catch (IOException | ClubServiceClient.TimeOutException e) {
                showDialogResponse(getString(R.string.conection_error));
            } catch (ClubServiceClient.ServerDataException e) {
                showDialogResponse(e.getMessage());
            }
            // Called on both success and failure, so the progress view is always hidden and a
            // failed load clears the list.
            setListAdapter();
        }
    }
    @org.androidannotations.annotations.UiThread
    public void setListAdapter(){
        showProgressDialog(false);
        // An empty list leaves hours null, and the ListView then shows no rows.
        if(hours == null)
            listView.setAdapter(null);
        else {
            mAdapter = new ClubStatusColorListWLAdapter(
                    this, hours, colorClub,
                    getResources().getColor(R.color.gray_member), getResources().getColor(R.color.white),
                    getResources().getColor(R.color.gray_member_text),
                    getString(R.string.reservation_available), getString(R.string.reservation_reserved),
                    R.layout.item_hour_cell_wl, mService.isAllowWaitingList);
            mAdapter.setListenerDate(new ClubStatusColorListWLAdapter.ClubListWLSectionListener() {
                @Override
                public void onClickCell(int position) {
                    // Opens the waiting-list confirmation for the tapped cell. The start and end
                    // hour are both that cell's hour, and PARAM_HOURS holds every hour loaded for
                    // the day.
                    if(hours != null && hours.get(position) != null) {
                        Intent intent = new Intent(ClubReservationElementHoursActivity.this, ConfirmWaitingListActivity_.class);
                        intent.putExtra("PARAM_TYPE_WL", "Reserva");
                        intent.putExtra("PARAM_END_DATE", dateSelected);
                        intent.putExtra("PARAM_INIT_HOUR", hours.get(position).hour);
                        intent.putExtra("PARAM_END_HOUR", hours.get(position).hour);
                        intent.putExtra("PARAM_ID_SERVICE", mService.id);
                        intent.putExtra("PARAM_ID_ELEMENT_SERVICE", mService.elementSelected.getId());
                        intent.putExtra("PARAM_ID_MEMBER_EMPLOYEE", mService.memberReservation.idMember);
                        ArrayList<String> listaHours = new ArrayList<>();
                        for (ClubResHour clubResHour : hours) {
                            listaHours.add(clubResHour.hour);
                            intent.putExtra("PARAM_HOURS", listaHours);
                        }
                        // The reply comes back to onActivityResult under WAITING_LIST_PARAM.
                        startActivityForResult(intent, WAITING_LIST_PARAM);
                    }
                }
            });
            listView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Interrupts a running fetch so that it does not post results to a destroyed screen.
        BackgroundExecutor.cancelAll("getHours", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A fetch cancelled here leaves hours null, which makes onRestart load the day again.
        BackgroundExecutor.cancelAll("getHours", true);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refetches only when no list is held; an already loaded day is kept when the user comes
        // back.
        if (hours == null && mService != null && member != null)
            getHours();
    }

    // Request code for the waiting-list confirmation screen
    private static final int WAITING_LIST_PARAM = 30000;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for the waiting-list request code moves the flow to RESERVATION_FINISHED;
        // a cancel or any other code leaves the screen as it is.
        switch (resultCode){
            case RESULT_OK:
                switch (requestCode){
                    case WAITING_LIST_PARAM:
                        nextStep(ClubReservationState.RESERVATION_FINISHED.toString());
                        break;
                    default:
                        break;
                }
                break;
            case RESULT_FIRST_USER:
                break;
            case RESULT_CANCELED:
                break;
            default:
                break;
        }
    }
}
