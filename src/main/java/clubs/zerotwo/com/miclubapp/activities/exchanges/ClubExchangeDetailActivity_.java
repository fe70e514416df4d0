/*
 * Adds the AndroidAnnotations wiring to ClubExchangeDetailActivity. onCreate registers this
 * activity as a view listener and then sets the layout, which binds the six views and calls
 * init(). The three dialog and toast helpers are re-posted to the main thread through
 * UiThreadExecutor. IntentBuilder_ creates intents for this subclass and picks the launch path
 * from the fragment or context it was built with.
 */
package clubs.zerotwo.com.miclubapp.activities.exchanges;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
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

public final class ClubExchangeDetailActivity_
    extends clubs.zerotwo.com.miclubapp.activities.exchanges.ClubExchangeDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Listeners registered while this notifier is current are called on every setContentView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is made current so the registration in init_ binds to it. The previous one
        // is restored after the parent's onCreate so it is not left in place.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after onCreate triggers onViewChanged, which binds the views and then
        // runs init().
        setContentView(R.layout.activity_club_exchange_detail);
    }

    /**
     * This lookup is used by onViewChanged to resolve each id.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * The only setup is the listener registration. It must run while onViewChangedNotifier_ is
     * current.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Every overload notifies after inflating, so new content rebinds the fields and reruns
     * init().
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

    public static ClubExchangeDetailActivity_.IntentBuilder_ intent(Context context) {
        return new ClubExchangeDetailActivity_.IntentBuilder_(context);
    }

    public static ClubExchangeDetailActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ClubExchangeDetailActivity_.IntentBuilder_(fragment);
    }

    public static ClubExchangeDetailActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ClubExchangeDetailActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * An id absent from the layout leaves its field null. init() is called only after all six
     * views are assigned.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        logoClub = hasViews.internalFindViewById(R.id.logoClub);
        textResume = hasViews.internalFindViewById(R.id.textResume);
        textNumber = hasViews.internalFindViewById(R.id.textNumber);
        listView = hasViews.internalFindViewById(R.id.listView);
        init();
    }

    /**
     * Moves the parent's progress handling onto the main thread so it can be called from any
     * thread.
     */
    @Override
    public void showProgressDialog(final boolean show) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubExchangeDetailActivity_.super.showProgressDialog(show);
            }
        }
        , 0);
    }

    /**
     * The response dialog is shown on the main thread by the same re-posting.
     */
    @Override
    protected void showDialogResponse(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubExchangeDetailActivity_.super.showDialogResponse(message);
            }
        }
        , 0);
    }

    /**
     * The toast is posted to the main thread before the parent shows it.
     */
    @Override
    protected void showToastMesagge(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubExchangeDetailActivity_.super.showToastMesagge(message);
            }
        }
        , 0);
    }

    /**
     * The builder keeps whichever fragment created it so that startForResult can route the result
     * there.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClubExchangeDetailActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubExchangeDetailActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), ClubExchangeDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubExchangeDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * A support fragment takes precedence, then a framework fragment, then an Activity
         * context. A non-Activity context starts the screen without a result, so requestCode is
         * unused.
         */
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
            // The returned starter wraps the builder's context for chained calls.
            return new PostActivityStarter(context);
        }

    }

}
