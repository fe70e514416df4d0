/*
 * Puts the annotations of ClubRemindersFragment into effect. During onCreate it injects the
 * service client and registers for view binding. Once the view is created, it looks up the views,
 * wires the refresh button and calls init. Methods marked for the main thread are reposted through
 * UiThreadExecutor, and getNotificationsAlarms is queued on BackgroundExecutor. onDestroyView
 * drops every bound view, so results that arrive late find nulls.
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

public final class ClubRemindersFragment_ extends ClubRemindersFragment
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so that init_ registers with it, then restores the
        // previous one so later registrations elsewhere do not land here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so that service is set before the base onCreate starts
        // loading.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView, so lookups at those times find no
        // views.
        if (contentView_ == null) {
            return null;
        }
        // Unchecked cast: the type the caller expects must match the view that has this id.
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The annotated layout is inflated only when the base class supplies no view; it is not
        // attached, because the fragment manager adds the returned view itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_club_reminders, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these makes setListAdapter return early for a load that finishes after the view
        // is gone, and drops references to the old views.
        contentView_ = null;
        listView = null;
        parentLayout = null;
        mServiceProgressView = null;
        textLabel = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on whichever notifier onCreate swapped in, which is this instance's own.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Injects the client that refresh passes to LocalNotificationManager.
        service = ClubServiceClient_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the views and then runs init.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the id is absent from the layout.
        listView = hasViews.internalFindViewById(R.id.listView);
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        textLabel = hasViews.internalFindViewById(R.id.textLabel);
        View view_refresh = hasViews.internalFindViewById(R.id.refresh);
        // The refresh button is optional; if the layout lacks it, no click handler is set.
        if (view_refresh != null) {
            view_refresh.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubRemindersFragment_.this.refresh();
                }
            });
        }
        // Called last so that init sees every bound view.
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Runs the base method on the main thread with no delay and an empty id, so it can be
        // called from the background load.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubRemindersFragment_.super.showProgressDialog(show);
            }
        }
                , 0L);
    }

    @Override
    protected void showDialogResponse(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubRemindersFragment_.super.showDialogResponse(msg);
            }
        }
                , 0L);
    }

    @Override
    protected void showToastMesagge(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubRemindersFragment_.super.showToastMesagge(msg);
            }
        }
                , 0L);
    }

    @Override
    public void getUIAlarms() {
        // Reposting means the base getUIAlarms runs on the main thread, and its call to
        // getNotificationsAlarms dispatches back to the background override below.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubRemindersFragment_.super.getUIAlarms();
            }
        }
                , 0L);
    }

    @Override
    public void setListAdapter() {
        // setListAdapter is called from the background load, so this repost is what lets it touch
        // the views.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubRemindersFragment_.super.setListAdapter();
            }
        }
                , 0L);
    }

    @Override
    public void getNotificationsAlarms() {
        // Tasks share the id "getNotificationsAlarms", so they can be cancelled as a group, and the
        // serial of that name queues calls one after another.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getNotificationsAlarms", 0L, "getNotificationsAlarms") {
            @Override
            public void execute() {
                try {
                    ClubRemindersFragment_.super.getNotificationsAlarms();
                } catch (Throwable e) {
                    // Any failure in the load is passed, with the worker thread, to the default
                    // uncaught-exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, ClubRemindersFragment> {

        @Override
        public ClubRemindersFragment build() {
            // Builds the subclass rather than the base class and attaches the arguments collected
            // by the builder.
            ClubRemindersFragment_ fragment_ = new ClubRemindersFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }


}
