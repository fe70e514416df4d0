/*
 * Runs the part that every reservation flow shares. Screens report a step as text to nextStep. The
 * two final steps end the flow there; any other step goes to stepScreen, which inserts the
 * optional shared screens in a fixed order and defers to the subclass's flowScreen for the flow's
 * own steps. The strategy also owns the turn's CountDownTimer: startTimer begins it,
 * getCurrentTime reports what is left, and both final steps stop it so it cannot send the member
 * to the time-out state after the flow has ended.
 */
package clubs.zerotwo.com.miclubapp.wrappers.reservations.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.miclubapp.activities.ClubReservationBeneficiariesActivity_;
import clubs.zerotwo.com.miclubapp.activities.ClubReservationFieldsActivity_;
import clubs.zerotwo.com.miclubapp.activities.ClubReservationFinalActivity_;
import clubs.zerotwo.com.miclubapp.activities.ClubReservationNumberOfTurnsActivity_;
import clubs.zerotwo.com.miclubapp.activities.ClubReservationTurnTypeActivity_;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubReservation;

/**
 * Base of the reservation flows. It holds the reservation being built and the timer of the turn
 * (the slot held on the server while the reservation is confirmed). Each flow extends it with the
 * screen each of its steps opens (flowScreen) and, when it differs, the steps that need the turn
 * first (needsMakeTurnBeforeNextStep). The end of every flow is shared: the confirmation screen once
 * element, date and hour are chosen, and the return to the main screen when the reservation was
 * sent, is to be paid, or its turn ran out.
 */
public abstract class ClubReservationStrategy {

    // the turn timer ticks every second
    private static final long COUNT_TICK = 1000;

    // reservation being built by the flow
    protected ClubReservation mService;

    // turn timer and the milliseconds it has left
    private CountDownTimer mTimer;
    /**
     * Updated on each tick, so it can lag the real time left by up to COUNT_TICK.
     */
    private long currentTime;

    public ClubReservationStrategy(ClubReservation service) {
        this.mService = service;
    }

    public ClubReservation getService() {
        return mService;
    }

    /**
     * The screen of a step of this flow, or null when the flow has none for it (the step is then
     * ignored).
     */
    protected abstract Class<? extends Activity> flowScreen(ClubReservationState state);

    /**
     * Moves the reservation to the step: opens its screen from the activity. A text that names no
     * step is ignored.
     */
    public void nextStep(Activity activity, String state) {
        ClubReservationState next;
        // valueOf throws NullPointerException for a null text and IllegalArgumentException for an
        // unknown one; both are caught, so a misspelled step opens nothing and reports nothing.
        try {
            next = ClubReservationState.valueOf(state);
        } catch (IllegalArgumentException | NullPointerException e) {
            return;
        }
        switch (next) {
            case RESERVATION_FINISHED:
                // The member's reservations, at the one just made.
                stopTimer();
                Intent finished = homeIntent(activity, ClubMainNavigationActivity.MY_RESERVATIONS_LAUNCH_ACTIVITY);
                // When there is no reservation, or it has no idReservation yet, the extra is sent
                // as null.
                finished.putExtra(ClubMainNavigationActivity.ID_ELEMENT, mService != null ? mService.idReservation : null);
                activity.startActivity(finished);
                // homeIntent's CLEAR_TOP drops the screens above an existing main screen; this
                // also finishes the current one.
                activity.finish();
                break;
            case RESERVATION_TO_PAY:
                // The payment that PayManager holds starts from the main screen.
                stopTimer();
                activity.startActivity(homeIntent(activity, ClubMainNavigationActivity.PAY_LAUNCH_ACTIVITY));
                activity.finish();
                break;
            default:
                // Every other step, including the first steps of each flow, goes through
                // stepScreen; a null screen leaves the member on the current one.
                Class<? extends Activity> screen = stepScreen(next);
                if (screen != null) {
                    activity.startActivity(new Intent(activity, screen));
                }
                break;
        }
    }

