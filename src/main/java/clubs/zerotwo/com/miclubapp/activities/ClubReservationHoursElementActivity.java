/*
 * Lists the bookable elements for a reservation service whose date and hour are already chosen,
 * and lets the user take a free element, inspect a taken one or join a waiting list. init reads
 * the current reservation, starts getElements when id, date and hour are all set, and wires item
 * clicks. getElements fills the shared elements list off the main thread and then calls
 * setListAdapter, which hides the progress view and builds the adapter. A free element advances
 * the flow to ELEMENT_HOUR_SELECTED; a confirmed waiting-list entry finishes it.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.content.Intent;
import android.os.Bundle;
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
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubResElement;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubReservation;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.core.ClubReservationState;

import java.io.IOException;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.activity_club_reservation_hours_element)
public class ClubReservationHoursElementActivity extends ClubTurnRerservationActivity {

    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    ListView listView;
    @ViewById
    View mServiceProgressView;
    @ViewById
    TextViewSFUIDisplayThin tDate;

    /**
     * Taken from the current strategy in init; every later step reads id, dateSelected,
     * hourSelected or memberReservation from it.
     */
    ClubReservation mService;

    ClubStatusColorListWLAdapter mAdapter;

    /**
     * Shared by the background fetch, the adapter and both click handlers; it stays null until a
     * fetch returns a list.
     */
    List<ClubResElement> elements;

    /**
     * Request code for the waiting-list screen, checked again in onActivityResult.
     */
    private static final int WAITING_LIST_PARAM = 30000;

    @Override
    protected void onCreate(final Bundle icicle) {
        super.onCreate(icicle);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @AfterViews
    void init() {
        // Hands the layout's container and progress view to the inherited fields parentClubLayout
        // and mProgressView.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true, null);
        mStrategy = mContext.getCurrentReservation();
        // Without a current reservation nothing else happens: no fetch, no date label and no item
        // click listener.
        if (mStrategy != null) {
            mService = mStrategy.getService();
            // getElements dereferences hourSelected.hour, so it is started only with an id, a
            // non-empty date and a chosen hour; otherwise the list stays empty.
            if (mService != null && !TextUtils.isEmpty(mService.id) &&
                    !TextUtils.isEmpty(mService.dateSelected) && mService.hourSelected != null) {
                getElements();
            }
            if (mService != null) {
                if (!TextUtils.isEmpty(mService.dateSelected)) {
                    tDate.setText(mService.dateSelected);
                } else {
                    // Falls back to getDateFormat() when no date was chosen.
                    tDate.setText(getDateFormat());
                }
            }
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Guards against taps before the list arrives; position i indexes the same
                    // list the adapter was built from.
                    if (elements != null && mService != null && elements.get(i) != null) {
                        // Free element: store it on the service and move on. Taken element: only
                        // if it carries an idReservation, load that reservation with the cell's
                        // reservedShowText.
                        if (elements.get(i).isListableAvailable()) {
                            ClubResElement clubResElement = elements.get(i);
                            mService.elementSelected = clubResElement;
                            nextStep(ClubReservationState.ELEMENT_HOUR_SELECTED.toString());
                        } else {
                            if (!TextUtils.isEmpty(elements.get(i).idReservation)) {
                                getReservations(elements.get(i).idReservation, elements.get(i).reservedShowText);
                            }
                        }
                    }
                }
            });
        }
    }

    @Background(id = "getElements")
    public void getElements() {
        // Runs on a background thread (@Background), so the progress, dialog and adapter calls
        // made here must reach the UI through their own thread handling.
        showProgressDialog(true);
        try {
            elements = service.getElementsHourService(this, mService.id, mService.dateSelected, mService.hourSelected.hour);
            // A null or empty result shows server_not_found, yet an empty list still reaches
            // setListAdapter and is shown as an empty adapter.
            if (elements == null || elements.size() == 0) {
                showDialogResponse(getString(R.string.server_not_found));
            }
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        // Reached after each handled outcome, so the progress view is hidden again after success,
        // empty results and caught errors alike.
        setListAdapter();
    }

    @UiThread
    public void setListAdapter() {
        showProgressDialog(false);
        // Null means no list has arrived, so the list view is cleared instead of building an
        // adapter.
        if (elements == null) {
            listView.setAdapter(null);
            return;
        }
        mAdapter = new ClubStatusColorListWLAdapter(this, elements,
                colorClub,
                getResources().getColor(R.color.gray_member),
                getResources().getColor(R.color.white),
                getResources().getColor(R.color.gray_member_text),
                getString(R.string.reservation_available),
                getString(R.string.reservation_reserved),
                R.layout.item_hour_cell_wl,
                mService.isAllowWaitingList);
        mAdapter.setListenerDate(new ClubStatusColorListWLAdapter.ClubListWLSectionListener() {
            @Override
            public void onClickCell(int position) {
                if (elements != null && elements.get(position) != null) {
                    Intent returnIntent = new Intent(ClubReservationHoursElementActivity.this, ConfirmWaitingListActivity_.class);
                    returnIntent.putExtra("PARAM_TYPE_WL", "Reserva");
                    returnIntent.putExtra("PARAM_END_DATE", mService.dateSelected);
                    // Start and end hour are both hourSelected.hour, so the waiting-list request
                    // covers only the hour chosen earlier.
                    returnIntent.putExtra("PARAM_INIT_HOUR", mService.hourSelected.hour);
                    returnIntent.putExtra("PARAM_END_HOUR", mService.hourSelected.hour);
                    returnIntent.putExtra("PARAM_ID_SERVICE", mService.id);
                    returnIntent.putExtra("PARAM_ID_ELEMENT_SERVICE", elements.get(position).getId());
                    returnIntent.putExtra("PARAM_ID_MEMBER_EMPLOYEE", mService.memberReservation.idMember);
                    startActivityForResult(returnIntent, WAITING_LIST_PARAM);
                }
            }
        });
        listView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a running fetch by its task id "getElements", interrupting it if needed.
        BackgroundExecutor.cancelAll("getElements", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Also cancelled on stop; in this class only init starts getElements, so returning to the
        // screen does not refetch here.
        BackgroundExecutor.cancelAll("getElements", true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for the waiting-list request finishes the flow; any other result leaves
        // this screen as it is.
        if (resultCode == RESULT_OK && requestCode == WAITING_LIST_PARAM) {
            nextStep(ClubReservationState.RESERVATION_FINISHED.toString());
        }
    }
}
