/*
 * Loads and lists the available towers. onCreate reads the entry and exit dates from the intent
 * and starts getRooms on a background thread. getRooms asks the server for each season's towers
 * and flattens them into two lists kept in step by position. setListAdapter then fills the list on
 * the main thread, and the cell callbacks use the tapped position to index both lists, so the two
 * must stay the same length.
 */
package clubs.zerotwo.com.miclubapp.activities.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.adapters.ClubListAdapter;
import clubs.zerotwo.com.miclubapp.adapters.ClubListSectionListener;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubServerResponse;
import clubs.zerotwo.com.miclubapp.wrappers.hotel.ClubHotelConfParams;
import clubs.zerotwo.com.miclubapp.wrappers.hotel.ClubHotelConfiguration;
import clubs.zerotwo.com.miclubapp.wrappers.hotel.ClubHotelResponse;
import clubs.zerotwo.com.miclubapp.wrappers.hotel.ClubTower;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * The towers with free rooms between the entry and exit dates the hotel screen asked for. Picking a
 * tower takes its first free room and starts the reservation's turn: the member has the season's
 * minutes to finish it in the reservation screen.
 */
@EActivity(R.layout.activity_hotel_rooms)
public class ClubHotelRoomsActivity extends HotelReservationTurnActivity implements ClubListSectionListener {

    @ViewById
    TextView hotelText;
    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    View mServiceProgressView;
    @ViewById
    ListView listView;

    /**
     * Null when the intent lacks PARAM_ENTRY_DATE or PARAM_EXIT_DATE; both are passed unchanged to
     * the server and to hotelManager.
     */
    String sEntryDate, sExitDate;
    List<ClubTower> towers;
    // The season (base parameters) each tower of the list was offered in, by position.
    List<ClubHotelConfParams> towerParams;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sEntryDate = getIntent().getStringExtra("PARAM_ENTRY_DATE");
        sExitDate = getIntent().getStringExtra("PARAM_EXIT_DATE");
        // The request starts as soon as the activity is created, not after init.
        getRooms();
    }

    @Override
    @AfterViews
    public void init() {
        super.init();
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true, null);
    }

    @Background(id = "getRooms")
    public void getRooms() {
        // Progress is hidden by setListAdapter on success, or by the last line of this method on
        // any failure.
        showProgressDialog(true);
        try {
            ClubServerResponse<List<ClubHotelResponse>> response = service.getRoomsAvalaible(this, sEntryDate, sExitDate, mContext.getMemberInfo(null).idMember);
            // A null response skips the list and only hides progress.
            if (response != null) {
                towers = new ArrayList<>();
                towerParams = new ArrayList<>();
                if (response.data != null) {
                    for (ClubHotelResponse season : response.data) {
                        // Seasons without towers add nothing to either list.
                        if (season.towers == null)
                            continue;
                        for (ClubTower tower : season.towers) {
                            towers.add(tower);
                            // The season is added once per tower: season A with towers a1, a2 and
                            // season B with b1 gives towers [a1, a2, b1] and towerParams [A, A,
                            // B].
                            towerParams.add(season);
                        }
                    }
                }
                // Returning here leaves hiding the progress view to setListAdapter.
                setListAdapter(response.message);
                return;
            }
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            // Connection failures and timeouts show a generic message, while a ServerDataException
            // shows its own message.
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        showProgressDialog(false);
    }

    @UiThread
    public void setListAdapter(String message) {
        showProgressDialog(false);
        if (!TextUtils.isEmpty(message))
            hotelText.setText(message);
        ClubListAdapter adapter = new ClubListAdapter(this, towers, colorClub, R.layout.item_hotel_tower_cell);
        adapter.setListener(this);
        listView.setAdapter(adapter);
    }

    /**
     * The tower's first free room becomes the reservation under way, and its turn starts.
     */
    @Override
    public void onClickCellParent(int position) {
        ClubTower tower = towers.get(position);
        ClubHotelConfParams params = towerParams.get(position);
        // Always the tower's first room, paired with the season params stored at the same
        // position.
        hotelManager.initReservation(tower.rooms.get(0), sEntryDate, sExitDate, params);
        hotelManager.setCurrReservation(null);
        hotelManager.setTurnTimerActivity(this);
        // turnMinutes is a string of minutes; e.g. "15" gives 15 * 60 * 1000 = 900000 ms.
        hotelManager.startTimer(Long.parseLong(params.turnMinutes) * 60 * 1000);
        startActivity(new Intent(this, ClubHotelReservationActivity_.class));
    }

    /**
     * The tower's room detail, when the hotel's configuration shows it.
     */
    @Override
    public void onClickCellButton2(int position) {
        ClubHotelConfiguration config = hotelManager.getConfigHotel();
        // Nothing opens without a configuration, or when the configuration hides room details.
        if (config == null || !config.showDetailRoom())
            return;
        ClubTower tower = towers.get(position);
        Intent intent = new Intent(this, ClubRoomDetailActivity_.class);
        intent.putExtra(ClubRoomDetailActivity.PARAM_TITLE, tower.name);
        // The capacity text is built from the first room's size.
        intent.putExtra(ClubRoomDetailActivity.PARAM_TEXT, String.format(getString(R.string.hotel_room_capacity), tower.rooms.get(0).size));
        startActivity(intent);
    }

    /**
     * Plain cell taps and image taps do nothing on this screen.
     */
    @Override
    public void onClickCell(int position) {
    }

    @Override
    public void onClickCellImageParent(int position) {
    }
}
