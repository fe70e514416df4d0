/*
 * Final checkout screen for a delivery order. It reads the delivery time and module id from the
 * launching intent, takes that module's action and manager from the shared DeliveryModuleContext,
 * and loads the current purchase from the manager. Phone, address and payment-type panels are
 * shown or hidden by the manager's config, and a countdown clock follows the manager's timer.
 * Confirming checks the fields and sends the order on a background thread. The server reply then
 * either hands off to the payment flow in the main navigation screen or resets the purchase and
 * closes with RESULT_OK. init must run before the pay-type or confirm clicks, since both read
 * deliveryManager.
 */
package clubs.zerotwo.com.miclubapp.activities.deliveries;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.miclubapp.activities.ClubesActivity;
import clubs.zerotwo.com.miclubapp.adapters.ClubListSectionListener;
import clubs.zerotwo.com.miclubapp.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.utils.Utils;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.ClubServerResponse;
import clubs.zerotwo.com.miclubapp.wrappers.deliveries.DeliveryAction;
import clubs.zerotwo.com.miclubapp.wrappers.deliveries.DeliveryManager;
import clubs.zerotwo.com.miclubapp.wrappers.deliveries.DeliveryModuleContext;
import clubs.zerotwo.com.miclubapp.wrappers.deliveries.ProductOrder;
import clubs.zerotwo.com.miclubapp.wrappers.pay.PayManager;
import clubs.zerotwo.com.miclubapp.wrappers.pay.PayPostParams;
import clubs.zerotwo.com.miclubapp.wrappers.pay.PayResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * Implements ClubListSectionListener so that tapping a product row removes that product from the
 * purchase; only onClickCell acts, and the other callbacks do nothing.
 */
@EActivity(R.layout.activity_final_order_user)
public class ClubFinalOrderUserActivity extends ClubesActivity implements ClubListSectionListener
{

    /**
     * bConfirm copies these into sCellphone, sAddress and sComment before checking them;
     * showProducts pre-fills phone and address from the config.
     */
    @ViewById
    EditViewSFUIDisplayThin phone, address, commments;

    /**
     * Wrappers around the phone and address inputs, shown only when the matching config flag is
     * exactly "S".
     */
    @ViewById
    LinearLayout pPhone, pAddress;

    @ViewById
    Button bPayType;

    @ViewById
    TextView tPaySelected;

    /**
     * Visible only when the config reports available pay types.
     */
    @ViewById
    ViewGroup payTypeParent;

    /**
     * init hands parentLayout and mServiceProgressView to the base class fields parentClubLayout
     * and mProgressView.
     */
    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    View mServiceProgressView;

    @ViewById
    TextView mTurnTimerTextView;
    @ViewById
    View clockContainerLayout;

    /**
     * Copy of the manager's current purchase, read again after each removal in onClickCell; its
     * toString() is sent as the order detail.
     */
    List<ProductOrder> orderUser;

    DeliveryModuleContext deliveryContext;

    @Bean
    ClubServiceClient service;

    ClubMember mMember;

    DeliveryAction deliveryAction;
    DeliveryManager deliveryManager;

    /**
     * sPayType stays null until a choice comes back through onActivityResult, and that is how
     * bConfirm tells that no pay type was picked.
     */
    String sComment, sCellphone, sAddress, sDateHour, sPayType;

    public static final String PARAM_DATE = "PARAM_DATE";
    public static final String PARAM_ID_MODULE = "PARAM_ID_MODULE";
    /**
     * Created with the activity, so its ticks run on the main thread that builds the activity.
     */
    Handler timerHandler = new Handler();
    Runnable timerRunnable;
    /**
     * Request code that ties the pay-type list result back to onActivityResult.
     */
    private final int REQUEST_PAY_TYPE = 7777;


    /**
     * Falls back to 0 when the intent has no module id.
     */
    int idModule;

