/*
 * Lets the user pick how many turns to book on the current reservation, then moves to the next
 * reservation step. init reads the reservation from the shared context, clears any earlier count
 * and caches the allowed maximum. Tapping the field lists counts from 1 to that maximum, and the
 * returned choice is written back into the reservation. The send button advances only once a count
 * above zero is set.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubReservation;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.core.ClubReservationState;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_club_reservation_number_of_turns)
public class ClubReservationNumberOfTurnsActivity extends ClubTurnRerservationActivity {

    @ViewById
    ImageView logoClub;

    @ViewById
    View mServiceProgressView;

    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    EditViewSFUIDisplayThin setNumberOfTurns;

    @ViewById
    TextViewSFUIDisplayThin textView;

    ClubReservation mService;

    private int REQUEST_CODE_NUMBER_OF_TURNS = 2;

    int numberOfTurnSelected;
    int maxNumberOfTurns;

    @AfterViews
    void init(){
        // Hands this layout's views to the base-class fields used by setupClubInfo and the
        // progress display, so these assignments must come before that call.
        parentClubLayout = parentLayout;
        parentClubLogo = logoClub;
        mProgressView = mServiceProgressView;

        setupClubInfo(true, null);

        mStrategy = mContext.getCurrentReservation();
        if( mStrategy != null ) {
            mService = mStrategy.getService();
            if( mService != null ) {
                // Resets the count on the shared reservation so a value from an earlier visit does
                // not carry over.
                mService.userSetMaxTurns = 0;
                maxNumberOfTurns = mService.maxNumberOfTurns;
            }
        }
    }


    @Click
    public void setNumberOfTurns(){
        if (mService != null) {
            showMaxNumTurns();
        }
    }

    @UiThread
    public void showMaxNumTurns() {
        // A maximum of zero or below opens no list. A maximum of 3 yields the labels "1", "2",
        // "3", so position i shows count i + 1.
        if(maxNumberOfTurns > 0){
            String[] data = new String[maxNumberOfTurns];
            for(int i = 0; i < maxNumberOfTurns; i++){
                data[i] = i+ 1 +"";
            }
            showIntentList(this, data, null, REQUEST_CODE_NUMBER_OF_TURNS);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        showProgressDialog(false);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_NUMBER_OF_TURNS) {
                String str = data.getStringExtra("PARAM_ID_FOR_RESULT");
                numberOfTurnSelected = Integer.parseInt(str);
                // The returned value is a list position, so one is added to recover the count:
                // position 2 becomes 3 turns.
                numberOfTurnSelected = numberOfTurnSelected + 1;

                mService.userSetMaxTurns = numberOfTurnSelected;
                setNumberOfTurns.setText(mService.userSetMaxTurns + "");
            }
        }
    }


    @Click
    public void sendButton() {
        // numberOfTurnSelected stays 0 until a list choice returns, so sending before choosing
        // shows the error dialog.
        if(numberOfTurnSelected > 0){
            nextStep(ClubReservationState.NUMBER_OF_TURNS_SELECTED.toString());
        }else{
            int errorMaxTurns = R.string.reservation_num_turns_error;
            showMessageOneButton(getString(errorMaxTurns), R.string.dialog_ok, null);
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
}
