/*
 * Binds employee schedule slots as section cells, and on top of the inherited cell binding decides
 * for each ClubScheduleHour whether its two buttons show. Headers and every other part of a cell
 * are left to the parent classes.
 */
package clubs.zerotwo.com.miclubapp.adapters;

import android.content.Context;
import android.view.View;

import clubs.zerotwo.com.miclubapp.employees.wrappers.schedule.ClubScheduleHour;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListable;

import java.util.List;

/**
 * Employee schedule: one section per schedule, whose cells are ClubScheduleHour slots. Besides the
 * section binding, a slot shows the attendance button (button1, onClickCell) only when the slot
 * allows marking attendance, and the reserve button (button2, onClickCellButton2) only when it is
 * free and may be reserved by the user.
 */
public class ClubListSectionsScheduleAdapter extends ClubListSectionsAdapter {

    public ClubListSectionsScheduleAdapter(Context context, List list, String colorClub, int headerLayout, int cellLayout,
                                           int colorBgNotAvailable, int colorBgAvailable, int colorTextNotAvailable,
                                           String availableText, String reservedText) {
        super(context, list, colorClub, headerLayout, cellLayout, colorBgNotAvailable, colorBgAvailable,
                colorTextNotAvailable, availableText, reservedText);
    }

    @Override
    protected void bindListable(ClubListHolder holder, ClubListable item, int position) {
        // The parent binding runs first, so the visibility set below is what the two buttons end
        // up with.
        super.bindListable(holder, item, position);

        // Cells that are not ClubScheduleHour keep whatever button visibility the parent binding
        // or a recycled row left.
        if (item instanceof ClubScheduleHour) {
            ClubScheduleHour hour = (ClubScheduleHour) item;
            if (holder.button1 != null) {
                holder.button1.setVisibility(hour.isAllowIsPresentButton() ? View.VISIBLE : View.GONE);
            }
            if (holder.button2 != null) {
                holder.button2.setVisibility(hour.isActionListableAvailable() ? View.VISIBLE : View.GONE);
            }
        }
    }
}
