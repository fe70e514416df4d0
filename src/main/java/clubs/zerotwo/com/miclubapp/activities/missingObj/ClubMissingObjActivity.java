/*
 * Shows a list of missing objects fetched from the club service, filtered by category and free
 * text, and opens a detail screen for a tapped item. init reads the intent extras and starts a
 * fetch; getMissinObjs runs in the background and parks its result in loadedObjs, and
 * setListAdapter, on the UI thread, swaps that into missingObjs and rebuilds the adapter. The
 * loading flag and the last category and filter let a fetch that onStop cancels be repeated in
 * onResume. Users whose type matches "Empleado" also get a publish button that opens the edit
 * screen, and results from the edit and detail screens either close this list or reload it.
 */
package clubs.zerotwo.com.miclubapp.activities.missingObj;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubesActivity;
import clubs.zerotwo.com.miclubapp.adapters.ClubListAdapter;
import clubs.zerotwo.com.miclubapp.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.missingobj.MissingObj;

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
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.activity_club_missing_obj)
public class ClubMissingObjActivity extends ClubesActivity  {

    // Activity result constant
    private static final int INTENT_EDIT_OBJ = 77;
    /**
     * Intent extra keys read in init: the category and filter for the first fetch, and the id of
     * an element whose detail should open automatically.
     */
    public static final String PARAM_ID_CATEGORY = "PARAM_ID_CATEGORY";
    public static final String PARAM_ID_ELEMENT = "PARAM_ID_ELEMENT";
    public static final String PARAM_FILTER = "PARAM_FILTER";

    // Instance variables
    @Bean
    ClubServiceClient service;
    @ViewById
    ListView listView;
    @ViewById
    EditViewSFUIDisplayThin filterText;
    @ViewById
    View mServiceProgressView;
    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    Button publish;
    /**
     * Read once in init; every fetch sends its idMember, so it must be set before the first fetch.
     */
    ClubMember member;
    /**
     * The list the adapter is built from, so list positions index straight into it.
     */
    List<MissingObj> missingObjs;
    /**
     * Request code for the detail screen, kept distinct from INTENT_EDIT_OBJ so onActivityResult
     * can tell the two apart.
     */
    private int INTENT_DETAIL_OBJ = 78;
    ClubListAdapter mAdapter;
    /**
     * True while an element id from the intent is still waiting to be opened; cleared once a
     * matching item is found.
     */
    boolean showDetail = false;
    String idElement;
    /**
     * Handoff from the background fetch to setListAdapter; set to null after the swap so a later
     * failed fetch does not apply stale data again.
     */
    List<MissingObj> loadedObjs;
    String lastCategory;
    String lastFilter;
    /**
     * Written on the background thread and read on the main thread in onStop; it stays true when a
     * fetch is cancelled before setListAdapter runs.
     */
    volatile boolean loading;
    boolean reloadOnResume;

