/*
 * Shows a form for one working-tool item taken from the launching intent, validates it, asks for
 * confirmation and submits the answers to the server. init runs once the views are bound: it hands
 * its layouts to the inherited form fields, loads the item and the member, picks the confirmation
 * text and calls setupPoll. setupPoll assigns the item's fields to the inherited list and repaints
 * them. sendButton gates on checkFields and a two-button dialog before calling setWorkingTool,
 * which on success returns RESULT_OK to the caller. The item is also saved to and restored from
 * instance state under the same key.
 */
package clubs.zerotwo.com.miclubapp.activities.workingTools;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.forms.ClubFormActivity;
import clubs.zerotwo.com.miclubapp.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.localnotifications.LocalNotificationManager;
import clubs.zerotwo.com.miclubapp.managers.LabelManager;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.ClubServerResponse;
import clubs.zerotwo.com.miclubapp.wrappers.workingTools.ClubWorkingToolResponse;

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
public class ClubWorkingToolFormActivity extends ClubFormActivity {

    /**
     * Key used both for the intent extra read in init and for the saved instance state, so a
     * caller must put the item under this name.
     */
    public static final String WORKING_DETAIL_PARAM = "WORKING_DETAIL_PARAM";

    @ViewById
    Button title;

    /**
     * Text of the confirmation dialog. It defaults to the poll-form string and is replaced when
     * the label lookup returns non-empty text.
     */
    String confirmMessage;

    /**
     * Club Service handler
     */
    @Bean
    ClubServiceClient service;

    @ViewById
    View mServiceProgressView;

    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    LinearLayout parentFieldsLayout;

    @AfterViews
    void init(){
        // Hands the bound views to the inherited fields before setupPoll repaints the form.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        parentFields = parentFieldsLayout;
        setupClubInfo(true, null);
        mWorkingTool = getIntent().getParcelableExtra(WORKING_DETAIL_PARAM);
        mMember = mContext.getMemberInfo(null);
        confirmMessage = getString(R.string.confirm_poll_form);

        // A non-empty label stored under "Dotacion"/"ConfirmMessage" overrides the default; a null
        // or empty result keeps it.
        String messageLabel = LabelManager.getInstance().getStringKey(this, "Dotacion", "ConfirmMessage");
        if(!TextUtils.isEmpty(messageLabel)){
            confirmMessage = messageLabel;
        }

        setupPoll();
    }

    private void setupPoll(){
        // Without an item there is nothing to render, so the activity closes and no fields are
        // drawn.
        if(mWorkingTool == null){
            finish();
            return;
        }

        if(mMember == null){
            finish();
        }

        // The raw cast assigns the item's own field list, not a copy, to the inherited fields
        // list.
        fields = (ArrayList) mWorkingTool.fields;
        repaintFields();
    }

    /**
     * Working tool being filled in
     */
    ClubWorkingToolResponse mWorkingTool;

    /**
     * Logged-in member
     */
    ClubMember mMember;

    @Override
    @UiThread
    public void repaintFields(){
        if(mWorkingTool==null){
            return;
        }

        // The title button shows the item name before the base class draws the fields.
        title.setText(mWorkingTool.name);

        super.repaintFields();
    }

    @Click
    public void sendButton(){
        // checkFields(true) must pass before the confirmation dialog opens. The negative button
        // does nothing, which leaves the form as it was.
        if(checkFields(true)){

            showMessageTwoButton(confirmMessage, R.string.dialog_ok, R.string.dialog_cancel,
                    new AlertMessageDialogFragmentListener() {
                        @Override
                        public void doButtonPositive() {
                            setWorkingTool();
                        }
                        @Override
                        public void doButtonNegative() {

                        }
                    });
        }
    }

    @Background(id = "setWorkingTool")
    public void setWorkingTool() {

        if (mMember == null) {
            return;
        }

        if (mWorkingTool == null) {
            return;
        }

        showProgressDialog(true);

        try {

            MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
            // Sends the action name from the string resource, the member id under a key supplied
            // by mContext, the item id and its collected answers.
            params.add("action", serverActionSetWorkingTool);
            params.add(mContext.getKeyParamWSUserId(), mContext.getMemberInfo(null).idMember);
            params.add("IDDotacion", mWorkingTool.id);
            params.add("Respuestas", mWorkingTool.getValuesForm());

            ClubServerResponse result = service.sendPostAction(this, params);

            // On success, local notifications are refreshed and the server's message is shown;
            // pressing OK returns RESULT_OK with the launching intent and closes the activity.
            // When status is false, nothing is shown beyond hiding the progress view.
            if (result.status) {
                LocalNotificationManager.getInstance().getLocalNotifications(service, this, false);
                showMessageOneButton(result.message, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
                    @Override
                    public void doButtonPositive() {
                        Intent intent = getIntent();
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void doButtonNegative() {

                    }
                });
            }

        } catch (IOException | ClubServiceClient.TimeOutException e) {
            // Network errors and timeouts show a generic connection message, and server data
            // errors show the exception's own message. In every one of these cases, execution
            // continues on to hide the progress view.
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }

        showProgressDialog(false);
    }
    @StringRes(R.string.action_set_working_tool)
    String serverActionSetWorkingTool;

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putParcelable(WORKING_DETAIL_PARAM, mWorkingTool);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Re-reading the saved item and calling setupPoll redraws the form after the activity is
        // recreated.
        mWorkingTool = savedInstanceState.getParcelable(WORKING_DETAIL_PARAM);
        setupPoll();
    }
}
