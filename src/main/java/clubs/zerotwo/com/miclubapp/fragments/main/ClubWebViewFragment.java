/*
 * Shows either a club module's web page or a billing web page with an optional payment-code field.
 * onCreate reads the fragment arguments. A non-empty module name leads through getUIWebInfo to the
 * background fetch in getWebInfo and then to setDataWeb. Otherwise the billing's URL, header and
 * comments are used directly and the code field is shown. setDataWeb configures and loads both
 * WebViews. finishButton checks the code when billing requires it, and setPayCode posts it,
 * finishing the activity with RESULT_OK once the user confirms the server message.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubServerResponse;
import clubs.zerotwo.com.miclubapp.wrappers.billing.ClubBilling;
import clubs.zerotwo.com.miclubapp.wrappers.webview.ClubWebView;

import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EFragment(R.layout.fragment_club_webview)
public class ClubWebViewFragment extends ClubBaseFragment {

    /**
     * Bundle keys read back in onCreate; each factory sets only one of them.
     */
    public static String PARAM_MODULE_APP = "PARAM_MODULE_APP";
    public static String PARAM_BILLING = "PARAM_BILLING";
    /**
     * True on the billing path; setDataWeb uses it to show or hide inputParent.
     */
    private boolean bShowCodeInput;

    /**
     * Only the module key is set, so onCreate reads a null billing and takes the module branch
     * when the name is non-empty.
     */
    public static ClubWebViewFragment_ newInstance(String module_app) {
        ClubWebViewFragment_ fragment = new ClubWebViewFragment_();
        Bundle args = new Bundle();
        args.putString(PARAM_MODULE_APP, module_app);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Only the billing key is set, so moduleApp stays null and onCreate takes the billing branch.
     */
    public static ClubWebViewFragment_ newInstance(ClubBilling billing) {
        ClubWebViewFragment_ fragment = new ClubWebViewFragment_();
        Bundle args = new Bundle();
        args.putParcelable(PARAM_BILLING, billing);
        fragment.setArguments(args);

        return fragment;
    }

    private String moduleApp;
    ClubBilling billing;

    @ViewById
    WebView header;
    @ViewById
    WebView body;
    @ViewById
    ViewGroup webViewControls;
    @ViewById
    LinearLayout inputParent;
    @ViewById
    TextView comments, textWebWait;
    @ViewById
    EditText code;
    @ViewById
    View mServiceProgressView;
    @ViewById
    LinearLayout parentLayout;

    ClubWebView webViewData;
    String urlWeb, headerWeb, commentsWeb, sCode;

    @StringRes(R.string.server_key)
    String serverKey;
    @StringRes(R.string.action_set_pay_billing_code)
    String setCode;

    @Bean
    ClubServiceClient service;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            moduleApp = getArguments().getString(PARAM_MODULE_APP);
            billing = getArguments().getParcelable(PARAM_BILLING);

            if (!TextUtils.isEmpty(moduleApp)) {
                bShowCodeInput = false;
                getUIWebInfo();

            } else {
                bShowCodeInput = true;
                // Only the billing branch sets commentsWeb; on the module path comments shows
                // whatever commentsWeb already holds.
                urlWeb = billing.webviewUrl;
                headerWeb = billing.webviewHeader;
                commentsWeb = billing.comments;
                setDataWeb();
            }
        }
    }

    @Override
    @AfterViews
    protected void init() {
        super.init();
        // Hands this layout's root and progress view to the inherited fields the base class works
        // with.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo();
    }

    @UiThread
    public void getUIWebInfo() {
        getWebInfo();
    }

    /**
     * Obtain all the required information of this view to be able to place them
     * in their respective elements.
     */
    @Background(id = "getWebInfo")
    public void getWebInfo() {

        showProgressDialog(true);

        try {

            // The member id comes from mContext.getMemberInfo(null); the result replaces
            // webViewData only when the call returns normally.
            webViewData = service.getWebViewModuleInfo(getActivity(), mContext.getMemberInfo(null).idMember, moduleApp);

        } catch (IllegalStateException e) {
            // An IllegalStateException is only printed; no dialog is shown and webViewData keeps
            // its earlier value.
            e.printStackTrace();
        } catch (IOException ex) {
            showDialogResponse(getString(R.string.server_not_found));
        } catch (ClubServiceClient.TimeOutException ex) {
            showDialogResponse(getString(R.string.conection_error));
        }

        // The progress indicator is hidden whether the request succeeded or failed.
        showProgressDialog(false);

        if (webViewData == null) {
            return;
        }

        urlWeb = webViewData.url;
        headerWeb = webViewData.header;
        bShowCodeInput = false;
        setDataWeb();
    }

    @Background(id = "setPayCode")
    public void setPayCode() {
        // Without member info there is no IDSocio to send, so nothing happens and no progress is
        // shown.
        if (mContext == null || mContext.getMemberInfo(null) == null) {
            return;
        }

        showProgressDialog(true);

        try {
            // Form fields: the action name from the string resource, member id, bill id and the
            // code typed in finishButton.
            MultiValueMap<String, String> args = new LinkedMultiValueMap<String, String>();
            args.add("action", setCode);
            args.add("IDSocio", mContext.getMemberInfo(null).idMember);
            args.add("IDFactura", billing.id);
            args.add("Codigo", sCode);

            ClubServerResponse response = service.sendPostAction(getActivity(), args);
            // A null response shows nothing further; the progress indicator is still hidden below.
            if (response != null) {
                showMessageOneButton(response.message, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
                    @Override
                    public void doButtonPositive() {
                        // Returns the activity's own starting intent as the result so the caller
                        // receives RESULT_OK.
                        Intent resultIntent = getActivity().getIntent();
                        getActivity().setResult(Activity.RESULT_OK, resultIntent);
                        getActivity().finish();
                    }
                    @Override
                    public void doButtonNegative() {}
                });
            }
        } catch (IOException | ClubServiceClient.TimeOutException ex) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException ex) {
            showDialogResponse(ex.getMessage());
        }
        showProgressDialog(false);
    }

    @UiThread
    public void setDataWeb() {

        showProgressDialog(true);

        comments.setText(commentsWeb);
        // For example, the module path sets bShowCodeInput to false, so the code field becomes
        // GONE.
        inputParent.setVisibility(bShowCodeInput ? View.VISIBLE : View.GONE);
        // Navigation controls show only when module data asks for them; on the billing path
        // webViewData is null, so they stay GONE.
        webViewControls.setVisibility(webViewData != null && webViewData.showNavigationController() ? View.VISIBLE : View.GONE);
        // The header is hidden only when module data explicitly says showHeader() is false, so the
        // billing path always shows it.
        header.setVisibility(webViewData != null && webViewData.showHeader() == false ? View.GONE : View.VISIBLE);

        // Set hardware acceleration to on for web view
        body.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        WebSettings webSettings = body.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(true);

        body.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after every finished page, including pages reached by navigation, and
                // reveals the body and hides the wait text.
                body.setVisibility(View.VISIBLE);
                showProgressDialog(false);
                textWebWait.setVisibility(View.GONE);
            }
        });

        if (!TextUtils.isEmpty(urlWeb))
            body.loadUrl(urlWeb);

        if (!TextUtils.isEmpty(headerWeb)) {
            header.getSettings().setJavaScriptEnabled(true);
            // headerWeb holds HTML markup rather than a URL, so it is loaded as data with an empty
            // base URL.
            header.loadDataWithBaseURL("", headerWeb, "text/html", "UTF-8", "");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Click(R.id.goBackWeb)
    public void goBackWebView() {
        // Guards against clicks arriving when no body view is bound.
        if (body != null)
            body.goBack();
    }

    @Click(R.id.goForwardWeb)
    public void goForwardWebView() {
        if (body != null)
            body.goForward();
    }

    @Click(R.id.finishButton)
    public void finishButton() {

        // The code is read and checked only when the bill requires it; otherwise sCode keeps its
        // earlier value, initially null, and is sent as it is.
        if (billing.isMandatoryCodeInput()) {
            code.setError(null);
            sCode = code.getText().toString();

            if (TextUtils.isEmpty(sCode)) {
                // The error text comes from the bill's codeText, and returning here prevents the
                // request from being sent.
                code.setError(billing.codeText);
                return;
            }
        }
        setPayCode();
    }
}