    /**
     * The screen of a step, with the steps the flows share, each only where the reservation has it.
     * Before what is free on the chosen date: the number of turns, then the turn type. Once the turn
     * is taken: the flow's own step (the modes), the beneficiary, the fields screen (fields, guests,
     * assistants), then the confirmation. Each case falls through to the next step when the
     * reservation has not its own.
     */
    private Class<? extends Activity> stepScreen(ClubReservationState state) {
        // None of these cases ends with break: a case that does not return runs into the next.
        // Example: with maxNumberOfTurns 0 and no turn types, ELEMENT_DATE_SELECTION runs through
        // the first two cases, and TURN_TYPE_SELECTED returns the flow's screen for the date.
        switch (state) {
            case ELEMENT_DATE_SELECTION:
                if (mService.maxNumberOfTurns > 0) {
                    return ClubReservationNumberOfTurnsActivity_.class;
                }
            case NUMBER_OF_TURNS_SELECTED:
                if (mService.turnTypes != null && !mService.turnTypes.isEmpty()) {
                    return ClubReservationTurnTypeActivity_.class;
                }
            case TURN_TYPE_SELECTED:
                // After both optional screens, the flow's own screen for what is free on the date
                // opens; it is null for flows that have no such screen.
                return flowScreen(ClubReservationState.ELEMENT_DATE_SELECTION);
            case ELEMENT_HOUR_SELECTED:
            case ELEMENT_GOLF_ELEMENT_SELECTED:
                // Lets a flow put its own step after the turn, as the mode flow does; a null falls
                // through to the beneficiary step.
                Class<? extends Activity> screen = flowScreen(state);
                if (screen != null) {
                    return screen;
                }
            case ELEMENT_MODE_SELECTED:
                if (mService.allowBeneficiaries) {
                    return ClubReservationBeneficiariesActivity_.class;
                }
            case BENEFICIARY_SELECTED:
                // Example: a reservation with no fields, zero members, zero guests and an empty
                // assistantLabel skips the fields screen and opens the confirmation.
                if ((mService.fields != null && !mService.fields.isEmpty()) || mService.getMembersNumber() > 0
                        || mService.getGuestsNumber() > 0 || !TextUtils.isEmpty(mService.assistantLabel)) {
                    return ClubReservationFieldsActivity_.class;
                }
            case FIELDS_SELECTED:
                return ClubReservationFinalActivity_.class;
            default:
                // The first steps and any other flow-specific step go straight to the subclass.
                return flowScreen(state);
        }
    }

    /**
     * Whether the step needs the turn taken on the server first: once element, date and hour are
     * chosen, the slot is held while the reservation is confirmed.
     */
    public boolean needsMakeTurnBeforeNextStep(String nextState) {
        // True for exactly this text; the golf flow adds its tee time step.
        return ClubReservationState.ELEMENT_HOUR_SELECTED.toString().equals(nextState);
    }

    /**
     * Starts the turn's countdown (a running one is replaced). When it runs out the reservation
     * screens are closed and the reservations module opens in its time-out state, which says so
     * and gives the turn back.
     */
    public void startTimer(Activity activity, long millis) {
        // Stopping first keeps two timers from running at once, so an older one cannot fire the
        // time-out later.
        stopTimer();
        // The callback can run after this activity is finished, so the application context is
        // kept; homeIntent's NEW_TASK flag lets that context start an activity.
        final Context context = activity.getApplicationContext();
        currentTime = millis;
        // Example: 300000 ms runs five minutes with a tick each second, and each tick stores the
        // time left.
        mTimer = new CountDownTimer(millis, COUNT_TICK) {
            @Override
            public void onTick(long millisUntilFinished) {
                currentTime = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                currentTime = 0;
                // Clearing mTimer makes getCurrentTime return 0 and turns stopTimer into a no-op.
                mTimer = null;
                Intent intent = homeIntent(context, ClubMainNavigationActivity.MY_RESERVATIONS_LAUNCH_ACTIVITY);
                intent.putExtra(ClubMainNavigationActivity.RESERVATION_STATE, context.getString(R.string.reservation_timeout_state));
                context.startActivity(intent);
            }
        }.start();
    }

    public void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /** Milliseconds left of the turn; 0 when none is held or it ran out. */
    public long getCurrentTime() {
        // Returns 0 once the timer is stopped, even though currentTime keeps its last value.
        return mTimer != null ? currentTime : 0;
    }

    /** The main screen, on top of what is left of the task, asked to show launchActivity. */
    protected static Intent homeIntent(Context context, int launchActivity) {
        Intent intent = new Intent(context, ClubMainNavigationActivity.class);
        // NEW_TASK is needed when the timer calls this with the application context; CLEAR_TOP
        // brings back an existing main screen and drops the ones above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(ClubMainNavigationActivity.PARAM_LAUNCH_ACTIVITY, launchActivity);
        return intent;
    }
}
