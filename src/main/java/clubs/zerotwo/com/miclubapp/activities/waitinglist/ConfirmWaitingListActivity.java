/*
 * Collects a member's waiting-list request for a hotel stay or a service reservation, shows it for
 * confirmation and posts it to the club server. onCreate copies the dates, hours, type and ids
 * from the launching intent into string fields. After the views are bound, init loads the member
 * and setWaitingListData fills the form, hiding the fields the type does not use. Tapping send
 * checks the terms box, reads the phone and runs setWaitingList in the background, which builds
 * the form parameters from those same fields. On success the activity finishes with RESULT_OK, and
 * the hour pickers return through onActivityResult into sInitHour and sEndHour.
 */
package clubs.zerotwo.com.miclubapp.activities.waitinglist;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubesActivity;
import clubs.zerotwo.com.miclubapp.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.ClubServerResponse;

import java.io.IOException;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.api.BackgroundExecutor;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EActivity(R.layout.activity_club_confirm_wl)
public class ConfirmWaitingListActivity extends ClubesActivity {

    /**
     * Intent extra keys read in onCreate; PARAM_HOURS carries a string ArrayList of selectable
     * hours, and the others carry plain strings.
     */
    public static final String PARAM_INIT_DATE = "PARAM_INIT_DATE";
    public static final String PARAM_END_DATE = "PARAM_END_DATE";
    public static final String PARAM_INIT_HOUR = "PARAM_INIT_HOUR";
    public static final String PARAM_END_HOUR = "PARAM_END_HOUR";
    public static final String PARAM_ID_SERVICE = "PARAM_ID_SERVICE";
    public static final String PARAM_ID_ELEMENT_SERVICE = "PARAM_ID_ELEMENT_SERVICE";
    public static final String PARAM_TYPE_WL = "PARAM_TYPE_WL";
    public static final String PARAM_HOURS = "PARAM_HOURS";
    public static final String PARAM_ID_MEMBER_EMPLOYEE = "PARAM_ID_MEMBER_EMPLOYEE";
    /**
     * Fills sIdAssistant, which is sent only for the "Auxiliar" type.
     */
    public static final String PARAM_ID_AUXILIAR = "PARAM_ID_AUXILIAR";

    @StringRes(R.string.server_key)
    String serverKey;

    /**
     * Sent as the "action" parameter of the waiting-list POST.
     */
    @StringRes(R.string.action_set_waiting_list)
    String serverActionSetWaitingList;


    @ViewById
    View mServiceProgressView;

    @ViewById
    RelativeLayout parentLayout;

    @Bean
    ClubServiceClient service;


    @ViewById
    EditText setInitHour;

    @ViewById
    EditText setEndHour;

    @ViewById
    LinearLayout smsParent;


    @ViewById
    EditText setInitDate;

    @ViewById
    EditText setEndDate;

    @ViewById
    EditText ePhone;

    @ViewById
    CheckBox acceptCheck;

    @ViewById
    TextView waitingListMsg;

    @ViewById
    TextView waitingListAcceptMsg;

    /**
     * Request state copied from the intent extras; the hour pickers replace the hours, and
     * non-hotel types overwrite sInitDate with the end date.
     */
    private String sInitDate;
    private String sEndDate;
    private String sInitHour;
    private String sEndHour;
    private String sPhone;
    private String sIdService;
    private String sIdElementService;
    private String sType;
    private String sIdMemberEmployee;
    private String sIdAssistant;


    private static final int REQUEST_CATEGORIES = 1;
    private static final int REQUEST_STATES = 2;
    /**
     * Request codes passed to showIntentList and matched again in onActivityResult.
     */
    private static final int REQUEST_INIT_HOUR = 4;
    private static final int REQUEST_END_HOUR = 5;

