/*
 * Shows a form for publishing a new job offer or editing one passed in the intent. After the views
 * are bound it loads the job configuration (industries and contract types) from the app context or
 * the server on a background thread. When that finishes it fills the form from the offer. Industry
 * and contract type are picked from a list screen whose selected position comes back through
 * onActivityResult, and dates come from a picker. Register validates the fields in a fixed order,
 * asks for confirmation and posts the form. A successful reply ends with RESULT_OK. The config,
 * the two option lists, the selections, the date strings and bEdition are shared across these
 * steps.
 */
package clubs.zerotwo.com.miclubapp.activities.jobs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubesActivity;
import clubs.zerotwo.com.miclubapp.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.dialogs.DateDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.ClubServerResponse;
import clubs.zerotwo.com.miclubapp.wrappers.jobvacancies.JobVacancy;
import clubs.zerotwo.com.miclubapp.wrappers.jobvacancies.JobVacancyConfig;
import clubs.zerotwo.com.miclubapp.wrappers.jobvacancies.JobValue;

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
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EActivity(R.layout.activity_club_job_publish)
public class ClubJobPublishActivity extends ClubesActivity {

    /**
     * Key for the offer parcel, used both as the intent extra and as the saved-state entry.
     */
    public static final String JOB_OFFER="JOB_OFFER";
    /**
     * Request codes that let onActivityResult tell which list a returned position belongs to.
     */
    private static final int REQUEST_INDUSTRIES=1;
    private static final int REQUEST_CONTRACT_TYPES=2;
    @ViewById
    ScrollView mainScroll;
    @ViewById
    View mServiceProgressView;
    @ViewById
    EditText eName;
    @ViewById
    CheckBox publishCompany;
    @ViewById
    EditText position;
    @ViewById
    EditText positionName;
    @ViewById
    EditText eDescription;
    @ViewById
    EditText eComments;
    @ViewById
    EditText setIndustry;
    @ViewById
    EditText setContractType;
    @ViewById
    EditText city;
    @ViewById
    EditText email;
    @ViewById
    EditText setInitDate;
    @ViewById
    EditText setEndDate;
    @ViewById
    Button register;
    @ViewById
    RelativeLayout parentLayout;

    @Bean
    ClubServiceClient service;

    /**
     * Filled from config by the finders and click handlers, not at load time; onActivityResult
     * indexes into them with the position the list screen returns.
     */
    List<JobValue>industries;
    List<JobValue>contractTypes;
    ClubMember mMember;
    JobVacancy mJob;
    JobVacancyConfig config;

    JobValue industrySelected;
    JobValue contractTypeSelected;

    String sName;
    String sDescription;
    String sComment;
    String sInitDate;
    String sEndDate;

    String sCity;
    String sEmail;
    String sPositionName;
    String sPosition;

    /**
     * Set to true only when an offer was supplied; setJob uses it to choose the update action and
     * to send the offer's ids.
     */
    boolean bEdition;
    @StringRes(R.string.action_set_job)
    String serverActionSetJob;

    @StringRes(R.string.action_update_job)
    String serverActionUpdateJob;

    @Override
    protected void onCreate(Bundle savedInstance){
        super.onCreate(savedInstance);
    }

    @AfterViews
    void init(){
        parentClubLayout=parentLayout;
        mProgressView=mServiceProgressView;
        setupClubInfo(true,null);
        mMember=mContext.getMemberInfo(null);
        mJob = getIntent().getParcelableExtra(JOB_OFFER);

        getConfig();
    }
    @UiThread
    public void setupJobInformation() {
        if(mJob==null){
            bEdition=false;
            return;
        }
        register.setText(getString(R.string.update_offer));
        bEdition=true;
        eName.setText(mJob.name);
        publishCompany.setChecked(mJob.isAllowPubish());

        position.setText(mJob.position);
        city.setText(mJob.city);

        positionName.setText(mJob.positionName);

        email.setText(mJob.email);

        sInitDate=mJob.initDate;
        setInitDate.setText(mJob.initDate);
        sEndDate=mJob.endDate;
        setEndDate.setText(mJob.endDate);

        industrySelected=findIndustryName(mJob.industry);
        if(industrySelected!=null)
            setIndustry.setText(industrySelected.value);

        contractTypeSelected=findContractName(mJob.contractType);
        if(contractTypeSelected!=null)
            setContractType.setText(contractTypeSelected.value);

        eDescription.setText(mJob.description);
        eComments.setText(mJob.comment);

    }

