/*
 * Maps the mode flow: the dates list, then the elements of the date, then the modes screen for
 * ELEMENT_HOUR_SELECTED. The base class asks flowScreen about ELEMENT_HOUR_SELECTED before its
 * shared steps, so this flow puts the mode choice right after the turn. ELEMENT_MODE_SELECTED then
 * leads into the shared steps.
 */
package clubs.zerotwo.com.miclubapp.wrappers.reservations.core;

import android.app.Activity;

import clubs.zerotwo.com.miclubapp.activities.ClubReservationDatesActivity_;
import clubs.zerotwo.com.miclubapp.activities.ClubReservationElementsDateActivity_;
import clubs.zerotwo.com.miclubapp.activities.ClubReservationModesActivity_;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubReservation;

/**
 * Mode flow: the open dates first, then the elements of that date by hour; once the turn is taken
 * the member chooses the element's mode, then the confirmation.
 */
public class ClubReservationModeStrategy extends ClubReservationStrategy {

    public ClubReservationModeStrategy(ClubReservation service) {
        super(service);
    }

    @Override
    protected Class<? extends Activity> flowScreen(ClubReservationState state) {
        switch (state) {
            case DATE_SELECTION:
                return ClubReservationDatesActivity_.class;
            case ELEMENT_DATE_SELECTION:
                return ClubReservationElementsDateActivity_.class;
            // Returning a screen here stops stepScreen from falling through to the beneficiary,
            // fields or confirmation screen.
            case ELEMENT_HOUR_SELECTED:
                return ClubReservationModesActivity_.class;
            default:
                return null;
        }
    }
}
