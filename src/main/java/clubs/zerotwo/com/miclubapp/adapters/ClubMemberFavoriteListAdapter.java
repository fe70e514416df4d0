/*
 * Binds member rows the inherited way, then adds a favourite star and a selection check, both set
 * from the member's current state on every bind. Taps report the row position captured at bind
 * time, so the listener must look the member up in the same list the adapter shows.
 */
package clubs.zerotwo.com.miclubapp.adapters;

import android.content.Context;
import android.view.View;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListable;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;

import java.util.List;

/**
 * Member list with a favourite star and a selection check per row. The star (view favorite) is
 * filled for favourites (ClubMember.isListableAvailable) and the check (view checkbox) follows
 * ClubMember.isSelected. Taps only call the ClubListMemberListener; the listener changes the
 * member and refreshes the list.
 */
public class ClubMemberFavoriteListAdapter extends ClubListAdapter {

    /**
     * May be null, which turns both taps into no-ops; it is checked at click time.
     */
    protected ClubListMemberListener mMemberListener;

    public ClubMemberFavoriteListAdapter(Context context, List<ClubMember> members, String colorClub, int layout,
                                         ClubListMemberListener listener) {
        super(context, members, colorClub, layout);
        this.mMemberListener = listener;
    }

    @Override
    protected void bindListable(ClubListHolder holder, ClubListable item, final int position) {
        super.bindListable(holder, item, position);

        if (holder.favorite != null) {
            // The image is set in both cases, so a recycled row cannot keep the previous member's
            // star.
            holder.favorite.setImageResource(item.isListableAvailable() ? R.drawable.favorite_on : R.drawable.favorite_off);
            holder.favorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mMemberListener != null) {
                        mMemberListener.onClickFavorite(position);
                    }
                }
            });
        }

        bindCheck(holder, item, position);
    }

    /**
     * The check shows the member's selection; a tap goes to onClickCheck, which flips it.
     */
    protected void bindCheck(ClubListHolder holder, ClubListable item, final int position) {
        if (holder.checkbox == null) {
            return;
        }
        // Items that are not ClubMember always show unchecked.
        holder.checkbox.setChecked(item instanceof ClubMember && ((ClubMember) item).isSelected);
        holder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMemberListener != null) {
                    // The check toggles itself on tap before this runs; it matches the member
                    // again only once the listener changes isSelected and the list redraws.
                    mMemberListener.onClickCheck(position);
                }
            }
        });
    }
}
