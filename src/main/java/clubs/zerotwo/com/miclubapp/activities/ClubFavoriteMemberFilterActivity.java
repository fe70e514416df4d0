/*
 * Lets a club member search the member list, mark members as favorites on the server, and pick
 * members to hand back to the launching screen. init reads the title, the hint and any preselected
 * members from the intent. It then fetches members with an empty filter, but only when the stored
 * member id is non-empty. The fetch in getMembers runs on a background thread, and setListAdapter
 * builds the list on the main thread. Tapping a favorite flips it and posts every shown member's
 * favorite state. Tapping the check box adds or removes the member in membersReturnList, which
 * onBackPressed returns as the result.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.api.BackgroundExecutor;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EActivity(R.layout.activity_favorite_general_member_filter)
public class ClubFavoriteMemberFilterActivity extends ClubesActivity {

    @ViewById
    EditViewSFUIDisplayThin filterText;
    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    View mServiceProgressView;
    @ViewById
    ListView listView;
    @Bean
    ClubServiceClient service;
    /**
     * Last server result. It is null when the server returned nothing; after an exception it keeps
     * whatever the previous fetch stored.
     */
    List<ClubMember> members;
    /**
     * The reordered list the adapter shows; listener positions index into it.
     */
    List<ClubMember> membersFiltered;
    /**
     * Members chosen so far, matched by idMember; this is the list sent back to the caller.
     */
    ArrayList<ClubMember> membersReturnList;
    @StringRes(R.string.server_add_member_favorite)
    String serverAddFavorite;
    ClubListAdapter mAdapter;
    String titleExtra;
    @ViewById
    TextView textView;
    public static final String TITLE_EXTRA = "TITLE_EXTRA";
    public static final String FILTER_EXTRA = "FILTER_EXTRA";
    String sfilterText;
    public static final String PARAM_LIST_INPUT = "PARAM_LIST_INPUT";
    public static final String PARAM_LIST_MEMBERS = "PARAM_LIST_MEMBERS";
    /**
     * Members preselected by the caller; it may be null when the extra is absent.
     */
    ArrayList<ClubMember> memberInputList;

    //region Lifecycle
    @AfterViews
    protected void init(){
        // The inherited layout and progress fields are pointed at this screen's views before
        // setupClubInfo is called.
        this.parentClubLayout = this.parentLayout;
        this.mProgressView = this.mServiceProgressView;
        this.setupClubInfo(true,null);
        this.titleExtra = getIntent().getStringExtra(TITLE_EXTRA);
        this.sfilterText = getIntent().getStringExtra(FILTER_EXTRA);
        memberInputList = getIntent().getParcelableArrayListExtra(PARAM_LIST_INPUT);
        if(!TextUtils.isEmpty(this.titleExtra)) textView.setText(titleExtra);
        if(!TextUtils.isEmpty(this.sfilterText)) this.filterText.setHint(this.sfilterText);
        this.membersReturnList = new ArrayList<ClubMember>();
        if(memberInputList!=null){
            for(ClubMember item : memberInputList) {
                // Incoming members are flagged selected and kept in the return list even if a
                // later search never shows them.
                item.isSelected=true;
                this.membersReturnList.add(item);
            }
        }
        // An empty filter string is sent for the initial fetch; with no member id, the screen
        // starts with an empty list.
        if(!TextUtils.isEmpty(mContext.getMemberInfo(null).idMember)){
            getMembers("");
        }
    }
    /**
     * Only the title and the hint text go into the saved state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(TITLE_EXTRA, this.titleExtra);
        outState.putString(FILTER_EXTRA, this.sfilterText);
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        this.titleExtra = savedInstanceState.getString(TITLE_EXTRA);
        this.sfilterText = savedInstanceState.getString(FILTER_EXTRA);
    }
    @Override
    public void onBackPressed() {
        // Reuses the launching intent, so its original extras travel back together with the
        // selection.
        Intent intent = getIntent();
        intent.putParcelableArrayListExtra(PARAM_LIST_MEMBERS, membersReturnList);
        setResult(RESULT_OK, intent);
        finish();
    }
    //endregion

    //region Service
    @Background(id="getMembers")
    public void getMembers(String filter){
        showProgressDialog(true);
        try {
            // If this throws, the old value of members is kept, and setListAdapter below rebuilds
            // from the earlier list.
            this.members = service.getClubMembersFilter(this, filter, mContext.getMemberInfo(null).idMember);
            if(this.members == null){
                showDialogResponse(getString(R.string.server_not_found));
            }
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        // Reached on every path, including the error paths, so the progress view is always hidden
        // again.
        setListAdapter();
    }
    @UiThread
    public void setUser(ClubMember user){
        // Redraws only when the member was actually added; a member already in the list (same
        // idMember) changes nothing.
        boolean flag= addGuestMember(user);
        if(flag)mAdapter.notifyDataSetChanged();
        showProgressDialog(false);
    }
    public boolean addGuestMember(ClubMember guestMember){
        // The list is created lazily, so this also works when init has not built it yet.
        if(membersReturnList == null) membersReturnList = new ArrayList<ClubMember>();
        if(this.findMemberGuessid(guestMember.idMember)==null) {
            membersReturnList.add(guestMember);
            return true;
        }
        else {
           return false;
        }
    }
    public ClubMember findMemberGuessid(String idSocio){
        if(membersReturnList != null){
            for(int i=0;i< membersReturnList.size();i++) {
                // Calls equals on idSocio, so the id passed in must not be null; the first match
                // wins.
                if (idSocio.equals(membersReturnList.get(i).idMember)){
                    return membersReturnList.get(i);
                }
            }
        }
        return null;
    }
    public boolean removeGuesMemberReservation(ClubMember member){
        if(this.findMemberGuessid(member.idMember) != null) {
            // Removes the instance held in the list, not the one passed in, so a different object
            // with the same idMember is still removed.
            membersReturnList.remove(this.findMemberGuessid(member.idMember));
            return true;
        }
        return false;

    }
    @UiThread
    public void setListAdapter(){
        showProgressDialog(false);

        if(this.members == null){
            // A failed first fetch leaves the list empty instead of showing stale rows.
            this.listView.setAdapter(null);
        }
        else{
            // Favorites first, then the remaining members
            this.membersFiltered= new ArrayList<ClubMember>();
            for(ClubMember member : this.members){
                // The first pass takes only favorites and the second only the rest. For example,
                // members [A fav, B, C fav] become [A, C, B].
                if(member.isListableAvailable())this.membersFiltered.add(member);
                if(this.findMemberGuessid(member.idMember) != null)member.isSelected=true;
            }
            for(ClubMember member : this.members){
                if(!member.isListableAvailable())this.membersFiltered.add(member);
                if(this.findMemberGuessid(member.idMember) != null)member.isSelected=true;
            }
            // Callbacks read membersFiltered by position, so that list must stay in the same order
            // as the adapter.
            mAdapter =
                    new ClubMemberFavoriteListAdapter(this, membersFiltered, colorClub, R.layout.item_member_cell, new ClubListMemberListener()  {
                        @Override
                        public void onClickFavorite(int position) {
                            ClubMember member=ClubFavoriteMemberFilterActivity.this.membersFiltered.get(position);
                            // The flag is flipped locally first; the request then sends the whole
                            // list's state, not just this member's.
                            member.setListableAvailable(!member.isListableAvailable());
                            addMemberFavorite();
                            mAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onClickCheck(int position) {
                            ClubMember member=ClubFavoriteMemberFilterActivity.this.membersFiltered.get(position);
                            member.isSelected=!member.isSelected;
                            // Selecting goes through setUser, which also redraws; deselecting
                            // removes the member and redraws here.
                            if(member.isSelected){
                                setUser(member);
                            }
                            else{
                                removeGuesMemberReservation(member);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    });
            this.listView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    }
    @Background(id="addMemberFavorite")
    public void addMemberFavorite(){
        showProgressDialog(true);
        // Nothing is sent before a list has been built; the progress view is still hidden below.
        if(this.membersFiltered!=null){
            MultiValueMap<String, String> form = new LinkedMultiValueMap<String, String>();
            form.add("action", this.serverAddFavorite);
            form.add("IDSocio", mContext.getMemberInfo(null).idMember);
            String memberFavorite = "";
            String memberStatus = "";
            // Builds two parallel comma-separated lists, each with a trailing comma. For example,
            // ids 7 and 9 with only 7 a favorite give "7,9," and "S,N,".
            for(int i=0;i<membersFiltered.size();i++){
                memberFavorite = memberFavorite + membersFiltered.get(i).idMember +",";
                memberStatus = memberStatus + (membersFiltered.get(i).isListableAvailable()?"S":"N") +",";
            }
            form.add("SocioFavorito", memberFavorite);
            form.add("EstadoFavorito", memberStatus);
            try {
                String message = service.sendPostAction(this, form).message;
                // A non-null message in the server response is shown in a one-button dialog.
                if(message!=null)showMessageOneButton(message,R.string.dialog_ok,null);
            } catch (IOException | ClubServiceClient.TimeOutException e) {
                showDialogResponse(getString(R.string.conection_error));
            } catch (ClubServiceClient.ServerDataException e) {
                showDialogResponse(e.getMessage());
            }
        }
        showProgressDialog(false);
        // Redraws on the UI thread so a toggle stays visible after the request, whether it
        // succeeded or failed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mAdapter!=null) mAdapter.notifyDataSetChanged();
            }
        });
    }
    //endregion

    // region Lifecycle
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Interrupts running tasks by the ids used in the @Background annotations; the ids must
        // match for the cancel to take effect.
        BackgroundExecutor.cancelAll("addMemberFavorite", true);
        BackgroundExecutor.cancelAll("getMembers", true);
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Also cancels on stop, so a fetch or favorite save still running when the screen goes to
        // the background is interrupted.
        BackgroundExecutor.cancelAll("addMemberFavorite", true);
        BackgroundExecutor.cancelAll("getMembers", true);
    }
    //endregion

    @Click
    public void filterButton(){
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard first so the refreshed list is not covered.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        String filter = this.filterText.getText().toString();
        // An empty filter is ignored here; resetting the list is done by removeFilter.
        if(!TextUtils.isEmpty(filter)){
            this.getMembers(filter);
        }
    }
    @Click
    public void removeFilter(){
        // Refetches only when there was text to clear, avoiding a needless request.
        if(!TextUtils.isEmpty(this.filterText.getText().toString())){
            this.filterText.setText("");
            this.getMembers("");
        }
    }
}
