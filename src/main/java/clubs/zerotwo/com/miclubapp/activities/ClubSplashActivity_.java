/*
 * Wires ClubSplashActivity to its layout and threads. It injects the service client, binds the
 * three views by id and then calls init. It also reroutes the annotated methods so that UI work is
 * posted to the main thread and long work is queued on the background executor. IntentBuilder_
 * builds launch intents for this activity from a context or from either kind of fragment.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public final class ClubSplashActivity_
        extends ClubSplashActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier that calls onViewChanged each time a content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * The notifier is swapped in only while init_ and the parent onCreate run, so the registration
     * lands on this instance's notifier; afterwards the previous one is restored. setContentView
     * comes last, after the service is injected, so init finds both the views and the service
     * ready.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_splash);
    }

    /**
     * Lets the notifier look up views by id. The cast is unchecked, so a wrong target type fails
     * only when the result is assigned to a field.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * Registers this activity for view-change callbacks and injects the ClubServiceClient instance
     * before any view is bound.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        service = ClubServiceClient_.getInstance_(this);
    }

    /**
     * Each setContentView overload triggers onViewChanged, so calling any of them again rebinds
     * the views and runs init again.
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
     * Static entry points for building a launch intent from a context, a platform fragment or a
     * support fragment.
     */
    public static ClubSplashActivity_.IntentBuilder_ intent(Context context) {
        return new ClubSplashActivity_.IntentBuilder_(context);
    }

    public static ClubSplashActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ClubSplashActivity_.IntentBuilder_(fragment);
    }

    public static ClubSplashActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ClubSplashActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Assigns the three view fields from the layout, then calls init. An id missing from the
     * layout leaves its field null.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        imagePromo = hasViews.internalFindViewById(R.id.imagePromo);
        init();
    }

    /**
     * Posts the parent call to the UI thread with no delay under an empty task id, so background
     * methods such as getSystemParameters can call it.
     */
    @Override
    public void showProgressDialog(final boolean show) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubSplashActivity_.super.showProgressDialog(show);
            }
        }, 0L);
    }

    /**
     * Posted the same way, so dialogs requested from getSystemParameters or refreshMemberInfo
     * appear on the UI thread.
     */
    @Override
    protected void showDialogResponse(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubSplashActivity_.super.showDialogResponse(response);
            }
        }, 0L);
    }

    @Override
    protected void showToastMesagge(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubSplashActivity_.super.showToastMesagge(response);
            }
        }, 0L);
    }

    /**
     * showPromoImage and showLogin are redirected through the same posting, so their bodies run on
     * the UI thread even when getSystemParameters calls them.
     */
    @Override
    public void showPromoImage() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubSplashActivity_.super.showPromoImage();
            }
        }, 0L);
    }

    @Override
    void showLogin() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubSplashActivity_.super.showLogin();
            }
        }, 0L);
    }

    /**
     * Queues the parent body on the background executor under the id getSystemParameters, with no
     * delay and an empty serial. Any throwable goes to the default uncaught-exception handler
     * instead of being lost inside the executor.
     */
    @Override
    public void getSystemParameters() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getSystemParameters", 0L, "") {
            public void execute() {
                try {
                    ClubSplashActivity_.super.getSystemParameters();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Same background dispatch for refreshMemberInfo under its own id, which keeps the login
     * network call off the UI thread.
     */
    @Override
    public void refreshMemberInfo() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("refreshMemberInfo", 0L, "") {
            public void execute() {
                try {
                    ClubSplashActivity_.super.refreshMemberInfo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds a launch intent for this activity. The fragment fields record which caller should
     * receive a result.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<ClubSplashActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubSplashActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ClubSplashActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubSplashActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Starts the activity through the most specific caller available: the support fragment,
         * then the platform fragment, then an Activity context through ActivityCompat. A plain
         * Context cannot receive results, so it falls back to startActivity and requestCode goes
         * unused.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
