/*
 * Subclass of ClubFedegolfHandicapDetailActivity that injects the service, binds the annotated
 * views and moves the annotated methods onto the right threads; the list screen launches this
 * class. onCreate registers this instance as a view listener, so setContentView triggers
 * onViewChanged, which looks up the three views and then calls init. getHandicapDetail is wrapped
 * in a background task tagged "getHandicapDetail", the tag the parent cancels by.
 * showProgressDialog, showDialogResponse, showToastMesagge and setupHandicapInfo are posted to the
 * main thread. IntentBuilder_ builds the launch intent from a Context or from either kind of
 * Fragment.
 */
package clubs.zerotwo.com.miclubapp.activities.fedegolf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.app.ActivityCompat;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubFedegolfHandicapDetailActivity_
    extends ClubFedegolfHandicapDetailActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so the registerOnViewChangedListener call in init_
        // attaches to it; the previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last fires onViewChanged. Views are therefore bound, and init runs,
        // only after super.onCreate and the service injection.
        setContentView(R.layout.activity_club_handicap_detail);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets onViewChanged look views up through the HasViews interface.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Fills the injected service field before any view binding, because init may start a
        // request that uses it straight away.
        service = ClubServiceClient_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView overload notifies the listener, so replacing the layout rebinds the
        // views and runs init again.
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

    public static ClubFedegolfHandicapDetailActivity_.IntentBuilder_ intent(Context context) {
        return new ClubFedegolfHandicapDetailActivity_.IntentBuilder_(context);
    }

    public static ClubFedegolfHandicapDetailActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ClubFedegolfHandicapDetailActivity_.IntentBuilder_(fragment);
    }

    public static ClubFedegolfHandicapDetailActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ClubFedegolfHandicapDetailActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts assume the layout declares these ids with these view types; a mismatch fails
        // here with a ClassCastException.
        parentLayout = (LinearLayout) hasViews.internalFindViewById(R.id.parentLayout);
        body = (WebView) hasViews.internalFindViewById(R.id.body);
        mServiceProgressView = (ProgressBar) hasViews.internalFindViewById(R.id.mServiceProgressView);
        init();
    }

    @Override
    public void showProgressDialog(final boolean isActive) {
        // The call is handed to the main-thread executor with an empty id and no delay, so the
        // background task may call it.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClubFedegolfHandicapDetailActivity_.super.showProgressDialog(isActive);
            }

        }, 0L);
    }

    @Override
    protected void showDialogResponse(final String text) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClubFedegolfHandicapDetailActivity_.super.showDialogResponse(text);
            }

        }, 0L);
    }

    @Override
    protected void showToastMesagge(final String text) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClubFedegolfHandicapDetailActivity_.super.showToastMesagge(text);
            }

        }, 0L);
    }

    /**
     * Because this is posted, setupHandicapInfo reads handicapDetail later on the main thread,
     * after the background method has assigned it.
     */
    @Override
    public void setupHandicapInfo() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClubFedegolfHandicapDetailActivity_.super.setupHandicapInfo();
            }

        }, 0L);
    }

    @Override
    public void getHandicapDetail(final String idMember, final String codeUser) {
        // The task id matches the one the parent's onStop and onDestroy pass to cancelAll. The
        // arguments are final so the anonymous task can capture them.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getHandicapDetail", 0L, "") {

            @Override
            public void execute() {
                try {
                    ClubFedegolfHandicapDetailActivity_.super.getHandicapDetail(idMember, codeUser);
                } catch (Throwable e) {
                    // Any throwable the parent method does not catch, checked or not, goes to the
                    // thread's default uncaught exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Builder returned by the static intent methods. It remembers which kind of caller created it,
     * so a result goes back to that caller.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClubFedegolfHandicapDetailActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubFedegolfHandicapDetailActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), ClubFedegolfHandicapDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubFedegolfHandicapDetailActivity_.class);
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
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
