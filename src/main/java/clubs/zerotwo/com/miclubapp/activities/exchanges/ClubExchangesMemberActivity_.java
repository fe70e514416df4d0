/*
 * Subclass of ClubExchangesMemberActivity that sets its service client and views and decides which
 * thread each call runs on. getExchanges runs on a background pool under the id "getExchanges",
 * and setListAdapter, showProgressDialog, showDialogResponse and showToastMesagge are posted to
 * the main thread, so the background load can update the list and dialogs. In onCreate the base
 * onCreate runs first, which may already start a load, and the views are bound afterwards by
 * setContentView through the notifier, which calls onViewChanged and then init().
 */
package clubs.zerotwo.com.miclubapp.activities.exchanges;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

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

public final class ClubExchangesMemberActivity_
    extends ClubExchangesMemberActivity
    implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registrations made while this notifier is current go to this activity's notifier; the
        // old one is put back after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // A load started in the base onCreate posts setListAdapter to the main thread, which is
        // busy with this method, so the views are bound before that runnable runs.
        setContentView(R.layout.activity_club_exchanges_member);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of the wrong type fails with ClassCastException where the result
        // is assigned.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Registered so that onViewChanged runs whenever a content view is set.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Set before the base onCreate because it may already call getExchanges, which uses
        // service.
        service = ClubServiceClient_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies, so any new layout rebinds the four view fields
        // and runs init() again.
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

    public static ClubExchangesMemberActivity_.IntentBuilder_ intent(Context context) {
        return new ClubExchangesMemberActivity_.IntentBuilder_(context);
    }

    public static ClubExchangesMemberActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new ClubExchangesMemberActivity_.IntentBuilder_(supportFragment);
    }

    public static ClubExchangesMemberActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new ClubExchangesMemberActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        noReservationText = hasViews.internalFindViewById(R.id.noReservationText);
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        listView = hasViews.internalFindViewById(R.id.listView);
        // init() sets an item click listener on listView without a null check, so the layout must
        // contain a listView id.
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Posts the base method to the main thread with no delay, so getExchanges can call it from
        // its background thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubExchangesMemberActivity_.super.showProgressDialog(show);
            }
        }, 0L);
    }

    @Override
    protected void showDialogResponse(final String result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubExchangesMemberActivity_.super.showDialogResponse(result);
            }
        }, 0L);
    }

    @Override
    protected void showToastMesagge(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubExchangesMemberActivity_.super.showToastMesagge(message);
            }
        }, 0L);
    }

    @Override
    public void setListAdapter() {
        // The base setListAdapter touches listView and noReservationText, so it must run on the
        // main thread; the background getExchanges calls it through this override.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubExchangesMemberActivity_.super.setListAdapter();
            }
        }, 0L);
    }

    @Override
    public void getExchanges() {
        // Returns at once; the base getExchanges runs on the background pool under "getExchanges",
        // the id that cancelAll stops in onStop and onDestroy.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getExchanges", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubExchangesMemberActivity_.super.getExchanges();
                } catch (Throwable e) {
                    // Any Throwable, including unchecked ones the base method does not catch, goes
                    // to the default uncaught-exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds the Intent for this screen and remembers which fragment, if any, should receive the
     * result.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClubExchangesMemberActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubExchangesMemberActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the Context, and the fragment is kept so the result
            // comes back to it.
            super(fragment.getActivity(), ClubExchangesMemberActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubExchangesMemberActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The first available caller is used: AndroidX fragment, then platform fragment, then
            // an Activity context; any other Context starts the screen plainly and drops the
            // requestCode.
            if (fragmentSupport_!= null) {
                // This branch passes no lastOptions.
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
