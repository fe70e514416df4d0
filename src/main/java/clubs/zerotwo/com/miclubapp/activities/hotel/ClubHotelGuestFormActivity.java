/*
 * Collects a hotel reservation guest's name, last name, document number, email and a child flag,
 * and posts them to the club server, either as a new guest or as an edit of one passed in the
 * launching intent under GUEST_EDIT. init decides the mode and, in edit mode, pre-fills the form.
 * The send button runs checkFields, which copies the texts into the s* fields; it then sets
 * isMinorAge and calls setGuest, which runs off the UI thread through the subclass. After a server
 * reply, confirming the message dialog finishes the screen with RESULT_OK, and in add mode the
 * created guest is carried back.
 */
package clubs.zerotwo.com.miclubapp.activities.hotel;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubesActivity;
import clubs.zerotwo.com.miclubapp.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubServerResponse;
import clubs.zerotwo.com.miclubapp.wrappers.hotel.ClubHotelGuess;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EActivity(R.layout.activity_hotel_guest_initform)
public class ClubHotelGuestFormActivity extends ClubesActivity {
    /**
     * Intent extra key for a ClubHotelGuess parcelable; its presence switches the screen into edit
     * mode.
     */
    public static final String GUEST_EDIT = "GUEST_EDIT";

    @ViewById
    View mServiceProgressView;
    /**
     * Sent as the "action" parameter: saveGuest for a new guest, editGuestAction in edit mode.
     */
    @StringRes(R.string.action_set_hotel_guest)
    String saveGuest;
    @StringRes(R.string.action_edit_hotel_guest)
    String editGuestAction;
    @StringRes(R.string.server_key)
    String serverKey;

    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    EditViewSFUIDisplayThin name;
    @ViewById
    EditViewSFUIDisplayThin lastName;
    @ViewById
    EditViewSFUIDisplayThin numDocument;
    @ViewById
    EditViewSFUIDisplayThin email;
    @ViewById
    CheckBox checkChild;
    @ViewById
    Button sendGuestButton;

    @Bean
    ClubServiceClient service;

    /**
     * Guest being edited, or null when adding; it is only read when editMode is true.
     */
    ClubHotelGuess editGuest;
    /**
     * Field texts captured by checkFields just before sending; setGuest reads these rather than
     * the views, so a successful checkFields must refresh them first.
     */
    String sName, sLastName, sNumDocument, sEmail;
    /**
     * Set from the checkChild box by its click handler and again when the form is sent, so it
     * also reflects the state setupInfoGuest pre-checks in edit mode.
     */
    private String isMinorAge;
    /**
     * True only when init found a GUEST_EDIT extra; it selects the request parameters, the button
     * label and the result given on completion and on back press.
     */
    boolean editMode;

    @AfterViews
    void init(){
        // Hands the layout root and the progress view to the inherited fields before setupClubInfo
        // runs.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true, null);
        editGuest = getIntent().getParcelableExtra(GUEST_EDIT);

        if (editGuest != null){
            editMode = true;
            sendGuestButton.setText(getString(R.string.access_save_guest));
            setupInfoGuest();

        }
    }

    /**
     * Copies editGuest into the form; setChecked does not trigger the checkChild click handler.
     */
    private void setupInfoGuest() {
        name.setText(editGuest.name);
        lastName.setText(editGuest.lastName);
        numDocument.setText(editGuest.documentNumber);
        email.setText(editGuest.email);
        //If is younger it should be checked, or inverse
        checkChild.setChecked(editGuest.isYounger());

    }

    private void cleanFields(){
        name.setText("");
        lastName.setText("");
        numDocument.setText("");
        email.setText("");
    }

    @Click
    public void sendGuestButton(){
        // Validation stops at the first empty field, so setGuest only runs once all four texts are
        // captured, and the "S"/"N" flag is read here so it matches the box at send time.
        if (checkFields()) {
            isMinorAge = checkChild.isChecked() ? "S" : "N";
            setGuest();
        }
    }

    @Click(R.id.checkChild)
    public void checkChild(){
        isMinorAge = checkChild.isChecked() ? "S" : "N";
    }

