/*
 * Edits an existing contractor access passed in as a parcelable extra and sends the changes to the
 * club server. `init` links the base-class layout fields, reads the contractor into `mGuest` and
 * shows or hides the comment field and social-security checkbox as the club settings say. It then
 * fetches the dynamic form fields on a background thread, after which `setUpInfoGuest` fills the
 * views on the UI thread. Date pickers and list pickers update the views, and `onActivityResult`
 * stores the picked document type back into `mGuest`. `sendGuestButton` copies the view text into
 * `mGuest`, checks the custom fields and posts the update through `setUpdateAccess`, which closes
 * the screen with `RESULT_OK` once the user confirms the server's message.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.dialogs.DateDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubServerResponse;
import clubs.zerotwo.com.miclubapp.wrappers.access.ClubAccessContractor;
import clubs.zerotwo.com.miclubapp.wrappers.access.ClubDocumentType;
import clubs.zerotwo.com.miclubapp.wrappers.events.ClubField;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EActivity(R.layout.activity_club_contractor_edit_form)
public class ClubContractorEditFormActivity extends ClubAccessActivity {

    /**
     * Extra key holding the contractor to edit. When it is absent `mGuest` stays null, so the form
     * is neither filled nor sent.
     */
    public static final String PARAM_GUEST = "PARAM_GUEST";

    /**
     * Values set by the pickers and by `checkFields`; `checkFields` treats the picker values as
     * required.
     */
    String sEntryDate, sExitDate, sDocumentType, sGuestType, sName, sLastName,
            sNumDocument, sEmail, sCar, sComment;

    /**
     * Id of the document type picked last, taken from the access parameters at the index the
     * picker returned.
     */
    int iDocumentType;

    /**
     * Request codes that `onActivityResult` uses to tell the two list pickers apart, so they must
     * stay distinct.
     */
    private int REQUEST_DOCUMENT_TYPE = 2;
    private int REQUEST_GUEST_TYPE = 3;

    @StringRes(R.string.action_update_contractor_accesss)
    String serverActionUpdateContractorAccess;

    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    LinearLayout parentFields;

    @ViewById
    EditViewSFUIDisplayThin setEntryDate, setExitDate, setDocumentType, setGuestType,
            name, lastName, numDocument, email, car, comment;

    @ViewById
    View mServiceProgressView;

    @ViewById
    CheckBox checkSocialSecurity;

    /**
     * Shared state for the edit: filled from the intent in `init`, changed by `onActivityResult`
     * and `sendGuestButton`, and read by `setUpdateAccess`.
     */
    ClubAccessContractor mGuest;

    @Override
    @AfterViews
    protected void init() {
        super.init();
        // Points the base class's layout, progress and fields references at this screen's views,
        // so inherited helpers act on them.
        this.parentClubLayout = parentLayout;
        this.mProgressView = mServiceProgressView;
        this.parentFieldsLayout = parentFields;

        setupClubInfo(true, null);

        mGuest = getIntent().getParcelableExtra(PARAM_GUEST);

        // When `mContext` is null, the comment field and checkbox keep the visibility and text
        // given in the layout.
        if (mContext != null) {
            this.comment.setVisibility(mContext.isAllowCommentsContracts() ? View.VISIBLE : View.GONE);
            this.checkSocialSecurity.setVisibility(!mContext.isAllowSecuritySocialCheck() ? View.GONE : View.VISIBLE);
            this.checkSocialSecurity.setText(mContext.getLabelSecuritySocial());
        }

        getUIFields();
    }

    /**
     * Runs on the UI thread and only hands off to the background `getFields`, so the network call
     * never blocks the screen.
     */
    @UiThread
    public void getUIFields() {
        getFields();
    }

    /**
     * Errors while loading are swallowed, so `fields` keeps whatever it held before, possibly
     * null. The guest data is filled in all the same; `getValuesForm` then sends "[]" when
     * `fields` is null.
     */
    @Background(id = "getFields")
    public void getFields() {
        showProgressDialog(true);

        try {
            fields = service.getContractorDynamicFields(this);
        } catch (IllegalStateException i) {
            i.printStackTrace();
        } catch (IOException | ClubServiceClient.TimeOutException | ClubServiceClient.ServerDataException e) {
        }

        showProgressDialog(false);

        // Filling the guest data after the fetch lets `repaintFields` work with the fields just
        // loaded.
        setUpInfoGuest();
    }

    @UiThread
    public void setUpInfoGuest() {
        // Only non-empty guest values replace the text in the layout, so empty ones leave the
        // views as they were.
        if (mGuest != null) {

            if (!TextUtils.isEmpty(mGuest.entryDate))
                setEntryDate.setText(mGuest.entryDate);
            if (!TextUtils.isEmpty(mGuest.exitDate))
                setExitDate.setText(mGuest.exitDate);
            // Only the first document type is shown; an empty list is skipped.
            if (mGuest.documentType != null && !mGuest.documentType.isEmpty() && mGuest.documentType.get(0) != null)
                setDocumentType.setText(mGuest.documentType.get(0).name);
            if (!TextUtils.isEmpty(mGuest.guestAccess))
                setGuestType.setText(mGuest.guestAccess);
            if (!TextUtils.isEmpty(mGuest.name))
                name.setText(mGuest.name);
            if (!TextUtils.isEmpty(mGuest.lastName))
                lastName.setText(mGuest.lastName);
            if (!TextUtils.isEmpty(mGuest.documentNum))
                numDocument.setText(mGuest.documentNum);
            if (!TextUtils.isEmpty(mGuest.email))
                email.setText(mGuest.email);
            if (!TextUtils.isEmpty(mGuest.car))
                car.setText(mGuest.car);

            if (!TextUtils.isEmpty(mGuest.comments))
                comment.setText(mGuest.comments);

            // The social-security box is always ticked for an existing contractor, whatever value
            // it had before.
            this.checkSocialSecurity.setChecked(true);

            repaintFields(true);
        }
    }

    @Click
    public void setEntryDate() {
        // Formats the picked date, keeps it in `sEntryDate` and shows it in the field.
        this.showTimePickerDialog(new DateDialogFragmentListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                sEntryDate = getStringDateFormat(year, month, day);
                setEntryDate.setText(sEntryDate);
            }
        });
    }

    @Click
    public void setExitDate() {
        this.showTimePickerDialog(new DateDialogFragmentListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                sExitDate = getStringDateFormat(year, month, day);
                setExitDate.setText(sExitDate);
            }
        });
    }

    @Click
    public void setDocumentType() {
        // Picker entries are built in the same order as `documentTypes`, so the index the picker
        // returns maps back to the same entry in `onActivityResult`.
        if (mAccessContext != null && mAccessContext.mAccessParameters != null && mAccessContext.mAccessParameters.documentTypes != null) {
            String[] values = new String[mAccessContext.mAccessParameters.documentTypes.size()];
            for (int i = 0; i < mAccessContext.mAccessParameters.documentTypes.size(); i++) {
                values[i] = mAccessContext.mAccessParameters.documentTypes.get(i).name;
            }
            showIntentList(this, values, null, REQUEST_DOCUMENT_TYPE);
        }
    }

    @Click
    public void setGuestType() {
        // Same as the document-type picker, but guest types are plain strings and only the chosen
        // text is used later.
        if (mAccessContext != null && mAccessContext.mAccessParameters != null && mAccessContext.mAccessParameters.guestType != null) {
            String[] values = new String[mAccessContext.mAccessParameters.guestType.size()];
            for (int i = 0; i < mAccessContext.mAccessParameters.guestType.size(); i++) {
                values[i] = mAccessContext.mAccessParameters.guestType.get(i);
            }

            showIntentList(this, values, null, REQUEST_GUEST_TYPE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Progress is hidden on every result, whether or not the user picked something.
        showProgressDialog(false);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_DOCUMENT_TYPE) {
                sDocumentType = intent.getStringExtra("VALUES_PARAM");
                setDocumentType.setText(sDocumentType);

                if (mAccessContext != null && mAccessContext.mAccessParameters != null && mAccessContext.mAccessParameters.documentTypes != null) {
                    // The picker returns the index as a string. For example, choosing the third
                    // entry gives "2", so `iDocumentType` becomes `documentTypes.get(2).id`.
                    int indexResponseType = Integer.parseInt(intent.getStringExtra("PARAM_ID_FOR_RESULT"));
                    iDocumentType = mAccessContext.mAccessParameters.documentTypes.get(indexResponseType).id;

                    ClubDocumentType data = new ClubDocumentType(iDocumentType, sDocumentType);

                    List<ClubDocumentType> mDocumentType = new ArrayList<>();
                    mDocumentType.add(data);

                    // Replaces the guest's document types with a one-item list; `setUpdateAccess`
                    // later sends the id of its first element.
                    if (mGuest != null) mGuest.documentType = mDocumentType;
                }
            }
            if (requestCode == REQUEST_GUEST_TYPE) {
                // The guest type is only shown in the view; `sendGuestButton` later reads it back
                // from that view into `mGuest.guestAccess`.
                sGuestType = intent.getStringExtra("VALUES_PARAM");
                setGuestType.setText(sGuestType);
            }
        }
    }

    @Click
    public void sendGuestButton() {

        // Every text value in `mGuest` is overwritten with the view text, empty values included.
        // The document type is not read from a view; it comes from `mGuest.documentType`.
        if (mGuest != null) {

            mGuest.entryDate = this.setEntryDate.getText().toString();
            mGuest.exitDate = this.setExitDate.getText().toString();
            mGuest.guestAccess = this.setGuestType.getText().toString();
            mGuest.name = this.name.getText().toString();
            mGuest.lastName = this.lastName.getText().toString();
            mGuest.documentNum = this.numDocument.getText().toString();
            mGuest.email = this.email.getText().toString();
            mGuest.car = this.car.getText().toString();
            mGuest.comments = this.comment.getText().toString();

            // The update is sent only when the custom-field check passes.
            if (this.checkCustomFields(true)) {
                this.setUpdateAccess();
            }

        }
    }

    /**
     * Builds a bracketed, comma-separated list from each field's `getDataContractorPost()` output.
     * For example, two fields returning "{a}" and "{b}" give "[{a},{b}]".
     */
    public String getValuesForm() {
        String valuesForm = "[";

        if (fields == null) {
            return "[]";
        }

        for (ClubField field : fields) {
            if (!valuesForm.equals("[")) {
                valuesForm += ",";
            }
            valuesForm += field.getDataContractorPost();
        }

        valuesForm += "]";
        return valuesForm;
    }

    @Background(id = "setUpdateAccess")
    public void setUpdateAccess() {
        showProgressDialog(true);

        try {

            if (mGuest != null) {

                MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();

                if (mContext.getMemberInfo(null) != null) {
                    params.add("IDSocio", mContext.getMemberInfo(null).idMember);
                }

                params.add("action", serverActionUpdateContractorAccess);

                params.add("IDInvitacion", mGuest.idInvitation);
                params.add("FechaIngreso", mGuest.entryDate);
                params.add("FechaSalida", mGuest.exitDate);
                params.add("TipoAutorizacion", mGuest.guestAccess);

                if (mGuest.documentType != null && !mGuest.documentType.isEmpty() && mGuest.documentType.get(0) != null) {
                    params.add("TipoDocumento", mGuest.documentType.get(0).id + "");
                }

                params.add("NumeroDocumento", mGuest.documentNum);
                params.add("Nombre", mGuest.name);
                params.add("Apellido", mGuest.lastName);
                params.add("Email", mGuest.email);
                params.add("Placa", mGuest.car);

                if (mContext.isAllowCommentsContracts())
                    params.add("Observaciones", mGuest.comments);

                if (mContext.isAllowSecuritySocialCheck())
                    params.add("SeguridadSocial", this.checkSocialSecurity.isChecked() ? "S" : "N");

                params.add("ValoresFormulario", getValuesForm());

                ClubServerResponse response = service.sendPostAction(this, params);

                if (response != null) {
                    String message = response.message;

                    if (!TextUtils.isEmpty(message)) {
                        this.showMessageOneButton(message, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
                            @Override
                            public void doButtonPositive() {
                                Intent intent = getIntent();
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            }

                            @Override
                            public void doButtonNegative() {
                            }
                        });
                    }
                }

            }

        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }

        showProgressDialog(false);
    }

    /**
     * Checks the fields in a fixed order and stops at the first empty required one, marking it
     * with an error and giving it focus. The comment is required only when comments are enabled.
     * The social-security box must be ticked when it is enabled, and if it is not, a dialog names
     * its label.
     */
    public boolean checkFields() {
        // Reset errors.
        setEntryDate.setError(null);

        if (TextUtils.isEmpty(sEntryDate)) {
            setEntryDate.setError(getString(R.string.invalid_field));
            setEntryDate.requestFocus();
            return false;
        }

        setExitDate.setError(null);

        if (TextUtils.isEmpty(sExitDate)) {
            setExitDate.setError(getString(R.string.invalid_field));
            setExitDate.requestFocus();
            return false;
        }

        setDocumentType.setError(null);

        if (TextUtils.isEmpty(sDocumentType)) {
            setDocumentType.setError(getString(R.string.invalid_field));
            setDocumentType.requestFocus();
            return false;
        }

        setGuestType.setError(null);

        if (TextUtils.isEmpty(sGuestType)) {
            setGuestType.setError(getString(R.string.invalid_field));
            setGuestType.requestFocus();
            return false;
        }

        // The name, last name, document number, email, car and comment values are read from the
        // views here, not from `mGuest`.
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

        if (mContext.isAllowCommentsContracts()) {
            if (TextUtils.isEmpty(sComment)) {
                comment.setError(getString(R.string.invalid_field));
                comment.requestFocus();
                return false;
            }
        }

        if(mContext.isAllowSecuritySocialCheck()){
            if(!checkSocialSecurity.isChecked()){
                showMessageOneButton(
                        "Debe aceptar el campo "+mContext.getLabelSecuritySocial(),
                        R.string.dialog_ok,
                        null
                );
                checkSocialSecurity.requestFocus();
                return false;
            }
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
