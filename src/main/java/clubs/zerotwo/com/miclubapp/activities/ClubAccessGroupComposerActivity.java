/*
 * A form screen for building a group guest list for club access. Date pickers and a document-type
 * picker fill cached fields, and checkFields validates the typed name, surname and document data.
 * addGuestButton then turns these values into a ClubAccessGuest and appends it to the shared
 * access context that init fetches. That context holds both the guest list and the last chosen
 * dates, and repaintGuestLayout redraws the list from it after each add or remove. confirmGuest
 * hands submission to the inherited setAccessGuest.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.dialogs.DateDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.wrappers.access.ClubAccessGuest;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_club_access_composer)
public class ClubAccessGroupComposerActivity extends ClubAccessActivity {

    /**
     * Container that repaintGuestLayout empties and refills with one row per guest.
     */
    @ViewById
    LinearLayout parentGuest;

    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    View mServiceProgressView;

    /**
     * The two date fields and the document-type field are filled by code rather than typing, and
     * their text mirrors sEntryDate, sExitDate and sDocumentType.
     */
    @ViewById
    EditViewSFUIDisplayThin setEntryDate, setExitDate, setDocumentType,
       name,lastName, numDocument, email;

    /**
     * When ticked, the guest is marked as a minor, childLayout is hidden and checkFields skips the
     * document checks.
     */
    @ViewById
    CheckBox checkChild;

    @ViewById
    LinearLayout childLayout;


    @ViewById
    TextView checkChildText;

    /**
     * Request codes that let onActivityResult tell the document-type list result from the
     * guest-type list result.
     */
    private int
            REQUEST_DOCUMENT_TYPE = 2,
            REQUEST_GUEST_TYPE = 3;

    /**
     * Cached form values: the dates and document type are set by the pickers, and the rest are
     * copied from their text fields in checkFields.
     */
    String sEntryDate, sExitDate, sDocumentType, sName, sLastName, sNumDocument, sEmail;
    /**
     * Id of the chosen document type taken from the access parameters, not its position in the
     * list; it is passed into each new guest.
     */
    int iDocumentType;
    /**
     * "S" when the child box is ticked and "N" otherwise; it stays null until checkChild runs
     * once, by a click or through cleanForm.
     */
    private String
            isMinorAge;
    int
            typeForm = -1;

    @Override
    @AfterViews
    protected void init() {
        super.init();
        // Hands this screen's root layout and progress view to the inherited fields, so inherited
        // code shows progress on these views.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true,null);
        // If the application or its access context is missing, the form starts empty and no guests
        // are drawn.
        if ( application != null ) {
            mAccessContext = application.getAccessContext();
            if (mAccessContext != null) {
                setInfoAccessGuest();
            }
        }
    }
    @Click(R.id.checkChild )
    public void checkChild() {
        // Runs after the box has toggled, so isChecked already shows the new state: ticked gives
        // GONE and "S", unticked gives VISIBLE and "N".
        childLayout.setVisibility( checkChild.isChecked() ?  View.GONE : View.VISIBLE );
        isMinorAge = checkChild.isChecked() ? "S" : "N";
    }

    /**
     * Prefills the form from the shared context, so dates carry over from the last guest added and
     * the child label comes from the access parameters when present, then draws any guests already
     * in the context.
     */
    private void setInfoAccessGuest(){
        if ( !TextUtils.isEmpty(mAccessContext.sEntryDate) ) {
            sEntryDate = mAccessContext.sEntryDate;
            setEntryDate.setText(mAccessContext.sEntryDate);
        }
        if ( !TextUtils.isEmpty(mAccessContext.sExitDate) ) {
            sExitDate = mAccessContext.sExitDate;
            setExitDate.setText(mAccessContext.sExitDate);
        }

        if ( mAccessContext.mAccessParameters != null &&
                !TextUtils.isEmpty(mAccessContext.mAccessParameters.childText) )
            checkChildText.setText(mAccessContext.mAccessParameters.childText);
        repaintGuestLayout();
    }

    @Click
    public void setEntryDate() {
        // The picked date is formatted by getStringDateFormat and stored in sEntryDate, which is
        // the value checkFields tests, not the field's text.
        showTimePickerDialog(new DateDialogFragmentListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                sEntryDate = getStringDateFormat(year, month, day);
                setEntryDate.setText(sEntryDate);
            }
        });
    }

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

    @Click
    public void setDocumentType() {
        if ( mAccessContext != null && mAccessContext.mAccessParameters != null &&
                mAccessContext.mAccessParameters.documentTypes != null ) {
            // Names are listed in the same order as documentTypes, so the position returned to
            // onActivityResult indexes straight back into that list. Nothing opens when the
            // parameters or the types are missing.
            String[] documentTypeNames = new String[ mAccessContext.mAccessParameters.documentTypes.size() ];
            for ( int i = 0 ; i < mAccessContext.mAccessParameters.documentTypes.size() ; i ++ ){
                documentTypeNames[i] = mAccessContext.mAccessParameters.documentTypes.get(i).name;
            }
            showIntentList( this, documentTypeNames, null,  REQUEST_DOCUMENT_TYPE);
        }
    }

    @Click
    public void setGuestType() {
        // Offers the guest types as a list under REQUEST_GUEST_TYPE.
        if ( mAccessContext != null && mAccessContext.mAccessParameters != null &&
                mAccessContext.mAccessParameters.guestType != null )
            showIntentList( this,
                    (String[]) mAccessContext.mAccessParameters.guestType.toArray(new String[0]),
                    null, REQUEST_GUEST_TYPE);
    }

    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // The progress dialog is hidden on every result, including cancelled ones.
        showProgressDialog(false);
        if(resultCode == RESULT_OK){
            if ( requestCode == REQUEST_DOCUMENT_TYPE) {
                // VALUES_PARAM carries the chosen display name, and PARAM_ID_FOR_RESULT carries
                // its list position as a string.
                sDocumentType = imageReturnedIntent.getStringExtra("VALUES_PARAM");
                setDocumentType.setText(sDocumentType);
                if ( mAccessContext != null && mAccessContext.mAccessParameters != null &&
                        mAccessContext.mAccessParameters.documentTypes != null ) {
                    // For example, picking the second name returns "1", so the stored id is
                    // documentTypes.get(1).id.
                    int iDocumentType =
                            Integer.parseInt( imageReturnedIntent.getStringExtra("PARAM_ID_FOR_RESULT") );
                    this.iDocumentType = mAccessContext.mAccessParameters.documentTypes.get(iDocumentType).id;
                }
            }else if ( requestCode == REQUEST_GUEST_TYPE) {

            }
        }
    }


    @Click
    public void addGuestButton() {
        // On a failed check nothing is saved, because checkFields has already set the error and
        // focus on the first bad field.
        if ( checkFields() ){
            //GUARDANDO SIEMPRE LAS ÚLTIMAS FECHAS SELECCIONADA PARA PROCESAR EL SERVICIO
            mAccessContext.sEntryDate = sEntryDate;
            mAccessContext.sExitDate = sExitDate;
            // Name, surname, document number and email are the values checkFields just read.
            ClubAccessGuest mClubAccessGuest =
                    new ClubAccessGuest("", sName, sLastName, sNumDocument,
                            "", null, iDocumentType, sEmail, "" );
            mClubAccessGuest.isMinorAge = isMinorAge;
            mAccessContext.addGuest( mClubAccessGuest );
            // The form is cleared before the redraw so the next guest starts blank, while the
            // dates stay because cleanForm leaves them.
            cleanForm();
            repaintGuestLayout();
        }
    }

    /**
     * Clears each field together with its cached value so a later add cannot reuse old data; the
     * dates and iDocumentType are left as they are.
     */
    private void cleanForm(){
        setDocumentType.setText("");
        sDocumentType = "";
        name.setText("");
        sName = "";
        lastName.setText("");
        sLastName = "";
        numDocument.setText("");
        sNumDocument = "";
        email.setText("");
        sEmail = "";
        // setChecked does not fire the click listener, so checkChild is called directly to show
        // childLayout again and set isMinorAge to "N".
        checkChild.setChecked(false);
        checkChild();
    }

    @Click
    public void confirmGuest() {
        // Passes true as isFreeForm to the inherited submission.
        setAccessGuest(true);
    }

    @UiThread
    public void repaintGuestLayout() {
        // The whole list is rebuilt on each call rather than patched.
        if (parentGuest != null)
            parentGuest.removeAllViews();
        //ADDING ITEMS TO THE GUEST
        if ( getLayoutInflater() != null &&
                mAccessContext != null && mAccessContext.getAccessGuest() != null ) {
            for (final ClubAccessGuest guest : mAccessContext.getAccessGuest()) {
                if (guest != null) {
                    // A header guest gets a title row followed by one removable row per
                    // familyGroup member, while any other guest gets a single removable row; null
                    // entries are skipped.
                    if (guest.isHeader.equals("S")) {
                        parentGuest.addView(getHeaderView(guest));
                        if (guest.familyGroup != null) {
                            for (final ClubAccessGuest subGuest : guest.familyGroup)
                                parentGuest.addView(getChildView(subGuest));
                        }
                    } else
                        parentGuest.addView(getChildView(guest));
                }
            }
        }
    }

    /**
     *
     * @return viewHeader
     */
    private View getHeaderView(ClubAccessGuest guest){
        // Header rows show only the name, styled by setColor, and have no remove button.
        RelativeLayout mView = (RelativeLayout)getLayoutInflater().inflate(R.layout.item_access_composer_group_header_cell, null);
        setColor(mView);
        TextViewSFUIDisplayThin title = mView.findViewById(R.id.title1);
        title.setText(guest.name);
        return mView;
    }
    /**
     *
     * @return viewChild
     */
    private View getChildView(final ClubAccessGuest guest){
        RelativeLayout mView = (RelativeLayout)getLayoutInflater().inflate(R.layout.item_access_composer_group_child_cell, null);
        setColor(mView);
        TextViewSFUIDisplayThin title = mView.findViewById(R.id.title1);
        title.setText(guest.name);
        // The remove button drops this exact guest object from the context and then redraws the
        // list.
        mView.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAccessContext.removeGuest(guest);
                repaintGuestLayout();
            }
        });
        return mView;
    }

    /**
     * Verifica los campos que vienen con error.
     *
     */
    public boolean checkFields() {
        // Checks run in screen order and stop at the first failure, which gets an error message
        // and focus.
        setEntryDate.setError(null);
        if ( TextUtils.isEmpty(sEntryDate) ){
            setEntryDate.setError(getString(R.string.invalid_field));
            setEntryDate.requestFocus();
            return false;
        }

        setExitDate.setError(null);
        if ( TextUtils.isEmpty(sExitDate) ){
            setExitDate.setError(getString(R.string.invalid_field));
            setExitDate.requestFocus();
            return false;
        }

        // This is where the cached name, surname, document number and email are refreshed from
        // their fields.
        sName = name.getText().toString();
        if ( TextUtils.isEmpty(sName) ) {
            name.setError(getString(R.string.invalid_field));
            name.requestFocus();
            return false;
        }

        sLastName = lastName.getText().toString();
        if ( TextUtils.isEmpty(sLastName) ) {
            lastName.setError(getString(R.string.invalid_field));
            lastName.requestFocus();
            return false;
        }
        // Document type and number are required only for a guest who is not marked as a child.
        if ( !checkChild.isChecked() ){
            setDocumentType.setError(null);
            if ( TextUtils.isEmpty(sDocumentType) ){
                setDocumentType.setError(getString(R.string.invalid_field));
                setDocumentType.requestFocus();
                return false;
            }

            sNumDocument = numDocument.getText().toString();
            if ( TextUtils.isEmpty(sNumDocument) ) {
                numDocument.setError(getString(R.string.invalid_field));
                numDocument.requestFocus();
                return false;
            }
        }
        // Email is read but may be empty.
        sEmail = email.getText().toString();
        return true;
    }
    /**
     * SALIENDO de la activity
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
