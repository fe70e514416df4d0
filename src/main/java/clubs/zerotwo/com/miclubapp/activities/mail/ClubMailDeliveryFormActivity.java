/*
 * Form that records the delivery of one mail item: the caller passes the mail data, a house name
 * and a member id, and the user sets a delivery date, an hour and the name of the recipient. The
 * name can be typed or filled in from the member filter screen, whose result comes back in
 * onActivityResult. send() validates, asks for confirmation and then calls setMailData, which
 * posts the fields to the server in the background. On success the fields are cleared and a dialog
 * is shown, and its OK button finishes the screen with RESULT_OK.
 */
package clubs.zerotwo.com.miclubapp.activities.mail;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubesActivity;
import clubs.zerotwo.com.miclubapp.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.dialogs.DateDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.dialogs.TimeDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.employees.activities.ClubSimpleMemberFilterActivity_;
import clubs.zerotwo.com.miclubapp.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.ClubServerResponse;
import clubs.zerotwo.com.miclubapp.wrappers.mail.ClubMailData;

import java.io.IOException;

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

@EActivity(R.layout.activity_club_mail_delivery)
public class ClubMailDeliveryFormActivity extends ClubesActivity
{
    /*****************************************************************************************
        Constants
    ******************************************************************************************/
    public static final String PARAM_MAIL = "PARAM_MAIL";
    /**
     * PARAM_MAIL, PARAM_HOUSE_NAME and PARAM_ID_MEMBER are read from the intent in init() and also
     * serve as the keys in the saved state.
     */
    public static final String PARAM_HOUSE_NAME = "PARAM_HOUSE_NAME";
    public static final String PARAM_ID_MEMBER = "PARAM_ID_MEMBER";

    /**
     * Request code for the member filter; onActivityResult acts only on results carrying this
     * code.
     */
    private static final int SHOW_FILTER_MEMBER = 200;

    /******************************************************************************************
        UI ELEMENTS
    ******************************************************************************************/
    @ViewById
    TextView textDelivery;
    @ViewById
    EditViewSFUIDisplayThin name;
    @ViewById
    Button setEntryDate;
    @ViewById
    Button setHour;
    @ViewById
    View mServiceProgressView;
    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    TextView textView;

    @StringRes(R.string.server_key)
    String serverKey;
    @StringRes(R.string.action_set_mail_user)
    String serverActionSetMail;
    @Bean
    ClubServiceClient service;

    /**
     * idMember is sent as IDSocio; the IDUsuario value is taken from the signed-in member info
     * instead.
     */
    String idMember;
    ClubMailData mailData;

    /**
     * Set only by the pickers, tested by checkFields and emptied by cleanFields.
     */
    String sEntryDate;
    String sHour;
    /**
     * Re-read from the name field each time checkFields runs.
     */
    String sName;

    String houseName;

    @AfterViews
    protected void init()
    {
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;

        setupClubInfo(true, null);

        // The intent must carry PARAM_MAIL, because the lines below read mailData.name and
        // mailData.destiny right away.
        mailData = getIntent().getParcelableExtra(PARAM_MAIL);
        houseName = getIntent().getStringExtra(PARAM_HOUSE_NAME);
        idMember = getIntent().getStringExtra(PARAM_ID_MEMBER);

        // houseName and mailData.name fill the first and second format placeholders of
        // mail_number_desc, in that order.
        String numberDesc = String.format(getString(R.string.mail_number_desc), houseName, mailData.name);
        textView.setText(numberDesc);

        String deliveryDesc = String.format(getString(R.string.delivery_to), mailData.destiny);
        textDelivery.setText(deliveryDesc);
    }

    @Click
    public void setEntryDate()
    {
        // The chosen date is formatted by getStringDateFormat, stored in sEntryDate and shown on
        // the button; checkFields tests the stored string, not the button text.
        showTimePickerDialog(new DateDialogFragmentListener()
        {
            @Override
            public void onDateSelected(int year, int monthOfYear, int dayOfMoth)
            {
                sEntryDate = getStringDateFormat(year, monthOfYear, dayOfMoth);
                setEntryDate.setText(sEntryDate);

            }

        });
    }

