/*
 * Shows and edits the extra details of the current reservation between the turn step and the
 * confirmation. init points the parent's layout, logo, progress and timer fields at this screen's
 * views and reads the current reservation from mContext. setupReservationInfo then rebuilds the
 * whole list from mService whenever anything changes. Each field input writes straight into that
 * field's valueSelected, and each remove button changes one of mService's lists and redraws. The
 * member button comes back through onActivityResult, while assistants are fetched in the
 * background and then picked in a multi-choice dialog. sendButton hands over to nextStep with the
 * FIELDS_SELECTED state.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.dialogs.AlertInputDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.dialogs.MultiChoiceDialogFragment;
import clubs.zerotwo.com.miclubapp.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubResField;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubReservation;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.assistant.ClubReservationAssistant;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.core.ClubReservationState;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

/**
 * The shared step after the turn where the reservation has them: the service's fields (a text
 * input each), the member guests (chosen in ClubReservationMemberFilterActivity), the external
 * guests, and the assistants where the service names them (assistantLabel). Each chosen one is
 * shown as a row with its remove button; the send button moves on to the confirmation.
 */
@EActivity(R.layout.activity_club_reservation_fields)
public class ClubReservationFieldsActivity extends ClubTurnRerservationActivity {

    /**
     * The same constant is passed to startActivityForResult and checked in onActivityResult.
     */
    private static final int REQUEST_MEMBERS = 1;

    @ViewById
    TextViewSFUIDisplayThin textView;
    @ViewById
    LinearLayout parentFieldsLayout;
    @ViewById
    View mServiceProgressView;
    @ViewById
    ImageView logoClub;
    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    TextView timerTextView;

    /**
     * The reservation being built, taken from mStrategy; every row and button edits it in place.
     * It stays null when there is no current reservation, and then no rows are drawn.
     */
    ClubReservation mService;

    @AfterViews
    void init() {
        // These parent fields are set before setupClubInfo is called, so any use it makes of them
        // sees this screen's views.
        parentClubLayout = parentLayout;
        parentClubLogo = logoClub;
        mProgressView = mServiceProgressView;
        setupClubInfo(true, null);
        // When there is no current reservation, or it has no service, the list stays empty and
        // only the header and timer are set up.
        mStrategy = mContext.getCurrentReservation();
        if (mStrategy != null) {
            mService = mStrategy.getService();
            if (mService != null) {
                setupReservationInfo();
            }
        }
        // The timer view is handed to the parent last, and it is set even when there is no
        // reservation.
        mTurnTimerTextView = timerTextView;
    }

