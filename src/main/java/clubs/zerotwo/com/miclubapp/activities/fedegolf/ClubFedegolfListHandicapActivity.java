/*
 * Lists a golfer's handicap games and opens the detail screen when a game is tapped. init chooses
 * the request key like the detail screen does: a user code from the intent, otherwise the
 * logged-in member id. loadHandicapGames records that key before starting getHandicapGames in the
 * background, which ends by posting setListAdapter to build the rows. mLoading, mReloadOnResume
 * and the recorded arguments let a load cut short by onStop start again on the next onResume.
 * Tapping a row passes that game's score and the same user code to
 * ClubFedegolfHandicapDetailActivity_.
 */
package clubs.zerotwo.com.miclubapp.activities.fedegolf;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.ClubContext;
import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubesActivity;
import clubs.zerotwo.com.miclubapp.adapters.fedegolf.ClubListHandicapAdapter;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.handicap.fedegolf.ClubFedegolfHandicapGame;

import java.io.IOException;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.activity_club_fedegolf_handicap_list)
public class ClubFedegolfListHandicapActivity extends ClubesActivity {

    public static final String PARAM_USER_CODE_FEDEGOLF = "PARAM_USER_CODE_FEDEGOLF";

    @Bean
    ClubServiceClient service;

    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    ListView listView;

    @ViewById
    View mServiceProgressView;

    ClubListHandicapAdapter mAdapter;
    private String codeUser;
    /**
     * Written by the background load and read on the main thread by setListAdapter and the click
     * listener, which maps a row position straight to an index here.
     */
    List<ClubFedegolfHandicapGame> mGames;
    private String mRequestIdMember;
    private String mRequestCode;
    /**
     * True from loadHandicapGames until setListAdapter runs.
     */
    private boolean mLoading;
    private boolean mReloadOnResume;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    @Override
    public void onResume() {
        super.onResume();
        // The flag is false on the first resume after onCreate, so the load that init started is
        // not issued twice.
        if (mReloadOnResume) {
            mReloadOnResume = false;
            loadHandicapGames(mRequestIdMember, mRequestCode);
        }
    }

    /**
     * Keeps the arguments so onResume can repeat exactly this request.
     */
    private void loadHandicapGames(String idMember, String code) {
        mRequestIdMember = idMember;
        mRequestCode = code;
        mLoading = true;
        getHandicapGames(idMember, code);
    }

    @AfterViews
    void init() {

        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;

        setupClubInfo(true, null);

        if(application == null)
            return;

        ClubContext contextClub = application.getContext();

        if(contextClub == null)
            return;


         codeUser = getIntent().getStringExtra(PARAM_USER_CODE_FEDEGOLF);

        // Unlike the detail screen, the member path here does not require a score.
        if (codeUser != null && !TextUtils.isEmpty(codeUser)) {
            loadHandicapGames("", codeUser);

        } else {
            ClubMember member = contextClub.getMemberInfo(null);

            if (member != null && !TextUtils.isEmpty(member.idMember)) {
                    loadHandicapGames(member.idMember,"");
            }
        }

        // Rows with no game or an empty score are ignored, because the detail screen needs a
        // score. codeUser is null when the list came from the member path; the detail screen then
        // falls back to the member id with this score.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(mGames == null)
                    return;

                ClubFedegolfHandicapGame game = mGames.get(position);

                if(game == null)
                    return;

                String score = mGames.get(position).score;

                if(TextUtils.isEmpty(score))
                    return;

                Intent intent = new Intent(ClubFedegolfListHandicapActivity.this, ClubFedegolfHandicapDetailActivity_.class);
                intent.putExtra(ClubFedegolfHandicapDetailActivity.PARAM_SCORE,score);
                intent.putExtra(ClubFedegolfHandicapDetailActivity.PARAM_USER_CODE_FEDEGOLF, codeUser);
                startActivity(intent);
            }
        });
    }

    @Background(id = "getHandicapGames")
    public void getHandicapGames(String idMember, String code) {
        showProgressDialog(true);
        try {
            mGames =service.getHandicapGames(this, idMember,code);

            // A null or empty list shows the not-found text but does not end the method. Caught
            // errors also fall through to setListAdapter below.
            if (mGames == null|| mGames.size() == 0) {
                showDialogResponse(getString(R.string.server_not_found));
            }
        } catch (IOException | ClubServiceClient.TimeOutException e1) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e2) {
            showDialogResponse(e2.getMessage());
        }

        // Reached after success and after each caught error, so the progress view is hidden and
        // mLoading is cleared in those cases.
        setListAdapter();
    }

    @UiThread
    public void setListAdapter() {
        showProgressDialog(false);
        mLoading = false;

        // With no data the list is emptied. An empty list still gets an adapter, just with no
        // rows.
        if (mGames == null) {
            listView.setAdapter(null);
        } else {
            for(ClubFedegolfHandicapGame game:mGames){
                // Builds each row's third text line by formatting eight game fields into the cell
                // string resource; the argument order must match its placeholders.
                game.setText3(String.format(getString(R.string.activity_handicap_cell_game),game.date,game.club,game.course,game.record,game.scoreAdjust,game.diff, game.curvePattern, game.fieldPattern));
            }

            mAdapter = new ClubListHandicapAdapter(this, mGames, colorClub);
            listView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BackgroundExecutor.cancelAll("getHandicapGames", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Records whether a load was still in flight before cancelling it, so onResume can restart
        // it. A finished load leaves the flag false.
        mReloadOnResume = mLoading;
        BackgroundExecutor.cancelAll("getHandicapGames", true);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Both save overloads store the user code. onRestoreInstanceState reads it back after init
        // has already read the intent.
        outState.putString(PARAM_USER_CODE_FEDEGOLF, codeUser);
    }

    @Override
    public void onSaveInstanceState( Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);

        outState.putString(PARAM_USER_CODE_FEDEGOLF, codeUser);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        codeUser = savedInstanceState.getString(PARAM_USER_CODE_FEDEGOLF);
    }
}
