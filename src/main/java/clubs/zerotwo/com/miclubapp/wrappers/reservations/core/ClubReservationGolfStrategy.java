package clubs.zerotwo.com.miclubapp.wrappers.reservations.core;

import android.app.Activity;

import clubs.zerotwo.com.miclubapp.wrappers.reservations.golf.ClubGolfReservation;

/**
 * Minimal for now: the reservations grid names this flow (the golf service), whose screens join in
 * the reservations' part 2; until then its steps open nothing.
 */
public class ClubReservationGolfStrategy extends ClubReservationStrategy {

    public ClubReservationGolfStrategy(ClubGolfReservation service) {
        super(service);
    }

    @Override
    protected Class<? extends Activity> flowScreen(ClubReservationState state) {
        return null;
    }
}
