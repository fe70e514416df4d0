package clubs.zerotwo.com.miclubapp.wrappers.reservations.core;

import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubReservation;

/**
 * Base of the reservation flows. It holds the reservation being built; each flow extends it with
 * its own steps.
 */
public abstract class ClubReservationStrategy {

    // reservation being built by the flow
    protected ClubReservation mService;

    public ClubReservationStrategy(ClubReservation service) {
        this.mService = service;
    }

    public ClubReservation getService() {
        return mService;
    }
}
