/*
 * Shows one product passed in the intent and lets the user pick a quantity between 1 and 100 with
 * the minus and plus buttons. The add button puts that quantity and an optional comment into the
 * current purchase held by the DeliveryManager for the module id, then finishes with the count as
 * its result. init runs once the views are bound: it reads the intent extras, gets the manager
 * from the DeliveryModuleContext singleton and calls showProducts. A confirmation countdown starts
 * when the first item goes into an empty purchase, and a Handler runnable refreshes the clock text
 * every half second while the manager reports time left.
 */
package clubs.zerotwo.com.miclubapp.activities.deliveries;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubesActivity;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.deliveries.DeliveryManager;
import clubs.zerotwo.com.miclubapp.wrappers.deliveries.DeliveryModuleContext;
import clubs.zerotwo.com.miclubapp.wrappers.deliveries.Product;
import clubs.zerotwo.com.miclubapp.wrappers.deliveries.ProductOrder;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_product_detail_order)
public class ClubProductDetailActivity extends ClubesActivity {

    /**
     * minus and plus keep the count within these bounds; countProduct starts at 0, so the first
     * plus press gives 1.
     */
    static final int MIN_COUNT = 1;
    static final int MAX_COUNT = 100;
    /**
     * Keys shared by the launching intent, the saved instance state and the result intent.
     */
    public static final String PARAM_PRODUCT = "PARAM_PRODUCT";
    public static final String PARAM_ID_MODULE = "PARAM_ID_MODULE";
    public static final String PARAM_COUNT = "PARAM_COUNT";

    @ViewById TextView mTurnTimerTextView;
    @ViewById View clockContainerLayout;
    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    View mServiceProgressView;
    @ViewById Button title1;
    @ViewById TextView title2;
    @ViewById Button title3;
    @ViewById TextView title4;
    @ViewById EditText editText;

    ClubMember mMember;
    DeliveryModuleContext deliveryContext;
    Product product;
    int idModule;
    DeliveryManager deliveryManager;
    List<ProductOrder> orderUser;
    int countProduct;
    /**
     * The Handler is built while the activity is constructed, so the clock runnable runs on that
     * thread's looper.
     */
    Handler timerHandler = new Handler();
    Runnable timerRunnable;


    @AfterViews
    public void init() {
        // Hands the layout and progress view to fields declared in ClubesActivity.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;

        product  = getIntent().getParcelableExtra(PARAM_PRODUCT);
        // Falls back to module id 0 when the extra is absent.
        idModule = getIntent().getIntExtra(PARAM_ID_MODULE, 0);
        mMember  = mContext.getMemberInfo(null);

        deliveryContext = DeliveryModuleContext.getInstance();
        if (deliveryContext != null) {
            deliveryManager = deliveryContext.getDeliveryManager(idModule);
        }

        // Whether orderUser is empty decides, in showProducts, if the clock is shown.
        orderUser = deliveryManager.getCurrentPurchase();
        setupClubInfo(true, null);
        showProducts();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the module id and product so onRestoreInstanceState can put them back when the
        // activity is recreated.
        outState.putInt(PARAM_ID_MODULE, idModule);
        outState.putParcelable(PARAM_PRODUCT, product);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        idModule = savedInstanceState.getInt(PARAM_ID_MODULE);
        product  = savedInstanceState.getParcelable(PARAM_PRODUCT);
    }

    @UiThread
    public void showProducts() {

        showProgressDialog(false);

        // Without a product no text is filled in and the clock visibility is left unchanged.
        if (product == null) {
            return;
        }

        // A non-empty purchase may have a countdown running, so the clock is shown and its
        // runnable started.
        if (orderUser.size() > 0) {
            painClock();
        } else {
            removeClock();
        }

        title1.setText(product.name);
        title2.setText(product.description);
        title3.setText(product.getText3());
        // The comment field appears only for products that allow comments; GONE also frees its
        // space in the layout.
        editText.setVisibility(product.isAllowComments() ? View.VISIBLE : View.GONE);
    }

