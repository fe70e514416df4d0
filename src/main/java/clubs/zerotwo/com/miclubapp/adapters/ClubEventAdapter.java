/*
 * Lists events with one row each. The typeCell value picks the row layout when a row is inflated.
 * The typeView value picks between an image mode and a calendar mode; calendar mode fills a
 * colored box with day and month text built from the event's start and end dates. Each of the four
 * text lines is hidden when its text is empty.
 */
package clubs.zerotwo.com.miclubapp.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.view.ClubSimpleImageLoadingListener;
import clubs.zerotwo.com.miclubapp.wrappers.events.ClubEvents;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ClubEventAdapter extends ClubAdapter {

    public static final String DEFAULT_IMAGE_TEXT = "Imagen";

    List<ClubEvents> events;
    String typeView;
    String colorCalendar;
    private ClubListSectionListener mListener;
    private String typeCell;

    /**
     * The list is kept by reference, and getCount and getView read it on every call.
     */
    public ClubEventAdapter(Context context,List<ClubEvents> events,String colorClub,String typeView,String colorCalendar,String typeCell) {
        super(context, colorClub);
        this.events = events;
        this.typeView = typeView;
        this.colorCalendar = colorCalendar;
        this.typeCell = typeCell;
    }

    @Override
    public int getCount() {
        // A null list yields an empty list view.
        if ( events != null ) {
            return events.size();
        }
        else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {

        if ( events != null ) {

            return events.get(position);
        }
        else {
            return null;
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView = convertView;
        EventHolder holder = null;

        // The layout is picked only when a row is inflated. typeCell never changes for an adapter,
        // so every row shares one layout and recycled rows always match.
        if (convertView == null) {

            int layout = R.layout.item_cell_event;
            // An empty value or "Compacto" keeps item_cell_event, "Ancho" switches to the header
            // layout, and any other value also keeps the default.
            if ( !TextUtils.isEmpty(typeCell) && !typeCell.equalsIgnoreCase("Compacto") ) {

                if ( typeCell.equalsIgnoreCase("Ancho")) {
                    layout = R.layout.item_cell_event_header;
                }
            }

            rowView = inflater.inflate(layout, parent, false);
            holder = new EventHolder();
            RelativeLayout parent2 = (RelativeLayout) rowView.findViewById(R.id.parentLayout);
            setColor(parent2,colorClub);
            holder.imageView = (ImageView) rowView.findViewById(R.id.image);
            holder.progressBar = (ProgressBar) rowView.findViewById(R.id.progress);
            holder.title1 = (TextView) rowView.findViewById(R.id.title1);
            holder.title2 = (TextView) rowView.findViewById(R.id.title2);
            holder.title3 = (TextView) rowView.findViewById(R.id.title3);
            holder.title4 = (TextView) rowView.findViewById(R.id.title4);
            holder.day = (TextView) rowView.findViewById(R.id.day);
            holder.month = (TextView) rowView.findViewById(R.id.month);
            holder.imageVParent = (ViewGroup) rowView.findViewById(R.id.imageView2);
            holder.calendarVParent = (RelativeLayout) rowView.findViewById(R.id.calendar);
            rowView.setTag(holder);
        } else {
            holder = (EventHolder) rowView.getTag();
        }

        if ( events != null ) {
            ClubEvents event = events.get(position);
            if ( event != null ) {
                // An empty typeView or "Imagen" selects image mode, which hides the calendar box.
                if ( TextUtils.isEmpty(typeView) || typeView.equalsIgnoreCase("Imagen")) {
                    holder.calendarVParent.setVisibility(View.GONE);
                    holder.imageVParent.setVisibility(View.VISIBLE);

                    // Either view can be absent from a layout, so the image is only handled when
                    // both exist.
                    if ( holder.imageView != null && holder.progressBar != null ) {
                        if ( !TextUtils.isEmpty(event.getImage()) )  {
                            ImageLoader.getInstance().displayImage(event.getImage(), holder.imageView, options,new ClubSimpleImageLoadingListener(holder.progressBar));
                        }
                        else {
                            // Cancelling stops a load started for the event this recycled row
                            // showed before from replacing the placeholder afterwards.
                            ImageLoader.getInstance().cancelDisplayTask(holder.imageView);
                            holder.imageView.setImageResource(R.drawable.thumbail_empty);
                            holder.progressBar.setVisibility(View.GONE);
                        }
                    }
                }

                if ( !TextUtils.isEmpty(typeView) && typeView.equalsIgnoreCase("Calendario") ) {
                    // A bad color string or an unparsable date throws and is silently caught,
                    // which skips the steps after the failing one. For example, a bad
                    // colorCalendar leaves the day and month text from an earlier binding.
                    try {
                        holder.calendarVParent.setVisibility(View.VISIBLE);
                        holder.imageVParent.setVisibility(View.GONE);
                        holder.calendarVParent.setBackgroundColor(Color.parseColor(colorCalendar));
                        holder.day.setText(getDayEventFormat(event.date,event.endDate));
                        holder.month.setText(getMonthEventFormat(event.date,event.endDate));
                    }
                    catch (Exception e) {

                    }
                }

                // Each title is looked up only if the layout has it, and it is hidden when its
                // text is empty so it takes no space.
                if ( holder.title1 != null ) {
                    holder.title1.setVisibility((TextUtils.isEmpty(event.getText1()))?View.GONE: View.VISIBLE);
                    holder.title1.setText(event.getText1());
                }
                if ( holder.title2 != null ) {
                    holder.title2.setVisibility((TextUtils.isEmpty(event.getText2()))?View.GONE: View.VISIBLE);
                    holder.title2.setText(event.getText2());
                }
                if ( holder.title3 != null ) {
                    holder.title3.setVisibility((TextUtils.isEmpty(event.getText3()))?View.GONE: View.VISIBLE);
                    holder.title3.setText(event.getText3());
                }
                if ( holder.title4 != null ) {
                    holder.title4.setVisibility((TextUtils.isEmpty(event.getText4()))?View.GONE: View.VISIBLE);
                    holder.title4.setText(event.getText4());
                }
                if ( holder.tag != null ) {
                    holder.tag.setVisibility((TextUtils.isEmpty(event.getTag()))?View.GONE: View.VISIBLE);
                    holder.tag.setText(event.getTag());
                }
            }
        }
        return rowView;
    }

    /**
     * Parses the start date as yyyy-MM-dd and formats its short US month name. An end date adds a
     * second name only when its month field differs, so a March start with an April end gives "Mar
     * - Apr", while a same-month range gives "Mar". Only the month field is compared, not the
     * year. An empty start date returns "".
     */
    private String getMonthEventFormat(String dateString, String endDateString) throws ParseException {

        if (TextUtils.isEmpty(dateString))
            return "";

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat sdf1 = new SimpleDateFormat("MMM", Locale.US);

        Date date1 = sdf.parse(dateString);
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(date1);

        String monthName = sdf1.format(calendar1.getTime());

        if (!TextUtils.isEmpty(endDateString)) {

            int fromMonth = calendar1.get(Calendar.MONTH);
            Date date2 = sdf.parse(endDateString);
            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTime(date2);

            if (fromMonth != calendar2.get(Calendar.MONTH)) {

                String monthName2 = sdf1.format(calendar2.getTime());
                monthName += " - " + monthName2;
            }
        }

        return monthName;
    }

    /**
     * Formats the two-digit day of the start date. Unlike the month text, a non-empty end date is
     * always appended, so day 5 to day 9 gives "05 - 09", and the same day twice gives "05 - 05".
     */
    private String getDayEventFormat(String dateString, String endDateString) throws ParseException {

        if (TextUtils.isEmpty(dateString))
            return "";

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd", Locale.ENGLISH);

        Date date1 = sdf.parse(dateString);
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(date1);

        String monthName = sdf1.format(calendar1.getTime());

        if (!TextUtils.isEmpty(endDateString)) {

            Date date2 = sdf.parse(endDateString);
            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTime(date2);

            String monthName2 = sdf1.format(calendar2.getTime());
            monthName += " - " + monthName2;
        }

        return monthName;
    }

    public void setListener(ClubListSectionListener listener) {
        mListener = listener;
    }

    /**
     * Holder fields are null when the inflated layout has no view with the matching id; getView
     * checks the title and image views before using them.
     */
    class EventHolder {
        public ImageView imageView;
        public ProgressBar progressBar;
        public TextView title1;
        public TextView title2;
        public TextView title3;
        public TextView title4;
        public RelativeLayout calendarVParent;
        public ViewGroup imageVParent;
        public TextView day;
        public TextView month;
        public TextView tag;
    }
}
