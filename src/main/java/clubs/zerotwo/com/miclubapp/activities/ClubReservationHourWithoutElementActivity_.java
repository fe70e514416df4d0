/*
 * Subclass of ClubReservationHourWithoutElementActivity that binds its views, loads its resources
 * and service client, and moves selected base methods onto a chosen thread. onCreate makes this
 * instance's notifier current so that init_ can register the activity as a listener. Setting the
 * layout afterwards fires onViewChanged, which looks up four views and then calls init. UI-facing
 * overrides post the base call to the main thread. The others run it as a BackgroundExecutor task
 * whose id can be cancelled. IntentBuilder_ addresses an Intent at this class and starts it from a
 * context or a fragment.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.app.Activity;
import android.app.Fragment;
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

public final class ClubReservationHourWithoutElementActivity_
        extends ClubReservationHourWithoutElementActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Belongs to this instance; listeners registered while it is current are notified each time a
     * content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current before, so it can be put back once
        // super.onCreate has finished.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so serverKey, the two action strings and service are already
        // set when the base onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here fires onViewChanged, so the view fields and init() only exist
        // from this point on, after super.onCreate.
        setContentView(R.layout.activity_club_reservation_hours_without_element);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: T is taken from the assignment target, so a field of the wrong
        // view type fails with ClassCastException where the result is assigned.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        // Registration goes to whichever notifier is current, which is onViewChangedNotifier_
        // because onCreate swapped it in just before.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        serverKey = resources_.getString(R.string.server_key);
        serverSetTurnAction = resources_.getString(R.string.server_set_turn);
        serverReleaseTurnAction = resources_.getString(R.string.server_release_turn);
        // The client is obtained through ClubServiceClient_.getInstance_ with this activity as the
        // context.
        service = ClubServiceClient_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // All three overloads notify only after the super call, so listeners search the new
        // hierarchy; a second setContentView reruns onViewChanged and with it init().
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
     * Each intent(...) overload picks the matching IntentBuilder_ constructor: plain context,
     * platform fragment or support fragment.
     */
    public static ClubReservationHourWithoutElementActivity_.IntentBuilder_ intent(Context context) {
        return new ClubReservationHourWithoutElementActivity_.IntentBuilder_(context);
    }

    public static ClubReservationHourWithoutElementActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ClubReservationHourWithoutElementActivity_.IntentBuilder_(fragment);
    }

    public static ClubReservationHourWithoutElementActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ClubReservationHourWithoutElementActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for an id the current layout lacks, so a missing view leaves
        // its field null rather than failing here.
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        tDate = hasViews.internalFindViewById(R.id.tDate);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        listView = hasViews.internalFindViewById(R.id.listView);
        // init() comes last so that it can use all four fields.
        init();
    }

    /**
     * Keeps the launching fragment, if there is one, so that startForResult can route the result
     * back to that fragment.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<ClubReservationHourWithoutElementActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubReservationHourWithoutElementActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's host activity serves as the context for the Intent; the fragment
            // itself is kept for startForResult.
            super(fragment.getActivity(), ClubReservationHourWithoutElementActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubReservationHourWithoutElementActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Order of choice: support fragment, platform fragment, Activity context, then any other
         * Context. In the last branch plain startActivity is used and requestCode is dropped, so
         * no result returns; the support-fragment call also drops lastOptions.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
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

    @Override
    public void showProgressDialog(final boolean show) {
        // Posts the base call to the main thread with no delay and an empty id, so background code
        // may call it; the caller does not wait for it to run.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubReservationHourWithoutElementActivity_.super.showProgressDialog(show);
            }
        }, 0L);
    }

    @Override
    protected void showDialogResponse(final String response) {
        // The message is captured as a final parameter so that the Runnable can pass it on later
        // on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubReservationHourWithoutElementActivity_.super.showDialogResponse(response);
            }
        }, 0L);
    }

    @Override
    protected void showToastMesagge(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubReservationHourWithoutElementActivity_.super.showToastMesagge(response);
            }
        }, 0L);
    }

    @Override
    public void setReservationTurn(final String nextState) {
        // setReservationTurn, releaseReservationTurn and setListAdapter are posted the same way,
        // so their view work happens on the main thread even when a background task calls them.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubReservationHourWithoutElementActivity_.super.setReservationTurn(nextState);
            }
        }, 0L);
    }

    @Override
    public void releaseReservationTurn() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubReservationHourWithoutElementActivity_.super.releaseReservationTurn();
            }
        }, 0L);
    }

    @Override
    public void setListAdapter() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubReservationHourWithoutElementActivity_.super.setListAdapter();
            }
        }, 0L);
    }

    @Override
    public void makeTurn(final String nextState) {
        // Runs the base makeTurn on an executor thread under id "setTurn", with no delay and an
        // empty serial; BackgroundExecutor.cancelAll with that id can stop it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setTurn", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubReservationHourWithoutElementActivity_.super.makeTurn(nextState);
                } catch (Throwable e) {
                    // Any Throwable from the base method goes to the default uncaught-exception
                    // handler instead of staying on the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void linkedReservations(final String nextState, final Integer idReservation) {
        // Id "linkedReservations"; both arguments are final so that the task can read them when it
        // runs.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("linkedReservations", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubReservationHourWithoutElementActivity_.super.linkedReservations(nextState, idReservation);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void releaseTurn() {
        // Id "releaseTurn", same try/catch forwarding as the other tasks.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("releaseTurn", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubReservationHourWithoutElementActivity_.super.releaseTurn();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getReservations(final String idReservation, final String reservePartnerName) {
        // The task id is "getReservationsById", not the method name, so a cancelAll has to use
        // that string.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getReservationsById", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubReservationHourWithoutElementActivity_.super.getReservations(idReservation, reservePartnerName);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getHours() {
        // Id "getHours"; the base getHours runs entirely on the executor thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getHours", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubReservationHourWithoutElementActivity_.super.getHours();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
