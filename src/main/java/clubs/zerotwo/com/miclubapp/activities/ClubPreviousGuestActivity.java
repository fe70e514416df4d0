/*
 * Shows the member's previous guests in a list and lets the member invite one again for a chosen
 * entry date, remove one, or open one's visit history. After the views are bound, init loads the
 * member and starts getGuests on a background task. getGuests fills mGuests from the server and
 * then hands off to setListAdapter on the UI thread. The adapter's row callbacks read mGuests by
 * position and start addGuest, removeGuest or getHistoryGuest, each of which also runs in the
 * background. The add and remove paths both end by calling getGuests, so the list reloads after
 * every change, and sDate, set by the date picker, gates each invitation.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.guests.ClubHistoryGuestActivity_;
import clubs.zerotwo.com.miclubapp.adapters.ClubPreviousGuestListAdapter;
import clubs.zerotwo.com.miclubapp.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.dialogs.DateDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubGuestMember;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.ClubServerResponse;
import clubs.zerotwo.com.miclubapp.wrappers.guests.ClubHistoryGuest;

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

@EActivity(R.layout.activity_club_previous_guest)
public class ClubPreviousGuestActivity extends ClubesActivity {

    /**
     * Guests from the last successful load; the adapter callbacks index into this list by row
     * position when a click fires.
     */
    List<ClubGuestMember> mGuests;
    /**
     * Member whose guests are shown; loading starts only when it has a non-empty idMember, which
     * getGuests and getHistoryGuest then use.
     */
    ClubMember mMember;

    @ViewById
    EditViewSFUIDisplayThin setDate;

    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    View mServiceProgressView;

    // Client used for the server calls.
    @Bean
    ClubServiceClient service;

    @StringRes(R.string.server_key)
    String serverKey;

    @StringRes(R.string.action_set_guest_member)
    String actionSetGuest;

    @StringRes(R.string.action_remove_guest_member)
    String actionRemoveHistoryGuest;

    /**
     * Entry date picked in the date dialog; it stays null until a date is picked, which makes
     * validateFields fail.
     */
    String sDate;
    @ViewById
    ListView listView;
    ClubPreviousGuestListAdapter mAdapter;

    @AfterViews
    void init() {

        // Copies the bound views into the inherited parentClubLayout and mProgressView fields
        // before the club setup runs.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;

        // Ponemos el cntext y el color del club en el
        // contexto general
        setupClubInfo(true, null);

        // Recuperamos la información del miembro
        mMember = mContext.getMemberInfo( null);

        // Without a member id there is nothing to query, so no request is made and the list stays
        // empty.
        if (mMember != null && !TextUtils.isEmpty(mMember.idMember)){
            getGuests();
        }
    }

    /**
     * Runs as a background task with id getGuests, the same id that onStop and onDestroy cancel.
     */
    @Background(id="getGuests")
    public void getGuests(){

        showProgressDialog(true);

        try {
            // On a connection, timeout or server data error the exception is dropped and mGuests
            // keeps its previous value, so the last loaded list is redrawn, or the list is cleared
            // if nothing was ever loaded.
            mGuests = service.getPreviousGuestMember(this, mMember.idMember);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException | ClubServiceClient.TimeOutException | ClubServiceClient.ServerDataException e) {
        }

        // Called after success and after each caught failure, so the progress view is hidden on
        // the UI thread either way.
        setListAdapter();
    }

    /**
     * Runs on the UI thread because it touches views; mAdapter is assigned nowhere else.
     */
    @UiThread
    public void setListAdapter(){

            showProgressDialog(false);
            //crear los adpatadores
            if ( mGuests == null ){
                // A null list removes any previous adapter and leaves the list empty.
                listView.setAdapter(null);
            } else {
                // A new adapter is built on every load, and its callbacks read the mGuests field
                // at click time.
                mAdapter = new ClubPreviousGuestListAdapter(this, mGuests, colorClub, R.layout.item_previous_guest_cell, new ClubPreviousGuestListAdapter.ClubPreviousGuestListener() {
                    @Override
                    public void onClickFavorite(int position) {

                        // Dialogo
                        final ClubGuestMember guestMember = mGuests.get(position);
                        // The confirm string takes the guest name as its only format argument.
                        String sMessage = String.format( getString(R.string.confirm_history_member), guestMember.name);
                        showMessageTwoButton( sMessage, R.string.dialog_ok, R.string.dialog_cancel, new AlertMessageDialogFragmentListener() {
                            @Override
                            public void doButtonPositive() {
                                // Only the guest id is passed, because removeGuest reads the
                                // member id itself.
                                removeGuest( guestMember.idMemberGuest );
                            }

                            @Override
                            public void doButtonNegative() {

                            }
                        });
                    }

                    @Override
                    public void onClickCheck(int position) {

                        // With no date picked, the date field gets an error and no dialog opens.
                        if (validateFields()) {
                            final ClubGuestMember guestMember = mGuests.get(position);

                            String sMessage = String.format( getString(R.string.confirm_guest_invitation), guestMember.name);

                            showMessageTwoButton(sMessage, R.string.dialog_ok, R.string.dialog_cancel, new AlertMessageDialogFragmentListener() {
                                @Override
                                public void doButtonPositive() {
                                    // Sends the guest's name and document number with the picked
                                    // date as a new invitation.
                                    addGuest( guestMember.name, guestMember.docNumber, sDate );
                                }

                                @Override
                                public void doButtonNegative() {

                                }
                            });
                        }
                    }

                    @Override
                    public void onClickHistory(int position) {

                        ClubGuestMember member = mGuests.get(position);
                        getHistoryGuest( member );
                    }
                });
                listView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }
        }

    @Background(id="getHistoryGuest")
    public void getHistoryGuest( ClubGuestMember member ){

        showProgressDialog(true);

        try {
            // Fetches the visit history of this one guest for the current member.
            List<ClubHistoryGuest> guests = service.getHistoryGuestV1( this, mMember.idMember, member.idMemberGuest);
            if ( guests == null || guests.size() == 0 ){
                showDialogResponse( getString(R.string.not_results) );
                // This return skips the showProgressDialog(false) at the end of the method, so on
                // an empty result the progress view is hidden here before returning.
                showProgressDialog(false);
                return;
            } else {
                Intent intent = new Intent( this, ClubHistoryGuestActivity_.class);
                // The history goes under the key PARAM_HISTORY_GUESTS as a Parcelable list extra.
                intent.putParcelableArrayListExtra("PARAM_HISTORY_GUESTS", (ArrayList) guests);
                startActivity( intent );
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        showProgressDialog(false);
    }

    @Background(id="addGuest")
    public void addGuest(String sName, String sDoc, String sDate ){

        showProgressDialog(true);

        try {
            // Form for a POST action, where action names the server operation and the other fields
            // are its parameters.
            MultiValueMap<String, String> form = new LinkedMultiValueMap<String, String>();
            form.add("action", actionSetGuest);
            // The member id is read again from the context, not from mMember.
            form.add("IDSocio", mContext.getMemberInfo( null ).idMember);
            form.add("Nombre", sName );
            form.add("NumeroDocumento", sDoc );
            form.add("FechaIngreso", sDate );

            ClubServerResponse reponse = service.sendPostAction(this, form);
            if (reponse != null){
                // Whatever message the server returns is shown, and a null response shows nothing.
                showDialogResponse( reponse.message );
            }
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }

        showProgressDialog(false);
        // Reloads the list after every attempt, whether it succeeded or failed; getGuests shows
        // its own progress view.
        getGuests();
    }

    @Background(id="removeGuest")
    public void removeGuest( String sMemberGuestId ){

        showProgressDialog(true);
        try {            MultiValueMap<String, String> form = new LinkedMultiValueMap<String, String>();
            form.add("action", actionRemoveHistoryGuest);
            form.add("IDSocio", mContext.getMemberInfo( null ).idMember);
            // Names which guest to drop from this member's previous guests.
            form.add("IDSocioInvitado", sMemberGuestId );

            ClubServerResponse reponse = service.sendPostAction(this, form);
            if (reponse != null){
                showDialogResponse( reponse.message );
            }
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        showProgressDialog(false);
        // As in addGuest, the reload makes the removed row disappear.
        getGuests();
    }

    /**
     * Checks only that a date was picked; when sDate is null or empty it returns false and marks
     * and focuses the date field.
     */
    public boolean validateFields() {

        // Update status
        boolean result = true;

        // Checkeamos si la fecha de ingreso está en blanco
        if (TextUtils.isEmpty( sDate ) ) {
            setDate.setError(getString(R.string.invalid_field));
            setDate.requestFocus();
            result = false;
        }

        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels running and queued tasks with these ids, interrupting them, and only the
        // addGuest and getGuests tasks are cancelled here.
        BackgroundExecutor.cancelAll("addGuest", true);
        BackgroundExecutor.cancelAll("getGuests", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BackgroundExecutor.cancelAll("addGuest", true);
        BackgroundExecutor.cancelAll("getGuests", true);
    }

    /**
     * Bound by its name to clicks on the setDate view.
     */
    @Click
    public void setDate(){
        DateDialogFragmentListener dateDialogListener = new DateDialogFragmentListener() {
            @Override
            public void onDateSelected(int year, int month, int day){

                // Cuando la fecha sea la selccionada
                sDate = getStringDateFormat(year, month, day);
                setDate.setText(sDate);
            }
        };

        // The listener's onDateSelected is the only place that sets sDate.
        showTimePickerDialog(dateDialogListener);}

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
