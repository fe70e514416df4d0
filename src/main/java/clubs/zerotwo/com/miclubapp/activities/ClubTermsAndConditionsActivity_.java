/*
 * Wires ClubTermsAndConditionsActivity to its layout and threads. onCreate arms a view-change
 * notifier, and setting the content view then binds the text view, progress view and root layout
 * before calling init. Overrides post dialog, toast and progress calls to the UI thread and queue
 * getFile on the background executor. Unlike the splash counterpart, it injects no service client.
 * IntentBuilder_ produces launch intents from a context or a fragment.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.fontedViews.TextViewSFUIDisplayThin;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubTermsAndConditionsActivity_
        extends ClubTermsAndConditionsActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier that calls onViewChanged whenever a content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * The notifier is active only around init_ and the parent onCreate, so the listener registers
     * on this instance's notifier before the previous one is restored. The layout is set last,
     * which triggers view binding and init.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_club_terms_and_conditions);
    }

    /**
     * Lets the notifier look up views by id. The cast is unchecked, so a wrong target type fails
     * only on assignment.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * Only registers this activity for view-change callbacks; there is no bean to inject here.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each setContentView overload triggers onViewChanged, so setting a layout again rebinds the
     * views and reruns init, including the terms-type check.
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
     * Static entry points for building a launch intent from a context or either fragment type.
     */
    public static ClubTermsAndConditionsActivity_.IntentBuilder_ intent(Context context) {
        return new ClubTermsAndConditionsActivity_.IntentBuilder_(context);
    }

    public static ClubTermsAndConditionsActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ClubTermsAndConditionsActivity_.IntentBuilder_(fragment);
    }

    public static ClubTermsAndConditionsActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ClubTermsAndConditionsActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Assigns textView, the progress view and the root layout, then calls init. A missing id
     * leaves its field null, and init would fail on textView in text mode.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        textView = hasViews.internalFindViewById(R.id.textView);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        init();
    }

    /**
     * Posts the parent call to the UI thread with no delay, so getFile can show and hide the
     * progress view from its background thread.
     */
    @Override
    public void showProgressDialog(final boolean show) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubTermsAndConditionsActivity_.super.showProgressDialog(show);
            }
        }, 0L);
    }

    /**
     * Posted the same way, so the error dialogs from getFile's catch blocks appear on the UI
     * thread.
     */
    @Override
    protected void showDialogResponse(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubTermsAndConditionsActivity_.super.showDialogResponse(response);
            }
        }, 0L);
    }

    /**
     * Toasts are posted to the UI thread as well, so callers on any thread can use them.
     */
    @Override
    protected void showToastMesagge(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubTermsAndConditionsActivity_.super.showToastMesagge(response);
            }
        }, 0L);
    }

    /**
     * Runs the download on the background executor under the id getFile, with no delay and an
     * empty serial. Throwables the parent does not catch are passed to the default
     * uncaught-exception handler.
     */
    @Override
    public void getFile(final String document) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getFile", 0L, "") {
            public void execute() {
                try {
                    ClubTermsAndConditionsActivity_.super.getFile(document);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Launch-intent builder; at most one of the two fragment fields is set, depending on which
     * constructor ran.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<ClubTermsAndConditionsActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubTermsAndConditionsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ClubTermsAndConditionsActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubTermsAndConditionsActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Chooses the result receiver in order: support fragment, platform fragment, then an
         * Activity context through ActivityCompat. A non-Activity context is started without a
         * request code.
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
