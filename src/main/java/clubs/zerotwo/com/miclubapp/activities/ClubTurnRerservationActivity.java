/*
 * Holds a timed reservation turn around a club reservation flow. nextStep asks the strategy
 * whether a turn must be held first. If so, makeTurn posts the set-turn action on a background
 * thread, linkedReservations loads the reservations tied to the returned turn id, and
 * setReservationTurn starts the strategy's countdown on the UI thread before moving to the next
 * step. The usingTurn flag records a held turn; onResume releases any held turn, and releaseTurn
 * posts the release action and then stops the timer and clears the flag. painClock redraws the
 * countdown until it reaches zero, and the lifecycle callbacks stop the redraw and cancel pending
 * background work.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.ClubServerResponse;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubMyReservation;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubMyReservationGuest;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.core.ClubReservationStrategy;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.golf.ClubGolResHourTeeElement;

import java.io.IOException;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.api.BackgroundExecutor;
import org.springframework.util.MultiValueMap;

/**
 * The subclass ClubTurnRerservationActivity_ fills the resource strings and the service bean, and
 * gives the annotated methods their threads; that subclass, not this class, is the one that gets
 * started.
 */
@EActivity
public class ClubTurnRerservationActivity extends ClubesActivity{
    @StringRes(R.string.server_key)
    public String serverKey;

    /**
     * Action name passed to getGenericDataReservation to build the set-turn request body.
     */
    @StringRes(R.string.server_set_turn)
    public String serverSetTurnAction;

    /**
     * Action name for the release request, built the same way as the set-turn body.
     */
    @StringRes(R.string.server_release_turn)
    public String serverReleaseTurnAction;

    /**
     * Must be assigned by a subclass for the countdown to show; while it is null, onResume skips
     * painClock.
     */
    protected TextView mTurnTimerTextView;

    /**
     * Built with the no-argument constructor while the activity is being created, so posted
     * runnables run on the main thread and may touch views.
     */
    Handler timerHandler = new Handler();
    Runnable timerRunnable;

    /**
     * While this is null, makeTurn, releaseTurn, nextStep, setReservationTurn and painClock do
     * nothing.
     */
    ClubReservationStrategy mStrategy;

    /**
     * True from setReservationTurn until releaseReservationTurn runs.
     */
    private boolean usingTurn;

