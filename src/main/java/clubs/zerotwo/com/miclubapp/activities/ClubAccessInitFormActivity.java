/*
 * Collects one access registration, for an individual guest, a group guest or a contractor, chosen
 * by an int intent extra. On setup it reads the form type, hides the group-head controls for
 * non-group forms and applies the club's labels, then loads access parameters and dynamic custom
 * fields off the main thread before repainting. Document and guest types are picked on list
 * screens whose results come back through onActivityResult. Sending validates the fixed views in
 * order, writes the values into the shared access context, adds a guest and branches by form type.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.dialogs.DateDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.access.ClubAccessGuest;
import clubs.zerotwo.com.miclubapp.wrappers.events.ClubField;

import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * AndroidAnnotations generates a subclass with a trailing underscore, and that generated class is
 * what intents must target, as the ClubAccess*_ classes used below show.
 */
@EActivity(R.layout.activity_club_access_initform)
public class ClubAccessInitFormActivity extends ClubAccessActivity {

    /**
     * Intent extra key whose value is one of the three codes below; when it is missing, typeForm
     * stays -1, no branch in getFields or sendGuest matches, and nothing is loaded or added.
     */
    public static final String ARG_ACCESS_TYPE_FORM = "ARG_ACCESS_TYPE_FORM";
    public static final int ARG_INDIVIDUAL_GUEST = 0;
    public static final int ARG_GROUP_GUEST = 1;
    public static final int ARG_CONTRACTOR = 2;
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
    @ViewById
    EditViewSFUIDisplayThin setGuestType;
    @ViewById
    EditViewSFUIDisplayThin name;
    @ViewById
    EditViewSFUIDisplayThin lastName;
    @ViewById
    EditViewSFUIDisplayThin numDocument;
    @ViewById
    EditViewSFUIDisplayThin car;
    @ViewById
    EditViewSFUIDisplayThin email;
    @ViewById
    ViewGroup memberButtonsHeader;
    @ViewById
    CheckBox checkHeadGroup;
    @ViewById
    LinearLayout headGroupParent;
    @ViewById
    LinearLayout parentFields;
    @ViewById
    TextView textLabelGuest;
    @ViewById
    TextView textViewHead;
    @ViewById
    CheckBox checkSocialSecurity;
    /**
     * Id of the chosen document type, set only when the document-type list returns; checkFields
     * checks the view text, not this id, so it keeps its default of 0 until a list result arrives.
     */
    int iDocumentType;
    String sEntryDate;
    String sExitDate;
    String sDocumentType;
    String sGuestType;
    String sName;
    String sLastName;
    String sNumDocument;
    String sEmail;
    String sCar;
    /**
     * Request codes that onActivityResult compares to route each returned result; codes 4 and 5
     * carry a boolean PARAM_RESULT instead of a list choice.
     */
    private int REQUEST_DOCUMENT_TYPE = 2;
    private int REQUEST_GUEST_TYPE = 3;
    private int REQUEST_GPS_CHECK_SEND = 4;
    private int REQUEST_GPS_CHECK_PREVIOUS = 5;
    int typeForm = -1;

    @Override
    @AfterViews
    protected void init() {
        super.init();
        // Passes this screen's views to the fields the base class holds, before field loading and
        // repainting start.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        parentFieldsLayout = parentFields;
        setupClubInfo(true, null);
        typeForm = getIntent().getIntExtra(ARG_ACCESS_TYPE_FORM, -1);
        // Only group forms keep the head-of-group checkbox and its heading.
        if (typeForm == ARG_INDIVIDUAL_GUEST || typeForm == ARG_CONTRACTOR) {
            headGroupParent.setVisibility(View.GONE);
            textViewHead.setVisibility(View.GONE);
        }

        if (mContext != null) {
            // The checkbox is visible only when the club allows the social security check;
            // checkFields requires it under the same condition.
            checkSocialSecurity.setVisibility(mContext.isAllowSecuritySocialCheck() ? View.VISIBLE : View.GONE);
            checkSocialSecurity.setText(mContext.getLabelSecuritySocial());
            if (!TextUtils.isEmpty(mContext.getLabelGuest())) {
                textLabelGuest.setVisibility(View.VISIBLE);
                textLabelGuest.setText(mContext.getLabelGuest());
            }

            if (!TextUtils.isEmpty(mContext.getLabelPlate())) {
                car.setHint(mContext.getLabelPlate());
            }
        }

        // The member buttons header is hidden when the user type equals "Empleado", ignoring case.
        memberButtonsHeader.setVisibility(!mContext.getUserType().equalsIgnoreCase("Empleado") ? View.VISIBLE : View.GONE);
        getUIFields();
    }

    @UiThread
    public void getUIFields() {
        getFields();
    }

