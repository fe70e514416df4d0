/*
 * Shows the member's school students in a list and opens a permission editor for the tapped one.
 * After the views are injected, init reads the member and starts the load. getUIStudents posts to
 * the UI thread, and from there getStudents runs in the background under the id "getStudents".
 * That call fetches the students for the member's id, reports errors in dialogs, and posts
 * setListAdapter back to the UI thread. One schoolStudents list backs both the adapter and the
 * click handler.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.permissions.SchoolAuthsMemberActivity_;
import clubs.zerotwo.com.miclubapp.activities.permissions.SchoolEditPermissionActivity_;
import clubs.zerotwo.com.miclubapp.adapters.ClubListAdapter;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.permissions.SchoolStudent;

import java.io.IOException;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EFragment(R.layout.fragment_club_permissions)
public class ClubPermissionsFragment extends ClubBaseFragment{

    @Bean
    ClubServiceClient service;

    @ViewById
    ListView listView;

    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    View mServiceProgressView;

    List<SchoolStudent> schoolStudents;
    ClubListAdapter mAdapter;

    ClubMember member;


    @AfterViews
    @Override
    protected void init() {
        super.init();
        // Passes this screen's injected root layout and progress view to the fields inherited from
        // the base class.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo();

        member = mContext.getMemberInfo(null);
        // Without member info nothing loads and no click listener is set, because getStudents
        // reads member.idMember.
        if(member==null) return;

        getUIStudents();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes schoolStudents directly, which lines up because
                // setListAdapter builds the adapter from that same list; a null entry is skipped.
                SchoolStudent student = schoolStudents.get(position);
                if(student!=null){
                    Intent intent = new Intent(getActivity(), SchoolEditPermissionActivity_.class);
                    // Only compiles if SchoolStudent fits a Serializable or Parcelable putExtra
                    // overload.
                    intent.putExtra("PARAM_USER",student);
                    getActivity().startActivity(intent);
                }
            }
        });
    }

    @UiThread
    public void getUIStudents(){
        getStudents();
    }

    @Background(id = "getStudents")
    public void getStudents(){
        showProgressDialog(true);
        try {
                // Runs off the UI thread; a null result is reported with the server_not_found
                // message and leaves the list as it was.
                schoolStudents = service.getStudents(getActivity(),member.idMember);
                if(schoolStudents==null){
                    showDialogResponse(getString(R.string.server_not_found));

                }else{
                    setListAdapter();
                }
            }catch (IOException | ClubServiceClient.TimeOutException e){
                showDialogResponse(getString(R.string.conection_error));
            }catch (ClubServiceClient.ServerDataException e){
                showDialogResponse(e.getMessage());
            }
        // Runs on every path, including after a failure, since no catch rethrows.
        showProgressDialog(false);

    }

    @UiThread
    public void setListAdapter(){
        showProgressDialog(false);
        // The load can finish after the fragment is detached, when getActivity would return null;
        // this check stops the adapter from being built then.
        if(!isAdded()) return;
        // A null list clears any earlier adapter, so old rows are not left showing.
        if(schoolStudents==null) {
            listView.setAdapter(null);
            return;
        }
        mAdapter = new ClubListAdapter(getActivity(), schoolStudents, colorClub, R.layout.item_student_cell);
        listView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

    }

    public ClubPermissionsFragment() {
        // Required empty public constructor
    }


    /**
     * Returns the generated subclass, which carries the injection code, with an empty argument
     * Bundle.
     */
    public static ClubPermissionsFragment_ newInstance() {
        ClubPermissionsFragment_ fragment = new ClubPermissionsFragment_();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Click(R.id.showMyPermissions)
    public void showMyPermissions(){
        startActivity(new Intent(getActivity(),SchoolAuthsMemberActivity_.class));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a task queued or running under the id "getStudents" and interrupts it if it is
        // running; the string must match the @Background id.
        BackgroundExecutor.cancelAll("getStudents",true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        BackgroundExecutor.cancelAll("getStudents",true);
    }
}
