/*
 * Shows one job vacancy and lets the member apply or recommend someone; for vacancies in state "2"
 * it instead offers editing and lists the applications. init reads the vacancy extra after the
 * views are bound, and setupJobInfo fills the text fields and picks the buttons by idState. Each
 * application row opens its CV link with an ACTION_VIEW intent. The apply buttons start the apply
 * screen and the edit button starts the publish screen, both for a result. RESULT_OK from either
 * finishes this screen with RESULT_OK, adding APPLY_JOB in the apply case.
 */
package clubs.zerotwo.com.miclubapp.activities.jobs;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubesActivity;
import clubs.zerotwo.com.miclubapp.wrappers.jobvacancies.JobApplications;
import clubs.zerotwo.com.miclubapp.wrappers.jobvacancies.JobVacancy;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_club_job_detail)

public class ClubJobDetailActivity extends ClubesActivity {

    public static final String JOB_DETAIL_PARAM = "JOB_DETAIL_PARAM";
    /**
     * Put on the returned intent when an application was sent, so the caller can tell it apart
     * from an edit.
     */
    public static final String APPLY_JOB = "APPLY_JOB";
    public static final String CURRENT_FILE = "CURRENT_FILE";
    /**
     * Request codes that tell edit results from apply results in onActivityResult.
     */
    private static final int REQUEST_EDIT = 178;
    private static final int INTENT_APPLY = 177;

    @ViewById
    ViewGroup parentLayout;

    @ViewById
    View mServiceProgressView;

    @ViewById
    TextView title1;

    @ViewById
    TextView text1;

    @ViewById
    TextView text2;

    @ViewById
    TextView text3;

    @ViewById
    TextView text4;

    @ViewById
    LinearLayout parentApplicants;

    @ViewById
    TextView textJobApplicants;

    @ViewById
    Button applyForMe;

    @ViewById
    Button applyForOther;

    @ViewById
    Button edit;

    @ViewById
    TextView status;

    JobVacancy mJob;

    /**
     * CV URL of the application whose button was tapped last; saved with the instance state.
     */
    String currentFile;

