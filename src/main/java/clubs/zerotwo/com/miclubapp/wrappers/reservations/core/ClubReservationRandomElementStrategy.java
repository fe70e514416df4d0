package clubs.zerotwo.com.miclubapp.wrappers.reservations.core;

import android.app.Activity;

import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubReservation;

/**
 * Minimal for now: the reservations grid names this flow, whose screens join in the reservations'
 * part 2; until then its steps open nothing.
 */
public class ClubReservationRandomElementStrategy extends ClubReservationStrategy {

    public ClubReservationRandomElementStrategy(ClubReservation service) {
        super(service);
    }

    @Override
    protected Class<? extends Activity> flowScreen(ClubReservationState state) {
        return null;
    }
}
