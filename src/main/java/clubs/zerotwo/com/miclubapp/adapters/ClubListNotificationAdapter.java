/*
 * Extends the plain list row binding with read state. After the parent fills the row, unread
 * ClubNotification items get a visible indicator and a bold title, and read ones the reverse.
 */
package clubs.zerotwo.com.miclubapp.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import clubs.zerotwo.com.miclubapp.wrappers.ClubListable;
import clubs.zerotwo.com.miclubapp.wrappers.notifications.ClubNotification;

import java.util.List;

/**
 * Notification list: rows as in ClubListAdapter (title and message), and unread notifications
 * are marked with the indicator view and a bold title. Taps go to the list's item click.
 */
public class ClubListNotificationAdapter extends ClubListAdapter {

    public ClubListNotificationAdapter(Context context, List list, String colorClub, int layout) {
        super(context, list, colorClub, layout);
    }

    @Override
    protected void bindListable(ClubListHolder holder, ClubListable item, int position) {
        // Called first so the read marks are applied on top of the refreshed row.
        super.bindListable(holder, item, position);

        // Items that are not ClubNotification count as read.
        boolean unread = item instanceof ClubNotification && !((ClubNotification) item).hasReaded();
        if (holder.indicator != null) {
            // INVISIBLE keeps the indicator's space, so titles line up in read and unread rows.
            holder.indicator.setVisibility(unread ? View.VISIBLE : View.INVISIBLE);
        }
        if (holder.title1 != null) {
            // Typeface.create keeps the view's font family and only changes the weight.
            holder.title1.setTypeface(Typeface.create(holder.title1.getTypeface(), unread ? Typeface.BOLD : Typeface.NORMAL));
        }
    }
}
