/*
 * Subclass that does the work the annotations on ClubPayWebActivity ask for. It binds the four
 * views by id and calls init once the content view is set. It sends the base class's dialog and
 * toast methods to the main thread, and supplies intent builders that start this subclass. The
 * order inside onCreate matters: the listener is registered, the base onCreate runs, and then the
 * layout is set. Setting the layout fires onViewChanged, which binds the views and only then calls
 * init.
 */
package clubs.zerotwo.com.miclubapp.activities.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import clubs.zerotwo.com.miclubapp.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of ClubPayWebActivity that binds its views, runs the UI methods on the main thread and
 * builds launch intents; start ClubPayWebActivity_ rather than the base class so this wiring applies.
 */
public final class ClubPayWebActivity_ extends ClubPayWebActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. setContentView fires it, and onViewChanged is the single listener
     * registered on it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this notifier is installed as the current one, the registration done in init_
        // lands on this instance rather than on another activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The previous notifier is put back so other activities created later are not affected.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers the override below, which notifies onViewChanged and so
        // runs the view binding and init.
        setContentView(R.layout.activity_pay_web);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notification comes after the super call, so the inflated views exist when
        // onViewChanged looks them up.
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
     * All three factories build the same intent for ClubPayWebActivity_. They differ only in whose
     * startActivityForResult is used.
     */
    public static ClubPayWebActivity_.IntentBuilder_ intent(Context context) {
        return new ClubPayWebActivity_.IntentBuilder_(context);
    }

    public static ClubPayWebActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ClubPayWebActivity_.IntentBuilder_(fragment);
    }

    public static ClubPayWebActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ClubPayWebActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are bound before init runs, since setupWebInfo uses body and textWebWait. A
        // missing id leaves the field null.
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        body = hasViews.internalFindViewById(R.id.body);
        textWebWait = hasViews.internalFindViewById(R.id.textWebWait);
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // The call is queued on the main thread's handler with no delay, so a background caller
        // never touches views directly. The dialog appears after the current call returns.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubPayWebActivity_.super.showProgressDialog(show);
            }
        }, 0);
    }

    @Override
    protected void showDialogResponse(final String message) {
        // Same hop to the main thread for the response dialog. The message is captured as final
        // for the Runnable.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubPayWebActivity_.super.showDialogResponse(message);
            }
        }, 0);
    }

    @Override
    protected void showToastMesagge(final String message) {
        // Same hop to the main thread for the toast.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubPayWebActivity_.super.showToastMesagge(message);
            }
        }, 0);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClubPayWebActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;

        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubPayWebActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // Starting from a fragment uses its host activity as the context. The fragment is kept
            // so the result comes back to it.
            super(fragment.getActivity(), ClubPayWebActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubPayWebActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Chooses who starts the activity: support fragment first, then platform fragment, then an
         * Activity context. A plain Context cannot receive results, so it only starts the
         * activity, and requestCode is dropped.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                // The support fragment's call takes no options, so any lastOptions are not passed
                // on in this branch.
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
            // The returned starter lets the caller set a transition after the start.
            return new PostActivityStarter(context);
        }

    }

}
