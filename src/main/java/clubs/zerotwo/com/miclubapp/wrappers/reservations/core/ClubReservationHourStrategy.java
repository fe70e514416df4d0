/*
 * Maps the hour flow: HOUR_SELECTION opens the date-and-hour screen, and ELEMENT_HOUR_SELECTION
 * opens the elements free at that hour. Other steps get null, which leaves the shared screens and
 * the confirmation to the base class.
 */
package clubs.zerotwo.com.miclubapp.wrappers.reservations.core;

import android.app.Activity;

import clubs.zerotwo.com.miclubapp.activities.ClubReservationHourActivity_;
import clubs.zerotwo.com.miclubapp.activities.ClubReservationHoursElementActivity_;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubReservation;

/**
 * Hour flow (services that start by the date): a date and an hour first, then one of the elements
 * free at that hour, then the confirmation.
 */
public class ClubReservationHourStrategy extends ClubReservationStrategy {

    public ClubReservationHourStrategy(ClubReservation service) {
        super(service);
    }

    @Override
    protected Class<? extends Activity> flowScreen(ClubReservationState state) {
        switch (state) {
            case HOUR_SELECTION:
                return ClubReservationHourActivity_.class;
            case ELEMENT_HOUR_SELECTION:
                return ClubReservationHoursElementActivity_.class;
            // Null lets the base class's shared steps run after the turn.
            default:
                return null;
        }
    }
}
