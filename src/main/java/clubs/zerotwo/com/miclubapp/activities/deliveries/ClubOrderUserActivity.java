/*
 * Shows the user's current delivery order for one module, lets them pick a delivery date and hour,
 * and hands the order on to the final order screen. init reads from the intent which pickers are
 * enabled and the module id, looks up that module's DeliveryAction and DeliveryManager in
 * DeliveryModuleContext, and renders the purchase list with totals and a countdown clock. Date and
 * hour lists load on background threads through the service client and open a list picker. The
 * picked index comes back through onActivityResult. bConfirm builds a single "date hour" string,
 * filling any disabled part from the current date and time, and starts
 * ClubFinalOrderUserActivity_; when that screen returns OK, this one finishes too.
 */
package clubs.zerotwo.com.miclubapp.activities.deliveries;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubesActivity;
import clubs.zerotwo.com.miclubapp.adapters.ClubListAdapter;
import clubs.zerotwo.com.miclubapp.adapters.ClubListSectionListener;
import clubs.zerotwo.com.miclubapp.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.utils.Utils;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.deliveries.DelDate;
import clubs.zerotwo.com.miclubapp.wrappers.deliveries.DelHour;
import clubs.zerotwo.com.miclubapp.wrappers.deliveries.DeliveryAction;
import clubs.zerotwo.com.miclubapp.wrappers.deliveries.DeliveryManager;
import clubs.zerotwo.com.miclubapp.wrappers.deliveries.DeliveryModuleContext;
import clubs.zerotwo.com.miclubapp.wrappers.deliveries.ProductOrder;

import java.io.IOException;
import java.util.Calendar;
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
 * Acts as the adapter's ClubListSectionListener, but only onClickCell does anything: it removes
 * the tapped product from the order.
 */
@EActivity(R.layout.activity_order_user)
public class ClubOrderUserActivity extends ClubesActivity implements ClubListSectionListener {
    ClubListAdapter mAdapter;
    /**
     * The manager's current purchase. It is re-read after each removal so the list and totals are
     * redrawn from the manager's data.
     */
    List<ProductOrder> orderUser;
    ClubMember mMember;

    @ViewById
    ListView listView;
    @ViewById
    TextView value;
    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    View mServiceProgressView;
    @ViewById
    LinearLayout date, hour, deliveryChargeParent;
    @ViewById
    Button setDate, setHour;

    @ViewById
    TextView mTurnTimerTextView;
    @ViewById
    View clockContainerLayout;

    @Bean
    ClubServiceClient service;

    // delivery save config
    DeliveryModuleContext deliveryContext;
    /**
     * Both stay null if DeliveryModuleContext.getInstance() returns null; deliveryAction supplies
     * the action names used for the date and hour requests.
     */
    DeliveryAction deliveryAction;
    DeliveryManager deliveryManager;

    /**
     * The list last fetched by getDates; onActivityResult indexes it with the picker's returned
     * position, so it must still be the list that was shown.
     */
    List<DelDate> dates;
    /**
     * Set to null whenever a new date is picked, so an hour result from an older list is ignored.
     */
    List<DelHour> hours;

    /**
     * Keys both delivery-context lookups; it is 0 when the intent has no PARAM_ID_MODULE extra.
     */
    int idModule;

    @ViewById
    TextView deliveryText, deliveryCharge;

    /**
     * Created on the activity's thread, so timer runnables posted here can update the timer view.
     */
    Handler timerHandler = new Handler();
    Runnable timerRunnable;

    /**
     * Whether a date must be chosen; when false the date row is hidden and today's date is used.
     */
    boolean bDate;

    /**
     * sDate and sHour hold the picked values; sDateHour is the combined value built in bConfirm
     * and sent on as "PARAM_DATE".
     */
    String sDate, sHour, sDateHour;

    public static final String SET_DATE = "SET_DATE", SET_HOUR = "SET_HOUR",
            PARAM_ID_MODULE = "PARAM_ID_MODULE";

    /**
     * Request codes that let onActivityResult tell apart the date picker, the hour picker and the
     * final order screen.
     */
    private int REQUEST_SELECT_DATES = 2, REQUEST_SELECT_HOURS = 4;
    private int REQUEST_COMMENTS = 5;