    @AfterViews
    public void init() {

        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true,null);
        mJob = (JobVacancy) getIntent().getParcelableExtra(JOB_DETAIL_PARAM);
        if (mJob!=null)
        setupJobInfo();
    }

    private void setupJobInfo() {
        // Hidden at first; only paintApplicants shows it again.
        textJobApplicants.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(mJob.position)) {
            title1.setText(mJob.position);
        }

        if (mJob.isAllowPubish()&&!TextUtils.isEmpty(mJob.name)) {
            text1.setText(getString(R.string.job_company_name)+mJob.name);
        }

        if (!TextUtils.isEmpty(mJob.initDate)) {
            text2.setText(getString(R.string.publish_date) + mJob.initDate);
        }

        if (!TextUtils.isEmpty(mJob.description)) {
            text3.setText(mJob.description);
        }

        if (!TextUtils.isEmpty(mJob.comment)) {
            text4.setText(mJob.comment);
        }

        // State "2" shows the status, the edit button and the applicants; state "3" only hides the
        // apply buttons; any other value, or none, keeps the layout defaults.
        if (!TextUtils.isEmpty(mJob.idState)) {
            if (mJob.idState.equals("2")){

                if (!TextUtils.isEmpty(mJob.status)) {
                    status.setVisibility(View.VISIBLE);
                    status.setText(getString(R.string.status)+":"+mJob.status);
                }
                edit.setVisibility(View.VISIBLE);
                paintApplicants();
            }else if (mJob.idState.equals("3")){
                setNotApplicantButtons();
            }
        }

    }

    @UiThread
    public void paintApplicants(){

        setNotApplicantButtons();
        textJobApplicants.setVisibility(View.VISIBLE);
        parentApplicants.removeAllViews();
        View v;
        if (mJob.applications!=null)
        for (int i = 0; i < mJob.applications.size(); i++) {
            v = createView(mJob.applications.get(i));
            if (v!=null)
                parentApplicants.addView(v);
        }

    }

    private void setNotApplicantButtons() {
        applyForMe.setVisibility(View.GONE);
        applyForOther.setVisibility(View.GONE);
        textJobApplicants.setVisibility(View.GONE);
    }

    /**
     * Builds one row for an application, with the email, phone and date each prefixed by its label
     * and a colon, and a button that opens the CV.
     */
    private View createView(final JobApplications jobApplication){
        View view = getLayoutInflater().inflate(R.layout.item_offer_cell,null);

        RelativeLayout mainLayout = (RelativeLayout) view;
        setColor(mainLayout);

        TextView title = (TextView) mainLayout.findViewById(R.id.title1);
        // With a name, the first line is that name, then a line break, the recommended_for label
        // and the member; without one, only the member is shown.
        String sText = !TextUtils.isEmpty(jobApplication.name)?jobApplication.name+"\n"+getString(R.string.recommended_for)+":"+jobApplication.member:jobApplication.member;
        title.setText(sText);

        title = (TextView) mainLayout.findViewById(R.id.title2);
        sText = getString(R.string.email) + ":" + jobApplication.email;
        title.setText(sText);

        title = (TextView) mainLayout.findViewById(R.id.title3);
        sText = getString(R.string.phone) + ":" + jobApplication.phone;
        title.setText(sText);

        title = (TextView) mainLayout.findViewById(R.id.title4);
        sText = getString(R.string.date) + ":" + jobApplication.date;
        title.setText(sText);

        View mButton = (View) mainLayout.findViewById(R.id.button1);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentFile = jobApplication.file;
                // An empty link shows a dialog instead of trying to open anything.
                if (TextUtils.isEmpty(currentFile)){
                    showDialogResponse(getString(R.string.not_curriculum));
                    return;
                }
                // Opens the CV link with any app that can view the URI; nothing opens if no app
                // handles it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(currentFile));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No app can open this URL.
                }

            }
        });

        return view;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the vacancy and the last CV link so a recreated screen still has them.
        outState.putParcelable(JOB_DETAIL_PARAM,mJob);
        outState.putString(CURRENT_FILE,currentFile);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after init has already set mJob from the intent extras, and does not redraw the
        // views.
        mJob = savedInstanceState.getParcelable(JOB_DETAIL_PARAM);
        currentFile = savedInstanceState.getString(CURRENT_FILE);
    }

    @Click
    public void applyForMe(){
        // Both apply buttons start the same screen; only the FOR_ME value differs.
        Intent intent = new Intent(this,ClubJobApplyActivity_.class);
        intent.putExtra(ClubJobApplyActivity.JOB_DETAIL_PARAM,mJob);
        intent.putExtra(ClubJobApplyActivity.FOR_ME,true);
        startActivityForResult(intent,INTENT_APPLY);

    }

    @Click
    public void applyForOther(){
        Intent intent = new Intent(this,ClubJobApplyActivity_.class);
        intent.putExtra(ClubJobApplyActivity.JOB_DETAIL_PARAM,mJob);
        intent.putExtra(ClubJobApplyActivity.FOR_ME,false);
        startActivityForResult(intent,INTENT_APPLY);
    }

    @Click
    public void edit(){
        Intent intent = new Intent(this,ClubJobPublishActivity_.class);
        // The publish screen gets the vacancy under "JOB_OFFER" and is started with REQUEST_EDIT.
        intent.putExtra("JOB_OFFER",mJob);
        startActivityForResult(intent,REQUEST_EDIT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancelled apply or edit, keeps this screen open.
        if (resultCode==RESULT_OK){
            if (requestCode==INTENT_APPLY) {
                // Returns the launching intent itself, with APPLY_JOB added, so the caller sees
                // that an application was sent.
                Intent intent = getIntent();
                intent.putExtra(APPLY_JOB, true);
                setResult(RESULT_OK, intent);
                finish();
            }
            if (requestCode==REQUEST_EDIT){
                Intent intent = getIntent();
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }
}
