/*
 * Collects or edits one guest's access details before entry to the club: dates, document type,
 * guest type, name, document number, email, plate and a social-security confirmation. On init it
 * points inherited layout fields at this screen's views and takes the guest to edit from the
 * shared access context. It then fetches the dynamic guest fields on a background thread and, back
 * on the UI thread, fills the form from that guest. Date pickers and list screens update the
 * views, and list choices come back through onActivityResult keyed by two request codes. Sending
 * copies the views into the guest, validates the custom fields, stores them as a bracketed string
 * in the access context and finishes with RESULT_OK.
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
import clubs.zerotwo.com.miclubapp.dialogs.DateDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.access.ClubAccessGuest;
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

/**
 * Clase que se encarga de pedir información a un invitado antes de ingresar
 * a la club
 */
@EActivity(R.layout.activity_club_access_edit_form)
public class ClubAccessEditFormActivity extends ClubAccessActivity {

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
    EditViewSFUIDisplayThin email;
    @ViewById
    EditViewSFUIDisplayThin car;
    @ViewById
    CheckBox checkSocialSecurity;
    @ViewById
    LinearLayout parentFields;


    /**
     * Guest being edited, taken from mAccessContext.mGuestEdit during init. It stays null when
     * there is no access context, and then setUpInfoGuest, onActivityResult and sendGuestButton
     * leave it alone.
     */
    ClubAccessGuest mGuest;

    int iDocumentType;
    String sEmail;
    String sNumDocument;
    String sName;
    String sLastName;
    String sGuestType;
    String sEntryDate;
    String sExitDate;
    String sDocumentType;
    String sCar;

    /**
     * Both request codes tell onActivityResult which list produced a result, so they must differ
     * from each other.
     */
    private int REQUEST_DOCUMENT_TYPE=2; // Constante para acceder a los tipos de documentos
    private int REQUEST_GUEST_TYPE=3; // Constante para acceder a los tipos de invitados

    @Override
    @AfterViews
    protected void init() {
        // The base init runs first, then the three assignments give the inherited progress, parent
        // and fields references this layout's views.
        super.init();
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        parentFieldsLayout = parentFields;

        setupClubInfo(true, null);

        if (mAccessContext != null){
            mGuest=mAccessContext.mGuestEdit;
        }

        if (mContext != null) {

            // The checkbox is visible only when the club allows the social-security check;
            // sendGuestButton enforces it under the same condition.
            checkSocialSecurity.setVisibility(mContext.isAllowSecuritySocialCheck() ? View.VISIBLE : View.GONE);
            checkSocialSecurity.setText(mContext.getLabelSecuritySocial());

            // The plate hint is replaced only by a non-empty club label, otherwise the layout's
            // own hint stays.
            if (!TextUtils.isEmpty(mContext.getLabelPlate()))
                car.setHint(mContext.getLabelPlate());
        }

        getUIFields();
    }

    @UiThread
    public void getUIFields() {
        // A UI-thread entry point whose only job is to start getFields, which runs on a background
        // thread.
        getFields();
    }

    @Background(id = "getFields")
    public void getFields() {
        // Called from the background thread; the subclass overrides showProgressDialog to run it
        // on the UI thread.
        showProgressDialog(true);
        try {
            // On any caught exception fields keeps its previous value. IllegalStateException is
            // printed and the network, timeout and server-data errors are dropped silently. Either
            // way the progress view is hidden and the form is still filled.
            fields = service.getGuestDynamicFields(this);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException | ClubServiceClient.TimeOutException | ClubServiceClient.ServerDataException e) {
        }
        showProgressDialog(false);

        setUpInfoGuest();
    }

    @UiThread
    public void setUpInfoGuest() {
        // Each view is overwritten only when the guest's value is non-empty, so empty values keep
        // the layout defaults.
        if (mGuest!=null) {
            if (!TextUtils.isEmpty(mGuest.entryDate))
                setEntryDate.setText(mGuest.entryDate);
            if (!TextUtils.isEmpty(mGuest.exitDate))
                setExitDate.setText(mGuest.exitDate);
            // Only the first document type is shown. An empty list is skipped.
            if( mGuest.documentType != null && !mGuest.documentType.isEmpty() && mGuest.documentType.get(0) != null)
                setDocumentType.setText(mGuest.documentType.get(0).name);
            if (!TextUtils.isEmpty(mGuest.guestType))
                setGuestType.setText(mGuest.guestType);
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

            // Checked whenever a guest is loaded, whatever the guest's stored
            // isCheckedSocialSecurity value is.
            checkSocialSecurity.setChecked(true);

            repaintFields(true);
        }
    }

