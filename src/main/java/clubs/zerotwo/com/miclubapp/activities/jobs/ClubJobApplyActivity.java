/*
 * Collects a job application for one vacancy and posts it, with a CV file, to the club server. The
 * caller passes the vacancy as a parcelable extra and a FOR_ME flag. init reads both after the
 * views are bound, then setupJobInfo fills the header and hides the name field when the member
 * applies for themselves. Tapping apply runs verifyData, which checks the form fields and the
 * chosen file in order, asks for confirmation and then calls setJob. setJob builds a multipart
 * form and sends it on a background thread. On a successful response the activity returns
 * RESULT_OK to its caller and closes.
 */
package clubs.zerotwo.com.miclubapp.activities.jobs;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubesActivity;
import clubs.zerotwo.com.miclubapp.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.ClubServerResponse;
import clubs.zerotwo.com.miclubapp.wrappers.jobvacancies.JobVacancy;

import com.kbeanie.multipicker.api.entity.ChosenFile;

import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EActivity(R.layout.activity_club_job_apply)

public class ClubJobApplyActivity extends ClubesActivity {

    /**
     * Extra key for the JobVacancy parcelable; the same key is reused when saving instance state.
     */
    public static final String JOB_DETAIL_PARAM = "JOB_DETAIL_PARAM";
    /**
     * Extra key for the boolean that picks applying for oneself (true, also the default when the
     * extra is missing) or recommending someone else (false).
     */
    public static final String FOR_ME = "FOR_ME";

    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    View mServiceProgressView;

    @ViewById
    EditText eName;

    @ViewById
    EditText email;

    @ViewById
    EditText phone;

    @ViewById
    TextView title1;

    @ViewById
    TextView text1;

    @ViewById
    TextView introJob;

    @ViewById
    TextView contactDataName;

    @ViewById
    TextView tFile;

    @ViewById
    TextView namemember;

    @Bean
    ClubServiceClient service;

    @StringRes(R.string.action_set_apply_job)
    String serverActionSetApplyJob;

    JobVacancy mJob;

    /**
     * Set only by setCurrentFile, and required by verifyData before anything is sent.
     */
    ChosenFile file;

    boolean bForMe;

    ClubMember mMember;

    /**
     * Copied from the form by verifyData; sName stays null when applying for oneself because that
     * branch never reads the name field.
     */
    String sName;
    String sEmail;
    String sPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void init() {

        // Points the inherited layout and progress fields at this screen's views before
        // setupClubInfo runs.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true,null);
        // mMember may be null; setJob returns without sending anything in that case.
        mMember=mContext.getMemberInfo(null);
        // The default of true means a missing extra is treated as applying for oneself.
        bForMe = getIntent().getBooleanExtra(FOR_ME, true);
        mJob = (JobVacancy) getIntent().getParcelableExtra(JOB_DETAIL_PARAM);
        // Without a vacancy, the header and intro texts keep whatever the layout defines.
        if (mJob!=null)
        setupJobInfo();
    }

    private void setupJobInfo() {
        if (!TextUtils.isEmpty(mJob.position)) {
            title1.setText(mJob.position);
        }

        // The company name is shown only when the vacancy allows publishing and the name is
        // non-empty.
        if (mJob.isAllowPubish()&&!TextUtils.isEmpty(mJob.name)) {
            text1.setText(getString(R.string.job_company_name)+mJob.name);
        }

        // For oneself, the member's stored name goes in namemember and the editable name field is
        // hidden; for someone else, the name is typed in and namemember is hidden.
        eName.setVisibility(bForMe?View.GONE:View.VISIBLE);
        String sText = bForMe?String.format(getString(R.string.intro_job_forme),mJob.name):String.format(getString(R.string.intro_job_forother),mJob.name);
        introJob.setText(sText);
        sText = bForMe?getString(R.string.data_job_forme):getString(R.string.data_job_forother);
        if (bForMe) namemember.setText(mMember.memberName); else namemember.setVisibility(View.GONE);
        contactDataName.setText(sText);

    }

    @Click(R.id.loadCurriculum)
    public void loadCurriculum() {
        loadFile();
    }

