/*
 * Lets the member pick a golf date and course, then passes them on to the next reservation step.
 * init pulls the current golf reservation from the shared context and shows its name and logo.
 * Tapping the date field offers a list of bookable days, and tapping the course field loads that
 * date's courses in the background. Both lists come back through onActivityResult, told apart by
 * request code. sendButton checks both choices, stores them on the reservation and advances with
 * the golf element state.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.adapters.ClubListAdapter;
import clubs.zerotwo.com.miclubapp.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.core.ClubReservationState;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.golf.ClubGolfCourseResElement;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.golf.ClubGolfReservation;

import java.io.IOException;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.activity_club_reservation_golf)
public class ClubReservationGolfActivity extends ClubTurnRerservationActivity {

    @ViewById
    TextViewSFUIDisplayThin textView;
    @Bean
    ClubServiceClient service;
    @ViewById
    ImageView logoClub;
    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    EditViewSFUIDisplayThin setGolfCourse;
    @ViewById
    EditViewSFUIDisplayThin setDate;
    ClubGolfReservation mService;
    private String sDate, sCourse;
    /**
     * These request codes tell the day picker and the course picker apart in onActivityResult.
     */
    private int REQUEST_CODE_COURSES = 2;
    private int REQUEST_CODE_DAYS = 3;
    List<ClubGolfCourseResElement> elements;
    /**
     * Index into elements of the chosen course, set either by auto-selection or by the course
     * picker.
     */
    int positionSelected;
    ClubListAdapter mAdapter;
    @ViewById
    View mServiceProgressView;

    @AfterViews
    void init() {
        parentClubLayout = parentLayout;
        parentClubLogo = logoClub;
        mProgressView = mServiceProgressView;
        mStrategy = mContext.getCurrentReservation();
        // The cast expects the current strategy to carry a golf reservation. A null service turns
        // the date and course taps into no-ops.
        mService = (ClubGolfReservation) mStrategy.getService();
        if (mService != null) {
            if (!TextUtils.isEmpty(mService.name)) {
                String text = String.format(getResources().getString(R.string.reservation_hour_mesage), mService.name);
                textView.setText(text);
            }
            setupClubInfo(true, mService.logoReservation);
        } else {
            setupClubInfo(true, null);
        }
    }

    @Click
    public void setDate() {
        if (mService != null) {
            String previousDate = sDate;
            // The first bookable day is the server's current date, in the service's GMT offset,
            // plus minDays.
            sDate = addDayToDate(getServerDateFormat(mService.GMT), mService.minDays);
            if (mService.maxDays != 0) {

                String[] data = new String[mService.maxDays];
                // Builds maxDays consecutive dates starting at that day: i=0 adds 0 and each later
                // step adds 1. For example, minDays 1, maxDays 3 and server date D give D+1, D+2,
                // D+3.
                for (int i = 0; i < mService.maxDays; i++) {
                    if (i == 0) {
                        sDate = addDayToDate(sDate, 0);
                    } else {
                        sDate = addDayToDate(sDate, 1);
                    }
                    data[i] = sDate;
                }

                // Restores the earlier choice, so cancelling the picker keeps the old date. A new
                // date is set only from onActivityResult.
                sDate = previousDate;
                showIntentList(this, data, null, REQUEST_CODE_DAYS);
            } else {
                // With maxDays 0 no list is shown, and the first bookable day is taken directly.
                setDate.setText(sDate);
            }
        }
    }

    @Click
    public void setGolfCourse() {
        if (mService != null && !TextUtils.isEmpty(mService.id)) {
            // Courses are fetched for a given date, so a date must be chosen first.
            if (!TextUtils.isEmpty(sDate)) {
                getGolfCourses();
            } else {
                showMessageOneButton(getString(R.string.reservation_hour_error_message), R.string.dialog_ok, null);
            }
        }
    }

    @Click
    public void sendButton() {
        // Clears old errors, then checks the date before the course and stops at the first empty
        // field.
        setDate.setError(null);
        setGolfCourse.setError(null);
        if (TextUtils.isEmpty(sDate)) {
            setDate.setError(getString(R.string.empty_field));
            return;
        }
        if (TextUtils.isEmpty(sCourse)) {
            setGolfCourse.setError(getString(R.string.empty_field));
            return;
        }

        // positionSelected indexes the list loaded for the current date. The chosen course and
        // date are written onto the shared reservation before moving to the next step.
        if (elements.get(positionSelected) != null) {
            mService.courseSelected = elements.get(positionSelected);
            mService.dateSelected = sDate;
            nextStep(ClubReservationState.ELEMENT_GOLF_ELEMENT_SELECION.toString());
        }
    }

    @Background(id = "getGolfCourses")
    public void getGolfCourses() {
        // The progress view stays up for the whole call and is hidden at the end on each handled
        // path, because the three caught exception types all fall through to that line.
        showProgressDialog(true);
        try {
            elements = service.getGolfCourses(this, mService.id, sDate);
            // A null result from the client is reported as server not found, separately from the
            // connection errors below.
            if (elements == null) {
                showDialogResponse(getString(R.string.server_not_found));
            } else {
                showGolfCourses();
            }
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        showProgressDialog(false);
    }

    @UiThread
    public void showGolfCourses() {
        if (elements != null && elements.size() > 0) {
            // A single course is selected without opening the picker.
            if (elements.size() == 1) {
                positionSelected = 0;
                sCourse = elements.get(0).name;
                setGolfCourse.setText(sCourse);
            } else {
                String[] data = new String[elements.size()];
                for (int i = 0; i < elements.size(); i++) {
                    data[i] = elements.get(i).name;
                }

                showIntentList(this, data, null, REQUEST_CODE_COURSES);
            }
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Hides the progress view whichever picker returned, including on cancel.
        showProgressDialog(false);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_COURSES) {
                // The picker returns the chosen index as a string and the label in a separate
                // extra.
                positionSelected = Integer.parseInt(data.getStringExtra("PARAM_ID_FOR_RESULT"));
                sCourse = data.getStringExtra("VALUES_PARAM");
                setGolfCourse.setText(sCourse);

            }

            if (requestCode == REQUEST_CODE_DAYS) {
                String newDate = data.getStringExtra("VALUES_PARAM");
                // A different date invalidates the chosen course, so it is cleared. Picking the
                // same date keeps it.
                if (!TextUtils.equals(sDate, newDate)) {
                    sCourse = null;
                    setGolfCourse.setText("");
                }
                sDate = newDate;
                setDate.setText(sDate);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the course fetch by its @Background id, interrupting a running call. onStop does
        // the same, so a fetch is also stopped whenever the screen leaves view.
        BackgroundExecutor.cancelAll("getGolfCourses", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BackgroundExecutor.cancelAll("getGolfCourses", true);
    }
}