    /**
     * Llama al fragment para que se muestre las opciones del DatePickerDialog
     * cuando se da click en entrada
     */
    @Click
    public void setEntryDate() {
        showTimePickerDialog(new DateDialogFragmentListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                // The picked date goes both into sEntryDate, which checkFields reads, and into the
                // view, which sendGuestButton reads.
                sEntryDate = getStringDateFormat(year, month, day);
                setEntryDate.setText(sEntryDate);
            }
        });
    }

    /**
     * Llama al fragment para que se muestre las opciones del DatePickerDialog
     * cuando se da click en salida
     */
    @Click
    public void setExitDate() {
        showTimePickerDialog(new DateDialogFragmentListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                sExitDate = getStringDateFormat(year, month, day);
                setExitDate.setText(sExitDate);
            }
        });
    }

    /**
     * Se encarga de pedir el tipo de documento, para luego pasarlo en la petición antes
     * de enviar el invitado
     */
    @Click
    public void setDocumentType() {
        if (mAccessContext != null && mAccessContext.mAccessParameters != null
                && mAccessContext.mAccessParameters.documentTypes != null) {

            // Names are listed in the same order as documentTypes, so the index the list screen
            // returns maps back to an entry. Example: entries A (id 5) and B (id 9); picking B
            // returns index "1", which yields id 9.
            String[] listValues = new String[mAccessContext.mAccessParameters.documentTypes.size()];
            for (int iTag = 0; iTag < mAccessContext.mAccessParameters.documentTypes.size(); iTag++) {
                listValues[iTag] = mAccessContext.mAccessParameters.documentTypes.get(iTag).name;
            }

            // If the access context, its parameters or documentTypes is null, no list opens.
            showIntentList(this, listValues, null, REQUEST_DOCUMENT_TYPE);
        }
    }

    /**
     * Se encarga de pedir el tipo de invitado, para luego pasarlo en la petición antes
     * de enviar el invitado
     */
    @Click
    public void setGuestType() {
        if (mAccessContext != null && mAccessContext.mAccessParameters != null
                && mAccessContext.mAccessParameters.guestType != null) {

            String[] listValues = new String[mAccessContext.mAccessParameters.guestType.size()];
            for (int iTag = 0; iTag < mAccessContext.mAccessParameters.guestType.size(); iTag++) {
                // Guest types are plain strings, so they are copied directly with no id to map
                // back.
                listValues[iTag] = mAccessContext.mAccessParameters.guestType.get(iTag);
            }

            showIntentList(this, listValues, null, REQUEST_GUEST_TYPE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The progress view is hidden for every result, cancelled ones included.
        showProgressDialog(false);

        // procesa el tipo de documento o de invitado seleccionado
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_DOCUMENT_TYPE) {
                sDocumentType = data.getStringExtra("VALUES_PARAM");
                setDocumentType.setText(sDocumentType);
                if (mAccessContext != null && mAccessContext.mAccessParameters != null && mAccessContext.mAccessParameters.documentTypes != null) {
                    // Expects PARAM_ID_FOR_RESULT to hold a decimal index inside documentTypes;
                    // the id is taken from that position.
                    int iSelectedDocType = Integer.parseInt(data.getStringExtra("PARAM_ID_FOR_RESULT"));
                    iDocumentType = mAccessContext.mAccessParameters.documentTypes.get(iSelectedDocType).id;
                    ClubDocumentType documentType = new ClubDocumentType(iDocumentType, sDocumentType);
                    List<ClubDocumentType> lDocTypes = new ArrayList<>();
                    lDocTypes.add(documentType);
                    // Replaces the guest's document types with a single entry. mGuest is non-null
                    // only when the access context existed during init; else this is skipped.
                    if (mGuest != null)
                        mGuest.documentType = lDocTypes;
                }
            }
            if (requestCode == REQUEST_GUEST_TYPE) {
                sGuestType = data.getStringExtra("VALUES_PARAM");
                // Only the view is updated here; sendGuestButton later copies the view text into
                // mGuest.guestType.
                setGuestType.setText(sGuestType);
            }
        }
    }

    /**
     * Se encarga de pasar toda la información de un invitado que se va a enviar.
     */
    @Click
    public void sendGuestButton() {

        // This check runs before anything is copied, so a refusal returns with the guest unchanged
        // and the checkbox focused.
        if (mContext.isAllowSecuritySocialCheck()) {
            if(!checkSocialSecurity.isChecked()) {
                showMessageOneButton(
                        "Debe aceptar el campo " + mContext.getLabelSecuritySocial(), R.string.dialog_ok, null
                );
                checkSocialSecurity.requestFocus();
                return;
            }
        }

        if (mGuest != null) {
            // The guest gets the text shown in the views, not the s* fields, so values preloaded
            // by setUpInfoGuest are kept. The document type is not copied here because
            // onActivityResult already set it.
            mGuest.entryDate = setEntryDate.getText().toString();
            mGuest.exitDate = setExitDate.getText().toString();
            mGuest.guestType = setGuestType.getText().toString();
            mGuest.name = name.getText().toString();
            mGuest.lastName = lastName.getText().toString();
            mGuest.documentNum = numDocument.getText().toString();
            mGuest.email = email.getText().toString();
            mGuest.car = car.getText().toString();
            // The guest stores the checkbox as "S" when checked and "N" otherwise.
            mGuest.isCheckedSocialSecurity = checkSocialSecurity.isChecked() ? "S" : "N";

        }

        // check parameters if is empty
        if (!checkCustomFields(true))
            return;

        if (mAccessContext != null) {
            // The edit slot is cleared and the serialised custom fields are stored. With no access
            // context the result is still returned, but without them.
            mAccessContext.mGuestEdit = null;
            mAccessContext.customFieldsParamValue = getValuesForm();
        }

        // The launching intent is sent back unchanged as the result data.
        setResult(Activity.RESULT_OK, getIntent());
        finish();
    }

    public String getValuesForm() {
        // A null field list, for example after a failed fetch, gives an empty array string.
        if (fields == null)
            return "[]";

        String valuesFields = "[";
        for (ClubField clubField : fields) {
            // A comma is added before every value except the first. Example: two fields whose
            // getDataGuestPost gives X and Y produce "[X,Y]".
            if (!valuesFields.equals("["))
                valuesFields += ",";

            valuesFields += clubField.getDataGuestPost();
        }
        valuesFields += "]";
        return valuesFields;
    }


    /**
     * Reads only sEntryDate and sExitDate, which only the date pickers set, so dates preloaded
     * from the guest count as empty here. Checks stop at the first failure, entry date first.
     */
    public boolean checkFields() {
        // Clears any earlier error so a corrected field loses its old message.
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

        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
