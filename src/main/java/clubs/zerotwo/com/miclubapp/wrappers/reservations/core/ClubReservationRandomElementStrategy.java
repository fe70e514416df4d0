/*
 * Maps the random element flow: DATE_SELECTION opens the dates list, and ELEMENT_DATE_SELECTION
 * opens a list of free hours with no element to choose. Any other step gets null, so the base
 * class's shared steps and the confirmation follow.
 */
package clubs.zerotwo.com.miclubapp.wrappers.reservations.core;

import android.app.Activity;

import clubs.zerotwo.com.miclubapp.activities.ClubReservationDatesActivity_;
import clubs.zerotwo.com.miclubapp.activities.ClubReservationHourWithoutElementActivity_;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubReservation;

/**
 * Random element flow: the open dates first, then the free hours of that date (the club assigns
 * the element), then the confirmation.
 */
public class ClubReservationRandomElementStrategy extends ClubReservationStrategy {

    public ClubReservationRandomElementStrategy(ClubReservation service) {
        super(service);
    }

    @Override
    protected Class<? extends Activity> flowScreen(ClubReservationState state) {
        switch (state) {
            case DATE_SELECTION:
                return ClubReservationDatesActivity_.class;
            case ELEMENT_DATE_SELECTION:
                // The base class also reaches this case after the turn type step.
                return ClubReservationHourWithoutElementActivity_.class;
            default:
                return null;
        }
    }
}
