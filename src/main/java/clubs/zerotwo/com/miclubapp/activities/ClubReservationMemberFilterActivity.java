/*
 * Lets a member search the club's member list, add or remove members as guests of the current
 * reservation, and mark favorites. init takes the reservation service from the context's current
 * reservation and, when a member id is known, starts the first getMembers. getMembers fetches off
 * the UI thread and always ends in setListAdapter on the UI thread, which orders the list and
 * installs an adapter. The adapter's check and favorite callbacks drive userCanBeAddedGroup and
 * addMemberFavorite, and all of these share members, membersFiltered, mService and mAdapter across
 * threads. Pending getMembers and addMemberFavorite tasks are cancelled when the screen stops or
 * is destroyed.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.adapters.ClubListAdapter;
import clubs.zerotwo.com.miclubapp.adapters.ClubListMemberListener;
import clubs.zerotwo.com.miclubapp.adapters.ClubMemberFavoriteListAdapter;
import clubs.zerotwo.com.miclubapp.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubReservation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.api.BackgroundExecutor;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EActivity(R.layout.activity_club_reservation_member_filter)
public class ClubReservationMemberFilterActivity extends ClubTurnRerservationActivity {
    public static final String REQUEST_FIELD_EXTRA = "REQUEST_FIELD_EXTRA";
    public static final int REQUEST_FILTER_ACTIVITY = 1;
    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    EditViewSFUIDisplayThin filterText;
    @ViewById
    View mServiceProgressView;
    @ViewById
    TextView timerTextView;
    @ViewById
    ListView listView;
    @StringRes(R.string.server_key)
    String serverKey;
    @StringRes(R.string.server_add_member_favorite)
    String serverAddFavorite;

    /**
     * Raw result of the last getMembers call; a null reply sets it to null, while a thrown error
     * leaves the previous list in place.
     */
    List<ClubMember> members;
    /**
     * Display order built by setListAdapter; adapter positions index into this list, not into
     * members.
     */
    List<ClubMember> membersFiltered;
    /**
     * Reservation being edited, taken from the current strategy in init; guests are added to and
     * removed from it.
     */
    ClubReservation mService;
    ClubListAdapter mAdapter;

    /**
     * The parent's layout and progress fields point at this screen's views before anything else
     * runs; the first fetch starts only when both a reservation service and a non-empty member id
     * exist.
     */
    @AfterViews
    protected void init() {
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true, null);

        mStrategy = mContext.getCurrentReservation();
        if (mStrategy != null) {
            mService = mStrategy.getService();
            if (mService != null && !TextUtils.isEmpty(mContext.getMemberInfo(null).idMember)) {
                // The initial fetch passes an empty filter, which filterButton never sends because
                // it ignores empty text.
                getMembers("");
            }
        }

        // Checking and favoriting are handled by the adapter callbacks set in setListAdapter, not
        // by this listener.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (members != null) {
                    ClubMember member = members.get(position);
                }
            }
        });

        mTurnTimerTextView = timerTextView;
    }

    @Override
    public void onBackPressed() {
        // Set before super.onBackPressed finishes the activity, so the result is delivered.
        this.setResult(RESULT_OK, this.getIntent());
        super.onBackPressed();
        finish();
    }


    /**
     * Runs on a background task with the id "getMembers", the id onStop and onDestroy cancel.
     * Whatever the outcome, setListAdapter runs afterwards; it hides the progress view and, if
     * members is null, clears the list.
     */
    @Background(id = "getMembers")
    public void getMembers(String filter) {
        showProgressDialog(true);
        try {
            members = service.getClubMembersFilter(this, filter, mContext.getMemberInfo(null).idMember);
            if (members == null) {
                showDialogResponse(getString(R.string.server_not_found));
            }
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        setListAdapter();
    }

    /**
     * Background check that a just-checked member may join the reservation on
     * mService.dateSelected. Only a positive server answer leads to setUserReservation; every
     * other path shows a message and unchecks the member through unselectMember.
     */
    @Background(id = "userCanBeAddedGroup")
    public void userCanBeAddedGroup(ClubMember member) {
        showProgressDialog(true);
        try {
            // With no date chosen the server is not asked at all.
            if (!TextUtils.isEmpty(mService.dateSelected)) {
                if (service.isUserValidableForAdd(this, member.idMember, mService.dateSelected, mService.id)) {
                    setUserReservation(member);
                } else {
                    showDialogResponse(getString(R.string.member_can_not_be_added_error));
                    unselectMember(member);
                }
            } else {
                showDialogResponse(getString(R.string.date_not_selected));
                unselectMember(member);
            }
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
            unselectMember(member);
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
            unselectMember(member);
        }
    }

    /** A member the check did not add: its row is unchecked again and the progress view hidden. */
    private void unselectMember(final ClubMember member) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                member.isSelected = false;
                mAdapter.notifyDataSetChanged();
            }
        });
        showProgressDialog(false);
    }

    /**
     * Runs after a positive check; a false return from addGuestMemberReservation is reported with
     * the maximum-members message and the row is unchecked again.
     */
    @UiThread
    public void setUserReservation(ClubMember member) {
        if (mService.addGuestMemberReservation(member)) {
            showDialogResponse(getString(R.string.member_registered));
            mAdapter.notifyDataSetChanged();
        } else {
            member.isSelected = false;
            showDialogResponse(getString(R.string.max_member_error));
            mAdapter.notifyDataSetChanged();
        }
        showProgressDialog(false);
    }

    @UiThread
    public void setListAdapter() {
        showProgressDialog(false);
        if (members == null) {
            listView.setAdapter(null);
        } else {
            // favorites first, then the remaining members; mark those already in the reservation
            membersFiltered = new ArrayList<>();
            // Each pass keeps server order within its group: for A (not favorite), B (favorite), C
            // (favorite) the first pass adds B and C and the second adds A, giving B, C, A.
            for (ClubMember m : members) {
                if (m.isListableAvailable()) {
                    membersFiltered.add(m);
                }
                if (mService.findMemberGuessid(m.idMember) != null)
                    m.isSelected = true;
            }
            for (ClubMember m : members) {
                if (!m.isListableAvailable()) {
                    membersFiltered.add(m);
                }
                if (mService.findMemberGuessid(m.idMember) != null)
                    m.isSelected = true;
            }
            // Both callbacks receive positions in membersFiltered, so they look the member up
            // there.
            mAdapter = new ClubMemberFavoriteListAdapter(this, membersFiltered, colorClub, R.layout.item_member_cell, new ClubListMemberListener() {
                @Override
                public void onClickFavorite(int position) {
                    ClubMember member = membersFiltered.get(position);
                    // The favorite flag flips locally and the whole list's flags are sent; the row
                    // keeps its place until the next setListAdapter reorders it.
                    member.setListableAvailable(!member.isListableAvailable());
                    addMemberFavorite();
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void onClickCheck(int position) {
                    ClubMember member = membersFiltered.get(position);
                    // Toggled before the check, so the row shows as checked while
                    // userCanBeAddedGroup runs; a rejected add turns it back off.
                    member.isSelected = !member.isSelected;
                    if (member.isSelected == true)
                        userCanBeAddedGroup(member);
                    else {
                        // The removal is local and synchronous, so the progress view is hidden
                        // again once it is done.
                        showProgressDialog(true);
                        // No message is shown when the member was not found in the reservation;
                        // the row stays unchecked either way.
                        if (mService.removeGuesMemberReservation(member)) {
                            showDialogResponse(getString(R.string.member_unregistered));

                        }
                        mAdapter.notifyDataSetChanged();
                        showProgressDialog(false);
                    }
                }
            });
            listView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();


        }
    }

    /**
     * Sends the favorite state of every listed member, not only the one that changed. For members
     * 10 and 12 with only 12 a favorite, SocioFavorito is "10,12," and EstadoFavorito is "N,S,",
     * each with a trailing comma.
     */
    @Background(id = "addMemberFavorite")
    public void addMemberFavorite() {
        showProgressDialog(true);
        if (membersFiltered != null) {
            MultiValueMap<String, String> postVars = new LinkedMultiValueMap<String, String>();
            postVars.add("action", serverAddFavorite);
            postVars.add("IDSocio", mContext.getMemberInfo(null).idMember);
            String socFav = "";
            String estado = "";
            for (int i = 0; i < membersFiltered.size(); i++) {
                socFav += membersFiltered.get(i).idMember + ",";
                estado += (membersFiltered.get(i).isListableAvailable() ? "S" : "N") + ",";
            }
            postVars.add("SocioFavorito", socFav);
            postVars.add("EstadoFavorito", estado);
            try {
                String message = service.sendPostAction(this, postVars).message;
                // A non-null message from the server is shown in a one-button dialog.
                if (message != null) {
                    showMessageOneButton(message, R.string.dialog_ok, null);
                }
            } catch (IOException | ClubServiceClient.TimeOutException e) {
                showDialogResponse(getString(R.string.conection_error));
            } catch (ClubServiceClient.ServerDataException e) {
                showDialogResponse(e.getMessage());
            }
        }
        // Hides progress and refreshes, on the UI thread, even when membersFiltered is null or the
        // request failed.
        showProgressDialog(false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdapter != null)
                    mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing true lets running tasks be interrupted as well as dropping queued ones.
        BackgroundExecutor.cancelAll("addMemberFavorite", true);
        BackgroundExecutor.cancelAll("getMembers", true);
    }

    @Override
    protected void onStop() {
        // Same cancellation as onDestroy, so leaving the screen without destroying it also stops
        // the fetches.
        super.onStop();
        BackgroundExecutor.cancelAll("addMemberFavorite", true);
        BackgroundExecutor.cancelAll("getMembers", true);
    }


    /**
     * Hides the keyboard first, then searches; empty text starts no request, so the current list
     * stays as it is.
     */
    @Click
    public void filterButton() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        String filter = filterText.getText().toString();
        if (!TextUtils.isEmpty(filter))
            getMembers(filter);
    }
}
