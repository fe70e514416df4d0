/*
 * Subclass that the intent builders target. It injects the service client, binds the view fields
 * and click listeners once the layout is set, and moves ClubFinalOrderUserActivity's UI-thread and
 * background methods onto their threads. onCreate registers this instance for view changes, and
 * setContentView then fires onViewChanged, which fills the fields and calls init last.
 * IntentBuilder_ starts the activity from a Context, a platform Fragment or an androidx Fragment.
 */
package clubs.zerotwo.com.miclubapp.activities.deliveries;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubFinalOrderUserActivity_
        extends ClubFinalOrderUserActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Holds the listeners registered for this instance; every setContentView variant notifies
     * them.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier while the base onCreate runs, so registrations made
        // then reach it, and restores the previous notifier afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Registers the listener and injects the service before the base onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers onViewChanged and so init, which therefore runs after
        // the base onCreate.
        setContentView(R.layout.activity_final_order_user);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        service = ClubServiceClient_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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
     * Factories for building a launch intent aimed at this subclass.
     */
    public static ClubFinalOrderUserActivity_.IntentBuilder_ intent(Context context) {
        return new ClubFinalOrderUserActivity_.IntentBuilder_(context);
    }

    public static ClubFinalOrderUserActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ClubFinalOrderUserActivity_.IntentBuilder_(fragment);
    }

    public static ClubFinalOrderUserActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new ClubFinalOrderUserActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by id; an id missing from the layout leaves its field null.
        phone = hasViews.internalFindViewById(R.id.phone);
        address = hasViews.internalFindViewById(R.id.address);
        commments = hasViews.internalFindViewById(R.id.commments);
        pPhone = hasViews.internalFindViewById(R.id.pPhone);
        bPayType = hasViews.internalFindViewById(R.id.bPayType);
        tPaySelected = hasViews.internalFindViewById(R.id.tPaySelected);
        payTypeParent = hasViews.internalFindViewById(R.id.payTypeParent);
        pAddress = hasViews.internalFindViewById(R.id.pAddress);
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        mTurnTimerTextView = hasViews.internalFindViewById(R.id.mTurnTimerTextView);
        clockContainerLayout = hasViews.internalFindViewById(R.id.clockContainerLayout);

        View view_bConfirm = hasViews.internalFindViewById(R.id.bConfirm);
        View view_bCancel = hasViews.internalFindViewById(R.id.bCancel);

        // A listener is attached only when its view exists, and each one just forwards to the base
        // click method.
        if (bPayType != null) {
            bPayType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClubFinalOrderUserActivity_.this.bPayType();
                }
            });
        }
        if (view_bConfirm != null) {
            view_bConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClubFinalOrderUserActivity_.this.bConfirm();
                }
            });
        }
        if (view_bCancel != null) {
            view_bCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClubFinalOrderUserActivity_.this.bCancel();
                }
            });
        }

        // Called last so that init sees every bound field, including parentLayout and
        // mServiceProgressView.
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Posted to the UI thread with no delay, which lets setOrder call it from its background
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubFinalOrderUserActivity_.super.showProgressDialog(show);
            }
        }, 0L);
    }

    @Override
    protected void showDialogResponse(final String mensajeServicio) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubFinalOrderUserActivity_.super.showDialogResponse(mensajeServicio);
            }
        }, 0L);
    }

    @Override
    protected void showToastMesagge(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubFinalOrderUserActivity_.super.showToastMesagge(msg);
            }
        }, 0L);
    }

    @Override
    public void showProducts() {
        // Also posted, so when init calls it the redraw runs after init has returned.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubFinalOrderUserActivity_.super.showProducts();
            }
        }, 0L);
    }

    @Override
    public void setOrder() {
        // Runs the base setOrder on BackgroundExecutor under the id "setOrder", matching the
        // cancelAll calls. Any throwable is passed to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setOrder", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubFinalOrderUserActivity_.super.setOrder();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds the launch intent and starts the activity, choosing the starter from how the builder
     * was created.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<ClubFinalOrderUserActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubFinalOrderUserActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ClubFinalOrderUserActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubFinalOrderUserActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Prefers the androidx fragment, then the platform fragment, then an Activity context. A
         * plain Context can only start the activity without a result.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

    }

}
