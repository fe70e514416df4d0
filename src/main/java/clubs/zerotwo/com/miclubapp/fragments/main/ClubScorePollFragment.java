/*
 * Lists score polls for the current member and opens a chosen poll in ClubScorePollFormActivity_.
 * Loading starts in onCreate: the scoring configuration is fetched once, then the poll list, which
 * setListAdapter shows. Once the list is shown it may open a poll automatically, either the one
 * named by the idElement argument or a pending id kept in mContext. Returning from the form
 * reloads the list and reuses the cached config.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.scorePolls.ClubScorePollFormActivity_;
import clubs.zerotwo.com.miclubapp.adapters.ClubListAdapter;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.scorePoll.ClubScorePollConfig;
import clubs.zerotwo.com.miclubapp.wrappers.workingTools.ClubScorePollResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_club_working_tools_score_poll)
public class ClubScorePollFragment extends ClubBaseFragment {
    @ViewById
    View mServiceProgressView;
    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    ListView listView;
    ClubListAdapter mAdapter;
    @Bean
    ClubServiceClient service;
    List<ClubScorePollResponse> polls;
    ClubMember mMember;
    /**
     * Request code that onActivityResult matches in order to reload after the form closes.
     */
    private int REQUEST_FORM = 999;
    String idPoll;
    ClubScorePollConfig config;
    /**
     * Set from the arguments and cleared once the requested poll has been opened, so reloads do
     * not open it again.
     */
    private boolean showDetail;
    private String idElement;

    public ClubScorePollFragment() {
        // Required empty public constructor
    }

    public static ClubScorePollFragment_ newInstance(HashMap<String, Object> params) {
        ClubScorePollFragment_ fragment = new ClubScorePollFragment_();

        // A null map is treated as empty, which gives showDetail false.
        if (params == null) {
            params = new HashMap<>();
        }

        Bundle args = new Bundle();

        boolean paramsNull = false;

        String sId = (String) params.get("idElement");
        // showDetail is true only with a non-empty idElement, so the detail lookup always has an
        // id to match.
        if (!TextUtils.isEmpty(sId)) {
            paramsNull = true;
            args.putString("idElement", sId);
        }

        args.putBoolean("showDetail", paramsNull);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loading starts here, before the views are bound. setListAdapter returns early if
        // listView is still null.
        mMember = mContext.getMemberInfo(null);

        if (getArguments() != null) {
            showDetail = getArguments().getBoolean("showDetail");

            if (showDetail) {
                idElement = getArguments().getString("idElement");
            }

        }

        getUIScorePolls();
    }

    @UiThread
    public void getUIScorePolls() {

        // Config is fetched only while it is null. Once it has loaded, reloads go straight to the
        // poll list.
        if (config == null) {
            getConfig();
        } else {
            getScorePoll();
        }


    }

    @Background(id = "getConfig")
    public void getConfig() {

        if (getActivity() == null) {
            return;
        }

        showProgressDialog(true);

        try {
            // Errors leave config null and are ignored, and the poll list still loads. goToPoll
            // then omits the label extra, and the next reload tries the config again.
            config = service.getConfigScoringPoll(getActivity(), mContext.getMemberInfo(null).idMember);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
        } catch (ClubServiceClient.TimeOutException e) {
        } catch (ClubServiceClient.ServerDataException e) {
        }

        getScorePoll();
    }

    @AfterViews
    @Override
    protected void init() {
        super.init();
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes polls directly because the adapter was built from the same
                // list.
                ClubScorePollResponse sl = polls.get(position);

                goToPoll(sl);
            }
        });


    }

    private void goToPoll(ClubScorePollResponse sl) {

        if (sl == null) {
            return;
        }

        Intent intent = new Intent(getActivity(), ClubScorePollFormActivity_.class);
        intent.putExtra("POLL_DETAIL_PARAM", sl);

        if (config != null) {
            intent.putExtra("POLL_LABEL_PARAM", config.labelResults);
        }

        startActivityForResult(intent, REQUEST_FORM);
    }

    private ClubScorePollResponse findScorePoll(String idPoll) {
        if (polls == null) {
            return null;
        }

        for (ClubScorePollResponse sl : polls) {
            // Matches ids case-insensitively and returns the first hit. Returns null when no list
            // has loaded or nothing matches.
            if (sl.id.equalsIgnoreCase(idPoll)) {
                return sl;
            }
        }

        return null;
    }


    @Background(id = "getScorePoll")
    public void getScorePoll() {
        if (getActivity() == null) {
            return;
        }

        showProgressDialog(true);

        try {
            polls = service.getScorePoll(getActivity(), mContext.getMemberInfo(null).idMember);
            // A null reply shows server_not_found and returns without calling setListAdapter.
            if (polls == null) {
                showDialogResponse(getString(R.string.server_not_found));
                return;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            showDialogResponse(getString(R.string.server_not_found));
        } catch (ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }

        // After a caught error polls keeps its previous value. The list then shows the old data,
        // or is cleared if none had loaded.
        setListAdapter();
    }

    @UiThread
    public void setListAdapter() {

        // Hides the fetch's progress view before either early return.
        showProgressDialog(false);

        if (listView == null) {
            return;
        }

        if (polls == null) {
            listView.setAdapter(null);
        } else {
            mAdapter = new ClubListAdapter(getActivity(), polls, colorClub, R.layout.item_poll_score);
            listView.setAdapter(mAdapter);

            // The idElement poll opens at most once per fragment, because the flag is cleared on
            // the first match.
            if (showDetail) {
                ClubScorePollResponse sl = findScorePoll(idElement);
                if (sl != null) {
                    showDetail = false;
                    goToPoll(sl);
                }
            }

            // A pending poll id stored in mContext is used once and reset to empty after it is
            // found. This check runs independently of showDetail.
            idPoll = mContext.getCurrentScoreIdPoll();
            if (!TextUtils.isEmpty(idPoll)) {
                ClubScorePollResponse sl = findScorePoll(idPoll);
                if (sl != null) {
                    mContext.setCurrentIdScorePoll("");
                    goToPoll(sl);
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result code from the form triggers a reload.
        if (requestCode == REQUEST_FORM) {
            getUIScorePolls();
        }

    }
}
