/*
 * This is the final step of an exchange request. onCreate reads the chosen club, start date, day
 * count and members from the intent, and init shows a summary of them. The first press of
 * sendButton posts the request on a background task. A successful reply sets goHome, relabels the
 * button and offers to return to the main screen. After that, a press finishes with RESULT_OK
 * instead of sending again.
 */
package clubs.zerotwo.com.miclubapp.activities.exchanges;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.miclubapp.activities.ClubesActivity;
import clubs.zerotwo.com.miclubapp.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.ClubServerResponse;
import clubs.zerotwo.com.miclubapp.wrappers.events.ClubField;
import clubs.zerotwo.com.miclubapp.wrappers.exchanges.ClubExchange;

import java.io.IOException;
import java.util.ArrayList;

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

@EActivity(R.layout.activity_exchange_confirm)
public class ClubExchangesConfirmActivity extends ClubesActivity {

    /**
     * These intent extra keys are read in onCreate. The day count travels as a string.
     */
    public static final String PARAM_CLUB_SELECTED = "PARAM_CLUB_SELECTED";
    public static final String PARAM_MEMBERS_SELECTED = "PARAM_MEMBERS_SELECTED";
    public static final String PARAM_DAY_SELECTED = "PARAM_DAY_SELECTED";
    public static final String PARAM_DATE_SELECTED = "PARAM_DATE_SELECTED";

    @ViewById
    Button sendButton;
    ClubExchange clubSelected;
    ArrayList<ClubMember> selectedUsers;
    String dateSelected;
    String daysSelected;
    /**
     * goHome is false until the server confirms. It switches sendButton from sending to finishing.
     */
    boolean goHome;

    @ViewById
    TextViewSFUIDisplayThin textView;

    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    View mServiceProgressView;
    @StringRes(R.string.action_set_exchanges)
    String serverSetExchange;
    @Bean
    ClubServiceClient service;
    @StringRes(R.string.server_key)
    String serverKey;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These values are read from the intent and used by both setupInfo and setExchange.
        clubSelected = getIntent().getParcelableExtra(PARAM_CLUB_SELECTED);
        dateSelected = getIntent().getStringExtra(PARAM_DATE_SELECTED);
        daysSelected = getIntent().getStringExtra(PARAM_DAY_SELECTED);
        selectedUsers = getIntent().getParcelableArrayListExtra(PARAM_MEMBERS_SELECTED);
    }



    @AfterViews
    void init() {
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true,null);
        setupInfo();
    }


    private void setupInfo() {

        // Each member adds its name, its type label and a blank line. For example, two members
        // give four text lines separated by blank lines.
        String users = "";
        if(selectedUsers!=null) {
            for (ClubMember mMember : selectedUsers) {
                users += mMember.memberName + "\n" + mMember.labelMemberType +"\n\n";
            }
        }

        // A null or non-numeric day count leaves days at 0, so the end date is computed with an
        // offset of -1.
        int days = 0;
        try {
            days = Integer.parseInt(daysSelected);

        } catch (Exception ignored) {
        }


        String fields = "";

        // Each form field is rendered as "name:value" on its own line.
        if(clubSelected.fields!=null) {
            for (ClubField field: clubSelected.fields) {
                fields += field.name +":"+field.valueSelected+"\n";
            }
        }
        // Summary: members, club, start date, last day of the stay and form values
        textView.setText(String.format(getString(R.string.exchanges_final_text),users,clubSelected.name,dateSelected,addDayToDate(dateSelected,(days-1)),fields));


    }

    /**
     * The first press sends the request. After a successful reply the same button hands RESULT_OK
     * back with the original intent.
     */
    @Click
    public void sendButton() {

        if(goHome) {
            setResult(RESULT_OK, getIntent());
            finish();
        } else {
            setExchange();
        }
    }


    /**
     * The request runs on a background task with id "setExchange", which onStop and onDestroy
     * cancel.
     */
    @Background(id = "setExchange")
    public void setExchange() {

        // Without a club or start date, the method returns before the progress view is shown and
        // sends nothing.
        if(clubSelected==null) return;
        if(TextUtils.isEmpty(dateSelected)) return;

        showProgressDialog(true);

        MultiValueMap<String, Object> params = new LinkedMultiValueMap<String, Object>();
        params.add("action",serverSetExchange);
        params.add("IDSocio",mContext.getMemberInfo(null).idMember);

        // The beneficiaries are built as a JSON array by string concatenation. For example,
        // members with ids A and B give "[A,B]", and an empty list gives "[]". The single-member
        // branch produces the same text as the loop.
        String beneficiaries = "[";

        if(selectedUsers.size()>0) {
            if(selectedUsers.size()==1) {
                beneficiaries+=selectedUsers.get(0).getJsonFormatExchangeId();
            } else {
                for (int i = 0; i < selectedUsers.size(); i++) {
                    beneficiaries +=  selectedUsers.get(i).getJsonFormatExchangeId();
                    if(i!=selectedUsers.size()-1) {
                        beneficiaries+=",";
                    }
                }
            }
        }
        beneficiaries += "]";

        // These parameter names are the keys the server action reads.
        params.add("IDListaClubes",clubSelected.id);
        params.add("FechaInicio",dateSelected);
        params.add("CantidadDias",daysSelected);
        params.add("Beneficiarios",beneficiaries);


        params.add("ValoresFormulario",clubSelected.getValuesForm());


        try {
            // Only a response with a true status leads to the success dialog. A false status shows
            // nothing further.
            ClubServerResponse response = service.sendPostAction(this, params);
            if (response != null && response.status) {
                showMessageGoHome(response.message);
            }

        } catch (IOException | ClubServiceClient.TimeOutException e) {
            // Network and timeout failures show a generic connection error, while server data
            // errors show the server's own message.
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }

        // The progress view is hidden after every path that got this far, whether the request
        // succeeded or failed.
        showProgressDialog(false);
    }

    /**
     * Runs on the main thread because it touches the button. The dialog's OK clears the task back
     * to the main navigation and asks it to open the user's exchanges.
     */
    @UiThread
    public void showMessageGoHome(String message) {
        goHome = true;
        sendButton.setText(getString(R.string.final_exchange_button));

        showMessageOneButton(message, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
            @Override
            public void doButtonPositive() {
                Intent mainActivity = new Intent(ClubExchangesConfirmActivity.this, ClubMainNavigationActivity.class);
                mainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mainActivity.putExtra(ClubMainNavigationActivity.PARAM_LAUNCH_ACTIVITY, ClubMainNavigationActivity.MY_EXCHANGES_LAUNCH_ACTIVITY);
                startActivity(mainActivity);
                finish();
            }

            @Override
            public void doButtonNegative() {

            }
        });
    }




    /**
     * Cancels, with interruption, any pending setExchange task, so no request outlives the screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        BackgroundExecutor.cancelAll("setExchange", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BackgroundExecutor.cancelAll("setExchange", true);
    }
}
