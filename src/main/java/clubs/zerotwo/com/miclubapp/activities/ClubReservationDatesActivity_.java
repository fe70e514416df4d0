/*
 * Wires the reservation-dates screen to its views and executors at runtime. During creation it
 * loads the resource strings and the service client into the base class's fields. Once the layout
 * is set, it binds the views and click handlers and then calls the base init(). Methods that
 * change the UI are reposted to the main thread through UiThreadExecutor. Turn,
 * linked-reservation, reservation and date calls are queued on BackgroundExecutor under fixed task
 * ids, and IntentBuilder_ launches this subclass, the one carrying these bindings.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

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

public final class ClubReservationDatesActivity_ extends ClubReservationDatesActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance. init_ registers the activity on it, and every
     * setContentView overload fires it, which is what runs onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so the registration inside init_ lands on it, then
        // restores the previous one after super.onCreate. Because init_ runs first, serverKey, the
        // action strings and service are already set while the base onCreate executes.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last fires the notifier, so views are bound and init() runs only
        // after the whole onCreate chain has finished.
        setContentView(R.layout.activity_club_reservation_dates);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the field receiving the view must match the view class in the layout, or
        // a ClassCastException is thrown at the assignment.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        serverKey = resources_.getString(R.string.server_key);
        serverSetTurnAction = resources_.getString(R.string.server_set_turn);
        serverReleaseTurnAction = resources_.getString(R.string.server_release_turn);
        service = ClubServiceClient_.getInstance_(this);
        service = ClubServiceClient_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the content is in place, so replacing the content view
        // later rebinds every field and calls init() again.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null when the layout lacks that id, which is why listeners are attached
        // only to views that were found. navigateForElement stays a local because only its click
        // handler is needed.
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        parentElement = hasViews.internalFindViewById(R.id.parentElement);
        listView = hasViews.internalFindViewById(R.id.listView);
        filterDate = hasViews.internalFindViewById(R.id.filterDate);
        View view_navigateForElement = hasViews.internalFindViewById(R.id.navigateForElement);
        if (view_navigateForElement!= null) {
            view_navigateForElement.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubReservationDatesActivity_.this.navigateForElement();
                }

            });
        }
        if (filterDate!= null) {
            filterDate.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubReservationDatesActivity_.this.filterDate();
                }

            });
        }
        // Runs after every field and handler is assigned, so init() can rely on them.
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Posts the base implementation to the main thread with no delay. This method returns
        // before the dialog changes, so a caller cannot assume the progress view is already shown
        // or hidden.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubReservationDatesActivity_.super.showProgressDialog(show);
            }

        }
        , 0);
    }

    @Override
    protected void showDialogResponse(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubReservationDatesActivity_.super.showDialogResponse(msg);
            }

        }
        , 0);
    }

    @Override
    protected void showToastMesagge(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubReservationDatesActivity_.super.showToastMesagge(msg);
            }

        }
        , 0);
    }

    @Override
    public void setReservationTurn(final String idReservation) {
        // Like the dialog helpers, the turn updates and setListAdapter are reposted to the main
        // thread, so they may be called from the background tasks below.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubReservationDatesActivity_.super.setReservationTurn(idReservation);
            }

        }
        , 0);
    }

    @Override
    public void releaseReservationTurn() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubReservationDatesActivity_.super.releaseReservationTurn();
            }

        }
        , 0);
    }

    @Override
    public void setListAdapter() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubReservationDatesActivity_.super.setListAdapter();
            }

        }
        , 0);
    }

    @Override
    public void makeTurn(final String idReservation) {
        // Queued under id setTurn with no delay. A Throwable from the base method is handed to the
        // default uncaught exception handler instead of being lost inside the executor; on Android
        // that usually ends the process.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setTurn", 0, ""){
            public void execute() {
                try {
                    ClubReservationDatesActivity_.super.makeTurn(idReservation);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void linkedReservations(final String partnerId, final Integer error) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("linkedReservations", 0, ""){
            public void execute() {
                try {
                    ClubReservationDatesActivity_.super.linkedReservations(partnerId, error);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void releaseTurn() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("releaseTurn", 0, ""){
            public void execute() {
                try {
                    ClubReservationDatesActivity_.super.releaseTurn();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getReservations(final String date, final String groupName) {
        // The task id getReservationsById differs from the method name, so any cancellation of
        // this work by id must use that string.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getReservationsById", 0, ""){
            public void execute() {
                try {
                    ClubReservationDatesActivity_.super.getReservations(date, groupName);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getDates(final String userId) {
        // Returns at once with no value or exception, so the caller learns the outcome only
        // through state or callbacks the base method sets.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getDates", 0, ""){
            public void execute() {
                try {
                    ClubReservationDatesActivity_.super.getDates(userId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds the intent that opens this subclass. The fragment constructors remember the fragment
     * so a result is delivered to it rather than to its host activity.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubReservationDatesActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the context, so the fragment must be attached when
            // the builder is created.
            super(fragment.getActivity(), ClubReservationDatesActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubReservationDatesActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Chooses the launcher in this order: support fragment, framework fragment, then an
            // Activity context through ActivityCompat. A non-Activity context can only start the
            // screen, so requestCode is dropped and no result comes back.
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
            return new PostActivityStarter(context);
        }
    }

}