    @Background(id = "getFields")
    public void getFields() {
        showProgressDialog(true);
        try {
            // The access forms' options (document and guest types) shared with the other access screens.
            if (mAccessContext != null) {
                // Document and guest type options are kept on the shared access context, where
                // setDocumentType, setGuestType and onActivityResult read them.
                mAccessContext.mAccessParameters = service.getAccessParameters(this);
            }
            // Individual and group forms share the guest field set; contractors get their own.
            if (typeForm == ARG_INDIVIDUAL_GUEST || typeForm == ARG_GROUP_GUEST) {
                fields = service.getGuestDynamicFields(this);
            }

            if (typeForm == ARG_CONTRACTOR) {
                fields = service.getContractorDynamicFields(this);
            }
        } catch (IOException | ClubServiceClient.ServerDataException | ClubServiceClient.TimeOutException ex) {
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        showProgressDialog(false);
        repaintFields(true);
    }

    @Click
    public void setEntryDate() {
        // The picked date is stored and shown; checkFields reads it back from the view, so the
        // view text is what gets sent.
        showTimePickerDialog(new DateDialogFragmentListener() {
            @Override
            public void onDateSelected(int year, int monthOfYear, int dayOfMonth) {
                sEntryDate = getStringDateFormat(year, monthOfYear, dayOfMonth);
                setEntryDate.setText(sEntryDate);
            }
        });
    }

    @Click
    public void checkHeadGroup() {
        // Clicking always leaves the box checked, so a tap never clears it.
        checkHeadGroup.setChecked(true);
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
        Intent intent = new Intent(this, ClubAccessMyRegistersActivity_.class);
        startActivity(intent);
    }

    @Click
    public void setDocumentType() {
        if (mAccessContext != null && mAccessContext.mAccessParameters != null && mAccessContext.mAccessParameters.documentTypes != null) {
            // Names are copied in list order so the index returned by the list screen maps back to
            // documentTypes.get(index) in onActivityResult.
            String[] dataBook = new String[mAccessContext.mAccessParameters.documentTypes.size()];
            for (int i = 0; i < mAccessContext.mAccessParameters.documentTypes.size(); i++) {
                dataBook[i] = mAccessContext.mAccessParameters.documentTypes.get(i).name;
            }
            showIntentList(this, dataBook, null, REQUEST_DOCUMENT_TYPE);
        }
    }

    @Click
    public void setGuestType() {
        // Guest types are plain strings, so the chosen text itself is the value kept.
        if (mAccessContext != null && mAccessContext.mAccessParameters != null && mAccessContext.mAccessParameters.guestType != null) {
            String[] dataBook = new String[mAccessContext.mAccessParameters.guestType.size()];
            for (int i = 0; i < mAccessContext.mAccessParameters.guestType.size(); i++) {
                dataBook[i] = mAccessContext.mAccessParameters.guestType.get(i);
            }
            showIntentList(this, dataBook, null, REQUEST_GUEST_TYPE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Progress is hidden for any returned result, including a cancelled one.
        showProgressDialog(false);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_DOCUMENT_TYPE) {
                sDocumentType = data.getStringExtra("VALUES_PARAM");
                setDocumentType.setText(sDocumentType);
                if (mAccessContext != null && mAccessContext.mAccessParameters != null && mAccessContext.mAccessParameters.documentTypes != null) {
                    // PARAM_ID_FOR_RESULT holds the chosen position as a string; picking the third
                    // entry returns "2", and iDocumentType becomes documentTypes.get(2).id.
                    int id = Integer.parseInt(data.getStringExtra("PARAM_ID_FOR_RESULT"));
                    iDocumentType = mAccessContext.mAccessParameters.documentTypes.get(id).id;
                }
            }

            if (requestCode == REQUEST_GUEST_TYPE) {
                // This stored value, not the view text, is what checkFields validates for the
                // guest type.
                sGuestType = data.getStringExtra("VALUES_PARAM");
                setGuestType.setText(sGuestType);
            }

            if (requestCode == REQUEST_GPS_CHECK_SEND) {
                // The send or previous-guest step runs only when the returned PARAM_RESULT is
                // true; false or absent does nothing.
                if (data.getBooleanExtra("PARAM_RESULT", false)) {
                    sendGuest();
                }
            }

            if (requestCode == REQUEST_GPS_CHECK_PREVIOUS) {
                if (data.getBooleanExtra("PARAM_RESULT", false)) {
                    showPreviousGuest();
                }
            }
        }

    }

    /**
     * Shown after an individual guest is added: the positive button passes false to setAccessGuest
     * and clears the form, the negative one passes true.
     */
    public void showIndividualConfirmDialog() {
        showMessageTwoButton(getString(R.string.access_more_individual_dialog), R.string.access_more_guest_dialog_ok, R.string.access_more_guest_dialog_cancel,
                new AlertMessageDialogFragmentListener() {
                    @Override
                    public void doButtonPositive() {
                        setAccessGuest(false);
                        cleanFields();
                    }

                    @Override
                    public void doButtonNegative() {
                        setAccessGuest(true);
                    }
                });
    }

    /**
     * The stored s* strings are left alone; checkFields reads the views again. sGuestType,
     * however, is not read again from its view, so it is cleared here along with the view.
     */
    private void cleanFields() {
        setEntryDate.setText("");
        setExitDate.setText("");
        setDocumentType.setText("");
        setGuestType.setText("");
        sGuestType = null;
        name.setText("");
        lastName.setText("");
        numDocument.setText("");
        email.setText("");
        car.setText("");
        checkSocialSecurity.setChecked(false);
        // Redraws the dynamic custom fields so their inputs are reset along with the fixed views.
        repaintFields(true);
    }

    @Click
    public void sendGuestButton() {
        sendGuest();
    }


    @Click
    public void showMyPreviousGuest() {
        showPreviousGuest();
    }

    private void showPreviousGuest() {
        Intent intent = new Intent(this, ClubAccessPreviousGuestActivity_.class);
        // Forwards the form type so the previous-guest screen works with the same kind of
        // registration.
        intent.putExtra(ARG_ACCESS_TYPE_FORM, typeForm);
        startActivity(intent);
    }

    private void sendGuest() {
        if (checkFields()) {

            if (mAccessContext != null) {
                // Each send starts from cleared guest data in the shared context before the new
                // guest is added.
                mAccessContext.cleanAccessGuest();
            }
            mAccessContext.sEntryDate = sEntryDate;
            mAccessContext.sExitDate = sExitDate;
            // Stored as "S" when checked, else "N".
            mAccessContext.checkSecuritySocial = checkSocialSecurity.isChecked() ? "S" : "N";
            mAccessContext.customFieldsParamValue = getValuesForm();

            if (typeForm != -1) {
                if (typeForm == ARG_INDIVIDUAL_GUEST) {
                    // Every branch builds the guest the same way, passing an empty first argument
                    // and null as the sixth; only where it is stored and which screen follows
                    // differ.
                    ClubAccessGuest guest = new ClubAccessGuest("", sName, sLastName, sNumDocument, sCar, null, iDocumentType, sEmail, sGuestType);
                    mAccessContext.addGuest(guest);
                    showIndividualConfirmDialog();
                }

                if (typeForm == ARG_GROUP_GUEST) {
                    // A checked head box stores the guest as the group header and opens the group
                    // composer; otherwise the guest is added as a plain member and
                    // setAccessGuest(true) follows.
                    if (checkHeadGroup.isChecked()) {
                        ClubAccessGuest guest = new ClubAccessGuest("", sName, sLastName, sNumDocument, sCar, null, iDocumentType, sEmail, sGuestType);
                        mAccessContext.addHeaderGroupGuest(guest);
                        Intent intent = new Intent(this, ClubAccessGroupComposerActivity_.class);
                        startActivity(intent);
                    } else {
                        ClubAccessGuest guest = new ClubAccessGuest("", sName, sLastName, sNumDocument, sCar, null, iDocumentType, sEmail, sGuestType);
                        mAccessContext.addGuest(guest);
                        setAccessGuest(true);
                    }
                }

                if (typeForm == ARG_CONTRACTOR) {
                    ClubAccessGuest guest = new ClubAccessGuest("", sName, sLastName, sNumDocument, sCar, null, iDocumentType, sEmail, sGuestType);
                    mAccessContext.addGuest(guest);
                    setContractorGuest();
                }
            }
        }
    }

    /**
     * Checks fields in a fixed order and stops at the first failure, setting its error and focus;
     * text is not trimmed, so a spaces-only value passes. It also refreshes the s* strings that
     * sendGuest copies into the guest.
     */
    public boolean checkFields() {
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
        // The guest type is not read again from its view; only the list result sets sGuestType,
        // and cleanFields clears it.
        setGuestType.setError(null);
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

        // Email and plate are optional and stored even when empty.
        sEmail = email.getText().toString();
        sCar = car.getText().toString();

        // When the club enables the social security check, the box must be ticked; the message
        // shown names the club's label for it.
        if (mContext.isAllowSecuritySocialCheck()) {
            if (!checkSocialSecurity.isChecked()) {
                showMessageOneButton("Debe aceptar el campo " + mContext.getLabelSecuritySocial(), R.string.dialog_ok, null);
                checkSocialSecurity.requestFocus();
                return false;
            }
        }

        // Custom dynamic fields are checked last, after all fixed fields pass.
        if (!checkCustomFields(true)) {
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Joins each field's post string, guest or contractor form chosen by typeForm, between
     * brackets with commas. With two guest fields whose post strings are A and B the result is
     * "[A,B]"; null fields give "[]". The comma test compares against "[", so a first field that
     * adds an empty string gets no comma before the next one.
     */
    public String getValuesForm() {
        if (fields == null) {
            return "[]";
        }

        String cfValues = "[";

        for (ClubField field : fields) {
            if (!cfValues.equals("[")) {
                cfValues = cfValues + ",";
            }

            if (typeForm == ARG_INDIVIDUAL_GUEST || typeForm == ARG_GROUP_GUEST) {
                cfValues = cfValues + field.getDataGuestPost();
            }

            if (typeForm == ARG_CONTRACTOR) {
                cfValues = cfValues + field.getDataContractorPost();
            }
        }

        cfValues = cfValues + "]";
        return cfValues;
    }
}
