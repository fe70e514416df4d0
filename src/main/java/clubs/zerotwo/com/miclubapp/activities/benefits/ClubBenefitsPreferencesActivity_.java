/*
 * Subclass that wires the annotations of ClubBenefitsPreferencesActivity at runtime: it injects
 * the service client, binds the views and reroutes the annotated methods onto the right threads.
 * During onCreate it registers itself with its own view-change notifier; the setContentView call
 * then fires onViewChanged, which looks up the views and calls init. Methods meant for the main
 * thread are wrapped in UiThreadExecutor tasks and background ones in BackgroundExecutor tasks
 * with their ids, so the parent bodies run on the intended thread whichever thread calls them.
 * IntentBuilder_ builds and starts intents for this activity from a context or from either kind of
 * fragment.
 */
package clubs.zerotwo.com.miclubapp.activities.benefits;

import android.app.Activity;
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

public final class ClubBenefitsPreferencesActivity_
    extends ClubBenefitsPreferencesActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; each setContentView variant uses it to tell this activity that its
     * views are ready.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes registerOnViewChangedListener inside init_ attach this activity to its
        // own notifier; the previous notifier is put back right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last means init runs after super.onCreate, with the service already
        // injected by init_.
        setContentView(R.layout.activity_club_benefits_preferences);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of the wrong type for an id only fails where the result is
        // assigned to a field.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        service = ClubServiceClient_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView variant notifies the listener, so the views are looked up again and
        // init runs again on every call.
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
     * Each builder creates an intent that targets this subclass, so the wiring above is what runs
     * when the activity starts.
     */
    public static ClubBenefitsPreferencesActivity_.IntentBuilder_ intent(Context context) {
        return new ClubBenefitsPreferencesActivity_.IntentBuilder_(context);
    }

    public static ClubBenefitsPreferencesActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ClubBenefitsPreferencesActivity_.IntentBuilder_(fragment);
    }

    public static ClubBenefitsPreferencesActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new ClubBenefitsPreferencesActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The fields are filled before init because init reads parentLayout and
        // mServiceProgressView.
        listView = hasViews.internalFindViewById(R.id.listView);
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Lets the parent's background methods call showProgressDialog directly, since the call is
        // handed to the main thread here.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubBenefitsPreferencesActivity_.super.showProgressDialog(show);
            }
        }, 0L);
    }

    @Override
    protected void showDialogResponse(final String response) {
        // Same hand-off for dialogs raised from getSections and setPreferences on the background
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubBenefitsPreferencesActivity_.super.showDialogResponse(response);
            }
        }, 0L);
    }

    @Override
    protected void showToastMesagge(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubBenefitsPreferencesActivity_.super.showToastMesagge(response);
            }
        }, 0L);
    }

    @Override
    public void getUISections() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubBenefitsPreferencesActivity_.super.getUISections();
            }
        }, 0L);
    }

    @Override
    public void setListAdapter() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubBenefitsPreferencesActivity_.super.setListAdapter();
            }
        }, 0L);
    }

    @Override
    public void getSections() {
        // Queued under the id getSections. Any Throwable from the parent body is passed to the
        // default uncaught-exception handler instead of staying inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getSections", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubBenefitsPreferencesActivity_.super.getSections();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void setPreferences() {
        // Same wrapping for setPreferences under its own task id, so a cell tap does not run the
        // network call on the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setPreferences", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubBenefitsPreferencesActivity_.super.setPreferences();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClubBenefitsPreferencesActivity_.IntentBuilder_>
    {

        /**
         * At most one of these is set, depending on which constructor was used; startForResult
         * checks them to choose the starter.
         */
        private android.app.Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, ClubBenefitsPreferencesActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), ClubBenefitsPreferencesActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubBenefitsPreferencesActivity_.class);
            fragmentSupport = fragment;
        }

        /**
         * Picks the starter in this order: support fragment, platform fragment, then an Activity
         * context. A context that is not an Activity can only use startActivity, without a request
         * code, so no result comes back. The support-fragment path does not pass lastOptions.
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
