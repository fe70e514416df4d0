/*
 * Hooks ClubSubModuleActivity into AndroidAnnotations. onCreate injects the ClubServiceClient_
 * instance, registers a notifier listener and sets the activity_submodules layout. That call binds
 * the grid, parent layout and progress views, attaches the reservations click handler and then
 * runs init(). getSubModules becomes a BackgroundExecutor task, while fillSubModules and the
 * progress, dialog and toast helpers are posted to the main thread, which lets the parent call
 * them across threads. IntentBuilder_ starts this class from a Context or from either kind of
 * Fragment.
 */
package clubs.zerotwo.com.miclubapp.activities.submodules;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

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

public final class ClubSubModuleActivity_
    extends ClubSubModuleActivity implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the previous notifier is restored, but this activity's own
        // notifier still holds the listener registered in init_, so onViewChanged fires here.
        setContentView(R.layout.activity_submodules);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Injected before super.onCreate, so service exists by the time init() starts
        // getSubModules.
        service = ClubServiceClient_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ClubSubModuleActivity_ .IntentBuilder_ intent(Context context) {
        return new ClubSubModuleActivity_ .IntentBuilder_(context);
    }

    public static ClubSubModuleActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new ClubSubModuleActivity_ .IntentBuilder_(fragment);
    }

    public static ClubSubModuleActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ClubSubModuleActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are looked up by id on each content change; an id absent from the layout leaves
        // its field null.
        gridView = hasViews.internalFindViewById(R.id.gridView);
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        View view_showMyReservations = hasViews.internalFindViewById(R.id.showMyReservations);
        if (view_showMyReservations != null) {
            view_showMyReservations.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubSubModuleActivity_.this.showMyReservations();
                }
            });
        }
        // init() runs last because it uses gridView and the other fields bound just above.
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // getSubModules calls this from its background thread, so the parent's version is posted
        // to the main thread here.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {

                ClubSubModuleActivity_ .super.showProgressDialog(show);
            }
        }, 0);
    }

    @Override
    protected void showDialogResponse(final String display_response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {

                ClubSubModuleActivity_ .super.showDialogResponse(display_response);
            }
        }, 0);
    }

    @Override
    protected void showToastMesagge(final String display_response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {

                ClubSubModuleActivity_ .super.showToastMesagge(display_response);
            }
        }, 0);
    }

    @Override
    public void fillSubModules() {
        // Posting here means the grid and adapter are touched only on the main thread, even though
        // getSubModules calls this from the background.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {

                ClubSubModuleActivity_ .super.fillSubModules();
            }
        }, 0);
    }

    @Override
    public void getSubModules() {
        // Runs under the task id "getSubModules" with no delay. Any Throwable escaping the parent
        // method is passed to the default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getSubModules", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubSubModuleActivity_ .super.getSubModules();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Same launch rules as the builder in ClubFragmentSubmoduleActivity_, aimed at
     * ClubSubModuleActivity_.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClubSubModuleActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubSubModuleActivity_ .class);
        }

        /**
         * The fragment's getActivity() serves as the context, so the fragment must be attached.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ClubSubModuleActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment supportFragment) {
            super(supportFragment.getActivity(), ClubSubModuleActivity_ .class);
            fragmentSupport_ = supportFragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of preference: the androidx fragment without lastOptions, then the platform
            // fragment, then an Activity context through ActivityCompat, and last a plain Context
            // whose startActivity returns no result.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ == null) {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                } else {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
