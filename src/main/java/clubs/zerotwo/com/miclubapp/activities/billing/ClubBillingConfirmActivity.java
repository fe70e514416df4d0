/*
 * Lets the member confirm a bill payment, either for the full amount or for a partial amount they
 * type, and then submits it as a form post inside the embedded WebView. init reads the ClubBilling
 * passed in the intent, fills the labels and selects full payment; the radio click handlers switch
 * modes and enable the amount field only for partial payment. sendButton validates the amount,
 * stores it in userValue and calls setupBillingInfo, which URL-encodes the known fields into a
 * body and posts it to the bill's action URL. The ClubBilling is saved and restored when the
 * activity is recreated.
 */
package clubs.zerotwo.com.miclubapp.activities.billing;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubesActivity;
import clubs.zerotwo.com.miclubapp.wrappers.billing.ClubBilling;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_club_billing_confirm_pay)
public class ClubBillingConfirmActivity extends ClubesActivity {

    public static final String BILLING_DETAIL_PARAM = "BILLING_DETAIL_PARAM";

    @ViewById TextView textValue, billDate, billNum, textWebWait;
    @ViewById RadioButton radioPayment, radioTotal;
    @ViewById ProgressBar mServiceProgressView;
    @ViewById RelativeLayout parentLayout;
    @ViewById EditText setValue;
    @ViewById WebView body;

    ClubBilling mBillingParam;
    /**
     * Amount chosen in sendButton: either the raw text entered or the full totalValue.
     */
    String sValue;

    @AfterViews
    public void init() {

        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;

        setupClubInfo(true, null);

        mBillingParam = getIntent().getParcelableExtra(BILLING_DETAIL_PARAM);

        if (mBillingParam != null) {
            setValuesText();
        }

        // Full payment is the default, which leaves the amount field disabled.
        checkTotal(true);
    }

    /**
     * Keeps the two radio buttons mutually exclusive and the amount field editable only in partial
     * mode.
     */
    private void checkTotal(boolean total) {
        radioTotal.setChecked(total);
        radioPayment.setChecked(!total);
        setValue.setEnabled(!total);
    }

    @Click(R.id.radioTotal)
    public void onClickRadioTotal() {
        checkTotal(radioTotal.isChecked());
    }

    @Click(R.id.radioPayment)
    public void onClickRadioPayment() {
        // A tap that leaves radioPayment checked passes false, which selects partial payment and
        // enables the field.
        checkTotal(!radioPayment.isChecked());
    }

    public void setValuesText() {

        showProgressDialog(false);

        if(mBillingParam == null) return;

        // totalValue is a string and goes into the billing_confirm_value format unchanged.
        textValue.setText(String.format(getString(R.string.billing_confirm_value),
                mBillingParam.totalValue));
        billDate.setText(mBillingParam.date);
        billNum.setText(mBillingParam.number);
    }

    @Click(R.id.butSendBill)
    public void sendButton() {

        if(mBillingParam == null) return;
        // An empty total leaves nothing to validate or pay, so the tap is ignored.
        if(TextUtils.isEmpty(mBillingParam.totalValue)) return;

        setValue.setError(null);

        if(radioPayment.isChecked()) {

            sValue = setValue.getText().toString();

            if(TextUtils.isEmpty(sValue)){
                setValue.setError(getString(R.string.invalid_field));
                setValue.requestFocus();
                return;
            }

            try {

                // Both values are compared as doubles: with a total of 100000, an entry of 150000
                // is rejected as too large and 50000 passes; text such as 12a fails to parse and
                // lands in the catch below.
                if (Double.parseDouble(sValue) >
                        Double.parseDouble(mBillingParam.totalValue)){
                    setValue.setError(getString(R.string.invalid_value_mayor));
                    setValue.requestFocus();
                    return;
                }

            } catch (Exception e) {

                // Also reached when totalValue itself cannot be parsed.
                setValue.setError(getString(R.string.invalid_value));
                setValue.requestFocus();
                return;
            }

        } else {
            sValue = mBillingParam.totalValue;
        }

        mBillingParam.userValue = sValue;
        setupBillingInfo();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the bill when the activity is recreated; onRestoreInstanceState runs after
        // onCreate and replaces the value that was read from the intent.
        outState.putParcelable(BILLING_DETAIL_PARAM, mBillingParam);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mBillingParam =  savedInstanceState.getParcelable(BILLING_DETAIL_PARAM);
    }

    @UiThread
    public void setupBillingInfo() {

        // The progress indicator and wait text stay visible while the WebView loads; onResume
        // hides them again.
        showProgressDialog(true);
        textWebWait.setVisibility(View.VISIBLE);

        if(mBillingParam == null) return;
        if(TextUtils.isEmpty(mBillingParam.userValue)) return;

        if (!TextUtils.isEmpty(mBillingParam.action)) {

            // Agregar parámetros personalizados al servicio
            String params = "";
            try {

                if(!TextUtils.isEmpty(mBillingParam.email)) {
                    params += "&Correo=" + URLEncoder.encode(mBillingParam.email, "UTF-8");
                }

                if(!TextUtils.isEmpty(mBillingParam.payId)) {
                    params += "&IDPago=" + URLEncoder.encode(mBillingParam.payId, "UTF-8");
                }

                if(!TextUtils.isEmpty(mBillingParam.userValue)) {
                    params += "&TotalPagar=" + URLEncoder.encode(mBillingParam.userValue, "UTF-8");
                }

                if(!TextUtils.isEmpty(mBillingParam.idAction)) {
                    params += "&Accion=" + URLEncoder.encode(mBillingParam.idAction, "UTF-8");
                }

                if(!TextUtils.isEmpty(mBillingParam.iva)) {
                    params += "&ValorIva=" + URLEncoder.encode(mBillingParam.iva, "UTF-8");
                }

                if(!TextUtils.isEmpty(mBillingParam.name)) {
                    params += "&Nombre=" + URLEncoder.encode(mBillingParam.name, "UTF-8");
                }

                if(!TextUtils.isEmpty(mBillingParam.lastName)) {
                    params += "&Apellido=" + URLEncoder.encode(mBillingParam.lastName, "UTF-8");
                }

            } catch (UnsupportedEncodingException e) {
                // If encoding fails, the fields already added are still posted.
                e.printStackTrace();
            }

            if(!TextUtils.isEmpty(params)) {
                // After percent-encoding the body is plain ASCII, so getBytes yields the same
                // bytes under any default charset.
                body.postUrl(mBillingParam.action, params.getBytes());
            }
        }
    }

    @Override
    public void onResume() {
        // Runs each time the activity returns to the foreground and clears the loading state that
        // setupBillingInfo set.
        super.onResume();
        showProgressDialog(false);
        textWebWait.setVisibility(View.GONE);
    }
}
