/*
 * Shows a grid of document files for the current member and opens a detail screen for the tapped
 * one. onCreate reads the submodule and server action from the arguments. init runs after the
 * views exist; it points the base layout and progress fields at this layout and starts the load.
 * The load goes from getUIDocuments to getServices, which fetches mFiles off the main thread and
 * reports errors, and then ends in setGridAdapter after each handled outcome; that method filters
 * the files by the submodule's sections and builds the adapter. mFiles is shared: the background
 * load writes it, then the adapter setup and the click handler read it on the main thread.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.ClubApplication;
import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubDocumentDetailActivity_;
import clubs.zerotwo.com.miclubapp.adapters.ClubGridImageAdapter;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.documents.ClubFile;
import clubs.zerotwo.com.miclubapp.wrappers.submodules.ClubSubSec;
import clubs.zerotwo.com.miclubapp.wrappers.submodules.ClubSubmoduleInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Fragment that lists the club documents loaded from the server
 */

@EFragment(R.layout.fragment_club_documents)
public class ClubDocumentsFragment extends ClubBaseFragment {

    @ViewById
    GridView gridView;
    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    View mServiceProgressView;
    @Bean
    ClubServiceClient service;

    /**
     * Null when created through newInstance(int). In that case the request uses an empty type id
     * and no section filter applies.
     */
    ClubSubmoduleInfo submoduleInfo;
    List<ClubFile> mFiles;
    ClubGridImageAdapter mAdapter;
    /**
     * Server action forwarded to getTypeDocuments; 0 when the argument is absent.
     */
    int actionServer;

    @AfterViews
    @Override
    protected void init() {
        super.init();
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;

        setupClubInfo();

        getUIDocuments();

        gridView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Position i indexes mFiles directly. This holds because the adapter is built from
                // the same list, including after filtering replaces it.
                if (mFiles != null && mFiles.get(i) != null) {
                    Intent gotoDocument = new Intent(getActivity(), ClubDocumentDetailActivity_.class);
                    gotoDocument.putExtra("PARAM_DOCUMENT", mFiles.get(i));
                    startActivity(gotoDocument);
                }

            }
        });
    }

    @UiThread
    public void getUIDocuments () {
        getServices();
    }

    @Background(id="getServices")
    public void getServices () {

        showProgressDialog(true);

        try {

            // A detached fragment or a missing member ends the load through the
            // IllegalStateException handler below.
            Context context = getActivity();
            // A null context and a null member both become the IllegalStateException below, which
            // is only logged before setGridAdapter runs.
            ClubMember member = context == null ? null : ((ClubApplication)context.getApplicationContext()).getContext().getMemberInfo(null);
            if (member == null) {
                throw new IllegalStateException("No activity or member available");
            }
            // Stays empty when there is no submodule or its idModule is empty.
            String idType = "";
            if (submoduleInfo != null && !TextUtils.isEmpty(submoduleInfo.idModule)) {
                idType = submoduleInfo.idModule;
            }
            mFiles = service.getTypeDocuments(getActivity(), member.idMember, idType, actionServer);
            // A null result shows the server error, and setGridAdapter then returns right after
            // hiding the progress view.
            if (mFiles == null) {
                showDialogResponse(getString(R.string.server_error));
            }
        } catch (java.lang.IllegalStateException e) {
            e.printStackTrace();
        } catch (java.io.IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }

        // Reached after every caught outcome, so the progress view is hidden even after a failed
        // request.
        setGridAdapter();
    }

    @UiThread
    public void setGridAdapter () {

        showProgressDialog(false);

        if (mFiles == null) {
            return;
        }

        if (gridView == null) {
            // The view was destroyed while loading
            return;
        } else {
            int sizeColumn = getSizeColumn(0.5f);
            gridView.setColumnWidth(sizeColumn);
            // Keeps only files whose id matches a section's idFileType, ordered first by section
            // and then by fetched order. For sections [B, A] and files [A1 with id A, B1 with id
            // B], the result is [B1, A1]. A file matching two sections appears twice, and an empty
            // secFile list yields an empty grid.
            if (submoduleInfo != null && submoduleInfo.secFile != null) {
                List<ClubFile> files = new ArrayList<>();
                for (ClubSubSec sec : submoduleInfo.secFile) {
                    for (ClubFile file : mFiles) {
                        if (file.id.equals(sec.idFileType)) {
                            files.add(file);
                        }
                    }
                }
                mFiles = files;
            }
            mAdapter = new ClubGridImageAdapter(getActivity(), mFiles, colorClub, sizeColumn, R.layout.item_grid_reservation_cell);
            gridView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    }

    public static ClubDocumentsFragment_ newInstance(final ClubSubmoduleInfo submodule, int action){
        ClubDocumentsFragment_ fragment = new ClubDocumentsFragment_();

        Bundle args = new Bundle();
        // onCreate reads back only submodule and actionServer.
        args.putBoolean("showDetail", false);
        args.putParcelable("submodule", submodule);
        args.putInt("actionServer", action);
        fragment.setArguments(args);
        return fragment;
    }

    public static ClubDocumentsFragment newInstance(int action){
        return newInstance(null, action);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments bundle that newInstance sets.
        submoduleInfo = getArguments().getParcelable("submodule");
        actionServer = getArguments().getInt("actionServer", 0);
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
}
