/*
 * Sets up ClubReservationElementHoursActivity for use: it fills the server key, the two turn
 * action strings and the service client, binds the list, date and arrow views, and wires the two
 * arrow buttons. Methods that touch the screen, including setReservationTurn,
 * releaseReservationTurn and setListAdapter, are posted to the main thread. makeTurn,
 * linkedReservations, releaseTurn, getReservations and getHours run on a background executor under
 * fixed task ids. Inflating the layout in onCreate binds the fields and then calls the parent's
 * init(), so the strings and the client are ready before init() runs. The static intent builders
 * start the screen from an activity or from either kind of fragment.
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

public final class ClubReservationElementHoursActivity_
        extends ClubReservationElementHoursActivity
        implements HasViews, OnViewChangedListener {

    /**
     * One notifier per instance, holding only this activity's view-changed listener.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in before init_ so this activity registers with its own
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The earlier notifier is restored once the parent onCreate is done.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflation comes after init_, so service and the server strings are set before init()
        // starts the first load.
        setContentView(R.layout.activity_club_reservation_hours_element);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a view whose type differs from its field fails in onViewChanged.
        return (T) findViewById(id);
    }

    /**
     * Runs before the layout exists, so only resources and the client are set here; the views are
     * bound later in onViewChanged.
     */
    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        serverKey = resources_.getString(R.string.server_key);
        serverSetTurnAction = resources_.getString(R.string.server_set_turn);
        serverReleaseTurnAction = resources_.getString(R.string.server_release_turn);
        // The client is obtained with this activity as its context.
        service = ClubServiceClient_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying here rebinds the fields and runs init() again on every content change, which
        // can start another fetch.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Both View-based overloads notify in the same way, so the fields are bound however the
     * content is set.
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
     * Each overload returns a builder aimed at this subclass, so the set-up above runs when the
     * screen starts.
     */
    public static ClubReservationElementHoursActivity_.IntentBuilder_ intent(Context context) {
        return new ClubReservationElementHoursActivity_.IntentBuilder_(context);
    }

    public static ClubReservationElementHoursActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ClubReservationElementHoursActivity_.IntentBuilder_(fragment);
    }

    public static ClubReservationElementHoursActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ClubReservationElementHoursActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Fields are assigned from the current content, and any id not found leaves its field null.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        bLeft = hasViews.internalFindViewById(R.id.bLeft);
        bRigth = hasViews.internalFindViewById(R.id.bRigth);
        tDate = hasViews.internalFindViewById(R.id.tDate);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        listView = hasViews.internalFindViewById(R.id.listView);
        // The arrow buttons are fields here, so these null checks guard a layout that lacks them.
        // Each click goes straight to the parent's method of the same name.
        if (bLeft != null) {
            bLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClubReservationElementHoursActivity_.this.bLeft();
                }
            });
        }
        if (bRigth != null) {
            bRigth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClubReservationElementHoursActivity_.this.bRigth();
                }
            });
        }
        // init() is the last step, after every field and listener is in place.
        init();
    }

    /**
     * Holds the fragment, if any, that launched the screen, so the result can be routed back to
     * it.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<ClubReservationElementHoursActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubReservationElementHoursActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // getActivity() is read at construction, so the fragment must already be attached.
            super(fragment.getActivity(), ClubReservationElementHoursActivity_.class);
            fragment_ = fragment;
        }

        /**
         * The same attachment rule as the platform fragment constructor applies here.
         */
        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubReservationElementHoursActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The most specific caller is chosen first so the result goes back to the fragment
            // that asked for it.
            if (fragmentSupport_!= null) {
                // This branch does not pass lastOptions, so options set on the builder are not
                // used when a support fragment starts the screen.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // Without an Activity there is no result, so requestCode is ignored here.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned so the caller can continue with the same context after the start.
            return new PostActivityStarter(context);
        }

    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Posted to the main thread with no delay; it runs later even when called from the main
        // thread, so the order relative to code that follows the call is not immediate.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubReservationElementHoursActivity_.super.showProgressDialog(show);
            }
        }, 0L);
    }

    /**
     * Called from background work, so the dialog is created on the main thread.
     */
    @Override
    protected void showDialogResponse(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubReservationElementHoursActivity_.super.showDialogResponse(response);
            }
        }, 0L);
    }

    /**
     * Posted in the same way as showDialogResponse.
     */
    @Override
    protected void showToastMesagge(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubReservationElementHoursActivity_.super.showToastMesagge(response);
            }
        }, 0L);
    }

    /**
     * setReservationTurn only posts here; the parent's version runs later on the main thread with
     * the same nextState, while makeTurn, which takes the same argument, runs in the background.
     */
    @Override
    public void setReservationTurn(final String nextState) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubReservationElementHoursActivity_.super.setReservationTurn(nextState);
            }
        }, 0L);
    }

    /**
     * Takes no arguments and is posted like the other screen methods.
     */
    @Override
    public void releaseReservationTurn() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubReservationElementHoursActivity_.super.releaseReservationTurn();
            }
        }, 0L);
    }

    @Override
    public void setListAdapter() {
        // setListAdapter is called from the getHours background task, so it runs on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubReservationElementHoursActivity_.super.setListAdapter();
            }
        }, 0L);
    }

    @Override
    public void makeTurn(final String nextState) {
        // The id "setTurn" is what a cancel call must use, not the method name.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setTurn", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubReservationElementHoursActivity_.super.makeTurn(nextState);
                } catch (Throwable e) {
                    // Exceptions go to the default handler, which normally crashes the app rather
                    // than letting the error pass unseen.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void linkedReservations(final String nextState, final Integer idReservation) {
        // Task id "linkedReservations"; nextState and idReservation are captured as final values
        // for the background thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("linkedReservations", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubReservationElementHoursActivity_.super.linkedReservations(nextState, idReservation);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void releaseTurn() {
        // Runs under "releaseTurn", separate from "setTurn", so cancelling one leaves the other
        // running.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("releaseTurn", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubReservationElementHoursActivity_.super.releaseTurn();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getReservations(final String idReservation, final String reservePartnerName) {
        // Registered as "getReservationsById", not under the method's own name. Both arguments are
        // handed over as final captures.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getReservationsById", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubReservationElementHoursActivity_.super.getReservations(idReservation, reservePartnerName);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getHours() {
        // The id "getHours" must match the cancelAll calls, or the load is not cancelled.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getHours", 0L, "") {
            @Override
            public void execute() {
                try {
                    // The parent's getHours runs on the executor's thread, so its direct work
                    // stays off the main thread. Only its calls to the posting overrides above,
                    // such as setListAdapter, reach the main thread, because those calls dispatch
                    // to this subclass.
                    ClubReservationElementHoursActivity_.super.getHours();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