    @Bean
    ClubServiceClient service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        usingTurn = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A turn still held when the screen comes back to the front is released, which also stops
        // the strategy timer.
        if (usingTurn)
            releaseTurn();
        if (mTurnTimerTextView != null)
            painClock();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the countdown redraw while hidden; onResume posts a fresh runnable.
        timerHandler.removeCallbacks(timerRunnable);
    }

    /**
     * Runs on a background task with id "setTurn", so onStop and onDestroy can cancel it. On
     * success it hands off to linkedReservations, which is another background task. Every failure
     * is reported through showDialogResponse, and no turn is started.
     */
    @Background(id = "setTurn")
    public void makeTurn(String nextState) {
        if (mStrategy != null) {
            showProgressDialog(true);
            try {
                // data stays null if the strategy has no service or mContext is null, and
                // sendPostAction then receives null.
                MultiValueMap<String, String> data = null;
                if((mStrategy.getService()) != null)
                    if(mContext != null)
                    data = mStrategy.getService().getGenericDataReservation(serverSetTurnAction, mContext);
                // Golf tee-time selections also send the chosen tee with the request.
                if(data != null && (mStrategy.getService().elementSelected instanceof  ClubGolResHourTeeElement))
                    data.add("Tee", ((ClubGolResHourTeeElement)mStrategy.getService().elementSelected).tee);

                ClubServerResponse<Object> response = service.sendPostAction(this, data);
                // A null response shows no message and only hides the progress dialog.
                if (response != null) {
                    if(response.status) {
                        try {
                            // response.data is taken as the Integer turn id. Any other type throws
                            // ClassCastException, which the catch below reports as a server error.
                            linkedReservations(nextState, (Integer) response.data);
                        }
                        catch (Exception ex) {
                            showDialogResponse(getString(R.string.server_error_response) + ":" + response.message);
                        }
                    }
                    else {
                        showDialogResponse(getString(R.string.server_error_response) + ":" + response.message);
                    }
                }
            } catch (IOException | ClubServiceClient.TimeOutException e) {
                showDialogResponse(getString(R.string.conection_error));
            } catch (ClubServiceClient.ServerDataException ex) {
                showDialogResponse(ex.getMessage());
            }
            // Hidden here even on success; linkedReservations shows its own progress dialog.
            showProgressDialog(false);
        }
    }

    /**
     * Network and server failures are caught and ignored, so setReservationTurn is still reached
     * and the turn starts without linked reservations.
     */
    @Background(id = "linkedReservations")
    public void linkedReservations(String nextState, Integer turnId) {
        showProgressDialog(true);
        try {
            ClubMember m = mStrategy.getService().memberReservation;
            if (m != null && !TextUtils.isEmpty(m.idMember)) {
                // The turn id is sent as text; a null id becomes the string "null".
                List<ClubMyReservation> list = service.getAssociatedReservations(this, m.idMember, "" + turnId);
                if (list != null && !list.isEmpty()) {
                    ClubMyReservation res = list.get(0);
                    // Only the first returned reservation is used, and the earlier
                    // associatedReservations are kept when it has none.
                    if (res != null && res.associatedReservations != null)
                        mStrategy.getService().associatedReservations = res.associatedReservations;
                }
            }
        } catch (IOException | ClubServiceClient.TimeOutException | ClubServiceClient.ServerDataException ex) {
        }
        setReservationTurn(nextState);
    }

    /**
     * Either starts a turn first through makeTurn, which advances once the turn is set, or
     * advances straight away.
     */
    protected void nextStep(String nextState) {
        if (mStrategy != null) {
            if (mStrategy.needsMakeTurnBeforeNextStep(nextState))
                makeTurn(nextState);
            else {
                mStrategy.nextStep(this, nextState);
            }
        }
    }

    @UiThread
    public void setReservationTurn(String nextState) {
        if (mStrategy != null) {
            usingTurn = true;
            // Converts minutes to milliseconds: a turnMinutes of 5 starts a 300000 ms countdown.
            mStrategy.startTimer(this, mStrategy.getService().turnMinutes * 60000);
            mStrategy.nextStep(this, nextState);
        }
    }

    /**
     * Request failures are ignored, so the local timer is always stopped and the flag cleared once
     * the request has been attempted.
     */
    @Background(id = "releaseTurn")
    public void releaseTurn() {
        if (mStrategy != null) {
            showProgressDialog(true);
            try {
                MultiValueMap<String, String> data = null;
                if((mStrategy.getService()) != null)
                    if(mContext != null)
                        data = mStrategy.getService().getGenericDataReservation(serverReleaseTurnAction, mContext);
                if(data != null &&  (mStrategy.getService().elementSelected instanceof  ClubGolResHourTeeElement))
                    data.add("Tee", ((ClubGolResHourTeeElement)mStrategy.getService().elementSelected).tee);

                service.sendPostAction(this, data);
            } catch (IOException | ClubServiceClient.TimeOutException | ClubServiceClient.ServerDataException e) {
            }
            releaseReservationTurn();
            showProgressDialog(false);
        }
    }

    @UiThread
    public void releaseReservationTurn() {
        mStrategy.stopTimer();
        usingTurn = false;
    }

    /**
     * Every 500 ms the runnable reads the remaining milliseconds and shows them as
     * minutes:seconds. For example, 125400 ms gives 125 s, which is 2 minutes and 5 seconds, shown
     * as "2:05". At zero or below it shows "0:00" and stops posting.
     */
    protected void painClock() {
        if (mStrategy != null) {
            timerRunnable = new Runnable() {
                @Override
                public void run() {
                    long time = mStrategy.getCurrentTime();
                    if (time > 0) {
                        int seconds = (int) (time / 1000);
                        int minutes = seconds / 60;
                        seconds = seconds % 60;
                        mTurnTimerTextView.setText(String.format("%d:%02d", minutes, seconds));
                        timerHandler.postDelayed(this, 500);
                    }
                    else {
                        mTurnTimerTextView.setText(String.format("%d:%02d", 0, 0));
                        // With no new post the loop ends here until painClock is called again.
                        timerHandler.removeCallbacks(timerRunnable);
                    }
                }
            };
            // A zero delay draws the first value at once instead of waiting for the first tick.
            timerHandler.postDelayed(timerRunnable, 0);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The true flag also interrupts tasks already running under these ids.
        BackgroundExecutor.cancelAll("setTurn", true);
        BackgroundExecutor.cancelAll("releaseTurn", true);
        BackgroundExecutor.cancelAll("getReservationsById",true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Same cancellation as onDestroy, so requests stop once the screen is no longer visible.
        BackgroundExecutor.cancelAll("setTurn", true);
        BackgroundExecutor.cancelAll("releaseTurn", true);
        BackgroundExecutor.cancelAll("getReservationsById",true);
    }

    /**
     * Returns quietly, without showing progress, when there is no member, no member id or no
     * partner name.
     */
    @Background(id = "getReservationsById")
    public void getReservations(String idReservation, String partner) {
        ClubMember m = mStrategy.getService().memberReservation;
        if (m == null) return;
        if (TextUtils.isEmpty(m.idMember)) return;
        if (TextUtils.isEmpty(partner)) return;
        showProgressDialog(true);
        try {
            List<ClubMyReservation> list = service.getReservationById(this, m.idMember,idReservation);
            // An empty or null result leaves res null, so no dialog is shown.
            ClubMyReservation res = (list != null && !list.isEmpty()) ? list.get(0) : null;
            String message = getString(R.string.guest_message_dialog);
            // The message is the intro text, a blank line, the partner, then one line per guest;
            // external guests use nameExternGuest and members use nameMemberGuest.
            message = message + "\n\n"+partner+"\n";
            if (res != null && res.guests != null) {
                for(ClubMyReservationGuest guest: res.guests) {
                    if(guest.isExternal())
                        message = message +  guest.nameExternGuest + "\n";
                    else
                        message = message +  guest.nameMemberGuest + "\n";
                }
                showDialogResponse(message);
            }
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException ex) {
            showDialogResponse(ex.getMessage());
        }
        showProgressDialog(false);
    }
}