    @AfterViews
    public void init()
    {
        this.parentClubLayout = parentLayout;
        this.mProgressView = mServiceProgressView;
        mMember = mContext.getMemberInfo(null);
        sDateHour = getIntent().getStringExtra(PARAM_DATE);
        idModule = getIntent().getIntExtra(PARAM_ID_MODULE, 0);
        // A missing or empty delivery time ends the screen.
        if (TextUtils.isEmpty(sDateHour))
        {
            finish();
        }
        deliveryContext = DeliveryModuleContext.getInstance();
        if (deliveryContext != null)
        {
            deliveryAction = deliveryContext.getDeliveryAction(idModule);
            deliveryManager = deliveryContext.getDeliveryManager(idModule);
        }

        // The purchase always comes from the module's manager, not from the intent.
        orderUser = deliveryManager.getCurrentPurchase();
        setupClubInfo(true, null);
        showProducts();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Keeps the module id and delivery time when the activity is recreated.
        outState.putInt(PARAM_ID_MODULE, idModule);
        outState.putString(PARAM_DATE, sDateHour);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        idModule = savedInstanceState.getInt(PARAM_ID_MODULE);
        sDateHour = savedInstanceState.getString(PARAM_DATE);
    }

    @UiThread
    public void showProducts()
    {

        showProgressDialog(false);
        if (orderUser == null)
        {
            return;
        }

        // The panel flags are compared with equals, so only an uppercase "S" shows a panel.
        payTypeParent.setVisibility(deliveryManager.config.isAvalaiblePayTypes() ? View.VISIBLE : View.GONE);
        pAddress.setVisibility(deliveryManager.config.isAddress.equals("S") ? View.VISIBLE : View.GONE);
        pPhone.setVisibility(deliveryManager.config.isCellPhone.equals("S") ? View.VISIBLE : View.GONE);
        address.setText(deliveryManager.config.address);
        phone.setText(deliveryManager.config.cellPhone);
        // The clock is drawn only while the purchase holds at least one item; an empty purchase
        // hides it.
        if (orderUser.size() > 0)
        {
            painClock();
        }
        else
        {
            removeClock();
        }

    }

    @Click(R.id.bPayType)
    public void bPayType()
    {
        setPayType();
    }

    @Click(R.id.bConfirm)
    public void bConfirm()
    {
        // A null or empty purchase stops here with a message, before any field is read.
        if (orderUser == null || orderUser.size() <= 0)
        {
            showDialogResponse(getString(R.string.not_order_user));
            return;
        }
        sComment = commments.getText().toString();
        sAddress = address.getText().toString();
        sCellphone = phone.getText().toString();
        // Checks run in order: phone, then address, then pay type. The first one that fails marks
        // its field or shows a dialog and stops.
        if (deliveryManager.config.isCellPhone.equalsIgnoreCase("S") && TextUtils.isEmpty(sCellphone))
        {
            phone.setError(getString(R.string.invalid_field));
            return;
        }

        if (deliveryManager.config.isAddress.equalsIgnoreCase("S") && TextUtils.isEmpty(sAddress))
        {
            address.setError(getString(R.string.invalid_field));
            return;
        }

        if (deliveryManager.config.isAvalaiblePayTypes() && TextUtils.isEmpty(sPayType))
        {
            showMessageOneButton(getString(R.string.must_select_pay_type), R.string.dialog_ok, null);
            return;
        }


        // Reached only when every required field is filled; the subclass runs it off the UI
        // thread.
        setOrder();
    }

    /**
     * Lists the config's pay-type names in config order and opens a picker for REQUEST_PAY_TYPE.
     * Nothing happens when payTypes is null.
     */
    public void setPayType()
    {
        if (deliveryManager.config.payTypes != null)
        {
            String los[] = new String[deliveryManager.config.payTypes.size()];
            for (int i = 0; i < deliveryManager.config.payTypes.size(); i++)
            {
                los[i] = deliveryManager.config.payTypes.get(i).payType;
            }
            showIntentList(this, los, null, REQUEST_PAY_TYPE, this.getString(R.string.select_pay_method));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK)
        {
            if (requestCode == REQUEST_PAY_TYPE)
            {
                // The picker returns the chosen name under "VALUES_PARAM"; a choice X shows the
                // pay_form_type label, then ":", then X.
                sPayType = data.getStringExtra("VALUES_PARAM");
                tPaySelected.setText(this.getString(R.string.pay_form_type) + ":" + sPayType);

            }
        }
    }


