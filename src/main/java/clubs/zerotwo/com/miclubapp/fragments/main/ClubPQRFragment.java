/*
 * Lists the member's PQR records, opens a detail screen for a tapped or preselected record, and
 * starts creating a new one. init binds the views and reads the member; when the member has an id,
 * it calls getUIPQRs, which starts getPQRs in the background. That fetch stores the list in mPQRs
 * and ends in setListAdapter on the UI thread. newInstance packs a title and an optional idElement
 * into the arguments, and onCreate unpacks them. The first load that finds a matching record opens
 * its detail once. onResume reloads, and so does a successful return from the create screen.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubCreatePQRActivity_;
import clubs.zerotwo.com.miclubapp.activities.ClubPQRDetailActivity_;
import clubs.zerotwo.com.miclubapp.adapters.ClubStatusColorListAdapter;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.pqrs.ClubPQR;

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
import org.androidannotations.annotations.res.StringRes;

@EFragment(R.layout.fragment_club_pqrs)
public class ClubPQRFragment extends ClubBaseFragment {

    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    View mServiceProgressView;

    @Bean
    ClubServiceClient service;

    @ViewById
    ListView listView;

    /**
     * Header label, set to "Mis " followed by the title when a title was given.
     */
    @ViewById
    TextView textView3;

    ClubMember mMember;

    ClubStatusColorListAdapter mAdapter;

    /**
     * Written on the worker in getPQRs and read on the UI thread by setListAdapter, the click
     * handler and findPQRById.
     */
    List<ClubPQR> mPQRs;

    String mTitle;

    /**
     * Resolved from resources and passed to the service as the action for the PQR request.
     */
    @StringRes(R.string.action_member_pqrs)
    String serverActionMemberPQRS;

    /**
     * Record to open on load; it is read from the arguments only when showDetail is true.
     */
    private String idElement;

    /**
     * Cleared once the detail opens, so later reloads do not open it again. While no record
     * matches, each reload tries again.
     */
    private boolean showDetail = false;

    @AfterViews
    @Override
    protected void init() {
        super.init();

        parentClubLayout = parentLayout;
        mProgressView  = mServiceProgressView ;

        setupClubInfo();

        // The member is read here, after the views are bound; onResume checks the same field
        // before reloading.
        mMember = mContext.getMemberInfo(null);

        if(mMember != null && !TextUtils.isEmpty(mMember.idMember)) {
            getUIPQRs();
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Skips taps while the list is unloaded or when the tapped entry is null.
                if(mPQRs != null && mPQRs.get(position) != null) {
                    ClubPQR pqr = mPQRs.get(position);
                    goToPQR(pqr);
                }
            }

        });

        if (!TextUtils.isEmpty(mTitle)) {
            // The label prefix is a fixed literal placed before the given title.
            textView3.setText("Mis " + mTitle);
        }

    }

    private void goToPQR(ClubPQR pqr) {
        if (pqr == null) {
            return;
        }
        Intent i = new Intent(getActivity(), ClubPQRDetailActivity_.class);
        // The detail screen receives the record id and a type of 0 under these extra keys.
        i.putExtra("PQR_DETAIL_PARAM", pqr.idPQR);
        i.putExtra("PQR_TYPE_PARAM", 0);
        startActivity(i);
    }

    @UiThread
    public void getUIPQRs() {
        getPQRs();
    }

    /**
     * Runs on a worker thread. The spinner is shown first and hidden later by setListAdapter.
     */
    @Background(id = "getPQRs")
    public void getPQRs() {

        showProgressDialog(true);

        try {
            mPQRs = service.getPQRs(this.getActivity(), mMember.idMember, serverActionMemberPQRS);

            // A null list is reported as a server error, and setListAdapter then returns early
            // because mPQRs is null.
            if(mPQRs == null) {
                showDialogResponse(getString(R.string.server_error));
            }

        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }

        // Reached after each handled failure as well, so the spinner is hidden on those paths too.
        setListAdapter();

    }

    @UiThread
    public void setListAdapter() {

        showProgressDialog(false);

        if(mPQRs == null) {
            return ;
        }

        // isAdded() guards getResources and startActivity, which need an attached fragment.
        if (isAdded()) {

            // For example, with idElement "7" and a loaded record whose idPQR is "7", the detail
            // opens and showDetail turns false before the list is shown.
            if (showDetail) {
                ClubPQR pqr = findPQRById(idElement);

                if (pqr != null) {
                    showDetail = false;
                    goToPQR(pqr);
                }
            }

            // Colors come from resources and the club color; the two null arguments are passed
            // through to the adapter.
            mAdapter = new ClubStatusColorListAdapter(this.getActivity(), mPQRs, this.colorClub, getResources().getColor(R.color.gray_member), getResources().getColor(R.color.white), getResources().getColor(R.color.gray_member_text), null, null, R.layout.item_pqr_cell);
            listView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Linear scan that returns the first record whose idPQR equals the given id, or null when none
     * does or the list is unloaded.
     */
    private ClubPQR findPQRById(String idElement) {

        if (mPQRs == null) {
            return null;
        }

        for (ClubPQR pqr : mPQRs) {
            if (pqr.idPQR.equals(idElement)) {
                return pqr;
            }
        }

        return null;
    }

    /**
     * Example: {"title":"PQRS","idElement":"7"} gives a bundle with title "PQRS", idElement "7"
     * and showDetail true. A null map gives a null title and showDetail false.
     */
    public static ClubPQRFragment_ newInstance(HashMap<String, Object> arguments) {
        ClubPQRFragment_ fragment = new ClubPQRFragment_();

        if (arguments == null) {
            arguments = new HashMap<String, Object>();
        }

        Bundle bundle = new Bundle();
        // Both map values must be Strings or absent, because the casts throw on any other type.
        bundle.putString("title", (String)arguments.get("title"));

        String idElement = (String)arguments.get("idElement");

        boolean showDetail = !TextUtils.isEmpty(idElement);
        if (!TextUtils.isEmpty(idElement)) {
            bundle.putString("idElement", idElement);
        }

        bundle.putBoolean("showDetail", showDetail);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // idElement is read only when showDetail is true, so a stray id without the flag is
        // ignored.
        if (getArguments() != null) {
            mTitle = getArguments().getString("title");
            showDetail = getArguments().getBoolean("showDetail");
            if (showDetail) {
                idElement = getArguments().getString("idElement");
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
    public void onResume() {
        super.onResume();
        if(mMember != null && !TextUtils.isEmpty(mMember.idMember)) {
            getUIPQRs();
        }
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

    /**
     * Bound by the subclass to the view with id createPQR. It opens the create screen and waits
     * for its result.
     */
    @Click
    public void createPQR() {
        Intent i = new Intent(getActivity(), ClubCreatePQRActivity_.class);
        startActivityForResult(i, REQUEST_CODE_CREATE_PQR);
    }

    /**
     * Request code matched in onActivityResult to recognise the create screen's return.
     */
    private int REQUEST_CODE_CREATE_PQR = 2;

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);

        getActivity();

        // The list reloads only when the create screen returns RESULT_OK for this request code.
        if (responseCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CREATE_PQR){
            getUIPQRs();
        }

    }

}
