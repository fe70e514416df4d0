/*
 * Adds view binding, dependency setup and thread dispatch on top of ClubBillingDetailActivity.
 * Before super.onCreate it registers itself with its own OnViewChangedNotifier and creates the
 * ClubServiceClient. Setting the layout afterwards fires onViewChanged, which binds the view
 * fields, wires the pay button and calls init(). getBillingDetail is sent to a BackgroundExecutor
 * task under the id that onStop and onDestroy cancel. The UI methods the task calls are posted
 * back to the main thread. IntentBuilder_ starts the screen from a Context or either kind of
 * Fragment.
 */
package clubs.zerotwo.com.miclubapp.activities.billing;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;

import clubs.zerotwo.com.miclubapp.net.ClubServiceClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubBillingDetailActivity_ extends ClubBillingDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects listeners registered while it is the current notifier and fires them whenever a
     * content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped so that init_ registers into
        // onViewChangedNotifier_, then restored so later components do not register here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs even when super.onCreate has called finish(), so views are bound and init() is
        // called in that case too.
        setContentView(clubs.zerotwo.com.miclubapp.R.layout.activity_club_billing_detail);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Created before super.onCreate, because super.onCreate starts the fetch that uses
        // service.
        service = ClubServiceClient_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies, so every later setContentView rebinds the fields and calls
        // init() again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Each entry point returns a builder targeting this screen; the Fragment variants route
     * results back to that fragment.
     */
    public static ClubBillingDetailActivity_.IntentBuilder_ intent(Context context) {
        return new ClubBillingDetailActivity_.IntentBuilder_(context);
    }

    public static ClubBillingDetailActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ClubBillingDetailActivity_.IntentBuilder_(fragment);
    }

    public static ClubBillingDetailActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ClubBillingDetailActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout lacks the id, and the field is assigned
        // regardless.
        parentLayout = hasViews.internalFindViewById(clubs.zerotwo.com.miclubapp.R.id.parentLayout);
        body = hasViews.internalFindViewById(clubs.zerotwo.com.miclubapp.R.id.body);
        payButton = hasViews.internalFindViewById(clubs.zerotwo.com.miclubapp.R.id.payButton);
        mServiceProgressView = hasViews.internalFindViewById(clubs.zerotwo.com.miclubapp.R.id.mServiceProgressView);
        // Without this null check, a layout lacking payButton would throw when the listener is
        // set.
        if (payButton!= null) {
            payButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ClubBillingDetailActivity_.this.payButton();
                }

            }
            );
        }
        // Called last, once the fields and the click listener are in place.
        init();
    }

    @Override
    public void showProgressDialog(final boolean blocking) {
        // Posted to the main thread rather than run inline. This also means setupBillingInfo,
        // queued by the background fetch, cannot touch payButton or body before onCreate has
        // finished binding them.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubBillingDetailActivity_.super.showProgressDialog(blocking);
            }
        }, 0L);
    }

    @Override
    protected void showDialogResponse(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubBillingDetailActivity_.super.showDialogResponse(message);
            }
        }, 0L);
    }

    @Override
    protected void showToastMesagge(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubBillingDetailActivity_.super.showToastMesagge(msg);
            }
        }, 0L);
    }

    @Override
    public void setupBillingInfo() {
        // The fetch thread calls this; the superclass body then runs on the main thread, where the
        // WebView and button may be changed.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubBillingDetailActivity_.super.setupBillingInfo();
            }
        }, 0L);
    }

    @Override
    public void getBillingDetail() {
        // The task id "getBillingDetail" matches the cancelAll calls in onStop and onDestroy. The
        // task runs with no delay.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getBillingDetail", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubBillingDetailActivity_.super.getBillingDetail();
                } catch (final Throwable e) {
                    // Any Throwable escaping the fetch goes to the default uncaught-exception
                    // handler instead of ending quietly on the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClubBillingDetailActivity_.IntentBuilder_>
    {

        private androidx.fragment.app.Fragment fragmentSupport_;
        /**
         * The constructor used sets at most one of these two; both are null when the builder is
         * built from a Context.
         */
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ClubBillingDetailActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment must be attached, since getActivity() provides the context.
            super(fragment.getActivity(), ClubBillingDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubBillingDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The target is tried in this order: a platform fragment with options, a support
            // fragment without options, then an Activity context. Any other context starts the
            // screen with no result.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragmentSupport_!= null) {
                    fragmentSupport_.startActivityForResult(intent, requestCode);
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
