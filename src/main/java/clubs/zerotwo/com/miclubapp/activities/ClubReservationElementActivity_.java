/*
 * Concrete activity built on ClubReservationElementActivity with the AndroidAnnotations runtime
 * classes. It loads resource strings and the service client, binds the annotated views once the
 * layout is set, and only then calls init. Each method the parent marks for the UI thread is
 * overridden to post the parent's body through UiThreadExecutor. Each method the parent marks as
 * background is submitted as a BackgroundExecutor task under a fixed id. The nested IntentBuilder_
 * starts this activity from a context, a platform fragment or a support fragment.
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

/**
 * Callers must start this class rather than the parent, since only here are the views bound and
 * the threading applied.
 */
public final class ClubReservationElementActivity_
    extends ClubReservationElementActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; listeners registered while it is the current static notifier are
     * called each time the content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the static current one so the registration in init_ lands
        // on it; the previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate fires onViewChanged, which binds the views and
        // runs init, so init sees both the views and the state set up in onCreate.
        setContentView(R.layout.activity_club_reservation_element);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's target type must match the view at that id, or a
        // ClassCastException is thrown at the assignment.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Resource strings are stored into base class fields before super.onCreate runs.
        serverKey = resources_.getString(R.string.server_key);
        serverSetTurnAction = resources_.getString(R.string.server_set_turn);
        serverReleaseTurnAction = resources_.getString(R.string.server_release_turn);
        service = ClubServiceClient_.getInstance_(this);
        service = ClubServiceClient_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies the listeners, so the views are rebound and init
        // runs again whenever the content view is replaced.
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
     * Entry points for starting the activity; each returns an IntentBuilder_ tied to what it is
     * launched from.
     */
    public static ClubReservationElementActivity_.IntentBuilder_ intent(Context context) {
        return new ClubReservationElementActivity_.IntentBuilder_(context);
    }

    public static ClubReservationElementActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ClubReservationElementActivity_.IntentBuilder_(fragment);
    }

    public static ClubReservationElementActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ClubReservationElementActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are bound before init because init copies parentLayout, logoClub and
        // mServiceProgressView into base class fields.
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        textView = hasViews.internalFindViewById(R.id.textView);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        logoClub = hasViews.internalFindViewById(R.id.logoClub);
        listView = hasViews.internalFindViewById(R.id.listView);
        init();
    }

    @Override
    public void showProgressDialog(final boolean showLoading) {
        // Posts the parent's body to the main thread with an empty id and no delay, so callers on
        // a background thread, such as getElements, can use it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubReservationElementActivity_.super.showProgressDialog(showLoading);
            }

        }
        , 0L);
    }

    @Override
    protected void showDialogResponse(final String message) {
        // Posted the same way; because getElements queues this dialog before setListAdapter, both
        // run on the main thread in the order they were called.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubReservationElementActivity_.super.showDialogResponse(message);
            }

        }
        , 0L);
    }

    @Override
    protected void showToastMesagge(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubReservationElementActivity_.super.showToastMesagge(message);
            }

        }
        , 0L);
    }

    @Override
    public void setReservationTurn(final String memberId) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubReservationElementActivity_.super.setReservationTurn(memberId);
            }

        }
        , 0L);
    }

    @Override
    public void releaseReservationTurn() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubReservationElementActivity_.super.releaseReservationTurn();
            }

        }
        , 0L);
    }

    @Override
    public void setListAdapter() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubReservationElementActivity_.super.setListAdapter();
            }

        }
        , 0L);
    }

    @Override
    public void makeTurn(final String memberId) {
        // Runs the parent's body on the executor under the id setTurn, with no delay and an empty
        // serial. Any throwable is handed to the default uncaught exception handler rather than
        // being lost inside the task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setTurn", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubReservationElementActivity_.super.makeTurn(memberId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void linkedReservations(final String memberTitularId, final Integer reservationIdTurn) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("linkedReservations", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubReservationElementActivity_.super.linkedReservations(memberTitularId, reservationIdTurn);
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
                    ClubReservationElementActivity_.super.releaseTurn();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void getReservations(final String idReservation, final String partnerName) {
        // The task id here is getReservationsById, which differs from the method name; any
        // cancellation has to use that id.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getReservationsById", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubReservationElementActivity_.super.getReservations(idReservation, partnerName);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void getElements() {
        // The id getElements matches the cancelAll calls in onStop and onDestroy, which is how
        // those callbacks reach this fetch.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getElements", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubReservationElementActivity_.super.getElements();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Builder around the activity's intent; it remembers at most one fragment so a result returns
     * to whatever started it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClubReservationElementActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubReservationElementActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ClubReservationElementActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubReservationElementActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of preference: support fragment, then platform fragment, then an Activity
            // context. With any other context the activity is started without a result, so
            // requestCode is dropped.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned starter wraps the context, not the fragment.
            return new PostActivityStarter(context);
        }

    }

}
