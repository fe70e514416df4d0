/*
 * Base screen for a timed hotel reservation step: it reads the member and the shared HotelManager
 * once views are bound, can show a countdown of the manager's remaining time and sends reservation
 * actions to the club server. setReservation posts the parameters from createParams and, on a
 * non-empty reply, stores the first reservation in HotelManager and opens the reservation detail
 * screen. removeResHotel, backResHotel and stopReservationHotel each post the same remove action
 * for a reservation id. They differ in what follows: a confirmation dialog leading home, closing
 * this screen, or going home with a timeout code. These four are marked @Background, so user
 * feedback goes through showProgressDialog and showDialogResponse.
 */
package clubs.zerotwo.com.miclubapp.activities.hotel;

import android.content.Intent;
import android.os.Handler;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.miclubapp.activities.ClubesActivity;
import clubs.zerotwo.com.miclubapp.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.ClubServerResponse;
import clubs.zerotwo.com.miclubapp.wrappers.hotel.ClubHotelReservation;
import clubs.zerotwo.com.miclubapp.wrappers.hotel.HotelManager;

import java.io.IOException;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.res.StringRes;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EActivity
public class HotelReservationTurnActivity extends ClubesActivity
{
    @StringRes(R.string.action_set_hotel_reservation)
    String saveReservation;

    /**
     * Server action name sent as "action" by all three remove methods.
     */
    @StringRes(R.string.server_remove_hotel_res_action)
    String serverRemoveHotelReservation;

    @Bean
    ClubServiceClient service;

    ClubMember mMember;
    /**
     * Not assigned here; it must be set before painClock runs, since the timer writes to it.
     */
    TextView mTimerTextView;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, so timer
     * ticks run there and may update mTimerTextView.
     */
    Handler timerHandler = new Handler();
    Runnable timerRunnable;

    HotelManager hotelManager;

    @AfterViews
    public void init() {
        mMember = mContext.getMemberInfo(null);
        // Shared singleton; the reservation stored in it by setReservation is what the next screen
        // reads.
        hotelManager = HotelManager.getInstance();
    }

    /**
     * Does nothing while hotelManager is null, for example before init() has run.
     */
    protected void painClock()
    {
        if(hotelManager != null) {
            timerRunnable = new Runnable() {

                @Override
                public void run() {
                    long currentTime = hotelManager.getCurrentTime();
                    if (currentTime > 0) {
                        // Turns milliseconds into m:ss, e.g. 125400 ms gives 125 s, 2 minutes and
                        // 5 seconds, shown as "2:05".
                        int seconds = (int) (currentTime / 1000);
                        int minutesOfTime = seconds / 60;
                        seconds = seconds % 60;
                        mTimerTextView.setText(String.format("%d:%02d", minutesOfTime, seconds));
                        // Re-posts itself every 500 ms, so the whole-second display is refreshed
                        // twice per second.
                        timerHandler.postDelayed(this, 500);
                    } else {
                        // A time of zero or less shows "0:00" and stops the loop by not posting
                        // again.
                        mTimerTextView.setText(String.format("%d:%02d", 0, 0));
                        timerHandler.removeCallbacks(timerRunnable);
                    }
                }
            };

            // First tick runs as soon as the handler's thread is free.
            timerHandler.postDelayed(timerRunnable, 0);
        }
    }

    protected void removeClock()
    {
        if(timerRunnable != null)
            timerRunnable = null;
    }

