/*
 * init hands the layout's root and progress views to the base screen's fields, reads the id and
 * starts getClassified in the background. That call queries the server and then calls
 * setClassifiedData, which runs on the UI thread. A question follows the same path: sendQuestion
 * checks the field on the UI thread, setQuestion posts it in the background, and questionSent
 * clears the field once the server accepts it. The classified field is written on the background
 * thread and read on the UI thread.
 */
package clubs.zerotwo.com.miclubapp.activities.classifieds;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubesActivity;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.ClubServerResponse;
import clubs.zerotwo.com.miclubapp.wrappers.classifieds.Classified;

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

/**
 * One classified, opened from the classifieds list with its id (PARAM_CLASSIFIED): its data, read
 * again from the server, and a field to ask its owner a question.
 */
@EActivity(R.layout.activity_club_classified_detail)
public class ClubClassifiedDetailActivity extends ClubesActivity {

    public static final String PARAM_CLASSIFIED = "PARAM_CLASSIFIED";

    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    View mServiceProgressView;
    @ViewById
    TextView title1, title2, title3, phone, email;
    @ViewById
    EditText eQuestion;

    @Bean
    ClubServiceClient service;
    @StringRes(R.string.action_set_classified_question)
    String serverActionSetQuestion;

    String idClassified;
    Classified classified;

    @AfterViews
    void init() {
        // Set first, so the base screen's fields name this layout's views before setupClubInfo
        // runs and before any progress view is shown.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true, null);

        idClassified = getIntent().getStringExtra(PARAM_CLASSIFIED);
        getClassified();
    }

    @Background(id = "getClassified")
    public void getClassified() {
        showProgressDialog(true);
        try {
            // Only the third argument is filled, so the list request serves as a lookup by id. The
            // first result is taken as this classified.
            List<Classified> found = service.getClassifieds(this, "", "", idClassified, "");
            // When nothing is found, or any caught error occurs, classified stays null. The dialog
            // explains why, and setClassifiedData then only hides the progress view.
            if (found == null || found.size() == 0) {
                showDialogResponse(getString(R.string.server_not_found));
            } else {
                classified = found.get(0);
            }
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        // Runs after every outcome, failures included, because it is also what hides the progress
        // view.
        setClassifiedData();
    }

    @UiThread
    public void setClassifiedData() {
        showProgressDialog(false);
        if (classified == null) return;

        title1.setText(classified.name);
        title2.setText(classified.value);
        title3.setText(classified.description);
        phone.setText(classified.phone);
        email.setText(classified.email);
    }

    @Click
    public void sendQuestion() {
        // Clears an earlier error, so a valid question no longer shows the old mark.
        eQuestion.setError(null);
        String question = eQuestion.getText().toString();
        if (TextUtils.isEmpty(question)) {
            eQuestion.setError(getString(R.string.empty_field));
            return;
        }
        setQuestion(question);
    }

    @Background(id = "setQuestion")
    public void setQuestion(String question) {
        // Without member info there is no sender id, so nothing is posted and no progress view
        // appears.
        ClubMember member = mContext.getMemberInfo(null);
        if (member == null) return;
        showProgressDialog(true);
        try {
            MultiValueMap<String, Object> map = new LinkedMultiValueMap<String, Object>();
            map.add("action", serverActionSetQuestion);
            map.add("IDSocio", member.idMember);
            map.add("IDClasificado", idClassified);
            map.add("Pregunta", question);
            ClubServerResponse response = service.sendPostAction(this, map);
            // A response with status false shows nothing here, and the field keeps its text so the
            // member can send it again.
            if (response != null && response.status) {
                questionSent(response.message);
            }
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        // Reached after success and after either caught failure, so the progress view shown above
        // is hidden in those cases.
        showProgressDialog(false);
    }

    @UiThread
    public void questionSent(String message) {
        // Emptied only after the server accepted the question, which is the only path that reaches
        // this method.
        eQuestion.setText("");
        showDialogResponse(message);
    }
}
