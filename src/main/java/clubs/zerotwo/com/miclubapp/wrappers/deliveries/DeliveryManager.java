/*
 * Keeps one module's shopping cart, prices it, and runs the countdown that limits how long an
 * order may take. The cart list exists only after initPurchase; before that, adding and removing
 * do nothing and counts and totals are zero. getDeliveryCharge builds on calculateTotal and reads
 * the DelConfig in config, which is public and assigned from outside. DeliveryModuleContext keeps
 * one instance per module id.
 */
package clubs.zerotwo.com.miclubapp.wrappers.deliveries;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;

import clubs.zerotwo.com.miclubapp.activities.ClubMainNavigationActivity;

import java.util.ArrayList;
import java.util.List;

public class DeliveryManager {

    private List<ProductOrder> currentPurchase;
    public DelConfig config;
    private CountDownTimer mTimer;
    private long currentTime;
    /**
     * Tick interval in milliseconds; each tick stores the remaining time in currentTime.
     */
    private long countTick = 1000;
    private int idModule;

    public DeliveryManager(int idModule) {
        this.idModule = idModule;
    }

    /**
     * Sums quantities rather than entries: two entries with counts 3 and 2 give 5.
     */
    public int getCountPurchase(){
        if (currentPurchase ==null) return 0;
        int r = 0;
        for (int i = 0; i < currentPurchase.size(); i++){
            r += currentPurchase.get(i).count;
        }
        return r;
    }

    public void addProduct(int count, Product product, String comments){
        if (currentPurchase == null) return;
        currentPurchase.add(new ProductOrder(product,count,comments));
    }

    /**
     * Removes only the first entry whose product equals the given one, so a product added twice
     * needs two calls. Product does not override equals, so the match is by object identity.
     */
    public void removeProduct(Product product){
        if (currentPurchase == null) return;
        for (int i = 0; i < currentPurchase.size(); i++){
            if (currentPurchase.get(i).product.equals(product)){
                currentPurchase.remove(i);
                return;
            }
        }
    }

    public void initPurchase(){
        // Clearing first also empties any list a caller already got from getCurrentPurchase,
        // before a new list replaces it.
        if (currentPurchase != null) currentPurchase.clear();
        currentPurchase = new ArrayList<>();
    }

    public List<ProductOrder> getCurrentPurchase() {
        return currentPurchase;
    }

    public double calculateTotal(){
        if (currentPurchase == null) return 0;
        double total = 0;
        for (int i = 0; i < currentPurchase.size(); i++){
            ProductOrder o = currentPurchase.get(i);
            double value = 0;
            try {
                // A price that is null or not a number counts as 0 instead of aborting the total;
                // for example, 10.5 times 2 plus an unparsable price times 1 gives 21.0.
                value = Double.parseDouble(o.product.value);
            }catch (Exception e){
                value = 0;
            }
            total = total + (value * o.count);
        }
        return total;
    }

    public double getDeliveryCharge(){
        double pvDelivery = 0;
        double total = calculateTotal();
        try {
            // The charge applies only when the total is strictly below the minimum. With
            // deliveryValueMin 50 and deliveryValue 5, a total of 40 gives 5 and a total of 50
            // gives 0. A null config or an unparsable value lands in the empty catch and yields 0.
            if (total < Double.parseDouble(config.deliveryValueMin)){
                pvDelivery = Double.parseDouble(config.deliveryValue);
            }
        }catch (Exception e){
        }
        return pvDelivery;
    }

    /**
     * A new call cancels the previous timer before replacing mTimer. When the time runs out,
     * the app goes back to the main screen with the delivery timeout dialog for this module.
     */
    public void startTimer(final Activity launchTimerActivity, long countTime){
        stopTimer();
        // countTime and countTick are milliseconds, as CountDownTimer expects.
        mTimer = new CountDownTimer(countTime, countTick) {
            @Override
            public void onTick(long millisUntilFinished) {
                currentTime = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                currentTime = 0;
                if (launchTimerActivity != null){
                    Intent i = new Intent(launchTimerActivity, ClubMainNavigationActivity.class);
                    // CLEAR_TOP removes any activities stacked above an existing main screen, so
                    // the timeout dialog is shown on that screen.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.putExtra(ClubMainNavigationActivity.PARAM_LAUNCH_ACTIVITY, ClubMainNavigationActivity.DIALOG_DELIVERY_TIMEOUT);
                    i.putExtra(ClubMainNavigationActivity.PARAM_MODULE_DELIVERY,idModule);
                    launchTimerActivity.startActivity(i);
                    launchTimerActivity.finish();
                }
            }
        }.start();
    }

    public void stopTimer(){
        // Cancelling leaves currentTime at its last tick value; only onFinish resets it to 0.
        if (mTimer != null) mTimer.cancel();
    }

    public synchronized long getCurrentTime() {
        return currentTime;
    }
}
