package clubs.zerotwo.com.miclubapp.activities;

import org.androidannotations.annotations.EActivity;

/**
 * Minimal for now: the list of the reservations of a multiple reservation, which the reservations
 * grid reopens to continue one. The multiple flow and this screen join in the reservations'
 * part 2; until then it shows nothing.
 */
@EActivity
public class ClubReservationMultipleListActivity extends ClubTurnRerservationActivity {
}
