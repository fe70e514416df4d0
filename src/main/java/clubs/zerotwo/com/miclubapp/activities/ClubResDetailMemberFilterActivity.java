/*
 * Lets a member search the club's members, tick members to add them to the reservation currently
 * being detailed (or untick to remove them) and toggle favorites. init reads the current
 * reservation from mContext and may start an unfiltered getMembers; that fetch runs in the
 * background and hands off to setListAdapter on the UI thread. Ticking a row starts a background
 * server check that either adds the member through setUserReservation or reverts the tick, and
 * toggling a favorite uploads the whole displayed list. The members, membersFiltered and mAdapter
 * fields are shared between these background and UI-thread steps.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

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
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.api.BackgroundExecutor;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EActivity(R.layout.activity_club_reservation_member_filter)
public class ClubResDetailMemberFilterActivity extends ClubesActivity {

    /**
     * Set to the service result on each search, which may be null; if the call throws, it keeps
     * its previous value.
     */
    List<ClubMember> members;
    /**
     * Display order built by setListAdapter; adapter positions and the favorite upload both index
     * into this list.
     */
    List<ClubMember> membersFiltered;

    public static final String REQUEST_FIELD_EXTRA = "REQUEST_FIELD_EXTRA";

    public static final int REQUEST_FILTER_ACTIVITY = 1;

    @ViewById
    EditViewSFUIDisplayThin filterText;

    @ViewById
    View clockContainerLayout;

    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    View mServiceProgressView;

    @ViewById
    ListView listView;

    @StringRes(R.string.server_key)
    String serverKey;

    /**
     * Sent as the "action" field of the favorite POST.
     */
    @StringRes(R.string.server_add_member_favorite)
    String serverAddFavorite;


    @Bean
    ClubServiceClient service;

    ClubListAdapter mAdapter;

    /**
     * Reservation being edited; the tick check reads its dateSelected and id, and adds and
     * removals go through it.
     */
    ClubReservation mService;

    @AfterViews
    protected void init()
    {
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true,null);

        mService = mContext.getCurrentDetailReservation();

        // The first load uses an empty filter and runs only when there is a reservation to mark
        // members against and the logged-in member has an id, which getMembers sends.
        if(mService!=null && !TextUtils.isEmpty(mContext.getMemberInfo(null).idMember))
        {
            getMembers("");
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (members == null)
                    return;

                    ClubMember selected = members.get(position);

            }
        });

        clockContainerLayout.setVisibility(View.GONE);
    }


    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed() finishes the activity, so the caller gets
        // RESULT_OK with its own launching intent.
        //Asignamos resultado
        setResult(RESULT_OK,getIntent());
        super.onBackPressed();
        finish();
    }

    @Background(id = "getMembers")
    public void getMembers(String filtro) {
        // Runs on a task with id "getMembers", which onStop and onDestroy cancel by that id.
        showProgressDialog(true);

        try {
            members = service.getClubMembersFilter(this,filtro,mContext.getMemberInfo(null).idMember);
            if (members == null) {
                showDialogResponse(getString(R.string.server_not_found));
            }
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException srvEx) {
            showDialogResponse(srvEx.getMessage());
        }
        // Reached on every path, errors included, so the progress view is hidden; with a null
        // result the adapter is cleared.
        setListAdapter();
    }

    @Background(id = "userCanBeAddedGroup")
    public void userCanBeAddedGroup(ClubMember member)
    {
        showProgressDialog(true);
        try {

            // Without a chosen date no request is made and the tick is reverted.
            if(TextUtils.isEmpty(mService.dateSelected))
            {
                showDialogResponse(getString( R.string.date_not_selected));
                unselectMember(member);
                return;
            }

            // The server decides from the member id and the reservation's date and id; true adds
            // the member on the UI thread.
            boolean canBeAdded = service.isUserValidableForAdd(this,member.idMember,mService.dateSelected,mService.id);
            if(canBeAdded)  //Agregamos a la lista
                setUserReservation(member);
            else {
                showDialogResponse(getString(R.string.member_can_not_be_added_error));
                unselectMember(member);
            }

        } catch (IOException | ClubServiceClient.TimeOutException e) {
            // Every failure also reverts the tick, so the checkbox keeps matching the reservation.
            showDialogResponse(getString(R.string.conection_error));
            unselectMember(member);
        } catch (ClubServiceClient.ServerDataException srvEx) {
            showDialogResponse(srvEx.getMessage());
            unselectMember(member);
        }
    }

    /** A member the check did not add: its row is unchecked again and the progress view hidden. */
    private void unselectMember(final ClubMember member)
    {
        // Posted because this is called from userCanBeAddedGroup's background thread, and the
        // adapter must be touched on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                member.isSelected = false;
                mAdapter.notifyDataSetChanged();
            }
        });
        showProgressDialog(false);
    }

    @UiThread
    public void setUserReservation(ClubMember member)
    {
        // A false result from the reservation is reported as the max-member error, and the tick is
        // cleared to match.
        if(mService.addGuestMemberReservation(member)) {
            showDialogResponse(getString(R.string.member_registered));
            mAdapter.notifyDataSetChanged();
        }
        else
        {
            member.isSelected  = false;
            showDialogResponse(getString(R.string.max_member_error));
            mAdapter.notifyDataSetChanged();
        }
        showProgressDialog(false);
    }

    @UiThread
    public void setListAdapter()
    {
        showProgressDialog(false);

        if (members == null) {
            listView.setAdapter(null);
        } else {

            //Lo separamos con favoritos y no favoritos
            membersFiltered= new ArrayList<>();
            // Two passes put listable-available members first and the rest after, keeping server
            // order within each group; for example A(no), B(yes), C(no) becomes B, A, C.
            for(ClubMember member : members){ //Lista de favoritos
                if(member.isListableAvailable())
                {
                    membersFiltered.add(member);
                }
                // Members already in the reservation are pre-ticked, so the checkboxes reflect it.
                if(mService.findMemberGuessid(member.idMember)!=null) //Reservada
                    member.isSelected = true;
            }

            for(ClubMember member : members) { //Lista de no favoritos
                if(!member.isListableAvailable())
                {
                    membersFiltered.add(member);
                }
                if(mService.findMemberGuessid(member.idMember)!=null) //Reservada
                    member.isSelected = true;
            }


            mAdapter = new ClubMemberFavoriteListAdapter(this, membersFiltered, colorClub, R.layout.item_member_cell, new ClubListMemberListener() {
                @Override
                public void onClickFavorite(int position) {
                    ClubMember selected = membersFiltered.get(position);
                    // The flag flips locally first; the row keeps its place until the next
                    // getMembers rebuilds the order.
                    selected.setListableAvailable(!selected.isListableAvailable());

                    addMemberFavorite();
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void onClickCheck(int position) {
                    ClubMember selected = membersFiltered.get(position);
                    selected.isSelected = !selected.isSelected;
                    // The tick stays set while the background check runs, until that check either
                    // adds the member or reverts it.
                    if(selected.isSelected)
                    {
                        userCanBeAddedGroup(selected);
                    }
                    else{
                        // The removal is local, so the progress view is hidden again once it is done.
                        showProgressDialog(true);
                        if(mService.removeGuesMemberReservation(selected))
                            showDialogResponse(getString(R.string.member_unregistered));
                        mAdapter.notifyDataSetChanged();
                        showProgressDialog(false);
                    }
                }
            });
            listView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    }


    @Background(id = "addMemberFavorite")
    public void addMemberFavorite()
    {
        //Enviar la lista al servidor
        showProgressDialog(true);
        String messageResponse;
        // The two strings are comma-terminated and aligned by index, so each id pairs with its S/N
        // state; members 7 (favorite) and 9 (not) give "7,9," and "S,N,".
        String IDSocioFav="";
        String edoFavoritos="";
        // With no list built yet nothing is sent, but the progress view is still hidden below.
        if(membersFiltered!=null)
        {
            MultiValueMap<String, String> args = new LinkedMultiValueMap<>();
            args.add("action", serverAddFavorite);
            args.add("IDSocio",mContext.getMemberInfo(null).idMember);

            for (int i=0;i<membersFiltered.size();i++)
            {
                IDSocioFav+=(membersFiltered.get(i).idMember+",");
                edoFavoritos+=(membersFiltered.get(i).isListableAvailable()?"S":"N")+",";
            }

            args.add("SocioFavorito",IDSocioFav);
            args.add("EstadoFavorito",edoFavoritos);
            try {
                messageResponse = service.sendPostAction(this, args).message;
                // Only a non-null server message is shown.
                if (messageResponse != null) {
                    showMessageOneButton(messageResponse, R.string.dialog_ok, null);
                }

            } catch (IOException | ClubServiceClient.TimeOutException e) {
                showDialogResponse(getString(R.string.conection_error));
            } catch (ClubServiceClient.ServerDataException srvEx) {
                showDialogResponse(srvEx.getMessage());
            }
        }
        showProgressDialog(false);
        // The list is redrawn on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mAdapter!=null) mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The true argument allows running tasks to be interrupted as well as queued ones dropped.
        BackgroundExecutor.cancelAll("addMemberFavorite", true);
        BackgroundExecutor.cancelAll("getMembers", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BackgroundExecutor.cancelAll("addMemberFavorite", true);
        BackgroundExecutor.cancelAll("getMembers", true);
    }

    @Click
    public void filterButton()
    {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        String filtro = filterText.getText().toString();
        // An empty filter starts no search, and the list keeps its last results.
        if(!TextUtils.isEmpty(filtro))
            getMembers(filtro);
    }
}
