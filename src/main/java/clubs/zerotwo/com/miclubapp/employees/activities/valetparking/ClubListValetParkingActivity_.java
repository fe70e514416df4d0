/*
 * Wires ClubListValetParkingActivity to its views, resources and threads. onCreate fills the
 * string resource and service client under an instance notifier, then setContentView fires that
 * notifier, and onViewChanged looks up the views, attaches the filter button and calls init.
 * Methods that must run on the UI thread are overridden to post the parent's code to
 * UiThreadExecutor, and the fetch and delivery methods are overridden to run the parent's code on
 * BackgroundExecutor tasks. IntentBuilder_ starts this class from a Context, a framework Fragment
 * or a support Fragment.
 */
package clubs.zerotwo.com.miclubapp.employees.activities.valetparking;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient_;
import clubs.zerotwo.com.miclubapp.wrappers.valetParking.ClubReqVehicle;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubListValetParkingActivity_ extends ClubListValetParkingActivity implements HasViews, OnViewChangedListener {

    /**
     * Notifier owned by this instance; each setContentView override fires it, so onViewChanged
     * runs every time content is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance notifier is current only while init_ and the parent onCreate run, so the
        // registration inside init_ attaches to it; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Content is set after the fields are filled, so service and setDeliveryVehicle already
        // exist when init runs from onViewChanged.
        setContentView(R.layout.activity_club_employee_delivery_vehicle);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a wrong target type fails where the caller assigns the result.
        return (T) findViewById(id);
    }

    /**
     * Fills the non-view fields before any view binding happens.
     */
    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        setDeliveryVehicle = resources_.getString(R.string.action_set_delivery_vehicle);
        // The client is obtained from ClubServiceClient_ with this activity as its context.
        service = ClubServiceClient_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after setting content, so views are looked up again and init runs
        // again if the content is replaced.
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

    public static ClubListValetParkingActivity_.IntentBuilder_ intent(Context context) {
        return new ClubListValetParkingActivity_.IntentBuilder_(context);
    }

    /**
     * Despite the parameter name, this overload takes the framework android.app.Fragment.
     */
    public static ClubListValetParkingActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new ClubListValetParkingActivity_.IntentBuilder_(supportFragment);
    }

    public static ClubListValetParkingActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new ClubListValetParkingActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any lookup returns null when the id is missing from the layout; setListAdapter checks
        // listView for that case.
        listView = (ListView) hasViews.internalFindViewById(R.id.listView);
        parentLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        filterText = (EditText) hasViews.internalFindViewById(R.id.filterText);
        // The click listener is attached only when the button exists in the layout.
        View view_filterButton = hasViews.internalFindViewById(R.id.filterButton);
        if (view_filterButton != null) {
            view_filterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClubListValetParkingActivity_.this.filterButton();
                }
            });
        }
        // init runs last, after every view field is assigned, since it reads parentLayout and
        // mServiceProgressView.
        init();
    }

    public void showProgressDialog(final boolean visible) {
        // Posted to the UI thread with no delay, so background tasks can call this;
        // showDialogResponse and showToastMesagge below route the same way.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubListValetParkingActivity_.super.showProgressDialog(visible);
            }
        }, 0L);
    }

    protected void showDialogResponse(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubListValetParkingActivity_.super.showDialogResponse(response);
            }
        }, 0L);
    }

    protected void showToastMesagge(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubListValetParkingActivity_.super.showToastMesagge(message);
            }
        }, 0L);
    }

    public void getUIReqVehicles() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // Even a call made on the UI thread goes through the executor before the parent
                // forwards to getVehicles.
                ClubListValetParkingActivity_.super.getUIReqVehicles();
            }
        }, 0L);
    }

    public void setListAdapter() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // The parent runs on the UI thread after the fetch task, reading the
                // loadedVehicles value that the task wrote.
                ClubListValetParkingActivity_.super.setListAdapter();
            }
        }, 0L);
    }

    /**
     * Tasks are queued under the id "getVehicles" with serial "getVehicles", so a new filter
     * request runs after a load that is already running, without cancelling it.
     */
    public void getVehicles(final String filter) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getVehicles", 0L, "getVehicles") {
            @Override
            public void execute() {
                try {
                    ClubListValetParkingActivity_.super.getVehicles(filter);
                } catch (Throwable e) {
                    // Any throwable from the parent method goes to the default uncaught-exception
                    // handler instead of being dropped on the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public void setVehicle(final ClubReqVehicle vehicle) {
        // The empty serial means delivery tasks are not queued behind each other or behind the
        // getVehicles queue.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setVehicle", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubListValetParkingActivity_.super.setVehicle(vehicle);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<ClubListValetParkingActivity_.IntentBuilder_> {

        /**
         * At most one of the two fragment fields is set, depending on the constructor used; both
         * stay null for a Context.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubListValetParkingActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ClubListValetParkingActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubListValetParkingActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Prefers the support fragment, then the framework fragment, then an Activity context;
            // any other context uses startActivity, so the request code is not used and no result
            // returns.
            if (fragmentSupport_!= null) {
                // This path passes no options, unlike the other branches that pass lastOptions.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode,lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned starter is built from the builder's context in every branch.
            return new PostActivityStarter(context);
        }
    }

}
