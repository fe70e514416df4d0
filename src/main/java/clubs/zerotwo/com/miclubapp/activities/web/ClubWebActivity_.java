/*
 * Subclass of ClubWebActivity that binds its views after the layout is set and routes its UI calls
 * to the main thread. onCreate swaps in this activity's own OnViewChangedNotifier so that init_
 * registers the activity as a listener, then restores the previous notifier and sets the layout.
 * Each setContentView overload then notifies, which makes onViewChanged look up four views and
 * call init(). The dialog, toast, progress and setupWebInfo overrides wrap the parent's method in
 * a Runnable run through UiThreadExecutor, so callers on background threads can use them.
 */
package clubs.zerotwo.com.miclubapp.activities.web;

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

public final class ClubWebActivity_ extends ClubWebActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Listener registry private to this instance; every setContentView overload fires it after the
     * content is replaced.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current so it can be put back afterwards.
        // Without the swap, init_ would register this activity with whatever notifier was current
        // instead.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout is what triggers onViewChanged and so init(). It comes after
        // super.onCreate, so the parent's creation steps finish before any view is bound.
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
     * Each overload returns a builder targeting this class. The fragment variants take their
     * context from fragment.getActivity().
     */
    public static ClubWebActivity_.IntentBuilder_ intent(Context context) {
        return new ClubWebActivity_.IntentBuilder_(context);
    }

    public static ClubWebActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ClubWebActivity_.IntentBuilder_(fragment);
    }

    public static ClubWebActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ClubWebActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are resolved by id on the activity. A missing id leaves its field null, and init()
        // still runs.
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        body = hasViews.internalFindViewById(R.id.body);
        textWebWait = hasViews.internalFindViewById(R.id.textWebWait);
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // The empty id and zero delay hand the Runnable to UiThreadExecutor, so
        // super.showProgressDialog runs on the main thread rather than the calling thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubWebActivity_.super.showProgressDialog(show);
            }
        }, 0);
    }

    @Override
    protected void showDialogResponse(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubWebActivity_.super.showDialogResponse(message);
            }
        }, 0);
    }

    @Override
    protected void showToastMesagge(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubWebActivity_.super.showToastMesagge(message);
            }
        }, 0);
    }

    @Override
    public void setupWebInfo() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubWebActivity_.super.setupWebInfo();
            }
        }, 0);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClubWebActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;

        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubWebActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), ClubWebActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubWebActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
            return new PostActivityStarter(context);
        }

    }

}
