/*
 * Extends ClubListResultActivity with AndroidAnnotations view binding and main-thread dispatch,
 * and adds an intent builder. onCreate makes this instance's notifier current, registers the
 * activity on it, restores the previous notifier and inflates the layout. Inflating the layout
 * fires onViewChanged, which fills the view fields and calls init(). The dialog helpers and
 * setListAdapter are posted to the main thread. IntentBuilder_ launches the screen, for a result
 * when it can, from a Context or either kind of fragment.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.fontedViews.TextViewSFUIDisplayThin;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubListResultActivity_ extends ClubListResultActivity implements HasViews, OnViewChangedListener {

    /**
     * Holds the listeners registered during this activity's onCreate and tells them when content
     * is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The registration in init_ only reaches this notifier while it is current; the notifier
        // that was current before is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here, after super.onCreate, triggers onViewChanged and therefore
        // init().
        setContentView(R.layout.activity_club_list_result);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked generic cast; a mismatched target type throws ClassCastException where the
        // value is assigned.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change re-runs view lookup and init(), not only the first one.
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
        // Looks up each annotated field by the id of the same name; a missing id leaves that field
        // null. init() would then fail on textView or listView.
        parentLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.parentLayout);
        textView = (TextViewSFUIDisplayThin) hasViews.internalFindViewById(R.id.textView);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        logoClub = (ImageView) hasViews.internalFindViewById(R.id.logoClub);
        listView = (ListView) hasViews.internalFindViewById(R.id.listView);
        // init() comes after all lookups so that it sees the bound views.
        init();
    }

    @Override
    public void showProgressDialog(final boolean _show) {
        // Posted with zero delay, so the parent method runs on the main thread even when called
        // from a worker.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubListResultActivity_.super.showProgressDialog(_show);
            }
        }, 0);
    }

    @Override
    protected void showDialogResponse(final String _error) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubListResultActivity_.super.showDialogResponse(_error);
            }
        }, 0);
    }

    @Override
    protected void showToastMesagge(final String _mensaje) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubListResultActivity_.super.showToastMesagge(_mensaje);
            }
        }, 0);
    }

    @Override
    public void setListAdapter() {
        // Because the call is posted, the list is filled after init() returns, not during it, even
        // though init() already runs on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubListResultActivity_.super.setListAdapter();
            }
        }, 0);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubListResultActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The host activity of the fragment becomes the launch context.
            super(fragment.getActivity(), ClubListResultActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubListResultActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Tries the support fragment first, then the platform fragment, then an Activity context.
         * Other contexts fall back to a plain start with no result.
         */
        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context has no way to receive a result, so the request
                        // code is not used here.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Wraps the context so the caller can chain a transition after launch.
            return new PostActivityStarter(context);
        }

    }
}
