/*
 * Lets the member change which assistants are attached to the reservation held as the current
 * detail reservation, and send that list to the server. The working list starts from the intent's
 * copy and is redrawn in full after every add or remove. It is written back to the reservation
 * object only after the server answers. Loading the free assistants and saving both run off the
 * main thread and post their dialogs and the chooser back to it. Both tasks are cancelled by their
 * ids whenever the screen stops or is destroyed.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.dialogs.MultiChoiceDialogFragment;
import clubs.zerotwo.com.miclubapp.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubServerResponse;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubReservation;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.assistant.ClubReservationAssistant;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.api.BackgroundExecutor;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * Edits the assistants of the reservation held as the current detail reservation. The detail
 * screen hands over a copy of the chosen ones (PARAM_TMP_ASSISTANTS), so leaving without saving
 * changes nothing; assistants are added from the service's ones free at the reservation's date and
 * hour, removed one by one, and sent to the server with the send button.
 */
@EActivity(R.layout.activity_club_detail_res_edit_assistant)
public class ClubResDetailEditAssistantActivity extends ClubesActivity {

    /**
     * Intent extra key for a parcelable list of ClubReservationAssistant; when the extra is absent
     * the screen starts with no assistants.
     */
    public static final String PARAM_TMP_ASSISTANTS = "PARAM_TMP_ASSISTANTS";

    @StringRes(R.string.action_edit_assistant_reservation)
    String serverActionEditAssistants;

    @ViewById
    TextViewSFUIDisplayThin textView;

    @ViewById
    View mServiceProgressView;

    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    ImageView logoClub;

    @ViewById
    LinearLayout parentAssistantLayout;

    @Bean
    ClubServiceClient service;

    /**
     * The reservation being edited; when it is null no rows are drawn and the add and send buttons
     * do nothing.
     */
    ClubReservation mService;
    // The assistants being edited, and the ones the reservation had (free for it, though the server
    // counts them as taken at its hour).
    List<ClubReservationAssistant> assistants;
    /**
     * Filled once from the same extra as assistants but held as a separate list, so removing a row
     * never shrinks it.
     */
    List<ClubReservationAssistant> reserved;

    @AfterViews
    void init() {
        // The base class's layout, logo and progress fields are assigned from this screen's views
        // before setupClubInfo is called.
        parentClubLayout = parentLayout;
        parentClubLogo = logoClub;
        mProgressView = mServiceProgressView;
        setupClubInfo(true, null);
        mService = mContext.getCurrentDetailReservation();
        // New lists on every call, so if init runs again the edits made so far are dropped and
        // both lists are rebuilt from the intent extra.
        assistants = new ArrayList<>();
        reserved = new ArrayList<>();
        List<ClubReservationAssistant> chosen = getIntent().getParcelableArrayListExtra(PARAM_TMP_ASSISTANTS);
        if (chosen != null) {
            assistants.addAll(chosen);
            reserved.addAll(chosen);
        }
        if (mService != null) {
            setupReservationInfo();
        }
    }

