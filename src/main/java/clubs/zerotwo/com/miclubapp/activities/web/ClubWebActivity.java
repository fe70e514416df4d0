/*
 * Loads one page in an embedded WebView and keeps every followed link inside it. init reads the
 * URL extra, and setupWebInfo, posted to the UI thread, turns on the page settings, starts the
 * progress indicator and loads the page. The client's onPageFinished then shows the view and hides
 * both the indicator and the wait text.
 */
package clubs.zerotwo.com.miclubapp.activities.web;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubesActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Shows a web page in the app (a poll's results, the classifieds' site...): the URL comes in the
 * intent's PARAM_URL extra; the wait text shows until the page has loaded.
 */
@EActivity(R.layout.activity_pay_web)
public class ClubWebActivity extends ClubesActivity {

    /** Intent extra: the page to show. */
    public static final String PARAM_URL = "PARAM_URL";

    @ViewById
    LinearLayout parentLayout;
    @ViewById
    View mServiceProgressView;
    @ViewById
    WebView body;
    @ViewById
    TextView textWebWait;

    String urlWeb;

    @AfterViews
    public void init() {
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true, null);

        urlWeb = getIntent().getStringExtra(PARAM_URL);
        setupWebInfo();
    }

    /**
     * May be called from any thread; AndroidAnnotations posts the body to the UI thread, where the
     * WebView has to be used.
     */
    @UiThread
    public void setupWebInfo() {
        // Without a URL there is nothing to load: the wait text stays.
        if (TextUtils.isEmpty(urlWeb)) {
            return;
        }
        // Hidden again in onPageFinished, once the page has loaded.
        showProgressDialog(true);

        WebSettings webSettings = body.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // A wide viewport together with overview mode lays the page out at its own width and then
        // zooms it out to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // DOM storage lets pages that keep data in localStorage work.
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(true);

        body.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link opens in this same view, and returning true tells the WebView the app
                // has handled it.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs for every page that finishes, both the first one and any link followed
                // later, and repeating these calls changes nothing.
                body.setVisibility(View.VISIBLE);
                showProgressDialog(false);
                textWebWait.setVisibility(View.GONE);
            }
        });
        body.loadUrl(urlWeb);
    }
}
