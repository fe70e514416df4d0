/*
 * Lists golf tee times for the reservation's chosen date and course, each row shown as available
 * or reserved. init fetches only when the reservation has an id, a selected date and a selected
 * course. getElements runs in the background and always ends in setListAdapter. Tapping an
 * available row stores its hour and element on the shared reservation and advances the flow, while
 * tapping a reserved row loads that reservation. Two flags track a fetch cut off by a stop, so it
 * can be started again on restart.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.adapters.ClubStatusColorListAdapter;
import clubs.zerotwo.com.miclubapp.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubResHour;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.core.ClubReservationState;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.golf.ClubGolResHourTeeElement;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.golf.ClubGolfReservation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.activity_club_reservation_hours_element)
public class ClubReservationElementGolfActivity extends ClubTurnRerservationActivity{
    @ViewById
    View mServiceProgressView;

    @ViewById
    ListView listView;

    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    TextViewSFUIDisplayThin tDate;

    ClubGolfReservation mService;
    ClubStatusColorListAdapter mAdapter;
    List<ClubGolResHourTeeElement> elements;
    /**
     * True from the start of a fetch until setListAdapter runs; read by onStop.
     */
    boolean elementsPending;
    /**
     * Set when the screen stops during a fetch, and consumed once by onRestart.
     */
    boolean reloadElements;


    @AfterViews
    void init(){
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        // The header is set up with no logo, whatever the reservation holds.
        setupClubInfo(true, null);

        mStrategy = mContext.getCurrentReservation();
        mService = (ClubGolfReservation)mStrategy.getService();
        // All four checks matter because getElements reads id, dateSelected and
        // courseSelected.idCourse.
        if(mService!=null && !TextUtils.isEmpty(mService.id)&& !TextUtils.isEmpty(mService.dateSelected) && mService.courseSelected!=null) {
            tDate.setText(mService.dateSelected);
            elementsPending = true;
            getElements();
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (elements != null && mService != null && elements.get(position) != null) {
                    ClubResHour hour = null;
                    // Only rows the element reports as available start a booking; the new
                    // ClubResHour carries just the hour of that tee time.
                    if (elements.get(position).isListableAvailable()) {
                        hour = new ClubResHour();
                        hour.hour = elements.get(position).hour;
                        mService.hourSelected = hour;

                        ClubGolResHourTeeElement element = elements.get(position);
                        mService.elementSelected = element;
                        mService.guestNumber = element.guestNumber;
                        mService.membersNumber = element.membersNumber;
                        nextStep(ClubReservationState.ELEMENT_GOLF_ELEMENT_SELECTED.toString());
                    } else {
                        // Already reserved: show the existing reservation instead
                        if (!TextUtils.isEmpty(elements.get(position).idReservation))
                            getReservations(elements.get(position).idReservation, elements.get(position).reservedShowText);
                    }
                }
            }
        });
    }

    @Background(id = "getElements")
    public void getElements(){
        showProgressDialog(true);
        try{
            elements = service.getElementsGolfService(this, mService.id,
                    mService.dateSelected, mService.courseSelected.idCourse);
            // An empty list is reported the same way as a null one, but it still reaches the
            // adapter and shows no rows.
            if (elements == null || elements.size() == 0 ) {
                showDialogResponse(getString(R.string.server_not_found));
            }

        } catch (IOException | ClubServiceClient.TimeOutException ex) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException sex) {
            showDialogResponse(sex.getMessage());
        }
        setListAdapter();
    }

    @UiThread
    public void setListAdapter(){
        elementsPending = false;
        showProgressDialog(false);
        if(elements == null){
            listView.setAdapter(null);
        }else{
            // Rows are copied into a new raw list, so the adapter does not share the activity's
            // elements list.
            List baseElements = new ArrayList<>();
            for (ClubGolResHourTeeElement e : elements){
                baseElements.add(e);
            }
            mAdapter = new ClubStatusColorListAdapter(ClubReservationElementGolfActivity.this,
                    baseElements,
                    colorClub,
                    getResources().getColor(R.color.gray_member),
                    getResources().getColor(R.color.white),
                    getResources().getColor(R.color.gray_member_text),
                    getString(R.string.reservation_available),
                    getString(R.string.reservation_reserved),
                    R.layout.item_hour_tee_golf_cell);
            listView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BackgroundExecutor.cancelAll("getElements", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Also cancelled on stop, so a request still in flight is dropped when the screen leaves
        // the foreground; it is started again when the screen comes back.
        if (elementsPending) {
            reloadElements = true;
        }
        BackgroundExecutor.cancelAll("getElements", true);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (reloadElements) {
            // The flag is cleared before fetching, so one stop leads to at most one refetch.
            reloadElements = false;
            elementsPending = true;
            getElements();
        }
    }
}
