/*
 * Hotel screen fragment: it shows a greeting for the logged-in member, lets the user pick entry
 * and exit dates, and opens the room search or the member's reservations. newInstance packs an
 * optional element id and reservation id into arguments; onCreate reads them, opening the
 * reservations screen at once for a reservation id, while a detail request is held until init.
 * After the views are bound, init hands the layout, logo and progress view to the base class,
 * fills the greeting, and loads the hotel configuration into the HotelManager singleton. The date
 * fields keep their values in sEntryDate and sExitDate, which consult checks before it starts the
 * rooms activity.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.hotel.ClubHotelMemberReservationsActivity_;
import clubs.zerotwo.com.miclubapp.activities.hotel.ClubHotelRoomsActivity_;
import clubs.zerotwo.com.miclubapp.dialogs.DateDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.hotel.ClubHotelConfiguration;
import clubs.zerotwo.com.miclubapp.wrappers.hotel.HotelManager;

import java.io.IOException;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_club_hotel)
public class ClubHotelFragment extends ClubBaseFragment {
    @Bean
    ClubServiceClient service;
    @ViewById
    TextView infoRes;
    @ViewById
    ImageView logoClub;
    @ViewById
    ViewGroup parentLayout;
    @ViewById
    EditText setInitDate;
    @ViewById
    EditText setFinalDate;
    @ViewById
    View mServiceProgressView;
    private boolean showDetail;
    private String idElement;
    /**
     * Member from the shared context; it can be null, and then no greeting is set.
     */
    ClubMember mMember;
    /**
     * Dates in the string format produced by getStringDateFormat; they are null until a date is
     * picked.
     */
    String sEntryDate, sExitDate, idReservation;

    @Override
    @AfterViews
    protected void init() {
        super.init();
        // These assignments give the base class the views it works on; they must precede
        // setupClubInfo, which runs next.
        parentClubLayout = parentLayout;
        parentClubLogo = logoClub;
        mProgressView=mServiceProgressView;
        setupClubInfo();
        mMember = mContext.getMemberInfo(null);
        if (mMember != null && !TextUtils.isEmpty(mMember.idMember))
            setInfoHotelReservation();
        // The flag is cleared before navigating so that init running again for a recreated view
        // does not reopen the reservations.
        if (showDetail) {
            showDetail = false;
            goToMyReservations(idElement);
        }
        getUIConfigHotel();
    }

    @UiThread
    public void getUIConfigHotel() {
        getHotelConfig();
    }

    @Background(id = "getHotelConfig")
    public void getHotelConfig() {
        // The progress view is shown before the network call and hidden after it in the same task.
        showProgressDialog(true);
        try {
            ClubHotelConfiguration config = service.getConfigHotel(getActivity());
            // A null config leaves whatever configuration HotelManager already holds.
            if (config != null) {
                HotelManager.getInstance().setConfigHotel(config);
            }
        } catch (IOException | ClubServiceClient.TimeOutException | ClubServiceClient.ServerDataException e) {
        } catch (IllegalStateException i) {
            i.printStackTrace();
        }
        showProgressDialog(false);
    }

    private void setInfoHotelReservation() {
        infoRes.setText(String.format(getString(R.string.hotel_intro),
                mMember.memberName));
    }

    public static ClubHotelFragment_ newInstance(HashMap<String, Object> params) {
        ClubHotelFragment_ hotelFragment = new ClubHotelFragment_();
        // With null params every lookup below returns null, giving showDetail false and a null
        // idReservation.
        if (params == null)
            params = new HashMap<>();
        Bundle args = new Bundle();
        // The values must be Strings; any other type throws ClassCastException here. For example,
        // {"idElement":"7"} yields showDetail true with idElement "7".
        String idElement = (String) params.get("idElement");
        boolean showDetailRes = false;
        if (!TextUtils.isEmpty(idElement)) {
            showDetailRes = true;
            args.putString("idElement", idElement);
        }
        // Stored even when null, so onCreate always reads a key, which may map to null.
        args.putString("idReservation", (String) params.get("idReservation"));
        args.putBoolean("showDetail", showDetailRes);
        hotelFragment.setArguments(args);
        return hotelFragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            showDetail = getArguments().getBoolean("showDetail");
            // idElement is read only when showDetail is set, since newInstance stores it only in
            // that case.
            if (showDetail)
                idElement = getArguments().getString("idElement");
            idReservation = getArguments().getString("idReservation");
            // A non-empty reservation id opens the reservations screen during onCreate, before the
            // views exist; if idElement is also present, init opens it a second time.
            if (!TextUtils.isEmpty(idReservation))
                goToMyReservations(idReservation);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Click(R.id.consult)
    public void consult() {
        // The error on each field is cleared first, so a corrected field loses its old message;
        // only the first empty field is flagged, entry date before exit date.
        setInitDate.setError(null);
        if (TextUtils.isEmpty(sEntryDate)) {
            setInitDate.setError(getString(R.string.invalid_field));
            setInitDate.requestFocus();
            return;
        }
        setFinalDate.setError(null);
        if (TextUtils.isEmpty(sExitDate)) {
            setFinalDate.setError(getString(R.string.invalid_field));
            setFinalDate.requestFocus();
            return;
        }
        // The dates are passed as entered; their order is not compared here.
        Intent intent = new Intent(getActivity(), ClubHotelRoomsActivity_.class);
        intent.putExtra("PARAM_ENTRY_DATE", sEntryDate);
        intent.putExtra("PARAM_EXIT_DATE", sExitDate);
        startActivity(intent);
    }

    @Click
    public void setInitDate() {
        showTimePickerDialogWithBeforeAllow(new DateDialogFragmentListener() {
            @Override
            public void onDateSelected(int year, int month, int dayOfMonth) {
                // Picking an entry date resets the exit date to the next day, overwriting any exit
                // date chosen earlier; a new exit can then be set separately.
                sEntryDate = getStringDateFormat(year, month, dayOfMonth);
                setInitDate.setText(sEntryDate);
                sExitDate = addDayToDate(sEntryDate, 1);
                setFinalDate.setText(sExitDate);
            }
        }, getDateFromString(sEntryDate));
    }

    @Click
    public void setFinalDate() {
        showTimePickerDialogWithBeforeAllow(new DateDialogFragmentListener() {
            @Override
            public void onDateSelected(int year, int month, int dayOfMonth) {
                sExitDate = getStringDateFormat(year, month, dayOfMonth);
                setFinalDate.setText(sExitDate);
            }
        }, getDateFromString(sExitDate));
    }

    @Click(R.id.goToMyReservations)
    public void showMyReservations() {
        // An empty id is passed, so the reservations activity receives "" rather than a specific
        // reservation.
        goToMyReservations("");
    }

    public void goToMyReservations(String idReservation) {
        Intent intent = new Intent(getActivity(), ClubHotelMemberReservationsActivity_.class);
        // The id goes to the activity as PARAM_ID_RESERVATION; it is "" for the general list and a
        // reservation or element id when opened from arguments.
        intent.putExtra("PARAM_ID_RESERVATION", idReservation);
        startActivity(intent);
    }
}