    /**
     * The subclass overrides this to run on a background executor under the id "setGuest"; its
     * showProgressDialog and showDialogResponse overrides move those calls back to the main
     * thread.
     */
    @Background(id = "setGuest")
    public void setGuest(){
        // With no context or member info nothing happens, and no progress indicator is shown
        // either.
        if (mContext != null && mContext.getMemberInfo(null) != null){
            showProgressDialog(true);
            try {
                MultiValueMap params = new LinkedMultiValueMap<>();
                // Edit requests also carry the guest id, reservation id and guest type from
                // editGuest; both modes then send the member id, the four form values and the
                // child flag.
                if (editMode){
                    params.add("action",editGuestAction);
                    params.add("IDReservaHotelInvitado", editGuest.id);
                    params.add("IDReserva", editGuest.idReservation);
                    params.add("TipoInvitado", editGuest.typeGuest);
                }else {
                    params.add("action",saveGuest);
                }

                params.add("IDSocio", mContext.getMemberInfo(null).idMember);
                params.add("Documento", sNumDocument);
                params.add("Nombre", sName);
                params.add("Apellido", sLastName);
                params.add("Email", sEmail);
                params.add("MenorEdad", isMinorAge);

                final ClubServerResponse response = service.sendPostAction(this, params);

                // A null response shows no message; the progress indicator is still hidden below.
                if (response != null) {
                    showMessageOneButton(response.message, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
                        @Override
                        public void doButtonPositive() {
                            // In add mode the first row of the reply data becomes a ClubHotelGuess
                            // returned under "VALUE_GUEST_PARAM"; if data is null the screen stays
                            // open.
                            if (!editMode) {
                                // Unchecked cast: the reply data is read as a list of string maps
                                // keyed by the server's column names.
                                List<LinkedHashMap<String, String>> data = (List<LinkedHashMap<String, String>>) response.data;
                                if (data != null && data.get(0) != null) {
                                    LinkedHashMap<String, String> hashGuest = data.get(0);
                                    ClubHotelGuess guest = new ClubHotelGuess(
                                            hashGuest.get("IDInvitadoHotel"),
                                            hashGuest.get("Documento"),
                                            hashGuest.get("Nombre"),
                                            hashGuest.get("Apellido"),
                                            hashGuest.get("Email"),
                                            hashGuest.get("MenorEdad"));

                                    // Reuses the launching intent as the result, so the extras it
                                    // was started with go back alongside the new guest.
                                    Intent data2 = getIntent();
                                    data2.putExtra("VALUE_GUEST_PARAM", guest);
                                    setResult(RESULT_OK, data2);
                                    finish();
                                }
                            } else {
                                // Edit mode returns RESULT_OK with the launching intent but no
                                // updated guest object.
                                Intent intent = getIntent();
                                setResult(RESULT_OK, intent);
                                finish();

                            }
                        }

                        @Override
                        public void doButtonNegative() {

                        }

                    });
                }
            } catch (IOException | ClubServiceClient.TimeOutException e) {
                // Network and timeout failures show a generic connection error, while server data
                // errors show the exception's own message.
                showDialogResponse(getString(R.string.conection_error));
            } catch (ClubServiceClient.ServerDataException e) {
                showDialogResponse(e.getMessage());
            }
            // Reached after success and after the caught failures, but any other exception skips
            // it.
            showProgressDialog(false);
        }
    }

    /**
     * Reads the four fields in order; the first empty one gets an error mark and focus and false
     * is returned, so later s* fields keep their earlier values. Only emptiness is tested, so
     * whitespace-only text counts as filled.
     */
    public boolean checkFields(){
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
        if (TextUtils.isEmpty(sEmail)) {
            email.setError(getString(R.string.invalid_field));
            email.requestFocus();
            return false;
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        // In edit mode, going back also reports RESULT_OK to the caller; in add mode the activity
        // keeps Android's default result, RESULT_CANCELED.
        if (editMode){
            setResult(RESULT_OK, getIntent());
            finish();
        }
        super.onBackPressed();
    }
}
