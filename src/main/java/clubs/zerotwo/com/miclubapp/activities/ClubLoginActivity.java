/*
 * Shows the login form, labelled from LabelManager and the club settings in mContext, and sends
 * the credentials on a worker thread. After the user enters a user and password and accepts the
 * terms, sendForm calls service.loginUser and then service.getLabelsApp. On success it routes
 * either to the password-change screen or to the main navigation. When the launching intent asks
 * for automatic login and stored member info exists, the stored credentials are sent at once
 * without checking the form. The worker task has the id "sendUserLogin", and it is cancelled when
 * the screen stops or is destroyed.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.changePassword.ChangePasswordActivity;
import clubs.zerotwo.com.miclubapp.managers.LabelManager;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;

import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

/**
 * A login screen that offers login via user/password.
 */
@EActivity(R.layout.activity_login)
public class ClubLoginActivity extends ClubesActivity {
    /**
     * A true boolean extra under this key triggers automatic login in init; the field is static
     * but not final.
     */
    public static String PARAM_AUTOMATIC_LOGIN_ACTIVITY = "PARAM_AUTOMATIC_LOGIN_ACTIVITY";
    // UI references.
    @ViewById
    EditText emailUser;
    @ViewById
    EditText passwordUser;
    @ViewById
    CheckBox checkTerms;
    @ViewById
    Button forgetPassword;
    @ViewById
    Button forgetUser;
    @ViewById
    TextView showTermsConditions;
    @ViewById
    View mServiceProgressView;
    @ViewById
    ImageView logoClub;
    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    TextView labeluser;
    @ViewById
    TextView labelPasswordDesc;


    /**
     * Filled by checkFields or by automatic login, then read by sendForm on the worker thread.
     */
    String sEmail;
    String sPassword;
    /**
     * Set by sendForm and read by showMemberCarnet to decide where to go next.
     */
    ClubMember member;

    @Bean
    ClubServiceClient service;

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @AfterViews
    void init(){
        // Hands this layout's views to the inherited fields before setupClubInfo uses them.
        parentClubLayout = parentLayout;
        parentClubLogo = logoClub;
        mProgressView = mServiceProgressView;
        LabelManager manager = LabelManager.getInstance();
        String title = manager.getStringKey(this, "Login", "Titulo");

        // The default title is kept when the label lookup returns empty.
        if(!TextUtils.isEmpty(title)){
            setTitle(title);
        }

        setupClubInfo(false, null);
        if (mContext != null) {
            String labelUser = mContext.getUserLoginLabel();
            String labelPassword = mContext.getPasswordLoginLabel();
            String labelDescUser = mContext.getLabelDescUser();
            String labelDescPassword = mContext.getLabelDescPassword();
            String labelTerms = mContext.getLabelTerms();
            if (!TextUtils.isEmpty(labelUser)) {
                emailUser.setHint(labelUser);
            }
            if (!TextUtils.isEmpty(labelPassword)) {
                passwordUser.setHint(labelPassword);
            }
            // An empty description label hides its TextView instead of leaving blank space.
            if (!TextUtils.isEmpty(labelDescUser)) {
                labeluser.setText(labelDescUser);
            } else {
                labeluser.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(labelDescPassword)) {
                labelPasswordDesc.setText(labelDescPassword);
            } else {
                labelPasswordDesc.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(labelTerms)) {
                showTermsConditions.setText(labelTerms);
            }
        }

        String forgetPasswordLabel = manager.getStringKey(this, "Login", "OlvideMiClave");
        // Whether forgetUser is shown is decided from mContext.hideForgetUserAction(), but only
        // when the forgetPassword button exists.
        if (forgetPassword != null) {
            if (!TextUtils.isEmpty(forgetPasswordLabel)) {
                forgetPassword.setText(forgetPasswordLabel);
            }
            forgetUser.setVisibility((mContext.hideForgetUserAction())?View.GONE:View.VISIBLE);
        }

        String forgetUserLabel = manager.getStringKey(this, "Login", "OlvideMiUsuario");
        if (!TextUtils.isEmpty(forgetUserLabel)) {
            if (forgetUser != null) {
                forgetUser.setText(forgetUserLabel);
            }
        }

        // This path skips checkFields, so the terms checkbox is not required for automatic login.
        if(getIntent().getBooleanExtra(PARAM_AUTOMATIC_LOGIN_ACTIVITY, false)){
            ClubMember memberInfo = mContext.getMemberInfo(null);
            if(memberInfo != null){
                sEmail = mContext.getEmailUser(this);
                sPassword = mContext.getPwdUser(this);
                sendForm();
            }
        }
    }