    /**
     * Linear search by exact, case-sensitive match on JobValue.value. Returns null for an empty
     * name, a missing config or list, or no match, and refreshes contractTypes as a side effect.
     */
    private JobValue findContractName(String sContractName) {
        if(TextUtils.isEmpty(sContractName))
            return null;

        if(config==null)
            return null;

        contractTypes=config.contractType;
        if(contractTypes==null)
            return null;

        for(JobValue contract:contractTypes){
            if(sContractName.equals(contract.value)){
                return contract;
            }
        }
        return null;
    }

    /**
     * Same search as findContractName, over config.industries, also refreshing industries.
     */
    private JobValue findIndustryName(String sIndustryName) {
        if(TextUtils.isEmpty(sIndustryName))
            return null;

        if(config==null)
            return null;

        industries=config.industries;
        if(industries==null)
            return null;

        for(JobValue industry:industries){
            if(sIndustryName.equals(industry.value)){
                return industry;
            }
        }
        return null;
    }

    @Click(R.id.setIndustry)
    public void setIndustry(){
        if(config==null)
            return;

        industries=config.industries;
        if(industries==null)
            return;

        showIndustries();
    }
    @Click(R.id.setContractType)
    public void setContractType(){
        if(config==null)
            return;

        contractTypes=config.contractType;
        if(contractTypes==null)
            return;

        showContractTypes();
    }

