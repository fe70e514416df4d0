/*
 * Lets the signed-in member search club members by text and pick one, which is returned to the
 * caller as an extra. init shows the family list at once by calling getMembers with an empty
 * filter. The filter button sends the typed text to getMembers, which queries ClubServiceClient on
 * a background thread; setListAdapter then rebuilds the list on the main thread. members holds the
 * last server result, while membersFiltered holds the rows actually shown, which row callbacks and
 * addMemberFavorite index into. Background tasks are cancelled by id when the screen stops or is
 * destroyed.
 */
package clubs.zerotwo.com.miclubapp.activities.hotel;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubesActivity;
import clubs.zerotwo.com.miclubapp.activities.hotel.adapter.ClubFavMemFilterNoColorListAdapter;
import clubs.zerotwo.com.miclubapp.adapters.ClubListAdapter;
import clubs.zerotwo.com.miclubapp.adapters.ClubListMemberListener;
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

@EActivity(R.layout.activity_club_member_filter)
public class ClubMemberFilterActivity
        extends ClubesActivity {

    @ViewById
    EditViewSFUIDisplayThin filterText;

    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    View mServiceProgressView;

    @ViewById
    ListView listView;

    @StringRes(R.string.server_key)
    String serverKey;

    @StringRes(R.string.server_add_member_favorite)
    String serverAddFavorite;

    @Bean
    ClubServiceClient service;

    /**
     * Last server result. It is only reassigned when the call returns, so it keeps the previous
     * search after a failed one.
     */
    List<ClubMember> members;
    ClubMember mMember;
    /**
     * Rows currently in the adapter, rebuilt from scratch on each setListAdapter call.
     */
    List<ClubMember> membersFiltered;

    ClubListAdapter mAdapter;

    /**
     * Extra key under which the chosen ClubMember is returned.
     */
    public static final String VALUE_MEMBER_PARAM = "VALUE_MEMBER_PARAM";

    @AfterViews
    protected void init() {
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true, null);
        // setListAdapter dereferences mMember, so list building is started only when it is
        // non-null, both here and in filterButton.
        mMember = mContext.getMemberInfo(null);
        if (mMember != null && !TextUtils.isEmpty(mMember.idMember)) {
            // With an empty filter no request is sent and the family fallback list is shown.
            getMembers("");
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (membersFiltered != null) {
                    membersFiltered.get(position);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_OK, getIntent());
        finish();
    }

    @Background(id = "getMembers")
    public void getMembers(String filterME) {
        // Example: with an empty filter and members still null, the list shows the family members;
        // after an earlier search it shows that search's rows again.
        if (TextUtils.isEmpty(filterME)) {
            setListAdapter();
            return;
        }

        // The subclass override posts this to the main thread, so it may be called from this
        // background method.
        showProgressDialog(true);
        // Assumes getMemberInfo is non-null here; init and filterButton only start this when it was non-null.
        String idSocio = mContext.getMemberInfo(null).idMember;

        try {
            // Blocking network call; it is allowed here only because the method executes as a
            // BackgroundExecutor task.
            members = service.getClubMembersFilter(this, filterME, idSocio);
            // A null result shows a not-found dialog, and setListAdapter then falls back to the
            // family list.
            if (members == null)
                showDialogResponse(getString(R.string.server_not_found));
        } catch (IOException e) {
            // Connection and timeout failures share one message, and members keeps its previous
            // value.
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        } catch (ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        }
        // Reached after success and after each caught failure, so the progress view is hidden in
        // those cases.
        setListAdapter();
    }

    @UiThread
    public void setListAdapter() {
        showProgressDialog(false);

        // Example: a search returning members A and B shows exactly A and B; an empty or null
        // result shows the family list instead.
        membersFiltered = new ArrayList<ClubMember>();
        if (members != null && members.size() != 0) {
            membersFiltered.addAll(members);
        } else {
            // fall back to the family members.
            if (mMember.mFamilyMembers != null) {
                for (ClubMember mMem : mMember.mFamilyMembers) {
                    // Skips repeated idMember values within the family list itself, since
                    // membersFiltered starts empty.
                    if (!containsMember(mMem, membersFiltered)) {
                        membersFiltered.add(mMem);
                    }
                }
            }
        }

        mAdapter = new ClubFavMemFilterNoColorListAdapter(ClubMemberFilterActivity.this,
                membersFiltered, colorClub, R.layout.item_member_cell_new, new ClubListMemberListener() {
            @Override
            public void onClickCheck(int position) {
                // position indexes membersFiltered, the same list given to the adapter.
                ClubMember member = membersFiltered.get(position);
                member.isSelected = !member.isSelected;

                // The launching intent is reused as the result, with the chosen member added under
                // VALUE_MEMBER_PARAM.
                Intent data = getIntent();
                data.putExtra(VALUE_MEMBER_PARAM, member);

                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onClickFavorite(int position) {
            }
        });
        listView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Linear search by idMember using equals. A null or empty list returns false without any
     * comparison.
     */
    public boolean containsMember(ClubMember mMem, List<ClubMember> membersFilter) {
        if (membersFilter != null && membersFilter.size() != 0) {
            for (ClubMember member : membersFilter) {
                if (member.idMember.equals(mMem.idMember))
                    return true;
            }
        } else return false;
        return false;
    }

    @Background(id = "addMemberFavorite")
    public void addMemberFavorite() {
        showProgressDialog(true);
        if (membersFiltered != null) {
            // Form fields are kept in insertion order: action, IDSocio, then the two comma lists.
            MultiValueMap<String, String> mMap = new LinkedMultiValueMap<String, String>();

            mMap.add("action", serverAddFavorite);
            mMap.add("IDSocio", mContext.getMemberInfo(null).idMember);
            String mStrings = "";
            String mSocioFavAux = "";
            // Builds two parallel lists with one entry per shown row, each followed by a comma.
            // Example: rows with ids 10 and 22 where only the first is listable-available give
            // SocioFavorito 10,22, and EstadoFavorito S,N,.
            for (int i = 0; i < membersFiltered.size(); i++) {
                mSocioFavAux += membersFiltered.get(i).idMember + ",";
                mStrings += (membersFiltered.get(i).isListableAvailable() ? "S" : "N") + ",";
            }
            mMap.add("SocioFavorito", mSocioFavAux);
            mMap.add("EstadoFavorito", mStrings);
            try {
                String message = service.sendPostAction(this, mMap).message;
                // Only a non-null server message is shown; otherwise the request ends with no
                // dialog.
                if (message != null) {
                    showMessageOneButton(message, R.string.dialog_ok, null);
                }
            } catch (IOException e) {
                showDialogResponse(getString(R.string.conection_error));
            } catch (ClubServiceClient.ServerDataException e) {
                showDialogResponse(e.getMessage());
            } catch (ClubServiceClient.TimeOutException e) {
                showDialogResponse(getString(R.string.conection_error));
            }
        }

        // Runs whether or not membersFiltered was null, which matches the unconditional show
        // above.
        showProgressDialog(false);
        // The list is redrawn on the UI thread.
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
        // The ids must match the @Background ids; passing true also interrupts a task that is
        // already running.
        BackgroundExecutor.cancelAll("addMemberFavorite", true);
        BackgroundExecutor.cancelAll("getMembers", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling here too means that merely leaving the screen abandons a running search or
        // favorite update.
        BackgroundExecutor.cancelAll("addMemberFavorite", true);
        BackgroundExecutor.cancelAll("getMembers", true);
    }

    @Click
    public void filterButton() {
        // hide keyboard.
        View view = getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        // A blank filter is ignored, so the button never resets the list to the family fallback.
        String mFilter = filterText.getText().toString();
        if (!TextUtils.isEmpty(mFilter) && mMember != null)
            getMembers(mFilter);
    }

}
