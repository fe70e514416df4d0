/*
 * Extends the section binding for a reservation grid. Headers are restyled with the service's hour
 * colours and bold flag after the base header binding. ClubResDateElement cells get the element's
 * own colours, a status text built from availability, and four tap targets. Each tap reports the
 * bound element itself, not its position, to the listener set through setListenerDate, which is
 * read only at click time. Which buttons show depends on the element's availability and on two
 * service flags that are fixed at construction.
 */
package clubs.zerotwo.com.miclubapp.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListable;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubResDateElement;

import java.util.List;

/**
 * Reservation grid of a date: one section per hour (header) with the elements of that hour
 * (ClubResDateElement cells). On top of the section binding each cell offers, through
 * ClubListWLSectionListener:
 * - the waiting list (button1), on taken elements when the service allows a waiting list;
 * - joining the reservation group (button2), on taken elements with a reservation when the
 *   service allows groups;
 * - the registered members (button3), when the element shows them;
 * - the element photo (imageParent).
 * Headers take the hour colours of the service (text and background colour strings, bold).
 */
public class ClubListWLSectionsAdapter extends ClubListSectionsAdapter {

    /**
     * Every method receives the element captured in the click listener when the row was last
     * bound.
     */
    public interface ClubListWLSectionListener {
        void onClickCell(ClubResDateElement element);
        void onClickCellButton2(ClubResDateElement element);
        void onClickPhoto(ClubResDateElement element);
        void onClickCellButton3(ClubResDateElement element);
    }

    private ClubListWLSectionListener mListenerDate;
    private boolean allowWaitingList;
    private boolean allowAddGroup;
    /**
     * Strings for Color.parseColor, such as "#RRGGBB"; null or empty leaves the colour the base
     * binding or layout gave.
     */
    private String hourTextColor;
    private String hourBgColor;
    private boolean allowHourTextBold;

    public ClubListWLSectionsAdapter(Context context, List list, String colorClub, int headerLayout, int cellLayout,
                                     int colorBgNotAvailable, int colorBgAvailable, int colorTextNotAvailable,
                                     String availableText, String reservedText,
                                     boolean allowWaitingList, boolean allowAddGroup,
                                     String hourTextColor, String hourBgColor, boolean allowHourTextBold) {
        super(context, list, colorClub, headerLayout, cellLayout, colorBgNotAvailable, colorBgAvailable,
                colorTextNotAvailable, availableText, reservedText);
        this.allowWaitingList = allowWaitingList;
        this.allowAddGroup = allowAddGroup;
        this.hourTextColor = hourTextColor;
        this.hourBgColor = hourBgColor;
        this.allowHourTextBold = allowHourTextBold;
    }

    public void setListenerDate(ClubListWLSectionListener listener) {
        mListenerDate = listener;
    }

    @Override
    protected void bindHeader(ClubListHolder holder, ClubListable item, int position) {
        // The base binding paints the club colour first; the hour background below replaces it
        // when it parses.
        super.bindHeader(holder, item, position);

        // A colour string that does not parse leaves the layout's colour.
        if (holder.title1 != null) {
            if (!TextUtils.isEmpty(hourTextColor)) {
                try {
                    holder.title1.setTextColor(Color.parseColor(hourTextColor));
                } catch (IllegalArgumentException e) {
                }
            }
            // The setting is the same for every header of the adapter, so nothing is restored.
            if (allowHourTextBold) {
                // A recycled header may already carry a bold face; applying BOLD to it again keeps
                // it bold.
                holder.title1.setTypeface(holder.title1.getTypeface(), Typeface.BOLD);
            }
        }
        if (holder.parentLayout != null && !TextUtils.isEmpty(hourBgColor)) {
            try {
                holder.parentLayout.setBackgroundColor(Color.parseColor(hourBgColor));
            } catch (IllegalArgumentException e) {
            }
        }
    }

    @Override
    protected void bindListable(ClubListHolder holder, ClubListable item, int position) {
        // The parent binding runs first, so every colour, text and visibility set below overrides
        // what it set.
        super.bindListable(holder, item, position);

        // Other item types keep only the inherited cell binding, with the buttons as the recycled
        // row had them.
        if (!(item instanceof ClubResDateElement)) {
            return;
        }
        final ClubResDateElement element = (ClubResDateElement) item;
        boolean available = element.isListableAvailable();

        // The element's own colours, when the server sends them, win over the status colours.
        if (holder.parentLayout != null && !TextUtils.isEmpty(element.bgColor)) {
            try {
                holder.parentLayout.setBackgroundColor(Color.parseColor(element.bgColor));
            } catch (IllegalArgumentException e) {
            }
        }
        if (!TextUtils.isEmpty(element.textColor)) {
            try {
                int color = Color.parseColor(element.textColor);
                // One parsed colour goes to all four titles and the status; views the layout lacks
                // are null and skipped.
                TextView[] texts = {holder.title1, holder.title2, holder.title3, holder.title4, holder.status};
                for (TextView text : texts) {
                    if (text != null) text.setTextColor(color);
                }
            } catch (IllegalArgumentException e) {
            }
        }

        if (holder.status != null) {
            if (available) {
                // With 3 spaces the detail is adapter_spaces_available formatted with 3, and
                // joinLines gets the label and that detail; with 0 spaces the detail is null and
                // only the label goes in.
                String label = !TextUtils.isEmpty(element.textAvalaible) ? element.textAvalaible : availableText;
                int spaces = element.getAvalaibleSpaces();
                String detail = spaces > 0 ? mContext.getString(R.string.adapter_spaces_available, spaces) : null;
                setText(holder.status, joinLines(label, detail));
            } else {
                setText(holder.status, joinLines(reservedText, element.getReservedText()));
            }
        }

        if (holder.button1 != null) {
            // Shown only when the element is taken and allowWaitingList is true; every other
            // combination sets GONE, so a recycled row loses the button.
            holder.button1.setVisibility(!available && allowWaitingList ? View.VISIBLE : View.GONE);
            // A new listener is set on every bind, so a recycled row reports the element it now
            // shows.
            holder.button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListenerDate != null) mListenerDate.onClickCell(element);
                }
            });
        }

        if (holder.button2 != null) {
            // Needs a taken element, the group flag and a non-empty idReservation; a taken element
            // without a reservation id shows no group button.
            holder.button2.setVisibility(!available && allowAddGroup && !TextUtils.isEmpty(element.idReservation)
                    ? View.VISIBLE : View.GONE);
            holder.button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListenerDate != null) mListenerDate.onClickCellButton2(element);
                }
            });
        }

        if (holder.button3 != null) {
            // Unlike button1 and button2, this one ignores availability and depends only on the
            // element.
            holder.button3.setVisibility(element.isShowRegistersAllow() ? View.VISIBLE : View.GONE);
            // The text is reset on every bind, so a recycled row never keeps another element's
            // custom label.
            if (!TextUtils.isEmpty(element.labelRegisters)) {
                holder.button3.setText(element.labelRegisters);
            } else {
                holder.button3.setText(R.string.adapter_registered);
            }
            holder.button3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListenerDate != null) mListenerDate.onClickCellButton3(element);
                }
            });
        }

        if (holder.imageParent != null) {
            holder.imageParent.setVisibility(TextUtils.isEmpty(element.photo) ? View.GONE : View.VISIBLE);
            holder.imageParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListenerDate != null) mListenerDate.onClickPhoto(element);
                }
            });
        }
    }
}
