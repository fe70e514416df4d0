/*
 * Subclass of ClubWorkingToolFormActivity that supplies its resources, service client and views,
 * and runs its annotated methods on the threads they need. onCreate registers the activity with
 * its own view-change notifier and fills the action string and the ClubServiceClient before the
 * parent's onCreate runs. It then sets the poll-form layout, whose setContentView triggers
 * onViewChanged; that binds the views, attaches the send click and calls init(). repaintFields and
 * the dialog helpers are pushed to the main thread, while setWorkingTool runs on
 * BackgroundExecutor.
 */
package clubs.zerotwo.com.miclubapp.activities.workingTools;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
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

public final class ClubWorkingToolFormActivity_ extends ClubWorkingToolFormActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Listener registry for this instance, fired by each setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The activity's notifier is installed only while init_ and super.onCreate run, then the
        // previous one is restored, so the registration lands on this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, so views are bound and init() runs at this point
        // rather than in the parent's onCreate.
        setContentView(R.layout.activity_club_poll_form);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The resource string and the service are assigned here, before the view binding that
        // calls init(). Both are therefore present before the send button gets its listener.
        serverActionSetWorkingTool = resources_.getString(R.string.action_set_working_tool);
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

    public static ClubWorkingToolFormActivity_.IntentBuilder_ intent(Context context) {
        return new ClubWorkingToolFormActivity_.IntentBuilder_(context);
    }

    public static ClubWorkingToolFormActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ClubWorkingToolFormActivity_.IntentBuilder_(fragment);
    }

    public static ClubWorkingToolFormActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ClubWorkingToolFormActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        parentFieldsLayout = hasViews.internalFindViewById(R.id.parentFieldsLayout);
        title = hasViews.internalFindViewById(R.id.title);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        // The click listener is attached only if the layout has a sendButton view; otherwise
        // sendButton is never reached from a click.
        View sendButtonView = hasViews.internalFindViewById(R.id.sendButton);
        if (sendButtonView != null) {
            sendButtonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClubWorkingToolFormActivity_.this.sendButton();
                }
            });
        }
        // init() runs last, after every field it reads has been bound.
        init();
    }

    /**
     * This override and the next two wrap the parent's method in a Runnable for UiThreadExecutor
     * with an empty id and no delay. That lets setWorkingTool call them from its background
     * thread.
     */
    @Override
    public void showProgressDialog(final boolean show) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubWorkingToolFormActivity_.super.showProgressDialog(show);
            }
        }, 0);
    }

    @Override
    protected void showDialogResponse(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubWorkingToolFormActivity_.super.showDialogResponse(message);
            }
        }, 0);
    }

    @Override
    protected void showToastMesagge(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubWorkingToolFormActivity_.super.showToastMesagge(message);
            }
        }, 0);
    }

    /**
     * The parent method reaches the main thread through two nested runTask calls before it draws
     * the title and the fields.
     */
    @Override
    public void repaintFields() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UiThreadExecutor.runTask("", new Runnable() {
                    @Override
                    public void run() {
                        ClubWorkingToolFormActivity_.super.repaintFields();
                    }
                }, 0);
            }
        }, 0);
    }

    @Override
    public void setWorkingTool() {
        // The task id matches the @Background id "setWorkingTool", and the request starts with no
        // delay.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setWorkingTool", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubWorkingToolFormActivity_.super.setWorkingTool();
                } catch (Throwable e) {
                    // Any Throwable from the request is forwarded to the default
                    // uncaught-exception handler. Failures not caught in setWorkingTool therefore
                    // still reach the process-wide handler instead of stopping inside the executor
                    // task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClubWorkingToolFormActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;

        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubWorkingToolFormActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), ClubWorkingToolFormActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubWorkingToolFormActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order is a support fragment, then a platform fragment, then an Activity
            // context. A non-Activity context falls back to startActivity, which cannot deliver a
            // result, and the support-fragment path ignores lastOptions.
            if (fragmentSupport_!= null) {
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
            // The returned starter wraps the same context that was used to build the intent.
            return new PostActivityStarter(context);
        }

    }

}
