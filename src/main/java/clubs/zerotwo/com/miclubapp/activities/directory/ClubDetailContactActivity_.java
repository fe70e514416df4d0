/*
 * Binds ClubDetailContactActivity at runtime: before super.onCreate it loads the string resources
 * and the service client, and then it sets the layout. Each setContentView call looks up the three
 * views and runs init. The UI-thread methods are re-posted through UiThreadExecutor, and
 * getComments and setRating run on BackgroundExecutor, each calling the parent's body.
 * IntentBuilder_ starts the activity from a Context, a platform Fragment or an AndroidX Fragment.
 */
package clubs.zerotwo.com.miclubapp.activities.directory;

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
import clubs.zerotwo.com.miclubapp.wrappers.directory.ClubContact;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubDetailContactActivity_ extends ClubDetailContactActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * This activity owns the notifier, and every setContentView override fires it, which reaches
     * onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is made current so the registration in init_ attaches here. The previous
        // one is restored after super.onCreate, so listeners registered later are not tied to this
        // activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, so onViewChanged and init run only after init_ has filled the
        // resource strings and the service field.
        setContentView(R.layout.activity_detail_contact);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        ratingContactAction = resources_.getString(R.string.action_rating_contact);
        ratingContactMemberAction = resources_.getString(R.string.action_rating_contact_member);
        serverKey = resources_.getString(R.string.server_key);
        service = ClubServiceClient_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies, so setting content again re-reads the views and
        // reruns init, which starts another comment load.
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

    public static ClubDetailContactActivity_.IntentBuilder_ intent(Context context) {
        return new ClubDetailContactActivity_.IntentBuilder_(context);
    }

    public static ClubDetailContactActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ClubDetailContactActivity_.IntentBuilder_(fragment);
    }

    public static ClubDetailContactActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ClubDetailContactActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are looked up by id, and a field is null when the layout lacks that id.
        listView = hasViews.internalFindViewById(R.id.listView);
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Posted to the main thread with no delay, because getComments and setRating call this
        // from background threads.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubDetailContactActivity_.super.showProgressDialog(show);
            }

        }
        , 0);
    }

    @Override
    protected void showDialogResponse(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubDetailContactActivity_.super.showDialogResponse(response);
            }

        }
        , 0);
    }

    @Override
    protected void showToastMesagge(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubDetailContactActivity_.super.showToastMesagge(response);
            }

        }
        , 0);
    }

    @Override
    public void fillListComments() {
        // getComments calls this at its end, so the list is filled later on the main thread, after
        // the background task has moved on.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubDetailContactActivity_.super.fillListComments();
            }

        }
        , 0);
    }

    @Override
    public void getComments() {
        // Runs the parent body off the main thread under task id "getComments", with no delay and
        // an empty serial.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getComments", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubDetailContactActivity_.super.getComments();
                } catch (Throwable e) {
                    // Anything the body throws, including exceptions it does not catch, goes to
                    // the default uncaught-exception handler instead of being lost inside the
                    // executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void setRating(final int ratingResult, final String comment, final ClubContact contact) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setRating", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubDetailContactActivity_.super.setRating(ratingResult, comment, contact);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClubDetailContactActivity_.IntentBuilder_>
    {

        /**
         * Only one of these two fields is set, depending on which constructor was used.
         */
        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ClubDetailContactActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ClubDetailContactActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubDetailContactActivity_.class);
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
