/*
 * Maps the first two steps of the double element flow to the dates list and the elements of the
 * chosen date. All other steps return null, so the base class's shared steps decide what follows:
 * number of turns, turn type, beneficiary, fields and confirmation.
 */
package clubs.zerotwo.com.miclubapp.wrappers.reservations.core;

import android.app.Activity;

import clubs.zerotwo.com.miclubapp.activities.ClubReservationDatesActivity_;
import clubs.zerotwo.com.miclubapp.activities.ClubReservationElementsDateActivity_;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubReservation;

/**
 * Double element flow (two elements at once): the open dates first, then the elements of that
 * date by hour, then the confirmation.
 */
public class ClubReservationDoubleElementStrategy extends ClubReservationStrategy {

    public ClubReservationDoubleElementStrategy(ClubReservation service) {
        super(service);
    }

    @Override
    protected Class<? extends Activity> flowScreen(ClubReservationState state) {
        switch (state) {
            case DATE_SELECTION:
                return ClubReservationDatesActivity_.class;
            case ELEMENT_DATE_SELECTION:
                return ClubReservationElementsDateActivity_.class;
            // Null makes the base class fall through to its shared screens, or ignore the step.
            default:
                return null;
        }
    }
}
