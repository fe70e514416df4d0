/*
 * Lists the current member's guest access registrations, grouped under date headers, and lets the
 * member cancel an invitation, mark a pre-exit or open a guest's details. init() starts
 * getAccessGuestMembers on a background thread. That method fetches the list and always ends in
 * setListAdapter on the UI thread, which rebuilds the flat row list and the adapter. setPreExit
 * and cancelAccessAuth post to the server in the background and, on the conditions shown below,
 * call getAccessGuestMembers again to refresh. Views, the service, mContext and the progress
 * methods come from the base class fields that init() fills.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.adapters.ClubListSectionListener;
import clubs.zerotwo.com.miclubapp.adapters.ClubListSectionsAdapter;
import clubs.zerotwo.com.miclubapp.adapters.ClubNewerDateComparator;
import clubs.zerotwo.com.miclubapp.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListElement;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListableType;
import clubs.zerotwo.com.miclubapp.wrappers.ClubServerResponse;
import clubs.zerotwo.com.miclubapp.wrappers.access.ClubAccessGuest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.api.BackgroundExecutor;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EActivity(R.layout.activity_club_access_my_registers)
public class ClubAccessMyRegistersActivity extends ClubAccessActivity {

    @ViewById
    View mServiceProgressView;

    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    ListView listView;

    /**
     * Replaced by a new adapter on every list load, not updated in place.
     */
    ClubListSectionsAdapter mAdapter;

    /**
     * Last list returned by the service. When a load throws, no assignment happens, so the
     * previous list stays and is drawn again.
     */
    List<ClubAccessGuest> guestsAccessMember;

    /**
     * Flat rows in display order: ClubListElement date headers mixed with ClubAccessGuest entries.
     * Cell clicks report adapter positions that index straight into this list, so the adapter must
     * be built on this same list.
     */
    List mListablesFilter;

    @StringRes(R.string.action_access_guest_member)
    String serverActionMemberGuestAccess;

    @StringRes(R.string.action_set_pre_exit)
    String serverActionSetPreExitAccess;

    @Override
    @AfterViews
    protected void init() {
        // Hands this layout's root and progress view to the ClubAccessActivity fields that the
        // shared dialog and progress code use.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true, null);
        getAccessGuestMembers();
        // The empty handler does nothing; cell taps arrive through the ClubListSectionListener set
        // in setListAdapter instead.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Background(id = "getAccessGuestMembers")
    public void getAccessGuestMembers() {
        showProgressDialog(true);
        try {
            // Unlike setPreExit and cancelAccessAuth, this call does not check getMemberInfo for
            // null first.
            guestsAccessMember = service.getGuestAccessForMember(this, mContext.getMemberInfo(null).idMember,
                    serverActionMemberGuestAccess, "");
            if (guestsAccessMember == null) {
                showDialogResponse(getString(R.string.server_not_found));
            }

        } catch (IOException | ClubServiceClient.TimeOutException exc) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException exc) {
            showDialogResponse(exc.getMessage());
        }
        // Reached after a successful, empty or handled failed call, so the progress view is hidden
        // and the list redrawn each time. Other exception types skip it.
        setListAdapter();
    }

    @UiThread
    public void setListAdapter() {
        showProgressDialog(false);
        if (guestsAccessMember == null) {
            // A null list clears the ListView rather than keeping stale rows.
            listView.setAdapter(null);
        } else {
            mListablesFilter = new ArrayList<>();
            // Guests grouped by entry date, newest date first
            Map<String, List<ClubAccessGuest>> sectionedList = new TreeMap<>(new ClubNewerDateComparator());
            for (ClubAccessGuest guest : guestsAccessMember) {
                // Guests sharing an entryDate are appended in service order. For example, A(d1),
                // B(d2), C(d1) become d1:[A, C] and d2:[B].
                if (sectionedList.containsKey(guest.entryDate)) {
                    sectionedList.get(guest.entryDate).add(guest);
                } else {
                    List<ClubAccessGuest> guestsAtDate = new ArrayList<>();
                    guestsAtDate.add(guest);
                    sectionedList.put(guest.entryDate, guestsAtDate);
                }
            }
            Set<String> keys = sectionedList.keySet();
            for (String key : keys) {
                // Each date key adds one header row followed by its guests. With the example above
                // and d2 newer, the rows are [d2, B, d1, A, C].
                ClubListElement listableHeader = new ClubListElement(getStringDateFormatString(key));
                listableHeader.setListCellType(ClubListableType.HEADER.getIntValue());
                mListablesFilter.add(listableHeader);
                List<ClubAccessGuest> guestsAtKey = sectionedList.get(key);
                for (ClubAccessGuest guestAccess : guestsAtKey) {
                    mListablesFilter.add(guestAccess);
                    // Every guest gets the club-wide pre-exit setting from mContext and a
                    // second-button label chosen from its own allowPreExit flag ("S" in any case
                    // enables it).
                    guestAccess.allowPreExitPreferences = mContext.isAllowPreExit();
                    guestAccess.setButton2Text((guestAccess.allowPreExit.equalsIgnoreCase("S") ? "Presalida" : "Presalida deshabilitada"));
                }
            }
            mAdapter = new ClubListSectionsAdapter(this, mListablesFilter, colorClub,
                    R.layout.item_access_section_header_cell, R.layout.item_access_section_cell, 0, 0, 0,
                    null, null);
            mAdapter.setListener(new ClubListSectionListener() {
                @Override
                public void onClickCell(int positionIndex) {
                    final Object listable = mListablesFilter.get(positionIndex);
                    // Header rows are not ClubAccessGuest, so taps on them do nothing.
                    if ((listable instanceof ClubAccessGuest)) {
                        showMessageTwoButton(getString(R.string.access_delete_guest_access), R.string.dialog_ok, R.string.dialog_cancel, new AlertMessageDialogFragmentListener() {
                            @Override
                            public void doButtonPositive() {
                                ClubAccessGuest guestAccess = (ClubAccessGuest) listable;
                                // Confirmed cancellations go to the server by the guest's
                                // idInvitation on a background thread.
                                cancelAccessAuth(guestAccess.idInvitation);
                            }

                            @Override
                            public void doButtonNegative() {

                            }
                        });
                    }

                }

                @Override
                public void onClickCellParent(int positionIndex) {
                    Object selectedItem = mListablesFilter.get(positionIndex);
                    if(selectedItem instanceof ClubAccessGuest) {
                        ClubAccessGuest accessGuest = (ClubAccessGuest)selectedItem;
                        if(accessGuest != null) {
                            Intent intent = new Intent(ClubAccessMyRegistersActivity.this, ClubAccessDetailGuestActivity_.class);
                            // The whole guest object travels as an extra under
                            // ClubAccessDetailGuestActivity.PARAM_GUEST.
                            intent.putExtra(ClubAccessDetailGuestActivity.PARAM_GUEST, accessGuest);
                            startActivity(intent);
                        }

                    }
                }

                @Override
                public void onClickCellButton2(int positionIndex) {
                    Object selectedItem = mListablesFilter.get(positionIndex);
                    if(selectedItem instanceof ClubAccessGuest) {
                        ClubAccessGuest accessGuest = (ClubAccessGuest)selectedItem;
                        // A guest whose flag is not "S" shows the disabled label, and a tap on the
                        // button is ignored.
                        if(accessGuest.allowPreExit.equalsIgnoreCase("S"))
                            setPreExit(accessGuest);
                    }
                }

                @Override
                public void onClickCellImageParent(int position) {

                }


            });
            listView.setAdapter(mAdapter);
        }
    }

    @Background(id = "setPreExit")
    public void setPreExit(ClubAccessGuest guest){
        try {
            showProgressDialog(true);
            MultiValueMap<String, String> mIngresoGuest = new LinkedMultiValueMap<String, String>();
            // IDSocio is sent only when member info exists. action and IDInvitacion are always
            // sent.
            if (mContext.getMemberInfo(null) != null)
                mIngresoGuest.add("IDSocio", mContext.getMemberInfo(null).idMember);
            mIngresoGuest.add("action", serverActionSetPreExitAccess);
            mIngresoGuest.add("IDInvitacion", guest.idInvitation);
            final ClubServerResponse serverResponse = service.sendPostAction(this, mIngresoGuest);
            if(serverResponse != null) {
                showMessageOneButton(serverResponse.message, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
                    @Override
                    public void doButtonPositive() {
                        // The list reloads only when the server reports success and the user
                        // presses OK.
                        if(serverResponse.status)
                            getAccessGuestMembers();
                    }

                    @Override
                    public void doButtonNegative() {

                    }
                });
            }
        } catch (IOException | ClubServiceClient.TimeOutException exc) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException exc) {
            showDialogResponse(exc.getMessage());
        }

        // Outside the try, so the progress view is hidden after a response and after each handled
        // exception.
        showProgressDialog(false);
    }

    @Background(id = "cancelAccessAuth")
    public void cancelAccessAuth(String idInvitado){
        try {
            showProgressDialog(true);
            // Without member info nothing is sent, and only the progress view is toggled.
            if (mContext.getMemberInfo(null) != null) {
                String idMiembro = mContext.getMemberInfo(null).idMember;
                ClubServerResponse serverResponse = service.cancelGuestInvitation(this, idMiembro, idInvitado, serverActionCancelGuestsAccess);
                if(serverResponse != null) {
                    String message = serverResponse.message;
                    // A reload follows only a non-empty server message, shown alongside it.
                    if(!TextUtils.isEmpty(message)) {
                        showMessageOneButton(message, R.string.dialog_ok,  null);
                        getAccessGuestMembers();
                    }
                }

            }
        } catch (IOException | ClubServiceClient.TimeOutException exc) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException exc) {
            showDialogResponse(exc.getMessage());
        }
        showProgressDialog(false);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels list loads tagged "getAccessGuestMembers"; true lets a running load be
        // interrupted. onStop does the same.
        BackgroundExecutor.cancelAll("getAccessGuestMembers", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BackgroundExecutor.cancelAll("getAccessGuestMembers", true);
    }
}
