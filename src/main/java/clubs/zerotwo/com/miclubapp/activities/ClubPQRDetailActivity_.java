/*
 * Subclass that puts ClubPQRDetailActivity's annotations into effect at run time. onCreate fills
 * the resource strings and the service client and registers for view callbacks. It then sets the
 * layout, which makes the notifier call onViewChanged, and onViewChanged binds the three views and
 * then calls init. The display methods are overridden to post the parent's body to the main
 * thread, and the network methods to queue it on BackgroundExecutor under the ids that onStop and
 * onDestroy cancel. IntentBuilder_ starts this screen from a Context or from either kind of
 * Fragment.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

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

public final class ClubPQRDetailActivity_ extends ClubPQRDetailActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier while init_ and super.onCreate run, so listeners
        // registered meanwhile attach to it, then puts the previous one back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate fires onViewChanged, so init runs only once the
        // views exist.
        setContentView(R.layout.activity_club_generic_list);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        // Registers this activity so that onViewChanged is called when content is set.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        ratingPQRAction = resources_.getString(R.string.action_rating_pqr);
        // Both rating action fields are read from the same string resource.
        ratingPQREmployeeAction = resources_.getString(R.string.action_rating_pqr);
        serverKey = resources_.getString(R.string.server_key);
        // The service client is bound here, before init uses it.
        service = ClubServiceClient_.getInstance_(this);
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

    public static ClubPQRDetailActivity_.IntentBuilder_ intent(Context context) {
        return new ClubPQRDetailActivity_.IntentBuilder_(context);
    }

    public static ClubPQRDetailActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ClubPQRDetailActivity_.IntentBuilder_(fragment);
    }

    public static ClubPQRDetailActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ClubPQRDetailActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are bound before init is called, so init can use listView and the progress view.
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        listView = hasViews.internalFindViewById(R.id.listView);
        this.init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Posts the parent's body to the main thread with zero delay, so the background methods
        // can call it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubPQRDetailActivity_.super.showProgressDialog(show);
            }

        }
        , 0);
    }

    @Override
    protected void showDialogResponse(final String message) {
        // Same posting pattern as showProgressDialog, for the dialog shown after a request fails.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubPQRDetailActivity_.super.showDialogResponse(message);
            }

        }
        , 0);
    }

    @Override
    protected void showToastMesagge(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubPQRDetailActivity_.super.showToastMesagge(message);
            }

        }
        , 0);
    }

    @Override
    public void showStates() {
        // Posting lets onClickSelectType reach the picker through setType from any thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubPQRDetailActivity_.super.showStates();
            }

        }
        , 0);
    }

    @Override
    public void fillListPQRInfo() {
        // getPQR calls this from its worker thread; the adapter is then built on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubPQRDetailActivity_.super.fillListPQRInfo();
            }

        }
        , 0);
    }

    @Override
    public void getStates() {
        // Queued under the id "getStates" with no delay and an empty serial, so the parent body
        // runs off the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getStates", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubPQRDetailActivity_.super.getStates();
                } catch (Throwable e) {
                    // Any throwable the parent body does not catch goes to the default
                    // uncaught-exception handler rather than being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void getPQR() {
        // Uses the id "getPQR", which onStop and onDestroy cancel.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getPQR", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubPQRDetailActivity_.super.getPQR();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void setPQR(final String message) {
        // Uses the id "setPQR"; message is captured final for the task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setPQR", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubPQRDetailActivity_.super.setPQR(message);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void setRating(final int rating, final String message) {
        // Uses the id "setRating"; the rating arrives already truncated to int.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setRating", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubPQRDetailActivity_.super.setRating(rating, message);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClubPQRDetailActivity_.IntentBuilder_>
    {

        /**
         * The constructor that is used sets at most one of these two fields; when both are null,
         * the builder starts from a plain Context.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubPQRDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ClubPQRDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubPQRDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned starter wraps the same context used to launch the screen.
            return new PostActivityStarter(context);
        }

    }

}
