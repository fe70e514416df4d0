/*
 * Lets the user pick a mode for the current reservation before moving on to the next step. init
 * clears any earlier mSelectedMode and shows the reservation's description. Clicking the mode
 * field fetches the modes for the selected element in a background task, or reuses the cached
 * ones, and showModes opens a list screen. The chosen index comes back in onActivityResult and
 * becomes mService.mSelectedMode, and sendButton then passes on the ELEMENT_MODE_SELECTED state.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubReservation;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.core.ClubReservationState;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.modes.ClubReservationMode;

import java.io.IOException;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.activity_club_reservation_modes)
public class ClubReservationModesActivity extends ClubTurnRerservationActivity {

    @ViewById
    EditViewSFUIDisplayThin setMode;

    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    ImageView logoClub;

    @ViewById
    View mServiceProgressView;

    @ViewById
    TextViewSFUIDisplayThin textView;

    @ViewById
    TextView timerTextView;


    /**
     * Cached after a fetch so later clicks reopen the list without a request; null means the next
     * click fetches.
     */
    List<ClubReservationMode> mModes;
    ClubReservation mService;
    ClubReservationMode modeSelected;

    /**
     * Marks results coming back from the mode list in onActivityResult.
     */
    private int REQUEST_CODE_MODE = 2;

    @AfterViews
    void init() {
        parentClubLayout = parentLayout;
        parentClubLogo = logoClub;
        mProgressView = mServiceProgressView;
        setupClubInfo(true, null);

        mStrategy = mContext.getCurrentReservation();
        if (mStrategy != null) {
            mService = mStrategy.getService();
            if (mService != null) {
                // Reset on every entry, so a mode picked earlier does not carry over unless it is
                // chosen again.
                mService.mSelectedMode = null;
                setupReservationInfo();
            }
        }
        mTurnTimerTextView = timerTextView;
    }

    private void setupReservationInfo() {
        textView.setText(mService.getLongDescriptor(mContext, getResources(), R.string.reservation_fields_text));
    }

    @Click
    public void setMode() {
        if (mService != null) {
            if (mModes == null)
                getModes();
            else {
                showModes();
            }
        }
    }

    @Background(id = "getModes")
    public void getModes() {
        showProgressDialog(true);
        try {
            // With no element selected an empty id is sent.
            String idElementSelected = (mService != null && mService.elementSelected != null) ? mService.elementSelected.id : "";
            mModes = service.getModes(this, idElementSelected);
            if (mModes == null) {
                showDialogResponse(getString(R.string.server_not_found));
            } else {
                showModes();
            }
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        // The progress view is hidden on every path, after the list or the error dialog has been
        // requested.
        showProgressDialog(false);
    }

    @UiThread
    public void showModes() {
        // An empty list is dropped so the next click fetches again.
        if (mModes != null && mModes.size() == 0) {
            mModes = null;
        }
        if (mModes != null && mModes.size() > 0) {
            String[] strings = new String[mModes.size()];
            for (int i = 0; i < mModes.size(); i++) {
                strings[i] = mModes.get(i).name;
            }
            showIntentList(this, strings, null, REQUEST_CODE_MODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        showProgressDialog(false);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_MODE) {
            if (mModes != null) {
                // The list screen returns the chosen position as a string, so "1" picks the second
                // mode; it is read only while the modes are still cached.
                String stringExtra = data.getStringExtra("PARAM_ID_FOR_RESULT");
                int selectedItem = Integer.parseInt(stringExtra);
                modeSelected = mModes.get(selectedItem);
                mService.mSelectedMode = modeSelected;
                setMode.setText(mService.mSelectedMode.name);
            }
        }
    }

    @Click
    public void sendButton() {
        nextStep(ClubReservationState.ELEMENT_MODE_SELECTED.toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending mode fetch when the screen goes away; onStop does the same.
        BackgroundExecutor.cancelAll("getModes", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BackgroundExecutor.cancelAll("getModes", true);

    }

}
