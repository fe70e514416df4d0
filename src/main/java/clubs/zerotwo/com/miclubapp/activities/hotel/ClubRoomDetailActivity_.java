/*
 * Extends ClubRoomDetailActivity to bind its views, run its UI helpers on the main thread and
 * build intents that launch it. During onCreate a per-instance OnViewChangedNotifier is made the
 * current notifier, so init_ registers this activity with it; the previous notifier is put back
 * once super.onCreate returns. Each setContentView overload then fires that notifier, which calls
 * onViewChanged to look up parentLayout, title1, text1 and body and then run init().
 * IntentBuilder_ targets this class and picks a support fragment, a platform fragment or a context
 * to start it.
 */
package clubs.zerotwo.com.miclubapp.activities.hotel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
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

public final class ClubRoomDetailActivity_ extends ClubRoomDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered while it is the current notifier; notifyViewChanged on it
     * calls each of them after a content view change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it displaces, so the registration in init_ lands on
        // this instance and the outer notifier is restored on the next lines.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // setContentView notifies onViewChangedNotifier_ directly, so the view lookup and init()
        // run from this call even though the notifier swap is already undone.
        setContentView(R.layout.activity_club_room_detail);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a wrong T fails with ClassCastException at the caller's
        // assignment, and an id missing from the layout gives null.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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

    public static ClubRoomDetailActivity_ .IntentBuilder_ intent(Context context) {
        return new ClubRoomDetailActivity_ .IntentBuilder_(context);
    }

    public static ClubRoomDetailActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ClubRoomDetailActivity_ .IntentBuilder_(fragment);
    }

    public static ClubRoomDetailActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new ClubRoomDetailActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All four fields are assigned before init() runs, so init() can use them.
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        title1 = hasViews.internalFindViewById(R.id.title1);
        text1 = hasViews.internalFindViewById(R.id.text1);
        body = hasViews.internalFindViewById(R.id.body);
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Runs the superclass dialog code on the main thread with no delay, so background methods
        // can show or hide progress.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubRoomDetailActivity_.super.showProgressDialog(show);
            }
        }, 0);
    }

    @Override
    protected void showDialogResponse(final String response) {
        // Posted to the main thread like showProgressDialog, because dialogs must be built there.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubRoomDetailActivity_.super.showDialogResponse(response);
            }
        }, 0);
    }

    @Override
    protected void showToastMesagge(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubRoomDetailActivity_.super.showToastMesagge(response);
            }
        }, 0);
    }

    /**
     * Fills an intent aimed at ClubRoomDetailActivity_; the fragment constructors take their
     * context from fragment.getActivity().
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClubRoomDetailActivity_ .IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubRoomDetailActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), ClubRoomDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubRoomDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Start order is support fragment, then platform fragment, then Activity context, so
            // the result goes back to the fragment when one was given; the support call passes no
            // lastOptions.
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
                        // requestCode is dropped and the activity is simply started.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
