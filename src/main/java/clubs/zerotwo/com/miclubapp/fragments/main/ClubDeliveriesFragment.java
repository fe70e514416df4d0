/*
 * Shows a deliveries catalogue for one module: categories as collapsible headers, the products of
 * the expanded category, a cart count badge and a countdown clock. onCreate registers the module's
 * service actions in the shared DeliveryModuleContext, takes that module's DeliveryManager and
 * starts the load chain. The chain runs getConfig, then getProducts, then setListAdapter; the
 * subclass moves the first two onto a background executor and the last onto the main thread.
 * Header taps change sectionSelected and rebuild the whole list. Results from the order and
 * product screens drive the timer and the badge.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.deliveries.ClubOrderStoryUserActivity_;
import clubs.zerotwo.com.miclubapp.activities.deliveries.ClubOrderUserActivity_;
import clubs.zerotwo.com.miclubapp.activities.deliveries.ClubProductDetailActivity_;
import clubs.zerotwo.com.miclubapp.adapters.deliveries.ClubListOrderAdapter;
import clubs.zerotwo.com.miclubapp.adapters.deliveries.ClubListOrderListener;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListable;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListableType;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.deliveries.DelConfig;
import clubs.zerotwo.com.miclubapp.wrappers.deliveries.DeliveryAction;
import clubs.zerotwo.com.miclubapp.wrappers.deliveries.DeliveryManager;
import clubs.zerotwo.com.miclubapp.wrappers.deliveries.DeliveryModuleContext;
import clubs.zerotwo.com.miclubapp.wrappers.deliveries.Product;
import clubs.zerotwo.com.miclubapp.wrappers.deliveries.ProductCategory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_club_deliveries)
public class ClubDeliveriesFragment extends ClubBaseFragment implements ClubListOrderListener {

    DeliveryModuleContext deliveryContext;
    /**
     * Index of the expanded category in categories; -1 means every category is collapsed.
     */
    int sectionSelected = -1;
    DeliveryManager deliveryManager;
    Handler timerHandler = new Handler();
    Runnable timerRunnable;
    /**
     * Request code for the order screen, matched in onActivityResult.
     */
    public int INTENT_ORDER_USER = 2;
    private static final int INTENT_PRODUCT = 7777;
    @ViewById
    ListView listView;
    @ViewById
    TextView textCountShopping;
    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    View mServiceProgressView;
    @ViewById
    TextView title1;
    @ViewById
    TextView mTurnTimerTextView;
    @ViewById
    View clockContainerLayout;
    @Bean
    ClubServiceClient service;
    ClubMember mMember;
    ClubListOrderAdapter mAdapter;
    List<ProductCategory> categories;
    /**
     * Rows currently shown, in the same order as the adapter, so list positions and onClickCell
     * indexes point into it; null until the first build.
     */
    List<ClubListable> mListablesFilter;
    DelConfig config;
    private String idElement;
    private boolean showDetail;
    int idModule;
    DeliveryAction deliveryAction;

    @AfterViews
    protected void init() {
        // Points the base class's parent layout and progress view at this layout's views.
        super.init();
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        this.setupClubInfo();
        setCountText(0);
        // Fetches the action set again here because onCreate may have run before the context held
        // one for this module.
        if (deliveryContext != null) {
            deliveryAction = deliveryContext.getDeliveryAction(this.idModule);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only header rows toggle; product rows go through onClickCell. For example,
                // tapping header 2 while 2 is expanded sets -1 and collapses it, and tapping
                // header 2 while 0 is expanded switches the expansion to 2.
                if (mListablesFilter != null && mListablesFilter.get(position) != null && ClubListableType.HEADER.equals(mListablesFilter.get(position).getListCellType())) {
                    ProductCategory item = (ProductCategory) mListablesFilter.get(position);
                    int sectionSelectAux = item.positionHeader;
                    if (sectionSelectAux == sectionSelected) {
                        sectionSelected = -1;
                    } else {
                        sectionSelected = sectionSelectAux;
                    }
                    setListAdapter();
                }

            }
        });

    }

    /**
     * Hides the badge at zero and pads single digits to two characters: 5 shows "05", 12 shows
     * "12".
     */
    public void setCountText(int number) {
        textCountShopping.setVisibility(number == 0 ? View.GONE : View.VISIBLE);
        textCountShopping.setText((number < 10 ? "0" : "") + number);
    }

    @UiThread
    public void getUIConfig() {
        getConfig();
    }

    @Background(id = "getConfig")
    public void getConfig() {

        if (mMember == null) return;

        if (deliveryAction == null) return;

        showProgressDialog(true);
        try {
            config = service.getDeliveryConfig(getActivity(), deliveryAction.actionGetConfig, mMember.idMember);
            if (deliveryManager != null) {
                deliveryManager.config = config;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException | ClubServiceClient.TimeOutException | ClubServiceClient.ServerDataException e) {
        }
        showProgressDialog(false);
        getProducts();
    }

    @Background(id = "getProducts")
    public void getProducts() {

        showProgressDialog(true);

        if (deliveryAction == null) return;
        try {
            categories = service.getProducts(getActivity(), deliveryAction.actionGetCategories);

            if (categories == null || categories.size() == 0) {
                showDialogResponse(getString(R.string.server_error));
                return;
            }


        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        setListAdapter();
    }

    @org.androidannotations.annotations.UiThread
    public void setListAdapter() {
        showProgressDialog(false);
        // The top label is hidden when the config has no text for it.
        if (config != null) {
            title1.setVisibility(TextUtils.isEmpty(config.deliveryTopLabel) ? View.GONE : View.VISIBLE);
            title1.setText(config.deliveryTopLabel);
        }
        if (categories == null) return;
        listView.setAdapter(null);
        mAdapter = null;
        mListablesFilter = new ArrayList<ClubListable>();

        ProductCategory categorySelected = null;

        if (sectionSelected != -1)
            categorySelected = categories.get(sectionSelected);

        int positionScrolltTo = 0;

        for (int i = 0; i < categories.size(); i++) {
            ProductCategory productCategory = categories.get(i);
            // Stores each header's index so a tap on its row can report which section it is.
            productCategory.positionHeader = i;
            mListablesFilter.add(productCategory);
            // Matches on id rather than object identity.
            if (categorySelected != null && productCategory.id.equals(categorySelected.id)) {
                for (Product product : productCategory.products) {
                    if (config != null) {
                        // Copies the config's decimal rule onto each product before the product is
                        // shown.
                        product.allowDecimal = config.isAllowDecimal();
                    }
                    mListablesFilter.add(product);
                }
                positionScrolltTo = i;
            }
        }

        mAdapter = new ClubListOrderAdapter(getActivity(), mListablesFilter, colorClub);
        listView.setAdapter(mAdapter);
        mAdapter.setListener(this);
        mAdapter.notifyDataSetChanged();

        listView.smoothScrollToPosition(positionScrolltTo);

        // The detail screen requested through newInstance opens once, after the first build;
        // clearing the flag stops later rebuilds from opening it again.
        if (showDetail) {
            showDetail = false;
            goToDetail(idElement);
        }

    }

    @Click(R.id.shopingEvent)
    public void shopingEvent() {

        if (deliveryManager.getCountPurchase() <= 0) {
            showDialogResponse(getString(R.string.not_order_user));
            return;
        }

        if (categories == null || categories.size() <= 0) return;

        ProductCategory pCategory = categories.get(0);

        Intent intent = new Intent(getActivity(), ClubOrderUserActivity_.class);
        intent.putExtra("SET_DATE", pCategory.setDate);
        intent.putExtra("SET_HOUR", pCategory.setHour);
        intent.putExtra("PARAM_ID_MODULE", idModule);
        startActivityForResult(intent, INTENT_ORDER_USER);
    }

    @Click(R.id.bShowOrders)
    public void bShowOrders() {
        // An empty id opens the order history without preselecting an order.
        goToDetail("");
    }

    private void goToDetail(String id) {
        Intent intent = new Intent(getActivity(), ClubOrderStoryUserActivity_.class);
        intent.putExtra("PARAM_ID_DETAIL", id);
        intent.putExtra("PARAM_ID_MODULE", idModule);
        startActivity(intent);
    }

    /**
     * Builds the fragment's arguments from a parameter map, treating a null map as empty. A
     * non-empty "idElement" sets showDetail so the list opens that order after loading.
     */
    public static ClubDeliveriesFragment_ newInstance(HashMap<String, Object> params) {
        ClubDeliveriesFragment_ fragment = new ClubDeliveriesFragment_();
        String idElement = null;

        if (params == null) {
            params = new HashMap<>();
        }

        Bundle args = new Bundle();
        boolean showDetail = false;
        if (!TextUtils.isEmpty(idElement = (String) params.get("idElement"))) {
            showDetail = true;
            args.putString("idElement", idElement);
        }

        int idModule = (int) params.get("module");

        // A missing module id falls back to the default deliveries module
        if (idModule == 0)
            idModule = 33;

        args.putInt("module", idModule);
        args.putBoolean("showDetail", showDetail);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts at 0 so a fragment without arguments uses module id 0.
        this.idModule = 0;

        if (getArguments() != null) {
            idModule = getArguments().getInt("module");
            showDetail = getArguments().getBoolean("showDetail");
            if (showDetail) {
                this.idElement = getArguments().getString("idElement");
            }
        }

        mMember = mContext.getMemberInfo(null);

        deliveryContext = DeliveryModuleContext.getInstance();

        // Each deliveries module talks to its own set of service actions
        switch (idModule) {
            // Each case registers the eleven action names for its module id; any other id
            // registers nothing and keeps whatever the context already holds.
            case 33:
                deliveryContext.setDeliveryActions(idModule,
                        "getproducto",
                        "getproductocategoria",
                        "eliminarpedido",
                        "getdomiciliosocio",
                        "getconfiguraciondomicilio",
                        "getfechasdomicilio",
                        "gethorasentrega",
                        "getdomiciliodetalle",
                        "setdomicilio",
                        "settipopagodomicilio",
                        "validapagodomicilio"
                );
                break;
            case 98:
                deliveryContext.setDeliveryActions(idModule,
                        "getproducto2",
                        "getproductocategoria2",
                        "eliminarpedido2",
                        "getdomiciliosocio2",
                        "getconfiguraciondomicilio2",
                        "getfechasdomicilio2",
                        "gethorasentrega2",
                        "getdomiciliodetalle2",
                        "setdomicilio2",
                        "settipopagodomicilio2",
                        "validapagodomicilio2"
                );
                break;
        }
        deliveryManager = deliveryContext.getDeliveryManager(this.idModule);
        // initPurchase runs only when the context has a manager for this module.
        if (deliveryManager != null)
            deliveryManager.initPurchase();

        deliveryAction = deliveryContext.getDeliveryAction(this.idModule);

        // Starts the load chain; the views are bound later, in init.
        getUIConfig();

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
        // Refreshes the badge on return only once the list has been built.
        if (mListablesFilter == null) return;
        int count = deliveryManager.getCountPurchase();
        setCountText(count);
    }


    @Override
    public void onClickCell(int idAdap) {
        // Only product rows open the product screen, which returns to onActivityResult with
        // INTENT_PRODUCT.
        if (mListablesFilter == null) return;

        if (mListablesFilter.get(idAdap) instanceof Product) {
            Product productSelected = (Product) mListablesFilter.get(idAdap);
            Intent intent = new Intent(getActivity(), ClubProductDetailActivity_.class);
            intent.putExtra("PARAM_PRODUCT", productSelected);
            intent.putExtra("PARAM_ID_MODULE", idModule);
            startActivityForResult(intent, INTENT_PRODUCT);
        }
    }

    public void stopTimer() {
        // Stops the manager's countdown and hides the clock.
        if (deliveryManager == null) return;
        deliveryManager.stopTimer();
        removeClock();
    }

    protected void painClock() {

        // The clock container is shown even when there is no manager to drive it.
        clockContainerLayout.setVisibility(View.VISIBLE);

        if (deliveryManager == null) return;

        // Each run reads the remaining milliseconds from the manager and reschedules itself every
        // 500 ms. For example, 125000 ms is 125 s, shown as "2:05". At zero or below it shows
        // "0:00" and stops rescheduling.
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                long currentTime = deliveryManager.getCurrentTime();
                if (currentTime > 0) {
                    int totalSeconds = (int) (currentTime / 1000);
                    int minuts = totalSeconds / 60;
                    int seconds = totalSeconds % 60;

                    if (mTurnTimerTextView != null) {
                        mTurnTimerTextView.setText(String.format("%d:%02d", minuts, seconds));
                    }
                    timerHandler.postDelayed(this, 500);
                } else {
                    if (mTurnTimerTextView != null) {
                        mTurnTimerTextView.setText(String.format("%d:%02d", 0, 0));
                    }
                    timerHandler.removeCallbacks(timerRunnable);
                }
            }
        };
        timerHandler.postDelayed(timerRunnable, 0);

    }

    protected void removeClock() {
        // Hides the clock container and drops the reference to the runnable.
        clockContainerLayout.setVisibility(View.GONE);
        if (timerRunnable != null) {
            timerRunnable = null;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        showProgressDialog(false);
        // A cancelled order screen stops the countdown.
        if (resultCode == getActivity().RESULT_CANCELED) {
            if (requestCode == INTENT_ORDER_USER && deliveryManager != null) {
                stopTimer();
            }
        }
        if (resultCode == getActivity().RESULT_OK) {
            // After a completed order, the countdown stops only if no purchases are left.
            if (requestCode == INTENT_ORDER_USER) {
                if (deliveryManager != null) {
                    int current = deliveryManager.getCountPurchase();
                    if (current == 0) {
                        stopTimer();
                    }
                }
            }
            // After a product is added, the screen reports the quantity from PARAM_COUNT, starts
            // the clock and refreshes the badge.
            if (requestCode == INTENT_PRODUCT) {
                int count = data.getIntExtra("PARAM_COUNT", 0);
                showToastMesagge(String.format(getString(R.string.confirm_order), count + ""));
                painClock();
                setCountText(deliveryManager.getCountPurchase());
            }
        }
    }
}
