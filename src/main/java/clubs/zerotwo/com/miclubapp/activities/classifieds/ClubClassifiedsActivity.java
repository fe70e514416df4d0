/*
 * Shows a list of classifieds fetched for a category or search text and opens a detail screen for
 * the item tapped. init reads the category, filter and optional element id from the intent and
 * starts a load; getClassifieds calls the service on a background thread and stores the result in
 * loadedClassifieds, and setListAdapter on the UI thread copies it into classifieds, adds
 * configured label prefixes and rebuilds the adapter. When an element id was passed, the first
 * load that contains it opens that item directly. A load still pending when the activity stops is
 * cancelled and started again on resume with the same arguments.
 */
package clubs.zerotwo.com.miclubapp.activities.classifieds;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubesActivity;
import clubs.zerotwo.com.miclubapp.adapters.ClubListAdapter;
import clubs.zerotwo.com.miclubapp.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.classifieds.Classified;
import clubs.zerotwo.com.miclubapp.wrappers.classifieds.ClassifiedConfig;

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

/**
 * Activity to show classifieds.
 */
@EActivity(R.layout.activity_club_classifieds)
public class ClubClassifiedsActivity extends ClubesActivity {

    /**
     * Intent extra keys read in init; PARAM_ID_ELEMENT names a classified to open as soon as it
     * appears in a loaded list.
     */
    public final static String  PARAM_ID_CATEGORY = "PARAM_ID_CATEGORY";
    public final static String  PARAM_FILTER = "PARAM_FILTER";
    public final static String  PARAM_ID_ELEMENT = "PARAM_ID_ELEMENT";

    @ViewById
    RelativeLayout      parentLayout;

    @ViewById
    EditViewSFUIDisplayThin filterText;

    @ViewById
    View                mServiceProgressView;

    @ViewById
    ListView            listView;

    @Bean
    ClubServiceClient service;

    /**
     * classifieds is the list the adapter and the click handler use; loadedClassifieds is the
     * hand-off written by the background load and copied over in setListAdapter.
     */
    List<Classified>    classifieds;
    List<Classified>    loadedClassifieds;
    ClubListAdapter mAdapter;
    ClassifiedConfig    config;

    /**
     * showDetail stays true until a loaded list holds a classified whose id equals idElement, then
     * is cleared so later reloads do not reopen it.
     */
    String  idElement;
    boolean showDetail = false;