    /**
     * Rebuilds every row from assistants, so the view always matches the list, and clearing first
     * keeps a redraw from adding duplicate rows. A click on a row's delete button removes that
     * entry and redraws, so three rows become two.
     */
    private void setupReservationInfo() {
        textView.setText(mService.getLongDescriptor(mContext, getResources(), R.string.reservation_assistants_text));
        parentAssistantLayout.removeAllViews();
        for (final ClubReservationAssistant assistant : assistants) {
            // One row each, as the guests' rows: the name and its remove button.
            RelativeLayout row = (RelativeLayout) getLayoutInflater().inflate(R.layout.item_guess_cell, null);
            setColor(row);
            EditViewSFUIDisplayThin name = (EditViewSFUIDisplayThin) row.findViewById(R.id.guessText);
            name.setText(assistant.name);
            // Not focusable, so the name in the row is shown read-only.
            name.setFocusable(false);
            row.findViewById(R.id.deleteButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    assistants.remove(assistant);
                    setupReservationInfo();
                }
            });
            parentAssistantLayout.addView(row);
        }
    }

    @Click
    public void addAssistantButton() {
        // Free assistants are looked up by the reservation's service, date and hour, so there is
        // nothing to ask for without a reservation.
        if (mService != null) {
            getAssistants();
        }
    }

    @Background(id = "getAssistants")
    public void getAssistants() {
        // Runs on a background thread, and the progress view is hidden again after a success or
        // after either caught failure.
        showProgressDialog(true);
        try {
            // The client sends its three values as IDServicio, Fecha and Hora, and the flag as
            // ListaEspera (the assistants on the waiting list too).
            List<ClubReservationAssistant> free = service.getAssistantsService(this, mService.id, mService.dateSelected,
                    mService.hourSelected != null ? mService.hourSelected.hour : "", mService.allowWaitinglistAssistans);
            // An empty or null result still reaches showAssistants, which can then offer the
            // reservation's own assistants.
            showAssistants(free);
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        showProgressDialog(false);
    }

    /**
     * The free assistants (and the reservation's own) not chosen now, to check the ones to add; a
     * reservation that admits one assistant only takes one.
     */
    @UiThread
    public void showAssistants(List<ClubReservationAssistant> free) {
        // Options are built from reserved first and then from the free list, skipping any id
        // already chosen or already offered. For example, reserved [A], current [] and free [A, B]
        // give options [A, B].
        final List<ClubReservationAssistant> options = new ArrayList<>();
        List<ClubReservationAssistant> candidates = new ArrayList<>(reserved);
        if (free != null) {
            candidates.addAll(free);
        }
        for (ClubReservationAssistant assistant : candidates) {
            // findAssistant never matches a null id, so a candidate without an id is always
            // offered.
            if (findAssistant(assistants, assistant.id) == null && findAssistant(options, assistant.id) == null) {
                options.add(assistant);
            }
        }
        // When nothing is left to offer, a message is shown and no chooser opens.
        if (options.isEmpty()) {
            showDialogResponse(getString(R.string.reservation_no_free_assistants));
            return;
        }
        final String[] names = new String[options.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = options.get(i).name;
        }
        // The reservation's own label becomes the dialog title when it has one.
        String title = TextUtils.isEmpty(mService.assistantLabel) ? getString(R.string.reservation_choose_assistants) : mService.assistantLabel;
        // No box starts checked, and the listener receives the checked names rather than their
        // indexes.
        showMultiChoiceDialog(names, new boolean[names.length], title, new MultiChoiceDialogFragment.MultiChoiceFragmentListener() {
            @Override
            public void onChoicesSelected(ArrayList<String> chosen) {
                // When only one assistant is allowed, the whole choice is rejected if it would
                // leave more than one. One assistant already listed plus one checked gives 2, so
                // the error shows and nothing is added.
                if (!mService.isAllowMultipleAssistant && assistants.size() + chosen.size() > 1) {
                    showDialogResponse(getString(R.string.reservation_one_assistant_error));
                    return;
                }
                // Options are matched back by name, so options that share a name are all added
                // when that name is checked.
                for (int i = 0; i < names.length; i++) {
                    if (chosen.contains(names[i])) {
                        assistants.add(options.get(i));
                    }
                }
                setupReservationInfo();
            }
        });
    }

    /**
     * Linear search by id that returns the first match or null; a null idAssistant matches
     * nothing.
     */
    private static ClubReservationAssistant findAssistant(List<ClubReservationAssistant> list, String idAssistant) {
        for (ClubReservationAssistant assistant : list) {
            if (assistant.id != null && assistant.id.equals(idAssistant)) {
                return assistant;
            }
        }
        return null;
    }

    @Click
    public void sendButton() {
        // Saving needs the reservation's server id; without it the button does nothing.
        if (mService != null && !TextUtils.isEmpty(mService.idReservation)) {
            setAssistants();
        }
    }

    @Background(id = "setAssistants")
    public void setAssistants() {
        showProgressDialog(true);
        MultiValueMap<String, String> params = new LinkedMultiValueMap<>();
        params.add("action", serverActionEditAssistants);
        params.add("IDReserva", mService.idReservation);
        params.add("IDSocio", mContext.getMemberInfo(null).idMember);
        // The array the reservation itself is sent with: one toJson object each, joined with ",".
        String list = "[";
        for (int i = 0; i < assistants.size(); i++) {
            list += (i > 0 ? "," : "") + assistants.get(i).toJson();
        }
        params.add("ListaAuxiliar", list + "]");
        try {
            ClubServerResponse response = service.sendPostAction(this, params);
            // The local list is copied into the reservation only after a response. A null response
            // or a caught failure leaves mSelectedAssistant as it was and keeps the screen open.
            if (response != null) {
                mService.mSelectedAssistant = new ArrayList<>(assistants);
                // Closing the message returns RESULT_OK, and the detail screen closes too.
                showMessageOneButton(response.message, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
                    @Override
                    public void doButtonPositive() {
                        // The result carries the same intent this screen was started with.
                        setResult(Activity.RESULT_OK, getIntent());
                        finish();
                    }

                    @Override
                    public void doButtonNegative() {

                    }
                });
            }
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        showProgressDialog(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These ids must equal the @Background ids, and true interrupts a task that is already
        // running.
        BackgroundExecutor.cancelAll("getAssistants", true);
        BackgroundExecutor.cancelAll("setAssistants", true);
    }

    @Override
    protected void onStop() {
        // Stopping cancels too, so a load or save still running when the screen leaves the
        // foreground is cancelled.
        super.onStop();
        BackgroundExecutor.cancelAll("getAssistants", true);
        BackgroundExecutor.cancelAll("setAssistants", true);
    }
}
