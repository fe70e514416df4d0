/*
 * Maps the steps of the assistants flow to screens: DATE_SELECTION opens the dates list, and
 * ELEMENT_DATE_SELECTION opens the elements of that date. Every other step gets null here, so the
 * shared steps in ClubReservationStrategy take over.
 */
package clubs.zerotwo.com.miclubapp.wrappers.reservations.core;

import android.app.Activity;

import clubs.zerotwo.com.miclubapp.activities.ClubReservationDatesActivity_;
import clubs.zerotwo.com.miclubapp.activities.ClubReservationElementsDateActivity_;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubReservation;

/**
 * Assistants flow: the open dates first, then the elements of that date by hour; the assistants
 * (the service's assistantLabel) are chosen on the fields screen after the turn, then the
 * confirmation.
 */
public class ClubReservationAssistansStrategy extends ClubReservationStrategy {

    public ClubReservationAssistansStrategy(ClubReservation service) {
        super(service);
    }

    @Override
    protected Class<? extends Activity> flowScreen(ClubReservationState state) {
        switch (state) {
            case DATE_SELECTION:
                return ClubReservationDatesActivity_.class;
            case ELEMENT_DATE_SELECTION:
                return ClubReservationElementsDateActivity_.class;
            // Null also covers ELEMENT_HOUR_SELECTED, so after the turn the base class moves on to
            // the beneficiary, fields or confirmation screen.
            default:
                return null;
        }
    }
}
