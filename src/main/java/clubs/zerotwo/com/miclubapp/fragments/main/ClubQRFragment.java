/*
 * Shows QR scanning instructions and, when the user taps send, starts ClubQRActivity for a result.
 * The scanned value returned in the VALUES_PARAM extra goes to setQR. setQR posts it on a
 * background thread together with the member id, under a key chosen by user type, and then tries
 * to open the same value as a URL in another app. Instructions come from the context as HTML shown
 * in a WebView, with a plain default text view used when there are none.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.qr.ClubQRActivity;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;

import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EFragment(R.layout.fragment_club_qr)
public class ClubQRFragment extends ClubBaseFragment {


    @ViewById
    RelativeLayout parentLayout;


    @Bean
    ClubServiceClient service;

    @ViewById
    View mServiceProgressView;

    @ViewById
    WebView instructions;

    @ViewById
    TextView instructionsDefault;

    /**
     * Request code that links onActivityResult to the scan started by sendButton.
     */
    private static final int SHOW_CAMERA = 100;


    @Override
    @AfterViews
    protected void init() {
        super.init();
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo();
        setupInstructions();
    }

    /**
     * Hides the default text only when HTML instructions exist; otherwise it makes that text
     * visible and leaves the WebView's visibility unchanged.
     */
    private void setupInstructions() {

        String instruction_text = mContext.getQRInstructions();

        if (!TextUtils.isEmpty(instruction_text)) {

            instructionsDefault.setVisibility(View.GONE);

            WebSettings webSettings = instructions
                    .getSettings();
            webSettings.setJavaScriptEnabled(true);

            instructions
                    .loadDataWithBaseURL("", instruction_text, "text/html", "UTF-8", "");

        } else {
            instructionsDefault.setVisibility(View.VISIBLE);
        }


    }


    public static ClubQRFragment_ newInstance() {
        ClubQRFragment_ fragment = new ClubQRFragment_();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Click(R.id.sendButton)
    public void sendButton() {
        Intent intent = new Intent(getActivity(), ClubQRActivity.class);
        startActivityForResult(intent, SHOW_CAMERA);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        getActivity();


        // Cancelled scans and other request codes are ignored; the format extra is 0 when absent.
        if (resultCode == Activity.RESULT_OK && requestCode == SHOW_CAMERA) {

            int format = data.getIntExtra(
                    "VALUES_FORMAT", 0);

            String values = data
                    .getStringExtra("VALUES_PARAM");

            calculateQR(values, format);


        }

    }

    private void calculateQR(String values, int format) {

        setQR(values);
    }

    /**
     * Opens the value with ACTION_VIEW; when no app can handle it, the user sees a message instead
     * of the app crashing.
     */
    private void openUrl(String url) {

        try {

            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(url));
            startActivity(browserIntent);

        } catch (ActivityNotFoundException ae) {
            showDialogResponse(getString(R.string.not_activity_found));
        }


    }

    /**
     * Runs under the task id setQR. Employees are identified by IDUsuario and every other user
     * type by IDSocio, both set to the member's id, and the action and the raw code go in the same
     * request. Example: an employee's scan sends IDUsuario, action and CodigoQR.
     */
    @Background(id = "setQR")
    public void setQR(String qr) {

        showProgressDialog(true);

        try {

            MultiValueMap<String, String> parameters = new LinkedMultiValueMap<String, String>();

            if (mContext.getUserType().equalsIgnoreCase(
                    "Empleado")) {
                parameters
                        .add("IDUsuario",
                                mContext.getMemberInfo(null).idMember);
            } else {
                parameters
                        .add("IDSocio",
                                mContext.getMemberInfo(null).idMember);
            }

            parameters.add("action",
                    getString(R.string.action_set_qr));

            parameters
                    .add("CodigoQR",
                            qr);


            // The reply is not read; only exceptions produce a message.
            service.sendPostAction(getActivity(),
                    parameters);
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }

        // Progress is hidden and the code opened as a URL even when the request failed, unless the
        // fragment was left meanwhile.
        showProgressDialog(false);

        // openUrl calls startActivity and getString, both of which need the fragment to be
        // attached.
        if (!isAdded()) return;
        openUrl(qr);

    }


}
