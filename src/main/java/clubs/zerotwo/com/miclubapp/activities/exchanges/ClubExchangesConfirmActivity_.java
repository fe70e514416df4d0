/*
 * Subclass of ClubExchangesConfirmActivity that fills its resource strings, service client and
 * views, then sends UI-updating calls to the main thread and setExchange to a background thread.
 * In onCreate, init_ sets the fields before the base onCreate runs, and views are bound only
 * afterwards, when setContentView fires the notifier, which calls onViewChanged and then init().
 * The static intent(...) methods return an IntentBuilder_ that starts this screen from a Context,
 * a platform Fragment or an AndroidX Fragment.
 */
package clubs.zerotwo.com.miclubapp.activities.exchanges;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubExchangesConfirmActivity_ 
    extends ClubExchangesConfirmActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance notifier is made current only while init_ and the base onCreate run, so
        // listeners registered during that window attach to this activity; the previous notifier
        // is restored afterwards so other screens are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // View fields are still null during the base onCreate; they are bound only by this call,
        // through the notifier.
        setContentView(R.layout.activity_exchange_confirm);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a view of the wrong type fails with a ClassCastException where
        // the result is assigned, not here.
        return ((T) findViewById(id));
    }

    /**
     * Runs before the base onCreate, so serverKey, serverSetExchange and service are already set
     * when base-class code reads them.
     */
    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        serverKey = resources_.getString(R.string.server_key);
        serverSetExchange = resources_.getString(R.string.action_set_exchanges);
        service = ClubServiceClient_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so inflating a layout again rebinds all view
        // fields and runs init() again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ClubExchangesConfirmActivity_.IntentBuilder_ intent(Context context) {
        return new ClubExchangesConfirmActivity_.IntentBuilder_(context);
    }

    public static ClubExchangesConfirmActivity_.IntentBuilder_ intent(android.app.Fragment supportFragment) {
        return new ClubExchangesConfirmActivity_.IntentBuilder_(supportFragment);
    }

    public static ClubExchangesConfirmActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new ClubExchangesConfirmActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        textView = hasViews.internalFindViewById(R.id.textView);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        sendButton = hasViews.internalFindViewById(R.id.sendButton);
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        // The click listener is attached only if the layout has a sendButton id; the other three
        // fields may also be null if their ids are missing.
        if (sendButton!= null) {
            sendButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubExchangesConfirmActivity_.this.sendButton();
                }
            });
        }
        // init() runs last, after all four view fields have been looked up.
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Posts the base method to the main thread with no delay, so background work such as
        // setExchange can update views through it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubExchangesConfirmActivity_.super.showProgressDialog(show);
            }
        }, 0L);
    }

    @Override
    protected void showDialogResponse(final String result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubExchangesConfirmActivity_.super.showDialogResponse(result);
            }
        }, 0L);
    }

    @Override
    protected void showToastMesagge(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubExchangesConfirmActivity_.super.showToastMesagge(message);
            }
        }, 0L);
    }

    @Override
    public void showMessageGoHome(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubExchangesConfirmActivity_.super.showMessageGoHome(message);
            }
        }, 0L);
    }

    @Override
    public void setExchange() {
        // Returns at once; the base setExchange runs on the executor's background pool under task
        // id "setExchange", which cancelAll can use to stop it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setExchange", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubExchangesConfirmActivity_.super.setExchange();
                } catch (Throwable e) {
                    // Any Throwable is handed to the default uncaught-exception handler instead of
                    // being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds the Intent for this screen and records which fragment, if any, should receive the
     * result.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClubExchangesConfirmActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubExchangesConfirmActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The host activity serves as the Context, and the fragment is kept so the result
            // comes back to it.
            super(fragment.getActivity(), ClubExchangesConfirmActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubExchangesConfirmActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * The first available caller is used: AndroidX fragment, then platform fragment, then an
         * Activity context; from any other Context the screen starts with no result and the
         * requestCode is ignored.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                // The AndroidX branch passes no launch options, so lastOptions are dropped here.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
