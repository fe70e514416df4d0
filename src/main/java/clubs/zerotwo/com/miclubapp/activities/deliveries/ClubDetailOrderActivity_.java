/*
 * Hooks ClubDetailOrderActivity into AndroidAnnotations at run time. It obtains the service
 * client, inflates the layout, binds the views and the delete button, and then calls init, all
 * inside onCreate. Display methods are posted to the main thread through UiThreadExecutor, and
 * deleteOrder is handed to BackgroundExecutor so that the network call runs off the main thread.
 * IntentBuilder_ starts this concrete class from a Context, a platform Fragment or a support
 * Fragment.
 */
package clubs.zerotwo.com.miclubapp.activities.deliveries;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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

public final class ClubDetailOrderActivity_ extends ClubDetailOrderActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ must run while this activity's notifier is current so that the registration lands
        // on it; the previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflation fires onViewChanged, which binds the views and calls init, so the intent is
        // read before onCreate returns.
        setContentView(R.layout.activity_detail_order);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The client is assigned before super.onCreate and before any view is bound, so service is
        // already set by the time the delete button can be clicked.
        service = ClubServiceClient_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so replacing the layout rebinds the views and
        // runs init again.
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

    public static ClubDetailOrderActivity_.IntentBuilder_ intent(Context context) {
        return new ClubDetailOrderActivity_.IntentBuilder_(context);
    }

    public static ClubDetailOrderActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ClubDetailOrderActivity_.IntentBuilder_(fragment);
    }

    public static ClubDetailOrderActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new ClubDetailOrderActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = hasViews.internalFindViewById(R.id.listView);
        value = hasViews.internalFindViewById(R.id.value);
        desc = hasViews.internalFindViewById(R.id.desc);
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        View view_delete = hasViews.internalFindViewById(R.id.delete);
        // When the layout has no delete view, no handler is set and delete cannot be triggered by
        // a click.
        if (view_delete!= null) {
            view_delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    delete();
                }

            }
            );
        }
        // init runs only after every view field above has been assigned.
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Lets deleteOrder call this from its background thread; the base method runs later on the
        // main thread, and this call returns without waiting.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClubDetailOrderActivity_.super.showProgressDialog(show);
            }

        }
        , 0);
    }

    @Override
    protected void showDialogResponse(final String message) {
        // deleteOrder's error and status messages come through here from the worker thread and are
        // shown on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClubDetailOrderActivity_.super.showDialogResponse(message);
            }

        }
        , 0);
    }

    @Override
    protected void showToastMesagge(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClubDetailOrderActivity_.super.showToastMesagge(message);
            }

        }
        , 0);
    }

    @Override
    public void showProducts() {
        // When init calls showProducts, the call is queued, so the order text and list appear
        // after the current main-thread work has finished.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClubDetailOrderActivity_.super.showProducts();
            }

        }
        , 0);
    }

    @Override
    public void deleteOrder() {
        // Runs the base deleteOrder on a background thread under the task id "deleteOrder" with no
        // delay; this method itself returns immediately.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("deleteOrder", 0L, "") {

            @Override
            public void execute() {
                try {
                    ClubDetailOrderActivity_.super.deleteOrder();
                } catch (Throwable e) {
                    // Anything the base method throws, checked or unchecked, is passed to the
                    // thread's default uncaught exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Holds at most one fragment, set by the constructor used; in the fragment cases, the context
     * is that fragment's activity.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClubDetailOrderActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubDetailOrderActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ClubDetailOrderActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubDetailOrderActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order: support fragment, then platform fragment, then an Activity context, so
            // the result reaches the fragment whenever one was given.
            androidx.fragment.app.Fragment fragmentSupport_ = this.fragmentSupport_;
            if (fragmentSupport_!= null) {
                // This path passes no options, unlike the platform-fragment and Activity paths,
                // which pass lastOptions.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                Fragment fragment_ = this.fragment_;
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A plain Context has no result callback, so requestCode is not used here.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The starter wraps the builder's context, so the caller can chain further calls after
            // the launch.
            return new PostActivityStarter(context);
        }

    }

}
