/*
 * Confirms that the current member joins an existing reservation as a group. The two ids from the
 * launching Intent drive a background fetch of that reservation, and its guest names, owner name,
 * date and hour are then shown on the UI thread. Pressing send posts the member id and reservation
 * id under a configured action; on a true status, a one-button dialog sets RESULT_OK and closes
 * the screen. Both background jobs run under fixed ids that onStop and onDestroy cancel.
 */
package clubs.zerotwo.com.miclubapp.activities.groupSpaces;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubesActivity;
import clubs.zerotwo.com.miclubapp.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.ClubServerResponse;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubMyReservation;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubMyReservationGuest;

import java.io.IOException;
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

@EActivity(R.layout.activity_club_confirm_add_group)
public class ConfirmAddGroupActivity extends ClubesActivity {

    /**
     * Intent extra keys the caller must set. If either value is missing or empty, getReservationId
     * returns before any request and the screen stays unfilled.
     */
    public static final String PARAM_ID_RESERVATION = "PARAM_ID_RESERVATION";
    public static final String PARAM_ID_MEMBER_RESERVATION = "PARAM_ID_MEMBER_RESERVATION";


    @StringRes(R.string.server_key)
    String serverKey;
    @StringRes(R.string.action_set_add_group_reservation)
    String serverActionSetAddGroup;

    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    View mServiceProgressView;

    @ViewById
    TextView addGroupMsg;

    @ViewById
    TextView groupMembers;

    @Bean
    ClubServiceClient service;

    String idReservation;
    String idMemberReservation;

    ClubMyReservation mReservation;
    ClubMember mMember;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        idReservation = getIntent().getStringExtra(PARAM_ID_RESERVATION);
        idMemberReservation = getIntent().getStringExtra(PARAM_ID_MEMBER_RESERVATION);
        // The fetch starts here, before the views are bound. Its result reaches the views only
        // through setData, which runs on the UI thread.
        this.getReservationId();
    }

    @AfterViews
    void init(){
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true,null);
        // Cached for both the message in setData and the IDSocio field in setGroupData; if it is
        // null, pressing send does nothing.
        mMember = mContext.getMemberInfo(null);

    }

    @UiThread
    public void setData() {


        showProgressDialog(false);
        // muestra mis reservaciones

        String members = "";

        // The list is built only when guests is non-null, and the owner's name goes last: guests A
        // and B with owner C give "A\nB\nC\n". With no guest list the members view is set to an
        // empty string.
        if(mReservation.guests!=null) {

            for (ClubMyReservationGuest guest : mReservation.guests) {
                // Only the name field matching the guest kind is read.
                if (guest.isExternal()) {
                    members += guest.nameExternGuest + "\n";
                } else {
                    members += guest.nameMemberGuest + "\n";
                }


            }

            members += mReservation.nameMember + "\n";

        }

        // The confirm_add_group format takes three arguments in this order: the member's name, the
        // reservation date and its hour.
        String addGroupMessage = String.format(getString(R.string.confirm_add_group),
                mMember.memberName,
                mReservation.date,
                mReservation.hour);
        addGroupMsg.setText(addGroupMessage);
        groupMembers.setText(members);
    }

    @Background(id = "getReservationId")
    public void getReservationId() {

        if(TextUtils.isEmpty(idReservation)){
            return;
        }
        if(TextUtils.isEmpty(idMemberReservation)){
            return;
        }

        // Shown only after both ids pass the checks, so the early returns never leave a spinner
        // up. It is hidden after the try whether the call succeeded, found nothing or failed.
        showProgressDialog(true);

        try {

            List<ClubMyReservation> reservations = service.getReservationById(ConfirmAddGroupActivity.this,idMemberReservation,idReservation);

            // Only the first reservation is used. A null or empty list leaves mReservation unset,
            // skips setData and shows no message.
            if(reservations!=null && reservations.size()>0){
                mReservation = reservations.get(0);
                setData();
            }

        } catch (IOException | ClubServiceClient.TimeOutException networkError) {

            // Network and timeout failures share one generic message, while server errors show the
            // server's own text.
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException serverError) {

            showDialogResponse(serverError.getMessage());
        }

        showProgressDialog(false);


    }

    @Click(R.id.send)
    public void send(){

        setGroupData();
    }


    @Background(id = "setGroupData")
    public void setGroupData() {

        if(mMember==null)
            return;
        showProgressDialog(true);

        try {

            // Form fields for the post: the action name from resources, the member id and the
            // reservation id from the launching Intent.
            MultiValueMap<String, String> values = new LinkedMultiValueMap<String, String>();
            values.add("action", serverActionSetAddGroup);
            values.add("IDSocio", mMember.idMember);
            values.add("IDReserva", idReservation);

            ClubServerResponse response = service.sendPostAction(ConfirmAddGroupActivity.this, values);

            // A false status throws ServerDataException, whose message is shown below.
            if (response.status) {

                showMessageOneButton(response.message, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
                    @Override
                    public void doButtonPositive() {
                        // The empty Intent carries no data, so the caller learns of success only
                        // from RESULT_OK once the user taps OK.
                        Intent intent = new Intent();
                       //set result to calling intent
                        setResult(RESULT_OK,intent);
                        finish();
                    }

                    @Override
                    public void doButtonNegative() {

                    }
                });

            }


        } catch (IOException | ClubServiceClient.TimeOutException networkError) {

            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException serverError) {

            showDialogResponse(serverError.getMessage());
        }


        showProgressDialog(false);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels by the ids given in @Background and interrupts a running task, so it stops
        // touching this activity.
        BackgroundExecutor.cancelAll("setGroupData",true);
        BackgroundExecutor.cancelAll("getReservationId",true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen also cancels a send in progress, and onResume does not restart either
        // task.
        BackgroundExecutor.cancelAll("setGroupData",true);
        BackgroundExecutor.cancelAll("getReservationId",true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Nothing is saved, so after re-creation onCreate reads the ids from the Intent again and
     * fetches anew.
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

}
