/*
 * Maps the steps of the element flow: ELEMENT_SELECTION opens the element list, and
 * ELEMENT_HOUR_SELECTION opens the hours of the chosen element. Any other step returns null here,
 * so the base class supplies the shared screens or ignores the step.
 */
package clubs.zerotwo.com.miclubapp.wrappers.reservations.core;

import android.app.Activity;

import clubs.zerotwo.com.miclubapp.activities.ClubReservationElementActivity_;
import clubs.zerotwo.com.miclubapp.activities.ClubReservationElementHoursActivity_;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubReservation;

/**
 * Element flow (services that start by the element): the element first, then a day and an hour of
 * that element, then the confirmation.
 */
public class ClubReservationElementStrategy extends ClubReservationStrategy {

    public ClubReservationElementStrategy(ClubReservation service) {
        super(service);
    }

    @Override
    protected Class<? extends Activity> flowScreen(ClubReservationState state) {
        switch (state) {
            case ELEMENT_SELECTION:
                return ClubReservationElementActivity_.class;
            case ELEMENT_HOUR_SELECTION:
                return ClubReservationElementHoursActivity_.class;
            default:
                return null;
        }
    }
}
