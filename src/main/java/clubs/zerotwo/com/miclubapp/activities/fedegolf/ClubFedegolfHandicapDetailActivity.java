/*
 * Shows the detail of one handicap score as HTML in a WebView. init picks the request key: either
 * a user code from the intent, or the logged-in member id together with a score. It then starts
 * getHandicapDetail, which fetches the detail off the main thread and passes it to
 * setupHandicapInfo on the main thread. The arguments of the last request are kept so that
 * onRestart can repeat a request that onStop cancelled before any detail arrived.
 */
package clubs.zerotwo.com.miclubapp.activities.fedegolf;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import clubs.zerotwo.com.miclubapp.ClubContext;
import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubesActivity;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.handicap.fedegolf.ClubFedegolfHandicapDetail;

import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.activity_club_handicap_detail)
public class ClubFedegolfHandicapDetailActivity extends ClubesActivity {
    public static final String PARAM_SCORE = "PARAM_SCORE";
    public static final String PARAM_USER_CODE_FEDEGOLF = "PARAM_USER_CODE_FEDEGOLF";

    @Bean
    ClubServiceClient service;

    @ViewById
    LinearLayout parentLayout;

    @ViewById
    WebView body;

    @ViewById
    ProgressBar mServiceProgressView;

    /**
     * Score string sent to the service with every request; only the member branch of init requires
     * it to be non-empty.
     */
    String score;
    private String codeUser;
    ClubFedegolfHandicapDetail handicapDetail;
    /**
     * Arguments of the last request. requestIdMember stays null until init issues one, which is
     * how onRestart tells whether there is anything to repeat.
     */
    private String requestIdMember;
    private String requestCodeUser;

    @AfterViews
    public void init() {

        // Hands this screen's layout and progress view to the base-class fields before
        // setupClubInfo runs.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;

        score =  getIntent().getStringExtra(PARAM_SCORE);
        codeUser = getIntent().getStringExtra(PARAM_USER_CODE_FEDEGOLF);

        setupClubInfo(true, null);

        if(application == null)
            return;

        ClubContext contextClub = application.getContext();

        if(contextClub == null)
            return;


        // A user code wins over the member: with code "X" the call is getHandicapDetail("", "X")
        // and score is not checked. Only without a code does the member path run, and then only if
        // both the member id and score are non-empty; otherwise no request is made and
        // requestIdMember stays null.
        if (codeUser != null && !TextUtils.isEmpty(codeUser)) {
            requestIdMember = "";
            requestCodeUser = codeUser;
            getHandicapDetail("", codeUser);

        } else {
            ClubMember member = contextClub.getMemberInfo(null);

            if (member != null && !TextUtils.isEmpty(member.idMember) && !TextUtils.isEmpty(score)) {
                requestIdMember = member.idMember;
                requestCodeUser = "";
                getHandicapDetail(member.idMember,"");
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString(PARAM_SCORE,score);
        outState.putString(PARAM_USER_CODE_FEDEGOLF, codeUser);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Android calls this after onStart, so init has already read the intent; the restored
        // values replace those fields but start no new request.
        super.onRestoreInstanceState(savedInstanceState);

        score = savedInstanceState.getString(PARAM_SCORE);
        codeUser = savedInstanceState.getString(PARAM_USER_CODE_FEDEGOLF);
    }

    /**
     * Runs on a worker thread, because the subclass routes the call there. A null result shows the
     * server error text, IO and timeout failures show the connection error text, and a
     * ServerDataException shows its own message.
     */
    @Background(id = "getHandicapDetail")
    public void getHandicapDetail(String idMember, String codeUser) {
        showProgressDialog(true);
        try {
            handicapDetail =service.getHandicapDetail(this, idMember,codeUser,score);

            if (handicapDetail == null) {
                showDialogResponse(getString(R.string.server_error));
            } else {
                setupHandicapInfo();
            }
        } catch (IllegalStateException ills){
            ills.printStackTrace();
        } catch (IOException | ClubServiceClient.TimeOutException e1) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e2) {
            showDialogResponse(e2.getMessage());
        }
    }

    /**
     * Runs on the main thread after the background fetch. It hides the progress view and renders
     * the HTML with JavaScript and zoom enabled, leaving the WebView untouched when the body is
     * empty.
     */
    @UiThread
    public void setupHandicapInfo() {
        showProgressDialog(false);


        if(!TextUtils.isEmpty(handicapDetail.body)) {

            body.getSettings().setJavaScriptEnabled(true);
            body.getSettings().setBuiltInZoomControls(true);
            // Empty base and history URLs; the HTML string is loaded as UTF-8 text.
            body.loadDataWithBaseURL("", handicapDetail.body, "text/html", "UTF-8", "");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing true lets a task that is already running be interrupted, not just removed from
        // the queue.
        BackgroundExecutor.cancelAll("getHandicapDetail", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling on stop drops a request still in flight; onRestart issues it again when the
        // user returns and no detail has been loaded.
        BackgroundExecutor.cancelAll("getHandicapDetail", true);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Repeats the request only when init issued one and no detail has arrived yet.
        if (handicapDetail == null && requestIdMember != null) {
            getHandicapDetail(requestIdMember, requestCodeUser);
        }
    }
}