    @Click
    public void forgetUser(){
        String text = "";
        if (mContext != null) {
            String labelUser = mContext.getUserLoginLabel();
            String labelPassword = mContext.getPasswordLoginLabel();
            String labelForgetUser = mContext.getForgetUserMessage();
            // Text choice: a custom forget-user message first; otherwise the template filled with
            // the custom labels (user label twice, then password); otherwise the template with the
            // default hints. If mContext is null, the dialog shows empty text.
            if(!TextUtils.isEmpty(labelForgetUser)){
                text = labelForgetUser;
            } else if (!TextUtils.isEmpty(labelUser) && !TextUtils.isEmpty(labelPassword)) {
                text = String.format(getString(R.string.forget_user_text), labelUser, labelUser, labelPassword);
            }else{
                text = String.format(getString(R.string.forget_user_text), getString(R.string.login_user_hint), getString(R.string.login_user_hint), getString(R.string.login_password_hint));
            }
        }
        showMessageOneButton(text, R.string.dialog_ok, null);
    }

    @Click
    public void forgetPassword(){
        // Hides any progress indicator before leaving for the recovery screen.
        showProgressDialog(false);
        Intent intent = new Intent(this, ClubForgetPasswordActivity_.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Click
    public void sendButton() {
        if(checkFields()){
            sendForm();
        }
    }

    @Click
    public void showTermsConditions(){
        Intent i = new Intent(this, ClubTermsAndConditionsActivity_.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    /**
     * Checks the user field, then the password, then the terms, and stops at the first failure.
     * Each error is cleared first so an old message does not stay once the field is fixed.
     */
    public boolean checkFields(){
        emailUser.setError(null);
        sEmail = emailUser.getText().toString();
        if(TextUtils.isEmpty(sEmail)){
            emailUser.setError(getString(R.string.invalid_field));
            emailUser.requestFocus();
            return false;
        }
        passwordUser.setError(null);
        sPassword = passwordUser.getText().toString();

        if(TextUtils.isEmpty(sPassword)){
            passwordUser.setError(getString(R.string.invalid_field));
            passwordUser.requestFocus();
            return false;
        }

        if(!checkTerms.isChecked()){
            showToasMessage(getString(R.string.terms_conditions_warning));
            return false;
        }

        return true;
    }
    @UiThread
    public void showToasMessage(String message){
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs on a worker thread under this id, which lets onStop and onDestroy cancel it.
     */
    @Background(id = "sendUserLogin")
    public void sendForm() {
        showProgressDialog(true);
        try {
            member = service.loginUser(this, sEmail, sPassword);
            // Labels are fetched even when login returns null; its exceptions go to the same
            // handlers as the login call.
            service.getLabelsApp(this);
            // A null member with no exception is reported as a generic server error.
            if(member == null){
                showDialogResponse(getString(R.string.server_error));

            }else {
                showMemberCarnet();
            }
        } catch (IOException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            // A server data error shows the server's own message.
            showDialogResponse(e.getMessage());
        }
        // Reached after every handled exception, so the progress indicator is hidden in those
        // cases too; other exceptions skip this line.
        showProgressDialog(false);
    }


    private void showMemberCarnet(){
        if(member == null) return;

        boolean passwordNeed = member.isChangePasswordNeed();
        boolean secondPasswordNeed = member.isSecondChangePasswordNeed();
        // When the server does not require a change, the flag is recorded as done, so the check
        // below lets the member through.
        if(!passwordNeed) {
            mContext.setChangedPassword(true);
        }
        if(!secondPasswordNeed) {
            mContext.setChangedSecondPassword(true);

        }

        // Example: passwordNeed true and isChangedPassword false opens ChangePasswordActivity with
        // PARAM_CHANGE_FIRST_PWD true and PARAM_CHANGE_SECOND_PWD set to secondPasswordNeed.
        if((passwordNeed && !mContext.isChangedPassword())
                || (secondPasswordNeed && !mContext.isChangedSecondPassword())) {
            Intent i = new Intent(this, ChangePasswordActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("PARAM_CHANGE_FIRST_PWD", passwordNeed);
            i.putExtra("PARAM_CHANGE_SECOND_PWD", secondPasswordNeed);
            startActivity(i);
            // finish() removes the login screen, so Back does not return to it.
            finish();
            return;
        }

        Intent i = new Intent(this, ClubMainNavigationActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing true interrupts a login still in progress, not only queued ones. onStop does the
        // same, so leaving the screen aborts the request.
        BackgroundExecutor.cancelAll("sendUserLogin", true);
        System.out.print("Destroy");
    }

    @Override
    protected void onStop() {
        super.onStop();
        BackgroundExecutor.cancelAll("sendUserLogin", true);
        System.out.print("Stop");
    }
}