    @Click
    public void deliveryTo()
    {
        // Opens the member filter with request code 200; the pick is handled in onActivityResult.
        Intent i = new Intent(this, ClubSimpleMemberFilterActivity_.class);
        startActivityForResult(i, SHOW_FILTER_MEMBER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The member picked in the filter is the one the mail is delivered to.
        if (requestCode == SHOW_FILTER_MEMBER && resultCode == RESULT_OK)
        {
            // A null pick leaves the current name unchanged, and the user can still edit the field
            // by hand.
            ClubMember picked = data.getParcelableExtra(ClubSimpleMemberFilterActivity_.REQUEST_FIELD_EXTRA);
            if (picked != null)
            {
                name.setText(picked.memberName);
            }
        }
    }

    @Click
    public void setHour()
    {
        showHourPickerDialog(new TimeDialogFragmentListener()
        {
            @Override
            public void onHourSelected(int hourOfDay, int minute)
            {
                // As with the date, checkFields tests the stored sHour, not the button label.
                sHour = getStringHourFormat(hourOfDay, minute);
                setHour.setText(sHour);
            }
        });
    }

    @UiThread
    void cleanFields()
    {
        // Puts back the default button labels and empties the stored values, so a second send is
        // rejected until a date and an hour are picked again.
        setEntryDate.setText(getString(R.string.receive_date));
        setHour.setText(getString(R.string.hour));
        name.setText("");

        sEntryDate = "";
        sHour = "";
    }

    @Click
    public void send()
    {
        // The confirmation dialog appears only when validation passes, and the request starts only
        // from its positive button.
        if (checkFields())
        {
            final AlertMessageDialogFragmentListener listener = new AlertMessageDialogFragmentListener()
            {
                @Override
                public void doButtonPositive()
                {
                    setMailData();
                }

                @Override
                public void doButtonNegative()
                {
                }
            };

            showMessageTwoButton(getString(R.string.confirm_mail_delivery), R.string.dialog_ok, R.string.dialog_cancel, listener);
        }
    }

    public boolean checkFields()
    {
        // Fields are checked in order: date, hour, name. The first empty one gets an error and the
        // focus, and the method returns false, so with both date and hour empty only the date
        // button is flagged.
        setEntryDate.setError(null);

        if (TextUtils.isEmpty(sEntryDate))
        {
            setEntryDate.setError(getString(R.string.invalid_field));
            setEntryDate.requestFocus();

            return false;
        }

        setHour.setError(null);

        if (TextUtils.isEmpty(sHour))
        {
            setHour.setError(getString(R.string.invalid_field));
            setHour.requestFocus();

            return false;
        }

        name.setError(null);

        // sName takes the field text here, and setMailData later sends it as EntregadoA.
        sName = name.getText().toString();

        if (TextUtils.isEmpty(sName))
        {
            name.setError(getString(R.string.invalid_field));
            name.requestFocus();

            return false;
        }

        return true;
    }


    /**
     * Runs off the main thread under the id "setMailData", so the blocking sendPostAction call
     * doesn't hold up the UI.
     */
    @Background(id = "setMailData")
    public void setMailData()
    {
        showProgressDialog(true);

        try
        {
            // The keys are the form field names the server action expects; each one is added once.
            MultiValueMap<String, String> postParams = new LinkedMultiValueMap<String, String>();
            postParams.add("action", serverActionSetMail);
            postParams.add("IDUsuario", mContext.getMemberInfo(null).idMember);
            postParams.add("IDSocio", idMember);

            postParams.add("IDCorrespondencia", mailData.id);
            postParams.add("EntregadoA", sName);
            postParams.add("FechaEntrega", sEntryDate);
            postParams.add("HoraEntrega", sHour);

            // Returns a parsed response or throws one of the exceptions caught below.
            ClubServerResponse response = service.sendPostAction(this, postParams);

            // A false status shows nothing here; only the progress view is hidden afterwards.
            if (response.status)
            {
                // cleanFields is posted to the UI thread by the subclass, ahead of the dialog.
                cleanFields();
                showMessageOneButton(response.message, R.string.dialog_ok, new AlertMessageDialogFragmentListener()
                {
                    @Override
                    public void doButtonPositive()
                    {
                        // The launching intent is sent back as the result data.
                        Intent _data = getIntent();
                        setResult(RESULT_OK, _data);
                        finish();
                    }

                    @Override
                    public void doButtonNegative()
                    {
                    }
                });
            }
        }
        catch (IOException | ClubServiceClient.TimeOutException e)
        {
            // Network and timeout failures both show the generic connection message, while a
            // server data error shows its own message.
            showDialogResponse(getString(R.string.conection_error));
        }
        catch (ClubServiceClient.ServerDataException e)
        {
            showDialogResponse(e.getMessage());
        }

        // Reached after success and after either caught failure, so the progress view is hidden in
        // each of those cases.
        showProgressDialog(false);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState)
    {
        super.onSaveInstanceState(outState, outPersistentState);
        // Stored under the same keys that init() reads from the intent.
        outState.putParcelable(PARAM_MAIL, mailData);
        outState.putString(PARAM_HOUSE_NAME, houseName);
        outState.putString(PARAM_ID_MEMBER, idMember);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        // Only the persistable save path stores these values; keep the intent data otherwise
        if (!savedInstanceState.containsKey(PARAM_MAIL))
        {
            return;
        }
        // Overrides the values init() read from the intent with the saved ones.
        mailData = savedInstanceState.getParcelable(PARAM_MAIL);
        houseName = savedInstanceState.getString(PARAM_HOUSE_NAME);
        idMember = savedInstanceState.getString(PARAM_ID_MEMBER);
    }
}
