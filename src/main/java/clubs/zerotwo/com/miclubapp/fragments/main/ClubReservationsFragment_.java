/*
 * Subclass that binds the reservations layout's views and the "my reservations" click, assigns the
 * server action strings and the service client, and runs the annotated methods on the main or a
 * background thread. onCreate runs init_ with its own view notifier installed, so the fragment
 * registers itself as listener. When onViewCreated fires, the notifier calls onViewChanged, which
 * binds the views and then calls init. onDestroyView clears those references so later background
 * results find null views.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass for ClubReservationsFragment that binds the views and the click, injects the
 * service and the server strings, and moves the annotated methods onto the right thread.
 */
public final class ClubReservationsFragment_
        extends ClubReservationsFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Root view, from the superclass or inflated here; null before onCreateView and after
     * onDestroyView.
     */
    private View contentView_;

    /**
     * Per-instance notifier, so only this fragment's listeners are told when its view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is installed while init_ and super.onCreate run, then the previous one is
        // put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null while no view exists, for example after onDestroyView.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view built by the superclass wins; the reservations layout is inflated only when it
        // returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_club_reservations, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view references; setGridAdapter checks gridView for null because of this.
        contentView_ = null;
        showMyReservations = null;
        gridView = null;
        mServiceProgressView = null;
        parentLayout = null;
    }

    /**
     * The server strings and the service client are assigned before onCreate reads the arguments,
     * which may already release a turn.
     */
    private void init_(Bundle savedInstanceState) {
        Resources resources_ = getActivity().getResources();
        // Registers with the notifier installed in onCreate, which is why init_ must run while
        // that notifier is in place.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        serverKey = resources_.getString(R.string.server_key);
        serverSendGeneralReservation = resources_.getString(R.string.server_send_general_reservation_action);
        serverSendGolfReservation = resources_.getString(R.string.server_send_golf_reservation_action);
        serverReleaseTurnAction = resources_.getString(R.string.server_release_turn);
        service = ClubServiceClient_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged, so binding and init happen after the view is attached to the
        // fragment.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Builder whose build returns this subclass with the collected arguments.
     */
    public static ClubReservationsFragment_.FragmentBuilder_ builder() {
        return new ClubReservationsFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view missing from the layout stays null, and the click listener is attached only when
        // the button exists.
        showMyReservations = (Button) hasViews.internalFindViewById(R.id.showMyReservations);
        gridView = (GridView) hasViews.internalFindViewById(R.id.gridView);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        parentLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.parentLayout);
        if (showMyReservations != null) {
            showMyReservations.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClubReservationsFragment_.this.showMyReservations();
                }
            });
        }
        // init runs last, after every view field is assigned.
        init();
    }

    @Override
    public void showProgressDialog(final boolean isLoading) {
        // Posts the call to the main thread, or runs it straight away when already on that thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubReservationsFragment_.super.showProgressDialog(isLoading);
            }
        }, 0L);
    }

    @Override
    protected void showDialogResponse(final String message) {
        // Same main-thread dispatch as showProgressDialog, so background code can show the
        // message.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubReservationsFragment_.super.showDialogResponse(message);
            }
        }, 0L);
    }

    @Override
    protected void showToastMesagge(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubReservationsFragment_.super.showToastMesagge(response);
            }
        }, 0L);
    }

    @Override
    public void setGridAdapter() {
        // The adapter is set on the main thread, where view changes are allowed.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubReservationsFragment_.super.setGridAdapter();
            }
        }, 0L);
    }

    @Override
    public void getUIServices() {
        // getUIServices just hands off to getServices, which then moves the work to a background
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubReservationsFragment_.super.getUIServices();
            }
        }, 0L);
    }

    @Override
    public void getServices() {
        // The id "getServices" identifies this task in the executor; errors go to the default
        // uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getServices", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubReservationsFragment_.super.getServices();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void releaseTurn() {
        // Runs the release request on a background thread under the id "releaseTurn"; any failure
        // goes to the default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("releaseTurn", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubReservationsFragment_.super.releaseTurn();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Arguments gathered through the FragmentBuilder methods become the fragment's arguments.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<ClubReservationsFragment_.FragmentBuilder_, ClubReservationsFragment> {

        @Override
        public ClubReservationsFragment build() {
            // The builder returns the generated subclass so that its injection and binding take
            // place.
            ClubReservationsFragment_ fragment_ = new ClubReservationsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