    // Activity methods
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void init(){

        // Hands the bound views to the ClubesActivity fields that the shared progress and dialog
        // helpers use.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;

        setupClubInfo(true, null);

        member = mContext.getMemberInfo(null);
        missingObjs = new ArrayList<>();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // position lines up with missingObjs because the adapter was built from this list.
                MissingObj missingObj =  missingObjs.get(position);

                goToMissingobj(missingObj);
            }
        });
        if (mContext.getUserType().equalsIgnoreCase("Empleado")) {
            publish.setVisibility(View.VISIBLE);
        }else {
            publish.setVisibility(View.GONE);
        }

        String idCategory  = getIntent().getStringExtra(PARAM_ID_CATEGORY);
        String filter  = getIntent().getStringExtra(PARAM_FILTER);
        idElement  = getIntent().getStringExtra(PARAM_ID_ELEMENT);

        // Open the detail of this element once the list is loaded
        if (!TextUtils.isEmpty(idElement)) {
            showDetail = true;
        }
        // Runs through the override, so the fetch happens off the UI thread.
        getMissinObjs(idCategory,filter);
    }


    private void goToMissingobj(MissingObj missingObj){

        // Intent to the detail
        Intent editObjIntent = new Intent(this, ClubMissingObjDetailActivity_.class);
        editObjIntent.putExtra("PARAM_OBJ", missingObj);
        // Launch intent for result
        startActivityForResult(editObjIntent, INTENT_DETAIL_OBJ);
    }
    
    @Background(id = "getMissinObjs")
    public void getMissinObjs(final String idCategory,
                               final String filter) {

        // Saved before the call so onResume can repeat this exact fetch if it is cancelled.
        lastCategory = idCategory;
        lastFilter = filter;
        loading = true;
        showProgressDialog(true);

        try {

            // Passes an empty string as the third argument; category and filter go through
            // unchanged.
            List<MissingObj> result = service.getMissingObj(this, idCategory,
                    filter,"",member.idMember);

            // A null or empty result shows a not-found message, hides the progress indicator and
            // keeps the old list on screen.
            if (result == null ||
                    result.size() == 0) {

                // A null or empty result counts as not found, and the old list stays on screen.
                showDialogResponse(getString(R.string.server_not_found));
                setListAdapter();
                return;
            }
            // Stored rather than applied here because views may only be touched in setListAdapter
            // on the UI thread.
            loadedObjs = result;
        } catch (IOException
                | ClubServiceClient.TimeOutException e) {

            // On a network or timeout error loadedObjs keeps its old value, so the redraw below
            // shows the previous list.
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {

            showDialogResponse((e.getMessage()));
        }
        setListAdapter();
    }
    
    @UiThread
    public void setListAdapter() {
        
        showProgressDialog(false);
        loading = false;

        // Replaces the list only when a fetch delivered data, then clears the handoff.
        if (loadedObjs != null) {
            missingObjs = loadedObjs;
            loadedObjs = null;
        }

        if (missingObjs == null) {
            return;
        }

        // Opens the detail once. If the id is not in this list, showDetail stays true and the next
        // load tries again.
        if (showDetail) {
            MissingObj missingObj = findMissing(idElement);
            if (missingObj != null) {
                showDetail = false;
                goToMissingobj(missingObj);
            }
        }
        
        // A new adapter is built on every call, even when the list did not change.
        mAdapter = new ClubListAdapter(this,
                missingObjs, colorClub, R.layout.item_missing_list);

        listView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    private MissingObj findMissing(String idNew) {

        if (missingObjs == null) {
            return null;
        }

        for (MissingObj missingObj :  missingObjs) {
            // Compares ids with equals and returns the first match.
            if (missingObj.id.equals(idNew)) {
                return missingObj;
            }
        }
        return null;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The task id matches the one getMissinObjs runs under, and true interrupts a task that is
        // already running.
        BackgroundExecutor.cancelAll("getMissinObjs", true);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Records whether a fetch was in flight before cancelling it, since the cancelled task
        // never reaches setListAdapter to reset loading.
        reloadOnResume = loading;
        BackgroundExecutor.cancelAll("getMissinObjs", true);
    }
    

    @Override
    public void onResume() {
        super.onResume();
        if (reloadOnResume) {
            reloadOnResume = false;
            getMissinObjs(lastCategory, lastFilter);
        }
    }


    @Click
    public void filterButton(){

        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)
                    getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        // A text search always sends an empty category, dropping any category from the intent.
        getMissinObjs("", filterText.getText().toString());
    }

    @Click
    public void publish(){
        Intent editObjIntent = new Intent(this, ClubMissingObjEditActivity_.class);
        // Launch intent for result
        startActivityForResult(editObjIntent, INTENT_EDIT_OBJ);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled. A finished edit closes the list; a detail result closes it
        // when "ClOSE_INTENT" is true, otherwise it reloads with no category or filter.
        if (resultCode == RESULT_OK) {

            if (requestCode == INTENT_EDIT_OBJ) {
                finish();
            }
            if (requestCode == INTENT_DETAIL_OBJ) {
                boolean close = data.getBooleanExtra("ClOSE_INTENT",false);
                if (close) {
                    finish();
                }else {
                    getMissinObjs("","");
                }
            }
        }
    }
}
