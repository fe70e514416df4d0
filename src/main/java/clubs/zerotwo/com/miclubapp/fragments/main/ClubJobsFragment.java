/*
 * Lists club job vacancies under three tabs and opens detail or publish screens from them. init()
 * starts getUIJobs, which starts getJobs on a background thread. getJobs loads every vacancy for
 * the current member into jobs and then calls onTabSelected. onTabSelected recolors the tabs, and
 * setListAdapter filters jobs by idState into listablesJobs for the adapter. Cell taps index into
 * listablesJobs. Results from the detail and publish screens reload the list on a chosen tab. A
 * vacancy id passed through newInstance opens that vacancy's detail once the list is built.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.jobs.ClubJobDetailActivity_;
import clubs.zerotwo.com.miclubapp.activities.jobs.ClubJobPublishActivity_;
import clubs.zerotwo.com.miclubapp.adapters.ClubListAdapter;
import clubs.zerotwo.com.miclubapp.adapters.ClubListSectionListener;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.jobvacancies.JobVacancy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_club_jobs)
public class ClubJobsFragment extends ClubBaseFragment implements ClubListSectionListener {
    /**
     * Tab keys compared with each vacancy's idState in setListAdapter, so they double as the
     * filter values.
     */
    public static final String OTHERS_STATE = "1";
    public static final String MY_OFFERS_STATE = "2";
    public static final String MY_APPLICATIONS_STATE = "3";

    ClubListAdapter mAdapter;

    @ViewById
    ListView listView;

    /**
     * Every vacancy returned for the member. It is written by getJobs on a background thread and
     * read on the main thread after onTabSelected is posted.
     */
    List<JobVacancy> jobs;

    /**
     * The filtered subset shown by the adapter. Its order matches the cell positions passed to
     * onClickCell.
     */
    List<JobVacancy> listablesJobs;

    ClubMember   mMember;

    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    View mServiceProgressView;

    @ViewById
    LinearLayout bTab1,bTab2,bTab3;

    @Bean
    ClubServiceClient service;

    /**
     * Request codes that onActivityResult uses to tell which screen returned.
     */
    private int REQUEST_DETAIL  = 999;
    private int REQUEST_PUBLISH = 779;

    /**
     * A pending deep link. showDetail stays true until the vacancy with idElement is found and
     * opened.
     */
    private  boolean showDetail;
    private  String idElement;

    @AfterViews
    protected void init() {
        super.init();
        // The base class's layout and progress fields are pointed at this fragment's views before
        // any progress or dialog call is made.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo();
        getUIJobs(OTHERS_STATE);
    }

    @UiThread
    public void onTabSelected(String tabName){
        // Colors change only when colorClub is set. The selected tab takes the club color and the
        // other two a fixed grey. A key matching no constant recolors nothing, and its list comes
        // out empty.
        if(!TextUtils.isEmpty(colorClub)){
            if(tabName.equals(OTHERS_STATE)){
                bTab1.setBackgroundColor(Color.parseColor(colorClub));
                bTab2.setBackgroundColor(Color.parseColor("#97979c"));
                bTab3.setBackgroundColor(Color.parseColor("#97979c"));
            }
            if(tabName.equals(MY_OFFERS_STATE)){
                bTab2.setBackgroundColor(Color.parseColor(colorClub));
                bTab1.setBackgroundColor(Color.parseColor("#97979c"));
                bTab3.setBackgroundColor(Color.parseColor("#97979c"));
            }
            if(tabName.equals(MY_APPLICATIONS_STATE)){
                bTab3.setBackgroundColor(Color.parseColor(colorClub));
                bTab1.setBackgroundColor(Color.parseColor("#97979c"));
                bTab2.setBackgroundColor(Color.parseColor("#97979c"));
            }
        }
        // Runs even without a club color, so the list is always refreshed for the chosen tab.
        setListAdapter(tabName);
    }

    private void showIntentJob(JobVacancy vacancy){
        if(vacancy == null)
            return;
        Intent q = new Intent(getActivity(), ClubJobDetailActivity_.class);
        // The vacancy is passed whole as an extra for the detail screen to read.
        q.putExtra("JOB_DETAIL_PARAM",vacancy);
        startActivityForResult(q, REQUEST_DETAIL);
    }

    @Click
    public void createJob(){
        Intent q = new Intent(getActivity(), ClubJobPublishActivity_.class);
        startActivityForResult(q, REQUEST_PUBLISH);
    }

    /**
     * Searches all of jobs, not only the current tab's subset. The match ignores case, so "A7"
     * finds "a7". It returns null when jobs is unloaded or nothing matches.
     */
    private JobVacancy findJobResponseById(String id){
        if(jobs == null)
            return null;
        for (JobVacancy vacancy: jobs) {
            if(vacancy.id.equalsIgnoreCase(id))
                return vacancy;
        }
        return null;
    }

    @Click({R.id.bTab1})
    public void bTab1() {
        onTabSelected(OTHERS_STATE);
    }

    @Click({R.id.bTab2})
    public void bTab2() {
        onTabSelected(MY_OFFERS_STATE);
    }

    @Click({R.id.bTab3})
    public void bTab3() {
        onTabSelected(MY_APPLICATIONS_STATE);
    }

    @Override
    public void onClickCell(int position) {
        if (listablesJobs == null)
            return;
        // The position comes from the adapter built over listablesJobs, so it indexes that list
        // directly.
        showIntentJob(listablesJobs.get(position));
    }

    @Override
    public void onClickCellParent(int position) {

    }

    @Override
    public void onClickCellButton2(int position) {

    }

    @Override
    public void onClickCellImageParent(int position) {

    }

    @UiThread
    public void setListAdapter(String status){
        // Building the list ends the loading state started in getJobs.
        showProgressDialog(false);
        if (listView == null)
            return;
        // After a failed fetch, jobs is null and the list is cleared instead of filtered.
        if(jobs == null)
            listView.setAdapter(null);
        else{
            // Example: vacancies with idState "1", "2", "1" and status "1" give a two-item list.
            listablesJobs = new ArrayList<>();
            for (JobVacancy vacancy: jobs) {
                if(vacancy.idState.equals(status))
                    listablesJobs.add(vacancy);
            }
            mAdapter = new ClubListAdapter(getActivity(),listablesJobs,colorClub, R.layout.item_job_cell);
            mAdapter.setListener(this);
            listView.setAdapter(mAdapter);
            // The deep link fires at most once. If the id is not among the loaded jobs, the flag
            // stays set and the check repeats on the next list build.
            if(showDetail){
                JobVacancy vacancy = findJobResponseById(idElement);
                if(vacancy != null){
                    showDetail = false;
                    showIntentJob(vacancy);
                }
            }
        }
    }

    @Background(id = "getJobs")
    public void getJobs(String status){
        // The fragment may already be detached by the time this background call runs. In that case
        // nothing is fetched.
        if(getActivity() == null)
            return;
        showProgressDialog(true);
        try {
            // Fetches all vacancies for the member at once. Tabs only filter this single result,
            // so switching tabs needs no new request.
            jobs = service.getJobsUser(getActivity(), mContext.getMemberInfo(null).idMember);
            // A null result shows an error and returns early after refreshing tabs and list.
            if (jobs == null){
                showDialogResponse(getString(R.string.server_not_found));
                onTabSelected(status);
                return;
            }
        } catch (IllegalStateException e) {
            // An IllegalStateException is only logged. Like the other failures, it falls through
            // to onTabSelected, which redraws the list from whatever jobs now holds.
            e.printStackTrace();
        }catch (IOException e) {
            showDialogResponse(getString(R.string.server_not_found));
        } catch (ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException exception) {
            showDialogResponse(exception.getMessage());
        }
        onTabSelected(status);
    }

    @UiThread
    public void getUIJobs(String tab) {
        // An empty or null tab falls back to the "others" tab.
        if(TextUtils.isEmpty(tab))
            tab = OTHERS_STATE;
        getJobs(tab);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach(){
        super.onDetach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                    Intent returnedIntent) {
        super.onActivityResult(requestCode, resultCode, returnedIntent);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_DETAIL) {
                // APPLY_JOB true reloads onto MY_OFFERS_STATE ("2"); false or absent reloads onto
                // OTHERS_STATE ("1").
                boolean isApply = returnedIntent.getBooleanExtra("APPLY_JOB", false);
                 getUIJobs(isApply ? MY_OFFERS_STATE : OTHERS_STATE);
            }
            if (requestCode == REQUEST_PUBLISH) {
                // After publishing, the list reloads and shows the MY_OFFERS_STATE tab.
                getUIJobs(MY_OFFERS_STATE);
            }
        }
    }

    /**
     * Example: {"idElement": "42"} stores idElement "42" with showDetail true. A null map or an
     * empty id stores only showDetail false.
     */
    public static ClubJobsFragment_ newInstance(HashMap<String, Object> params) {
        ClubJobsFragment_ myFragment = new ClubJobsFragment_();
        if(params == null)
            params = new HashMap<>();
        Bundle args = new Bundle();
        String idElement = (String) params.get("idElement");
        boolean show = !TextUtils.isEmpty(idElement);
        if(show)
            args.putString("idElement", idElement);
        args.putBoolean("showDetail", show);
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the member from mContext, which the base class must already have set during
        // super.onCreate.
        mMember = mContext.getMemberInfo(null);
        // Restores the deep-link request that newInstance put in the arguments. idElement is read
        // only when showDetail is true.
        if(getArguments() !=null){
            showDetail = getArguments().getBoolean("showDetail");
            if(showDetail)
                idElement = getArguments().getString("idElement");
        }
    }
}
