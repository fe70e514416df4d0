/*
 * Lists reservation dates with two layouts, one for dates that can be booked now and a countdown
 * layout for the rest, chosen by isListableAvailable. Each row shows its date and, for countdown
 * rows, the time left from getLeftTime; a tap reports the row position to the listener given to
 * the constructor.
 */
package clubs.zerotwo.com.miclubapp.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubResDate;

import java.util.List;

public class ClubReservationDateListAdapter extends ClubAdapter
{
    private ClubListSectionListener mListener;
    List<ClubResDate> dates;

    public ClubReservationDateListAdapter(Context context, List<ClubResDate> sections, String color, ClubListSectionListener listener)
    {
        super(context, color);
        dates = sections;
        mListener = listener;
    }

    @Override
    public int getCount()
    {
        // A null list yields no rows, so getView and getItemViewType, which index dates directly,
        // are not reached.
        if(dates != null)
        {
            return dates.size();
        }
        else
        {
            return 0;
        }
    }

    @Override
    public Object getItem(int position)
    {
        if(dates != null)
        {
            return dates.get(position);
        }
        else
        {
            return null;
        }
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public int getViewTypeCount()
    {
        return 2;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Type 1 is a bookable date and 0 a countdown date; since ListView recycles only within
        // one type, a recycled view always has the layout that matches the date.
        return dates.get(position).isListableAvailable()?1:0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        ClubListHolder holder;
        ClubResDate section = dates.get(position);

        // A null entry gets no binding, and the convertView passed in, which may be null, is
        // returned.
        if(section != null)
        {
            if(view == null)
            {
                if(section.isListableAvailable())
                {
                    view = inflater.inflate(R.layout.item_date_reservation_available_cell, parent, false);
                }
                else
                {
                    view = inflater.inflate(R.layout.item_date_reservation_countdown_cell, parent, false);
                }
                holder = new ClubListHolder();
                holder.parentLayout = (ViewGroup)view.findViewById(R.id.parentLayout);
                setColor(holder.parentLayout, colorClub);
                holder.title1 = (TextView)view.findViewById(R.id.title1);
                holder.title2 = (TextView)view.findViewById(R.id.title2);
                view.setTag(holder);
            }
            else
            {
                holder = (ClubListHolder)view.getTag();
            }

            if(holder.title1 != null)
            {
                // The date line is hidden when the date is empty.
                holder.title1.setVisibility(TextUtils.isEmpty(section.date)?View.GONE:View.VISIBLE);
                holder.title1.setText(section.date);
            }

            // Only countdown rows get the remaining time; bookable rows leave title2 as their
            // layout sets it.
            if(holder.title2 != null && !section.isListableAvailable())
            {
                holder.title2.setText(section.getLeftTime());
            }

            if(holder.parentLayout != null)
            {
                // The listener is set again on each bind so it reports this row's position, not
                // the position the recycled view was first built for.
                holder.parentLayout.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        if(mListener != null)
                        {
                            mListener.onClickCell(position);
                        }
                    }
                });
            }
        }
        return view;
    }
}
