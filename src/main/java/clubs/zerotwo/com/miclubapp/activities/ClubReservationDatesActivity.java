/*
 * Lists the dates offered by the current reservation service and moves to the next reservation
 * step when a listable date is tapped. init reads the logged member, the intent flag and the
 * current reservation strategy, then starts getDates on a background task. getDates stores the
 * result in dates and hands off to setListAdapter on the main thread, which builds the adapter and
 * starts a one-second countdown for dates not yet listable. pendingDatesFilter marks a load in
 * flight; onStop cancels the task and copies it into stoppedDatesFilter so onResume can restart
 * it. Timer callbacks are removed on pause, stop and destroy.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.adapters.ClubListSectionListener;
import clubs.zerotwo.com.miclubapp.adapters.ClubReservationDateListAdapter;
import clubs.zerotwo.com.miclubapp.dialogs.DateDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubResDate;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubReservation;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.core.ClubReservationState;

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

@EActivity(R.layout.activity_club_reservation_dates)
public class ClubReservationDatesActivity extends ClubTurnRerservationActivity {

    /**
     * Used both as the intent extra key and as the saved-state key.
     */
    public static final String PARAM_SHOW_BUTTON_SELECT_ELEMENT = "PARAM_SHOW_BUTTON_SELECT_ELEMENT";

    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    ListView listView;

    @ViewById
    View mServiceProgressView;

    /**
     * Written by the background getDates task and read by the adapter and the main-thread
     * countdown.
     */
    List<ClubResDate> dates;
    ClubReservationDateListAdapter mAdapter;
    ClubMember member;

    @Bean
    ClubServiceClient service;

    @ViewById
    Button filterDate;

    @ViewById
    ViewGroup parentElement;

    private boolean bShowButtonSelectElement;

    ClubReservation mService;

    /** Date filter of the load in progress, and of a load cut short by onStop **/
    String pendingDatesFilter;
    /**
     * null means no load to restart; an empty string means an unfiltered load.
     */
    String stoppedDatesFilter;

    /** Clock **/
    Handler timerHandler = new Handler();
    /**
     * The single countdown callback; setupTimeOutClock replaces it each time.
     */
    Runnable timerRunnable;

    @AfterViews
    void init() {
        // Hands the bound views to the inherited layout and progress fields.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;

        //// 1 Get member logged
        member = mContext.getMemberInfo(null);

        //// 2 Read params
        Intent i = getIntent();
        // Defaults to false when the extra is absent, hiding the element-selection button.
        bShowButtonSelectElement = i.getBooleanExtra(PARAM_SHOW_BUTTON_SELECT_ELEMENT, false);

        //// 3 Button Data
        parentElement.setVisibility(bShowButtonSelectElement ? View.VISIBLE : View.GONE);


        //// 4 Load current reservation
        mStrategy = mContext.getCurrentReservation();
        // With no current strategy nothing more happens: no header setup and no load.
        if (mStrategy != null) {
            mService = mStrategy.getService();
            if (mService != null && !TextUtils.isEmpty(mService.id)) {

                //// 5 Setup UI containers
                setupClubInfo(true, mService.logoReservation);
                filterDate.setVisibility(mService.isAllowButtonSearchDate ? View.VISIBLE : View.GONE);
                //// 6 Get dates
                pendingDatesFilter = "";
                // An empty date string is passed to the service as the unfiltered request.
                getDates("");
            } else {
                setupClubInfo(true, null);
            }

        }
    }

    @Click(R.id.navigateForElement)
    public void navigateForElement() {
        nextStep(ClubReservationState.NAVIGATION_FOR_ELEMENT_SELECTION.toString());
    }

    @Click(R.id.filterDate)
    public void filterDate() {
        showTimePickerDialogWithBeforeAllow(new DateDialogFragmentListener() {
            @Override
            public void onDateSelected(int intYear, int intMonth, int intDay) {
                String strDate = getStringDateFormat(intYear, intMonth, intDay);
                // Recorded so an interrupted filtered load restarts with the same date.
                pendingDatesFilter = strDate;
                getDates(strDate);
            }

        });

    }

    private void dateSelected(int position) {

        // The position must lie inside dates, since get throws otherwise; only dates reporting
        // isListableAvailable lead to the next step.
        if (dates != null && mService != null && dates.get(position) != null && dates.get(position).isListableAvailable()) {
            mService.dateSelected = dates.get(position).date;
            nextStep(ClubReservationState.ELEMENT_DATE_SELECTION.toString());
        }
    }

    //////////////// Members call
    @Background(id = "getDates")
    public void getDates(String date) {
        showProgressDialog(true);
        try {
            // Uses the service id checked in init and the logged member's id; the third argument
            // is passed as an empty string.
            dates = service.getDates(this, mService.id, date, "", member.idMember);
            // A null result shows the not-found message, and setListAdapter then clears the list.
            if (dates == null) {
                showDialogResponse(getString(R.string.server_not_found));
            }
        } catch (IOException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        // Reached after the caught errors too, so the progress view is hidden and the list reset
        // even when the load failed.
        setListAdapter();
    }

    @UiThread
    public void setListAdapter() {
        // Clears the in-flight marker so onStop no longer schedules a restart.
        pendingDatesFilter = null;
        showProgressDialog(false);
        if (dates == null) {
            listView.setAdapter(null);
        } else {
            // Only onClickCell is acted on; the other three callbacks are left empty.
            mAdapter = new ClubReservationDateListAdapter(this, dates, colorClub, new ClubListSectionListener() {
                @Override
                public void onClickCell(int indexCell) {
                    dateSelected(indexCell);
                }

                @Override
                public void onClickCellButton2(int indexCell) {

                }

                @Override
                public void onClickCellParent(int indexCell) {

                }

                @Override
                public void onClickCellImageParent(int indexCell) {

                }
            });
            listView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            // Each rebuilt adapter restarts the countdown over the new dates.
            setupTimeOutClock();
        }
    }

    private void setupTimeOutClock() {
        if (dates != null && mAdapter != null) {

            // Only one clock may run at a time
            if (timerRunnable != null) {
                // Removing the old callback first keeps one tick chain instead of two ticking
                // twice per second.
                timerHandler.removeCallbacks(timerRunnable);
            }

            timerRunnable = new Runnable() {
                @Override
                public void run() {

                    for (ClubResDate d : dates) {
                        if (d != null && !d.isListableAvailable()) {
                            String date = d.reservationDate;
                            String hour = d.reservationHour;
                            // Milliseconds from now until the date's day and hour in its GMT zone;
                            // a positive value means the date is still locked.
                            long millis = getMillisDifferenceFromDateHour(date + " " + hour, d.GMT);
                            if (millis > 0) {
                                // Worked example: 93,784,000 ms gives sec 93784, min 1563, hor 26,
                                // dia 1; the remainders leave sec 4, min 3, hor 2, shown as 1 day
                                // 2 h 3 min 4 s.
                                int sec = (int) (millis / 1000);
                                int min = sec / 60;
                                int hor = min / 60;
                                int dia = hor / 24;
                                sec = sec % 60;
                                min = min % 60;
                                hor = hor % 24;
                                d.setLeftTime(String.format(ClubReservationDatesActivity.this.getString(R.string.reservation_clock_countdown), dia, hor, min, sec));

                            } else {
                                // Countdown finished, the date becomes available
                                d.setLeftTime("");
                                d.available = "S";
                            }
                        }
                    }
                    // Redraws the list every tick so the countdown text updates.
                    mAdapter.notifyDataSetChanged();
                    // Reschedules itself every 1000 ms until a lifecycle method removes it.
                    timerHandler.postDelayed(this, 1000);
                }
            };

            // The first tick runs at once rather than after one second.
            timerHandler.postDelayed(timerRunnable, 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restarts the clock that onPause removed; it does nothing until dates and the adapter
        // exist.
        setupTimeOutClock();

        // Restarts a date load that onStop cancelled.
        if (stoppedDatesFilter != null) {
            String filter = stoppedDatesFilter;
            // Cleared before restarting so the restart happens once per stop.
            stoppedDatesFilter = null;
            pendingDatesFilter = filter;
            getDates(filter);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (timerHandler != null && timerRunnable != null) {
            timerHandler.removeCallbacks(timerRunnable);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timerHandler != null && timerRunnable != null) {
            timerHandler.removeCallbacks(timerRunnable);
        }
        // Cancels any getDates task by its id, interrupting one already running.
        BackgroundExecutor.cancelAll("getDates", true);

    }

    @Override
    protected void onStop() {
        super.onStop();

        if (timerHandler != null && timerRunnable != null) {
            timerHandler.removeCallbacks(timerRunnable);
        }
        // Overwritten only when a load was in flight; otherwise an earlier saved filter is kept.
        if (pendingDatesFilter != null) {
            stoppedDatesFilter = pendingDatesFilter;
        }
        BackgroundExecutor.cancelAll("getDates", true);
    }

    ///// Rotation persistence
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so the flag survives rotation; it is read back in onRestoreInstanceState.
        outState.putBoolean(PARAM_SHOW_BUTTON_SELECT_ELEMENT, bShowButtonSelectElement);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // getBoolean yields false when the key is missing.
        bShowButtonSelectElement = savedInstanceState.getBoolean(PARAM_SHOW_BUTTON_SELECT_ELEMENT);
    }

}
