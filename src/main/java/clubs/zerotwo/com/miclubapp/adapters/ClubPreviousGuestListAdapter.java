/*
 * Binds previously invited guests into rows of a caller-supplied layout. A holder is built once
 * per inflated row and kept in its tag. The name and document texts are shown or hidden per guest,
 * and three tap targets report the row position to the listener. Every view is null-checked, so a
 * layout without a star or a history button simply offers no such tap.
 */
package clubs.zerotwo.com.miclubapp.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.wrappers.ClubGuestMember;

import java.util.List;

/**
 * Guests the member invited before: name and document, the favourite star (view favorite) that
 * takes the guest off the list, the invite button (button1) and the history button (button2).
 * Each tap only reports the row position to ClubPreviousGuestListener; the screen confirms and
 * acts.
 */
public class ClubPreviousGuestListAdapter extends ClubAdapter {

    /**
     * Each method gets the position bound when the row was last drawn; onClickCheck comes from
     * button1.
     */
    public interface ClubPreviousGuestListener {
        void onClickFavorite(int position);
        void onClickCheck(int position);
        void onClickHistory(int position);
    }

    private List<ClubGuestMember> mGuests;
    /**
     * Inflated for every row; views it lacks are found as null and skipped while binding.
     */
    private int mLayout;
    private ClubPreviousGuestListener mListener;

    public ClubPreviousGuestListAdapter(Context context, List<ClubGuestMember> guests, String colorClub, int layout,
                                        ClubPreviousGuestListener listener) {
        super(context, colorClub);
        this.mGuests = guests;
        this.mLayout = layout;
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a position and getItem's null
        // branch is not reached through it.
        return mGuests != null ? mGuests.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mGuests != null ? mGuests.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ClubListHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(mLayout, parent, false);
            holder = new ClubListHolder();
            holder.parentLayout = (ViewGroup) convertView.findViewById(R.id.parentLayout);
            setColor(holder.parentLayout, colorClub);
            holder.title1 = (TextView) convertView.findViewById(R.id.title1);
            holder.title2 = (TextView) convertView.findViewById(R.id.title2);
            holder.favorite = (ImageView) convertView.findViewById(R.id.favorite);
            // Left as a plain View, unlike button2, since only a click listener is set on it.
            holder.button1 = convertView.findViewById(R.id.button1);
            holder.button2 = (TextView) convertView.findViewById(R.id.button2);
            convertView.setTag(holder);
        } else {
            holder = (ClubListHolder) convertView.getTag();
        }

        ClubGuestMember guest = (ClubGuestMember) getItem(position);
        if (guest != null) {
            setText(holder.title1, guest.name);
            setText(holder.title2, guest.docNumber);
        }

        if (holder.favorite != null) {
            // Listeners are replaced on every bind, so a recycled row reports its new position
            // rather than the one it was inflated for.
            holder.favorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) mListener.onClickFavorite(position);
                }
            });
        }
        if (holder.button1 != null) {
            holder.button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) mListener.onClickCheck(position);
                }
            });
        }
        if (holder.button2 != null) {
            holder.button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) mListener.onClickHistory(position);
                }
            });
        }
        return convertView;
    }

    /**
     * Hides the view for null or empty text, so a guest without a document number leaves no blank
     * line.
     */
    private void setText(TextView view, String text) {
        if (view == null) return;
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        view.setText(text);
    }
}
