/*
 * Extends the date flow to a main service plus its associated services, with the list of services
 * left as shared state. nextService records which associated service is being booked and swaps the
 * reservation held by the base class. On RESERVATION_FINISHED, nextStep drops that service from
 * the list and, while any are left, reopens the reservations grid in its continue state instead of
 * ending the flow. finish clears the list, so the next RESERVATION_FINISHED takes the base class's
 * normal end.
 */
package clubs.zerotwo.com.miclubapp.wrappers.reservations.core;

import android.app.Activity;
import android.content.Intent;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.miclubapp.activities.ClubReservationDatesActivity_;
import clubs.zerotwo.com.miclubapp.activities.ClubReservationElementsDateActivity_;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubReservation;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubResService;

import java.util.List;

/**
 * Multiple flow: one reservation over the main service and its associated services. The main
 * service is booked as in the date flow; each time a reservation is sent while associated services
 * are left, the reservations grid reopens in its continue state, whose list screen books the next
 * one the same way (at the main reservation's date, unless the service lets the member choose it).
 */
public class ClubReservationMultipleStrategy extends ClubReservationStrategy {

    // the associated services not booked yet, in the grid's order; null when the service has none
    protected List<ClubResService> mServices;
    // the associated service being booked
    private ClubResService mCurrent;

    /**
     * The list is stored as given, so the removals in nextStep shrink the caller's list too.
     */
    public ClubReservationMultipleStrategy(ClubReservation service, List<ClubResService> services) {
        super(service);
        this.mServices = services;
    }

    public List<ClubResService> getServices() {
        return mServices;
    }

    /** Books an associated service next, as the given reservation of it. */
    public void nextService(Activity activity, ClubResService service, ClubReservation reservation) {
        // Both reads must come before mService is replaced below; they take the setting and the
        // date of the reservation held so far.
        boolean chooseDate = mService.bAllowSelectDateMultiple;
        reservation.dateSelected = mService.dateSelected;
        mCurrent = service;
        mService = reservation;
        // Example: with bAllowSelectDateMultiple false, the flow skips the dates list and goes to
        // ELEMENT_DATE_SELECTION at the carried date; with it true, the dates list opens.
        nextStep(activity, (chooseDate ? ClubReservationState.DATE_SELECTION : ClubReservationState.ELEMENT_DATE_SELECTION).toString());
    }

    /** Ends the multiple reservation: the associated services left are not booked. */
    public void finish(Activity activity) {
        // With the list null, the check in nextStep is skipped and the base class ends the flow at
        // the member's reservations.
        mServices = null;
        nextStep(activity, ClubReservationState.RESERVATION_FINISHED.toString());
    }

    @Override
    public void nextStep(Activity activity, String state) {
        // Example: with two associated services left, sending the first leaves one in the list, so
        // the grid reopens; sending the second empties the list, and the base class finishes
        // normally.
        if (ClubReservationState.RESERVATION_FINISHED.toString().equals(state) && mServices != null) {
            mServices.remove(mCurrent);
            if (!mServices.isEmpty()) {
                // This path returns before the base class would stop the timer, so it is stopped
                // here; the return also keeps the base class from opening the member's
                // reservations.
                stopTimer();
                Intent intent = homeIntent(activity, ClubMainNavigationActivity.MY_RESERVATIONS_LAUNCH_ACTIVITY);
                intent.putExtra(ClubMainNavigationActivity.RESERVATION_STATE, activity.getString(R.string.reservation_continue_state));
                activity.startActivity(intent);
                activity.finish();
                return;
            }
        }
        super.nextStep(activity, state);
    }

    @Override
    protected Class<? extends Activity> flowScreen(ClubReservationState state) {
        switch (state) {
            case DATE_SELECTION:
                return ClubReservationDatesActivity_.class;
            case ELEMENT_DATE_SELECTION:
                return ClubReservationElementsDateActivity_.class;
            default:
                return null;
        }
    }
}
