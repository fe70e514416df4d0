/*
 * Lists the member's contractor access registrations, grouped under date headers. init starts a
 * background fetch. setListAdapter then runs on the UI thread and groups the results by entryDate
 * into rows of headers and contractors. Tapping a row opens the edit form, the second button asks
 * for a pre-exit, and tapping a cell confirms and cancels the access. A cancel, a pre-exit, or an
 * edit form that returns RESULT_OK each reload the list through getAccessGuestMembers. Stopping or
 * destroying the screen cancels a fetch that is still pending.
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
import clubs.zerotwo.com.miclubapp.wrappers.access.ClubAccessContractor;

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
public class ClubContractorsMyRegistersActivity extends ClubAccessActivity{



    @StringRes(R.string.action_access_contractor_member)
    String serverActionMemberContractorAccess;


    @StringRes(R.string.action_set_pre_contract_exit)
    String serverActionSetPreExitContract;

    @ViewById
    ListView listView;

    @ViewById
    RelativeLayout parentLayout;


    @ViewById
    View mServiceProgressView;

    /**
     * Built fresh on every setListAdapter call and passed to the adapter. The listener below
     * indexes mListablesFilter with adapter positions.
     */
    ClubListSectionsAdapter mAdapter;

    List<ClubAccessContractor> guestsAccessMember;
    /**
     * Holds header elements and contractor rows in display order, so positions match the adapter
     * rows.
     */
    List mListablesFilter;


    @Override
    @AfterViews
    protected void init() {
        // The parent's layout and progress-view fields are assigned before setupClubInfo runs and
        // before the first fetch shows progress.
        parentClubLayout = parentLayout;
        this.mProgressView = mServiceProgressView;

        setupClubInfo(true, null);

        getAccessGuestMembers();

        // This listener does nothing. Row taps are handled through the adapter's
        // ClubListSectionListener set in setListAdapter.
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
    public void getAccessGuestMembers(){
        // The progress indicator shown here is hidden again by setListAdapter.
        showProgressDialog(true);
        try {
            guestsAccessMember = service.getContractorAccessForMember(this, mContext.getMemberInfo(null).idMember, serverActionMemberContractorAccess , "");
            // A null result shows the not-found message, and the following setListAdapter then
            // clears the list.
            if (guestsAccessMember == null) {
                showDialogResponse(getString(R.string.server_not_found));
            }
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        // Runs on every path, including after a caught exception. In that case guestsAccessMember
        // keeps its previous value (null on the first load), so the old list is shown again.
        setListAdapter();
    }

    @UiThread
    public void setListAdapter() {
        showProgressDialog(false);
        if (guestsAccessMember == null) {
            listView.setAdapter(null);
        } else {

            mListablesFilter = new ArrayList<ClubListElement>();

            // The TreeMap orders keys with ClubNewerDateComparator, and the same comparator
            // decides whether two dates count as the same key. For example, rows dated A, B, A
            // give two groups, displayed as header A, row 1, row 3, header B, row 2, in the order
            // the comparator defines.
            Map<String, List<ClubAccessContractor>> map = new TreeMap<>(new ClubNewerDateComparator());

            for (ClubAccessContractor element : guestsAccessMember) {
                if(map.containsKey( element.entryDate ))
                {
                    List list = map.get(element.entryDate);
                    list.add(element);
                }
                else
                {
                    List newL = new ArrayList();
                    newL.add(element);
                    map.put(element.entryDate, newL );
                }
            }

            for (String key : map.keySet())
            {
                // The header text is the date key reformatted by getStringDateFormatString.
                ClubListElement newHeaderElement = new ClubListElement(getStringDateFormatString(key));
                newHeaderElement.setListCellType(ClubListableType.HEADER.getIntValue());
                mListablesFilter.add(newHeaderElement);

                List<ClubAccessContractor> list =  map.get(key);
                for (ClubAccessContractor element : list) {
                    mListablesFilter.add(element);
                    // Each row copies the club-wide pre-exit setting. The second button's label
                    // depends on whether allowPreExit equals "S", ignoring case.
                    element.allowPreExitPreferences = mContext.isAllowPreExit();
                    element.setButton2Text(element.allowPreExit.equalsIgnoreCase("S")?"Presalida":
                            "Presalida deshabilitada");
                }
            }
            mAdapter = new ClubListSectionsAdapter(this, mListablesFilter,
                    colorClub, R.layout.item_access_section_header_cell, R.layout.item_access_section_cell, 0, 0, 0, null, null);

            mAdapter.setListener(new ClubListSectionListener() {

                @Override
                public void onClickCellParent(int position) {
                    // Header rows fail the instanceof check, so tapping a header does nothing.
                    Object listable = mListablesFilter.get(position);
                    if (listable instanceof ClubAccessContractor) {
                        ClubAccessContractor guestAccess = (ClubAccessContractor)listable;

                        if(null!=guestAccess && null!=guestAccess)
                        {
                            Intent intent = new Intent(ClubContractorsMyRegistersActivity.this,
                                    ClubContractorEditFormActivity_.class);
                            intent.putExtra("PARAM_GUEST", guestAccess);
                            // Request code 1000 is what onActivityResult checks before it reloads
                            // the list.
                            startActivityForResult(intent, 1000);
                        }

                    }
                }

                @Override
                public void onClickCellButton2(int position) {
                    Object listable = mListablesFilter.get(position);
                    if (listable instanceof ClubAccessContractor) {
                        ClubAccessContractor guestAccess = (ClubAccessContractor)listable;
                        // A pre-exit is requested only when allowPreExit is "S". Otherwise the
                        // button shows its disabled label and ignores the tap.
                        if(guestAccess.allowPreExit.equalsIgnoreCase("S")) {
                            setPreExit(guestAccess);
                        }

                    }
                }

                @Override
                public void onClickCellImageParent(int position) {
                }

                @Override
                public void onClickCell(int position) {
                    final Object listable = mListablesFilter.get(position);
                    if (listable instanceof ClubAccessContractor) {

                        // The user confirms before the access is cancelled. Only the positive
                        // button cancels, using the row's idInvitation.
                        showMessageTwoButton(getString(R.string.access_delete_guest_access),
                                R.string.dialog_ok, R.string.dialog_cancel, new AlertMessageDialogFragmentListener() {
                                    @Override
                                    public void doButtonPositive() {
                                        ClubAccessContractor guest = (ClubAccessContractor)listable;
                                        cancelAccessAuth(guest.idInvitation);
                                    }

                                    @Override
                                    public void doButtonNegative() {
                                    }
                                });
                    }
                }
            });
            listView.setAdapter(mAdapter);
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The progress indicator is hidden for any result, before the codes are checked.
        showProgressDialog(false);

        // Only RESULT_OK together with request code 1000 triggers a reload. Other combinations
        // leave the list as it is.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 1000: {
                        getAccessGuestMembers();
                    }break;
                }
                break;

            case RESULT_CANCELED:
                break;
        }
    }



    @Background(id = "cancelAccessAuth")
    public void cancelAccessAuth(String idGuestAuth){
        showProgressDialog(true);
        try {
            // Without member info no request is sent, and the progress indicator is still hidden
            // at the end.
            if( null!=mContext.getMemberInfo(null)) {
                String idMember = mContext.getMemberInfo(null).idMember;
                ClubServerResponse status = service.cancelAutorization(this, idMember, idGuestAuth, serverActionCancelContractorAccess);

                if (status != null) {
                    String message = status.message;

                    // The message is shown and the list reloaded only when the response carries a
                    // non-empty message. A null status or an empty message changes nothing
                    // visible.
                    if (!TextUtils.isEmpty(message)) {
                        showMessageOneButton(message, R.string.dialog_ok, null);
                        getAccessGuestMembers();
                    }
                }
            }

        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        showProgressDialog(false);
    }

    @Background(id = "setPreExit")
    public void setPreExit(ClubAccessContractor contractor) {

        showProgressDialog(true);
        try {

            // The form fields are IDSocio (added only when member info exists), action and
            // IDInvitacion.
            MultiValueMap<String,String> params = new LinkedMultiValueMap<>();
            if( null!=mContext.getMemberInfo(null)) {
                params.add("IDSocio", mContext.getMemberInfo(null).idMember);
            }

            params.add("action", serverActionSetPreExitContract);

            params.add("IDInvitacion", contractor.idInvitation);

            ClubServerResponse resobj = service.sendPostAction(this,params);
            if(null!=resobj)
            {

                // The reload waits until the user dismisses the message, and happens only if the
                // response status is true.
                showMessageOneButton(resobj.message, R.string.dialog_ok, new AlertMessageDialogFragmentListener() {
                    @Override
                    public void doButtonPositive() {

                        if(resobj.status)
                        {
                            getAccessGuestMembers();
                        }

                    }

                    @Override
                    public void doButtonNegative() {

                    }
                });

            }

        }   catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }

        // The progress indicator is hidden as soon as the request finishes, while the response
        // dialog may still be open.
        showProgressDialog(false);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // With true, cancelAll also interrupts a fetch that is already running. Only the
        // getAccessGuestMembers id is cancelled, so cancelAccessAuth and setPreExit tasks keep
        // running.
        BackgroundExecutor.cancelAll("getAccessGuestMembers", true);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Cancelling on stop means a fetch interrupted here is not restarted when the screen
        // returns. The list refreshes again only through the edit-form result or the other
        // actions.
        BackgroundExecutor.cancelAll("getAccessGuestMembers", true);
    }

}
