/*
 * Shows one bill in detail and lets the member pay it. onCreate reads the billing passed in the
 * intent and the current member, and closes the screen if either is unusable. It then starts
 * getBillingDetail, which asks ClubServiceClient for the full detail on a background thread and
 * hands the result to setupBillingInfo on the main thread. setupBillingInfo shows the pay button
 * and renders the HTML body in the WebView. The pay button opens either the confirmation screen or
 * the web payment screen, depending on payType.
 */
package clubs.zerotwo.com.miclubapp.activities.billing;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubesActivity;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.billing.ClubBilling;

import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.activity_club_billing_detail)
public class ClubBillingDetailActivity extends ClubesActivity {

    /**
     * One key serves three uses: the incoming intent extra, the saved instance state, and the
     * extra passed on to the confirmation screen.
     */
    public static final String BILLING_DETAIL_PARAM = "BILLING_DETAIL_PARAM";
    /**
     * Request code for the web payment screen, matched in onActivityResult.
     */
    private static final int PAY_WEB_INTENT = 9897;
    /**
     * mBillingParam is what the caller passed; its id and number drive the request.
     * mBillingService holds the fetched detail and is null until a fetch succeeds.
     */
    ClubBilling mBillingParam;
    ClubBilling mBillingService;
    ClubMember mMember;

    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    WebView body;

    @ViewById
    Button payButton;

    @ViewById
    ProgressBar mServiceProgressView;

    @Bean
    ClubServiceClient service;


    @AfterViews
    public void init() {
        // Points the base class's shared layout and progress fields at this screen's views.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both checks run before any request, so a missing billing or member id closes the screen
        // without contacting the server.
        mMember = mContext.getMemberInfo(null);
        mBillingParam = getIntent().getParcelableExtra(BILLING_DETAIL_PARAM);
        if (mBillingParam == null) {
            finish();
            return;
        }

        if (mMember == null || TextUtils.isEmpty(mMember.idMember)) {
            finish();
            return;
        }

        // Dispatched to a background thread by the subclass, so onCreate returns without waiting
        // for the network.
        getBillingDetail();
    }

    @Background(id = "getBillingDetail")
    public void getBillingDetail() {
        // The blocking spinner is shown before the request; only setupBillingInfo hides it.
        showProgressDialog(true);
        try {
            mBillingService = service.getBillingDetail(this, mBillingParam.id, mBillingParam.number, mMember.idMember);
            if (mBillingService == null) {
                showDialogResponse(getString(R.string.server_error));
            } else {
                setupBillingInfo();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
    }

    @UiThread
    public void setupBillingInfo() {
        // The spinner is hidden before the null check, so it clears even when there is no data.
        showProgressDialog(false);

        if (mBillingService == null)
            return;

        payButton.setVisibility(mBillingService.showPayButton() ? View.VISIBLE : View.GONE);

        // A null or empty body leaves the WebView as it was. Otherwise JavaScript is enabled
        // before loading, so scripts inside the HTML can run.
        if (!TextUtils.isEmpty(mBillingService.body)) {
            body.getSettings().setJavaScriptEnabled(true);
            body.loadDataWithBaseURL("", mBillingService.body, "text/html", "UTF-8", "");
        }

    }

    @Click(R.id.payButton)
    public void payButton() {
        // An empty payType opens the confirmation screen without waiting for a result. "WebView",
        // in any letter case, opens the web payment screen for a result. Any other value does
        // nothing.
        if (TextUtils.isEmpty(mBillingService.payType)) {
            Intent intent = new Intent(ClubBillingDetailActivity.this, ClubBillingConfirmActivity_.class);
            intent.putExtra(ClubBillingDetailActivity.BILLING_DETAIL_PARAM, mBillingService);
            startActivity(intent);
        } else if (mBillingService.payType.equalsIgnoreCase("WebView")) {
            Intent intent = new Intent(ClubBillingDetailActivity.this, ClubWebBillingActivity.class);
            intent.putExtra(ClubWebBillingActivity.PARAM_BILLING, mBillingService);
            startActivityForResult(intent, PAY_WEB_INTENT);
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the incoming billing is saved. The fetched detail is not saved and is requested
        // again by onCreate when the screen is recreated.
        outState.putParcelable(BILLING_DETAIL_PARAM, mBillingParam);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mBillingParam = savedInstanceState.getParcelable(BILLING_DETAIL_PARAM);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels by the same id the background task uses, interrupting it if it is running.
        BackgroundExecutor.cancelAll("getBillingDetail", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The fetch is started only in onCreate, so a fetch cancelled here is not restarted when
        // the screen returns to the foreground.
        BackgroundExecutor.cancelAll("getBillingDetail", true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful web payment closes this screen too; any other result leaves it open.
        if(requestCode == PAY_WEB_INTENT && resultCode == RESULT_OK){
            finish();
        }
    }
}