    /**
     * Set in init; setWaitingList returns without sending anything while this is null.
     */
    ClubMember mMember;
    /**
     * Null when the launching intent has no PARAM_HOURS, so both pickers check it first.
     */
    List<String> hours;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The extras are read before the views exist, and the views are filled later in
        // setWaitingListData; an absent extra leaves its field null.
        sInitDate = getIntent().getStringExtra(PARAM_INIT_DATE);
        sEndDate = getIntent().getStringExtra(PARAM_END_DATE);
        sInitHour = getIntent().getStringExtra(PARAM_INIT_HOUR);
        sEndHour = getIntent().getStringExtra(PARAM_END_HOUR);
        sType = getIntent().getStringExtra(PARAM_TYPE_WL);
        sIdService = getIntent().getStringExtra(PARAM_ID_SERVICE);
        sIdElementService = getIntent().getStringExtra(PARAM_ID_ELEMENT_SERVICE);
        hours = getIntent().getStringArrayListExtra(PARAM_HOURS);
        sIdMemberEmployee = getIntent().getStringExtra(PARAM_ID_MEMBER_EMPLOYEE);
        sIdAssistant = getIntent().getStringExtra(PARAM_ID_AUXILIAR);

    }

    @AfterViews
    void init() {
        // Hands this layout's root and progress view to the ClubesActivity fields parentClubLayout
        // and mProgressView before setupClubInfo runs.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true, null);
        mMember = mContext.getMemberInfo(null);

        setWaitingListData();
    }

    @UiThread()
    public void setWaitingListData(){
        // The early returns below skip the SMS visibility step at the end, so the layout's default
        // visibility for that row remains.
        showProgressDialog(false);

        if(TextUtils.isEmpty(sType)) return;
        // Hotel shows both dates and hides the hours; every other type shows only the end date and
        // both hours.
        if(sType.equalsIgnoreCase("Hotel")){
            if(TextUtils.isEmpty(sInitDate)) return;
            if(TextUtils.isEmpty(sEndDate)) return;

            setInitDate.setText(sInitDate);
            setEndDate.setText(sEndDate);

            setInitHour.setVisibility(View.GONE);
            setEndHour.setVisibility(View.GONE);
            if(!TextUtils.isEmpty(mContext.getMsgHotelWL()))
                waitingListMsg.setText(mContext.getMsgHotelWL());
            if(!TextUtils.isEmpty(mContext.getMsgAcceptReservationWL()))
                waitingListAcceptMsg.setText(mContext.getMsgAcceptReservationWL());

        }else{
            if(TextUtils.isEmpty(sEndDate)) return;
            if(TextUtils.isEmpty(sInitHour)) return;
            if(TextUtils.isEmpty(sEndHour)) return;

            // Gives non-hotel requests a single day, so FechaInicio and FechaFin are sent equal;
            // an end date of D makes both D.
            sInitDate= ""+sEndDate;
            setInitDate.setVisibility(View.GONE);

            setEndDate.setText(sEndDate);

            setInitHour.setText(sInitHour);
            setEndHour.setText(sEndHour);

            if(!TextUtils.isEmpty(mContext.getMsgReservationWL()))
                waitingListMsg.setText(mContext.getMsgReservationWL());
            if(!TextUtils.isEmpty(mContext.getMsgAcceptReservationWL()))
                waitingListAcceptMsg.setText(mContext.getMsgAcceptReservationWL());
        }
        // The SMS phone row is shown only when the club allows SMS for waiting lists.
        if(!mContext.isAllowSMSWL()) smsParent.setVisibility(View.GONE);
        else smsParent.setVisibility(View.VISIBLE);
    }

    @Click(R.id.send)
    public void send(){
       verifyData();
    }

    private void verifyData(){
        // Nothing is sent until the terms box is ticked; otherwise a dialog explains why.
        if(!acceptCheck.isChecked()){
            showDialogResponse(getString(R.string.acept_waiting_list));
            return;
        }

        // Clears an earlier error; the phone text is sent as Celular exactly as typed, even if it
        // is empty.
        ePhone.setError(null);
        sPhone = ePhone.getText().toString();

        setWaitingList();

    }


    @Click(R.id.setInitHour)
    public void setInitHour(){
        // Copies the list into an array for showIntentList; with null or empty hours the tap does
        // nothing. The choice comes back under REQUEST_INIT_HOUR.
        if(hours != null && hours.size()>0) {
            String[] items = new String[hours.size()];
            for (int i = 0; i < hours.size(); i++) {
                items[i] = hours.get(i);
            }
            showIntentList(this, items, null, REQUEST_INIT_HOUR);
        }
    }

    @Click(R.id.setEndHour)
    public void setEndHour(){
        // Same picker as the start hour, returning under REQUEST_END_HOUR.
        if(hours != null && hours.size()>0) {
            String[] items = new String[hours.size()];
            for (int i = 0; i < hours.size(); i++) {
                items[i] = hours.get(i);
            }
            showIntentList(this, items, null, REQUEST_END_HOUR);
        }
    }

    /**
     * The id lets onStop and onDestroy cancel a request that is still running.
     */
    @Background(id="setWaitingList")
    public void setWaitingList(){
        // Returns before the progress view is shown, so no spinner is left behind.
        if(mMember == null) return;
        showProgressDialog(true);
        try {
            MultiValueMap<String, String> data = new LinkedMultiValueMap<>();
            data.add("action", serverActionSetWaitingList);
            // Type-specific ids: "Reserva" adds the service and element, "Auxiliar" adds the
            // assistant as well, and "Hotel" adds neither.
            if(sType.equalsIgnoreCase("Reserva")){
                data.add("IDServicio", sIdService);
                data.add("IDServicioElemento", sIdElementService);
            }
            if(sType.equalsIgnoreCase("Auxiliar")){
                data.add("IDServicio", sIdService);
                data.add("IDAuxiliar", sIdAssistant);
                data.add("IDServicioElemento", sIdElementService);
            }
            data.add("FechaInicio", sInitDate);
            data.add("FechaFin", sEndDate);
            data.add("Tipo", sType);
            // An employee sends the chosen member as IDSocio, if one was given, and their own id
            // as IDUsuario; anyone else sends their own id as IDSocio.
            if(mContext.getUserType().equalsIgnoreCase("Empleado")){
                if(!TextUtils.isEmpty(sIdMemberEmployee))
                data.add("IDSocio", sIdMemberEmployee);
                data.add("IDUsuario", mContext.getMemberInfo(null).idMember);
            }else{
                data.add("IDSocio", mContext.getMemberInfo(null).idMember);
            }
            // Hotel requests still send whatever hour extras they received, because those fields
            // are hidden but never cleared.
            data.add("HoraInicio", sInitHour);
            data.add("HoraFin", sEndHour);
            data.add("AceptoTerminos", "S");
            data.add("Celular", sPhone);

            // Network, timeout and server-data failures arrive as the exceptions caught below.
            ClubServerResponse response = service.sendPostAction(this, data);

            // A false status shows nothing; the only visible effect is that the progress view is
            // hidden.
            if(response.status) {

                    // Confirming the server's message returns RESULT_OK with an empty intent to
                    // the caller and closes this screen.
                    showMessageOneButton(response.message, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
                                @Override
                                public void doButtonPositive() {
                                    Intent i = new Intent();
                                    setResult(RESULT_OK, i);
                                    finish();
                                }

                                @Override
                                public void doButtonNegative() {

                                }
                            }
                    );

            }
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            // Network and timeout errors show a generic connection message, while a server data
            // error shows its own message.
            showDialogResponse(getString(R.string.conection_error));
        }
        catch(ClubServiceClient.ServerDataException e){
            showDialogResponse(e.getMessage());
        }
        // Reached after success and after the caught errors, but any other exception skips it.
        showProgressDialog(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Interrupts any running send both here and in onStop, so leaving the screen drops the
        // request.
        BackgroundExecutor.cancelAll("setWaitingList", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BackgroundExecutor.cancelAll("setWaitingList", true);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
    }

    @Override
    protected void onRestoreInstanceState(Bundle saved) {
        super.onRestoreInstanceState(saved);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // The picker returns the chosen index as a string in PARAM_ID_FOR_RESULT; for example, "2"
        // selects hours.get(2), which is shown in the matching field.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_INIT_HOUR) {
                int position = Integer.parseInt(intent.getStringExtra("PARAM_ID_FOR_RESULT"));
                sInitHour = hours.get(position);
                setInitHour.setText(sInitHour);
            }
            if (requestCode == REQUEST_END_HOUR) {
                int position = Integer.parseInt(intent.getStringExtra("PARAM_ID_FOR_RESULT"));
                sEndHour = hours.get(position);
                setEndHour.setText(sEndHour);
            }
        }
    }

}
