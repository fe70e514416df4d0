/*
 * Shows the member's guest invitations grouped under date headers and lets the member cancel one.
 * Once the views are bound, init points the inherited layout and progress fields at this screen's
 * views, reads the member and starts getGuests. getGuests fetches the list off the main thread and
 * hands it to setListAdapter on the UI thread, which flattens it into header and guest rows.
 * Tapping a guest row asks for confirmation, then cancelGuestInvitation calls the server and
 * reloads through getGuests. mGuests and mListablesFilter are the state these steps share, and a
 * pending load is cancelled by its task id when the screen stops or is destroyed.
 */
package clubs.zerotwo.com.miclubapp.activities.guest;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubAccessActivity;
import clubs.zerotwo.com.miclubapp.adapters.ClubListSectionListener;
import clubs.zerotwo.com.miclubapp.adapters.ClubListSectionsAdapter;
import clubs.zerotwo.com.miclubapp.adapters.ClubNewerDateComparator;
import clubs.zerotwo.com.miclubapp.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubGuestMember;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListElement;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListableType;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.ClubServerResponse;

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

@EActivity(R.layout.activity_club_access_my_registers)
public class ClubGuestMyRegistersActivity extends ClubAccessActivity {

    @ViewById
    View mServiceProgressView;
    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    ListView listView;
    ClubListSectionsAdapter mAdapter;
    /**
     * Flat row list read by the adapter: each date header element is followed by that date's
     * ClubGuestMember entries, so an adapter position indexes straight into this list.
     */
    List mListablesFilter;
    @StringRes(R.string.action_cancel_guest_invitation)
    String serverActionCancelGuestInvitation;

    ClubMember mMember;
    /**
     * Stays null until the first successful load.
     */
    List<ClubGuestMember> mGuests;

    @Override
    @AfterViews
    protected void init() {
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true, null);
        // Must be set before getGuests, which reads mMember.idMember on the background thread.
        mMember = mContext.getMemberInfo(null);
        getGuests();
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

    /**
     * The task id matches the cancelAll calls in onStop and onDestroy.
     */
    @Background(id = "getGuests")
    public void getGuests() {
        showProgressDialog(true);
        try {
            // On any caught failure mGuests keeps its previous value: null on first load, so
            // nothing is drawn; network and server errors hide the progress view and show a message.
            this.mGuests = service.getMemberGuests(this, mMember.idMember);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showProgressDialog(false);
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showProgressDialog(false);
            showDialogResponse(e.getMessage());
        }
        // Runs even after a failure; setListAdapter is the step that hides the progress view.
        setListAdapter();
    }

    @UiThread
    public void setListAdapter() {
        showProgressDialog(false);
        if (mGuests == null)
            return;
        mListablesFilter = new ArrayList();

        // Group guests by date, newest dates first
        Map<String, List<ClubGuestMember>> dataMap = new TreeMap<>(new ClubNewerDateComparator());
        // The TreeMap uses ClubNewerDateComparator for containsKey and get, so dates that
        // comparator calls equal share one list, and guests keep their input order within a date.
        for (ClubGuestMember guest : this.mGuests) {
            if (dataMap.containsKey(guest.date)) {
                dataMap.get(guest.date).add(guest);
            } else {
                List<ClubGuestMember> guests = new ArrayList<>();
                guests.add(guest);
                dataMap.put(guest.date, guests);
            }
        }

        // Keys come out in comparator order; for guests g1 on d1, g2 on d2 and g3 on d1, with d1
        // newer, the rows become [header d1, g1, g3, header d2, g2].
        for (String key : dataMap.keySet()) {
            ClubListElement headerElement = new ClubListElement(getStringDateFormatString(key));
            headerElement.setListCellType(ClubListableType.HEADER.getIntValue());
            mListablesFilter.add(headerElement);

            for (ClubGuestMember guest : dataMap.get(key)) {
                mListablesFilter.add(guest);
            }
        }


        // A new adapter is built on every load, together with a new mListablesFilter, so the
        // listener's positions always refer to the rows built here.
        mAdapter = new ClubListSectionsAdapter(this, mListablesFilter, colorClub,
                R.layout.item_access_section_header_cell,
                R.layout.item_guest_member_fragment_cell, 0, 0, 0, null, null);
        mAdapter.setListener(new ClubListSectionListener() {
            @Override
            public void onClickCell(final int position) {
                // Header rows share the position space, so the instanceof check skips them and
                // only guest rows open the delete confirmation.
                Object listable = mListablesFilter.get(position);
                if (listable instanceof ClubGuestMember) {
                    showMessageTwoButton(getString(R.string.access_delete_guest_access),
                            R.string.dialog_ok,
                            R.string.dialog_cancel,
                            new AlertMessageDialogFragmentListener() {
                                @Override
                                public void doButtonPositive() {
                                    // Uses the row captured at tap time rather than a fresh
                                    // lookup, so a reload before the user confirms does not change
                                    // which invitation is cancelled.
                                    ClubGuestMember member = (ClubGuestMember) listable;
                                    cancelGuestInvitation(member.idInvitation);
                                }

                                @Override
                                public void doButtonNegative() {

                                }
                            });
                }
            }

            @Override
            public void onClickCellImageParent(int i) {

            }

            @Override
            public void onClickCellParent(int i) {

            }

            @Override
            public void onClickCellButton2(int i) {

            }
        });
        listView.setAdapter(mAdapter);
    }

    /**
     * Runs off the main thread; the server's message is shown only when response.status is true,
     * and a false status shows nothing.
     */
    @Background(id = "cancelGuestInvitation")
    public void cancelGuestInvitation(String idInvitation) {
        showProgressDialog(true);
        try {
            ClubServerResponse response = service.cancelGuestInvitation(this, mMember.idMember,
                    idInvitation, serverActionCancelGuestInvitation);
            if (response.status) {
                showDialogResponse(response.message);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        showProgressDialog(false);
        // The list is reloaded after every attempt, successful or not; on the generated subclass
        // this call goes to its override and is queued as a separate background task.
        getGuests();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only tasks with id getGuests are cancelled, with interruption allowed; a
        // cancelGuestInvitation already queued or running is not.
        BackgroundExecutor.cancelAll("getGuests", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BackgroundExecutor.cancelAll("getGuests", true);
    }

}
