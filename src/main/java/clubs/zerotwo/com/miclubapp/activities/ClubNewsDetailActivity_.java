/*
 * Subclass of ClubNewsDetailActivity that binds its view and moves its UI calls onto the main
 * thread. onCreate registers with a private view-change notifier, and setting the news-detail
 * layout then fires onViewChanged, which looks up viewPager and calls init(). setupNewsInfo and
 * the dialog, progress and toast methods are overridden to run the parent code through the
 * UI-thread executor. IntentBuilder_ starts the activity from a context or either kind of fragment
 * and sends the result back to whichever started it.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import clubs.zerotwo.com.miclubapp.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubNewsDetailActivity_
    extends ClubNewsDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Receives this activity as a listener because it is the current notifier at the moment init_
     * registers.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this notifier around init_ and super.onCreate ties the registration to this
        // activity. The previous notifier is restored before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call runs onViewChanged, so viewPager is still null during super.onCreate.
        setContentView(R.layout.activity_club_news_detail);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change rebinds viewPager and reruns init(), which fetches the list again
        // and attaches a new adapter.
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

    public static ClubNewsDetailActivity_.IntentBuilder_ intent(Context context) {
        return new ClubNewsDetailActivity_.IntentBuilder_(context);
    }

    public static ClubNewsDetailActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ClubNewsDetailActivity_.IntentBuilder_(fragment);
    }

    public static ClubNewsDetailActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new ClubNewsDetailActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // viewPager must be bound before init(), because its setupNewsInfo call uses it.
        viewPager = hasViews.internalFindViewById(R.id.viewPager);
        init();
    }

    @Override
    public void showProgressDialog(final boolean progressDialog) {
        // Hands the parent call to the UI thread with no delay, so it can be called from any
        // thread. The next methods follow the same pattern.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubNewsDetailActivity_.super.showProgressDialog(progressDialog);
            }

        }
        , 0);
    }

    @Override
    protected void showDialogResponse(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubNewsDetailActivity_.super.showDialogResponse(response);
            }

        }
        , 0);
    }

    @Override
    protected void showToastMesagge(final String toast) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubNewsDetailActivity_.super.showToastMesagge(toast);
            }

        }
        , 0);
    }

    @Override
    public void setupNewsInfo() {
        // init() calls this from onViewChanged, so the adapter is attached through the UI-thread
        // executor rather than directly inside that call.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubNewsDetailActivity_.super.setupNewsInfo();
            }

        }
        , 0);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClubNewsDetailActivity_.IntentBuilder_>
    {

        /**
         * Set only by the support-fragment constructor, and preferred over fragment_ in
         * startForResult.
         */
        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ClubNewsDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity is used as the context, so the fragment must be attached at
            // this point.
            super(fragment.getActivity(), ClubNewsDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubNewsDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Results go to the fragment that asked when there is one. With a non-Activity context
            // no result can be delivered, so requestCode goes unused.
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