    @Click(R.id.bCancel)
    public void bCancel()
    {
        // Goes through onBackPressed so that cancelling also returns RESULT_CANCELED.
        onBackPressed();
    }

    public void stopTimer()
    {
        if (deliveryManager == null)
        {
            return;
        }
        deliveryManager.stopTimer();
    }

    /**
     * The "setOrder" id lets onStop and onDestroy cancel this task.
     */
    @Background(id = "setOrder")
    public void setOrder()
    {
        if (deliveryAction == null)
        {
            return;
        }
        // Asks for the phone again only when the config has a default phone and the flag is "S".
        if (deliveryManager != null && deliveryManager.config != null
                && !TextUtils.isEmpty(deliveryManager.config.cellPhone) && deliveryManager.config.isCellPhone.equals("S") && TextUtils.isEmpty(sCellphone))
        {
            showMessageOneButton(getString(R.string.must_select_cellPhone), R.string.accept, null);
            return;
        }

        // Returns silently with no member or no items, before the progress dialog is shown.
        if (mMember == null || orderUser == null || orderUser.size() <= 0)
        {
            return;
        }
        showProgressDialog(true);

        try
        {

            // Form body for the server. Celular and Direccion are sent blank when their flag is
            // not "S", and FormaPago is added only when pay types are available.
            MultiValueMap<String, Object> param = new LinkedMultiValueMap<>();
            param.add("action", deliveryAction.actionSetDelivery);
            param.add("IDSocio", mMember.idMember);
            param.add("HoraEntrega", sDateHour);
            param.add("DetallePedido", orderUser.toString());
            param.add("ComentariosSocio", sComment);
            param.add("ValorDomicilio", "" + deliveryManager.getDeliveryCharge());
            param.add("Celular", deliveryManager.config.isCellPhone.equals("S") ? sCellphone : "");
            param.add("Direccion", deliveryManager.config.isAddress.equals("S") ? sAddress : "");
            if (deliveryManager.config.isAvalaiblePayTypes())
            {
                param.add("FormaPago", sPayType);
            }
            ClubServerResponse response = service.sendPostPayEventAction(this, param);
            // A false status throws ServerDataException, whose message is shown below.
            if (response.status)
            {
                // When payment is allowed, the reply data is cast to PayResponse and the payment
                // flow takes over.
                if (deliveryManager.config.isAllowPay())
                {
                    startPayActivity((PayResponse) response.data);
                }
                else
                {
                    // Without payment, the purchase is reset and the screen closes with RESULT_OK
                    // once the user accepts the server message.
                    deliveryManager.initPurchase();
                    showMessageOneButton(response.message, R.string.dialog_ok, new AlertMessageDialogFragmentListener()
                    {
                        @Override
                        public void doButtonPositive()
                        {
                            Intent data = getIntent();
                            setResult(RESULT_OK, data);
                            finish();
                        }

                        @Override
                        public void doButtonNegative()
                        {

                        }
                    });
                }

            }

        }
        catch (IOException | ClubServiceClient.TimeOutException e)
        {
            // Network and timeout failures both show the same connection-error text.
            showDialogResponse(getString(R.string.conection_error));

        }
        catch (ClubServiceClient.ServerDataException sde)
        {
            showDialogResponse(sde.getMessage());
        }

        // Runs after a success or a caught failure, so the progress dialog is hidden either way.
        showProgressDialog(false);
    }

