/*
 * Shows the summary for the reservation the turn produced. init reads the current reservation and
 * the hotel configuration from hotelManager, fills in the summary text and decides whether the pay
 * button shows. Each of the three buttons first stops the shared turn timer. It then hands the
 * reservation to PayManager, reopens the main navigation on it, or clears it and asks for its
 * removal.
 */
package clubs.zerotwo.com.miclubapp.activities.hotel;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.miclubapp.wrappers.hotel.ClubHotelConfiguration;
import clubs.zerotwo.com.miclubapp.wrappers.hotel.ClubHotelReservation;
import clubs.zerotwo.com.miclubapp.wrappers.pay.PayManager;
import clubs.zerotwo.com.miclubapp.wrappers.pay.PayPostParams;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.springframework.util.LinkedMultiValueMap;

/**
 * The reservation the server made (HotelManager's current one), while its turn still runs: its
 * value, and the way on: the pay screen when the server asks for payment, accepting it, or
 * cancelling it. When the turn runs out first, HotelManager releases it.
 */
@EActivity(R.layout.activity_hotel_reservation_detail)
public class ClubHotelReservationDetailActivity extends HotelReservationTurnActivity {
    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    View mServiceProgressView;
    @ViewById
    TextView timerTextView;
    @ViewById
    TextView hotelText;
    @ViewById
    Button payButton;
    /**
     * Sent as the action value of the payment post.
     */
    @StringRes(R.string.action_set_pay_hotel)
    String setPayHotel;

    /**
     * Copied from hotelManager in init and kept after setCurrReservation(null), so accept and
     * cancel still have its id.
     */
    ClubHotelReservation reservation;
    ClubHotelConfiguration config;

    @Override
    @AfterViews
    public void init() {
        super.init();
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        mTimerTextView = timerTextView;
        hotelManager.setTurnTimerActivity(this);
        setupClubInfo(true, null);
        reservation = hotelManager.getCurrReservation();
        config = hotelManager.getConfigHotel();
        // The arguments are season, entry date, exit date, total value and the minimum-value text;
        // that text becomes an empty string when missing, so the formatted summary never shows
        // null.
        hotelText.setText(String.format(getString(R.string.hotel_reservation_detail), hotelManager.getParams().season,
                hotelManager.getsEntryDate(), hotelManager.getsExitDate(), "" + reservation.valueTotal,
                TextUtils.isEmpty(reservation.minValueText) ? "" : reservation.minValueText));
        // Only "S", in either case, shows the button; any other value, null included, hides it.
        payButton.setVisibility("S".equalsIgnoreCase(reservation.allowPayButton) ? View.VISIBLE : View.GONE);
        // Without a configuration or a label, the layout's own button text stays.
        if (config != null && !TextUtils.isEmpty(config.labelPayButton))
            payButton.setText(config.labelPayButton);
        painClock();
    }

    /**
     * The pay screen takes the reservation on: it pays it, or cancels it when the member gives up.
     */
    @Click
    public void payButton() {
        // With no configuration the tap does nothing and the turn timer keeps running.
        if (config == null)
            return;
        // Stopped before leaving, so the turn's countdown does not continue while the member is on
        // the pay screen.
        hotelManager.stopTimer();
        LinkedMultiValueMap<String, Object> post = new LinkedMultiValueMap<>();
        post.add("action", setPayHotel);
        post.add("IDReserva", reservation.id);
        // maps stays null when the reservation has no extra post params; a repeated key keeps its
        // last value, e.g. params a=1 then a=2 give a=2.
        HashMap<String, String> maps = null;
        if (reservation.paramPost != null) {
            maps = new HashMap<>();
            for (PayPostParams param : reservation.paramPost)
                maps.put(param.key, param.value);
        }
        // The pay description is the summary text plus a newline, and HOTEL_RESERVATION_CANCELED
        // is passed as the last argument, the same code acceptButton launches with.
        PayManager.getInstance().initPay(config.payTypes, hotelText.getText() + "\n", "" + reservation.valueTotal,
                post, maps, ClubMainNavigationActivity.HOTEL_RESERVATION_CANCELED);
        goMyHome(ClubMainNavigationActivity.PAY_LAUNCH_ACTIVITY);
    }

    /**
     * The reservation stays: the turn ends and the hotel opens on the reservation's detail.
     */
    @Click
    public void acceptButton() {
        hotelManager.stopTimer();
        hotelManager.setCurrReservation(null);
        Intent intent = new Intent(this, ClubMainNavigationActivity.class);
        // NEW_TASK with CLEAR_TOP brings the navigation activity to the top and drops the hotel
        // screens stacked above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(ClubMainNavigationActivity.PARAM_LAUNCH_ACTIVITY, ClubMainNavigationActivity.HOTEL_RESERVATION_CANCELED);
        intent.putExtra(ClubMainNavigationActivity.ID_ELEMENT, reservation.id);
        startActivity(intent);
        finish();
    }

    @Click
    public void cancelButton() {
        hotelManager.stopTimer();
        hotelManager.setCurrReservation(null);
        // The current reservation is cleared first and the id comes from the local copy; in
        // ClubHotelReservationDetailActivity_ the removal itself runs as a background task.
        removeResHotel(reservation.id);
    }
}
