/*
 * Supplies one row per ClubPollResponse from a fixed layout. The first inflation of a row builds a
 * holder with its views and stores it in the view tag, and later binds reuse that holder. The club
 * colour is applied only at inflation, while the name, status text and icon are reset on every
 * bind. A null list makes the adapter empty.
 */
package clubs.zerotwo.com.miclubapp.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.wrappers.poll.ClubPollResponse;

import java.util.List;

/**
 * Polls or votings of the member: one row per poll with its name and whether it is answered
 * (answered ones show the answered text and check icon, pending ones the pending text and
 * arrow). Taps go to the list's item click.
 */
public class ClubPollsAdapter extends ClubAdapter {

    /**
     * Kept as given, so the caller's later changes show once the adapter is notified of them.
     */
    private List<ClubPollResponse> mPolls;

    public ClubPollsAdapter(Context context, String colorClub, List<ClubPollResponse> polls) {
        super(context, colorClub);
        this.mPolls = polls;
    }

    @Override
    public int getCount() {
        return mPolls != null ? mPolls.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mPolls != null ? mPolls.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id changes whenever items are inserted or removed before
        // it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClubListHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_poll_cell, parent, false);
            holder = new ClubListHolder();
            holder.parentLayout = (ViewGroup) convertView.findViewById(R.id.parentLayout);
            // Colouring only at inflation is enough because every row of this adapter gets the
            // same colour.
            setColor(holder.parentLayout, colorClub);
            holder.title1 = (TextView) convertView.findViewById(R.id.title1);
            holder.status = (TextView) convertView.findViewById(R.id.status);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(holder);
        } else {
            holder = (ClubListHolder) convertView.getTag();
        }

        ClubPollResponse poll = (ClubPollResponse) getItem(position);
        if (poll != null) {
            // Visibility is set both ways, so a recycled row does not keep the previous poll's
            // hidden or shown title.
            holder.title1.setVisibility(TextUtils.isEmpty(poll.name) ? View.GONE : View.VISIBLE);
            holder.title1.setText(poll.name);
            boolean answered = poll.isAnswered();
            holder.status.setText(answered ? R.string.adapter_poll_answered : R.string.adapter_poll_pending);
            holder.imageView.setImageResource(answered ? R.drawable.poll_answered : R.drawable.poll_pending);
        }
        return convertView;
    }
}
