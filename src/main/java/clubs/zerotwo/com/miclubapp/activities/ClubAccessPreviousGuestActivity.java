/*
 * Screen that lists a member's previously invited guests, lets the user pick guests or a family
 * group, choose entry and exit dates, and submit them as a new access request. On start it loads
 * the list in the background with an empty tag. setListAdapter flattens each guest and its
 * familyGroup into mFilteredGuest for the adapter. Check marks live on the same objects in both
 * mGuestPrevious and mFilteredGuest, so onCheckGuest edits show in the list after
 * notifyDataSetChanged. bSend copies the dates and checked guests into mAccessContext before
 * calling setAccessGuest. Removing a guest or opening a guest's history also goes to the server
 * off the main thread.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.guests.ClubHistoryGuestActivity_;
import clubs.zerotwo.com.miclubapp.adapters.ClubAccessPreviousGuestAdapter;
import clubs.zerotwo.com.miclubapp.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.dialogs.DateDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.ClubServerResponse;
import clubs.zerotwo.com.miclubapp.wrappers.access.ClubAccessGuest;
import clubs.zerotwo.com.miclubapp.wrappers.guests.ClubHistoryGuest;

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

@EActivity(R.layout.activity_club_access_previous_guest)
public class ClubAccessPreviousGuestActivity extends ClubAccessActivity
        implements ClubAccessPreviousGuestAdapter.ClubAccessPreviousGuestAdapterListener {
    public static final String ARG_ACCESS_TYPE_FORM = "ARG_ACCESS_TYPE_FORM";
    public static final int ARG_INDIVIDUAL_GUEST = 0;
    public static final int ARG_GROUP_GUEST = 1;
    /**
     * Read from the ARG_ACCESS_TYPE_FORM extra in init(). When the extra is missing it stays -1,
     * which matches neither form constant, so setListAdapter leaves the server's isHeader values
     * unchanged.
     */
    int typeForm = -1;
    @StringRes(R.string.action_access_previous_guest_member)
    String serverActionMemberPreviousGuestAccess;
    @StringRes(R.string.action_access_remove_previous_guest_member)
    String actionRemoveHistoryGuest;
    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    View mServiceProgressView;
    @ViewById
    EditViewSFUIDisplayThin setEntryDate;
    @ViewById
    EditViewSFUIDisplayThin setExitDate;
    @ViewById
    EditViewSFUIDisplayThin setSearch;
    @ViewById
    ListView listView;
    ClubAccessPreviousGuestAdapter mAdapter;
    List<ClubAccessGuest> mGuestPrevious;
    List<ClubAccessGuest> mFilteredGuest;
    /**
     * Set only by the date pickers and kept in the getStringDateFormat format; checkFields
     * requires both before anything is sent.
     */
    String sEntryDate, sExitDate;
    ClubMember mMember;
    String sTag;

    @AfterViews
    @Override
    protected void init() {
        super.init();
        // Passes this layout's views to the parent's fields so the inherited club styling and
        // progress helpers work on this screen.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true, null);
        mMember = mContext.getMemberInfo(null);
        typeForm = getIntent().getIntExtra(ARG_ACCESS_TYPE_FORM, -1);
        listView.setItemsCanFocus(true);
        // The first load uses an empty tag. bSearch ignores empty text, so clearing the search box
        // does not start a reload.
        getPreviousGuestFilter("");
        if (mAccessContext != null) {
            // Clears any guests left in the shared access context, so guests from an earlier
            // request are not sent along with this one.
            mAccessContext.cleanAccessGuest();
        }
    }

    @Click
    public void setEntryDate() {
        showTimePickerDialog(new DateDialogFragmentListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                // The field shows exactly the string stored in sEntryDate, and bSend passes that
                // string to mAccessContext unchanged.
                sEntryDate = getStringDateFormat(year, month, day);
                setEntryDate.setText(sEntryDate);
            }
        });
    }

    @Click
    public void setExitDate() {
        showTimePickerDialog(new DateDialogFragmentListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                sExitDate = getStringDateFormat(year, month, day);
                setExitDate.setText(sExitDate);
            }
        });
    }

    @Click
    public void bSearch() {
        sTag = setSearch.getText().toString();
        if (!TextUtils.isEmpty(sTag)) {
            getPreviousGuestFilter(sTag);
        }
    }

    @Click
    public void bSend() {
        // When a date is missing, checkFields has already marked the field with an error, and
        // nothing is sent.
        if(checkFields()){
            if (mAccessContext != null) {
                mAccessContext.cleanAccessGuest();
            }
            // mFilteredGuest stays null until a successful load has built the list, so pressing
            // send before that does nothing.
            if(mFilteredGuest != null){
                List<ClubAccessGuest> mFilteredSendGuest = new ArrayList<>();
                for (ClubAccessGuest mGuest : mFilteredGuest) {
                    if(mGuest.isChecked){
                        mFilteredSendGuest.add(mGuest);
                    }
                }

                if(mFilteredSendGuest.isEmpty()){
                    showMessageOneButton(getString(R.string.access_not_guest_added), R.string.dialog_ok, null);
                }else{
                    if (mAccessContext != null) {
                        mAccessContext.sEntryDate = sEntryDate;
                        mAccessContext.sExitDate = sExitDate;
                        for (ClubAccessGuest mGuest : mFilteredSendGuest) {
                            // Rows flagged "S" are registered as group heads, all others as single
                            // guests. In the individual form, setListAdapter has already set
                            // parents to "N", so every checked row goes through addGuest.
                            if(mGuest.isHeader.equals("S")){
                                mAccessContext.addHeaderGroupGuest(mGuest);
                            }else{
                                mAccessContext.addGuest(mGuest);
                            }
                        }
                        // Called only when the access context exists and at least one guest was
                        // checked; true is passed as the finish flag.
                        setAccessGuest(true);
                    }
                }
            }
        }
    }

    @UiThread
    public void setListAdapter() {
        // Hides the progress indicator before the early return, so it is cleared even when the
        // screen's views are gone.
        showProgressDialog(false);
        if (listView == null) {
            return;
        }
        // When the load failed and this is still null, the previous adapter, if any, stays on
        // screen.
        if (mGuestPrevious != null) {
            mFilteredGuest = new ArrayList<>();
            for (ClubAccessGuest mGuest : mGuestPrevious) {
                if(mGuest != null){
                    mGuest.isRealHeaderForFilter = "S";
                    if(typeForm == ARG_INDIVIDUAL_GUEST){
                        // Only top-level guests are set to "N" here; family members keep the
                        // isHeader value from the server.
                        mGuest.isHeader = "N";
                    }
                    mFilteredGuest.add(mGuest);
                    if(mGuest.familyGroup != null){
                        for (ClubAccessGuest mGuestChild : mGuest.familyGroup) {
                            mGuestChild.isRealHeaderForFilter = "N";
                            mFilteredGuest.add(mGuestChild);
                        }
                    }
                }
            }
            // A new adapter is created over the new list, because mFilteredGuest is a fresh list
            // object on every call.
            mAdapter = new ClubAccessPreviousGuestAdapter(this, colorClub, mFilteredGuest, R.layout.item_access_previous_guest_cell);
            listView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Background(id = "getPreviousGuestFilter")
    public void getPreviousGuestFilter(String sTag) {
        showProgressDialog(true);
        try {
            // Looks up the member again rather than using mMember, which init() fills after this
            // first call has already been started.
            mGuestPrevious = service.getGuestAccessForMember(this, mContext.getMemberInfo(null).idMember,
                    serverActionMemberPreviousGuestAccess, sTag);

            if (mGuestPrevious == null) {
                showDialogResponse(getString(R.string.server_not_found));
            }
        } catch (IOException ex) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException ex) {
            showDialogResponse(ex.getMessage());
        } catch (ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        }

        setListAdapter();
    }

    /**
     * Checks the entry date before the exit date and stops at the first one missing, so only one
     * field shows an error at a time. Both errors are cleared first, so old errors go away once a
     * date is filled in.
     */
    public boolean checkFields() {
        setEntryDate.setError(null);
        if (TextUtils.isEmpty(sEntryDate)) {
            setEntryDate.setError(getString(R.string.invalid_field));
            setEntryDate.requestFocus();
            return false;
        }

        setExitDate.setError(null);
        if (TextUtils.isEmpty(sExitDate)) {
            setExitDate.setError(getString(R.string.invalid_field));
            setExitDate.requestFocus();
            return false;
        }

        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the superclass state is saved; the guest lists, dates and search tag are not kept
        // here.
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only "getPreviousGuestFilter" tasks are cancelled, with interruption allowed, so a list
        // load does not go on after the screen is gone.
        BackgroundExecutor.cancelAll("getPreviousGuestFilter", true);
    }

    @Override
    public void onCheckGuest(ClubAccessGuest guest, String sValue, String clavePlan) {
        if(guest != null && mGuestPrevious != null){
            if(guest.isHeader.equals("S")){
                for (ClubAccessGuest mGuest : mGuestPrevious) {
                    if(mGuest != guest){
                        mGuest.isChecked = false;

                        if(mGuest.familyGroup != null ){
                            for (ClubAccessGuest mGuestChild : mGuest.familyGroup) {
                                mGuestChild.isChecked = false;
                            }
                        }
                    }
                }

                if(guest.familyGroup != null ){
                    for (ClubAccessGuest mGuestChild : guest.familyGroup) {
                        mGuestChild.isChecked = guest.isChecked;
                    }
                }
            }else{
                for (ClubAccessGuest mGuest : mGuestPrevious) {
                    if(mGuest.familyGroup != null ){
                        for (ClubAccessGuest mGuestChild : mGuest.familyGroup) {
                            if(mGuestChild.equals(guest) && guest.isChecked){
                                mGuest.isChecked = guest.isChecked;
                                // Leaves only the inner family loop; the outer loop still scans
                                // the remaining guests.
                                break;
                            }
                        }
                    }
                }
            }

            mAdapter.notifyDataSetChanged();
        }
    }

    @Background(id = "removeGuest")
    public void removeGuest(String idInvitation) {
        showProgressDialog(true);

        try {
            MultiValueMap<String, String> mParamenters = new LinkedMultiValueMap<>();
            mParamenters.add("action", actionRemoveHistoryGuest);
            mParamenters.add("IDSocio", mContext.getMemberInfo(null).idMember);
            mParamenters.add("IDInvitacion", idInvitation);
            ClubServerResponse response = service.sendPostAction(this, mParamenters);
            // A null response shows no message, but the list is still reloaded.
            if (response != null) {
                showDialogResponse(response.message);
            }
        } catch (IOException ex) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException ex) {
            showDialogResponse(ex.getMessage());
        } catch (ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        }

        showProgressDialog(false);
        getPreviousGuestFilter("");
    }

    @Override
    public void onRemoveGuest(final ClubAccessGuest guest) {
        // Shows the guest's name in the confirmation text. Only the positive button starts
        // removal; cancel does nothing.
        showMessageTwoButton(String.format(getString(R.string.confirm_history_member), guest.name), R.string.dialog_ok, R.string.dialog_cancel,
                new AlertMessageDialogFragmentListener() {
                    @Override
                    public void doButtonPositive() {
                        removeGuest(guest.idInvitation);
                    }

                    @Override
                    public void doButtonNegative() {

                    }
                });
    }

    @Override
    public void onHistoyrGuest(ClubAccessGuest guest) {
        getHistoryGuest(guest);
    }

    @Background(id = "getHistoryGuest")
    public void getHistoryGuest(ClubAccessGuest mGuest) {
        showProgressDialog(true);
        try {
            List<ClubHistoryGuest> historyGuests = service.getHistoryGuestV2(this, mMember.idMember, mGuest.idInvitation);
            // A null or empty history shows a no-results message, clears the progress indicator
            // and returns.
            if (historyGuests != null && historyGuests.size() != 0) {
                Intent intent = new Intent(this, ClubHistoryGuestActivity_.class);
                // The extra needs an ArrayList of Parcelable items, so the service's result is
                // cast to that type.
                intent.putParcelableArrayListExtra("PARAM_HISTORY_GUESTS", (ArrayList<? extends Parcelable>) historyGuests);
                startActivity(intent);
            } else {
                showDialogResponse(getString(R.string.not_results));
                showProgressDialog(false);
                return;
            }
        } catch (IllegalStateException e) {
            // An IllegalStateException is only printed; no dialog is shown, and the progress
            // indicator is still hidden below.
            e.printStackTrace();
        } catch (IOException ex) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException ex) {
            showDialogResponse(ex.getMessage());
        } catch (ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        }

        showProgressDialog(false);
    }

    @Override
    public void onSearch(String sTag) {

    }

    @Override
    public void onSend() {


    }
}
