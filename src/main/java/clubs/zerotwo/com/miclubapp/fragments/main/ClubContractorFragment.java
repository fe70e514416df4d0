/*
 * Shows a form for registering a contractor's access and posts it to the server. The form holds
 * entry and exit dates, a document type and an authorization type picked from lists, personal
 * data, an optional comment, an optional social-security checkbox and server-defined dynamic
 * fields. On setup, getFields loads the dynamic fields in the background, repaints them, then
 * requests the access parameters that feed the two pickers. Picker results come back through
 * onActivityResult, which fills the view text and, for the document type, its numeric id. Sending
 * first validates the fixed fields with checkFields and then the dynamic fields, posts everything
 * from a background task, and clears and repaints the form.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubContractorPreviousActivity_;
import clubs.zerotwo.com.miclubapp.activities.ClubContractorsMyRegistersActivity_;
import clubs.zerotwo.com.miclubapp.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.dialogs.DateDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubServerResponse;
import clubs.zerotwo.com.miclubapp.wrappers.events.ClubField;

import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * Backed by the fragment_club_contractor_initform layout; the views below are bound by id from it.
 */
@EFragment(R.layout.fragment_club_contractor_initform)
public
class ClubContractorFragment extends ClubAccessBaseFragment {

    @StringRes(R.string.server_key)
    String serverKey;

    /**
     * Value sent as the "action" entry of the post in setContractorGuest.
     */
    @StringRes(R.string.action_set_contractor_accesss)
    String serverActionSetContractorAccess;

    //INTERFACE: Cast Views
    @ViewById
    View mServiceProgressView;

    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    EditViewSFUIDisplayThin setEntryDate;

    @ViewById
    EditViewSFUIDisplayThin setExitDate;

    @ViewById
    EditViewSFUIDisplayThin setDocumentType;

    @ViewById EditViewSFUIDisplayThin setGuestType;

    @ViewById EditViewSFUIDisplayThin name;

    @ViewById
    EditViewSFUIDisplayThin lastName;

    @ViewById
    EditViewSFUIDisplayThin numDocument;

    @ViewById
    EditViewSFUIDisplayThin email;

    @ViewById
    EditViewSFUIDisplayThin car;

    @ViewById
    EditViewSFUIDisplayThin comment;

    @ViewById
    CheckBox checkSocialSecurity;

    @ViewById
    LinearLayout parentFields;

    /**
     * Request codes that onActivityResult uses to tell results apart; 2 and 3 come from the
     * pickers, and for 4 and 5 a true PARAM_RESULT opens the previous-guests screen or sends the
     * form.
     */
    private int REQUEST_DOCUMENT_TYPE = 2;
    private int REQUEST_GUEST_TYPE = 3;
    private int REQUEST_GPS_CHECK_PREVIOUS_GUEST = 4;
    private int REQUEST_GPS_CHECK_SEND_GUEST = 5;

    /**
     * Form values copied from the views by checkFields (the dates also by the pickers) and read
     * later by setContractorGuest, so they outlive cleanFields.
     */
    String sEntryDate;
    String sExitDate;
    String sDocumentType;
    String sGuestType;

    String sName;
    String sLastName;
    String sNumDocument;
    String sEmail;
    String sCar;
    String sComment;
    /**
     * Server id of the chosen document type, looked up by list position in onActivityResult; it
     * keeps its default 0 until a document type is picked.
     */
    int iDocumentType;
    // Checkbox state captured on validation, before the form is cleared
    boolean bSocialSecurity;

    /**
     * Returns the subclass that does the view binding and threading, with an empty argument
     * bundle.
     */
    final public static ClubContractorFragment_ newInstance()
    {
        ClubContractorFragment_ fragment = new ClubContractorFragment_();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle saved) {
        super.onCreate(saved);
        final Bundle args = getArguments();
    }

