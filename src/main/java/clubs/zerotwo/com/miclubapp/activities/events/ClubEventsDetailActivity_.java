/*
 * Completes ClubEventsDetailActivity by finding its views and wiring its clicks. onCreate
 * registers this instance with its own view notifier and then sets the detail layout. Any
 * setContentView call fires onViewChanged, which fills twelve view fields, attaches the send and
 * inscription handlers and then calls init. The progress, dialog and toast helpers are queued onto
 * the main thread. The static intent methods return a builder that launches this subclass from a
 * context or from either fragment type.
 */
package clubs.zerotwo.com.miclubapp.activities.events;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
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

public final class ClubEventsDetailActivity_ extends ClubEventsDetailActivity implements HasViews, OnViewChangedListener {

    /**
     * Owned by this instance. It collects the listener registered in init_ and is fired by each
     * setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current while init_ registers with it. The previous
        // notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Unlike the form activity, the only setup needed before super.onCreate is listener
        // registration.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here leads to onViewChanged and then init(), so the event is shown
        // only after this call.
        setContentView(R.layout.activity_club_events_detail);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Used for every lookup in onViewChanged. It yields null when the layout has no view with
        // that id.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after the layout is attached, so the lookups can succeed. The other two
        // overloads follow the same order.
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
     * Each builder targets this subclass so that launched screens get the view binding done here.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These fields are assigned without null checks. imageView2 gets no listener here, because
        // its handler is attached in setupEventInfo only when the event has a picture.
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        imageView2 = hasViews.internalFindViewById(R.id.imageView2);
        title1 = hasViews.internalFindViewById(R.id.title1);
        tDate = hasViews.internalFindViewById(R.id.tDate);
        text1 = hasViews.internalFindViewById(R.id.text1);
        text2 = hasViews.internalFindViewById(R.id.text2);
        text3 = hasViews.internalFindViewById(R.id.text3);
        body = hasViews.internalFindViewById(R.id.body);
        image = hasViews.internalFindViewById(R.id.image);
        inscriptionButton = hasViews.internalFindViewById(R.id.inscriptionButton);
        sendButton = hasViews.internalFindViewById(R.id.sendButton);
        progress = hasViews.internalFindViewById(R.id.progress);
        // A click calls sendButton, which does nothing unless the event has an email address.
        if (sendButton != null) {
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClubEventsDetailActivity_.this.sendButton();
                }
            });
        }
        // A click opens the event form with the current event.
        if (inscriptionButton != null) {
            inscriptionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClubEventsDetailActivity_.this.inscriptionButton();
                }
            });
        }
        // Called after all twelve fields and both listeners are set, since init and setupEventInfo
        // use these views directly.
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Queues the parent's method on the main thread with no delay, and the caller does not
        // wait. The two helpers below work the same way.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubEventsDetailActivity_.super.showProgressDialog(show);
            }
        }, 0);
    }

    @Override
    protected void showDialogResponse(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubEventsDetailActivity_.super.showDialogResponse(msg);
            }
        }, 0);
    }

    @Override
    protected void showToastMesagge(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubEventsDetailActivity_.super.showToastMesagge(msg);
            }
        }, 0);
    }

    /**
     * Builds the launch intent for this subclass and decides which object starts it.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        /**
         * The constructor used sets at most one of these two fields. Whichever is set receives the
         * result.
         */
        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubEventsDetailActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's host activity serves as the builder's context.
            super(fragment.getActivity(), ClubEventsDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubEventsDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Tried in this order: support fragment (no options passed), platform fragment, Activity
         * context, plain context. A plain context cannot return a result, so the requestCode is
         * dropped there.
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
                        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned starter wraps the builder's context.
            return new PostActivityStarter(context);
        }
    }
}