    /**
     * Arguments of the latest load, kept so onResume can repeat it; loadPending is true from
     * loadClassifieds until setListAdapter runs.
     */
    String  loadCategory;
    String  loadText;
    boolean loadPending = false;
    boolean reloadOnResume = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void init() {
        this.parentClubLayout = parentLayout;
        this.mProgressView = mServiceProgressView;
        setupClubInfo(true, null);

        classifieds = new ArrayList<>();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes classifieds, the same list handed to the current adapter, so
                // the tapped row and the object match.
                Classified classified = classifieds.get(position);

                goToClassified(classified);
            }
        });

        String idCategory = getIntent().getStringExtra(PARAM_ID_CATEGORY);
        String filter = getIntent().getStringExtra(PARAM_FILTER);
        this.idElement = getIntent().getStringExtra(PARAM_ID_ELEMENT);

        if (!TextUtils.isEmpty(idElement)) {
            this.showDetail = true;
        }

        config = mContext.getClassifiedConfig();
        loadClassifieds(idCategory, filter);
    }

    private void goToClassified(Classified classified) {
        Intent launchIntent_ = new Intent(ClubClassifiedsActivity.this, ClubClassifiedDetailActivity_.class);

        // Only the id travels to the detail screen, under the key "PARAM_CLASSIFIED".
        launchIntent_.putExtra("PARAM_CLASSIFIED", classified.id);
        startActivity(launchIntent_);
    }

    /**
     * Every load goes through here so the pending flag and the reload arguments are recorded
     * before the background call starts.
     */
    private void loadClassifieds(String idCategory, String text) {
        loadCategory = idCategory;
        loadText = text;
        loadPending = true;
        getClassifieds(idCategory, text);
    }

    /**
     * Runs on a worker thread with id "getClassifieds", which onStop and onDestroy cancel. On an
     * I/O error, timeout or server data error loadedClassifieds is left unchanged, so
     * setListAdapter shows the previous list again, or nothing if no load has succeeded yet.
     */
    @Background(id="getClassifieds")
    public void getClassifieds(String idCategory, String text) {
        showProgressDialog(true);
        try {
            List<Classified> result = service.getClassifieds(this, idCategory, text, "", "");
            // An empty or null result shows a "not found" message and an empty list.
            if(result == null || result.size() == 0) {
                loadedClassifieds = new ArrayList<>();
                showDialogResponse(getString(R.string.server_not_found));
                setListAdapter();
                return;
            }
            loadedClassifieds = result;
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }

        setListAdapter();
    }

    /**
     * Clearing loadPending here means a stop after this point no longer triggers a reload.
     */
    @UiThread
    public void setListAdapter() {
        showProgressDialog(false);
        loadPending = false;
        classifieds = loadedClassifieds;

        // Null only when no load has succeeded yet; the list view then keeps whatever adapter it
        // had.
        if (classifieds == null) {
            return;
        }

        // Example: with labelDetailName "Name" and a classified named "Bike", the label becomes
        // "Name:Bike"; with an empty label it is just "Bike". Value and description follow the
        // same rule.
        if (config != null) {
            for (Classified classified: classifieds) {
                if (!TextUtils.isEmpty(config.labelDetailName)) {
                    classified.setLabelName(config.labelDetailName + ":" + classified.name);
                }
                else {
                    classified.setLabelName(classified.name);
                }

                if (!TextUtils.isEmpty(config.labelDetailValue)) {
                    classified.setLabelValue(config.labelDetailValue + ":" + classified.value);
                }
                else {
                    classified.setLabelValue(classified.value);
                }

                if (!TextUtils.isEmpty(config.labelDetailDescription)) {
                    classified.setLabelDescription(config.labelDetailDescription + ":" + classified.description);
                }
                else {
                    classified.setLabelDescription(classified.description);
                }
            }
        }

        // If the id is not in this list the flag stays set, so a later load, such as one from the
        // filter, can still open it.
        if (this.showDetail) {
            Classified classified = findClassified(this.idElement);

            if (classified != null) {
                this.showDetail = false;
                goToClassified(classified);
            }
        }
        // A fresh adapter is built for each load rather than updating the old one.
        mAdapter = new ClubListAdapter(this, classifieds, colorClub, R.layout.item_clasified_list);
        listView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the first classified with a matching id, or null when none matches or no list is
     * loaded.
     */
    private Classified findClassified(String idElement) {
        if (classifieds == null) {
            return null;
        }

        for (Classified classified: classifieds) {
            if (classified.id.equals(idElement)) {
                return(classified);
            }
        }
        return(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending or running loads are cancelled on both stop and destroy. A load cancelled on
        // stop is started again on resume.
        BackgroundExecutor.cancelAll("getClassifieds", true);
    }

    /**
     * Records whether the cancelled load had finished; only an unfinished one is repeated in
     * onResume.
     */
    @Override
    protected void onStop() {
        super.onStop();
        BackgroundExecutor.cancelAll("getClassifieds", true);
        reloadOnResume = loadPending;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (reloadOnResume) {
            reloadOnResume = false;
            loadClassifieds(loadCategory, loadText);
        }
    }

    /**
     * Hides the keyboard for the focused view, then searches by the typed text with an empty
     * category, so the filter replaces the category given in the intent.
     */
    @Click
    public void filterButton() {
        View view = ClubClassifiedsActivity.this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        loadClassifieds("", filterText.getText().toString());
    }
}
