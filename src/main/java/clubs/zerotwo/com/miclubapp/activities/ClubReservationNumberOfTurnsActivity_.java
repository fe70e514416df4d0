/*
 * Subclass that wires ClubReservationNumberOfTurnsActivity to its layout and threads at runtime.
 * onCreate first injects resources and the service client, then setContentView raises a
 * view-changed notice that finds the views, attaches click listeners and finally calls init.
 * Methods meant for the UI thread are re-posted through UiThreadExecutor, and the server calls run
 * on BackgroundExecutor under named tasks. IntentBuilder_ starts the activity from a context, a
 * platform fragment or a support fragment.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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

public final class ClubReservationNumberOfTurnsActivity_
        extends ClubReservationNumberOfTurnsActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one while init_ registers the listener, then
        // restores the previous one after super.onCreate so later registrations are not routed
        // here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Binding happens here, after onCreate's setup: the overridden setContentView notifies the
        // listener, which runs onViewChanged and then init, so init sees both bound views and
        // injected fields.
        setContentView(R.layout.activity_club_reservation_number_of_turns);
    }
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a view of another type fails with ClassCastException where the
        // result is assigned, not here.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Resources and the service client are filled in before super.onCreate, so base-class code
        // run during creation can already use them.
        serverKey = resources_.getString(R.string.server_key);
        serverSetTurnAction = resources_.getString(R.string.server_set_turn);
        serverReleaseTurnAction = resources_.getString(R.string.server_release_turn);
        service = ClubServiceClient_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every setContentView variant notifies, so each call re-runs view lookup, listener setup
        // and init, not only the first.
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

    public static ClubReservationNumberOfTurnsActivity_.IntentBuilder_ intent(Context context) {
        return new ClubReservationNumberOfTurnsActivity_.IntentBuilder_(context);
    }

    public static ClubReservationNumberOfTurnsActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ClubReservationNumberOfTurnsActivity_.IntentBuilder_(fragment);
    }

    public static ClubReservationNumberOfTurnsActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ClubReservationNumberOfTurnsActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * IDs absent from the layout give null views; listeners are attached only to views that were
     * found, and init runs last so it can rely on the fields assigned here.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        textView = (TextViewSFUIDisplayThin) hasViews.internalFindViewById(R.id.textView);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        logoClub = (ImageView) hasViews.internalFindViewById(R.id.logoClub);
        parentLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.parentLayout);
        setNumberOfTurns = (EditViewSFUIDisplayThin) hasViews.internalFindViewById(R.id.setNumberOfTurns);
        View view_sendButton = hasViews.internalFindViewById(R.id.sendButton);
        if (setNumberOfTurns != null) {
            setNumberOfTurns.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClubReservationNumberOfTurnsActivity_.this.setNumberOfTurns();
                }
            });
        }
        if (view_sendButton!= null) {
            view_sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClubReservationNumberOfTurnsActivity_.this.sendButton();
                }
            });
        }
        init();
    }

    @Override
    public void showProgressDialog(final boolean active) {
        // Runs the base implementation through UiThreadExecutor with no delay and an empty id, so
        // background tasks can call it to update the progress dialog.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubReservationNumberOfTurnsActivity_.super.showProgressDialog(active);
            }
        }, 0L);
    }

    @Override
    protected void showDialogResponse(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubReservationNumberOfTurnsActivity_.super.showDialogResponse(response);
            }
        }, 0L);
    }

    @Override
    protected void showToastMesagge(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubReservationNumberOfTurnsActivity_.super.showToastMesagge(msg);
            }
        }, 0L);
    }

    @Override
    public void setReservationTurn(final String currentState) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubReservationNumberOfTurnsActivity_.super.setReservationTurn(currentState);
            }
        }, 0L);
    }

    @Override
    public void releaseReservationTurn() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubReservationNumberOfTurnsActivity_.super.releaseReservationTurn();
            }
        }, 0L);
    }

    @Override
    public void showMaxNumTurns() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubReservationNumberOfTurnsActivity_.super.showMaxNumTurns();
            }
        }, 0L);
    }

    @Override
    public void makeTurn(final String stat) {
        // Runs the base makeTurn on BackgroundExecutor under id "setTurn" with no delay, so the
        // caller does not wait for it. Any Throwable is passed to the default uncaught-exception
        // handler instead of being lost on the executor thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setTurn", (long) 0, "") {
            public void execute() {
                try {
                    ClubReservationNumberOfTurnsActivity_.super.makeTurn(stat);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void linkedReservations(final String stat, final Integer runId) {
        // Same pattern under id "linkedReservations"; stat and runId are captured as final so the
        // task uses the values from this call.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("linkedReservations", (long) 0, "") {
            public void execute() {
                try {
                    ClubReservationNumberOfTurnsActivity_.super.linkedReservations(stat, runId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void releaseTurn() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("releaseTurn", (long) 0, "") {
            public void execute() {
                try {
                    ClubReservationNumberOfTurnsActivity_.super.releaseTurn();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getReservations(final String idReservation, final String partnerName) {
        // The task id "getReservationsById" differs from the method name, so cancelling this work
        // by id needs that string.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getReservationsById", (long) 0, "") {
            public void execute() {
                try {
                    ClubReservationNumberOfTurnsActivity_.super.getReservations(idReservation, partnerName);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds the start intent; each constructor records which kind of caller was given so
     * startForResult can route the result back to it.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<ClubReservationNumberOfTurnsActivity_.IntentBuilder_> {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ClubReservationNumberOfTurnsActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), ClubReservationNumberOfTurnsActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubReservationNumberOfTurnsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment takes precedence, then a platform fragment, then an Activity
            // context; the support-fragment path does not pass lastOptions.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive a result, so the activity is
                        // started plainly and requestCode is dropped.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }
    }
}
