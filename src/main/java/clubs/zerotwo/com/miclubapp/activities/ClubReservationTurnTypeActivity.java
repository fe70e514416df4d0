/*
 * Lets the user choose a turn type from the current reservation's list, stores it on the shared
 * reservation and advances to the next step. init clears any earlier choice and loads the types
 * and an optional label. Tapping the field lists the type names, and the returned position selects
 * the matching type. The send button proceeds only once a type is set.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubResTurnType;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubReservation;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.core.ClubReservationState;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.activity_club_reservation_turn_type)
public class ClubReservationTurnTypeActivity extends ClubTurnRerservationActivity {

    @ViewById
    ImageView logoClub;

    @ViewById
    View mServiceProgressView;

    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    EditViewSFUIDisplayThin setType;

    @ViewById
    TextViewSFUIDisplayThin textView;

    @ViewById
    TextView turnTypeText;

    @ViewById
    TextView timerTextView;

    ClubReservation mService;

    private int REQUEST_CODE_TURN_TYPE = 2;

    ClubResTurnType turnTypeSelected;
    List<ClubResTurnType> mTypes;

    @AfterViews
    void init(){
        parentClubLayout = parentLayout;
        parentClubLogo = logoClub;
        mProgressView = mServiceProgressView;

        setupClubInfo(true, null);

        mStrategy = mContext.getCurrentReservation();
        if( mStrategy != null ) {
            mService = mStrategy.getService();
            if( mService != null ) {
                // Clearing the shared selection means a type chosen on an earlier visit is not
                // kept unless the user picks again.
                mService.mTurnTypeSelected = null;
                mTypes = mService.turnTypes;

                // The reservation's label replaces the layout's text only when it is non-empty.
                if(!TextUtils.isEmpty( mService.turnTypesLabel )){
                    turnTypeText.setText(mService.turnTypesLabel);
                }
            }
        }
    }



    @Click
    public void setType(){
        if(mService != null && mTypes != null){
            showTurnTypes();
        }
    }

    @UiThread
    public void showTurnTypes() {
        // An empty list opens nothing; position i of the names matches mTypes.get(i), which the
        // result handler relies on.
        if(mTypes != null && mTypes.size() > 0){
            String[] data = new String[mTypes.size()];
            for(int i = 0; i < mTypes.size(); i++){
                data[i] = mTypes.get(i).name;
            }
            showIntentList(this, data, null, REQUEST_CODE_TURN_TYPE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        showProgressDialog(false);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_TURN_TYPE) {
                if(mTypes != null) {
                    String str = data.getStringExtra("PARAM_ID_FOR_RESULT");
                    // Unlike the turn-count screen, the returned position is used directly as the
                    // index: "0" selects the first type.
                    int idx = Integer.parseInt(str);

                    turnTypeSelected = mTypes.get(idx);
                    mService.mTurnTypeSelected = turnTypeSelected;
                    setType.setText(mService.mTurnTypeSelected.name);
                }
            }
        }
    }


    @Click
    public void sendButton() {
        // turnTypeSelected is set only by a returned choice, so it stays null until the user
        // picks, and the dialog blocks the step.
        if( turnTypeSelected == null ) {
            showDialogResponse(getString(R.string.string_turn_type_must_selected));
            return;
        }

        nextStep(ClubReservationState.TURN_TYPE_SELECTED.toString());
    }



    @Override
    protected void onDestroy() {
        // The base teardown runs first; the true flag then lets a task with id "getModes" be
        // interrupted if it is already running.
        super.onDestroy();

        // Cancel get modes task
        BackgroundExecutor.cancelAll("getModes", true);
    }

    @Override
    protected void onStop() {
        // The same cancellation runs here, so such work ends once the screen is hidden rather than
        // only when it is destroyed.
        super.onStop();

        // Cancel get modes task
        BackgroundExecutor.cancelAll("getModes", true);
    }
}
