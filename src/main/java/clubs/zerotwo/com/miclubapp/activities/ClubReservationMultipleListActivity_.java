/*
 * Adds resource and service injection, view binding and thread dispatch to the
 * multiple-reservation list screen. onCreate makes onViewChangedNotifier_ current, injects four
 * server strings and the service client, runs the parent's onCreate and restores the earlier
 * notifier. Only then does it set the layout, whose notification reaches onViewChanged, which
 * binds the views, wires the finish button and calls init(). Dialog, toast and turn-state calls
 * are posted to the main thread. makeTurn, linkedReservations, releaseTurn and getReservations run
 * the parent's code on a worker thread under fixed task ids. IntentBuilder_ starts the screen from
 * a context, a framework fragment or a support fragment.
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
import android.widget.ListView;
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

public final class ClubReservationMultipleListActivity_ extends ClubReservationMultipleListActivity implements HasViews, OnViewChangedListener {

    /**
     * Holds the listener that init_ registers while this notifier is current; every setContentView
     * overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes its own notifier current while init_ and super.onCreate run, then restores the
        // previous one so nested or later activities are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Fields must be injected before super.onCreate, because the parent's onCreate and
        // onResume read them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the earlier notifier is back, but setContentView notifies
        // onViewChangedNotifier_ directly, so views are bound and init() runs here, after the
        // parent's onCreate has returned.
        setContentView(R.layout.activity_club_reservation_multiple_list);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the assigned field's type decides T, so a view of another class fails
        // with ClassCastException at the assignment, and an id absent from the layout gives null.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        // Attaches to whichever notifier is current, which onCreate has just made
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The action names and key are read from string resources once per instance, so changing
        // them means editing the resource files.
        serverSendGeneralReservation = resources_.getString(R.string.server_send_general_reservation_action);
        serverKey = resources_.getString(R.string.server_key);
        serverSetTurnAction = resources_.getString(R.string.server_set_turn);
        serverReleaseTurnAction = resources_.getString(R.string.server_release_turn);
        // The client comes from getInstance_ with this activity as context, and is set before the
        // parent's onCreate runs.
        service = ClubServiceClient_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Tells listeners after each setContentView that the views are in place.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * The view overloads notify the same way, so binding happens whichever form of setContentView
     * is used.
     */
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
     * Entry point: intent(context).start() or startForResult(code) target this subclass, not the
     * parent, so the injection and binding above take place.
     */
    public static ClubReservationMultipleListActivity_.IntentBuilder_ intent(Context context) {
        return new ClubReservationMultipleListActivity_.IntentBuilder_(context);
    }

    /**
     * From a framework fragment, so startForResult delivers the result to that fragment's
     * onActivityResult.
     */
    public static ClubReservationMultipleListActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ClubReservationMultipleListActivity_.IntentBuilder_(fragment);
    }

    /**
     * From a support fragment; its startForResult path sends the result to that fragment.
     */
    public static ClubReservationMultipleListActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ClubReservationMultipleListActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup gives null when the layout lacks the id; only the finish button is checked
        // before use, the other fields are stored as found.
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        logoClub = hasViews.internalFindViewById(R.id.logoClub);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        textView = hasViews.internalFindViewById(R.id.textView);
        listView = hasViews.internalFindViewById(R.id.listView);
        View view_finishButton = hasViews.internalFindViewById(R.id.finishButton);
        if (view_finishButton != null) {
            // A tap calls the parent's finishButton on this instance.
            view_finishButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClubReservationMultipleListActivity_.this.finishButton();
                }
            });
        }
        // Called last, after every view field is set, so init() can use them.
        init();
    }

    @Override
    public void showProgressDialog(final boolean bshow) {
        // UI calls made from background tasks are posted to the main thread; an empty id means
        // they cannot be cancelled as a group.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubReservationMultipleListActivity_.super.showProgressDialog(bshow);
            }
        }, 0);
    }

    @Override
    protected void showDialogResponse(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubReservationMultipleListActivity_.super.showDialogResponse(response);
            }
        }, 0);
    }

    @Override
    protected void showToastMesagge(final String mensaje) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubReservationMultipleListActivity_.super.showToastMesagge(mensaje);
            }
        }, 0);
    }

    /**
     * Posted to the main thread, so the background tasks below can call it; the parent's
     * setReservationTurn then runs on the main thread with the same nextState.
     */
    @Override
    public void setReservationTurn(final String nextState) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubReservationMultipleListActivity_.super.setReservationTurn(nextState);
            }
        }, 0);
    }

    @Override
    public void releaseReservationTurn() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubReservationMultipleListActivity_.super.releaseReservationTurn();
            }
        }, 0);
    }

    @Override
    public void makeTurn(final String nextState) {
        // The "setTurn" id must match the ids cancelled in onStop and onDestroy, or those
        // cancellations miss this task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setTurn", 0L, "") {
            @Override
            public void execute() {
                // The parent's makeTurn runs on a worker thread, so it must not touch views except
                // through the posted methods above.
                try {
                    ClubReservationMultipleListActivity_.super.makeTurn(nextState);
                } catch (Throwable e) {
                    // Anything thrown in the background is passed to the default handler instead
                    // of being dropped silently.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void linkedReservations(final String nextState, final Integer idTurn) {
        // Has its own id, which the lifecycle cancels do not include, so it can still run after
        // the screen stops.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("linkedReservations", 0L, "") {
            @Override
            public void execute() {
                try {
                    // nextState and idTurn are captured as finals, so the task uses this call's
                    // values, a null idTurn included.
                    ClubReservationMultipleListActivity_.super.linkedReservations(nextState, idTurn);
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
                    // The parent's releaseTurn runs off the main thread, with errors taking the
                    // same route as in makeTurn.
                    ClubReservationMultipleListActivity_.super.releaseTurn();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getReservations(final String idReservation, final String partner) {
        // The task id is "getReservationsById", not the method name, so cancelling this load by id
        // needs that exact text.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getReservationsById", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubReservationMultipleListActivity_.super.getReservations(idReservation, partner);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds the launch intent. Results go back to whichever fragment or activity started the
     * screen.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<ClubReservationMultipleListActivity_.IntentBuilder_> {

        /**
         * Set only by the framework-fragment constructor; startForResult checks it after the
         * support fragment.
         */
        private Fragment fragment_;

        /**
         * Set only by the support-fragment constructor; when present it is used before anything
         * else in startForResult.
         */
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubReservationMultipleListActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the context that the intent is built with; the
            // fragment itself is kept so the result returns to it.
            super(fragment.getActivity(), ClubReservationMultipleListActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubReservationMultipleListActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment takes precedence. Its call does not pass lastOptions, so launch
            // options are dropped on that path.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    // A plain activity context receives the result through ActivityCompat, which
                    // passes lastOptions along.
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an activity cannot get a result, so the screen is
                        // started normally and requestCode is ignored.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }
    }
}
