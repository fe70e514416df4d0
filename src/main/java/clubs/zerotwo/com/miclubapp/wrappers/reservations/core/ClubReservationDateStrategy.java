/*
 * Drives the screens of the date flow. nextStep catches DATE_SELECTION itself, to open the dates
 * list with the option to pick the element first. It hands every other step to the base class,
 * which asks flowScreen for this flow's own screens: ELEMENT_DATE_SELECTION goes to the elements
 * of the date, NAVIGATION_FOR_ELEMENT_SELECTION to the element list, and ELEMENT_HOUR_SELECTION to
 * that element's calendar.
 */
package clubs.zerotwo.com.miclubapp.wrappers.reservations.core;

import android.app.Activity;
import android.content.Intent;

import clubs.zerotwo.com.miclubapp.activities.ClubReservationCalendarActivity_;
import clubs.zerotwo.com.miclubapp.activities.ClubReservationDatesActivity;
import clubs.zerotwo.com.miclubapp.activities.ClubReservationDatesActivity_;
import clubs.zerotwo.com.miclubapp.activities.ClubReservationElementActivity_;
import clubs.zerotwo.com.miclubapp.activities.ClubReservationElementsDateActivity_;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubReservation;

/**
 * Date flow (services that start by the date and list the elements): the open dates first, then
 * the elements of that date by hour, then the confirmation. From the dates the member may choose
 * the element first instead: then that element's calendar gives the day and hour.
 */
public class ClubReservationDateStrategy extends ClubReservationStrategy {

    public ClubReservationDateStrategy(ClubReservation service) {
        super(service);
    }

    @Override
    public void nextStep(Activity activity, String state) {
        // The dates list offers choosing the element first.
        if (ClubReservationState.DATE_SELECTION.toString().equals(state)) {
            Intent intent = new Intent(activity, ClubReservationDatesActivity_.class);
            // This extra makes the dates list offer the element-first button; the base class opens
            // screens with no extras.
            intent.putExtra(ClubReservationDatesActivity.PARAM_SHOW_BUTTON_SELECT_ELEMENT, true);
            activity.startActivity(intent);
            return;
        }
        super.nextStep(activity, state);
    }

    @Override
    protected Class<? extends Activity> flowScreen(ClubReservationState state) {
        switch (state) {
            case ELEMENT_DATE_SELECTION:
                return ClubReservationElementsDateActivity_.class;
            case NAVIGATION_FOR_ELEMENT_SELECTION:
                return ClubReservationElementActivity_.class;
            case ELEMENT_HOUR_SELECTION:
                return ClubReservationCalendarActivity_.class;
            // ELEMENT_SELECTION and HOUR_SELECTION have no screen in this flow, so the base class
            // ignores them.
            default:
                return null;
        }
    }
}
