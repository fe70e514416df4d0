/*
 * Routes showProgressDialog, showDialogResponse and showToastMesagge of ClubesActivity to the main
 * thread through UiThreadExecutor, so background code can call them. After every setContentView it
 * notifies view listeners. init_ has nothing to fill in, but onCreate still swaps this instance's
 * OnViewChangedNotifier in around the base onCreate. IntentBuilder_ starts ClubesActivity_ from a
 * context, a platform fragment or a support fragment, using the fragment's startActivityForResult
 * when one is set.
 */
package clubs.zerotwo.com.miclubapp.activities;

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
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubesActivity_ extends ClubesActivity implements HasViews {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Listeners registered during the base onCreate attach to this instance's notifier; the
        // previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * Has no strings or beans to fill in, but is still called before super.onCreate.
     */
    private void init_(Bundle savedInstanceState) {
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Lets registered listeners look up views in the new layout.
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

    public static ClubesActivity_.IntentBuilder_ intent(Context context) {
        return new ClubesActivity_.IntentBuilder_(context);
    }

    public static ClubesActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ClubesActivity_.IntentBuilder_(fragment);
    }

    public static ClubesActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ClubesActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void showProgressDialog(final boolean bshow) {
        // Each call is posted to the main thread with no delay; calling super in the runnable
        // avoids re-entering this override.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubesActivity_.super.showProgressDialog(bshow);
            }
        }, 0);
    }

    @Override
    protected void showDialogResponse(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubesActivity_.super.showDialogResponse(response);
            }
        }, 0);
    }

    @Override
    protected void showToastMesagge(final String mensaje) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubesActivity_.super.showToastMesagge(mensaje);
            }
        }, 0);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<ClubesActivity_.IntentBuilder_> {

        private Fragment fragment_;

        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubesActivity_.class);
        }

        /**
         * Takes the context from fragment.getActivity(), so the fragment must be attached when the
         * builder is made.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ClubesActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubesActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment wins over a platform fragment, and either one wins over the
            // stored context.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an activity cannot return a result, so the request
                        // code is dropped.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned so callers can chain a transition after starting.
            return new PostActivityStarter(context);
        }
    }
}
