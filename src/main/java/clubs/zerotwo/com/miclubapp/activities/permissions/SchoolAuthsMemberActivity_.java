/*
 * Subclass that supplies what SchoolAuthsMemberActivity's annotations ask for. It assigns the
 * service client before the base onCreate, binds the list and layouts once the content view is
 * set, and then calls init. getAuths is moved to a background executor, and setListAdapter,
 * progress and dialogs are queued on the main thread. This split keeps the network call off the
 * main thread and the view updates on it. Launch it through intent(...) so this subclass, not the
 * base, is started.
 */
package clubs.zerotwo.com.miclubapp.activities.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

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
 * Generated subclass of the member's school authorizations: injects the service, binds the views,
 * and dispatches calls to threads.
 */
public final class SchoolAuthsMemberActivity_
    extends SchoolAuthsMemberActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * The notifier that setContentView fires. This activity is its only listener.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this notifier is current, init_'s registration lands on this instance. The
        // previous one is restored right after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, so the views are bound and init runs here.
        setContentView(R.layout.activity_school_auths_member);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The service must be set before init runs, because init starts getAuths, which calls it.
        service = ClubServiceClient_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the layout is set ensures findViewById finds the inflated views.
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
     * All three factories build an intent for SchoolAuthsMemberActivity_. They differ only in who
     * starts it.
     */
    public static SchoolAuthsMemberActivity_.IntentBuilder_ intent(Context context) {
        return new SchoolAuthsMemberActivity_.IntentBuilder_(context);
    }

    public static SchoolAuthsMemberActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new SchoolAuthsMemberActivity_.IntentBuilder_(fragment);
    }

    public static SchoolAuthsMemberActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new SchoolAuthsMemberActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The explicit casts fail fast if the ids point to views of another type. A missing id
        // gives null.
        listView = (ListView) hasViews.internalFindViewById(R.id.listView);
        parentLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        // init runs only after all three views are bound, since it uses listView and both layouts.
        init();
    }

    @Override
    public void showProgressDialog(final boolean isActive) {
        // Queued on the main thread, so getAuths can toggle progress from its background thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SchoolAuthsMemberActivity_.super.showProgressDialog(isActive);
            }

        }, 0L);
    }

    @Override
    protected void showDialogResponse(final String text) {
        // Error dialogs raised inside getAuths are shown on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SchoolAuthsMemberActivity_.super.showDialogResponse(text);
            }

        }, 0L);
    }

    @Override
    public void setListAdapter() {
        // The adapter is set on the main thread even though getAuths calls this from the
        // background. It runs after any dialog already queued.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SchoolAuthsMemberActivity_.super.setListAdapter();
            }

        }, 0L);
    }

    @Override
    public void getAuths(final String idMember) {
        // The load runs in the background under the id "getAuths". Each call starts a new task, so
        // calling twice loads twice.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getAuths", 0L, "") {

            @Override
            public void execute() {
                try {
                    SchoolAuthsMemberActivity_.super.getAuths(idMember);
                } catch (Throwable e) {
                    // Failures go to the default uncaught handler instead of being lost in the
                    // executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SchoolAuthsMemberActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SchoolAuthsMemberActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), SchoolAuthsMemberActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SchoolAuthsMemberActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * The order is support fragment, then platform fragment, then an Activity context. A plain
         * Context starts without a result and drops the request code.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned starter lets the caller set a transition after the start.
            return new PostActivityStarter(context);
        }

    }

}
