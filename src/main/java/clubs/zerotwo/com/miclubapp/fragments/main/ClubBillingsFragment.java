/*
 * Shows the member's billings grouped by category in a sectioned list, optionally limited to an
 * entry and exit date range. getUIBillings runs on the UI thread and starts getBillings in the
 * background; that call stores the response and its categories, then calls showBillings on the UI
 * thread. showBillings flattens categories and their billings into one list for the adapter. Taps
 * on a billing arrive through onClickCell and are resolved against that same list to open the
 * detail screen. An optional billing id passed to newInstance opens that billing's detail once it
 * appears in a loaded response, and the date pickers fill sEntryDate and sExitDate for bSearch.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.billing.ClubBillingDetailActivity_;
import clubs.zerotwo.com.miclubapp.adapters.ClubListSectionListener;
import clubs.zerotwo.com.miclubapp.adapters.ClubListSectionsAdapter;
import clubs.zerotwo.com.miclubapp.dialogs.DateDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.billing.ClubBilling;
import clubs.zerotwo.com.miclubapp.wrappers.billing.ClubBillingCategory;
import clubs.zerotwo.com.miclubapp.wrappers.billing.ClubBillingResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_club_billings)
public class ClubBillingsFragment extends ClubBaseFragment implements ClubListSectionListener {

    @Bean ClubServiceClient service;
    @ViewById RelativeLayout parentLayout;
    @ViewById View mServiceProgressView;
    @ViewById LinearLayout searchView;
    @ViewById
    EditViewSFUIDisplayThin setEntryDate;
    @ViewById
    EditViewSFUIDisplayThin setExitDate;

    @ViewById
    ListView listView;

    /**
     * Replaced on each fetch that returns a response.
     */
    List<ClubBillingCategory> categories;
    ClubListSectionsAdapter mAdapter;
    ClubMember mMember;
    /**
     * Mixed raw list of ClubBillingCategory headers, each followed by its ClubBilling rows, and
     * adapter positions index into it. For example, category A with billings a1 and a2, then
     * category B with none, gives [A, a1, a2, B], so position 1 is a1.
     */
    List mListablesFilter;
    /**
     * Kept so showBillings can decide whether the date search bar is visible.
     */
    ClubBillingResponse responseBilling;

    /**
     * Dates formatted by getStringDateFormat from the pickers. Each stays null until a date is
     * picked.
     */
    String sEntryDate, sExitDate;

    @AfterViews
    @Override
    protected void init() {
        super.init();
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo();
        mMember = mContext.getMemberInfo(null);
        // Loads the unfiltered list only when a member id is known.
        if(mMember != null && !TextUtils.isEmpty(mMember.idMember)){
            getUIBillings("", "");
        }

        // Row taps are handled through the adapter's onClickCell callback instead, so this
        // listener does nothing.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
            }
        });
    }

    /**
     * The whole billing object travels to the detail screen as a single extra.
     */
    private void goToBilling(ClubBilling billing) {
        Intent intent = new Intent(getActivity(), ClubBillingDetailActivity_.class);
        intent.putExtra("BILLING_DETAIL_PARAM", billing);
        startActivity(intent);
    }

    @UiThread
    public void getUIBillings(String entryDate, String exitDate){
        getBillings(entryDate, exitDate);
    }

    /**
     * Runs off the main thread under the task id "getBillings". A null response shows the
     * no-results message, and null categories show a server error. Only a complete response
     * reaches showBillings, which is where this progress indicator is hidden.
     */
    @Background(id = "getBillings")
    public void getBillings(String entryDate, String exitDate){
        showProgressDialog(true);
        try {
            responseBilling = service.getUserBillings(getActivity(), mMember.idMember, entryDate, exitDate);
            if(responseBilling == null){
                showDialogResponse(getString(R.string.not_results));
            }
            else{
                categories = responseBilling.categories;
                if(categories == null){
                    showDialogResponse(getString(R.string.server_error));
                }
                else {
                    showBillings();
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
    }

    @UiThread
    public void showBillings(){
        showProgressDialog(false);

        if(responseBilling == null){
            return;
        }
        // Search bar visibility comes from the response and is set even when it carries no
        // categories.
        searchView.setVisibility(responseBilling.showSearchView() ? View.VISIBLE : View.GONE);
        if(categories == null){
            return;
        }

        // The flag is cleared only when the billing is found, so a later reload such as onResume
        // tries the same id again.
        if(showDetail){
            ClubBilling result = findBillingById(idElement);
            if(result != null){
                showDetail = false;
                goToBilling(result);
            }
        }
        // Flattens categories into headers followed by their rows. A category with null billings
        // contributes only its header.
        mListablesFilter = new ArrayList<>();
        for(ClubBillingCategory c : categories){
            mListablesFilter.add(c);
            if(c.billings != null){
                for(ClubBilling f : c.billings){
                    mListablesFilter.add(f);
                }
            }
        }
        mAdapter = new ClubListSectionsAdapter(getActivity(), mListablesFilter, colorClub, R.layout.item_access_section_header_cell, R.layout.item_billing_cell,
                getResources().getColor(R.color.gray_member),
                getResources().getColor(R.color.white),
                getResources().getColor(R.color.gray_member_text),
                getString(R.string.reservation_available),
                getString(R.string.reservation_reserved));
        listView.setAdapter(mAdapter);
        // Row taps from the adapter come back to this fragment's ClubListSectionListener methods.
        mAdapter.setListener(this);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Linear search across all categories that returns the first billing whose id equals
     * idBilling. Null categories and null billing lists are skipped, and null is returned when
     * nothing matches.
     */
    private ClubBilling findBillingById(String idBilling) {
        if(categories == null){
            return null;
        }
        for(ClubBillingCategory category : categories){
            if(category == null || category.billings == null){
                continue;
            }
            for(ClubBilling billing : category.billings){
                if(billing.id.equals(idBilling)){
                    return billing;
                }
            }
        }
        return null;
    }

    /**
     * Stores and shows the chosen entry date. Nothing is fetched until bSearch.
     */
    @Click public void setEntryDate(){
        showTimePickerDialog(new DateDialogFragmentListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                sEntryDate = getStringDateFormat(year, month, day);
                setEntryDate.setText(sEntryDate);
            }
        });
    }

    @Click public void setExitDate(){
        showTimePickerDialog(new DateDialogFragmentListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                sExitDate = getStringDateFormat(year, month, day);
                setExitDate.setText(sExitDate);
            }
        });
    }

    @Click
    public void bSearch() {
        // At least one date is required, and one-sided ranges are allowed. A date never picked is
        // passed as null.
        if(TextUtils.isEmpty(sEntryDate) && TextUtils.isEmpty(sExitDate)){
            showToastMesagge(getString(R.string.fragment_billing_filter_error));
            return;
        }
        if(mMember != null && !TextUtils.isEmpty(mMember.idMember)){
            getUIBillings(sEntryDate, sExitDate);
        }
    }

    private String idElement;
    private boolean showDetail;

    /**
     * A single non-empty idElement enables the direct open. Null params count as empty, and the
     * value must be a String or the cast throws.
     */
    public static ClubBillingsFragment_ newInstance(HashMap<String, Object> params){
        ClubBillingsFragment_ fragment = new ClubBillingsFragment_();
        if(params == null){
            params = new HashMap<>();
        }
        Bundle args = new Bundle();
        boolean showDetail = false;
        String idElement = (String) params.get("idElement");
        if(!TextUtils.isEmpty(idElement)){
            showDetail = true;
            args.putString("idElement", idElement);
        }
        args.putBoolean("showDetail", showDetail);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the arguments without a null check, relying on newInstance always setting them.
        showDetail = getArguments().getBoolean("showDetail");
        if(showDetail){
            idElement = getArguments().getString("idElement");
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
        // Each resume reloads the unfiltered list, replacing results from an earlier date search.
        if(mMember != null && !TextUtils.isEmpty(mMember.idMember)){
            getUIBillings("", "");
        }
    }

    @Override
    public void onClickCell(int position) {
        // Header positions are ignored; only billing rows open the detail screen.
        if(mListablesFilter != null && mListablesFilter.get(position) instanceof ClubBilling){
            goToBilling((ClubBilling) mListablesFilter.get(position));
        }
    }

    /**
     * Section headers, the second button and header images have no action here.
     */
    @Override
    public void onClickCellParent(int position) {

    }

    @Override
    public void onClickCellButton2(int position) {

    }

    @Override
    public void onClickCellImageParent(int position) {

    }
}