    private void setCount() {
        // Fills the delivery_count format with the count as a string; for example, a count of 3 is
        // passed as "3".
        String string = String.format(getString(R.string.delivery_count), ""+countProduct);
        title4.setText(string);
    }

    @Click(R.id.minus)
    public void minus() {
        // At 1, 1 - 1 = 0 is below MIN_COUNT, so the press is ignored and the count stays at 1.
        if (countProduct - 1 < MIN_COUNT) {
            return;
        }

        countProduct--;
        setCount();
    }

    @Click(R.id.plus)
    public void plus() {
        // At 100, 100 + 1 = 101 exceeds MAX_COUNT, so the press is ignored.
        if (countProduct + 1 > MAX_COUNT) {
            return;
        }

        countProduct++;
        setCount();
    }


    /**
     * Reads confirmTime from the manager config as a number of minutes; a missing manager or
     * config, empty or non-numeric text, or zero each return without starting a timer.
     */
    public void startTimer() {

        if (deliveryManager == null) {
            return;
        }
        if (deliveryManager.config == null) {
            return;
        }

        if (TextUtils.isEmpty(deliveryManager.config.confirmTime)) {
            return;
        }

        int minutesPres;
        try {
            minutesPres = Integer.parseInt(deliveryManager.config.confirmTime);
        } catch (Exception e) {
            return;
        }

        if (minutesPres == 0) {
            return;
        }

        // Converts minutes to milliseconds: "5" gives 5 * 60000 = 300000.
        deliveryManager.startTimer(this, minutesPres * 60000);
        painClock();
    }

    @Click(R.id.addProduct)
    public void addProduct() {

        // Nothing is added until a quantity has been chosen.
        if (countProduct == 0) {
            return;
        }

        // Only the first product added to an empty purchase starts the countdown; later additions
        // leave the running one alone.
        if (deliveryManager.getCountPurchase() == 0) {
            startTimer();
        }

        String createComment = editText.getText().toString();
        deliveryManager.addProduct(countProduct, product, createComment);

        // Reuses the launching intent, so the caller gets its own extras back plus PARAM_COUNT.
        Intent newIntent = getIntent();
        newIntent.putExtra(PARAM_COUNT, countProduct);
        setResult(RESULT_OK, newIntent);

        finish();
    }


    /**
     * Shows the clock and posts a runnable at once; each run reads the remaining milliseconds from
     * the manager, shows them as m:ss and reposts itself every 500 ms. When the remaining time
     * reaches zero or less, it shows 0:00 and stops.
     */
    protected void painClock() {
        clockContainerLayout.setVisibility(View.VISIBLE);

        if (deliveryManager != null) {
            timerRunnable = new Runnable() {
                public void run() {
                    long currentTime = deliveryManager.getCurrentTime();
                    if (currentTime <= 0) {
                        if (mTurnTimerTextView != null) {
                            String formatTime = String.format("%d:%02d", 0, 0);
                            mTurnTimerTextView.setText(formatTime);
                        }
                        // Drops any pending post of this runnable before returning, so the loop
                        // ends.
                        timerHandler.removeCallbacks(timerRunnable);
                        return;
                    }

                    // For example, 125500 ms gives 125 s, so min 2 and sec 5, shown as "2:05".
                    int timeLeft = (int) (currentTime / 1000);
                    int min = timeLeft / 60;
                    int sec = timeLeft % 60;

                    if (mTurnTimerTextView != null) {
                        String formatTime = String.format("%d:%02d", min, sec);
                        mTurnTimerTextView.setText(formatTime);
                    }
                    timerHandler.postDelayed(this, 500);
                }
            };
            timerHandler.postDelayed(timerRunnable, 0);
        }
    }

    /**
     * Hides the clock and drops the field's reference to the runnable.
     */
    protected void removeClock() {
        clockContainerLayout.setVisibility(View.GONE);
        if (timerRunnable != null) {
            timerRunnable = null;
        }
    }
}
