/*
 * Fetches the reservation of each participant passed in, one request at a time on a background
 * thread, and lists the member, element, date and hour of each. getParticipants builds the list
 * and hands it to setListAdapter on the main thread.
 */
package clubs.zerotwo.com.miclubapp.employees.activities.schedule;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubesActivity;
import clubs.zerotwo.com.miclubapp.employees.wrappers.schedule.ClubScheduleHour;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubMyReservation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * The participants of a schedule slot ("ID_RESERVATION_PARAM": the slot's member and reservation
 * ids): each one's reservation, read for the employee, with the member, the element and the hour.
 */
@EActivity(R.layout.activity_club_schedule_participants)
public class ClubScheduleAssistanParticipantsActivity extends ClubesActivity {

    /**
     * Extra holding a parcelable ArrayList of ClubScheduleHour, one per participant.
     */
    public static final String ID_RESERVATION_PARAM = "ID_RESERVATION_PARAM";

    @ViewById RelativeLayout parentLayout;
    @ViewById View mServiceProgressView;
    @ViewById ListView listView;

    @Bean ClubServiceClient service;

    List<ClubMyReservation> mReservations;

    @AfterViews
    protected void init() {
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true, null);
        // The result is set to OK before anything loads, so the caller gets OK whenever this
        // screen closes, even if loading failed.
        setResult(RESULT_OK);
        getParticipants();
    }

    @Background(id = "getParticipants")
    public void getParticipants() {
        showProgressDialog(true);
        List<ClubScheduleHour> participants = getIntent().getParcelableArrayListExtra(ID_RESERVATION_PARAM);
        List<ClubMyReservation> found = new ArrayList<>();
        try {
            // Requests run in sequence, each also sending the signed-in member's id as the third
            // id; the first failure stops the loop and the partial list is dropped, because
            // mReservations is assigned only after every request succeeds.
            for (ClubScheduleHour participant : participants)
                found.add(service.getReservationEmployeeById(this, participant.idMember, participant.idReservation,
                        mContext.getMemberInfo(null).idMember));
            mReservations = found;
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        showProgressDialog(false);
        setListAdapter();
    }

    @UiThread
    public void setListAdapter() {
        // Null means no complete list ever arrived, so nothing is shown.
        if (mReservations == null)
            return;
        List<String> rows = new ArrayList<>();
        // Member name on the first line, then element, date and hour joined by spaces.
        for (ClubMyReservation reservation : mReservations)
            rows.add(reservation.nameMember + "\n" + reservation.nameElement + " " + reservation.date + " " + reservation.hour);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
