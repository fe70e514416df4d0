/*
 * Shows the club's FAQ categories in a list and opens a questions screen for a chosen category or
 * typed search text. After the views are bound, init hands the layout and progress view to the
 * base fragment, applies header and hint labels, sets the item click handler, reads the member and
 * starts getCategories. getCategories runs in the background, asks the service for categories,
 * shows an error dialog on failure and then calls setListAdapter on the main thread, which binds a
 * new adapter or clears the list. Both a row tap and the filter button start
 * ClubCategoryQuestionsFaqActivity_ with filter extras.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.faqs.ClubCategoryQuestionsFaqActivity_;
import clubs.zerotwo.com.miclubapp.adapters.ClubListAdapter;
import clubs.zerotwo.com.miclubapp.managers.LabelManager;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.faqs.ClubFaqCategory;

import java.io.IOException;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * The annotated fields and methods are wired up by the ClubFaqsFragment_ subclass, which is what
 * newInstance returns.
 */
@EFragment(R.layout.fragment_club_faqs)
public class ClubFaqsFragment extends ClubBaseFragment {

    @ViewById
    ListView listView;

    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    View mServiceProgressView;

    @ViewById
    TextView textViewHeader;

    @ViewById
    EditText filterText;

    /**
     * Replaced with a new adapter each time setListAdapter runs with a non-null list.
     */
    ClubListAdapter mAdapter;

    ClubMember member;

    @Bean
    ClubServiceClient service;

    /**
     * Written on the background thread by getCategories and read on the main thread by
     * setListAdapter and the row click handler; it is null until a fetch succeeds.
     */
    List<ClubFaqCategory> categories;

    @Override
    @AfterViews
    protected void init() {

        super.init();

        // Copies the layout and progress view into the ClubBaseFragment fields before
        // setupClubInfo runs.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;

        setupClubInfo();

        //Labels from LabelManager

        LabelManager labelManager= LabelManager.getInstance();

        // A null or empty label leaves the layout's own header text, and the same holds for the
        // search hint below.
        String text = labelManager.getStringKey(getActivity(), "PreguntasFrecuentes", "TextoHeader");

        if(!TextUtils.isEmpty(text))
            textViewHeader.setText(text);

        text = labelManager.getStringKey(getActivity(), "PreguntasFrecuentes", "HintBuscador");

        if(!TextUtils.isEmpty(text))
            filterText.setHint(text);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long idd) {

                // Positions line up with categories because the adapter is built from this same
                // list.
                if(categories!=null && categories.get(position)!=null){

                    showQuestionsFilterIntent(categories.get(position), "");
                }
            }
        });

        // If no member is found, getCategories returns at once and the list stays empty.
        member = mContext.getMemberInfo(null);

        getCategories();
    }

    @Background(id = "getCategories")
    public void getCategories(){

        // Skips the fetch when the fragment is detached, since the service call and the dialogs
        // need the activity.
        if(getActivity()==null)
            return;

        if(member==null)
            return;

        showProgressDialog(true);

        try{

            // If this throws, categories keeps its previous value, which is null on the first
            // load.
            categories = service.getCategoriesFaq(getActivity(), member.idMember);

        } catch (IOException e) {
            showMessageOneButton(getString(R.string.conection_error), R.string.dialog_ok, null);
        } catch (ClubServiceClient.TimeOutException e) {
            showMessageOneButton(getString(R.string.conection_error), R.string.dialog_ok, null);
        } catch (ClubServiceClient.ServerDataException e) {
            showMessageOneButton(e.getMessage(), R.string.dialog_ok, null);
        }

        // Reached on success and after each of the three caught exceptions, so the progress view
        // is hidden on those paths.
        setListAdapter();
    }


    @UiThread
    public void setListAdapter(){

        showProgressDialog(false);

        // No data clears any adapter already on the list.
        if(categories ==null) {
            if(listView!=null)
                listView.setAdapter(null);
        }
        else{

            mAdapter = new ClubListAdapter(getActivity(), categories, colorClub, R.layout.item_faq_category_cell);

            if(listView!=null)
                listView.setAdapter(mAdapter);

            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the wired subclass with an empty arguments bundle.
     */
    public static ClubFaqsFragment_ newInstance() {

        ClubFaqsFragment_ fragment = new ClubFaqsFragment_();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The returned Bundle is not used.
        getArguments();
    }

    @Click
    public void filterButton(){

        // Hides the soft keyboard only when some view currently has focus.
        View view = getActivity().getCurrentFocus();

        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        // Passes no category, so the questions screen gets only the typed text.
        showQuestionsFilterIntent(null, filterText.getText().toString());
    }

    private void showQuestionsFilterIntent(ClubFaqCategory filterCategory, String filterString){

        Intent intent = new Intent(getActivity(), ClubCategoryQuestionsFaqActivity_.class);
        // PARAM_FILTER is always set, possibly empty; PARAM_CATEGORY is added only when a category
        // was chosen.
        intent.putExtra("PARAM_FILTER", filterString);

        if(filterCategory!=null)
            intent.putExtra("PARAM_CATEGORY", filterCategory);

        startActivity(intent);
    }
}
