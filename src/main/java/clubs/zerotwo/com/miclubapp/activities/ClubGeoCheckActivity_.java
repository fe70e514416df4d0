/*
 * Adds view binding, click wiring, main-thread dispatch and an intent builder on top of
 * ClubGeoCheckActivity, using AndroidAnnotations. onCreate makes this instance's notifier current
 * and registers the activity as its listener, then sets the layout. Setting the layout fires
 * onViewChanged, which looks up the views, attaches the accept and cancel clicks, and calls
 * init(). The dialog and toast helpers post their work to the main thread, so background code can
 * call them. IntentBuilder_ starts the screen from a Context or a fragment.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;

import clubs.zerotwo.com.miclubapp.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubGeoCheckActivity_ extends ClubGeoCheckActivity implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier: it holds the listeners registered while it is the current notifier
     * and calls them each time content is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this notifier first makes the registration in init_ attach to it. The
        // previous notifier is put back after super.onCreate so other screens keep their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after super.onCreate, so view binding and init() happen only once the layout is
        // inflated.
        setContentView(R.layout.activity_club_geo_check);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: asking for the wrong view type fails with ClassCastException at the
        // caller's assignment.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so replacing the content binds the fields again
        // and runs init() again.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves the matching field null.
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        logoClub = (ImageView) hasViews.internalFindViewById(R.id.logoClub);
        parentLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.parentLayout);
        View view_acept = hasViews.internalFindViewById(R.id.acept);
        View view_cancel = hasViews.internalFindViewById(R.id.cancel);
        // The click listeners are attached only when the view exists, so a layout without these
        // buttons does not crash.
        if (view_acept != null) {
            view_acept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClubGeoCheckActivity_.this.acept();
                }
            });
        }
        if (view_cancel != null) {
            view_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClubGeoCheckActivity_.this.cancel();
                }
            });
        }
        // init() runs last, so it can rely on the fields and listeners set above.
        init();
    }

    @Override
    public void showProgressDialog(final boolean _show) {
        // Posts the call to the main thread with no delay and an empty task id, so it runs later
        // in the main loop even when called from a worker thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubGeoCheckActivity_.super.showProgressDialog(_show);
            }
        }, 0);
    }

    @Override
    protected void showDialogResponse(final String _error) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubGeoCheckActivity_.super.showDialogResponse(_error);
            }
        }, 0);
    }

    @Override
    protected void showToastMesagge(final String _mensaje) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubGeoCheckActivity_.super.showToastMesagge(_mensaje);
            }
        }, 0);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubGeoCheckActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's host activity is the launch context; a fragment with no host gives a
            // null context.
            super(fragment.getActivity(), ClubGeoCheckActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubGeoCheckActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Picks the launcher in order: support fragment, platform fragment, Activity context, and
         * finally a plain start with no result.
         */
        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                // This branch passes no launch options, unlike the platform fragment and Activity
                // branches.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive a result, so the request code is
                        // dropped and the screen is simply started.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }
}
