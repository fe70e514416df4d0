/*
 * Subclass of ClubReservationElementGolfActivity that fills in its resource strings, service
 * client and view fields, then routes its work onto the right threads. During onCreate it loads
 * those values before the parent's onCreate runs, and it registers itself for view-change
 * callbacks. Once the content view is set, onViewChanged looks up the views and calls init(). The
 * display methods are queued on the main thread, and the network methods run as BackgroundExecutor
 * tasks whose ids let callers cancel them. IntentBuilder_ starts this screen from a context, a
 * platform fragment or a support fragment.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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

public final class ClubReservationElementGolfActivity_
    extends ClubReservationElementGolfActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * This instance's own notifier; every setContentView overload fires it so that onViewChanged
     * rebinds the views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance notifier is swapped in so that the registerOnViewChangedListener call in
        // init_ attaches to it rather than to whatever notifier was current, and the old one is
        // put back after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before the parent's onCreate, so the server strings and service are already set by
        // the time parent code may read them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the previous notifier is restored; it still reaches onViewChanged because
        // setContentView calls the instance field directly.
        setContentView(R.layout.activity_club_reservation_hours_element);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Loads the request keys and action names from string resources and gets the shared service
     * client for this context.
     */
    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.serverKey = resources_.getString(R.string.server_key);
        this.serverSetTurnAction = resources_.getString(R.string.server_set_turn);
        this.serverReleaseTurnAction = resources_.getString(R.string.server_release_turn);
        this.service = ClubServiceClient_.getInstance_(this);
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

    public static ClubReservationElementGolfActivity_.IntentBuilder_ intent(Context context) {
        return new ClubReservationElementGolfActivity_.IntentBuilder_(context);
    }

    public static ClubReservationElementGolfActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ClubReservationElementGolfActivity_.IntentBuilder_(fragment);
    }

    public static ClubReservationElementGolfActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ClubReservationElementGolfActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view that is missing from the layout gives null here; init() runs right after and
        // expects these fields to be bound.
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        tDate = hasViews.internalFindViewById(R.id.tDate);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        listView = hasViews.internalFindViewById(R.id.listView);
        init();
    }

    @Override
    public void showProgressDialog(final boolean isVisible) {
        // runTask posts the parent method to the main thread with no delay and returns at once, so
        // callers on background threads never touch views directly and the call finishes before
        // the dialog changes.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubReservationElementGolfActivity_.super.showProgressDialog(isVisible);
            }
        }, 0L);
    }

    @Override
    protected void showDialogResponse(final String responseBody) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubReservationElementGolfActivity_.super.showDialogResponse(responseBody);
            }
        }, 0L);
    }

    @Override
    protected void showToastMesagge(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubReservationElementGolfActivity_.super.showToastMesagge(message);
            }
        }, 0L);
    }

    @Override
    public void setReservationTurn(final String idElement) {
        // Queued on the main thread like the display methods, so the parent's turn handling runs
        // after this call returns.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubReservationElementGolfActivity_.super.setReservationTurn(idElement);
            }
        }, 0L);
    }

    @Override
    public void releaseReservationTurn() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubReservationElementGolfActivity_.super.releaseReservationTurn();
            }
        }, 0L);
    }

    @Override
    public void setListAdapter() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubReservationElementGolfActivity_.super.setListAdapter();
            }
        }, 0L);
    }

    @Override
    public void makeTurn(final String idTurn) {
        // Runs the parent's makeTurn off the main thread under the id "setTurn", which
        // BackgroundExecutor.cancelAll can match; the zero is the delay and the empty string means
        // no serial queue.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setTurn", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubReservationElementGolfActivity_.super.makeTurn(idTurn);
                } catch (Throwable e) {
                    // Any throwable, checked or not, goes to the process's default
                    // uncaught-exception handler so that it is not lost inside the executor
                    // thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void linkedReservations(final String idReservation, final Integer reservationIdGroup) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("linkedReservations", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubReservationElementGolfActivity_.super.linkedReservations(idReservation, reservationIdGroup);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void releaseTurn() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("releaseTurn", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubReservationElementGolfActivity_.super.releaseTurn();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getReservations(final String idReservation, final String reserverShowText) {
        // The task id "getReservationsById" is not the method name, so any cancel for this work
        // must use that id.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getReservationsById", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubReservationElementGolfActivity_.super.getReservations(idReservation, reserverShowText);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getElements() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getElements", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubReservationElementGolfActivity_.super.getElements();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds the launch intent for this activity and remembers at most one fragment, so that a
     * result comes back to that fragment rather than to its host activity.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClubReservationElementGolfActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubReservationElementGolfActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The builder's context is the fragment's host activity.
            super(fragment.getActivity(), ClubReservationElementGolfActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubReservationElementGolfActivity_.class);
            fragmentSupport_ = fragment;
        }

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
            return new PostActivityStarter(context);
        }

    }

}
