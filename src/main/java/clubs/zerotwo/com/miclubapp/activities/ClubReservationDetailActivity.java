/*
 * Shows the reservation held as the current one in mContext and lets the member cancel it, refuse
 * a group invitation, or edit guests and assistants in separate screens. init() loads the
 * reservation and fills the view, and setupReservationInfo runs again whenever an editing screen
 * returns. A confirmed cancel calls removeReservation, which ClubReservationDetailActivity_ runs
 * off the main thread under the id removeReservation. That id is cancelled when the screen stops
 * or is destroyed.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubReservation;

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

@EActivity(R.layout.activity_club_reservation_detail)
public class ClubReservationDetailActivity extends ClubesActivity {

    public static final String PARAM_NOT_EDIT_GUEST = "PARAM_NOT_EDIT_GUEST";

    /**
     * Request codes for the two editing screens. onActivityResult tells the screens apart only by
     * these values, so they must stay distinct.
     */
    private static final int REQUEST_EDIT_GUEST = 12345;
    private static final int REQUEST_EDIT_ASSISTANT = 77777;

    /**
     * Read once in init(). While it is null nothing is filled in, and every click handler does
     * nothing.
     */
    ClubReservation mService;

    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    View mServiceProgressView;

    @ViewById
    ImageView logoClub;

    @ViewById
    TextViewSFUIDisplayThin textView;

    @ViewById
    Button editGuestButton, editAssistantButton, sendButton;

    @StringRes(R.string.server_key)
    String serverKey;

    @StringRes(R.string.server_remove_reservation_guest_action)
    String serverRemoveGuestReservaton;

    @StringRes(R.string.server_remove_reservation_action)
    String serverRemoveReservaton;

    @Bean
    ClubServiceClient service;

    /**
     * Snapshots of the reservation's guest lists, refreshed by each setupReservationInfo call. A
     * snapshot keeps its previous value, initially null, when the reservation's list is null.
     */
    public List<String> guestExternList;
    public List<ClubMember> guestMemberList;

    @AfterViews
    void init(){
        // The layout, logo and progress view are handed to the base class before setupClubInfo is
        // called.
        super.parentClubLayout = parentLayout;
        super.parentClubLogo = logoClub;
        super.mProgressView = mServiceProgressView;
        super.setupClubInfo(true, null);
        mService = mContext.getCurrentDetailReservation();
        if(mService != null) {
            setupReservationInfo();
        }
    }

    private void setupReservationInfo() {
        if(mService != null) {
            textView.setText(mService.getLongDescriptor(mContext, getResources(), R.string.reservation_final_text));
            // The assistant button is first set from allowEditAssistant, then overridden: a group
            // reservation hides both edit buttons and relabels the send button, so
            // allowEditAssistant has no effect there.
            editAssistantButton.setVisibility(mService.allowEditAssistant ? View.VISIBLE : View.GONE);
            if (mService.isInGroup) {
                editGuestButton.setVisibility(View.GONE);
                editAssistantButton.setVisibility(View.GONE);
                sendButton.setText(getString(R.string.refuse_guest));
            }
            // Keep copies so the guest lists can be restored if editing is cancelled
            if(mService.guestMemberList != null){
                guestMemberList = new ArrayList<>();
                guestMemberList.addAll(mService.guestMemberList);
            }
            if(mService.guestExternList != null){
                guestExternList = new ArrayList<>();
                guestExternList.addAll(mService.guestExternList);
            }
        }
    }

    @Click
    public void sendButton(){
        // Requires a non-empty id, yet the request is sent with idReservation. For a group
        // reservation, both the prompt and the request target the guest invitation rather than the
        // whole reservation.
        if(mContext != null && mService != null && !TextUtils.isEmpty(mService.id)){
            showMessageTwoButton(mService.isInGroup ? getString(R.string.confirm_delete_guest_reservation) :
                            getString(R.string.confirm_delete_reservation) ,
                    R.string.dialog_ok, R.string.dialog_cancel ,
                    new AlertMessageDialogFragmentListener(){

                        @Override
                        public void doButtonPositive() {
                            removeReservation(mService.idReservation, mService.isInGroup, mService.idGuestReservation );
                        }

                        @Override
                        public void doButtonNegative() {

                        }
                    });
        }
    }


    @Click
    public void editGuestButton(){
        if(mContext != null && mService != null){
            Intent intent = new Intent(this, ClubResDetailEditGuestActivity_.class);
            // The reply to REQUEST_EDIT_GUEST decides in onActivityResult whether this screen
            // closes or the guest lists are restored.
            startActivityForResult(intent , REQUEST_EDIT_GUEST);
        }
    }

    @Click
    public void editAssistantButton(){
        if(mContext != null && mService != null){
            Intent intent = new Intent(this,ClubResDetailEditAssistantActivity_.class );
            // A copy of the selected assistants goes in PARAM_TMP_ASSISTANTS, or null when none
            // are selected.
            ArrayList tmpAsistants = null;
            if(mService.mSelectedAssistant != null){
                tmpAsistants = new ArrayList<>();
                tmpAsistants.addAll(mService.mSelectedAssistant);
            }
            intent.putParcelableArrayListExtra("PARAM_TMP_ASSISTANTS", tmpAsistants);
            startActivityForResult(intent, REQUEST_EDIT_ASSISTANT);
        }
    }


    @Override
    protected void onActivityResult(int requestCode,  int resultCode,  Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from either screen closes this one. Any other result from the guest screen
        // points the reservation's lists at the snapshots. setupReservationInfo then copies them
        // again, so the snapshots never share objects with the live lists, and a second cancel
        // restores the same state.
        if (requestCode == REQUEST_EDIT_GUEST) {
            if (resultCode == Activity.RESULT_OK) {
                finish();
            }else{
                mService.guestExternList = this.guestExternList;
                mService.guestMemberList = this.guestMemberList;
            }
        }
        if (requestCode == REQUEST_EDIT_ASSISTANT) {
            if (resultCode == Activity.RESULT_OK) {
                finish();
            }
        }
        // Runs for every request code, even after finish(), so the text and buttons reflect the
        // reservation as it is now.
        setupReservationInfo();
    }



    @Background(id = "removeReservation")
    public void removeReservation(final String idReservation, final boolean isFromGuest , final String idGuestReservation){
        // Runs on a worker thread. The subclass reposts showProgressDialog and showDialogResponse
        // to the main thread.
        showProgressDialog(true);
        MultiValueMap<String, String> params = new LinkedMultiValueMap<>();
        params.add("IDReserva", idReservation);
        // Example: a group reservation sends IDReserva, the guest-removal action and
        // IDReservaGeneralInvitado. An own reservation sends IDReserva, the removal action and the
        // member's IDSocio taken from mContext.
        if(isFromGuest){
            params.add("action", serverRemoveGuestReservaton);
            params.add("IDReservaGeneralInvitado", idGuestReservation);
        }else {
            params.add("action", serverRemoveReservaton);
            params.add("IDSocio", mContext.getMemberInfo(null).idMember);
        }
        try {
            String message = service.sendPostAction(this , params).message;
            // Only a non-null server message gives feedback, and its OK button closes the screen.
            // With a null message the screen stays open with no notice.
            if(message!=null){
                showMessageOneButton(message, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
                    @Override
                    public void doButtonPositive() {
                        finish();
                    }

                    @Override
                    public void doButtonNegative() {

                    }
                });
            }
        } catch (IOException ignore) {
            // IO and timeout failures show the generic connection text, while ServerDataException
            // shows the server's own message.
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.TimeOutException ignore) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException se) {
            showDialogResponse(se.getMessage());
        }
        // Reached after each handled path. An exception of any other type skips it and goes to the
        // subclass's uncaught-exception forwarding.
        showProgressDialog(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels removal tasks by the id given in @Background and interrupts one that is running.
        // onStop does the same, so leaving the screen ends a pending request.
        BackgroundExecutor.cancelAll("removeReservation", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BackgroundExecutor.cancelAll("removeReservation", true);
    }
}
