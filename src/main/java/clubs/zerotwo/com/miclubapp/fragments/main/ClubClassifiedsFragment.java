/*
 * Shows the club's classified-ad categories as an image grid and opens the listing, search,
 * own-ads and create screens. After the views are bound, init calls getUICategoryClassifieds,
 * which starts a chain: getClasifiedConfig loads and stores the publishing configuration and then
 * calls getCategoryClassifieds, which loads the categories and hands off to setGridAdapter on the
 * UI thread. The fields config and mCatClassifieds are written by the background steps and read
 * later by setGridAdapter, the grid click listener and createClassified. When newInstance gets
 * both a section id and an element id, onCreate copies them into fields, and setGridAdapter opens
 * that element's listing once the loading is done.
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
import android.widget.GridView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.classifieds.ClubClassifiedEditActivity_;
import clubs.zerotwo.com.miclubapp.activities.classifieds.ClubClassifiedsActivity_;
import clubs.zerotwo.com.miclubapp.activities.classifieds.ClubUsersClassifiedsActivity_;
import clubs.zerotwo.com.miclubapp.activities.web.ClubWebActivity_;
import clubs.zerotwo.com.miclubapp.adapters.ClubGridImageAdapter;
import clubs.zerotwo.com.miclubapp.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.classifieds.ClassifiedCategory;
import clubs.zerotwo.com.miclubapp.wrappers.classifieds.ClassifiedConfig;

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

@EFragment(R.layout.fragment_club_classifieds)
public class ClubClassifiedsFragment extends ClubBaseFragment {

    @ViewById
    GridView gridView;
    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    View mServiceProgressView;
    @Bean
    ClubServiceClient service;
    @ViewById
    ViewGroup parButtons;
    @ViewById
    EditViewSFUIDisplayThin filterText;
    /**
     * A new adapter is made on each setGridAdapter call, so it always wraps the latest category
     * list.
     */
    ClubGridImageAdapter mAdapter;


    /**
     * Null until the category request returns a list; the grid click listener and setGridAdapter
     * skip their work while it is null.
     */
    List<ClassifiedCategory> mCatClassifieds;
    /**
     * Stays null if the first configuration request fails; setGridAdapter then leaves the publish
     * buttons as laid out, and createClassified falls back to the in-app editor.
     */
    ClassifiedConfig config;
    ClubMember member;
    /**
     * Set from the arguments in onCreate and cleared at its first use in setGridAdapter, so later
     * reloads of this instance do not open the element again.
     */
    private boolean showDetail;
    private String idSection;
    private String idElement;


    @AfterViews
    protected void init() {
        super.init();
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo();
        // The member must be loaded before the configuration request, because that request sends
        // member.idMember.
        this.member = mContext.getMemberInfo(null);
        getUICategoryClassifieds();

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(mCatClassifieds != null) {
                    // The position indexes straight into mCatClassifieds, which matches the order
                    // of the adapter built from the same list.
                    ClassifiedCategory category = mCatClassifieds.get(position);
                    // An empty filter and an empty element id ask for the whole category.
                    showClassifiedsIntent(category.id, "", "");
                }
            }
        });
    }


    @UiThread
    public void getUICategoryClassifieds() {
        getClasifiedConfig();
    }

    /**
     * Empty strings mark unused extras; callers pass a category, a filter text, or a category
     * together with an element.
     */
    private void showClassifiedsIntent(String idCategory, String filter, String idElement) {
        Intent act = new Intent(getActivity(), ClubClassifiedsActivity_.class);
        act.putExtra("PARAM_FILTER", filter);
        act.putExtra("PARAM_ID_CATEGORY", idCategory);
        act.putExtra("PARAM_ID_ELEMENT", idElement);
        startActivity(act);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from a launched screen hides any progress view still on screen.
        showProgressDialog(false);
    }


    @Background(id = "getClasifiedConfig")
    public void getClasifiedConfig() {
        // Returns when the fragment is detached; this also skips the category load and the grid
        // update that follow.
        if (getActivity() == null) return;

        showProgressDialog(true);

        // Errors show a dialog but do not stop the chain: config keeps its earlier value (null on
        // the first load) and the categories are still fetched.
        try {
            config = service.getClasifiedConfiguration(getActivity(), member.idMember);
            //set config
            mContext.setClassifiedConfig(config);

        } catch (IllegalStateException exception) {
            exception.printStackTrace();
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e1) {
            showDialogResponse(e1.getMessage());
        }

        // Called here so the two requests run one after the other, which means config is already
        // set when setGridAdapter reads it.
        getCategoryClassifieds();
    }

    @Background(id = "getCategoryClassifieds")
    public void getCategoryClassifieds() {
        if (getActivity() == null) return;

        showProgressDialog(true);

        try {

            mCatClassifieds = service.getCategoriesClassified(getActivity());
            // A null list counts as a server error; setGridAdapter still updates the buttons and
            // then returns early.
            if(mCatClassifieds == null){
                showDialogResponse(getString(R.string.server_error));
            }

        } catch (IllegalStateException exception) {
            exception.printStackTrace();
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e1) {
            showDialogResponse(e1.getMessage());
        }

        // Also reached after handled errors, so the progress view is hidden even when the request
        // fails.
        setGridAdapter();
    }

    @UiThread
    public void setGridAdapter() {
        showProgressDialog(false);
        // The create and own-ads buttons show only when the configuration allows publishing.
        if (config != null)
            parButtons.setVisibility(config.isAllowPublish() ? View.VISIBLE : View.GONE);

        // The element listing is opened before the null check on the categories, so it is opened
        // even when the categories failed to load.
        if(showDetail) {
            showDetail = false;
            showClassifiedsIntent(idSection, "", idElement);
        }

        if (mCatClassifieds == null) return;

        // The view may already be destroyed when the result arrives
        if (this.gridView != null) {
            //Resize item category
            int width = getSizeColumn(0.5f);
            this.gridView.setColumnWidth(width);
            mAdapter = new ClubGridImageAdapter(getActivity(), mCatClassifieds, colorClub, width, R.layout.item_grid_reservation_cell);
            this.gridView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Deep-link mode needs both ids to be non-empty. For example, {idSection:"4", idElement:""}
     * stores neither id and sets showDetail to false. The values are cast to String, so the
     * metadata must hold strings under these keys.
     */
    public static ClubClassifiedsFragment_ newInstance(HashMap<String, Object> metadata) {
        ClubClassifiedsFragment_ fragment = new ClubClassifiedsFragment_();
        if(metadata == null) metadata = new HashMap<>();
        Bundle arguments = new Bundle();
        boolean showDetail = false;
        String idSection = (String) metadata.get("idSection");
        String idElement = (String) metadata.get("idElement");
        if (!TextUtils.isEmpty(idSection) && !TextUtils.isEmpty(idElement))  {
            showDetail = true;
            arguments.putString("idSection", idSection);
            arguments.putString("idElement", idElement);
        }

        arguments.putBoolean("showDetail", showDetail);
        fragment.setArguments(arguments);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {
            // getBoolean returns false when the key is missing, for example when the instance was
            // built through FragmentBuilder_ without it.
            showDetail = getArguments().getBoolean("showDetail");

            if(showDetail) {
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

    @Click
    public void filterButton() {
        //hide keyboard
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        // The typed text is passed unchanged; an empty box sends an empty filter and no category.
        showClassifiedsIntent("", filterText.getText().toString(), "");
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
    public void showMyClassifieds() {
        Intent intent = new Intent(getActivity(), ClubUsersClassifiedsActivity_.class);
        startActivity(intent);
    }

    @Click
    public void createClassified() {
        if (this.config != null) {
            // The type is compared ignoring case; a type other than url or app does nothing.
            if (this.config.type.equalsIgnoreCase("url")) {

                Intent intent = new Intent(getActivity(), ClubWebActivity_.class);
                intent.putExtra("PARAM_URL", this.config.url);
                startActivity(intent);

            } else if (this.config.type.equalsIgnoreCase("app")) {

                Intent intent = new Intent(getActivity(), ClubClassifiedEditActivity_.class);
                startActivity(intent);
            }
        } else {
            // Without a configuration, creating an ad defaults to the in-app editor.
            Intent intent = new Intent(getActivity(), ClubClassifiedEditActivity_.class);
            startActivity(intent);
        }
    }
}
