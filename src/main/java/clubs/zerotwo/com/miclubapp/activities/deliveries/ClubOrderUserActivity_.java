/*
 * Supplies the wiring behind ClubOrderUserActivity's AndroidAnnotations annotations and is the
 * class that is actually launched. onCreate injects the service client, sets the layout, and
 * through the view-changed notifier binds every view field and click listener before calling init.
 * Methods marked @UiThread and @Background are overridden to hand the call to the main thread or
 * the background executor and then run the parent's body there. IntentBuilder_ starts the activity
 * from a context, a platform fragment or a support fragment.
 */
package clubs.zerotwo.com.miclubapp.activities.deliveries;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubOrderUserActivity_ extends ClubOrderUserActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Holds the listeners registered during onCreate and tells them when the content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        service = ClubServiceClient_.getInstance_(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's own notifier around init_ and super.onCreate so that
        // registrations made in that window attach here, then restores the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers notifyViewChanged, and so onViewChanged and init, all before
        // onCreate returns.
        setContentView(R.layout.activity_order_user);
    }

    /**
     * The HasViews lookup that onViewChanged uses to find each view by id.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Every setContentView overload notifies listeners, so setting a new layout binds the fields
     * and click listeners again and reruns init.
     */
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
     * Returns a builder for an intent that targets this class; the fragment overloads let a
     * fragment receive the result.
     */
    public static ClubOrderUserActivity_.IntentBuilder_ intent(Context context) {
        return new ClubOrderUserActivity_.IntentBuilder_(context);
    }

    public static ClubOrderUserActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ClubOrderUserActivity_.IntentBuilder_(fragment);
    }

    public static ClubOrderUserActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new ClubOrderUserActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds each @ViewById field by matching id. An id that is absent from the layout leaves
        // its field null.
        listView = (ListView) hasViews.internalFindViewById(R.id.listView);
        value = (TextView) hasViews.internalFindViewById(R.id.value);
        parentLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        date = (LinearLayout) hasViews.internalFindViewById(R.id.date);
        hour = (LinearLayout) hasViews.internalFindViewById(R.id.hour);
        setDate = (Button) hasViews.internalFindViewById(R.id.setDate);
        setHour = (Button) hasViews.internalFindViewById(R.id.setHour);
        mTurnTimerTextView = (TextView) hasViews.internalFindViewById(R.id.mTurnTimerTextView);
        clockContainerLayout = hasViews.internalFindViewById(R.id.clockContainerLayout);
        deliveryChargeParent = (LinearLayout) hasViews.internalFindViewById(R.id.deliveryChargeParent);
        deliveryText = (TextView) hasViews.internalFindViewById(R.id.deliveryText);
        deliveryCharge = (TextView) hasViews.internalFindViewById(R.id.deliveryCharge);
        View view_bconfirm = hasViews.internalFindViewById(R.id.bConfirm);
        View view_bcancel = hasViews.internalFindViewById(R.id.bCancel);

        // A listener is attached only when its view was found, and each listener forwards to the
        // matching @Click method.
        if (view_bconfirm != null) {
            view_bconfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClubOrderUserActivity_.this.bConfirm();
                }
            });
        }
        if (view_bcancel != null) {
            view_bcancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClubOrderUserActivity_.this.bCancel();
                }
            });
        }
        if (setDate != null) {
            setDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClubOrderUserActivity_.this.setDate();
                }
            });
        }
        if (setHour != null) {
            setHour.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClubOrderUserActivity_.this.setHour();
                }
            });
        }
        // init is called last because it reads and changes the views bound above, such as hiding
        // the date and hour rows.
        init();
    }

    /**
     * This and the following wrappers post the parent's method to the UI thread with no delay, so
     * background tasks such as getDates can call them safely.
     */
    @Override
    public void showProgressDialog(final boolean show) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubOrderUserActivity_.super.showProgressDialog(show);
            }
        }, 0L);
    }

    @Override
    protected void showDialogResponse(final java.lang.String response) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubOrderUserActivity_.super.showDialogResponse(response);
            }
        }, 0L);
    }

    @Override
    protected void showToastMesagge(final java.lang.String response) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubOrderUserActivity_.super.showToastMesagge(response);
            }
        }, 0L);
    }

    @Override
    public void showDates() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubOrderUserActivity_.super.showDates();
            }
        }, 0L);
    }

    @Override
    public void showHours() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubOrderUserActivity_.super.showHours();
            }
        }, 0L);
    }

    @Override
    public void showProducts() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubOrderUserActivity_.super.showProducts();
            }
        }, 0L);
    }

    /**
     * Queues the parent's getDates as a task with id "getDates" and no delay; onDestroy and onStop
     * cancel tasks by id. Any throwable is passed to the thread's default uncaught-exception
     * handler.
     */
    @Override
    public void getDates() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getDates", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubOrderUserActivity_.super.getDates();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getHours(final String date) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getHours", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubOrderUserActivity_.super.getHours(date);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds the launch intent for ClubOrderUserActivity_ and remembers which fragment, if any,
     * should receive the result.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<ClubOrderUserActivity_.IntentBuilder_> {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubOrderUserActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), ClubOrderUserActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubOrderUserActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }
}
