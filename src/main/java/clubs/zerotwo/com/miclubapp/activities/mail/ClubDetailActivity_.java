/*
 * Subclass of the detail screen that binds its five view fields and calls init() once a layout is
 * set, and hands the dialog and toast helpers to the main thread. onCreate registers this activity
 * with its own notifier, runs the superclass onCreate, restores the previous notifier and then
 * sets activity_club_detail. Each setContentView overload fires the notifier, which leads to
 * onViewChanged and then init(). The IntentBuilder_ starts the screen from a Context, a platform
 * Fragment or an AndroidX Fragment.
 */
package clubs.zerotwo.com.miclubapp.activities.mail;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import clubs.zerotwo.com.miclubapp.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubDetailActivity_ extends ClubDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that the setContentView overloads fire, which is what makes
     * onViewChanged run.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // With this notifier swapped in, init_'s registration goes to this activity's notifier;
        // the previous one is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here fires onViewChanged, so init() runs within onCreate after the
        // views are bound.
        setContentView(R.layout.activity_club_detail);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: an id that isn't in the layout gives null, and a view of the wrong type
        // throws ClassCastException where it is assigned.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // The only setup is registering for view changes; this screen reads no resources or beans
        // up front.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after the superclass has set the content, so the lookups in onViewChanged find
        // the views.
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

    public static ClubDetailActivity_ .IntentBuilder_ intent(Context context) {
        return new ClubDetailActivity_ .IntentBuilder_(context);
    }

    public static ClubDetailActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ClubDetailActivity_ .IntentBuilder_(fragment);
    }

    public static ClubDetailActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ClubDetailActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The fields are bound before init() is called, because init() uses textView and imageView
        // right away.
        textView = hasViews.internalFindViewById(R.id.textView);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        imageView = hasViews.internalFindViewById(R.id.imageView);
        progressView = hasViews.internalFindViewById(R.id.progressView);
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Handed to UiThreadExecutor with no delay, so callers off the main thread can still show
        // or hide the progress view.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                ClubDetailActivity_ .super.showProgressDialog(show);
            }

        }
        , 0L);
    }

    @Override
    protected void showDialogResponse(final String mensaje) {
        // The response dialog and the toast go to the main thread in the same way.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                ClubDetailActivity_ .super.showDialogResponse(mensaje);
            }

        }
        , 0L);
    }

    @Override
    protected void showToastMesagge(final String mensaje) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                ClubDetailActivity_ .super.showToastMesagge(mensaje);
            }

        }
        , 0L);
    }

    /**
     * Intent builder that remembers the fragment it was created from, so a result goes back to
     * that fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClubDetailActivity_ .IntentBuilder_>
    {

        private android.app.Fragment fragmentSupport_;
        private androidx.fragment.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ClubDetailActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's activity is the context the intent is built with.
            super(fragment.getActivity(), ClubDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubDetailActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tried in order: the AndroidX fragment, the platform fragment, an Activity context
            // through ActivityCompat; a plain Context only starts the screen and drops
            // requestCode.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (fragmentSupport_!= null) {
                    fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The same context backs the returned starter whichever branch ran.
            return new PostActivityStarter(context);
        }

    }

}
