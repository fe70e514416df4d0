/*
 * Adds the AndroidAnnotations wiring to ClubMyEventsDetailActivity. During onCreate it injects a
 * string resource and the service client. After the layout is set, it binds views, attaches the
 * two button handlers and calls init(). The three dialog and toast helpers are re-posted to the
 * main thread through UiThreadExecutor, and removeEvent is handed to BackgroundExecutor so the
 * parent's work runs off the main thread. IntentBuilder_ builds intents aimed at this subclass and
 * chooses how to launch them from a support fragment, a framework fragment or a plain context.
 */
package clubs.zerotwo.com.miclubapp.activities.events;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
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

public final class ClubMyEventsDetailActivity_
    extends clubs.zerotwo.com.miclubapp.activities.events.ClubMyEventsDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * This notifier belongs to this activity. Listeners registered while it is the current
     * notifier are called each time the content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is made current so that the registration in init_ attaches this activity
        // to it. init_ runs before super.onCreate, so the injected fields are already set when the
        // parent's onCreate runs. The previous notifier is restored afterwards so other components
        // keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here fires onViewChanged, so view binding and init() happen only once
        // the layout exists.
        setContentView(R.layout.activity_club_my_events_detail);
    }

    /**
     * onViewChanged resolves every view id through this HasViews lookup.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Fills the parent's injected members. The listener registration must happen while
     * onViewChangedNotifier_ is the current notifier, which onCreate guarantees.
     */
    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The removal action name is resolved from resources once and kept in the parent's field.
        serverActionRemoveEvent = resources_.getString(R.string.action_remove_event_suscribe);
        service = ClubServiceClient_.getInstance_(this);
    }

    /**
     * Each setContentView overload notifies the listeners after inflating. Replacing the content
     * again therefore rebinds all fields and runs init() again.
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

    public static ClubMyEventsDetailActivity_.IntentBuilder_ intent(Context context) {
        return new ClubMyEventsDetailActivity_.IntentBuilder_(context);
    }

    public static ClubMyEventsDetailActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ClubMyEventsDetailActivity_.IntentBuilder_(fragment);
    }

    public static ClubMyEventsDetailActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ClubMyEventsDetailActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Any id missing from the current layout leaves its field null. Only the two buttons are
     * null-checked before listeners are attached. init() is called last so it sees every bound
     * field.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        parentQR = hasViews.internalFindViewById(R.id.parentQR);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        title1 = hasViews.internalFindViewById(R.id.title1);
        text1 = hasViews.internalFindViewById(R.id.text1);
        text2 = hasViews.internalFindViewById(R.id.text2);
        text3 = hasViews.internalFindViewById(R.id.text3);
        image = hasViews.internalFindViewById(R.id.image);
        progress = hasViews.internalFindViewById(R.id.progress);
        // The buttons are only looked up to attach click handlers and are not kept as fields.
        View view_downloadButton = hasViews.internalFindViewById(R.id.downloadButton);
        View view_removeButton = hasViews.internalFindViewById(R.id.removeButton);
        if (view_downloadButton!= null) {
            // A tap delegates to the parent's downloadButton().
            view_downloadButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubMyEventsDetailActivity_.this.downloadButton();
                }
            });
        }
        if (view_removeButton!= null) {
            // A tap delegates to the parent's removeButton().
            view_removeButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubMyEventsDetailActivity_.this.removeButton();
                }
            });
        }
        init();
    }

    /**
     * The call is wrapped so code on any thread, such as the background removeEvent, can drive the
     * progress view. The parent method itself runs on the main thread.
     */
    @Override
    public void showProgressDialog(final boolean show) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubMyEventsDetailActivity_.super.showProgressDialog(show);
            }
        }
        , 0);
    }

    /**
     * The response dialog is re-posted to the main thread in the same way.
     */
    @Override
    protected void showDialogResponse(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubMyEventsDetailActivity_.super.showDialogResponse(message);
            }
        }
        , 0);
    }

    /**
     * The toast is also moved to the main thread, because it may be requested from background
     * work.
     */
    @Override
    protected void showToastMesagge(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubMyEventsDetailActivity_.super.showToastMesagge(message);
            }
        }
        , 0);
    }

    /**
     * The parent's removeEvent runs on a BackgroundExecutor task with id "removeEvent" and an
     * empty serial. Any Throwable is passed to the default uncaught handler, because no caller on
     * this thread can catch it.
     */
    @Override
    public void removeEvent() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("removeEvent", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubMyEventsDetailActivity_.super.removeEvent();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * The builder remembers which kind of fragment created it, if any, so results go back to that
     * fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClubMyEventsDetailActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubMyEventsDetailActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), ClubMyEventsDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubMyEventsDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * A support fragment is tried first, then a framework fragment, then an Activity context.
         * With any other context, the activity is started without a result and requestCode is
         * ignored. The support fragment path passes no options bundle.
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
            // Returns a starter bound to the builder's context so that callers can chain follow-up
            // calls.
            return new PostActivityStarter(context);
        }

    }

}
