/*
 * Binds each member row through ClubListAdapter, then adds the selection check and sends taps on
 * the check or the row body to the listener. The listener gets only the row position, so what the
 * check shows after a tap depends on isSelected when the row is bound next.
 */
package clubs.zerotwo.com.miclubapp.activities.hotel.adapter;

import android.content.Context;
import android.view.View;

import clubs.zerotwo.com.miclubapp.adapters.ClubListAdapter;
import clubs.zerotwo.com.miclubapp.adapters.ClubListHolder;
import clubs.zerotwo.com.miclubapp.adapters.ClubListMemberListener;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListable;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;

import java.util.List;

/**
 * Member list for picking one member: no favourite star, only the selection check (view checkbox,
 * following ClubMember.isSelected). Tapping the check or the row body (view button1) calls
 * ClubListMemberListener.onClickCheck with the row position.
 */
public class ClubFavMemFilterNoColorListAdapter extends ClubListAdapter {

    /**
     * May be null, in which case taps are ignored.
     */
    private ClubListMemberListener mMemberListener;

    public ClubFavMemFilterNoColorListAdapter(Context context, List<ClubMember> members, String colorClub, int layout,
                                              ClubListMemberListener listener) {
        super(context, members, colorClub, layout);
        this.mMemberListener = listener;
    }

    @Override
    protected void bindListable(ClubListHolder holder, ClubListable item, final int position) {
        super.bindListable(holder, item, position);

        // One listener serves both views. The position is captured when the row is bound, and a
        // reused row gets a new listener on every bind, so it always reports that row's current
        // position.
        View.OnClickListener check = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMemberListener != null) {
                    mMemberListener.onClickCheck(position);
                }
            }
        };

        if (holder.checkbox != null) {
            // Set on every bind because rows are reused; an item that is not a ClubMember shows
            // unchecked.
            holder.checkbox.setChecked(item instanceof ClubMember && ((ClubMember) item).isSelected);
            holder.checkbox.setOnClickListener(check);
        }
        if (holder.button1 != null) {
            holder.button1.setOnClickListener(check);
        }
    }
}
