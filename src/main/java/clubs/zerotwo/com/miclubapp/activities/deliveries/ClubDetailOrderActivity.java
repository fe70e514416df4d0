/*
 * Shows one delivery order and lets the member delete it. init reads the order and module id from
 * the intent, looks up that module's manager and action in the shared DeliveryModuleContext, loads
 * the member and calls showProducts. showProducts fills in the total, the description and the
 * product list. The delete button asks for confirmation and then runs deleteOrder off the main
 * thread; on success, that method sends the user to the deliveries screen of the main navigation.
 * The module id and the order are kept across recreation.
 */
package clubs.zerotwo.com.miclubapp.activities.deliveries;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.miclubapp.activities.ClubesActivity;
import clubs.zerotwo.com.miclubapp.adapters.ClubListAdapter;
import clubs.zerotwo.com.miclubapp.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.utils.Utils;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.ClubServerResponse;
import clubs.zerotwo.com.miclubapp.wrappers.deliveries.DeliveryAction;
import clubs.zerotwo.com.miclubapp.wrappers.deliveries.DeliveryManager;
import clubs.zerotwo.com.miclubapp.wrappers.deliveries.DeliveryModuleContext;
import clubs.zerotwo.com.miclubapp.wrappers.deliveries.OrderUser;

import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity( R.layout.activity_detail_order )
public class ClubDetailOrderActivity extends ClubesActivity{
    public static final String PARAM_ORDER_USER = "PARAM_ORDER_USER";
    public static final String PARAM_ID_MODULE = "PARAM_ID_MODULE";

    @Bean
    ClubServiceClient service;

    @ViewById
    ListView listView;
    @ViewById
    TextView value;
    @ViewById
    TextView desc;
    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    View mServiceProgressView;

    ClubListAdapter mAdapter;

    /**
     * Key into DeliveryModuleContext; it is 0 when the intent has no PARAM_ID_MODULE.
     */
    int idModule;
    DeliveryModuleContext deliveryContext;
    DeliveryManager deliveryManager;
    DeliveryAction deliveryAction;
    OrderUser orderUser;
    ClubMember mMember;


    @AfterViews
    public void init(){
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;
        orderUser = getIntent().getParcelableExtra( PARAM_ORDER_USER );
        idModule = getIntent().getIntExtra( PARAM_ID_MODULE, 0 );
        deliveryContext = DeliveryModuleContext.getInstance();
        // When the singleton is null, action and manager stay null, so showProducts draws nothing
        // and deleteOrder returns at once.
        if ( deliveryContext != null ){
            deliveryAction = deliveryContext.getDeliveryAction( idModule );
            deliveryManager = deliveryContext.getDeliveryManager( idModule );
        }
        // If getMemberInfo returns null, deleteOrder later does nothing.
        mMember = mContext.getMemberInfo(null);
        setupClubInfo(true, null);
        showProducts();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt( PARAM_ID_MODULE,idModule );
        outState.putParcelable( PARAM_ORDER_USER,orderUser );
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after init, so these values replace the intent values; the action and manager
        // looked up in init are left as they were.
        idModule = savedInstanceState.getInt( PARAM_ID_MODULE );
        orderUser = savedInstanceState.getParcelable( PARAM_ORDER_USER );
    }

    @UiThread
    public void showProducts( ) {
        // All three values are needed before anything is written; if any is null, the text views
        // and list keep their layout defaults.
        if ( orderUser == null ) return;
        if ( deliveryManager == null ) return;
        if ( deliveryManager.config == null ) return;

        // The price text is a dollar sign followed by Utils.getPriceValue, with decimals shown
        // only as the module config allows.
        value.setText("$" + Utils.getPriceValue(orderUser.total, deliveryManager.config.isAllowDecimal()));
        desc.setText("Fecha pedido: " + orderUser.deliveryDate + "\n" +
                "Comentarios Usuario: " + orderUser.userComments + "\n" +
                "Comentarios Club:" + orderUser.clubComments + "\n");

        // With no product list the adapter is cleared, so rows from an earlier call do not remain
        // on screen.
        if ( orderUser.products == null ){
            listView.setAdapter( null );
            return;
        }

        // A new adapter is built on each call, using the club colour and the order-detail row
        // layout.
        mAdapter = new ClubListAdapter( this,orderUser.products, colorClub, R.layout.item_order_detail_cell );
        listView.setAdapter( mAdapter );
        mAdapter.notifyDataSetChanged();

    }


    @Click( R.id.delete )
    public void delete(){
        // Confirmation dialog: only the positive button leads to deleteOrder, and the negative one
        // does nothing here.
        showMessageOneButton(
                getString(R.string.delete_order),
                R.string.accept,
                new AlertMessageDialogFragmentListener() {
                    @Override
                    public void doButtonPositive() {
                        deleteOrder();
                    }

                    @Override
                    public void doButtonNegative() {

                    }
                } );
    }

    @Background(id ="deleteOrder" )
    public void deleteOrder(){
        // Both checks come before the progress indicator is shown, so an early return here leaves
        // it untouched.
        if( mMember == null ) return;
        if ( deliveryAction == null ) return;

        showProgressDialog( true );
        try {
            // Progress is turned off in the finally block on success, on a null response, and on
            // any of the errors below.
            ClubServerResponse response = service.deleteDelivery( ClubDetailOrderActivity.this, deliveryAction.actionDeleteDelivery,  mMember.idMember, orderUser.id );
            // A null response ends the method; a response with status false shows its message.
            if ( response == null ){return;}
            // On success, the server's message is shown, and its accept button opens the main
            // navigation on the deliveries screen.
            if ( response.status ){
                showMessageOneButton(
                        response.message,
                        R.string.accept,
                        new AlertMessageDialogFragmentListener() {
                            @Override
                            public void doButtonPositive() {

                                Intent intent = new Intent(ClubDetailOrderActivity.this, ClubMainNavigationActivity.class);
                                // CLEAR_TOP brings an existing ClubMainNavigationActivity in the
                                // task forward and removes the activities above it; finish then
                                // also closes this screen.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra(ClubMainNavigationActivity.PARAM_LAUNCH_ACTIVITY, ClubMainNavigationActivity.MY_DELIVERIES);
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void doButtonNegative() {

                            }
                        } );
            } else {
                showDialogResponse(response.message);
            }
        } catch ( IllegalStateException e ) {
            e.printStackTrace();
        }catch ( IOException | ClubServiceClient.TimeOutException e ){
            showDialogResponse(getString(R.string.conection_error));
        } catch ( ClubServiceClient.ServerDataException e ){
            showDialogResponse(e.getMessage());
        } finally {
            showProgressDialog( false );
        }
    }

}
