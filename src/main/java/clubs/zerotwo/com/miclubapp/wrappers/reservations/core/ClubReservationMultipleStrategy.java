package clubs.zerotwo.com.miclubapp.wrappers.reservations.core;

import android.app.Activity;

import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubReservation;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubResService;

import java.util.List;

/**
 * Minimal for now: the reservations grid names this flow (one reservation over the main service
 * and its associated services), whose screens join in the reservations' part 2; until then its
 * steps open nothing.
 */
public class ClubReservationMultipleStrategy extends ClubReservationStrategy {

    // the associated services, in the grid's order; null when the service has none
    protected List<ClubResService> mServices;

    public ClubReservationMultipleStrategy(ClubReservation service, List<ClubResService> services) {
        super(service);
        this.mServices = services;
    }

    @Override
    protected Class<? extends Activity> flowScreen(ClubReservationState state) {
        return null;
    }
}
