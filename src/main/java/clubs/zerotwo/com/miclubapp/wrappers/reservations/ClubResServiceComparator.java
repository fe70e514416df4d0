/*
 * Comparator for sorting reservation services by getOrder; equal orders compare as 0, so a stable
 * sort keeps their server order.
 */
package clubs.zerotwo.com.miclubapp.wrappers.reservations;

import java.util.Comparator;

/**
 * Orders the reservation services by their Orden (getOrder: missing or not a number counts as 0),
 * lowest first.
 */
public class ClubResServiceComparator implements Comparator<ClubResService> {

    @Override
    public int compare(ClubResService first, ClubResService second) {
        // Integer.compare cannot overflow, as subtracting two large orders could; for orders 2 and
        // 5 it returns a negative value, so 2 sorts first.
        return Integer.compare(first.getOrder(), second.getOrder());
    }
}
