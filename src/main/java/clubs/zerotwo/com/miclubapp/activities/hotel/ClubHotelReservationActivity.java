/*
 * Collects a hotel room reservation: who heads it (the signed-in member, a picked member or guest,
 * or a typed guest form), extra companions and yes/no options, then builds the request parameters
 * to save it. init hands views to the base class, reads the hotel configuration from hotelManager
 * and attaches listeners that write checkbox state into hotelManager. The picker buttons start
 * child activities with request codes, and onActivityResult stores the returned member or guest in
 * hotelManager and redraws. send validates according to the chosen radio option before calling
 * setReservation, and createParams reads the state back from hotelManager and the form fields.
 * hotelManager is the state shared between all these steps.
 */
package clubs.zerotwo.com.miclubapp.activities.hotel;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListable;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.hotel.ClubHotelConfiguration;
import clubs.zerotwo.com.miclubapp.wrappers.hotel.ClubHotelField;
import clubs.zerotwo.com.miclubapp.wrappers.hotel.ClubHotelGuess;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EActivity(R.layout.activity_hotel_reservation)
public class ClubHotelReservationActivity extends HotelReservationTurnActivity {
    /**
     * Request codes for child pickers. The two header codes replace the reservation head, and the
     * other two add a companion. onActivityResult branches on them.
     */
    private static final int REQUEST_HEADER_GUEST_RESERVATION = 7;
    private static final int REQUEST_HEADER_MEMBER_RESERVATION = 8;
    private static final int REQUEST_MEMBER_RESERVATION = 9;
    private static final int REQUEST_GUEST_RESERVATION = 10;
    @ViewById
    View mServiceProgressView;
    @ViewById
    CheckBox YesAdd;
    @ViewById
    View allowAdditionalParent;
    @ViewById
    LinearLayout parentGuest;
    @ViewById
    Button addGuests;
    @ViewById
    TextView hotelText;
    @ViewById
    LinearLayout parentGuestForm;
    @ViewById
    LinearLayout parentGuestFields;
    @ViewById
    RadioButton memberRadio;
    @ViewById
    RadioButton guestRadio;
    @ViewById
    Button selectGuest;
    @ViewById
    CheckBox nanny;
    @ViewById
    CheckBox crib;
    @ViewById
    EditText commentsEdit;
    @ViewById
    EditText memberEditText;
    @ViewById
    TextView textGuestForm;
    @ViewById
    TextView timerTextView;
    @ViewById
    TextView hotelResumeText;
    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    View clockContainerLayout;
    /**
     * EditText of each painted guest form field, in the same order as config.formFieldsGuest.
     * checkFormGuestFields pairs the two lists by index.
     */
    List<View> mResultViews;
    /**
     * Read once in init from hotelManager. showReservation and createParams check it for null
     * before use.
     */
    ClubHotelConfiguration config;
    /**
     * Text put in memberEditText when checkMemberOption switches to the guest option.
     */
    String sGuestName;

