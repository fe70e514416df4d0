/*
 * Runs the last step of a reservation. It shows the reservation's long description, can collect a
 * repeat frequency and an end date, and submits the reservation to the server. A send click first
 * opens a geo-check screen when the service is geo-referenced, and that screen's result returns
 * through onActivityResult; otherwise the reservation is submitted at once. Submission builds the
 * service's field map, adds the repeat fields when requested, and posts it on a background task.
 * It then either hands off to the pay manager or shows the server's message and moves to the
 * finished state. The background task is cancelled on stop and on destroy.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.dialogs.DateDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubServerResponse;
import clubs.zerotwo.com.miclubapp.wrappers.pay.PayManager;
import clubs.zerotwo.com.miclubapp.wrappers.pay.PayPostParams;
import clubs.zerotwo.com.miclubapp.wrappers.pay.PayReservationRes;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubReservation;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.core.ClubReservationState;

import java.io.IOException;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.api.BackgroundExecutor;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EActivity(R.layout.activity_club_reservation_final)
public class ClubReservationFinalActivity extends ClubTurnRerservationActivity {
    /**
     * Mirrors the switch's checked state, updated only when the switch is clicked, and is sent as
     * Repetir "S" or "N".
     */
    private boolean bRepeatReservation;

    @ViewById
    ImageView logoClub;

    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    TextViewSFUIDisplayThin textView;

    @ViewById
    View mServiceProgressView;

    @ViewById
    TextView timerTextView;

    @ViewById
    Switch setRepeatReservation;
    @ViewById
    EditViewSFUIDisplayThin setFinalDate;
    @ViewById
    EditViewSFUIDisplayThin setFrequency;
    @ViewById
    View repeatReservation;

    @StringRes(R.string.setPayReservation)
    String setPayReservation;
    /**
     * Holds the service of the current reservation. It stays null when there is none, and then
     * sendButton returns early.
     */
    ClubReservation mService;
    /**
     * End date chosen in the date picker, formatted by getStringDateFormat, and empty until a date
     * is picked.
     */
    private String sDateEnd;

    /**
     * Index into reservation_repeat_frequency_values, where -1 means nothing has been picked yet.
     */
    private int frequencySelected = -1;
    /**
     * These request codes tell the frequency-list result apart from the geo-check result in
     * onActivityResult.
     */
    private int REQUEST_CODE_FREQUENCY = 3;

    private int REQUEST_GPS_CHECK = 2;


    @AfterViews
    void init() {

        // Assigns this screen's views to the parent's shared fields before setupClubInfo is
        // called.
        parentClubLayout = parentLayout;
        parentClubLogo = logoClub;
        mProgressView = mServiceProgressView;
        setupClubInfo(Boolean.TRUE, null);

        // With no current reservation or service, the description is not filled in, and the send
        // button does nothing.
        mStrategy = mContext.getCurrentReservation();
        if (mStrategy != null) {
            mService = (ClubReservation) mStrategy.getService();
            if (mService!=null){
                setupReservationInfo();
            }
        }
        mTurnTimerTextView = timerTextView;
    }

    private void setupReservationInfo(){
        textView.setText(mService.getLongDescriptor(mContext, getResources(), R.string.reservation_final_text));
        // The repeat controls are shown only when the service allows repeat reservations.
        repeatReservation.setVisibility(mService.repeatReservation() ? View.VISIBLE : View.GONE);
    }

    @Click
    public void setFrequency() {
        String[] items = getResources().getStringArray(R.array.reservation_repeat_frequency_values);
        // Opens a selection list whose chosen index comes back as a string extra under
        // REQUEST_CODE_FREQUENCY.
        showIntentList(ClubReservationFinalActivity.this, items, null, REQUEST_CODE_FREQUENCY);
    }

    @Click
    public void setFinalDate() {
        showTimePickerDialog(new DateDialogFragmentListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                // The picker's year, month and day are passed to getStringDateFormat as received,
                // and the result is both stored and displayed.
                sDateEnd = getStringDateFormat(year, month, day);
                setFinalDate.setText(sDateEnd);
            }
        });
    }

    @Click
    public void setRepeatReservation() {
        bRepeatReservation = setRepeatReservation.isChecked();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hides the progress view on every result, including cancelled ones.
        showProgressDialog(false);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_FREQUENCY) {
                // The extra is parsed as a list index; for example, "2" selects the third
                // frequency label, which is then shown in the field.
                frequencySelected = Integer.parseInt(data.getStringExtra("PARAM_ID_FOR_RESULT"));
                String[] items = getResources().getStringArray(R.array.reservation_repeat_frequency_values);
                setFrequency.setText(items[frequencySelected]);
            }
            if (requestCode == REQUEST_GPS_CHECK) {
                // Coordinates default to 0 when absent and are stored only if the service has geo
                // info. The reservation is sent only when the check reports success.
                boolean bResult = data.getBooleanExtra("PARAM_RESULT", false);
                double dLatitude = data.getDoubleExtra("PARAM_LATITUDE", 0);
                double dLongitude = data.getDoubleExtra("PARAM_LONGITUDE", 0);

                if (mService.geoInfo != null) {
                    mService.geoInfo.userLongitude = dLongitude;
                    mService.geoInfo.userLatitude = dLatitude;
                }

                if (bResult)
                    sendDataServer();
            }
        }
    }

    @Click
    public void sendButton() {
        if (mService == null)
            return;
        // A geo-referenced service is submitted only after ClubGeoCheckActivity_ returns a
        // positive result; any other service is submitted at once.
        if (mService.geoInfo != null && mService.geoInfo.bGeoReferenced) {
            Intent intent = new Intent(ClubReservationFinalActivity.this, ClubGeoCheckActivity_.class);
            intent.putExtra("PARAM_GEO_OBJ", mService.geoInfo);
            startActivityForResult(intent, REQUEST_GPS_CHECK);
        } else {
            sendDataServer();
        }
    }

    private void sendDataServer(){
        // For a repeat-capable service, the repeat fields are validated first; any other service
        // sends its map directly.
        if (mService.repeatReservation())
            checkFieldsRepeatReservation();
        else {
            MultiValueMap<String, Object> map = mService.getServerDataReservation(mContext);
            setReservationGeneral(map);
        }
    }

    private void checkFieldsRepeatReservation() {
        // Old errors are cleared first, so only the current problem is flagged.
        setFrequency.setError(null);
        setFinalDate.setError(null);
        if (setRepeatReservation.isChecked()) {
            //Si el permitir registar se quiere, la frecuencia y la fecha final son necesarios
            if (!TextUtils.isEmpty(sDateEnd)) {
                // The date is set but no frequency is chosen, so the frequency field is flagged
                // and nothing is sent.
                if (frequencySelected == -1) {
                    setFrequency.setError(getString(R.string.empty_field));
                    return;
                }
            } else {
                setFinalDate.setError(getString(R.string.empty_field));
                return;
            }
        }
        // Reached with the switch off, or with both the date and the frequency set.
        MultiValueMap<String, Object> map = mService.getServerDataReservation(mContext);
        setReservationGeneral(map);
    }

    /**
     * Runs on a background thread under the id setReservationGeneral, which onStop and onDestroy
     * cancel, so the UI calls made here happen off the main thread.
     */
    @Background(id = "setReservationGeneral")
    public void setReservationGeneral(MultiValueMap<String, Object> arrayPairs) {
        showProgressDialog(true);
        try {
            // Repeat fields are added only when the switch is on, the service supports repeats and
            // it has a repeat availability id. Periodo is the frequency label at
            // frequencySelected.
            if (setRepeatReservation.isChecked() && mService.repeatReservation()) {
                if (!TextUtils.isEmpty(mService.idRepeatReservation)) {
                    arrayPairs.add("Repetir", bRepeatReservation ? "S" : "N");
                    arrayPairs.add("Periodo", getResources().getStringArray(R.array.reservation_repeat_frequency_values)[frequencySelected]);
                    arrayPairs.add("RepetirFechaFinal", sDateEnd);
                    arrayPairs.add("IDDisponibilidad", mService.idRepeatReservation);
                }
            }

            // A null response skips both the pay path and the message path, so only the progress
            // view is hidden.
            ClubServerResponse response = service.sendPostPayAction(this,arrayPairs);
            if (response != null){
                PayReservationRes res = (PayReservationRes)response.data;
                if (res!=null){
                    // The server's reservation id is stored on the service even when no payment
                    // follows.
                    this.mService.idReservation = res.id;
                }
                // startPayActivity returns early when res is null, so a pay-enabled service whose
                // response has no data stays on this screen.
                if (mService.isAllowPay){
                    startPayActivity(res);
                } else {
                    showMessageOneButton(response.message, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
                        @Override
                        public void doButtonPositive() {
                            // Only the positive button advances to the finished state; the
                            // negative button does nothing.
                            nextStep(ClubReservationState.RESERVATION_FINISHED.toString());
                        }

                        @Override
                        public void doButtonNegative() {

                        }
                    });
                }
            }
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            // Network errors and timeouts show a generic connection message, while server-data
            // errors show the server's own message.
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        // Reached after success or after a caught error; any other exception skips it.
        showProgressDialog(false);
    }

    private void startPayActivity(PayReservationRes res) {
        if (res == null)
            return;
        // The payment description joins the long descriptor and the service's pay message, each
        // followed by a newline.
        String sDescription = mService.getLongDescriptor(mContext, getResources(), R.string.reservation_final_text) + "\n" + mService.messagePay + "\n";
        LinkedMultiValueMap<String, Object> arrayPairs = new LinkedMultiValueMap<>();
        // The payment confirmation request uses the setPayReservation action and the new
        // reservation id.
        arrayPairs.add("action", setPayReservation);
        arrayPairs.add("IDReserva", res.id);

        HashMap<String, String> maps = null;
        // Extra post parameters become a key-value map in which a later duplicate key overwrites
        // an earlier one. With no parameters, null is passed instead.
        if (res.paramPost != null) {
            maps = new HashMap<>();
            for (PayPostParams param : res.paramPost)
                maps.put(param.key, param.value);
        }

        // The total is turned into text by string concatenation, and the flow then moves to the
        // RESERVATION_TO_PAY state.
        PayManager.getInstance().initPay(mService.payTypes, sDescription,
                "" + res.valueTotal, arrayPairs,
                maps, ClubMainNavigationActivity.MY_RESERVATIONS_LAUNCH_ACTIVITY);
        nextStep(ClubReservationState.RESERVATION_TO_PAY.toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the submission task, interrupting it if it is running, so no work continues
        // after destroy.
        BackgroundExecutor.cancelAll("setReservationGeneral", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Because cancelling also happens on stop, leaving the screen even briefly ends a
        // submission that is still in flight.
        BackgroundExecutor.cancelAll("setReservationGeneral", true);
    }
}
