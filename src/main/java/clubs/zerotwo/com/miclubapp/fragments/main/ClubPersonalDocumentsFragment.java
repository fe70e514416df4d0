/*
 * Lists the member's personal documents and opens the tapped one's URL in whatever app can view
 * it. init reads the member and starts the load. getUIDocuments posts to the UI thread, and from
 * there getDocuments runs in the background under the id "getDocuments". Whatever the fetch does,
 * setListAdapter is then posted back to hide the progress view and fill the list if mFiles holds
 * data. A tap stores the chosen item in document, and showFile sends an analytics event before it
 * launches a view intent.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.adapters.ClubListAdapter;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.documents.ClubFilePersonalDocument;

import java.io.IOException;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_personal_documents)
public class ClubPersonalDocumentsFragment extends ClubBaseFragment {

    @ViewById
    ListView listView;

    @ViewById
    RelativeLayout parentLayout;


    @ViewById
    View mServiceProgressView;

    @Bean
    ClubServiceClient service;


    ClubListAdapter mListAdapter;


    ClubFilePersonalDocument document;
    List<ClubFilePersonalDocument> mFiles;
    ClubMember mMember;

    @Override
    @AfterViews
    protected void init() {
        super.init();
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo();

        // As on the permissions screen, with no member info the fragment stops here: getDocuments
        // reads mMember.idMember on the background thread.
        mMember = mContext.getMemberInfo(null);
        if(mMember==null) return;

        getUIDocuments();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps that come before the load has produced a list are ignored.
                if(mFiles==null) return;
                if(mFiles.get(position)==null) return;
                // The selection is kept in the document field, which showFile reads instead of
                // taking a parameter.
                document = (mFiles.get(position));
                showFile();
            }
        });
    }

    private void showFile() {
        if(document==null) return;
        // Returns when the URL is empty, so only a document with a URL reaches the view intent.
        if (TextUtils.isEmpty(document.fileUrl)) return;
        // The event is sent before the launch, so it is logged even when no app can open the link.
        setAnalyticsViewItem(document.idDocument, document.title, "", "documents", "select_content");
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(document.fileUrl)));
        } catch (ActivityNotFoundException e) {
            // No app can open this URL.
        }
    }

    @UiThread
    public void getUIDocuments() {
        getDocuments();
    }


    @Background(id = "getDocuments")
    public void getDocuments() {
        showProgressDialog(true);
        try {
            // If an exception is caught, mFiles keeps its previous value, which is null on the
            // first load.
            mFiles = service.getPersonalDocuments(getActivity(),mMember.idMember);
        } catch (IllegalStateException e) {
            // IllegalStateException is only printed and shows no dialog.
            e.printStackTrace();
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        // Reached on every path, since no catch rethrows, so the progress view is always hidden
        // afterwards.
        setListAdapter();
    }

    @UiThread
    public void setListAdapter() {
        showProgressDialog(false);
        if(!isAdded()) return;
        // With no list the view is left as it was, including any earlier adapter.
        if(mFiles==null) return;
        // The list is made visible only once data has arrived.
        listView.setVisibility(View.VISIBLE);
        mListAdapter = new ClubListAdapter(getActivity(), mFiles,colorClub, R.layout.item_personal_document_cell);
        listView.setAdapter(mListAdapter);
        mListAdapter.notifyDataSetChanged();
    }


    public ClubPersonalDocumentsFragment() {
        // Required empty public constructor
    }

    /**
     * Declared as the base type but builds the generated subclass so the annotations take effect;
     * the argument Bundle is empty.
     */
    public static ClubPersonalDocumentsFragment newInstance() {
        ClubPersonalDocumentsFragment fragment = new ClubPersonalDocumentsFragment_();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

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
        // No background task is cancelled here, so a getDocuments call in flight still completes,
        // and the isAdded check in setListAdapter then skips the list update.
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