    @Override
    @AfterViews
    public void init() {
        // super.init runs first, then the base class gets the layout, progress view and timer text
        // view it drives.
        super.init();
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        mTimerTextView = timerTextView;

        hotelManager.setTurnTimerActivity(this);
        this.config = hotelManager.getConfigHotel();
        setupClubInfo(true, null);
        // The reservation is painted only when a member is known. The radio listeners are attached
        // afterwards, so the setChecked calls inside showReservation do not fire them.
        if (mMember != null) {
            showReservation();
        }
        // Both radio listeners pass the resulting member-selected state, so any nested callback
        // fired by the setChecked calls in checkMemberOption repeats the same argument. It stops
        // once both buttons already hold the target state, because setChecked to an unchanged
        // state fires no listener.
        memberRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkMemberOption(isChecked);
            }
        });
        guestRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkMemberOption(!isChecked);
            }
        });
        // Stores the additional-guest flag, then redraws the companion list.
        YesAdd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                hotelManager.setbAditionalGuest(isChecked);
                setupGuestUI();
            }
        });
        // The crib and nanny boxes only store flags. createParams sends them as "S" or "N".
        crib.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                hotelManager.setbCrib(isChecked);
            }
        });
        nanny.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                hotelManager.setbNanny(isChecked);
            }
        });
    }

    @UiThread
    public void paintGuestFields() {
        // Clears the container first, so a repaint never duplicates cells. If formFieldsGuest is
        // null, mResultViews keeps its earlier value, which starts as null and makes
        // checkFormGuestFields return false.
        parentGuestFields.removeAllViews();
        if(config.formFieldsGuest != null) {
            mResultViews = new ArrayList<>();
            for (int i = 0; i < config.formFieldsGuest.size(); i++) {
                View createdView = createView(config.formFieldsGuest.get(i));
                if (createdView != null)
                    parentGuestFields.addView(createdView);
            }
        }
    }

    /**
     * Inflates one labelled input cell per field. The field name serves as tag, hint and label,
     * and a previously saved valueSelected is filled back in so typed values survive a repaint. It
     * appends to mResultViews, so that list must already exist when this is called.
     */
    private View createView(ClubHotelField field) {
        RelativeLayout cell = (RelativeLayout) getLayoutInflater().inflate(R.layout.item_hotel_text_cell, null);
        setColor(cell);
        EditViewSFUIDisplayThin editText = (EditViewSFUIDisplayThin) cell.findViewById(R.id.editText);
        editText.setTag(field.field);
        editText.setHint(field.field);
        TextViewSFUIDisplayThin textView = (TextViewSFUIDisplayThin) cell.findViewById(R.id.textView);
        textView.setText(field.field);
        if (!TextUtils.isEmpty(field.valueSelected))
            editText.setText(field.valueSelected);
        mResultViews.add(editText);
        return cell;
    }

    /**
     * Paints the clock and defaults to the member option. It then shows the season and entry/exit
     * dates and sets each optional control's visibility from config.
     */
    private void showReservation() {
        painClock();
        checkMemberOption(true);
        hotelResumeText.setText(String.format(getString(R.string.hotel_resume), hotelManager.getParams().season, hotelManager.getsEntryDate(), hotelManager.getsExitDate()));
        if (config != null) {
            // The additional-companion section appears only when both the room and the
            // configuration allow it.
            boolean bAllowAditional = hotelManager.getRoom().isAllowAditional() && config.isAllowAditionalButton();
            allowAdditionalParent.setVisibility(bAllowAditional ? View.VISIBLE : View.GONE);
            guestRadio.setVisibility(config.isAllowGuest() ? View.VISIBLE : View.GONE);
            nanny.setVisibility(config.isAllowNannyButton() ? View.VISIBLE : View.GONE);
            crib.setVisibility(config.isAllowButtonCrib() ? View.VISIBLE : View.GONE);
            commentsEdit.setVisibility(config.isAllowComments() ? View.VISIBLE : View.GONE);
            if (!TextUtils.isEmpty(config.labelCompanion))
                addGuests.setText(config.labelCompanion);
            if (!TextUtils.isEmpty(config.memberLabelReservation))
                hotelText.setText(config.memberLabelReservation);
            // This runs after checkMemberOption(true), so a configured guest label replaces the
            // default text it put on selectGuest.
            if (!TextUtils.isEmpty(config.guestLabelReservation)) {
                textGuestForm.setText(config.guestLabelReservation);
                selectGuest.setText(config.guestLabelReservation);
            }
            paintGuestFields();
        }

    }

    /**
     * true makes mMember the head and hides every guest control. false shows either the guest
     * form, or the picker button with its text box, depending on isAllowGuestForm. mMember must be
     * non-null because its name is read at the end.
     */
    private void checkMemberOption(boolean check) {
        if (check) {
            // Switching back to the member option resets the head to mMember, discarding any guest
            // picked earlier. Switching to the guest option leaves the head unchanged, which send
            // later checks.
            hotelManager.setHeaderReservation(mMember);
            selectGuest.setText(getString(R.string.hotel_select_guest));
            selectGuest.setVisibility(View.GONE);
            parentGuestForm.setVisibility(View.GONE);
        } else {
            if (config.isAllowGuestForm()) {
                parentGuestForm.setVisibility(View.VISIBLE);
                selectGuest.setVisibility(View.GONE);
                memberEditText.setVisibility(View.GONE);
            } else {
                parentGuestForm.setVisibility(View.GONE);
                selectGuest.setVisibility(View.VISIBLE);
                memberEditText.setVisibility(View.VISIBLE);
            }

        }
        memberRadio.setChecked(check);
        guestRadio.setChecked(!check);
        memberEditText.setHint(getString(R.string.select_guest));
        memberEditText.setText(check ? mMember.memberName : sGuestName);
    }

    @Click(R.id.selectGuest)
    public void selectGuest() {
        // With the external option, a dialog asks which kind of head to pick: positive opens the
        // member filter, negative opens the hotel guest list. Without it, the guest list opens
        // directly. Both use the header request codes.
        if (config.isAllowGuestExternalOption()) {
            showMessageTwoButton(getString(R.string.reservation_guess_type), R.string.reservation_guess_member_type, R.string.reservation_guess_extern_type, new AlertMessageDialogFragmentListener() {
                @Override
                public void doButtonPositive() {
                    Intent intent = new Intent(ClubHotelReservationActivity.this, ClubMemberFilterActivity_.class);
                    ClubHotelReservationActivity.this.startActivityForResult(intent, REQUEST_HEADER_MEMBER_RESERVATION);
                }

                @Override
                public void doButtonNegative() {
                    Intent intent1 = new Intent(ClubHotelReservationActivity.this, ClubGuestHotelActivity_.class);
                    ClubHotelReservationActivity.this.startActivityForResult(intent1, REQUEST_HEADER_GUEST_RESERVATION);
                }
            });
        } else {
            Intent intent = new Intent(this, ClubGuestHotelActivity_.class);
            this.startActivityForResult(intent, REQUEST_HEADER_GUEST_RESERVATION);
        }
    }

    @Click(R.id.addGuests)
    public void addGuests() {
        // Same choice as selectGuest, but with the companion request codes, so the result is added
        // to the guest list instead of becoming the head.
        if (config.isAllowGuestExternalOption()) {
            showMessageTwoButton(getString(R.string.reservation_guess_type), R.string.reservation_guess_member_type, R.string.reservation_guess_extern_type, new AlertMessageDialogFragmentListener() {
                @Override
                public void doButtonPositive() {
                    Intent intent = new Intent(ClubHotelReservationActivity.this, ClubMemberFilterActivity_.class);
                    ClubHotelReservationActivity.this.startActivityForResult(intent, REQUEST_MEMBER_RESERVATION);
                }

                @Override
                public void doButtonNegative() {
                    Intent intent1 = new Intent(ClubHotelReservationActivity.this, ClubGuestHotelActivity_.class);
                    ClubHotelReservationActivity.this.startActivityForResult(intent1, REQUEST_GUEST_RESERVATION);
                }
            });
        } else {
            Intent intent1 = new Intent(ClubHotelReservationActivity.this, ClubGuestHotelActivity_.class);
            this.startActivityForResult(intent1, REQUEST_GUEST_RESERVATION);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Stops the hotel turn timer before leaving. The caller receives RESULT_OK with the same
        // intent that started this screen.
        hotelManager.stopTimer();
        setResult(RESULT_OK, getIntent());
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every branch requires RESULT_OK, so a cancelled picker changes nothing. Members arrive
        // under VALUE_MEMBER_PARAM and guests under VALUE_GUEST_PARAM.
        if (requestCode == REQUEST_HEADER_MEMBER_RESERVATION && resultCode == RESULT_OK) {
            ClubMember clubMember = data.getParcelableExtra("VALUE_MEMBER_PARAM");
            hotelManager.setHeaderReservation(clubMember);
            setupHeaderUI();
        }
        if (requestCode == REQUEST_HEADER_GUEST_RESERVATION && resultCode == RESULT_OK) {
            ClubHotelGuess value = data.getParcelableExtra("VALUE_GUEST_PARAM");
            hotelManager.setHeaderReservation(value);
            setupHeaderUI();
        }
        if (requestCode == REQUEST_MEMBER_RESERVATION && resultCode == RESULT_OK) {
            ClubMember clubMember = data.getParcelableExtra("VALUE_MEMBER_PARAM");
            setupAddGuest(clubMember);
        }
        if (requestCode == REQUEST_GUEST_RESERVATION && resultCode == RESULT_OK) {
            ClubHotelGuess value = data.getParcelableExtra("VALUE_GUEST_PARAM");
            setupAddGuest(value);
        }

    }

    /**
     * The head can be a ClubMember, shown by member name, or a ClubHotelGuess, shown as name and
     * last name joined by a space. Once a head is shown, the picker button is relabelled to change
     * the guest.
     */
    private void setupHeaderUI() {
        Object currentGuess = hotelManager.getHeaderReservation();
        if (currentGuess == null)
            return;
        if (currentGuess instanceof ClubMember) {
            ClubMember member = (ClubMember) currentGuess;
            memberEditText.setText(member.memberName);
        }
        if (currentGuess instanceof ClubHotelGuess) {
            ClubHotelGuess guess = (ClubHotelGuess) currentGuess;
            memberEditText.setText(guess.name + " " + guess.lastName);
        }
        selectGuest.setText(getString(R.string.hotel_change_guest));
    }

    /**
     * A companion is added only when calcaulateCapacity returns true. Otherwise an error dialog
     * quotes getMaxNumInRoom and the list is left unchanged.
     */
    private void setupAddGuest(Object obj) {
        if (hotelManager.calcaulateCapacity()) {
            hotelManager.setClubObjReservation(obj);
            setupGuestUI();
            return;
        }
        showDialogResponse(String.format(getString(R.string.error_maximum_hotel_guests), hotelManager.getMaxNumInRoom() + ""));
    }

    @UiThread
    public void setupGuestUI() {
        // Views are removed before the null or empty checks, so an empty guest list leaves the
        // container empty.
        parentGuest.removeAllViews();
        if (hotelManager.getGuests() == null)
            return;
        if (hotelManager.getGuests().size() == 0)
            return;

        // Each guest is cast to ClubListable, so every stored companion object must implement it
        // to supply the shown text.
        for (final Object guest : hotelManager.getGuests()) {
            ClubListable obj = (ClubListable) guest;
            RelativeLayout guestCell = (RelativeLayout) getLayoutInflater().inflate(R.layout.item_hotel_guest_added_cell, null);
            setColor(guestCell);
            TextViewSFUIDisplayThin guestName = (TextViewSFUIDisplayThin) guestCell.findViewById(R.id.title1);
            guestName.setText(obj.getText3());
            View removeButton = guestCell.findViewById(R.id.button1);
            removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes this exact object from hotelManager, then rebuilds the whole list.
                    hotelManager.removeObjReservation(guest);
                    setupGuestUI();
                }
            });
            parentGuest.addView(guestCell);
        }
    }

    @Click(R.id.sendButton)
    public void send() {
        // Member option: reserve at once. Guest option with a form: the form fields must all be
        // filled. Guest option without a form: see the check below.
        if (guestRadio.isChecked()) {
            if (config.isAllowGuestForm()) {
                if (checkFormGuestFields())
                    setReservation();
            } else {
                // Without the guest form, the guest option needs a head that was picked through
                // REQUEST_HEADER_GUEST_RESERVATION or REQUEST_HEADER_MEMBER_RESERVATION.
                if (hotelManager.getHeaderReservation() instanceof ClubHotelGuess
                        || (hotelManager.getHeaderReservation() instanceof ClubMember && hotelManager.getHeaderReservation() != mMember)) {
                    setReservation();
                } else {
                    showMessageOneButton(getString(R.string.must_select_guest), R.string.dialog_ok, null);
                }
            }
        } else {
            setReservation();
        }
    }

    /**
     * Returns false if the fields were never painted. Entry i is checked against
     * config.formFieldsGuest.get(i) and stops at the first empty one with a toast naming that
     * field. Fields before it keep their saved valueSelected.
     */
    private boolean checkFormGuestFields() {
        if (mResultViews == null)
            return false;
        for (int i = 0; i < mResultViews.size(); i++) {
            View view = mResultViews.get(i);
            ClubHotelField clubHotelField = config.formFieldsGuest.get(i);
            EditViewSFUIDisplayThin editText = (EditViewSFUIDisplayThin) view.findViewById(R.id.editText);

            editText.setError(null);
            String value = editText.getText().toString();
            if (TextUtils.isEmpty(value)) {
                showToastMesagge(getString(R.string.empty_field) + " " + clubHotelField.field);
                return false;
            }
            // Saved on the configuration field so createParams and a later repaint can read it.
            clubHotelField.valueSelected = value;
        }
        return true;
    }

    @Override
    protected MultiValueMap<String, Object> createParams() {
        MultiValueMap<String, Object> params = new LinkedMultiValueMap<>();
        params.add("action", saveReservation);
        // IDSocio is always the signed-in member, while the head's identity goes into
        // IDBeneficiario or IDInvitadoHotel below.
        params.add("IDSocio", mContext.getMemberInfo(null).idMember);
        params.add("IDHabitacion", hotelManager.getRoom().id);
        params.add("IDTemporadaAlta", hotelManager.getParams().idSeason);
        params.add("Temporada", hotelManager.getParams().season);

        Object headerInfo = hotelManager.getHeaderReservation();
        // With the guest form, each field is sent under its own name as the parameter key. A field
        // named "Nombre" in any letter case also becomes the head as a new ClubHotelGuess with an
        // empty last name.
        if (config != null && config.isAllowGuestForm() && guestRadio.isChecked()) {
            params.add("CabezaReserva", "Invitado");
            for (ClubHotelField clubHotelField : config.formFieldsGuest) {
                params.add(clubHotelField.field, clubHotelField.valueSelected);
                if (clubHotelField.field.equalsIgnoreCase("Nombre"))
                    hotelManager.setHeaderReservation(new ClubHotelGuess(clubHotelField.valueSelected, ""));
            }
        } else {
            // Without the form, the head's type decides CabezaReserva and which of IDBeneficiario
            // or IDInvitadoHotel is filled, with the other sent empty. A head of neither type adds
            // none of these keys.
            if (headerInfo instanceof ClubMember) {
                ClubMember member = (ClubMember) headerInfo;
                params.add("CabezaReserva", "Socio");
                params.add("IDInvitadoHotel", "");
                params.add("IDBeneficiario", member.idMember);
            }
            if (headerInfo instanceof ClubHotelGuess) {
                ClubHotelGuess guess = (ClubHotelGuess) headerInfo;
                params.add("CabezaReserva", "Invitado");
                params.add("IDInvitadoHotel", guess.id);
                params.add("IDBeneficiario", "");
            }
        }
        params.add("FechaInicio", hotelManager.getsEntryDate());
        params.add("FechaFin", hotelManager.getsExitDate());
        // Boolean options are sent as "S" or "N".
        params.add("Ninera", hotelManager.isbNanny() ? "S" : "N");
        params.add("Corral", hotelManager.isbCrib() ? "S" : "N");
        // Counts companions plus the head; for example, two companions give "3". getGuests must be
        // non-null here.
        params.add("NumeroPersonas", hotelManager.getGuests().size() + 1 + "");
        params.add("Adicional", hotelManager.isbAditionalGuest() ? "S" : "N");
        params.add("AcompananteSocio", hotelManager.getFormatGuests());
        params.add("Observaciones", commentsEdit.getText().toString());
        return params;
    }


}