    @Click(R.id.setInitDate)
    public void setInitDate(){
        showTimePickerDialogWithBeforeAllow(new DateDialogFragmentListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                sInitDate=getStringDateFormat(year,month,day);
                setInitDate.setText(sInitDate);

                sEndDate=addDayToDate(sInitDate,1);
                setEndDate.setText(sEndDate);
            }
        },getDateFromString(sInitDate));

    }

    @Click(R.id.setEndDate)
    public void setEndDate(){
        showTimePickerDialogWithBeforeAllow(new DateDialogFragmentListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                sEndDate=getStringDateFormat(year,month,day);
                setEndDate.setText(sEndDate);
            }
        },getDateFromString(sEndDate));
    }
    @Background(id = "getConfig")
    public void getConfig(){
        config=mContext.getJobConfig();
        if(config==null) {
            showProgressDialog(true);
            try {
                config = service.getJobObjConfiguration(this,mMember.idMember);
                mContext.setJobConfig(config);
            } catch (IllegalStateException e) {
               e.printStackTrace();
            } catch (IOException | ClubServiceClient.TimeOutException e) {
                showDialogResponse(getString(R.string.conection_error));
            } catch (ClubServiceClient.ServerDataException e) {
                showDialogResponse(e.getMessage());
            }
        }
        setupJobInformation();
        showProgressDialog(false);
    }

    @UiThread
    public void showIndustries(){
        // Labels are built in list order so the position returned later maps back to the same
        // JobValue.
        String []items=new String[industries.size()];
        for(int i=0;i<industries.size();i++){
            items[i]=industries.get(i).value;
        }
        showIntentList(this, items,null, REQUEST_INDUSTRIES);
    }
    @UiThread
    public void showContractTypes(){
        String []items=new String[contractTypes.size()];
        for(int i=0;i<contractTypes.size();i++){
            items[i]=contractTypes.get(i).value;
        }
        showIntentList(this, items,null, REQUEST_CONTRACT_TYPES);
    }
    @Click(R.id.register)
    public void register(){
        verifyData();
    }

    /**
     * Checks stop at the first failure, which sets that field's error and focus. The dates,
     * industry and contract type are picked rather than typed, so their failures show a dialog
     * instead. Comments are read but not required.
     */
    private void verifyData() {

        eName.setError(null);
        sName=eName.getText().toString();
        if(TextUtils.isEmpty(sName)){
            eName.setError(getString(R.string.empty_field));
            eName.requestFocus();
            return;
        }
        position.setError(null);
        sPosition=position.getText().toString();
        if(TextUtils.isEmpty(sPosition)){
            position.setError(getString(R.string.empty_field));
            position.requestFocus();
            return;
        }
        city.setError(null);
        sCity=city.getText().toString();
        if(TextUtils.isEmpty(sCity)){
            city.setError(getString(R.string.empty_field));
            city.requestFocus();
            return;
        }

        positionName.setError(null);
        sPositionName=positionName.getText().toString();
        if(TextUtils.isEmpty(sPositionName)){
            positionName.setError(getString(R.string.empty_field));
            positionName.requestFocus();
            return;
        }
        email.setError(null);
        sEmail=email.getText().toString();
        if(TextUtils.isEmpty(sEmail)){
            email.setError(getString(R.string.empty_field));
            email.requestFocus();
            return;
        }

        if(TextUtils.isEmpty(sInitDate)){
            showDialogResponse(getString(R.string.must_select_init_date));
            return;
        }
        if(TextUtils.isEmpty(sEndDate)){
            showDialogResponse(getString(R.string.must_select_end_date));
            return;
        }

        if(industrySelected==null){
            showDialogResponse(getString(R.string.select_industry));
            return;
        }
        if(contractTypeSelected==null){
            showDialogResponse(getString(R.string.select_contract_type));
            return;
        }

        eDescription.setError(null);
        sDescription=eDescription.getText().toString();
        if(TextUtils.isEmpty(sDescription)){
            eDescription.setError(getString(R.string.empty_field));
            eDescription.requestFocus();
            return;
        }
        sComment=eComments.getText().toString();
        // The upload runs only on the positive button; cancel leaves the form as it is.
        showMessageTwoButton(getString(R.string.confirm_publish_job), R.string.dialog_ok, R.string.dialog_cancel, new AlertMessageDialogFragmentListener() {
            @Override
            public void doButtonPositive() {
                setJob();
            }

            @Override
            public void doButtonNegative() {
            }
        });

    }
    @Background(id = "setJob")
    public void setJob(){
        if(mMember==null)
            return;

        showProgressDialog(true);
        try {
            MultiValueMap<String, String> data = new LinkedMultiValueMap<>();
            if(bEdition) {
                data.add("action",serverActionUpdateJob);
                if(mJob!=null) {
                    data.add("IDOferta",mJob.id);
                    data.add("IDEstadoOferta",mJob.idStatus);
                }
            }else
                data.add("action",serverActionSetJob);

            data.add("IDSocio", mMember.idMember);
            data.add("IDIndustria", industrySelected.id);
            data.add("TipoContrato", contractTypeSelected.value);
            data.add("NombreEmpresa", sName);
            data.add("PublicarEmpresa", publishCompany.isChecked()?"S":"N");
            data.add("Cargo", sPosition);
            data.add("Ciudad", sCity);
            data.add("NombreEncargado", sPositionName);
            data.add("CorreoContacto", sEmail);
            data.add("DescripcionCargo", sDescription);
            data.add("ComentarioAdicional", sComment);

            data.add("FechaInicio", sInitDate);
            data.add("FechaFin", sEndDate);

            ClubServerResponse response = service.sendPostAction(this,data);
            // Only a reply with status true shows its message; pressing OK returns the launching
            // intent with RESULT_OK and closes the screen.
            if (response != null && response.status) {
                showMessageOneButton(response.message, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
                    @Override
                    public void doButtonPositive() {
                        Intent returnIntent = getIntent();
                        setResult(Activity.RESULT_OK,returnIntent);
                        finish();
                    }

                    @Override
                    public void doButtonNegative() {

                    }
                });
            }
        } catch (IOException | ClubServiceClient.TimeOutException  e) {
           showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        // Reached after success and after the caught errors alike, so progress is hidden in both
        // cases.
        showProgressDialog(false);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        showProgressDialog(false);

        if (resultCode == RESULT_OK) {

            if(requestCode == REQUEST_INDUSTRIES){
                if(industries==null){
                    return;
                }
                int id=Integer.parseInt(data.getStringExtra("PARAM_ID_FOR_RESULT"));
                industrySelected =industries.get(id);
                setIndustry.setText(industrySelected.value);
            }
            if(requestCode == REQUEST_CONTRACT_TYPES){
                int id=Integer.parseInt(data.getStringExtra("PARAM_ID_FOR_RESULT"));
                if(contractTypes==null){
                    return;
                }
                contractTypeSelected =contractTypes.get(id);
                setContractType.setText(contractTypeSelected.value);
            }
        }
    }
    @Override
    protected void onDestroy(){
        super.onDestroy();
    }
    @Override
    protected void onStop(){
        super.onStop();
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    protected void onSaveInstanceState(Bundle outState){
        // Save the current job offer into the provided bundle
        outState.putParcelable(JOB_OFFER, mJob);
        // Always call the superclass so it can save the view hierarchy state
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onRestoreInstanceState runs after onCreate, so the saved offer replaces the one init
        // read from the intent.
        mJob = savedInstanceState.getParcelable(JOB_OFFER);
    }
}
