/*
 * init points the parent's layout, logo and progress fields at this layout's views, reads the
 * current reservation from mContext, and fills the list from the strategy's services. mMultiple is
 * set only when that reservation is a ClubReservationMultipleStrategy with a service, and both the
 * tap handler and finishButton go through it.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.adapters.ClubListAdapter;
import clubs.zerotwo.com.miclubapp.utils.Utils;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubResService;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubReservation;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.core.ClubReservationMultipleStrategy;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

/**
 * The associated services of a multiple reservation not booked yet, which the reservations grid
 * reopens after each reservation of it is sent: a tap books that service next, and the finish
 * button ends the multiple reservation without the rest.
 */
@EActivity(R.layout.activity_club_reservation_multiple_list)
public class ClubReservationMultipleListActivity extends ClubTurnRerservationActivity {

    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    ImageView logoClub;
    @ViewById
    View mServiceProgressView;
    @ViewById
    TextView textView;
    @ViewById
    ListView listView;

    @StringRes(R.string.server_send_general_reservation_action)
    String serverSendGeneralReservation;

    /**
     * Stays null until init accepts the current reservation; finishButton checks for that.
     */
    ClubReservationMultipleStrategy mMultiple;

    @AfterViews
    void init() {
        // These shared fields are assigned before setupClubInfo runs in the parent.
        parentClubLayout = parentLayout;
        parentClubLogo = logoClub;
        mProgressView = mServiceProgressView;
        setupClubInfo(true, null);

        mStrategy = mContext.getCurrentReservation();
        // A null reservation also fails the instanceof test. With any other strategy, or one
        // without a service, init stops here: the list gets no adapter and finishButton does
        // nothing.
        if (!(mStrategy instanceof ClubReservationMultipleStrategy) || mStrategy.getService() == null) {
            return;
        }
        mMultiple = (ClubReservationMultipleStrategy) mStrategy;
        // Without a label, the text already set in the layout stays in place.
        if (!TextUtils.isEmpty(mStrategy.getService().labelMultipleText)) {
            textView.setText(mStrategy.getService().labelMultipleText);
        }
        // The tap handler uses the list position as an index into getServices(), so the adapter
        // must show that same list in the same order.
        listView.setAdapter(new ClubListAdapter(this, mMultiple.getServices(), colorClub, R.layout.simple_list_item_custom));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The next reservation is made for the same member as the one just sent.
                ClubResService service = mMultiple.getServices().get(position);
                ClubReservation reservation = Utils.createReservationObjectFromService(service, serverKey,
                        serverSendGeneralReservation, mStrategy.getService().memberReservation);
                reservation.allowExpandList = service.isAllowExpandList();
                // nextService receives both the chosen service and the reservation built for it.
                mMultiple.nextService(ClubReservationMultipleListActivity.this, service, reservation);
                // The screen closes after handing over the next service, so it does not stay
                // behind the next booking on the back stack.
                finish();
            }
        });
    }

    @Click
    public void finishButton() {
        if (mMultiple != null) {
            mMultiple.finish(this);
        }
    }
}