    @Background(id="setReservation")
    public void setReservation()
    {
        // Without a context or member the call ends here and no progress dialog is shown.
        if(mContext != null && mContext.getMemberInfo(null) != null) {
            showProgressDialog(true);
            try {

                MultiValueMap<String, Object> params = createParams();

                // The reply's data is cast to a list of reservations; only its first element is
                // used.
                ClubServerResponse response = service.sendPostHotelResAction(this, params);

                if (response != null) {
                    List<ClubHotelReservation> data = (List<ClubHotelReservation>) response.data;
                    if (data != null && data.size() > 0) {
                        // Stored before the detail activity starts so that screen can read it from
                        // the shared manager.
                        hotelManager.setCurrReservation(data.get(0));
                        startActivity(new Intent(this, ClubHotelReservationDetailActivity_.class));
                    } else {
                        // A null reply and an empty list both produce the same reservation error.
                        showDialogResponse(getString(R.string.error_reservation));
                    }
                } else {
                    showDialogResponse(getString(R.string.error_reservation));
                }
            } catch (IOException | ClubServiceClient.TimeOutException e) {
                showDialogResponse(getString(R.string.conection_error));
            } catch (ClubServiceClient.ServerDataException e) {
                showDialogResponse(e.getMessage());
            }
            // Every path inside the guard reaches this line, since all listed exceptions are
            // caught.
            showProgressDialog(false);
        }
    }

    @Background(id="removeResHotel")
    public void removeResHotel(String idReservation)
    {
        showProgressDialog(true);

        MultiValueMap<String, String> urlParameters = new LinkedMultiValueMap<>();
        urlParameters.add("IDReserva", idReservation);
        urlParameters.add("action", serverRemoveHotelReservation);
        urlParameters.add("IDSocio", mContext.getMemberInfo(null).idMember);

        try {
            ClubServerResponse response = service.sendPostAction(this, urlParameters);
            // A null reply is treated as no message, so nothing is shown.
            String message = response != null ? response.message : null;
            if (message != null) {
                // Navigation waits for the user to confirm; the negative button does nothing.
                showMessageOneButton(message, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
                    @Override
                    public void doButtonPositive() {
                        goMyHome(ClubMainNavigationActivity.HOTEL_RESERVATION_CANCELED);
                    }

                    @Override
                    public void doButtonNegative() {

                    }
                });
            }
        } catch (IOException |
                ClubServiceClient.TimeOutException |
                ClubServiceClient.ServerDataException e) {
            // On any failure the user is sent home right away with the cancelled code.
            showProgressDialog(false);
            goMyHome(ClubMainNavigationActivity.HOTEL_RESERVATION_CANCELED);
        }
    }

    @Background(id="backResHotel")
    public void backResHotel(String idReservation)
    {
        showProgressDialog(true);

        MultiValueMap<String, String> urlParameters = new LinkedMultiValueMap<>();
        urlParameters.add("IDReserva", idReservation);
        urlParameters.add("action", serverRemoveHotelReservation);
        urlParameters.add("IDSocio", mContext.getMemberInfo(null).idMember);

        try {
            ClubServerResponse response = service.sendPostAction(this, urlParameters);
            String message = response != null ? response.message : null;
            if (message != null) {
                // The screen closes only when the server replied with a message; otherwise it
                // stays open.
                finish();
            }
        } catch (IOException |
                ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showProgressDialog(false);
        }
        showProgressDialog(false);
    }

    @Background(id="stopReservationHotel")
    public void stopReservationHotel(String idReservation)
    {
        showProgressDialog(true);

        MultiValueMap<String, String> urlParameters = new LinkedMultiValueMap<>();
        urlParameters.add("IDReserva", idReservation);
        urlParameters.add("action", serverRemoveHotelReservation);
        urlParameters.add("IDSocio", mContext.getMemberInfo(null).idMember);

        try {
            // The reply is ignored; the timeout navigation below runs whether the call succeeded
            // or failed.
            service.sendPostAction(this, urlParameters);
        } catch (IOException |
                ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showProgressDialog(false);
        }
        goMyHome(ClubMainNavigationActivity.DIALOG_HOTEL_RESERVATION_TIME_OUT);
        showProgressDialog(false);
    }

    protected void goMyHome(int launchActivity)
    {
        Intent intent = new Intent(this, ClubMainNavigationActivity.class);
        // CLEAR_TOP removes activities above an existing main navigation screen in the task, and
        // the extra tells it what to show.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(ClubMainNavigationActivity.PARAM_LAUNCH_ACTIVITY, launchActivity);
        startActivity(intent);
        // Finishing removes this screen so Back does not return to it.
        finish();
    }

    protected MultiValueMap<String, Object> createParams()
    {
        // The base version returns null, and setReservation passes the value to the service as is.
        return null;
    }
}
