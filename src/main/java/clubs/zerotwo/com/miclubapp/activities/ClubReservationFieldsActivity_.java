/*
 * Subclasses the reservation-fields screen and wires it up at runtime. Before the parent's
 * onCreate runs, it loads the server strings and the service client and registers itself for
 * view-change callbacks. After setContentView inflates the layout, onViewChanged looks up the
 * views, attaches the send-button click and calls init. The overridden UI methods repost the
 * parent call onto the main thread, while the request methods run the parent call on a background
 * executor task. The nested builder creates an Intent for this class and starts it from a context,
 * a platform fragment or a support fragment.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubReservationFieldsActivity_
    extends ClubReservationFieldsActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Each instance owns its notifier, and every setContentView overload fires it, so the lookups
     * in onViewChanged run again after any new content is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one so that the registration inside init_
        // lands on it. The previous notifier is restored after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the notifier is restored, yet onViewChanged still runs, because
        // setContentView notifies onViewChangedNotifier_ directly.
        setContentView(R.layout.activity_club_reservation_fields);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // This is an unchecked cast to the caller's target type. A wrong type only fails with a
        // ClassCastException where the result is assigned, and an id absent from the layout gives
        // null.
        return ((T) findViewById(id));
    }

    /**
     * Called before super.onCreate, so the string fields and the service client are already
     * assigned when the parent's onCreate runs.
     */
    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        // Registers on whichever notifier is current, which onCreate has just made
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        serverKey = resources_.getString(R.string.server_key);
        serverSetTurnAction = resources_.getString(R.string.server_set_turn);
        serverReleaseTurnAction = resources_.getString(R.string.server_release_turn);
        service = ClubServiceClient_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires only after the parent has inflated the layout, so the lookups in onViewChanged can
        // find the new views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ClubReservationFieldsActivity_.IntentBuilder_ intent(Context context) {
        return new ClubReservationFieldsActivity_.IntentBuilder_(context);
    }

    public static ClubReservationFieldsActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ClubReservationFieldsActivity_.IntentBuilder_(fragment);
    }

    public static ClubReservationFieldsActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ClubReservationFieldsActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These fields are assigned as returned and may be null if the layout lacks an id; only
        // the send button below is checked for null.
        textView = hasViews.internalFindViewById(R.id.textView);
        parentFieldsLayout = hasViews.internalFindViewById(R.id.parentFieldsLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        logoClub = hasViews.internalFindViewById(R.id.logoClub);
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        timerTextView = hasViews.internalFindViewById(R.id.timerTextView);
        View view_sendButton = hasViews.internalFindViewById(R.id.sendButton);
        // A click listener is attached only when the layout has a sendButton, and a click calls
        // sendButton on this activity.
        if (view_sendButton!= null) {
            view_sendButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubReservationFieldsActivity_.this.sendButton();
                }

            }
            );
        }
        // init runs last, after every view field above has been assigned.
        init();
        }

    @Override
    public void showProgressDialog(final boolean isVisible) {
        // Posts the parent's implementation to the main thread with an empty id and zero delay, so
        // the method can be called from any thread, including the background tasks below.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubReservationFieldsActivity_.super.showProgressDialog(isVisible);
            }

        }
        , 0);
    }

    @Override
    protected void showDialogResponse(final String msgDialog) {
        // Same main-thread repost as above; the message is captured as a final variable for the
        // Runnable.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubReservationFieldsActivity_.super.showDialogResponse(msgDialog);
            }

        }
        , 0);
    }

    @Override
    protected void showToastMesagge(final String msgToast) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubReservationFieldsActivity_.super.showToastMesagge(msgToast);
            }

        }
        , 0);
    }

    @Override
    public void setReservationTurn(final String currentState) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubReservationFieldsActivity_.super.setReservationTurn(currentState);
            }

        }
        , 0);
    }

    @Override
    public void releaseReservationTurn() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubReservationFieldsActivity_.super.releaseReservationTurn();
            }

        }
        , 0);
    }

    @Override
    public void makeTurn(final String currentState) {
        // Runs the parent's makeTurn as a background task with id "setTurn", so it can be
        // cancelled by that id. The call returns before the work finishes.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setTurn", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubReservationFieldsActivity_.super.makeTurn(currentState);
                } catch (Throwable e) {
                    // Any Throwable from the parent call is passed to the default
                    // uncaught-exception handler, so it is not silently dropped on the executor
                    // thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void linkedReservations(final String currentState, final Integer reservationIdTurn) {
        // Task id "linkedReservations"; both arguments are captured and forwarded unchanged.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("linkedReservations", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubReservationFieldsActivity_.super.linkedReservations(currentState, reservationIdTurn);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void releaseTurn() {
        // Task id "releaseTurn"; the parent's releaseTurn runs off the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("releaseTurn", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubReservationFieldsActivity_.super.releaseTurn();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void getReservations(final String idReservation, final String partnerName) {
        // The task id is "getReservationsById" rather than the method name, so any cancellation
        // must use that id.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getReservationsById", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubReservationFieldsActivity_.super.getReservations(idReservation, partnerName);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builds an Intent that targets this subclass. The starting context is the given Context or
     * the fragment's activity, and the fragment is kept so that results are delivered to it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClubReservationFieldsActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubReservationFieldsActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's activity becomes the builder's context, so the fragment should be
            // attached when this constructor runs.
            super(fragment.getActivity(), ClubReservationFieldsActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubReservationFieldsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launcher is chosen in this order: support fragment, platform fragment, Activity
            // context, then plain context. The support-fragment branch passes no options, and the
            // plain-context branch starts without a result, so requestCode is unused there.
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
            // The returned starter wraps the same context the builder used.
            return new PostActivityStarter(context);
        }

    }

}
