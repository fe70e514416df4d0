/*
 * Shows the signed-in member's order history for one delivery module and opens an order's detail
 * screen when it is tapped. onCreate reads the module id and an optional order id from the intent,
 * then looks up that module's action and manager in the shared DeliveryModuleContext. getOrders
 * fetches the member's orders off the UI thread and ends by calling setListAdapter, which fills
 * the list on the UI thread. When an order id was passed, that order's detail opens once, after
 * the list has loaded.
 */
package clubs.zerotwo.com.miclubapp.activities.deliveries;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubesActivity;
import clubs.zerotwo.com.miclubapp.adapters.ClubListAdapter;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.deliveries.DeliveryAction;
import clubs.zerotwo.com.miclubapp.wrappers.deliveries.DeliveryManager;
import clubs.zerotwo.com.miclubapp.wrappers.deliveries.DeliveryModuleContext;
import clubs.zerotwo.com.miclubapp.wrappers.deliveries.OrderUser;
import clubs.zerotwo.com.miclubapp.wrappers.deliveries.OrderUserProduct;

import java.io.IOException;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

/**
 * The subclass ClubOrderStoryUserActivity_ sets this layout and supplies the thread switching for
 * getOrders and setListAdapter.
 */
@EActivity(R.layout.activity_club_orders_user)
public class ClubOrderStoryUserActivity extends ClubesActivity {

    @Bean
    ClubServiceClient service;

    ClubMember mMember;
    ClubListAdapter mAdapter;

    int idModule;
    DeliveryModuleContext deliveryContext;
    DeliveryAction deliveryAction;
    DeliveryManager deliveryManager;
    /**
     * Written by getOrders on a background thread and read on the UI thread by setListAdapter, the
     * click listener and findOrderById; it is null until a load returns a list.
     */
    List<OrderUser> userOrders;
    String idElement;
    /**
     * True while the order named by idElement still has to be opened; it is cleared once its
     * detail screen starts, so later reloads don't open it again.
     */
    boolean showDetail;


    /**
     * These keys name both the intent extras and the saved instance state entries.
     */
    public final static String PARAM_ID_DETAIL = "PARAM_ID_DETAIL";
    public final static String PARAM_ID_MODULE = "PARAM_ID_MODULE";

    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    View mServiceProgressView;
    @ViewById
    ListView listView;
    @ViewById
    TextView noReservationText;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMember = mContext.getMemberInfo(null);
        idElement = getIntent().getStringExtra(PARAM_ID_DETAIL);
        // Falls back to module 0 when the extra is missing.
        idModule = getIntent().getIntExtra(PARAM_ID_MODULE,0);
        showDetail = !TextUtils.isEmpty(idElement);
        // A saved false keeps the detail from opening again after the activity is recreated,
        // because setListAdapter clears the flag once it has opened the order.
        if(savedInstanceState != null) {
            showDetail = savedInstanceState.getBoolean("PARAM_SHOW_DETAIL", showDetail);
        }

        deliveryContext = DeliveryModuleContext.getInstance();

        // Without a context the action and manager stay null, so getOrders returns at once and no
        // list is shown.
        if(deliveryContext != null){
            deliveryAction = deliveryContext.getDeliveryAction(idModule);
            deliveryManager = deliveryContext.getDeliveryManager(idModule);
        }

        // Orders load here only for a member with an id; onResume starts another load each time
        // the screen comes back.
        if(mMember != null && !TextUtils.isEmpty(mMember.idMember)) {
            getOrders();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(PARAM_ID_DETAIL,idElement);
        outState.putInt(PARAM_ID_MODULE,idModule);
        outState.putBoolean("PARAM_SHOW_DETAIL", showDetail);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restored values override the intent extras read in onCreate; showDetail is restored
        // from the saved state in onCreate.
        idElement = savedInstanceState.getString(PARAM_ID_DETAIL);
        idModule = savedInstanceState.getInt(PARAM_ID_MODULE);
    }

    @AfterViews
    void init() {
        // Hands the bound views to the inherited fields before setupClubInfo runs.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        setupClubInfo(true,null);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes userOrders directly, the same list the adapter was built
                // from.
                if(userOrders != null && userOrders.get(position) != null) {
                    OrderUser item = userOrders.get(position);
                    goToDetail(item);
                }
            }
        });
    }

    /**
     * Linear search that returns the first order whose id equals the given one, or null when
     * nothing is loaded or no order matches.
     */
    private OrderUser findOrderById(String id) {
        if(userOrders == null) return null;
        for(OrderUser o : userOrders){
            if(o.id.equals(id)) return o;
        }
        return null;

    }

    private void goToDetail(OrderUser item) {
        Intent intent = new Intent(this, ClubDetailOrderActivity_.class);
        // The whole order goes as an extra, together with the module id.
        intent.putExtra("PARAM_ORDER_USER",item);
        intent.putExtra(ClubOrderStoryUserActivity.PARAM_ID_MODULE,idModule);
        startActivity(intent);
    }

    @Background(id="getOrders")
    public void getOrders(){
        // If either is missing, the method returns before showing the progress indicator or
        // touching the list.
        if(deliveryAction == null || mMember == null) return;

        showProgressDialog(true);
        try {
            // mMember was checked above, so it is present on this path.
            userOrders = this.service.getUserOrders(this,deliveryAction.actionGetMemberDeliveries, mMember.idMember);
            if(userOrders == null){
                    // A null result is reported to the user as a server error; an empty list
                    // shows the empty-list text instead.
                    showDialogResponse(getString(R.string.server_not_found));
            }
        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }

        // Reached after success and after each caught error, so the progress indicator is hidden
        // in those cases too.
        setListAdapter();

    }

    @UiThread
    public void setListAdapter(){
        showProgressDialog(false);

        // Any missing piece leaves the previous adapter in place.
        if(userOrders == null) return;
        if(deliveryManager == null) return;
        if(deliveryManager.config == null) return;

        // For example, if the config disallows decimals, every order and each of its products gets
        // allowDecimal set to false before the adapter sees them.
        for(OrderUser item : userOrders){
            item.allowDecimal = deliveryManager.config.isAllowDecimal();
            if(item.products != null && item.products.size() > 0){
                for(OrderUserProduct prd : item.products){
                    prd.allowDecimal = deliveryManager.config.isAllowDecimal();
                }
            }

        }

        // Open the order passed in the intent once it has been loaded
        if(showDetail){
            OrderUser item = findOrderById(idElement);
            if(item != null) {
                showDetail = false;
                goToDetail(item);
            }
        }

        // A new adapter is built on each load instead of updating the old one.
        mAdapter = new ClubListAdapter(this, userOrders, colorClub, R.layout.item_story_order_user_cell);
        listView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        noReservationText.setVisibility(userOrders.isEmpty() ? View.VISIBLE : View.GONE);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a running or queued load by its task id; true allows the worker thread to be
        // interrupted.
        BackgroundExecutor.cancelAll("getOrders",true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A stop also cancels the load, and onResume starts a fresh one.
        BackgroundExecutor.cancelAll("getOrders",true);
    }

    @Override
    public void onResume() {
        super.onResume();
        getOrders();
    }

}
