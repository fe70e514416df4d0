/*
 * Subclass that carries out the annotations declared on ClubNotificationsFragment. It injects the
 * service, binds the views and moves the annotated methods onto their threads. onCreate swaps in
 * this instance's view-change notifier around the parent's onCreate, so the registration lands
 * here. onViewCreated then fires onViewChanged, which binds the three views and calls init.
 * UI-thread methods are posted through UiThreadExecutor, and background methods are queued on
 * BackgroundExecutor under their ids. onDestroyView clears the content view and the view fields,
 * so later callbacks find them null.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubNotificationsFragment_
    extends ClubNotificationsFragment
    implements
        HasViews,
        OnViewChangedListener
{

    /**
     * Per-instance notifier that collects the listeners registered during onCreate and is fired
     * from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Root view from onCreateView. View lookups search inside it and return null while it is
     * unset.
     */
    private View contentView_;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was active. It is restored after
        // super.onCreate, so the swap lasts only for this call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the service is set before the parent's onCreate can
        // queue a fetch.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no root, so every lookup yields
        // null.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the parent's view if it makes one. Otherwise it inflates the fragment's layout
        // without attaching it to the container, since the fragment manager adds it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_club_notifications, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With these set to null, showNotitications' listView check stops a late fetch result from
        // touching a destroyed view.
        contentView_ = null;
        listView = null;
        parentLayout = null;
        mServiceProgressView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // onCreate follows onAttach, so getActivity() is already set when the service instance is
        // obtained.
        service = ClubServiceClient_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged on the listeners registered in onCreate, which binds the views and
        // then runs init.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ClubNotificationsFragment_.FragmentBuilder_ builder() {
        return new ClubNotificationsFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are bound before init(), which uses listView and parentLayout.
        listView = hasViews.internalFindViewById(R.id.listView);
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        init();
    }

    @Override
    public void showProgressDialog(final boolean act) {
        // Posts the base method to the main thread with no delay, so the background fetch can
        // toggle the spinner.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubNotificationsFragment_.super.showProgressDialog(act);
            }
        }, 0L);
    }

    @Override
    protected void showDialogResponse(final String response) {
        // Wrapped the same way, so dialogs raised from the worker in getNotifications reach the
        // main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubNotificationsFragment_.super.showDialogResponse(response);
            }
        }, 0L);
    }

    @Override
    protected void showToastMesagge(final String mess) {
        // Same main-thread posting as the other display helpers.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubNotificationsFragment_.super.showToastMesagge(mess);
            }
        }, 0L);
    }

    @Override
    public void showNotitications() {
        // This is the hand-off from the worker to the UI thread once the list has arrived.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubNotificationsFragment_.super.showNotitications();
            }
        }, 0L);
    }

    @Override
    public void getUINotifications() {
        // Posting first means the real fetch is queued from the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubNotificationsFragment_.super.getUINotifications();
            }
        }, 0L);
    }

    @Override
    public void setReadNotification() {
        // Queued under the id "setReadNotification" with no delay; the parent body runs on a
        // worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setReadNotification", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubNotificationsFragment_.super.setReadNotification();
                } catch (Throwable e) {
                    // Any Throwable from the parent body goes to the default uncaught handler
                    // instead of dying silently on the worker.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getNotifications() {
        // Queued under the id "getNotifications"; failures the parent does not catch reach the
        // uncaught handler below.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getNotifications", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubNotificationsFragment_.super.getNotifications();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * build() creates a fresh subclass and attaches whatever arguments were set on the builder.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<ClubNotificationsFragment_.FragmentBuilder_, ClubNotificationsFragment>
    {


        @Override
        public ClubNotificationsFragment build() {
            ClubNotificationsFragment_ _fragment_ = new ClubNotificationsFragment_();
            _fragment_.setArguments(args);
            return _fragment_;
        }

    }

}
