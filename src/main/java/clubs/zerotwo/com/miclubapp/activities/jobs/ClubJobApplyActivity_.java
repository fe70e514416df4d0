/*
 * Concrete subclass that is actually launched. It binds views, resources and the service client,
 * routes clicks, and moves the annotated methods onto the right threads. onCreate installs its own
 * notifier around init_, so registering as a listener and injecting resources happen before the
 * layout is set. setContentView then fires onViewChanged, which looks up each view, attaches the
 * click listeners and finally calls init. The three dialog and progress methods are posted to the
 * UI thread and setJob to a background executor, so the parent's setJob can call them from a
 * worker thread.
 */
package clubs.zerotwo.com.miclubapp.activities.jobs;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

public final class ClubJobApplyActivity_
    extends ClubJobApplyActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this activity; it delivers view-changed events to the listeners registered while it
     * was installed.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier so the registration in init_ lands on it, and restores
        // the previous one after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the notifier is restored and still triggers onViewChanged,
        // because setContentView notifies onViewChangedNotifier_ directly.
        setContentView(R.layout.activity_club_job_apply);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Read here, before onViewChanged calls init, so the action string is ready by the time
        // setJob runs.
        serverActionSetApplyJob = resources_.getString(R.string.action_set_apply_job);
        service = ClubServiceClient_.getInstance_(this);
    }

    /**
     * Each of the three setContentView overloads notifies, so views are bound whichever one is
     * used.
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
     * Entry points that return a builder for the launch intent, from a context or either kind of
     * fragment.
     */
    public static ClubJobApplyActivity_ .IntentBuilder_ intent(Context context) {
        return new ClubJobApplyActivity_ .IntentBuilder_(context);
    }

    public static ClubJobApplyActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ClubJobApplyActivity_ .IntentBuilder_(fragment);
    }

    public static ClubJobApplyActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new ClubJobApplyActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field gets whatever the lookup returns, which is null if the id is not in the
        // layout.
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        eName = hasViews.internalFindViewById(R.id.eName);
        email = hasViews.internalFindViewById(R.id.email);
        phone = hasViews.internalFindViewById(R.id.phone);
        title1 = hasViews.internalFindViewById(R.id.title1);
        text1 = hasViews.internalFindViewById(R.id.text1);
        introJob = hasViews.internalFindViewById(R.id.introJob);
        contactDataName = hasViews.internalFindViewById(R.id.contactDataName);
        tFile = hasViews.internalFindViewById(R.id.tFile);
        namemember = hasViews.internalFindViewById(R.id.namemember);
        View view_loadCurriculum = hasViews.internalFindViewById(R.id.loadCurriculum);
        View view_apply = hasViews.internalFindViewById(R.id.apply);
        // The click handlers are attached only when the view exists in the layout.
        if (view_loadCurriculum!= null) {
            view_loadCurriculum.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubJobApplyActivity_.this.loadCurriculum();
                }

            });
        }
        if (view_apply!= null) {
            view_apply.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubJobApplyActivity_.this.apply();
                }

            });
        }
        // init runs last, after every field is bound, which the @AfterViews method relies on.
        init();
    }

    @Override
    public void showProgressDialog(final boolean status) {
        // Posted to the main thread with no delay and an empty id, so setJob's background thread
        // can show or hide progress.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubJobApplyActivity_.super.showProgressDialog(status);
            }

        }
        , 0L);
    }

    @Override
    protected void showDialogResponse(final String response) {
        // Same main-thread posting for dialogs, which setJob shows from its worker thread on
        // errors.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubJobApplyActivity_.super.showDialogResponse(response);
            }

        }
        , 0L);
    }

    @Override
    protected void showToastMesagge(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubJobApplyActivity_.super.showToastMesagge(response);
            }

        }
        , 0L);
    }

    @Override
    public void setJob() {
        // Queues the parent's setJob under id "setJob" with no delay and an empty serial; the call
        // returns at once to the confirm-dialog callback.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setJob", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubJobApplyActivity_.super.setJob();
                } catch (Throwable e) {
                    // Exceptions not caught inside setJob go to the default uncaught handler
                    // instead of being dropped by the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Builds the intent for this activity and keeps the fragment, if any, so results are delivered
     * to it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClubJobApplyActivity_ .IntentBuilder_>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, ClubJobApplyActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), ClubJobApplyActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragmentSupport) {
            super(fragmentSupport.getActivity(), ClubJobApplyActivity_.class);
            this.fragmentSupport = fragmentSupport;
        }

        /**
         * Uses the support fragment first, then the framework fragment, then an Activity context.
         * A plain non-Activity context cannot receive results, so it falls back to startActivity
         * and the request code is not used.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