    /**
     * Runs once the views are bound; it points the base class's layout, progress and
     * field-container references at this layout's views before the club info and fields are set
     * up.
     */
    @Override
    @AfterViews
    protected void init() {
        super.init();
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        parentFieldsLayout = parentFields;


        setupClubInfo();

        // The comment box and checkbox follow the club settings; if mContext is null, they keep
        // the visibility set in the layout.
        if (mContext != null) {
            comment.setVisibility(mContext.isAllowCommentsContracts() ? View.VISIBLE : View.GONE);
            checkSocialSecurity.setVisibility(!mContext.isAllowSecuritySocialCheck() ? View.GONE: View.VISIBLE);
            checkSocialSecurity.setText(mContext.getLabelSecuritySocial());
        }



        getUIFields();
    }

    /**
     * Runs on the UI thread in the subclass and hands off to the background getFields.
     */
    @UiThread
    public void getUIFields() {
        getFields();
    }

    /**
     * Runs on a background thread, so the progress, repaint and parameter calls it makes are
     * posted back to the UI thread by the subclass.
     */
    @Background(id="getFields")
    public void getFields() {

        showProgressDialog(true);


        try {

            // If any of the caught exceptions is thrown, fields keeps its earlier value, and the
            // progress, repaint and parameter steps below still run.
            fields = service.getContractorDynamicFields(getActivity());


        } catch (ClubServiceClient.ServerDataException e) {
        } catch (ClubServiceClient.TimeOutException e) {
        } catch (IOException e) {

        } catch (IllegalStateException e) {
            e.printStackTrace();
        }


        showProgressDialog(false);

        // Repaints only after fields has been assigned, then loads the access parameters so the
        // pickers are filled after the dynamic fields.
        repaintFields(true);

        getUIAccessParameters();

    }


    //GUEST
    @Click
    public void setEntryDate() {
        // Stores the formatted date in sEntryDate and in the view; checkFields reads the view text
        // again before sending.
        showTimePickerDialog(new DateDialogFragmentListener() {
            @Override
            public void onDateSelected(int year, int monthOfYear, int dayOfMonth) {
                sEntryDate = getStringDateFormat(year, monthOfYear, dayOfMonth);
                setEntryDate.setText(sEntryDate);
            }

        });
    }

    @Click
    public void setExitDate() {
        showTimePickerDialog(new DateDialogFragmentListener() {
            @Override
            public void onDateSelected(int year, int monthOfYear, int dayOfMonth) {
                sExitDate = getStringDateFormat(year, monthOfYear, dayOfMonth);
                setExitDate.setText(sExitDate);
            }

        });
    }

    @Click
    public void showMyGuest() {
        startActivity(new Intent(getActivity(), ClubContractorsMyRegistersActivity_.class));
    }

    @Click
    public void setDocumentType() {

        // Labels are listed in documentTypes order, so the position the picker returns maps back
        // to the same entry. For example, with entries {7,"CC"} and {9,"TI"}, choosing "TI"
        // returns position "1" and sets iDocumentType to 9. Nothing opens while the parameters are
        // not loaded.
        if (mAccessParameters != null && mAccessParameters.documentTypes != null) {
            String [] options = new String[mAccessParameters.documentTypes.size()];
            for(int i=0; i < mAccessParameters.documentTypes.size(); i++) {
                options[i] = mAccessParameters.documentTypes.get(i).name;
            }

            showIntentList(getActivity(), options, null, REQUEST_DOCUMENT_TYPE);
        }

    }