    /** The summary, then the fields, the guests' and the assistants' buttons and rows. */
    private void setupReservationInfo() {
        textView.setText(mService.getLongDescriptor(mContext, getResources(), R.string.reservation_fields_text, mService.labelGuestHeader));
        // Every redraw starts from an empty layout; without this, each add or remove would append
        // another copy of every row.
        parentFieldsLayout.removeAllViews();
        if (mService.fields != null) {
            // Fields appear in the order of mService.fields. Each gets its own input bound to that
            // field object.
            for (ClubResField field : mService.fields) {
                parentFieldsLayout.addView(fieldView(field));
            }
        }
        // Example: a service whose getMembersNumber() is 0 gets no member button at all. The
        // external-guest button below follows the same rule.
        if (mService.getMembersNumber() > 0) {
            // An empty or null label from the service falls back to the app's default text.
            String label = TextUtils.isEmpty(mService.labelMemberGuestRes) ? getString(R.string.reservation_add_member) : mService.labelMemberGuestRes;
            parentFieldsLayout.addView(buttonView(R.id.addMemberButton, label, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The members' screen adds them to the reservation up to its limit.
                    startActivityForResult(new Intent(ClubReservationFieldsActivity.this, ClubReservationMemberFilterActivity_.class), REQUEST_MEMBERS);
                }
            }));
        }
        if (mService.getGuestsNumber() > 0) {
            String label = TextUtils.isEmpty(mService.labelExternalGuestRes) ? getString(R.string.reservation_add_extern_guest) : mService.labelExternalGuestRes;
            parentFieldsLayout.addView(buttonView(R.id.addGuessButton, label, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addExternGuest();
                }
            }));
        }
        if (mService.guestExternList != null) {
            for (int i = 0; i < mService.guestExternList.size(); i++) {
                // Each row captures its own name. remove(Object) drops the first entry equal to
                // it, and the list is then redrawn.
                final String guest = mService.guestExternList.get(i);
                parentFieldsLayout.addView(rowView(guest, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mService.guestExternList.remove(guest);
                        setupReservationInfo();
                    }
                }));
            }
        }
        if (mService.guestMemberList != null) {
            // The loop walks a copy of the list, while the removes run later from click handlers,
            // each of which redraws everything.
            for (final ClubMember member : new ArrayList<>(mService.guestMemberList)) {
                parentFieldsLayout.addView(rowView(member.memberName, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mService.removeGuesMemberReservation(member);
                        setupReservationInfo();
                    }
                }));
            }
        }
        // Assistants appear only when assistantLabel is non-empty. Chosen assistants are listed
        // only inside this branch, so with an empty label they stay in mService but are not shown.
        if (!TextUtils.isEmpty(mService.assistantLabel)) {
            parentFieldsLayout.addView(buttonView(R.id.addAssistantButton, mService.assistantLabel, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getAssistants();
                }
            }));
            if (mService.mSelectedAssistant != null) {
                for (final ClubReservationAssistant assistant : new ArrayList<>(mService.mSelectedAssistant)) {
                    parentFieldsLayout.addView(rowView(assistant.name, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mService.removeAssistant(assistant);
                            setupReservationInfo();
                        }
                    }));
                }
            }
        }
    }

    /** A field's row: its name over a text input whose text is the field's value. */
    private View fieldView(final ClubResField field) {
        // Inflated with the parent but not attached, so the row gets parentFieldsLayout's layout
        // params and the caller adds it itself.
        ViewGroup row = (ViewGroup) getLayoutInflater().inflate(R.layout.item_res_text_cell, parentFieldsLayout, false);
        setColor(row);
        ((TextView) row.findViewById(R.id.textView)).setText(field.name);
        EditViewSFUIDisplayThin input = (EditViewSFUIDisplayThin) row.findViewById(R.id.editText);
        // The stored value is shown before the watcher is added, so this setText does not write
        // back. After that, every edit replaces valueSelected with the full text.
        input.setText(field.valueSelected);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                field.valueSelected = s.toString();
            }
        });
        return row;
    }

    private View buttonView(int id, String label, View.OnClickListener listener) {
        ViewGroup row = (ViewGroup) getLayoutInflater().inflate(R.layout.item_res_button, parentFieldsLayout, false);
        setColor(row);
        Button button = (Button) row.findViewById(R.id.sendButton);
        // Each button gets its own id, so the inflated rows do not leave several views in the tree
        // sharing R.id.sendButton.
        button.setId(id);
        button.setText(label);
        button.setOnClickListener(listener);
        return row;
    }

    /** A guest's or an assistant's row: the name and its remove button. */
    private View rowView(String name, View.OnClickListener remove) {
        ViewGroup row = (ViewGroup) getLayoutInflater().inflate(R.layout.item_guess_cell, parentFieldsLayout, false);
        setColor(row);
        EditViewSFUIDisplayThin text = (EditViewSFUIDisplayThin) row.findViewById(R.id.guessText);
        text.setText(name);
        // The name is only displayed and cannot be edited; the row's delete button is its only
        // action.
        text.setFocusable(false);
        row.findViewById(R.id.deleteButton).setOnClickListener(remove);
        return row;
    }

    /** An external guest by name, while the reservation has room for one more. */
    private void addExternGuest() {
        // Example: a limit of 2 with 2 guests already registered gives 2 >= 2, so the error is
        // shown and no dialog opens.
        if (mService.getGuessNumberRegistered() >= mService.getGuestsNumber()) {
            showDialogResponse(getString(R.string.max_member_error));
            return;
        }
        showInputDialog(getString(R.string.reservation_guess_dialog_message), "", R.string.dialog_ok, new AlertInputDialogFragmentListener() {
            @Override
            public void doButtonPositive(String name) {
                // An empty name adds nothing, but the list is still redrawn.
                if (!TextUtils.isEmpty(name)) {
                    mService.addGuestExternReservation(name);
                }
                setupReservationInfo();
            }

            @Override
            public void doButtonIntern() {
            }
        }, "");
    }

    /** The service's assistants free at the reservation's date and hour, off the UI thread. */
    void getAssistants() {
        // The progress indicator goes on before the task starts and is turned off at the end of
        // the task.
        showProgressDialog(true);
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getAssistants", 0, "") {
            @Override
            public void execute() {
                try {
                    // The client sends its three values as IDServicio, Fecha and Hora.
                    final List<ClubReservationAssistant> free = service.getAssistantsService(ClubReservationFieldsActivity.this, mService.id,
                            mService.dateSelected, mService.hourSelected != null ? mService.hourSelected.hour : "", mService.allowWaitinglistAssistans);
                    // The result is handed to the UI thread because showAssistants opens a dialog.
                    // A null list is handled there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showAssistants(free);
                        }
                    });
                } catch (IOException | ClubServiceClient.TimeOutException e) {
                    // Network errors and time-outs share one message, while a ServerDataException
                    // shows the server's own message.
                    showDialogResponse(getString(R.string.conection_error));
                } catch (ClubServiceClient.ServerDataException e) {
                    showDialogResponse(e.getMessage());
                }
                // Reached after success and after either caught error, because the catch blocks do
                // not return.
                showProgressDialog(false);
            }
        });
    }

    /** The free assistants not chosen yet; a reservation that admits one assistant only takes one. */
    void showAssistants(List<ClubReservationAssistant> free) {
        // Assistants already in mSelectedAssistant, matched by id, are left out, so an assistant
        // cannot be added twice.
        final List<ClubReservationAssistant> options = new ArrayList<>();
        if (free != null) {
            for (ClubReservationAssistant assistant : free) {
                if (mService.findReservationAssistant(assistant.id) == null) {
                    options.add(assistant);
                }
            }
        }
        // Reports an empty server list and a list of already-chosen assistants with the same
        // message.
        if (options.isEmpty()) {
            showDialogResponse(getString(R.string.reservation_no_free_assistants));
            return;
        }
        // names keeps the order of options, so index i in one matches index i in the other.
        final String[] names = new String[options.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = options.get(i).name;
        }
        // The boolean array starts all false, so no option is pre-ticked. The dialog title is
        // assistantLabel.
        showMultiChoiceDialog(names, new boolean[names.length], mService.assistantLabel, new MultiChoiceDialogFragment.MultiChoiceFragmentListener() {
            @Override
            public void onChoicesSelected(ArrayList<String> chosen) {
                int selected = mService.mSelectedAssistant != null ? mService.mSelectedAssistant.size() : 0;
                // Example: with isAllowMultipleAssistant false, one assistant already chosen and
                // one more ticked, 1 + 1 = 2 > 1, so the whole choice is rejected and nothing is
                // added.
                if (!mService.isAllowMultipleAssistant && selected + chosen.size() > 1) {
                    showDialogResponse(getString(R.string.reservation_one_assistant_error));
                    return;
                }
                if (mService.mSelectedAssistant == null) {
                    mService.mSelectedAssistant = new ArrayList<>();
                }
                // Ticked names are mapped back by position, so each one adds the option at the
                // same index.
                for (int i = 0; i < names.length; i++) {
                    if (chosen.contains(names[i])) {
                        mService.mSelectedAssistant.add(options.get(i));
                    }
                }
                setupReservationInfo();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent handles the result first; only then does this screen check its own request.
        super.onActivityResult(requestCode, resultCode, data);
        // The members' screen changed the reservation's member guests.
        if (requestCode == REQUEST_MEMBERS && mService != null) {
            setupReservationInfo();
        }
    }

    @Click
    public void sendButton() {
        // Field values are already in mService, because each input writes on every change, so
        // nothing is collected here before moving on.
        nextStep(ClubReservationState.FIELDS_SELECTED.toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same id as the task in getAssistants. Passing true interrupts that task if it
        // is running, and a queued one with that id is dropped.
        BackgroundExecutor.cancelAll("getAssistants", true);
    }
}
