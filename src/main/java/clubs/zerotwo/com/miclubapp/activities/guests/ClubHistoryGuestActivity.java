/*
 * Shows a list of the member's past guests, which arrives in the launching intent. Once views are
 * bound, init gives the layout and progress view to the ClubesActivity base and reads the member
 * info. It fills the list through ClubListAdapter only when both the member and the guest list are
 * present. Otherwise setListAdapter is never called and textNoData is left as it is.
 */
package clubs.zerotwo.com.miclubapp.activities.guests;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubesActivity;
import clubs.zerotwo.com.miclubapp.adapters.ClubListAdapter;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.guests.ClubHistoryGuest;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_club_history_guests)
public class ClubHistoryGuestActivity extends ClubesActivity{

    /**
     * Intent extra key. The caller must put a parcelable ArrayList of ClubHistoryGuest under it.
     */
    public final static String  PARAM_HISTORY_GUESTS = "PARAM_HISTORY_GUESTS";


    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    TextView textNoData;

    @ViewById
    View mServiceProgressView;

    @ViewById
    ListView listView;

    ClubMember mMember;
    List<ClubHistoryGuest>  mHistoryGuests;
    ClubListAdapter mAdapter;

    @AfterViews
    void init(){
        super.parentClubLayout=parentLayout;
        super.mProgressView=mServiceProgressView;
        super.setupClubInfo(true,null);

        mMember = super.mContext.getMemberInfo(null);
        mHistoryGuests = getIntent().getParcelableArrayListExtra(PARAM_HISTORY_GUESTS);

        // Both values must be non-null. An empty guest list still builds the adapter and hides
        // textNoData.
        if(mMember!=null && mHistoryGuests!=null)
            setListAdapter();
    }


    @UiThread
    public void setListAdapter(){

        textNoData.setVisibility(View.GONE);
        // The club colour comes from the base class, which setupClubInfo configured earlier in
        // init.
        mAdapter=new ClubListAdapter(this,mHistoryGuests,super.colorClub,R.layout.item_history_guest_cell);

        listView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

}
