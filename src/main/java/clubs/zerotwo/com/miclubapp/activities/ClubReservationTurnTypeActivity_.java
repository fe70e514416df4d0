/*
 * Subclass of ClubReservationTurnTypeActivity that fills its resource strings and service client,
 * binds its views and click handlers, and moves selected parent methods onto the main thread or a
 * background executor. onCreate makes this instance's notifier current, so init_ registers the
 * activity as a view listener and sets fields before the parent's onCreate runs. The later
 * setContentView call fires that notifier, and onViewChanged then looks up the views, attaches the
 * two click listeners and calls init(). IntentBuilder_ starts the activity from a Context, a
 * framework Fragment or a support Fragment.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubReservationTurnTypeActivity_ extends ClubReservationTurnTypeActivity implements HasViews, OnViewChangedListener {

    /**
     * Private to this instance; the listener registered in init_ and each setContentView variant
     * below use it to trigger onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current before; it is put back once the
        // parent's onCreate returns, so later registrations do not land on this activity's
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the previous notifier is restored; this class's override notifies
        // onViewChangedNotifier_, which binds the views.
        setContentView(R.layout.activity_club_reservation_turn_type);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; the caller's target type picks T, so a view of another type fails
        // with ClassCastException where the result is assigned.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        // Registers with the notifier made current in onCreate, which is onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        serverKey = resources_.getString(R.string.server_key);
        serverSetTurnAction = resources_.getString(R.string.server_set_turn);
        serverReleaseTurnAction = resources_.getString(R.string.server_release_turn);
        // Runs before the parent's onCreate, so the service client and the three strings are
        // already set when the parent starts.
        service = ClubServiceClient_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three setContentView variants notify, so views are rebound whichever variant is
        // called.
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

    public static ClubReservationTurnTypeActivity_.IntentBuilder_ intent(Context context) {
        return new ClubReservationTurnTypeActivity_.IntentBuilder_(context);
    }

    public static ClubReservationTurnTypeActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ClubReservationTurnTypeActivity_.IntentBuilder_(fragment);
    }

    public static ClubReservationTurnTypeActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ClubReservationTurnTypeActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup gives null when the current layout has no such id; click listeners are
        // attached only to views that were found.
        textView = hasViews.internalFindViewById(R.id.textView);
        turnTypeText = hasViews.internalFindViewById(R.id.turnTypeText);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        logoClub = hasViews.internalFindViewById(R.id.logoClub);
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        timerTextView = hasViews.internalFindViewById(R.id.timerTextView);
        setType = hasViews.internalFindViewById(R.id.setType);
        // The send button stays a local, since only its click handler is needed.
        View view_sendButton = hasViews.internalFindViewById(R.id.sendButton);
        if (setType != null) {
            setType.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    ClubReservationTurnTypeActivity_.this.setType();
                }
            });
        }
        if (view_sendButton != null) {
            view_sendButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    ClubReservationTurnTypeActivity_.this.sendButton();
                }
            });
        }
        // Called after every field above is bound, and again each time the content view changes.
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Posts the parent call to the main thread with no delay, so the background tasks below
        // can call it; the caller does not wait for it to finish.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClubReservationTurnTypeActivity_.super.showProgressDialog(show);
            }
        }, 0);
    }

    @Override
    protected void showDialogResponse(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClubReservationTurnTypeActivity_.super.showDialogResponse(response);
            }
        }, 0);
    }

    @Override
    protected void showToastMesagge(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClubReservationTurnTypeActivity_.super.showToastMesagge(response);
            }
        }, 0);
    }

    @Override
    public void setReservationTurn(final String currentState) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClubReservationTurnTypeActivity_.super.setReservationTurn(currentState);
            }
        }, 0);
    }

    @Override
    public void releaseReservationTurn() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClubReservationTurnTypeActivity_.super.releaseReservationTurn();
            }
        }, 0);
    }

    @Override
    public void showTurnTypes() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClubReservationTurnTypeActivity_.super.showTurnTypes();
            }
        }, 0);
    }

    @Override
    public void makeTurn(final String currentState) {
        // The task id given to BackgroundExecutor is "setTurn", not the method name; cancelAll
        // must match that id to cancel this task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setTurn", 0L, "") {

            @Override
            public void execute() {
                try {
                    ClubReservationTurnTypeActivity_.super.makeTurn(currentState);
                } catch (Throwable e) {
                    // Any Throwable from the parent method goes to the default uncaught-exception
                    // handler, so it is reported like an uncaught crash and is not lost inside the
                    // executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void linkedReservations(final String currentState, final Integer reservationIdTurn) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("linkedReservations", 0L, "") {

            @Override
            public void execute() {
                try {
                    ClubReservationTurnTypeActivity_.super.linkedReservations(currentState, reservationIdTurn);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void releaseTurn() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("releaseTurn", 0L, "") {

            @Override
            public void execute() {
                try {
                    ClubReservationTurnTypeActivity_.super.releaseTurn();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getReservations(final String idReservation, final String partnerName) {
        // The task id here is "getReservationsById", which differs from the method name.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getReservationsById", 0L, "") {

            @Override
            public void execute() {
                try {
                    ClubReservationTurnTypeActivity_.super.getReservations(idReservation, partnerName);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds the intent for this subclass, so the view binding and thread routing above take
     * effect. It remembers a fragment so that a result returns to that fragment.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<ClubReservationTurnTypeActivity_.IntentBuilder_> {

        private Fragment fragment_;

        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubReservationTurnTypeActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the context.
            super(fragment.getActivity(), ClubReservationTurnTypeActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubReservationTurnTypeActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Launch target in priority order: support fragment, then framework fragment, then an
         * Activity context. Any other context falls through to plain startActivity, where
         * requestCode is dropped and no result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                // This path passes no lastOptions; the other three paths pass them.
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
