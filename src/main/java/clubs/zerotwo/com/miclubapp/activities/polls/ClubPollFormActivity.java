/*
 * Shows one poll or voting as a form, collects the answers and posts them to the club server. init
 * reads a ClubPollResponse and a type flag from the intent, where 0 means poll and any other value
 * means voting. It sets the title and confirmation text, and setupPoll hands the poll's fields to
 * the inherited form code for drawing. sendButton validates and asks for confirmation; for
 * geo-referenced polls it first runs ClubGeoCheckActivity_. setPoll then sends on a background
 * thread and, on success, returns RESULT_OK to the caller.
 */
package clubs.zerotwo.com.miclubapp.activities.polls;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubGeoCheckActivity_;
import clubs.zerotwo.com.miclubapp.activities.forms.ClubFormActivity;
import clubs.zerotwo.com.miclubapp.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.localnotifications.LocalNotificationManager;
import clubs.zerotwo.com.miclubapp.managers.LabelManager;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.ClubServerResponse;
import clubs.zerotwo.com.miclubapp.wrappers.poll.ClubPollResponse;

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
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EActivity(R.layout.activity_club_poll_form)
public class ClubPollFormActivity extends ClubFormActivity {

    /**
     * Intent extra keys: the poll parcel, whose key is also used for saved state, and the int that
     * selects poll (0) or voting.
     */
    final public static String POLL_DETAIL_PARAM = "POLL_DETAIL_PARAM";
    final public static String POLL_TYPE_ANSWER = "POLL_TYPE_ANSWER";

    /**
     * Request code for the geo check started in sendButton and matched in onActivityResult.
     */
    private int REQUEST_GPS_CHECK = 777;
    public static int REQUEST_FIELD = 901;

    @StringRes(R.string.server_key)
    String serverKey;
    @StringRes(R.string.action_set_poll)
    String serverActionSetPoll;
    @StringRes(R.string.action_set_voting)
    String serverActionSetVoting;


    @Bean
    ClubServiceClient service;


    @ViewById
    Button title;

    @ViewById
    View mServiceProgressView;

    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    LinearLayout parentFieldsLayout;


    ClubMember mMember;
    ClubPollResponse mPoll;
    int typePollReq = 0;
    String confirmMessage;

    @AfterViews
    void init() {
        // The inherited form code works through these base-class fields, so they are pointed at
        // this layout's views before anything is drawn.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        parentFields = parentFieldsLayout;

        setupClubInfo(true, null);


        mPoll = getIntent().getParcelableExtra(POLL_DETAIL_PARAM);
        // A missing extra yields 0, so a caller that passes no type gets the poll title, label and
        // server action.
        typePollReq = getIntent().getIntExtra(POLL_TYPE_ANSWER,0);
        confirmMessage = getString(R.string.confirm_poll_form);
        String defaultConfirmMensaje = getString(R.string.confirm_poll_form);
        LabelManager labelManager = LabelManager.getInstance();


        if(typePollReq == 0){
            mTitle.setText(getString(R.string.title_polls));
            // Labels are looked up by section name; an empty result falls back to the
            // confirm_poll_form text a few lines below.
            confirmMessage = labelManager.getStringKey(this, "Encuesta", "ConfirmMessage");
        }else {
            mTitle.setText(getString(R.string.title_votings));
            confirmMessage = labelManager.getStringKey(this, "Votacion", "ConfirmMessage");
        }

        if(TextUtils.isEmpty(confirmMessage)){
            confirmMessage = defaultConfirmMensaje;
        }


        // Member info is read once here; setupPoll closes the screen when it is null.
        mMember = mContext.getMemberInfo(null);

        setupPoll();

    }


    /**
     * Closes the activity when the poll or the member is missing; otherwise it copies the poll's
     * fields into the inherited list and draws them. It also runs after a state restore.
     */
    private void setupPoll() {
        if (mPoll == null) {
            finish();
            return;
        }

        if (mMember == null) {
            finish();
            return;
        }

        fields = (ArrayList) mPoll.fields;

        repaintFields();
    }


