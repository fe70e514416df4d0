/*
 * Lets a user ask the club server to recover a forgotten password by email. init sets the header,
 * the email label and the hint from LabelManager once the views are bound. sendButton validates
 * the field with checkFields and only then starts sendRecoveryPassword. That method runs as a
 * background task with id "sendRecoveryPassword" and reports the outcome in a dialog. The task
 * reads sEmail, which checkFields stores, so validation has to run first. onStop and onDestroy
 * cancel the task by the same id.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.managers.LabelManager;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubServerResponse;

import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

/**
 * Recuperación de clave de usuario
 */

@EActivity(R.layout.activity_club_forget_password)
public class ClubForgetPasswordActivity extends ClubesActivity {

    @Bean
    ClubServiceClient service;

    @ViewById
    EditText emailUser;

    @ViewById
    View mServiceProgressView;

    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    ImageView logoClub;

    @ViewById
    TextView header,labelEmail;

    String sEmail;

    /**
     * Holds the last server reply; a null reply from recoverPassword is shown as a server error.
     */
    ClubServerResponse response;


    @AfterViews
    void init() {
        // The base class uses these shared fields for the club banner, logo and progress view, so
        // they are assigned before setupClubInfo runs.
        parentClubLayout = parentLayout;
        parentClubLogo = logoClub;
        mProgressView = mServiceProgressView;
        //Inicializar Banner y logo del cliente
        setupClubInfo(true,null);

        // Labels
        LabelManager labelManager = LabelManager.getInstance();
        String label = null;

        // Header Title
        label = labelManager.getStringKey(this, "RecuperarClave", "Header");
        // A label replaces the layout text only when LabelManager returns a non-empty string and
        // the view exists, so a missing key keeps the layout default.
        if (!TextUtils.isEmpty(label) && header != null)
            header.setText(label);

        // Label Correo
        label = labelManager.getStringKey(this, "RecuperarClave", "CorreoLabel");
        if (!TextUtils.isEmpty(label) && labelEmail != null)
            labelEmail.setText(label);

        // Placeholder Correo Electronico
        label = labelManager.getStringKey(this, "RecuperarClave", "CorreoPlaceholder");
        if (!TextUtils.isEmpty(label) && emailUser != null)
            emailUser.setHint(label);

    }



    @Click
    public void sendButton(){
        if (checkFields()){
            sendRecoveryPassword();
        }
    }

    /**
     * Validate form user
     * @return true if the email field is valid
     */
    public boolean checkFields(){
        View focusView = null;
        boolean cancel = false;
        // reset errors.
        emailUser.setError(null);
        // Store values at the time of the attempt.
        sEmail = emailUser.getText().toString();
        // An empty field gets invalid_field, and any text without "@" gets invalid_email; a value
        // such as "a@" passes.
        if (TextUtils.isEmpty(sEmail)){
            emailUser.setError(getString(R.string.invalid_field));
            focusView = emailUser;
            cancel = true;
        }
        else if (!sEmail.contains("@")){
            emailUser.setError(getString(R.string.invalid_email));
            focusView = emailUser;
            cancel = true;
        }

        // focusView is non-null whenever cancel is true, because both failing branches set them
        // together.
        if (cancel) {
            focusView.requestFocus();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Recuperación de clave de usuario
     */
    @Background(id = "sendRecoveryPassword")
    public void sendRecoveryPassword()  {
        showProgressDialog(true);
        try {
            // Blocking network call made off the main thread; the dialogs called below are posted
            // to the UI thread by ClubForgetPasswordActivity_.
            response = service.recoverPassword(this,sEmail);

            if (response == null){
                showDialogResponse(getString(R.string.server_error));
            }
            else {
                showDialogResponse(getString(R.string.forget_password_response)+sEmail);
            }

        }
        catch (IOException| ClubServiceClient.TimeOutException e){
            showDialogResponse(getString(R.string.conection_error));
        }
        catch (ClubServiceClient.ServerDataException e){
            // A server-side rejection carries its own message, which is shown to the user as it
            // is.
            showDialogResponse(e.getMessage());
        }
        showProgressDialog(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same id as the @Background annotation; the true flag lets a task that is
        // already running be interrupted.
        BackgroundExecutor.cancelAll("sendRecoveryPassword", true);
        System.out.print("Destroy");
    }

    @Override
    protected void onStop() {
        super.onStop();
        BackgroundExecutor.cancelAll("sendRecoveryPassword", true);
        System.out.print("Stop");
    }
}
