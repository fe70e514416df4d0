/*
 * Displays the documents of one file category received in the intent and opens a chosen document's
 * URL in another app. init reads the category, lets setAdapter choose a grid, a list or an
 * immediate open based on the category's type, and attaches the same tap handling to both the list
 * and the grid. A tap stores the chosen document in a field and calls showFile, which logs an
 * analytics event and fires a view intent. The category is also saved to and restored from the
 * instance state.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.adapters.ClubGridImageAdapter;
import clubs.zerotwo.com.miclubapp.adapters.ClubListAdapter;
import clubs.zerotwo.com.miclubapp.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.documents.ClubFile;
import clubs.zerotwo.com.miclubapp.wrappers.documents.ClubFileDocument;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.activity_club_document_detail)
public class ClubDocumentDetailActivity extends ClubesActivity {

    public static final String PARAM_DOCUMENT = "PARAM_DOCUMENT";

    @ViewById TextViewSFUIDisplayThin textView;
    @ViewById ListView listView;
    @ViewById GridView gridView;
    @ViewById ImageView logoClub;
    @ViewById View mServiceProgressView;
    @ViewById RelativeLayout parentLayout;
    ClubFile mFileType;
    List<ClubFileDocument> documents;
    ClubGridImageAdapter mGridAdapter;
    ClubListAdapter mListAdapter;
    @Bean ClubServiceClient service;

    /**
     * Currently selected document, set by a tap or by the direct-download case and read by
     * showFile.
     */
    ClubFileDocument document;

    @AfterViews void init(){

        this.parentClubLayout = parentLayout;
        this.parentClubLogo = logoClub;
        this.mProgressView = mServiceProgressView;

        setupClubInfo(true,null);

        // A missing extra leaves documents null; setAdapter is not called and taps do nothing.
        mFileType = getIntent().getParcelableExtra(PARAM_DOCUMENT);
        if(mFileType != null){

            documents = mFileType.documents;
            setAdapter();

        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Taps return early when no documents were loaded or the entry at that position is
                // null.
                if(documents == null){
                    return;
                }

                if(documents.get(position) == null){
                    return;
                }

                document = documents.get(position);
                showFile();

            }
        });

        // Same handling as the list so that either layout opens documents in the same way.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if(documents == null){
                    return;
                }

                if(documents.get(position) == null){
                    return;
                }

                document = documents.get(position);

                showFile();

            }
        });
    }

    @UiThread public void setAdapter(){

        // The progress view is hidden first, so it goes away even when one of the checks below
        // returns early.
        showProgressDialog(false);

        if(documents == null){
            return;
        }

        if(mFileType == null){
            return;
        }

        if(TextUtils.isEmpty(mFileType.type)){
            return;
        }

        // Both views are cleared and hidden before the type is matched, so at most one ends up
        // visible; a type that matches none of the three names leaves both hidden.
        listView.setAdapter(null);
        gridView.setAdapter(null);

        listView.setVisibility(View.GONE);
        gridView.setVisibility(View.GONE);

        // Type names are compared ignoring case: Icono gives a grid whose column width comes from
        // getSizeColumn(0.5f), Lista gives a list, and DescargaDirecta shows neither view and
        // opens the first document at once.
        if(mFileType.type.equalsIgnoreCase("Icono")){

            gridView.setVisibility(View.VISIBLE);

            int sizeColumn = getSizeColumn(0.5f);
            gridView.setColumnWidth(sizeColumn);

            mGridAdapter = new ClubGridImageAdapter(this,documents,colorClub,sizeColumn,R.layout.item_grid_reservation_cell);
            gridView.setAdapter(mGridAdapter);
            mGridAdapter.notifyDataSetChanged();

        }else if(mFileType.type.equalsIgnoreCase("Lista")){

            listView.setVisibility(View.VISIBLE);

            mListAdapter = new ClubListAdapter(this,documents,colorClub,R.layout.item_document_cell);
            listView.setAdapter(mListAdapter);
            mListAdapter.notifyDataSetChanged();

        }else if(mFileType.type.equalsIgnoreCase("DescargaDirecta")){

            if(documents == null || documents.size() == 0){
                return;
            }

            // Only the first document is opened; any others in the category are never displayed.
            document = documents.get(0);

            showFile();

        }

    }

    private void showFile(){

        if(document == null){
            return;
        }

        // The method returns when the URL is empty, so only a document with a URL goes on to the
        // view intent.
        if(TextUtils.isEmpty(document.fileUrl)){
            return;
        }

        // Logged only after the URL check, so each event matches an attempted open.
        setAnalyticsViewItem(document.idDocument, document.title,"", "documents","select_content");

        // Hands the URL to any app that accepts ACTION_VIEW for it; nothing opens if no such app
        // exists.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(document.fileUrl));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app can open this URL.
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(PARAM_DOCUMENT,mFileType);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mFileType = savedInstanceState.getParcelable(PARAM_DOCUMENT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels background tasks registered under the id getDocuments and interrupts any that
        // are running; onStop does the same, so such work stops once the screen is hidden.
        BackgroundExecutor.cancelAll("getDocuments", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BackgroundExecutor.cancelAll("getDocuments", true);
    }
}
