/*
 * Subclass of ClubPollFormActivity that supplies its resource strings, service client and views,
 * wires the send button, and routes selected methods to the main thread or a background thread.
 * onCreate loads the action strings and the ClubServiceClient_ instance before the parent
 * onCreate, then inflates activity_club_poll_form. The setContentView override triggers
 * onViewChanged, which binds four view fields, attaches sendButton and calls init(). Dialog,
 * progress and repaint calls run through UiThreadExecutor and setPoll through BackgroundExecutor,
 * so the network send can still update the screen; IntentBuilder_ builds and starts the launch
 * intent.
 */
package clubs.zerotwo.com.miclubapp.activities.polls;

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

public final class ClubPollFormActivity_
    extends ClubPollFormActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; the setContentView overrides fire it so onViewChanged runs
     * after each content change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapped in before init_ so the listener registered there attaches to this instance's
        // notifier, then restored after the parent onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflated after the parent onCreate; this call binds the views and runs init(), which
        // reads the poll from the intent.
        setContentView(R.layout.activity_club_poll_form);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Fills serverKey, both action strings and service before the parent onCreate, so setPoll
     * later finds the action for either poll type.
     */
    private void init_(Bundle savedInstanceState) {
        Resources resources_ = getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        serverKey = resources_.getString(R.string.server_key);
        serverActionSetPoll = resources_.getString(R.string.action_set_poll);
        serverActionSetVoting = resources_.getString(R.string.action_set_voting);
        service = ClubServiceClient_.getInstance_(this);
    }

    /**
     * Each variant calls the parent first and then notifies, so any content change rebinds the
     * fields and runs init() again.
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

    /**
     * Launch entry points; the fragment variants remember the fragment so startForResult can
     * return the result to it.
     */
    public static ClubPollFormActivity_ .IntentBuilder_ intent(Context context) {
        return new ClubPollFormActivity_ .IntentBuilder_(context);
    }

    public static ClubPollFormActivity_ .IntentBuilder_ intent(android.app.Fragment supportFragment) {
        return new ClubPollFormActivity_ .IntentBuilder_(supportFragment);
    }

    public static ClubPollFormActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new ClubPollFormActivity_ .IntentBuilder_(fragment);
    }

    /**
     * Binds the view fields and the send button, then calls init(); init in turn reaches
     * repaintFields, which is queued rather than run at once.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        parentFieldsLayout = hasViews.internalFindViewById(R.id.parentFieldsLayout);
        title = hasViews.internalFindViewById(R.id.title);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        View view_sendButton = hasViews.internalFindViewById(R.id.sendButton);
        // No listener is attached when the layout has no sendButton view.
        if (view_sendButton!= null) {
            view_sendButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubPollFormActivity_.this.sendButton();
                }

            });
        }
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Handed to the main thread so setPoll, running in the background, can show and hide
        // progress and error dialogs.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubPollFormActivity_.super.showProgressDialog(show);
            }
        }, 0);
    }

    @Override
    protected void showDialogResponse(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubPollFormActivity_.super.showDialogResponse(message);
            }
        }, 0);
    }

    @Override
    protected void showToastMesagge(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubPollFormActivity_.super.showToastMesagge(message);
            }
        }, 0);
    }

    /**
     * The parent repaint is handed to UiThreadExecutor twice: the outer task queues the inner one,
     * which calls ClubPollFormActivity.repaintFields. The caller returns at once, so code after a
     * repaintFields call runs before the fields are drawn.
     */
    @Override
    public void repaintFields() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UiThreadExecutor.runTask("", new Runnable() {
                    @Override
                    public void run() {
                        ClubPollFormActivity_.super.repaintFields();
                    }
                }, 0L);
            }
        }, 0L);
    }

    @Override
    public void setPoll() {
        // Returns at once; the send runs on a BackgroundExecutor thread, and a Throwable from it
        // goes to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setPoll", 0, "") {
            @Override
            public void execute() {
                try {
                    ClubPollFormActivity_.super.setPoll();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Keeps the fragment it was built from, if any, so the result can be delivered to that
     * fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClubPollFormActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubPollFormActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ClubPollFormActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubPollFormActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order: androidx fragment, then framework fragment, then an Activity context.
            // Example: built by intent(fragment) with an androidx fragment, the result arrives in
            // that fragment's onActivityResult. This branch passes no lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so
                        // requestCode is not used here.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
