/*
 * Lists doors grouped by section and sends an open request for the door the member taps. init
 * binds the base layout and progress fields and, only if member info is available, loads with an
 * empty filter; the filter button reloads with the typed text. getDoors fetches the sections off
 * the main thread. setListAdapter then flattens them on the main thread into one list of headers
 * and doors. A tap on a door cell reaches onClickCell, which passes the door to setOpenDoor to
 * post the request in the background.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.adapters.ClubListSectionListener;
import clubs.zerotwo.com.miclubapp.adapters.ClubListSectionsAdapter;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListElement;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListableType;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.doors.ClubDoor;
import clubs.zerotwo.com.miclubapp.wrappers.doors.ClubSectionDoor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EFragment(R.layout.fragment_club_doors)
public class ClubDoorsFragment extends ClubBaseFragment implements ClubListSectionListener {

    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    View mServiceProgressView;
    @ViewById
    EditText filterText;
    @ViewById
    ListView listView;

    @Bean
    ClubServiceClient service;

    ClubListSectionsAdapter mAdapter;
    /**
     * Set in init and read by setOpenDoor for the member id.
     */
    ClubMember member;
    List<ClubSectionDoor> doors;
    /**
     * Raw list mixing header elements and ClubDoor items. Its positions match the adapter's, which
     * onClickCell relies on.
     */
    List mListables;


    @AfterViews
    @Override
    protected void init() {
        super.init();
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;

        setupClubInfo();

        member = mContext.getMemberInfo(null);

        // Without member info nothing loads, and the list stays empty until the filter button is
        // used.
        if (member != null ) {
            getUIDoors();
        }
    }

    @UiThread
    public void getUIDoors () {
        getDoors("");
    }

    @Background(id="getDoors")
    public void getDoors (String filter) {

        // Reset first so a failed request leaves null, and setListAdapter then clears the list
        // instead of showing stale doors.
        doors = null;

        showProgressDialog(true);

        try {
            doors = service.getDoors(getActivity(), filter);
            if (doors == null) {
                showDialogResponse(getString(R.string.server_not_found));
            }
        } catch (java.lang.IllegalStateException e) {
            e.printStackTrace();
        } catch (java.io.IOException e ) {
            showDialogResponse(getString(R.string.server_not_found));
        } catch (ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }

        setListAdapter();
    }

    @UiThread
    public void setListAdapter () {

        showProgressDialog(false);

        if (doors == null) {
            listView.setAdapter(null);
        } else {
            mListables = new ArrayList<>();

            // Each section becomes a header followed by its doors. Section S1 with doors d1 and
            // d2, plus section S2 with null doors, gives [S1 header, d1, d2, S2 header].
            for (ClubSectionDoor door : doors) {
                ClubListElement title = new ClubListElement(door.name);
                title.setListCellType(ClubListableType.HEADER.getIntValue());
                mListables.add(title);
                if ( door.doors != null) {
                    for (ClubDoor door1 : door.doors) {
                        mListables.add(door1);
                    }
                }
            }

            mAdapter = new ClubListSectionsAdapter(getActivity(), mListables, colorClub, R.layout.item_access_section_header_cell, R.layout.item_door_cell, 0, 0, 0, null, null);
            // The listener routes cell taps back to onClickCell.
            mAdapter.setListener(this);
            listView.setAdapter(mAdapter);
        }
    }

    @Click
    public void filterButton() {

        // Hides the keyboard from whichever view has focus, if any, before the reload.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        // Same load path as the initial one, but with the typed text as the filter.
        getDoors(filterText.getText().toString());
    }

    @Background(id="setOpenDoor")
    public void setOpenDoor(ClubDoor door) {

        // A null door returns before the progress view is shown, so nothing needs hiding.
        if (door == null) {
            return;
        }

        showProgressDialog(true);

        // Form fields for the open request: the action name from resources, the door id and the
        // member id.
        MultiValueMap<String, String> dataSend = new LinkedMultiValueMap<>();
        dataSend.add("action",getString(R.string.server_open_door));
        dataSend.add("IDPuerta", door.id);
        dataSend.add("IDSocio", member.idMember );
        try {
            String message = service.sendPostAction(getActivity(), dataSend).message;
            // An empty or null message shows no dialog; a non-empty one is shown with a single OK
            // button.
            if (!TextUtils.isEmpty(message)) {
                showMessageOneButton(message, R.string.dialog_ok, null);
            }
        } catch (java.io.IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }

        // Hidden after success and after each caught failure.
        showProgressDialog(false);
    }

    public static ClubDoorsFragment_ newInstance(){
        ClubDoorsFragment_ fragment = new ClubDoorsFragment_();
        Bundle args = new Bundle();
        // An empty bundle keeps getArguments non-null.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClickCell(int position){
        // Header cells fail the instanceof check, so only door cells trigger a request.
        if (mListables != null && mListables.get(position) instanceof ClubDoor) {
            setOpenDoor((ClubDoor) mListables.get(position));
        }
    }

    @Override
    public void onClickCellButton2(int position){
    }

    @Override
    public void onClickCellParent(int position) {
    }

    @Override
    public void onClickCellImageParent(int position) {
    }
}
