/*
 * Subclass that puts the parent's annotations into effect at runtime. onCreate registers this
 * instance for view binding, sets service, runs the parent onCreate and then sets the layout;
 * setContentView fires onViewChanged, which looks up the views and calls init. showProgressDialog,
 * showDialogResponse, showToastMesagge and setListAdapter are re-posted to the UI thread.
 * getOrders is queued on a background executor under the id "getOrders", the id that onStop and
 * onDestroy cancel. IntentBuilder_ builds intents that start this subclass.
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

public final class ClubOrderStoryUserActivity_ extends ClubOrderStoryUserActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that each setContentView override uses to report the new content view
     * to the listeners registered on it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current so that init_ registers on it; the earlier
        // notifier is put back after super.onCreate so later registrations don't land here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate, so views are looked up and init runs after
        // the parent's onCreate has returned.
        setContentView(R.layout.activity_club_orders_user);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Set before super.onCreate, which may start getOrders and so use service.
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

    public static ClubOrderStoryUserActivity_.IntentBuilder_ intent(Context context) {
        return new ClubOrderStoryUserActivity_.IntentBuilder_(context);
    }

    public static ClubOrderStoryUserActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ClubOrderStoryUserActivity_.IntentBuilder_(fragment);
    }

    public static ClubOrderStoryUserActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ClubOrderStoryUserActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A field gets null if its id is absent from the layout; init runs only after all four
        // views have been looked up.
        noReservationText = hasViews.internalFindViewById(R.id.noReservationText);
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        listView = hasViews.internalFindViewById(R.id.listView);
        init();
    }

    @Override
    public void showProgressDialog(final  boolean show) {
        // Posted with an empty id and no delay, so the background getOrders can call it safely for
        // the views.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubOrderStoryUserActivity_.super.showProgressDialog(show);
            }
        }, 0L);
    }

    @Override
    protected void showDialogResponse(final  String messegeServer) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubOrderStoryUserActivity_.super.showDialogResponse(messegeServer);
            }
        }, 0L);
    }

    @Override
    protected void showToastMesagge(final  String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubOrderStoryUserActivity_.super.showToastMesagge(message);
            }
        }, 0L);
    }

    @Override
    public void setListAdapter() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubOrderStoryUserActivity_.super.setListAdapter();
            }
        }, 0L);
    }

    @Override
    public void getOrders() {
        // The task id matches the one cancelled in onStop and onDestroy.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getOrders", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubOrderStoryUserActivity_.super.getOrders();
                } catch (Throwable e) {
                    // Passing the failure to the default handler keeps an unexpected error from
                    // being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Fluent intent builder; the fragment forms keep the fragment so that a result comes back to
     * it.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<ClubOrderStoryUserActivity_.IntentBuilder_>
    {
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;
        public IntentBuilder_(Context context) {
            super(context, ClubOrderStoryUserActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context, so the fragment must be attached when
            // the builder is made.
            super(fragment.getActivity(), ClubOrderStoryUserActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubOrderStoryUserActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the support fragment first, then the framework fragment, then an Activity
            // context; any other context can only start the activity, with no result.
            if (fragmentSupport_!= null) {
                // This path passes no launch options.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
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