    @AfterViews
    public void init() {
        // Hands this screen's views to the base-class fields so its progress and layout helpers
        // act on them.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;

        bDate = getIntent().getBooleanExtra(SET_DATE, false);
        bHour = getIntent().getBooleanExtra(SET_HOUR, false);
        idModule = getIntent().getIntExtra(PARAM_ID_MODULE, 0);

        if (!bDate) {
            date.setVisibility(View.GONE);
        }

        if (!bHour) {
            hour.setVisibility(View.GONE);
        }

        mMember = mContext.getMemberInfo(null);

        deliveryContext = DeliveryModuleContext.getInstance();
        // Both lookups use idModule, so the extra must be read before this block.
        if (deliveryContext != null) {
            deliveryAction = deliveryContext.getDeliveryAction(idModule);
            deliveryManager = deliveryContext.getDeliveryManager(idModule);
        }

        orderUser = deliveryManager.getCurrentPurchase();

        setupClubInfo(true, null);
        showProducts();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(PARAM_ID_MODULE, idModule);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The framework calls this after onCreate, so init has already used the intent's module id
        // by the time this value is restored.
        idModule = savedInstanceState.getInt(PARAM_ID_MODULE);
    }

    /**
     * wasSetedDate becomes true once a date has been picked; setHour refuses to load hours until
     * then if dates are enabled. bHour says whether an hour must be chosen.
     */
    boolean wasSetedDate = false, bHour = false;

