/*
 * Lists the member's polls or votings and sends a tapped, unanswered poll through an optional
 * second-password check and an optional geo check before opening the answer form. onCreate reads
 * the poll type and an optional target id from the arguments and starts loading. For votings the
 * voting config is fetched first; getPolls then loads the list off the UI thread, and
 * setListAdapter binds it on the UI thread. The fields polls, configVoting and currentPoll are
 * shared by those threads, the click handlers and onActivityResult. After binding, a poll named by
 * the arguments or by the context's current poll id is opened automatically.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubGeoCheckActivity_;
import clubs.zerotwo.com.miclubapp.activities.polls.ClubPollFormActivity_;
import clubs.zerotwo.com.miclubapp.activities.web.ClubWebActivity_;
import clubs.zerotwo.com.miclubapp.adapters.ClubPollsAdapter;
import clubs.zerotwo.com.miclubapp.dialogs.AlertInputDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.ClubServerResponse;
import clubs.zerotwo.com.miclubapp.wrappers.poll.ClubPollResponse;
import clubs.zerotwo.com.miclubapp.wrappers.poll.ClubVotingConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_club_polls)
public class ClubPollsFragment extends ClubBaseFragment {

    /**
     * Request codes that onActivityResult uses to tell the form result apart from the geo-check
     * result.
     */
    private int REQUEST_FORM = 999;
    private int REQUEST_GPS_CHECK = 777;
    /**
     * Of these type codes only TYPE_VOTING is tested here; any other value loads with the
     * user-polls action.
     */
    public  static final int TYPE_POLL = 0;
    public  static final int TYPE_VOTING = 1;
    public  static final int TYPE_DIAGNOSIC = 2;
    public  static final int TYPE_SCORE_POLL = 3;
    public  static final int TYPE_MOVILITY = 4;

    @ViewById
    ListView listView;

    @ViewById
    View mServiceProgressView;

    @Bean
    ClubServiceClient service;

    @ViewById
    RelativeLayout parentLayout;

    ClubPollsAdapter mAdapter;

    private int typePollReq;

    private boolean showDetail;
    private String idElement;
    List<ClubPollResponse> polls;
    //Layout voting Button
    @ViewById
    ViewGroup parVoting;
    @ViewById
    Button refreshList;
    @ViewById
    Button showResults;

    ClubVotingConfig configVoting;

    ClubMember mMember;

    ClubPollResponse currentPoll;
    String idPoll;

    /**
     * The map must hold an Integer under typePollReq, because unboxing a missing entry throws
     * NullPointerException, and a null map is replaced with an empty one, which also hits that
     * case. A non-empty idElement sets showDetail so that poll opens once the list loads. For
     * example, {"typePollReq": 1} gives a voting list with showDetail false.
     */
    public static ClubPollsFragment_ newInstance(HashMap<String, Object> data) {
        ClubPollsFragment_ fragment = new ClubPollsFragment_();
        if (data==null) data = new HashMap<>();
        Bundle args = new Bundle();
        boolean showDetail = false;
        String idElement = (String)data.get("idElement");
        if (!TextUtils.isEmpty(idElement)) {
            showDetail = true;
            args.putString("idElement",idElement);
        }
        int typePollReq = (Integer)data.get("typePollReq");
        args.putInt("typePollReq", typePollReq);
        args.putBoolean("showDetail", showDetail);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This cached member supplies the id for verifySecondPwd; getConfigVoting and getPolls
        // read the member again on each call.
        mMember = mContext.getMemberInfo(null);
        if (getArguments()!=null) {
            // Missing arguments leave the type at 0, the TYPE_POLL value.
            typePollReq = getArguments().getInt("typePollReq", 0);

            showDetail = getArguments().getBoolean("showDetail");
            if (showDetail) {
                idElement = getArguments().getString("idElement");
            }
        }

        // Loading starts before the views exist; setListAdapter returns early while listView is
        // null, so a result that arrives before the views are bound is not shown.
        getUIPolls();
    }

    /**
     * The else binds to the inner if. For a voting list the config is fetched only while it is
     * still null, and getConfigVoting then calls getPolls itself. Once the config is loaded, later
     * refreshes go straight to getPolls.
     */
    @UiThread
    public void getUIPolls() {
        if (typePollReq==TYPE_VOTING)
            if (configVoting==null) getConfigVoting();
            else getPolls();
        else getPolls();
    }

    @AfterViews
    @Override
    protected void init() {
        super.init();
        // Gives the base class the layout and progress view that it drives.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                // The position indexes polls directly, so the adapter must show the polls in list
                // order.
                final ClubPollResponse item = polls.get(position);
                askAuthorization(item);
            }
        });
    }


    /**
     * Answered polls do nothing. When a second password is needed, the positive button sends the
     * input to the background check. The extra button shows the club's own label, or a default
     * message when that label is empty.
     */
    private void askAuthorization(final ClubPollResponse item) {
        if (item==null) return;
        if (!item.isAnswered()){
            if (item.isSecondPwdRequired()) {
                showInputDialog(getString(R.string.get_second_pwd),"",R.string.accept, new AlertInputDialogFragmentListener() {
                    @Override
                    public void doButtonPositive(String str) {
                        verifySecondPwd(str,item);
                    }
                    @Override
                    public void doButtonIntern() {
                        String msg = getString(R.string.forget_second_message);
                        if (!TextUtils.isEmpty(mContext.getLabelSecondPwdVoting()))
                            msg = mContext.getLabelSecondPwdVoting();
                        showDialogResponse(msg);
                    }
                },getString(R.string.forget_second_password));
            }else showIntentPoll(item);
        }
    }

    /**
     * A true status goes on to showIntentPoll; otherwise the server's message is shown. IO and
     * timeout errors show a generic connection message, while server-data errors show the
     * exception text. The progress indicator is hidden after each of these outcomes.
     */
    @Background( id = "verifySecondPwd")
    public void verifySecondPwd(String pwd,ClubPollResponse response) {
        showProgressDialog(true);
        try {
            ClubServerResponse result = service.validatePwd(getActivity(),pwd,mMember.idMember);
            if (result.status) {
                showIntentPoll(response);
            }
            else showDialogResponse(result.message);
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        }catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        showProgressDialog(false);
    }

    /**
     * The poll is stored in currentPoll because the geo-check result comes back later in
     * onActivityResult, and goToPoll reads currentPoll from there.
     */
    private void showIntentPoll(ClubPollResponse item) {
        currentPoll = item;
        if (currentPoll.isGeoReferenced()) {
            Intent i = new Intent(getActivity(), ClubGeoCheckActivity_.class);
            i.putExtra("PARAM_GEO_OBJ", currentPoll.getGeoInfo());
            startActivityForResult(i, REQUEST_GPS_CHECK);
        }
        else goToPoll();
    }

    /**
     * A RESULT_OK from this form makes onActivityResult reload the list.
     */
    private void goToPoll() {
        if (currentPoll==null) return;
        Intent i = new Intent(getActivity(),ClubPollFormActivity_.class);
        i.putExtra("POLL_DETAIL_PARAM",currentPoll);
        i.putExtra("POLL_TYPE_ANSWER",typePollReq);
        startActivityForResult(i, REQUEST_FORM);
    }

    /**
     * Returns the first poll whose id matches, ignoring case, or null when nothing is loaded or
     * nothing matches.
     */
    private ClubPollResponse findPollResponseById(String id) {
        if (polls==null) return  null;
        for (ClubPollResponse item : polls) {
            if (item.id.equalsIgnoreCase(id)) {
                return item;
            }
        }
        return  null;
    }

    /**
     * Failures leave configVoting unchanged (null on a first load) and show nothing. getPolls
     * still runs, so the list loads without the voting buttons.
     */
    @Background( id = "getConfigVoting")
    public void getConfigVoting() {
        if (getActivity()==null) return;
        showProgressDialog(true);
        try {
            ClubMember member =  mContext.getMemberInfo(null);
            if (member != null)
                this.configVoting = service.getConfigVoting(getActivity(),member.idMember);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
        } catch (ClubServiceClient.TimeOutException e) {
        }catch (ClubServiceClient.ServerDataException e) {
        }
        getPolls();
    }

    /**
     * Chooses the voting action for TYPE_VOTING and the user-polls action for any other type. With
     * no member, the list is cleared. A null response shows an error and returns before
     * setListAdapter, so the progress indicator stays visible and the old adapter stays in place.
     * After an exception, polls keeps its previous value and is bound again.
     */
    @Background( id = "getPolls")
    public void getPolls() {
        if (getActivity()==null) return;
        showProgressDialog(true);
        try {
            String action;
            String actionPoll  = getString(R.string.action_get_user_polls);
            action = typePollReq == TYPE_VOTING ? getString(R.string.action_get_user_voting) : actionPoll;
            ClubMember member = mContext.getMemberInfo(null);
            if (member==null) {
                polls = null;
                setListAdapter();
                return;
            }
            polls =  service.getPollsUser(getActivity(),member.idMember,action);
            if (polls==null) {
                showDialogResponse(getString(R.string.server_not_found));
                return;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            showDialogResponse(getString(R.string.server_not_found));
        } catch (ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        }catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        setListAdapter();
    }


    /**
     * Re-runs the same load path, which includes the config fetch for votings while the config is
     * missing.
     */
    @Click
    public void refreshList(){
        getUIPolls();
    }

    /**
     * Does nothing until a voting config with a results URL has loaded.
     */
    @Click
    public  void showResults() {
        if (configVoting==null) return;
        if (TextUtils.isEmpty(configVoting.urlResults)) return;
        Intent i = new Intent(getActivity(),ClubWebActivity_.class);
        i.putExtra("PARAM_URL",configVoting.urlResults);
        startActivity(i);
    }

    /**
     * The voting bar is shown only for votings that have a config. showDetail is cleared only when
     * the target poll is found, so each reload tries again until it appears. The context's poll id
     * is cleared once it has been used.
     */
    @UiThread
    public void setListAdapter() {
        if (getActivity()==null || listView==null) return;
        showProgressDialog(false);
        if (polls==null) {
            listView.setAdapter(null);
        }else {
            if (typePollReq==TYPE_VOTING && configVoting!=null) {
                parVoting.setVisibility(View.VISIBLE);
                showResults.setText(configVoting.labelResults);
                refreshList.setText(configVoting.labelRefresh);
                showResults.setVisibility(configVoting.isAllowShowResults()?View.VISIBLE:View.GONE);
            }

            mAdapter = new ClubPollsAdapter(getActivity(), colorClub, polls);
            listView.setAdapter(mAdapter);
            if (showDetail) {
                ClubPollResponse poll = findPollResponseById(idElement);
                if (poll!=null){
                    showDetail = false;
                    askAuthorization(poll);
                }
            }
            idPoll = mContext.getCurrentIdPoll();
            if (!TextUtils.isEmpty(idPoll)) {
                ClubPollResponse poll = findPollResponseById(idPoll);
                if (poll!=null){
                    mContext.setCurrentIdPoll("");
                    askAuthorization(poll);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Only RESULT_OK is handled. A form result reloads the list. A geo-check result opens the form
     * for currentPoll only when its PARAM_RESULT extra is true.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK){
            if (requestCode==REQUEST_FORM){
                getUIPolls();
            }
            if (requestCode==REQUEST_GPS_CHECK) {
                boolean result = data.getBooleanExtra("PARAM_RESULT",false);
                if (result) {
                    goToPoll();
                }
            }
        }
    }
}