    @Override
    @UiThread
    public void repaintFields() {
        if (mPoll == null) return;

        super.repaintFields();

        title.setText(mPoll.name);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Progress is hidden for every result, including a cancelled geo check.
        showProgressDialog(false);

        // Only a RESULT_OK from the geo-check request whose PARAM_RESULT extra is true sends the
        // answers; any other result leaves the form open.
        if (resultCode == RESULT_OK)
            if (requestCode ==  REQUEST_GPS_CHECK){

                if (data.getBooleanExtra("PARAM_RESULT", false)) {
                    mIsStateAlreadySaved = false;
                    setPoll();
                }

            }



    }

    @Click
    public void sendButton() {

        // Nothing is sent, and no dialog shown, when checkFields(true) reports invalid input.
        if (!checkFields(true)) return;


        showMessageTwoButton(confirmMessage, R.string.dialog_ok, R.string.dialog_cancel,new AlertMessageDialogFragmentListener() {
            @Override
            public void doButtonPositive() {
                // A geo-referenced poll is sent only from onActivityResult after the location
                // check; any other poll is sent directly from the positive button.
                if(mPoll.isGeoReferenced()) {
                    Intent editGeoImage = new Intent(ClubPollFormActivity.this, ClubGeoCheckActivity_.class);
                    editGeoImage.putExtra("PARAM_GEO_OBJ", mPoll.getGeoInfo());
                    startActivityForResult(editGeoImage, REQUEST_GPS_CHECK);
                }else {
                    setPoll();
                }

            }

            @Override
            public void doButtonNegative() {
            }
        });


    }

    @Background(id = "setPoll")
    public void setPoll() {

        // Returns quietly when the member or poll is missing, before the progress indicator is
        // shown.
        if (mMember == null) return;

        if (mPoll == null) return;
        showProgressDialog(true);

        try {

            MultiValueMap<String, Object> qParams = new LinkedMultiValueMap<>();

            // Example: typePollReq 1 sends action serverActionSetVoting with IDVotacion set to
            // mPoll.id, while 0 sends serverActionSetPoll with IDEncuesta.
            if(typePollReq == 0){
                qParams.add("action", serverActionSetPoll);
            }else {
                qParams.add("action", serverActionSetVoting);
            }

            // The user-id parameter name comes from mContext, and the member is read again here
            // rather than taken from mMember.
            qParams.add(mContext.getKeyParamWSUserId(), mContext.getMemberInfo(null).idMember);

            if(typePollReq == 0){
                qParams.add("IDEncuesta", mPoll.id);
            }else {
                qParams.add("IDVotacion", mPoll.id);
            }


            // All answers travel as a single Respuestas value that the poll builds from its
            // fields.
            qParams.add("Respuestas", mPoll.getValuesForm());

            ClubServerResponse response = service.sendPostAction(this, qParams);

            // A false status throws ServerDataException, whose message is shown below.
            if (response.status) {
                // After a successful send the local notifications are fetched again before the
                // server's reply is shown.
                LocalNotificationManager.getInstance().getLocalNotifications(service, this, false);
                showMessageOneButton(response.message, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {

                    @Override
                    public void doButtonPositive() {
                        // Pressing OK returns the launching intent as RESULT_OK data and closes
                        // the form.
                        Intent intent = getIntent();
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void doButtonNegative() {
                    }

                });
            }

        } catch (IOException | ClubServiceClient.TimeOutException _e) {
            // Network failures and timeouts show the generic connection message; server errors
            // show their own text.
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException _e) {
            showDialogResponse(_e.getMessage());
        }


        // Reached after success and after each caught exception, hiding the indicator shown at the
        // start of the send.
        showProgressDialog(false);

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {


        super.onSaveInstanceState(outState);


        // Only the poll is saved; the type flag and member are re-read from the intent and context
        // when init runs again.
        outState.putParcelable(POLL_DETAIL_PARAM, mPoll);


    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The restored poll replaces the one init read from the intent, and setupPoll redraws the
        // form from it.
        mPoll = savedInstanceState.getParcelable(POLL_DETAIL_PARAM);
        setupPoll();
    }


}