    @Click
    public void setGuestType() {

        // Authorization types are plain strings; the chosen label itself is sent as
        // TipoAutorizacion.
        if (mAccessParameters != null && mAccessParameters.guestAccess != null) {

            String [] options = new String[mAccessParameters.guestAccess.size()];
            for(int i=0; i < mAccessParameters.guestAccess.size(); i++) {
                options[i] = mAccessParameters.guestAccess.get(i);
            }

            showIntentList(getActivity(), options, null, REQUEST_GUEST_TYPE);
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Hides the progress on any result, before the code is checked.
        showProgressDialog(false);

        // Only RESULT_OK is handled; a cancelled pick leaves the earlier values in place.
        if (resultCode == getActivity().RESULT_OK) {

            if (requestCode == REQUEST_DOCUMENT_TYPE) {
                sDocumentType = data.getStringExtra("VALUES_PARAM");
                setDocumentType.setText(sDocumentType);
                if (mAccessParameters != null && mAccessParameters.documentTypes != null) {
                    // The picker returns the position as a string, so it is parsed before indexing
                    // documentTypes.
                    int position = Integer.parseInt(data.getStringExtra("PARAM_ID_FOR_RESULT"));
                    iDocumentType = mAccessParameters.documentTypes.get(position).id;
                }
            }

            if (requestCode == REQUEST_GUEST_TYPE) {
                sGuestType = data.getStringExtra("VALUES_PARAM");
                setGuestType.setText(sGuestType);
            }


            if (requestCode == REQUEST_GPS_CHECK_PREVIOUS_GUEST &&
                    data.getBooleanExtra("PARAM_RESULT", false)) {
                showPreviousGuestActivity();
            }

            // This path calls sendGuest, which validates the form again before posting.
            if (requestCode == REQUEST_GPS_CHECK_SEND_GUEST &&
                    data.getBooleanExtra("PARAM_RESULT", false)) {
                sendGuest();
            }

        }
    }


    @Click
    public void showMyPreviousGuest() {
        showPreviousGuestActivity();
    }

    private void showPreviousGuestActivity() {
        startActivity(new Intent(getActivity(), ClubContractorPreviousActivity_.class));
    }



    @Click
    public void sendGuestButton() {
        sendGuest();
    }

    private void sendGuest() {

        // Because of short-circuit evaluation, the dynamic fields are checked only when every
        // fixed field passes.
        if (checkFields() && checkCustomFields(true)) {

            // The post reads the values that checkFields stored in the s* fields and
            // bSocialSecurity, so clearing the views right after does not change what is sent,
            // even though the post runs later on a background thread.
            setContractorGuest();
            cleanFields();
            repaintFields(true);
        }
    }

    /**
     * Joins each dynamic field's post data into a bracketed, comma-separated string. For example,
     * two fields giving A and B produce "[A,B]"; a null or empty list produces "[]".
     */
    public String getValuesForm() {

        if (fields == null) {
            return "[]";
        }

        String val = "[";
        for(ClubField field: fields) {
            if (!val.equals("[")) {
                val += ",";
            }
            val += field.getDataContractorPost();

        }
        val +="]";
        return val;
    }

    /**
     * Runs on a background thread. It builds a multi-value form from the stored values; IDSocio is
     * added only when member info exists, Observaciones only when comments are allowed, and
     * SeguridadSocial ("S" or "N") only when the check is allowed.
     */
    @Background(id="setContractorGuest")
    public void setContractorGuest() {


        showProgressDialog(true);

        try {
            MultiValueMap<String, Object> data = new LinkedMultiValueMap<String, Object>();
            if (mContext.getMemberInfo(null) != null) {
                data.add("IDSocio", mContext.getMemberInfo(null).idMember);
            }

            data.add("action", serverActionSetContractorAccess);
            data.add("FechaIngreso", sEntryDate);
            data.add("FechaSalida", sExitDate);
            data.add("TipoAutorizacion", sGuestType);
            // The int id is sent as text, so 9 becomes "9".
            data.add("TipoDocumento", iDocumentType + "");
            data.add("NumeroDocumento", sNumDocument);
            data.add("Nombre", sName);
            data.add("Apellido", sLastName);
            data.add("Email", sEmail);
            data.add("Placa", sCar);
            data.add("ValoresFormulario", getValuesForm());

            if (mContext.isAllowCommentsContracts())
            {
                data.add("Observaciones", sComment);
            }

            if (mContext.isAllowSecuritySocialCheck()) {
                data.add("SeguridadSocial", bSocialSecurity ? "S" : "N");
            }

            ClubServerResponse result = service.sendPostAction(getActivity(), data);

            // Any non-empty server message is shown in a one-button dialog whose handlers do
            // nothing.
            if (result != null) {
                String message = result.message;

                if (!TextUtils.isEmpty(message)) {
                    showMessageOneButton(message, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
                        @Override
                        public void doButtonPositive() {

                        }

                        @Override
                        public void doButtonNegative() {

                        }

                    });
                }
            }


        } catch (IOException e) {
            // IO and timeout failures show the same connection error, while server data errors
            // show the exception's own message; in each case the progress is hidden afterwards.
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }


        showProgressDialog(false);
    }

