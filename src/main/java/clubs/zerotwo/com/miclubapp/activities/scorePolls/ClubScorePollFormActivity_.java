/*
 * Wraps ClubScorePollFormActivity with resource loading, the service client, view binding, click
 * wiring and thread dispatch around the parent's logic. onCreate installs this object's notifier
 * while init_ registers the activity and fills its fields. It then restores the earlier notifier
 * and sets the layout, and that triggers onViewChanged to bind views, attach listeners and call
 * init(). The parent's UI methods are reposted to the main thread, and setPoll is queued on a
 * background executor. IntentBuilder_ starts the screen from a Context, a platform Fragment or a
 * support Fragment.
 */
package clubs.zerotwo.com.miclubapp.activities.scorePolls;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public final class ClubScorePollFormActivity_
    extends ClubScorePollFormActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this activity's notifier the current static one, so the
        // registerOnViewChangedListener call inside init_ attaches to it; the previous notifier is
        // put back right after super.onCreate so later registrations elsewhere go to their own
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate returns, so onViewChanged, and with it
        // init(), runs after the parent's creation and after init_ has filled the string and
        // service fields.
        setContentView(R.layout.activity_club_score_poll_form);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The HasViews lookup that onViewChanged uses, backed by the activity's own findViewById.
        return findViewById(id);
    }

    /**
     * Runs before super.onCreate, so serverActionSetScorePoll and service already hold values when
     * the parent's onCreate executes.
     */
    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        serverActionSetScorePoll = resources_.getString(R.string.action_set_score_poll);
        service = ClubServiceClient_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies only after super has installed the new content, so
        // the lookups in onViewChanged see the new views; calling any of them again rebinds the
        // fields and runs init() again.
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


    public static ClubScorePollFormActivity_.IntentBuilder_ intent(Context context) {
        return new ClubScorePollFormActivity_.IntentBuilder_(context);
    }

    public static ClubScorePollFormActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ClubScorePollFormActivity_.IntentBuilder_(fragment);
    }

    public static ClubScorePollFormActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ClubScorePollFormActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the id is absent from the current layout, which is why the
        // listeners below are attached only to non-null buttons.
        parentFieldsLayout = hasViews.internalFindViewById(R.id.parentFieldsLayout);
        title = hasViews.internalFindViewById(R.id.title);
        backButton = hasViews.internalFindViewById(R.id.backButton);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        resultTetx = hasViews.internalFindViewById(R.id.resultTetx);
        parentLayoutres = hasViews.internalFindViewById(R.id.parentLayoutres);
        sendButton = hasViews.internalFindViewById(R.id.sendButton);
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        if (sendButton!= null) {
            sendButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    sendButton();
                }

            }
            );
        }
        if (backButton!= null) {
            backButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    backButton();
                }

            }
            );
        }
        // Called last, after every field above has been assigned.
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // The parent's call is posted to the main thread with zero delay, so code running in the
        // background, such as setPoll, can call it without touching views off the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubScorePollFormActivity_.super.showProgressDialog(show);
            }

        }
        , 0);
    }

    @Override
    protected void showDialogResponse(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubScorePollFormActivity_.super.showDialogResponse(response);
            }

        }
        , 0);
    }

    @Override
    protected void showToastMesagge(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubScorePollFormActivity_.super.showToastMesagge(response);
            }

        }
        , 0);
    }

    @Override
    public void repaintFields() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubScorePollFormActivity_.super.repaintFields();
            }

        }
        , 0);
    }

    @Override
    public void setPoll() {
        // Returns at once; the parent's setPoll runs later on a worker thread under the task id
        // "setPoll".
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setPoll", 0, "") {
            @Override
            public void execute() {
                try {
                    ClubScorePollFormActivity_.super.setPoll();
                } catch (Throwable e) {
                    // A Throwable from the parent's setPoll is passed to the default uncaught
                    // exception handler instead of leaving the task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Holds at most one fragment; startForResult tries the support fragment first, then the
     * platform fragment, then the context.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClubScorePollFormActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubScorePollFormActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the builder's context, so the fragment must be
            // attached when the builder is created.
            super(fragment.getActivity(), ClubScorePollFormActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubScorePollFormActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                // On the support fragment path lastOptions is not passed on.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A Context that is not an Activity cannot receive a result, so it falls
                        // back to a plain startActivity and requestCode goes unused.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
