/*
 * Loads a missing-object configuration and a category list from the club service, then shows the
 * categories as a grid of image cells that open the item list. After the views are bound, init
 * starts a chain. getUICategoryClassifieds runs on the main thread and calls getConfig in the
 * background. getConfig stores config and calls getCategory, which fills mCatObj and calls
 * setGridAdapter back on the main thread. The thread switching comes from the
 * ClubMissingObjFragment_ subclass, because every one of these calls is dispatched to that
 * instance. When built by newInstance with both a section id and an element id, the first
 * setGridAdapter also opens that element once.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.missingObj.ClubMissingObjActivity_;
import clubs.zerotwo.com.miclubapp.activities.missingObj.ClubMissingObjEditActivity_;
import clubs.zerotwo.com.miclubapp.activities.missingObj.ClubMissingUserObjActivity_;
import clubs.zerotwo.com.miclubapp.adapters.ClubGridImageAdapter;
import clubs.zerotwo.com.miclubapp.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.missingobj.MissingObjCategory;
import clubs.zerotwo.com.miclubapp.wrappers.missingobj.MissingObjConfig;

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

@EFragment(R.layout.fragment_club_missing_obj)
public class ClubMissingObjFragment extends  ClubBaseFragment{
    @ViewById
    GridView gridView;
    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    View mServiceProgressView;
    @Bean
    ClubServiceClient service;
    /**
     * Categories from the last successful getCategory call; stays null until one returns a list,
     * and both the click listener and setGridAdapter do nothing with the grid while it is null.
     */
    List<MissingObjCategory> mCatObj;
    ClubGridImageAdapter mAdapter;
    /**
     * Set by getConfig and also handed to mContext; if the request fails it stays null and
     * setGridAdapter keeps the button's existing label.
     */
    MissingObjConfig config;
    ClubMember member;
    @ViewById
    Button publish;
    @ViewById
    Button showMyPublish;
    @ViewById
    ViewGroup parButtons;
    @ViewById
    EditViewSFUIDisplayThin filterText;
    /**
     * Read from the arguments in onCreate; true only when newInstance got a non-empty idSection
     * and idElement, and cleared once setGridAdapter has opened that element.
     */
    private boolean showDetail;
    private String idSection;
    private String idElement;

    @Override
    @AfterViews
    protected void init() {
        super.init();
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo();
        // member must be set before the request chain starts, because both background requests
        // read member.idMember.
        member = mContext.getMemberInfo(null);
        getUICategoryClassifieds();
        // position indexes mCatObj directly, so the adapter has to be built from that same list;
        // taps before the list loads do nothing.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (mCatObj != null) {
                    MissingObjCategory category = (MissingObjCategory) mCatObj.get(position);
                    showMissingObjIntent(category.id, "", "");
                }
            }
        });

        // A user type equal to "Empleado", ignoring case, gets the publish button; every other
        // type only gets the button for its own publications.
        if (mContext.getUserType().equalsIgnoreCase("Empleado")){
            publish.setVisibility(View.VISIBLE);
            showMyPublish.setVisibility(View.GONE);

        } else {
            showMyPublish.setVisibility(View.VISIBLE);
            publish.setVisibility(View.GONE);
        }
    }

    /**
     * Starts nothing on the main thread except the config request; getConfig then chains into
     * getCategory.
     */
    @UiThread
    public void getUICategoryClassifieds() {
        getConfig();

    }
    /**
     * category and filter are passed on as given. The element extra comes from idMissinObj, as
     * given by the caller.
     */
    private void showMissingObjIntent(String category, String filter, String idMissinObj) {
        Intent intent = new Intent(getActivity(), ClubMissingObjActivity_.class);
        intent.putExtra("PARAM_FILTER", filter);
        intent.putExtra("PARAM_ID_CATEGORY", category);
        intent.putExtra("PARAM_ID_ELEMENT", idMissinObj);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The progress view is hidden for every result, before the result code is checked.
        showProgressDialog(false);
        if (resultCode != getActivity().RESULT_OK) return;

    }

    /**
     * Runs as the background task "getConfig". A failed config request still falls through to
     * getCategory, so the grid can load without a config. Connection errors and timeouts show the
     * connection message, server data errors show the server's message, and IllegalStateException
     * is only printed.
     */
    @Background(id = "getConfig")
    public void getConfig() {
        // Returning here when the fragment is detached also ends the chain, so neither getCategory
        // nor setGridAdapter runs.
        if (getActivity() == null) {
            return;
        }
        showProgressDialog(true);
        try {
            config = service.getMissingObjConfiguration(getActivity(), member.idMember);
            mContext.setMissingObjConfig(config);
        } catch (IllegalStateException error) {
            error.printStackTrace();
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }

        getCategory();
    }

    /**
     * Runs as the background task "getCategory". A null list is reported as a server error, and
     * every outcome still reaches setGridAdapter, which hides the progress view.
     */
    @Background(id = "getCategory")
    public void getCategory() {
        if (getActivity() == null) {
            return;
        }
        showProgressDialog(true);
        try {
            mCatObj = service.getCategoriesMissingObj(getActivity(), member.idMember);
            if (mCatObj == null) showDialogResponse(getString(R.string.server_error));
        } catch (IllegalStateException error) {
            error.printStackTrace();
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        setGridAdapter();
    }

    /**
     * Runs on the main thread. It hides the progress view, applies the optional label from config,
     * opens a pending element, and then builds the adapter only when categories exist.
     */
    @UiThread
    public void setGridAdapter() {
        showProgressDialog(false);
        if (config!= null && !TextUtils.isEmpty(config.labelMyRequests)){
            showMyPublish.setText(config.labelMyRequests);
        }
        // The flag is cleared before opening, so a later call does not open the same element
        // again; the element opens with idSection as its category and an empty filter.
        if(showDetail){
            showDetail = false;
            showMissingObjIntent(idSection,"",idElement);
        }

        if (mCatObj != null) {
            if (gridView == null) {
                // view already destroyed, nothing to fill
                return;
            }else{
                // The column width comes from getSizeColumn with factor 0.5, and the same width is
                // passed to the adapter so the cells match the columns.
                int sizeColumn = getSizeColumn(0.5f);
                gridView.setColumnWidth(sizeColumn);
                mAdapter = new ClubGridImageAdapter(getActivity(), mCatObj, colorClub, sizeColumn, R.layout.item_grid_reservation_cell);
                gridView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * With idSection "3" and idElement "7", the bundle holds both ids and showDetail is true. If
     * idElement is empty or missing, neither id is stored and showDetail is false. A null map is
     * treated as empty, and any value under these keys that is not a String makes the cast throw.
     */
    public static ClubMissingObjFragment_ newInstance(HashMap<String,Object> aditionArgs) {
        ClubMissingObjFragment_ myFragment = new ClubMissingObjFragment_();
        if (aditionArgs==null) aditionArgs = new HashMap<>();
        Bundle args = new Bundle();
        String idSection = (String) aditionArgs.get("idSection");
        String idElement = (String) aditionArgs.get("idElement");
        boolean showDetail = false;
        if (!TextUtils.isEmpty(idSection) && !TextUtils.isEmpty(idElement)){
            showDetail = true;
            args.putString("idSection", idSection);
            args.putString("idElement", idElement);
        }
        args.putBoolean("showDetail", showDetail);
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, as when the builder adds none, showDetail keeps its default of false.
        if (getArguments() != null) {
            showDetail = getArguments().getBoolean("showDetail");
            if (showDetail){
                idSection = getArguments().getString("idSection");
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
    }

    /**
     * Hides the soft keyboard if a view has focus, then opens the list with the typed text as the
     * filter and empty category and element ids.
     */
    @Click
    public void filterButton() {
        // hide soft keyboard
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)
                    getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        showMissingObjIntent("", filterText.getText().toString(), "");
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

    @Click
    public void publish() {
        Intent intent = new Intent(getActivity(), ClubMissingObjEditActivity_.class);
        startActivity(intent);
    }

    @Click
    public void showMyPublish() {
        Intent intent = new Intent(getActivity(), ClubMissingUserObjActivity_.class);
        startActivity(intent);
    }

}
