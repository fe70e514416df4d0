/*
 * Lets the user pick a date and then an hour for the current reservation service, and then moves
 * the reservation flow forward. init reads the service from the shared reservation strategy.
 * setDate either offers a list of days built from the server date and the service's
 * minDays/maxDays, or fills in one fixed date. setHour needs a chosen date and fetches that date's
 * hours in the background. Picks come back through onActivityResult, which fills sDate, sHour and
 * positionSelected. sendButton checks both fields, stores the chosen hour and date on the service
 * and calls nextStep; changing the date clears the hour.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubResHour;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubReservation;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.core.ClubReservationState;

import java.io.IOException;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.activity_club_reservation_hour)
public class ClubReservationHourActivity extends ClubTurnRerservationActivity {

    /**
     * Request codes passed to showIntentList and matched in onActivityResult to tell an hour pick
     * from a day pick.
     */
    private int REQUEST_CODE_HOURS = 2;
    private int REQUEST_CODE_DAYS = 3;

    @ViewById
    EditViewSFUIDisplayThin setDate;
    @ViewById
    EditViewSFUIDisplayThin setHour;
    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    View mServiceProgressView;
    @Bean
    ClubServiceClient service;

    ClubReservation mService;
    /**
     * Hours from the last getHours call; positionSelected is an index into this list, taken from
     * the hour picker's result.
     */
    List<ClubResHour> hours;
    int positionSelected;
    /**
     * The date and hour shown in the two fields; sendButton treats an empty value as not chosen.
     */
    private String sDate;
    private String sHour;

    @ViewById
    TextViewSFUIDisplayThin textView;

    /**
     * Hands the layout and progress view to the base class, then reads the service. A non-empty
     * service name is formatted into the header text, and the service logo goes to setupClubInfo,
     * or null when there is no service. With no strategy, nothing is set up and mService stays
     * null, so the click handlers do nothing.
     */
    @AfterViews
    void init() {
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        mStrategy = mContext.getCurrentReservation();
        if( mStrategy != null ) {
            mService = mStrategy.getService();
            if( mService != null ) {
                if (!TextUtils.isEmpty(mService.name)) {
                    String messageStr = String.format(getResources().getString(R.string.reservation_hour_mesage), mService.name);
                    textView.setText(messageStr);
                }
                setupClubInfo(true,mService.logoReservation);
            }else{
                setupClubInfo(true,null);
            }
        }
    }

    @Click
    public void setDate() {
        if (mService != null) {
            // A maxDays of zero means there is no list to choose from: the date is fixed at the
            // server date moved by minDays.
            if (mService.maxDays != 0) {

                // The start day is the server date moved by minDays. The first entry uses offset 0
                // and each later entry applies offset 1 to the previous one, so maxDays 3 gives
                // the start day and the two entries that follow it.
                String day = addDayToDate(getServerDateFormat(mService.GMT), mService.minDays);

                String[] strections = new String[mService.maxDays];
                for (int i = 0; i < mService.maxDays; i++) {

                    if( i == 0 ){
                        day = addDayToDate( day , 0 );
                    } else {
                        day = addDayToDate( day , 1 );
                    }
                    strections[i] = day;
                }
                // The chosen day comes back in onActivityResult under REQUEST_CODE_DAYS.
                showIntentList(ClubReservationHourActivity.this, strections, null, REQUEST_CODE_DAYS);
            } else {
                sDate = addDayToDate(getServerDateFormat(mService.GMT), mService.minDays);
                setDate.setText(sDate);
            }
        }
    }

    @Click
    public void setHour() {
        // Does nothing without a service id; without a date it shows an error dialog instead,
        // because hours are fetched for one date.
        if (mService != null && !TextUtils.isEmpty(mService.id)) {
            if (!TextUtils.isEmpty(sDate)) {
                getHours();
            } else {
                showMessageOneButton(getString(R.string.reservation_hour_error_message), R.string.dialog_ok, null);
            }
        }
    }


    @Click
    public void sendButton() {
        setDate.setError(null);
        setHour.setError(null);
        if( TextUtils.isEmpty(sDate)) {
            setDate.setError(getString(R.string.empty_field));
            return;
        }

        if ( TextUtils.isEmpty(sHour)) {
            setHour.setError(getString(R.string.empty_field));
            return;
        }

        // The whole hour object, not just its text, is stored on the service for the next step,
        // taken by the index the picker returned.
        if ( hours.get(positionSelected) != null ) {
            mService.hourSelected = hours.get(positionSelected);
            mService.dateSelected = sDate;
            nextStep(ClubReservationState.ELEMENT_HOUR_SELECTION.toString());
        }

    }

    /**
     * Runs off the UI thread under id "getHours" so onStop and onDestroy can cancel it. A null
     * result shows server-not-found, I/O and time-out errors show a connection error, and server
     * data errors show the server's message; every exception is caught, so the progress view is
     * always hidden afterwards.
     */
    @Background(id = "getHours")
    public void getHours() {
        showProgressDialog(true);
        try {
            hours = service.getHoursService(this, mService.id, sDate);
            if (hours == null) {
                showDialogResponse(getString(R.string.server_not_found));
            } else {
                showHours();
            }
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        showProgressDialog(false);
    }

    /**
     * Puts each hour's text into a picker whose result returns under REQUEST_CODE_HOURS; an empty
     * list opens nothing.
     */
    @UiThread
    public void showHours() {
        if (hours != null && hours.size() > 0) {
            String[] strections = new String[hours.size()];
            for (int i = 0; i < hours.size(); i++) {
                strections[i] = hours.get(i).hour;
            }
            showIntentList(ClubReservationHourActivity.this, strections, null, REQUEST_CODE_HOURS);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hides any progress view still left from getHours.
        showProgressDialog(false);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_HOURS) {
                // The picker returns the chosen index as a string under PARAM_ID_FOR_RESULT and
                // the label under VALUES_PARAM; parseInt throws on text that is not a number.
                positionSelected = Integer.parseInt(data.getStringExtra("PARAM_ID_FOR_RESULT"));
                sHour = data.getStringExtra("VALUES_PARAM");
                setHour.setText(sHour);
            }
            if (requestCode == REQUEST_CODE_DAYS) {
                sDate = data.getStringExtra("VALUES_PARAM");
                setDate.setText(sDate);
                // A new date clears the hour, since the hours were fetched for the previous date.
                sHour = null;
                setHour.setText("");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The true flag lets a running hour fetch be interrupted, not just removed if it is still
        // queued.
        BackgroundExecutor.cancelAll("getHours", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BackgroundExecutor.cancelAll("getHours", true);
    }
}
