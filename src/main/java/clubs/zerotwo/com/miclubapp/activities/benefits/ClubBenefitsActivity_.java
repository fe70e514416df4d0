/*
 * Binds the list screen's views, injects the service client and moves calls onto the right
 * threads. getBenefits runs as a background task, while setListAdapter, dialogs and toasts are
 * posted to the UI thread. onCreate registers for view changes while the base onCreate runs and
 * then sets the layout. That layout change binds the views, attaches the filter handler and calls
 * init, which starts the first fetch. IntentBuilder_ starts the screen from a Context or from
 * either kind of fragment.
 */
package clubs.zerotwo.com.miclubapp.activities.benefits;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubBenefitsActivity_
    extends ClubBenefitsActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Receives the registration made in init_ and is notified by each setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration happens while this notifier is current. The layout is set only after the
        // earlier notifier is restored, so binding and init follow the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_club_benefits);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // service is assigned here, before the layout is set and init starts the first fetch that
        // uses it.
        service = ClubServiceClient_.getInstance_(this);
    }

    /**
     * Every content change rebinds the views and calls init again, which starts another fetch.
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

    public static ClubBenefitsActivity_.IntentBuilder_ intent(Context context) {
        return new ClubBenefitsActivity_.IntentBuilder_(context);
    }

    public static ClubBenefitsActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ClubBenefitsActivity_.IntentBuilder_(fragment);
    }

    public static ClubBenefitsActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new ClubBenefitsActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view id that is missing from the layout leaves its field null.
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        listView = hasViews.internalFindViewById(R.id.listView);
        filterText = hasViews.internalFindViewById(R.id.filterText);
        View view_filterButton = hasViews.internalFindViewById(R.id.filterButton);
        // With no filterButton view in the layout, filtering cannot be triggered.
        if (view_filterButton != null) {
            view_filterButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubBenefitsActivity_.this.filterButton();
                }

            });
        }
        // Runs after all fields are bound, so the fetch started by init can later fill listView.
        init();
    }

    /**
     * Posted with no delay so that the background fetch can show and hide progress. The change may
     * happen after this returns.
     */
    @Override
    public void showProgressDialog(final boolean show) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubBenefitsActivity_.super.showProgressDialog(show);
            }

        }
, 0);
    }

    /**
     * Lets the background fetch report errors; the dialog itself is shown on the UI thread.
     */
    @Override
    protected void showDialogResponse(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubBenefitsActivity_.super.showDialogResponse(message);
            }

        }
, 0);
    }

    /**
     * Same UI-thread posting, for toasts.
     */
    @Override
    protected void showToastMesagge(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubBenefitsActivity_.super.showToastMesagge(message);
            }

        }
, 0);
    }

    /**
     * getBenefits calls this from its worker thread, and the base method touches listView and the
     * adapter. Posting it keeps that work on the UI thread.
     */
    @Override
    public void setListAdapter() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubBenefitsActivity_.super.setListAdapter();
            }

        }
, 0);
    }

    /**
     * Each call queues a new task with the id "getBenefits" and no delay, and returns at once. A
     * throwable from the base method goes to the default uncaught-exception handler along with the
     * worker thread.
     */
    @Override
    public void getBenefits(final String categoryId, final String filter) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getBenefits", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubBenefitsActivity_.super.getBenefits(categoryId, filter);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
);
    }

    /**
     * Holds at most one fragment. startForResult tries the androidx fragment, then the framework
     * fragment, then an Activity context, and otherwise starts the screen with no result.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClubBenefitsActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubBenefitsActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's activity serves as the context, and a detached fragment returns null
            // here.
            super(fragment.getActivity(), ClubBenefitsActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubBenefitsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                // This path passes no launch options, so lastOptions is not used for androidx
                // fragments.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A Context that is not an Activity cannot receive a result, so
                        // requestCode is dropped here.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