    /**
     * Builds the payment request and hands it to PayManager, then opens the main navigation screen
     * on its pay page with the stack above it cleared, and closes this screen. A null reply,
     * manager or config returns without leaving.
     */
    private void startPayActivity(PayResponse data)
    {

        if (data == null)
        {
            return;
        }
        if (deliveryManager == null)
        {
            return;
        }
        if (deliveryManager.config == null)
        {
            return;
        }
        // The title is filled with "$" plus the delivery charge and the delivery time.
        String textTitle = String.format(getString(R.string.delivery_final_text), "$" + deliveryManager.getDeliveryCharge(), sDateHour);
        // Data the payment flow posts back: the set-pay-type action, the server's delivery id and
        // this module id.
        MultiValueMap<String, Object> transactionWeb = new LinkedMultiValueMap<>();
        transactionWeb.add("action", deliveryAction.actionSetDeliveryPayType);
        transactionWeb.add("IDDomicilio", data.id);
        transactionWeb.add("IDModulo", idModule);

        // Stays null when the reply has no post params; if a key repeats, the later value replaces
        // the earlier one.
        HashMap param = null;
        if (data.paramPost != null)
        {
            param = new HashMap<>();
            for (PayPostParams existingParam : data.paramPost)
            {
                param.put(existingParam.key, existingParam.value);
            }
        }

        // Stops the purchase timer before this screen is left.
        stopTimer();
        // The total is formatted by Utils.getPriceValue from "$" plus calculateTotal(), keeping
        // decimals only when the config allows them.
        PayManager.getInstance().initPay(deliveryManager.config.payWebTypes, textTitle, Utils.getPriceValue(("$" + this.deliveryManager.calculateTotal()), deliveryManager.config.isAllowDecimal()), transactionWeb, param, ClubMainNavigationActivity.MY_DELIVERIES_LAUNCH_ACTIVITY);
        Intent intent = new Intent(this, ClubMainNavigationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(ClubMainNavigationActivity.PARAM_LAUNCH_ACTIVITY, ClubMainNavigationActivity.PAY_LAUNCH_ACTIVITY);
        this.startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Cancels a queued or running order submission, allowing interruption, so none continues
        // after the activity is gone.
        BackgroundExecutor.cancelAll("setOrder", true);

    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Leaving the screen also aborts an unfinished submission.
        BackgroundExecutor.cancelAll("setOrder", true);

    }

    @Override
    public void onClickCell(int position)
    {
        if (orderUser == null)
        {
            return;
        }
        // Removes the tapped row's product from the manager, then reads the purchase again and
        // redraws; an emptied purchase hides the clock.
        deliveryManager.removeProduct(orderUser.get(position).product);
        orderUser = deliveryManager.getCurrentPurchase();
        showProducts();
    }

    @Override
    public void onClickCellParent(int position)
    {
        //empty
    }

    @Override
    public void onClickCellButton2(int position)
    {
        //empty
    }

    @Override
    public void onClickCellImageParent(int position)
    {
        //empty
    }

    @Override
    public void onBackPressed()
    {
        // Returns the original intent with RESULT_CANCELED so the caller can tell a cancel from a
        // placed order.
        this.setResult(RESULT_CANCELED, getIntent());
        finish();
    }

    /**
     * Shows the clock and ticks every 500 ms from deliveryManager.getCurrentTime(). For example,
     * 125400 ms gives 125 s, which is 2 min 5 s, shown as "2:05". At zero or below it shows "0:00"
     * and stops posting.
     */
    protected void painClock()
    {
        clockContainerLayout.setVisibility(View.VISIBLE);
        if (deliveryManager != null)
        {
            timerRunnable = new Runnable()
            {

                @Override
                public void run()
                {
                    long countMillis = deliveryManager.getCurrentTime();
                    if (countMillis > 0)
                    {
                        int seconds = (int) (countMillis / 1000);
                        int minutes = seconds / 60;
                        seconds = seconds % 60;

                        mTurnTimerTextView.setText(String.format("%d:%02d", minutes, seconds));
                        timerHandler.postDelayed(this, 500);
                    }
                    else
                    {
                        mTurnTimerTextView.setText(String.format("%d:%02d", 0, 0));
                        timerHandler.removeCallbacks(timerRunnable);
                    }
                }
            };

            // The first tick runs at once instead of waiting half a second.
            timerHandler.postDelayed(timerRunnable, 0);
        }
    }

    /**
     * Hides the clock and drops the reference to the tick task.
     */
    protected void removeClock()
    {
        clockContainerLayout.setVisibility(View.GONE);
        if (timerRunnable != null)
        {
            timerRunnable = null;
        }
    }
}
