/*
 * Loads the questions of one classified in the background and lists them. init() links the base
 * layout and progress views, then passes the intent's id to getQuestions. getQuestions fetches the
 * list and reports an empty or failed result in a dialog. It always ends in setListAdapter, which
 * hides the progress view and fills the list only when questions is not null.
 */
package clubs.zerotwo.com.miclubapp.activities.classifieds;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubesActivity;
import clubs.zerotwo.com.miclubapp.adapters.ClubListAdapter;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.classifieds.ClassifiedQuestion;

import java.io.IOException;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * The questions members asked on one of the member's own classifieds, opened from the member's
 * classifieds with the classified's id (PARAM_CLASSIFIED).
 */
@EActivity(R.layout.activity_club_questions_classified)
public class ClubQuestionsClassifiedsActivity extends ClubesActivity {

    public static final String PARAM_CLASSIFIED = "PARAM_CLASSIFIED";

    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    View mServiceProgressView;
    @ViewById
    ListView listView;

    @Bean
    ClubServiceClient service;

    List<ClassifiedQuestion> questions;

    @AfterViews
    void init() {
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true, null);

        // A missing extra gives null, which is passed to the service as it is.
        getQuestions(getIntent().getStringExtra(PARAM_CLASSIFIED));
    }

    @Background(id = "getQuestions")
    public void getQuestions(String idClassified) {
        showProgressDialog(true);
        try {
            questions = service.getClassifiedQuestions(this, getString(R.string.action_get_classified_questions), idClassified);
            // Null and empty both count as not found; an empty list still gets an adapter with no
            // rows.
            if (questions == null || questions.size() == 0) {
                showDialogResponse(getString(R.string.server_not_found));
            }
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            // On an error questions keeps its earlier value, which is null on the first load.
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        // Reached after every handled outcome, so the progress view is hidden even after an error.
        setListAdapter();
    }

    @UiThread
    public void setListAdapter() {
        showProgressDialog(false);
        if (questions == null) return;

        // Each load replaces the adapter, using the club colour and the shared list row layout.
        listView.setAdapter(new ClubListAdapter(this, questions, colorClub, R.layout.item_clasified_list));
    }
}