    /**
     * Runs on the background executor under the id "getDates". A null result shows
     * server_not_found, an IO error or timeout shows conection_error, and a ServerDataException
     * shows its own message; in every case the progress view is hidden afterwards.
     */
    @Background(id = "getDates")
    public void getDates() {

        if (deliveryAction == null) return;

        showProgressDialog(true);
        try {
            dates = service.getDeliveryDates(this, deliveryAction.actionGetDates);

            if (dates == null) {
                showDialogResponse(getString(R.string.server_not_found));
            } else {
                // Posted to the UI thread, because the picker must be opened from there.
                showDates();
            }

        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        showProgressDialog(false);
    }

    @UiThread
    public void showDates() {
        // An empty list opens no picker and shows no message.
        if (dates != null && dates.size() > 0) {
            String[] sDates = new String[dates.size()];
            for (int i = 0; i < dates.size(); i++) {
                sDates[i] = dates.get(i).date;
            }

            // The picker returns the chosen index as a string in "PARAM_ID_FOR_RESULT", and
            // onActivityResult reads it back against dates.
            showIntentList(ClubOrderUserActivity.this, sDates, null, REQUEST_SELECT_DATES);
        }
    }

    /**
     * Same flow and error handling as getDates, for the given date string; a successful result
     * opens the hour picker.
     */
    @Background(id = "getHours")
    public void getHours(String date) {
        if (deliveryAction == null) return;

        showProgressDialog(true);

        try {
            hours = service.getDeliveryHours(this, deliveryAction.actionGetHours, date);

            if (hours == null) {
                showDialogResponse(getString(R.string.server_not_found));
            } else {
                showHours();
            }

        } catch (IOException | ClubServiceClient.TimeOutException e) {
            showDialogResponse(getString(R.string.conection_error));
        } catch (ClubServiceClient.ServerDataException e) {
            showDialogResponse(e.getMessage());
        }
        showProgressDialog(false);
    }

    @UiThread
    public void showHours() {
        if (hours != null && hours.size() > 0) {
            String[] sHours = new String[hours.size()];
            for (int i = 0; i < hours.size(); i++) {
                sHours[i] = hours.get(i).hour;
            }
            showIntentList(ClubOrderUserActivity.this, sHours, null, REQUEST_SELECT_HOURS);
        }
    }

    @Click(R.id.bConfirm)
    public void bConfirm() {

        if (orderUser == null || orderUser.size() <= 0) {
            showDialogResponse(getString(R.string.not_order_user));
            return;
        }

        // There are four cases. For example, if dates are enabled and hours are not, and sDate is
        // the picked date, the result is sDate + " " + the current 24-hour time formatted by
        // getStringHourFormat.
        if (bDate) {
            if (TextUtils.isEmpty(sDate)) {
                showDialogResponse(getString(R.string.not_date_order_user));
                return;
            }

            if (bHour) {
                if (TextUtils.isEmpty(sHour)) {
                    showDialogResponse(getString(R.string.not_hour_order_user));
                    return;
                }

                sDateHour = sDate + " " + sHour;
            } else {
                // Calendar.HOUR_OF_DAY is the 24-hour field (0–23), so 3 PM becomes hour 15.
                Calendar cal = Calendar.getInstance();
                String sHourDefault = getStringHourFormat(cal.get(Calendar.HOUR_OF_DAY),
                        cal.get(Calendar.MINUTE));
                sDateHour = sDate + " " + sHourDefault;
            }

        } else {
            if (bHour) {
                if (TextUtils.isEmpty(sHour)) {
                    showDialogResponse(getString(R.string.not_hour_order_user));
                    return;
                }

                // Calendar.MONTH is zero-based (January is 0), and it is passed to
                // getStringDateFormat as is.
                Calendar cal = Calendar.getInstance();
                String sDateDefault = getStringDateFormat(cal.get(Calendar.YEAR),
                        cal.get(Calendar.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH));

                sDateHour = sDateDefault + " " + sHour;
            } else {

                Calendar cal = Calendar.getInstance();
                String sDateHourDefault = getStringDateHourFormat(cal.get(Calendar.YEAR),
                        cal.get(Calendar.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH),
                        cal.get(Calendar.HOUR_OF_DAY),
                        cal.get(Calendar.MINUTE));

                sDateHour = sDateHourDefault;
            }
        }

        // Stops the flow if the formatting helpers return an empty string.
        if (TextUtils.isEmpty(sDateHour)) {
            showDialogResponse(getString(R.string.not_hour_order_user));
            return;
        }

        Intent intent = new Intent(ClubOrderUserActivity.this, ClubFinalOrderUserActivity_.class);
        intent.putExtra("PARAM_DATE", sDateHour);
        intent.putExtra(PARAM_ID_MODULE, idModule);
        // Its result comes back under REQUEST_COMMENTS; an OK result closes this screen as well.
        startActivityForResult(intent, REQUEST_COMMENTS);
    }

    @Click(R.id.bCancel)
    public void bCancel() {
        showMessageOneButton(getString(R.string.sure_cancel_order), R.string.accept, new AlertMessageDialogFragmentListener() {
            @Override
            public void doButtonPositive() {
                // Confirming resets the manager's purchase and returns RESULT_CANCELED with the
                // launching intent. The negative button leaves the order untouched.
                deliveryManager.initPurchase();
                Intent intent = ClubOrderUserActivity.this.getIntent();
                ClubOrderUserActivity.this.setResult(RESULT_CANCELED, intent);
                ClubOrderUserActivity.this.finish();
            }

            @Override
            public void doButtonNegative() {

            }
        });
    }

    @Click
    public void setDate() {
        getDates();
    }

    @Click
    public void setHour() {
        // With dates enabled, hours are requested for the setDate button's text, which holds sDate
        // after a pick. Without dates, they are requested for today's date.
        if (bDate) {
            if (!wasSetedDate) {
                showDialogResponse(getString(R.string.select_date));
                return;
            }
            getHours(setDate.getText().toString());
        } else {
            Calendar cal = Calendar.getInstance();
            getHours(getStringDateFormat(cal.get(Calendar.YEAR),
                    cal.get(Calendar.MONTH),
                    cal.get(Calendar.DAY_OF_MONTH)));
        }

    }

    @UiThread
    public void showProducts() {

        // Hides any progress view still showing from an earlier request.
        showProgressDialog(false);

        if (orderUser == null) return;
        // The countdown clock is shown only while the order has items.
        if (orderUser.size() > 0) {
            painClock();
        } else {
            removeClock();
        }

        // For example, a total of 20000 with a charge of 3000 shows "$" + the price of 23000 when
        // the delivery charge is enabled, and 20000 when it is not. Without a config, none of the
        // labels change.
        double total = deliveryManager.calculateTotal();
        double delCharge = deliveryManager.getDeliveryCharge();
        if (deliveryManager.config != null) {
            deliveryChargeParent.setVisibility(deliveryManager.config.isAvalaibleDeliveryCharge() ?
                    View.VISIBLE : View.GONE);
            deliveryText.setText(deliveryManager.config.deliveryText);

            deliveryCharge.setText("$" + Utils.getPriceValue(delCharge,
                    deliveryManager.config.isAllowDecimal()));


            if (deliveryManager.config.isAvalaibleDeliveryCharge()) {
                total += delCharge;
            }
            value.setText("$" + Utils.getPriceValue(total,
                    deliveryManager.config.isAllowDecimal()));

        }


        // A new adapter is built on every call, so the list always reflects the current orderUser.
        mAdapter = new ClubListAdapter(ClubOrderUserActivity.this, orderUser, colorClub, R.layout.item_order_user_cell);
        listView.setAdapter(mAdapter);
        mAdapter.setListener(this);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any background task registered under "setOrder" and interrupts it if it is
        // running; onStop does the same.
        BackgroundExecutor.cancelAll("setOrder", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BackgroundExecutor.cancelAll("setOrder", true);
    }

    @Override
    public void onClickCell(int position) {

        if (orderUser == null) return;
        // The adapter position indexes orderUser. Removal goes through the manager by product, and
        // the list is then re-read.
        ProductOrder item = orderUser.get(position);
        deliveryManager.removeProduct(item.product);

        orderUser = deliveryManager.getCurrentPurchase();

        showProducts();
    }

    @Override
    public void onClickCellParent(int position) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        showProgressDialog(false);

        if (resultCode == RESULT_OK) {

            if (requestCode == REQUEST_SELECT_DATES && dates != null) {

                // The position string comes from the picker; sDate takes the date at that index of
                // the list that was shown.
                int iPosition = Integer.parseInt(data.getStringExtra("PARAM_ID_FOR_RESULT"));

                sDate = dates.get(iPosition).date;
                setDate.setText(sDate);
                wasSetedDate = true;

                // A new date invalidates any earlier hour list, its label and the chosen hour.
                hours = null;
                sHour = null;
                setHour.setText("");
            }
            // The hours != null check skips a result whose list was cleared by a later date pick.
            if (requestCode == REQUEST_SELECT_HOURS && hours != null) {

                int iPosition = Integer.parseInt(data.getStringExtra("PARAM_ID_FOR_RESULT"));

                sHour = hours.get(iPosition).hour;
                setHour.setText(sHour);
            }

            if (requestCode == REQUEST_COMMENTS) {
                finish();
            }

        }
    }

    @Override
    public void onClickCellButton2(int position) {
    }

    @Override
    public void onClickCellImageParent(int position) {
    }

    @Override
    public void onBackPressed() {
        // Back returns RESULT_OK and keeps the purchase, while cancelling returns RESULT_CANCELED
        // after resetting it.
        setResult(RESULT_OK, getIntent());
        finish();
    }


    /**
     * Posts a runnable that reads the remaining milliseconds from the manager and reposts itself
     * every 500 ms. For example, 125400 ms gives 125 s, which is 2 minutes and 5 seconds and shows
     * "2:05". At zero or below it shows "0:00" and stops.
     */
    protected void painClock() {

        clockContainerLayout.setVisibility(View.VISIBLE);

        if (deliveryManager != null) {

            timerRunnable = new Runnable() {
                @Override
                public void run() {
                    long millis = deliveryManager.getCurrentTime();

                    if (millis > 0) {
                        int seconds = (int) (millis / 1000);
                        int minutes = seconds / 60;
                        seconds = seconds % 60;

                        mTurnTimerTextView.setText(String.format("%d:%02d", minutes, seconds));
                        timerHandler.postDelayed(this, 500);
                    } else {
                        mTurnTimerTextView.setText(String.format("%d:%02d", 0, 0));
                        timerHandler.removeCallbacks(timerRunnable);
                    }
                }
            };

            timerHandler.postDelayed(timerRunnable, 0);

        }
    }

    /**
     * Hides the clock and drops the runnable reference.
     */
    protected void removeClock() {
        clockContainerLayout.setVisibility(View.GONE);
        timerRunnable = null;
    }
}