    /**
     * Callback for the picker started by loadFile; keeps the chosen file for the upload and shows
     * its display name.
     */
    @Override
    protected void setCurrentFile(ChosenFile file) {
        super.setCurrentFile(file);
        this.file = file;
        tFile.setText(getString(R.string.file_name)+file.getDisplayName());
    }

    @Click(R.id.apply)
    public void apply(){
        verifyData();
    }

    /**
     * Checks name (only for someone else), email and phone, then the file, and stops at the first
     * failure, putting the error on that field and focusing it. Example: with email and phone both
     * blank, only email gets the error. Each field's old error is cleared first, so a stale one
     * does not linger from an earlier tap.
     */
    private void verifyData(){
        if (!bForMe){
            eName.setError(null);
            sName = eName.getText().toString();
            if (TextUtils.isEmpty(sName)){
                eName.setError(getString(R.string.empty_field));
                eName.requestFocus();
                return;
            }

        }
        email.setError(null);
        sEmail = email.getText().toString();
        if (TextUtils.isEmpty(sEmail)){
            email.setError(getString(R.string.empty_field));
            email.requestFocus();
            return;
        }

        phone.setError(null);
        sPhone = phone.getText().toString();
        if (TextUtils.isEmpty(sPhone)){
            phone.setError(getString(R.string.empty_field));
            phone.requestFocus();
            return;
        }

        // A missing CV blocks the request with a dialog rather than a field error.
        if (file==null){
            showDialogResponse(getString(R.string.file_select));
            return;
        }

        // setJob runs only after the user confirms; cancelling does nothing and leaves the form
        // filled in.
        showMessageTwoButton(getString(R.string.confirm_publish_offer_job), R.string.dialog_ok, R.string.dialog_cancel, new AlertMessageDialogFragmentListener() {
            @Override
            public void doButtonPositive() {
                setJob();
            }

            @Override
            public void doButtonNegative() {

            }
        });
    }

    /**
     * Runs on a background thread under the task id "setJob"; the dialog and progress calls reach
     * the UI through the main-thread wrappers that override them.
     */
    @Background(id = "setJob")
    public void setJob() {

        // Without member info no request is made and no progress indicator is shown.
        if (mMember==null) return;
        showProgressDialog(true);
        ClubServerResponse response = null;
        try {
            MultiValueMap<String, Object> params = new LinkedMultiValueMap<String, Object>();
            String sActionParam = serverActionSetApplyJob;
            params.add("action", sActionParam);
            params.add("IDSocio", mMember.idMember);
            params.add("IDOferta", mJob.id);
            // Empty when applying for oneself, because verifyData only reads the name field in the
            // other case (a null part would stop the form with its file from being written).
            params.add("NombreRecomendado", sName != null ? sName : "");
            params.add("Telefono", sPhone);
            params.add("CorreoElectronico", sEmail);
            // "N" when applying for oneself, "S" when applying for a third party.
            params.add("ANombreTercero", (bForMe?"N":"S"));
            if (file!=null) {
                createParamFile(params, file, "Archivo");
            }
            response = service.sendPostAction(this, params);
            // A null response or a false status opens no dialog and leaves the screen open; only
            // the progress indicator is hidden below.
            if (response != null && response.status) {
                showMessageOneButton(response.message, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
                    @Override
                    public void doButtonPositive() {
                        Intent intent = getIntent();
                        // Returns the launching intent with RESULT_OK, which makes the detail
                        // screen finish as well.
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void doButtonNegative() {

                    }
                });

            }

        } catch (IOException e) {

            showDialogResponse(getString(R.string.conection_error));

        } catch (ClubServiceClient.TimeOutException e) {

            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {

            showDialogResponse(e.getMessage());
        }
        // Reached after success and after each caught exception; any other exception skips it.
        showProgressDialog(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    // Hides the progress indicator whenever any started activity returns a result.
    showProgressDialog(false);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the vacancy and the mode so onRestoreInstanceState can bring them back after the
        // activity is recreated.
        outState.putParcelable(JOB_DETAIL_PARAM,mJob);
        outState.putBoolean(FOR_ME,bForMe);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mJob = savedInstanceState.getParcelable(JOB_DETAIL_PARAM);
        // Bundle.getBoolean defaults to false when the key is absent, unlike the intent default of
        // true; the key is always written in onSaveInstanceState.
        bForMe = savedInstanceState.getBoolean(FOR_ME);

    }
}
