/*
 * Subclass that wires ClubDeliveriesFragment into its runtime. onCreate registers it for
 * view-change events and injects the service client. onViewCreated triggers onViewChanged, which
 * binds the views by id, attaches the two click handlers and then calls init. The dialog, toast
 * and list-building methods are posted to the main thread. getConfig and getProducts run as
 * background tasks. onDestroyView clears every bound view reference.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubDeliveriesFragment_ extends ClubDeliveriesFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier while init_ runs, so the registration lands on it,
        // then restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view is created and after it is destroyed, so every bound view
        // is then null.
        return contentView_ == null ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflates the deliveries layout itself when the parent creates no view.
            contentView_ = inflater.inflate(R.layout.fragment_club_deliveries, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the destroyed hierarchy; code that touches these fields afterwards sees null.
        contentView_ = null;
        listView = null;
        textCountShopping = null;
        parentLayout = null;
        mServiceProgressView = null;
        title1 = null;
        mTurnTimerTextView = null;
        clockContainerLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        service = ClubServiceClient_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Ids missing from the layout leave the matching field null.
        listView = (ListView) hasViews.internalFindViewById(R.id.listView);
        textCountShopping = (TextView) hasViews.internalFindViewById(R.id.textCountShopping);
        parentLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        title1 = (TextView) hasViews.internalFindViewById(R.id.title1);
        mTurnTimerTextView = (TextView) hasViews.internalFindViewById(R.id.mTurnTimerTextView);
        clockContainerLayout = hasViews.internalFindViewById(R.id.clockContainerLayout);
        {
            View view = hasViews.internalFindViewById(R.id.shopingEvent);
            View view2 = hasViews.internalFindViewById(R.id.bShowOrders);
            // A click handler is attached only when its view exists in the layout.
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClubDeliveriesFragment_.this.shopingEvent();
                    }
                });
            }
            if (view2 != null) {
                view2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClubDeliveriesFragment_.this.bShowOrders();
                    }
                });
            }
        }
        // Runs last so that init sees every field already bound.
        init();
    }

    public void showProgressDialog(final boolean show) {
        // Hands the call to the main thread with no delay, so callers on the background load tasks
        // can still update the UI.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubDeliveriesFragment_.super.showProgressDialog(show);
            }
        }, 0L);
    }

    protected void showDialogResponse(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubDeliveriesFragment_.super.showDialogResponse(response);
            }
        }, 0L);
    }

    protected void showToastMesagge(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubDeliveriesFragment_.super.showToastMesagge(response);
            }
        }, 0L);
    }

    public void setListAdapter() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubDeliveriesFragment_.super.setListAdapter();
            }
        }, 0L);
    }

    public void getConfig() {
        // Runs as a task with id "getConfig". A Throwable goes to the thread's default uncaught
        // handler instead of vanishing in the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getConfig", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubDeliveriesFragment_.super.getConfig();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public void getProducts() {
        // The same wrapping as getConfig, under the id "getProducts".
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getProducts", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubDeliveriesFragment_.super.getProducts();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Creates the subclass and gives it the arguments collected by the builder.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ClubDeliveriesFragment> {
        @Override
        public ClubDeliveriesFragment build() {
            ClubDeliveriesFragment_ fragment_ = new ClubDeliveriesFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