    /**
     * Resets only the views; the s* fields and iDocumentType keep their last values.
     */
    private void cleanFields() {
        setEntryDate.setText("");
        setExitDate.setText("");
        setDocumentType.setText("");
        setGuestType.setText("");

        name.setText("");
        lastName.setText("");
        numDocument.setText("");
        email.setText("");
        car.setText("");
        comment.setText("");

        checkSocialSecurity.setChecked(false);
    }

    /**
     * Checks the fields in a fixed order and stops at the first empty one, which gets the error
     * and focus before returning false. Each value is copied into its s* field on the way. Email
     * and car are optional.
     */
    public boolean checkFields() {
        // Clears any earlier error so that a field now filled no longer shows it.
        setEntryDate.setError(null);
        sEntryDate = setEntryDate.getText().toString();
        if (TextUtils.isEmpty(sEntryDate)) {
            setEntryDate.setError(getString(R.string.invalid_field));
            setEntryDate.requestFocus();
            return false;
        }

        setExitDate.setError(null);
        sExitDate = setExitDate.getText().toString();
        if (TextUtils.isEmpty(sExitDate)) {
            setExitDate.setError(getString(R.string.invalid_field));
            setExitDate.requestFocus();
            return false;
        }

        setDocumentType.setError(null);
        sDocumentType = setDocumentType.getText().toString();
        if (TextUtils.isEmpty(sDocumentType)) {
            setDocumentType.setError(getString(R.string.invalid_field));
            setDocumentType.requestFocus();
            return false;
        }

        setGuestType.setError(null);
        // The authorization type is read from the view text, which the picker result sets and
        // cleanFields clears.
        sGuestType = setGuestType.getText().toString();
        if (TextUtils.isEmpty(sGuestType)) {
            setGuestType.setError(getString(R.string.invalid_field));
            setGuestType.requestFocus();
            return false;
        }

        sName = name.getText().toString();
        if (TextUtils.isEmpty(sName)) {
            name.setError(getString(R.string.invalid_field));
            name.requestFocus();
            return false;
        }

        sLastName = lastName.getText().toString();
        if (TextUtils.isEmpty(sLastName)) {
            lastName.setError(getString(R.string.invalid_field));
            lastName.requestFocus();
            return false;
        }

        sNumDocument = numDocument.getText().toString();
        if (TextUtils.isEmpty(sNumDocument)) {
            numDocument.setError(getString(R.string.invalid_field));
            numDocument.requestFocus();
            return false;
        }


        sEmail = email.getText().toString();
        sCar = car.getText().toString();
        sComment = comment.getText().toString();
        // The comment is required only when the club allows contract comments.
        if (mContext.isAllowCommentsContracts() && TextUtils.isEmpty(sComment)) {
            comment.setError(getString(R.string.invalid_field));
            comment.requestFocus();
            return false;
        }


        // When the club enables the check, the box must be ticked; the message uses the club's own
        // label.
        if (mContext.isAllowSecuritySocialCheck() && !checkSocialSecurity.isChecked()) {
            showMessageOneButton("Debe aceptar el campo " + mContext.getLabelSecuritySocial(),
                    R.string.dialog_ok, null);
            checkSocialSecurity.requestFocus();
            return false;
        }
        bSocialSecurity = checkSocialSecurity.isChecked();

        return true;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }



}
