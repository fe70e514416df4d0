/*
 * Hooks ClubFragmentSubmoduleActivity into AndroidAnnotations at runtime. onCreate installs a
 * private OnViewChangedNotifier and registers the activity with it. The parent's setContentView
 * call is routed through the overrides here, so it fires onViewChanged and thereby init(). The
 * progress, dialog and toast helpers are sent to the main thread. The static intent methods return
 * an IntentBuilder_ that starts this class from a Context, a platform Fragment or an androidx
 * Fragment.
 */
package clubs.zerotwo.com.miclubapp.activities.submodules;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubFragmentSubmoduleActivity_
    extends ClubFragmentSubmoduleActivity implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The private notifier is current only for the length of super.onCreate, so the listener
        // registered in init_ lands on it; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: T is decided by the caller's expected type, so a wrong type fails only
        // where the result is assigned.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after super has set the layout lets onViewChanged see the finished view tree.
        // All three overloads do this, so every setContentView call runs init() again.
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

    public static ClubFragmentSubmoduleActivity_ .IntentBuilder_ intent(Context context) {
        return new ClubFragmentSubmoduleActivity_ .IntentBuilder_(context);
    }

    public static ClubFragmentSubmoduleActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new ClubFragmentSubmoduleActivity_ .IntentBuilder_(fragment);
    }

    public static ClubFragmentSubmoduleActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ClubFragmentSubmoduleActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Handed to UiThreadExecutor so callers on a background thread can use it; the parent
        // method then runs on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {

                ClubFragmentSubmoduleActivity_ .super.showProgressDialog(show);
            }
        }, 0);
    }

    @Override
    protected void showDialogResponse(final String display_response) {
        // Same main-thread hand-off as showProgressDialog, with the message captured through the
        // final parameter.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {

                ClubFragmentSubmoduleActivity_ .super.showDialogResponse(display_response);
            }
        }, 0);
    }

    @Override
    protected void showToastMesagge(final String display_response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {

                ClubFragmentSubmoduleActivity_ .super.showToastMesagge(display_response);
            }
        }, 0);
    }

    /**
     * Builds intents that open ClubFragmentSubmoduleActivity_; the constructor used decides how
     * startForResult launches it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClubFragmentSubmoduleActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubFragmentSubmoduleActivity_ .class);
        }

        /**
         * The fragment's getActivity() becomes the context, so the fragment must already be
         * attached.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ClubFragmentSubmoduleActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment supportFragment) {
            super(supportFragment.getActivity(), ClubFragmentSubmoduleActivity_ .class);
            fragmentSupport_ = supportFragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The androidx fragment is tried first and is called without lastOptions, then the
            // platform fragment, which passes them. With neither, an Activity context goes through
            // ActivityCompat; any other Context falls back to startActivity, which delivers no
            // result, so requestCode is dropped.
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
            // Wraps the launching context for calls made after the start.
            return new PostActivityStarter(context);
        }

    }

}
