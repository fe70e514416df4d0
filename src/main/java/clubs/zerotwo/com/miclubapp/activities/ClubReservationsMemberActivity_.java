/*
 * Adds service injection, view binding and thread dispatch to the member's reservations screen, in
 * a fixed order. onCreate registers this class with its own notifier and gets the service client,
 * then runs the parent's onCreate, restores the earlier notifier and sets the layout. Setting the
 * layout binds the progress view, list, parent layout and empty-list text, then calls init(). List
 * clearing, adapter setting, dialogs and toasts are posted to the main thread, while the two
 * reservation loads run the parent's code on a worker thread. IntentBuilder_ launches the screen
 * from a context or either kind of fragment.
 */
package clubs.zerotwo.com.miclubapp.activities;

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

/**
 * Generated subclass of ClubReservationsMemberActivity. It fills the service, binds the views, and
 * runs the loading of the reservations and the list and dialog calls on the right threads.
 */
public final class ClubReservationsMemberActivity_ extends ClubReservationsMemberActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Current only between the two replaceNotifier calls in onCreate; the listener registered in
     * that window is the one setContentView notifies.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // The service is filled before super.onCreate, which already starts loading the
        // reservations.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restored before setContentView, which still fires onViewChangedNotifier_ directly, so
        // binding and init() follow.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_club_reservations_member);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The caller's field type decides T; a mismatched view class throws ClassCastException and
        // a missing id gives null.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Must run while onViewChangedNotifier_ is current, which onCreate ensures by calling
        // init_ between the two replaceNotifier calls.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        service = ClubServiceClient_.getInstance_(this);
    }

    /**
     * Every layout overload notifies, so binding follows whichever one is used.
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
     * intent(context).start() launches this subclass, so the service and views are filled before
     * the parent's code uses them.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Four views are bound by id with no null check, so a layout missing one leaves that field
        // null when init() runs.
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        listView = hasViews.internalFindViewById(R.id.listView);
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        noReservationText = hasViews.internalFindViewById(R.id.noReservationText);
        // init() runs after each setContentView, once all four fields are assigned.
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Posted with an empty id, so no cancel by id can remove it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubReservationsMemberActivity_.super.showProgressDialog(show);
            }

        }
        , 0);
    }

    @Override
    protected void showDialogResponse(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubReservationsMemberActivity_.super.showDialogResponse(response);
            }

        }
        , 0);
    }

    @Override
    protected void showToastMesagge(final String mensaje) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubReservationsMemberActivity_.super.showToastMesagge(mensaje);
            }

        }
        , 0);
    }

    /**
     * Clearing the list and setting the adapter touch the ListView, so both are posted for callers
     * on worker threads.
     */
    @Override
    public void cleanReservationsList() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubReservationsMemberActivity_.super.cleanReservationsList();
            }

        }
        , 0);
    }

    @Override
    public void setListAdapter() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubReservationsMemberActivity_.super.setListAdapter();
            }

        }
        , 0);
    }

    @Override
    public void getReservations() {
        // The task id "getReservations" and a delay of 0 start the parent's load on a worker
        // thread without waiting.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getReservations", 0, "") {


            @Override
            public void execute() {
                try {
                    // Any Throwable, errors included, is passed to the default handler rather than
                    // lost with the worker thread.
                    ClubReservationsMemberActivity_.super.getReservations();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void getReservationsInGroup() {
        // Has its own id, so cancelling "getReservations" leaves this load running, and the
        // reverse.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getReservationsInGroup", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubReservationsMemberActivity_.super.getReservationsInGroup();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        /**
         * Set only when launched from a framework fragment.
         */
        private Fragment fragment_;
        /**
         * Set only when launched from a support fragment.
         */
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubReservationsMemberActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity is the context for the intent, while the fragment is kept to
            // receive the result.
            super(fragment.getActivity(), ClubReservationsMemberActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubReservationsMemberActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of checks: support fragment, then framework fragment, then the context; only
            // the support-fragment call leaves out lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an activity cannot receive a result, so
                        // requestCode is lost on this path.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }
    }

}
