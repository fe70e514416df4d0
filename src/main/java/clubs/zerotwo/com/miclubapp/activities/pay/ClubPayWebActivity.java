/*
 * Builds an auto-submitting HTML form from PayManager's action and post params, and loads it into
 * the WebView so the gateway page opens with those params posted. init runs once the views are
 * bound: it hands the layouts to the base class, calls setupClubInfo, then builds the form. The
 * WebView stays hidden behind the wait text until a page finishes loading.
 */
package clubs.zerotwo.com.miclubapp.activities.pay;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubesActivity;
import clubs.zerotwo.com.miclubapp.wrappers.pay.PayManager;

import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * The payment gateway's page: PayManager's action is posted its web params (a form the page sends
 * itself) in a WebView. The member pays there and comes back with back: the pay screen, which
 * started this one for LAUNCH_PAY_ACTIVITY, then asks the server how the payment ended.
 */
@EActivity(R.layout.activity_pay_web)
public class ClubPayWebActivity extends ClubesActivity {

    @ViewById
    LinearLayout parentLayout;
    @ViewById
    View mServiceProgressView;
    @ViewById
    WebView body;
    @ViewById
    TextView textWebWait;

    @AfterViews
    void init() {
        // These base-class fields are set before setupClubInfo runs, so that call has the layout
        // and progress view to work with.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true, null);
        setupWebInfo();
    }

    void setupWebInfo() {
        PayManager payManager = PayManager.getInstance();
        // The form submits itself on load. The action is HTML-encoded so that a quote or ampersand
        // in the URL cannot end the attribute early.
        StringBuilder form = new StringBuilder("<html><body onload=\"document.forms[0].submit()\"><form method=\"post\" action=\"")
                .append(TextUtils.htmlEncode(payManager.getAction())).append("\">");
        // With no params map the form has no inputs and posts an empty body to the action.
        if (payManager.getPostWebParams() != null) {
            for (Map.Entry<String, String> param : payManager.getPostWebParams().entrySet()) {
                // Each key and value is encoded as well. String.valueOf turns a null value into
                // the text "null" rather than failing.
                form.append("<input type=\"hidden\" name=\"").append(TextUtils.htmlEncode(param.getKey()))
                        .append("\" value=\"").append(TextUtils.htmlEncode(String.valueOf(param.getValue()))).append("\">");
            }
        }
        form.append("</form></body></html>");

        WebSettings webSettings = body.getSettings();
        // JavaScript must be on, or the onload submit never fires and the page stays on the blank
        // form.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        body.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // This runs for the local form page and again for each gateway page. The first
                // finish reveals the WebView, and later ones repeat the same harmless visibility
                // changes.
                body.setVisibility(View.VISIBLE);
                textWebWait.setVisibility(View.GONE);
            }
        });
        // With the action as base URL, the form page loads as if it came from the gateway's
        // address, and relative URLs resolve against it.
        body.loadDataWithBaseURL(payManager.getAction(), form.toString(), "text/html", "UTF-8", null);
    }
}
