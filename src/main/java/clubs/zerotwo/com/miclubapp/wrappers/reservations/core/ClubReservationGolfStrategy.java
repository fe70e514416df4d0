/*
 * Maps the golf flow: GOLF_SELECTION opens the date-and-course screen, and
 * ELEMENT_GOLF_ELEMENT_SELECION opens the tee times of that course. It also widens the base rule
 * for when the turn must be taken first, adding the tee time step to ELEMENT_HOUR_SELECTED.
 */
package clubs.zerotwo.com.miclubapp.wrappers.reservations.core;

import android.app.Activity;

import clubs.zerotwo.com.miclubapp.activities.ClubReservationElementGolfActivity_;
import clubs.zerotwo.com.miclubapp.activities.ClubReservationGolfActivity_;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.golf.ClubGolfReservation;

/**
 * Golf flow (the non-general service named Golf): a date and a course first, then a tee time of
 * that course (the turn is taken with its tee), then the shared steps after the turn and the
 * confirmation.
 */
public class ClubReservationGolfStrategy extends ClubReservationStrategy {

    /**
     * Takes a ClubGolfReservation, which the base class holds as a ClubReservation.
     */
    public ClubReservationGolfStrategy(ClubGolfReservation service) {
        super(service);
    }

    @Override
    protected Class<? extends Activity> flowScreen(ClubReservationState state) {
        switch (state) {
            case GOLF_SELECTION:
                return ClubReservationGolfActivity_.class;
            case ELEMENT_GOLF_ELEMENT_SELECION:
                return ClubReservationElementGolfActivity_.class;
            // ELEMENT_GOLF_ELEMENT_SELECTED also reaches here from the base class and gets null,
            // so the flow falls through to the beneficiary, fields or confirmation screen.
            default:
                return null;
        }
    }

    /**
     * A tee time chosen holds the slot (with its tee) on the server, as an hour of the other flows
     * does.
     */
    @Override
    public boolean needsMakeTurnBeforeNextStep(String nextState) {
        // Example: ELEMENT_GOLF_ELEMENT_SELECTED gives true here, ELEMENT_HOUR_SELECTED gives true
        // through the base class, and any other text gives false.
        return ClubReservationState.ELEMENT_GOLF_ELEMENT_SELECTED.toString().equals(nextState)
                || super.needsMakeTurnBeforeNextStep(nextState);
    }
}
