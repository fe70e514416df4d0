/*
 * Runs the reservation step where the member picks a beneficiary for the reservation being built.
 * init binds this layout's views to the inherited fields, takes the current reservation from the
 * context and clears any earlier beneficiary choice. On the first tap of setBeneficiary,
 * getBeneficiaries loads the member's beneficiaries on a worker thread and caches them.
 * showBeneficiaries then opens a list of their names for a result. onActivityResult maps the
 * returned position back to the cached list and stores the pick on the reservation. sendButton
 * advances the flow, and the load is cancelled by its task id when the screen stops or is
 * destroyed.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubReservation;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.beneficiaries.ClubReservationBeneficiary;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.beneficiaries.ClubReservationMember;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.core.ClubReservationState;

import java.io.IOException;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.activity_club_reservation_beneficiaries)
public class ClubReservationBeneficiariesActivity extends ClubTurnRerservationActivity {

    @ViewById
    TextViewSFUIDisplayThin textView;
    @ViewById
    View mServiceProgressView;
    @ViewById
    ImageView logoClub;
    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    TextView timerTextView;
    @ViewById
    TextView beneficiaryText;
    @ViewById
    Button setBeneficiary;

    /**
     * Request code used to open the name list; onActivityResult acts only on results carrying this
     * same value.
     */
    private int REQUEST_CODE_MODE = 2;
    /**
     * Last beneficiary picked from the list, or null until a pick arrives.
     */
    ClubReservationBeneficiary beneficiarySelected;
    /**
     * Reservation taken from the current strategy; it stays null when there is no reservation, and
     * the click and result handlers then do nothing.
     */
    ClubReservation mService;
    /**
     * Cache of the beneficiaries fetched from the server; it stays null until a fetch returns a
     * non-null list.
     */
    List<ClubReservationBeneficiary> mMemberBeneficiaries;

    @AfterViews
    void init(){
        // These inherited fields are assigned before setupClubInfo runs, so the shared layout,
        // logo and progress views point at this screen's views.
        parentClubLayout = parentLayout;
        parentClubLogo = logoClub;
        mProgressView = mServiceProgressView;
        setupClubInfo(true, null);
        mStrategy = mContext.getCurrentReservation();
        if (mStrategy != null) {
            mService = mStrategy.getService();
            if (mService != null) {
                // Clears any beneficiary left from an earlier visit, so the reservation only
                // carries a beneficiary picked on this screen.
                mService.beneficiarySelected = null;
                setupReservationInfo();
            }
        }
        mTurnTimerTextView = timerTextView;
    }

    private void setupReservationInfo() {

        // The layout's own label text is kept unless the reservation supplies a non-empty one.
        if(!TextUtils.isEmpty(mService.labelBeneficiaries)){
            beneficiaryText.setText(mService.labelBeneficiaries);
        }

        textView.setText(mService.getLongDescriptor(mContext, getResources(), R.string.reservation_benefit_default_text, mService.labelBenefitHeader));
    }

    @Click
    public void setBeneficiary() {
        if (mService != null) {
            // The fetch runs only while nothing is cached; after that, taps reopen the list from
            // the cache.
            if(mMemberBeneficiaries == null) {
                getBeneficiaries();
            }else{
                showBeneficiaries();
            }
        }
    }

    @Background(id = "getBeneficiaries")
    public void getBeneficiaries() {

        // With no member or member id, it returns before the progress view is shown, so the tap
        // has no visible effect.
        if(mStrategy.getService().memberReservation == null)
            return;

        String idMember = mStrategy.getService().memberReservation.idMember;

        if(TextUtils.isEmpty(idMember))
            return;

        // Each failure branch below hides the progress view again; on success it stays up until
        // showBeneficiaries or onActivityResult hides it.
        showProgressDialog(true);

        try {
            // The server gets an empty hour when no hour slot has been chosen.
            String hour = "";
            if(mService.hourSelected != null)            {
                hour = mService.hourSelected.hour;
            }

            ClubReservationMember beneficiaries = service.getBeneficiaries(this, idMember, "", mService.dateSelected, hour);

            if(beneficiaries != null && beneficiaries.beneficiaries != null){

                mMemberBeneficiaries = beneficiaries.beneficiaries;
                showBeneficiaries();
            }else{
                showProgressDialog(false);
                showDialogResponse(getString(R.string.server_not_found));
            }
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showProgressDialog(false);
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showProgressDialog(false);
            showDialogResponse(e.getMessage());
        }
    }

    @UiThread
    public void showBeneficiaries(){

        // An empty or null list opens nothing and only hides the progress view.
        if(mMemberBeneficiaries != null && mMemberBeneficiaries.size() > 0){
            String names[] = new String[mMemberBeneficiaries.size()];
            for (int i = 0; i < mMemberBeneficiaries.size(); i++){
                ClubReservationBeneficiary beneficiary = mMemberBeneficiaries.get(i);
                names[i] = beneficiary.name;
            }

            // Names are in the same order as the cached list, so a returned position indexes it
            // directly.
            showIntentList(this, names, null, REQUEST_CODE_MODE);
        }else{
            showProgressDialog(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The progress view is hidden for every result, including a cancelled list.
        showProgressDialog(false);
        if(resultCode == RESULT_OK && requestCode == REQUEST_CODE_MODE && mMemberBeneficiaries != null){
            // The list screen returns the chosen position as a string
            String id = data.getStringExtra("PARAM_ID_FOR_RESULT");
            // The position comes back as text; for example "1" selects the second cached
            // beneficiary.
            int idA = Integer.parseInt(id);
            beneficiarySelected = mMemberBeneficiaries.get(idA);
            if(beneficiarySelected != null){
                mService.beneficiarySelected = beneficiarySelected;
                setBeneficiary.setText(beneficiarySelected.name);
            }
        }
    }

    @Click
    public void sendButton() {
        // Moves the flow on whether or not a beneficiary was picked.
        nextStep(ClubReservationState.BENEFICIARY_SELECTED.toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The task id matches the one given to getBeneficiaries; true allows a running fetch to be
        // interrupted.
        BackgroundExecutor.cancelAll("getBeneficiaries", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BackgroundExecutor.cancelAll("getBeneficiaries", true);
    }
}
