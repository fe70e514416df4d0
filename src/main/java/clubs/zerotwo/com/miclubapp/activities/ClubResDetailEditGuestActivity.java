/*
 * Lets the user edit the guest list of the reservation currently held in the app context and send
 * it to the server. init loads that reservation into mService. Each change updates mService and
 * then calls setupReservationInfo, which rewrites the header and rebuilds the guest rows. A change
 * is adding an external name through an input dialog, adding a member through the member filter
 * screen, or deleting a row. sendButton starts setGuestInvitation on a background thread, which
 * posts the whole guest list and, after a shown reply, returns RESULT_OK and closes. onStop and
 * onDestroy cancel that upload by its task id.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.dialogs.AlertInputDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.ClubServerResponse;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubReservation;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.GuestParam;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.api.BackgroundExecutor;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EActivity(R.layout.activity_club_detail_res_edit_guest)
public class ClubResDetailEditGuestActivity extends ClubesActivity {

    @StringRes(R.string.server_key)
    String serverKey;
    @StringRes(R.string.server_edit_guest_reservation)
    String serverActionEditGuests;


    @ViewById
    TextViewSFUIDisplayThin textView;

    @ViewById
    View mServiceProgressView;

    @Bean
    ClubServiceClient service;

    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    ImageView logoClub;
    @ViewById
    View clockContainerLayout;
    @ViewById
    LinearLayout parentGuestLayout;

    /**
     * Reservation being edited, taken from mContext in init and changed in place by every add and
     * remove action; when it is null no guest rows are drawn.
     */
    ClubReservation mService;

    @AfterViews
    void init() {
        // Hands this screen's views to the inherited fields before setupClubInfo runs, so the
        // base-class helpers work on this layout.
        parentClubLayout = parentLayout;
        parentClubLogo = logoClub;
        mProgressView = mServiceProgressView;
        setupClubInfo(true, null);
        mService = mContext.getCurrentDetailReservation();
        if (mService != null) {
            setupReservationInfo();
        }
    }


    /**
     * Refreshes both the header text, built from the reservation with its guest header label, and
     * the guest rows. The add, remove and return paths all call it, so the screen follows
     * mService.
     */
    private void setupReservationInfo() {
        textView.setText(mService.getLongDescriptor(mContext, getResources(), R.string.reservation_guess_text, mService.labelGuestHeader));
        repaintGuests();

    }

    @Click
    public void addGuessButton() {

        // Default labels for the two choices, replaced by the reservation's own labels whenever
        // those are non-empty.
        String labelMember = getString(R.string.reservation_guess_member_type);
        String labelExtern = getString(R.string.reservation_guess_extern_type);
        if (!TextUtils.isEmpty(mService.labelMemberGuestRes)) {
            labelMember = mService.labelMemberGuestRes;

        }
        if (!TextUtils.isEmpty(mService.labelExternalGuestRes)) {
            labelExtern = mService.labelExternalGuestRes;
        }
        // The positive button adds a member guest and the negative button adds an external guest.
        showMessageTwoButton(getString(R.string.reservation_guess_type), labelMember, labelExtern, new AlertMessageDialogFragmentListener() {
            @Override
            public void doButtonPositive() {
                // A member can be added only while fewer are registered than allowed: 2 registered
                // of 3 opens the member filter, 3 of 3 shows the limit error.
                if (mService.getMembersNumberRegistered() < mService.getMembersNumber()) {
                    Intent intent = new Intent(ClubResDetailEditGuestActivity.this, ClubResDetailMemberFilterActivity_.class);
                    startActivityForResult(intent, 1);
                } else {
                    showDialogResponse(getString(R.string.max_member_error));
                }
            }

            @Override
            public void doButtonNegative() {
                // Same limit check for external guests, against the separate guest count.
                if (mService.getGuessNumberRegistered() < mService.getGuestsNumber()) {

                    showInputDialog(getString(R.string.reservation_guess_dialog_message), "", R.string.dialog_ok, new AlertInputDialogFragmentListener() {
                        @Override
                        public void doButtonPositive(String textValue) {
                            // Blank input adds nothing, but the screen is still redrawn.
                            if (!TextUtils.isEmpty(textValue)) {
                                mService.addGuestExternReservation(textValue);
                            }

                            setupReservationInfo();

                        }

                        @Override
                        public void doButtonIntern() {

                        }
                    }, "");

                } else {
                    showDialogResponse(getString(R.string.max_member_error));
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Redraws whatever the request or result code, so returning from the member filter, even
        // by cancelling, refreshes the rows from mService.
        setupReservationInfo();
    }

    /**
     * Clears and rebuilds all rows, external names first and then members. Each list is indexed
     * from 0 on its own, so a row's position refers to its own list and not to its place in the
     * layout.
     */
    private void repaintGuests() {
        if (mService != null) {
            parentGuestLayout.removeAllViews();
            if (mService.guestExternList != null) {
                for (int i = 0; i < mService.guestExternList.size(); ++i) {
                    View view = createView(mService.guestExternList.get(i), i, true);
                    if (view != null) {
                        parentGuestLayout.addView(view);
                    }
                }
            }
            if (mService.guestMemberList != null) {
                for (int i = 0; i < mService.guestMemberList.size(); ++i) {
                    View view = createView(mService.guestMemberList.get(i).memberName, i, false);
                    if (view != null) {
                        parentGuestLayout.addView(view);
                    }
                }
            }

        }
    }

    /**
     * Inflates one row with no parent, shows the name, and wires the delete button to the list the
     * row came from. It returns null when no inflater is available, and the caller then skips the
     * row.
     */
    private View createView(String name, int position, boolean isExternGuess) {

        LayoutInflater inflater = getLayoutInflater();
        if (inflater != null) {
            RelativeLayout viewContent = (RelativeLayout) inflater.inflate(R.layout.item_guess_cell, null);
            setColor(viewContent);
            EditViewSFUIDisplayThin guestName = (EditViewSFUIDisplayThin) viewContent.findViewById(R.id.guessText);
            guestName.setText(name);

            // The captured position stays correct because each removal redraws every row and
            // renumbers the rest: deleting external 0 of [A, B] rebuilds B as position 0.
            viewContent.findViewById(R.id.deleteButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isExternGuess) {
                        removeExternGuest(position);
                    } else {
                        removeMemberGuest(position);
                    }

                }
            });


            return viewContent;

        } else {
            return null;
        }


    }

    public void removeExternGuest(int position) {
        mService.guestExternList.remove(position);
        setupReservationInfo();
    }

    public void removeMemberGuest(int position) {
        // Members are removed through the reservation by the member object rather than by index.
        mService.removeGuesMemberReservation(mService.guestMemberList.get(position));
        setupReservationInfo();
    }

    @Click
    public void sendButton() {
        // Nothing is sent while the reservation has no id.
        if (!TextUtils.isEmpty(mService.idReservation)) {
            setGuestInvitation();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(Activity.RESULT_CANCELED, getIntent());
    }

    /**
     * The task id matches the cancelAll calls in onStop and onDestroy, which stop a pending
     * upload.
     */
    @Background(id = "setGuestInvitation")
    public void setGuestInvitation() {

        showProgressDialog(true);
        try {
            // Form fields: action, the reservation id when set, and the serialized guest list
            // under Invitados.
            MultiValueMap<String, String> params = new LinkedMultiValueMap<>();

            params.add("action", serverActionEditGuests);

            if (!TextUtils.isEmpty(mService.idReservation)) {
                params.add("IDReserva", mService.idReservation);
            }
            List<GuestParam> allInvitados = new ArrayList<>();
            if (mService.guestExternList != null) {
                for (int i = 0; i < mService.guestExternList.size(); ++i) {
                    String memberName = mService.guestExternList.get(i);
                    // External guests carry an empty member id, while member guests carry their id
                    // and name.
                    allInvitados.add(new GuestParam("", memberName));
                }
            }

            if (mService.guestMemberList != null) {
                for (int i = 0; i < mService.guestMemberList.size(); ++i) {
                    ClubMember member = mService.guestMemberList.get(i);
                    allInvitados.add(new GuestParam(member.idMember, member.memberName));
                }
            }
            if (allInvitados.size() > 0) {
                // ArrayList.toString joins each GuestParam's string with ", " inside square
                // brackets; an empty list is sent as the literal [].
                params.add("Invitados", allInvitados.toString());
            } else {
                params.add("Invitados", "[]");
            }

            ClubServerResponse responseMessage = service.sendPostAction(this, params);
            if (responseMessage != null) {
                String label = responseMessage.message;
                // A true status replaces the server message with the local success text, and a
                // false status shows the server's own message. When the resulting label is empty,
                // no dialog appears and the screen stays open.
                if (responseMessage.status) {
                    label = getString(R.string.success_edit_reservation);

                }

                if (!TextUtils.isEmpty(label)) {


                    showMessageOneButton(label, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
                        @Override
                        public void doButtonPositive() {

                            // The screen closes only from this OK button, handing back the
                            // launching intent with RESULT_OK.
                            Intent returnIntent = getIntent();
                            setResult(Activity.RESULT_OK, returnIntent);
                            finish();
                        }

                        @Override
                        public void doButtonNegative() {

                        }
                    });
                }
            }

        } catch (IOException | ClubServiceClient.TimeOutException e) {
            // Both I/O failures and timeouts share one generic connection message, while server
            // data errors show their own message.
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        // Also reached after either handled exception, so the progress indicator is hidden in
        // those cases too.
        showProgressDialog(false);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any queued or running upload with interruption so it does not outlive the
        // screen.
        BackgroundExecutor.cancelAll("setGuestInvitation", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Same cancellation on stop, so leaving the screen abandons an unfinished upload.
        BackgroundExecutor.cancelAll("setGuestInvitation", true);

    }


}
