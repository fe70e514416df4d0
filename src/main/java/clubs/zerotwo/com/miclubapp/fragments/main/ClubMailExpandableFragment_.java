/*
 * Extends ClubMailExpandableFragment to do what its annotations ask: it binds the three views and
 * the service client, calls init once the view exists, and reroutes the annotated methods.
 * getMails and getMailConfig become background tasks, while the UI methods are queued on the main
 * thread. Each override wraps the parent method in a task and calls the parent from inside it.
 * Parent code that calls an overridden method, such as getMails calling getMailConfig, therefore
 * goes through the same executor.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubMailExpandableFragment_
    extends ClubMailExpandableFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects view-binding listeners during onCreate; onViewCreated fires it once the view
     * exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is swapped in only around init_ and the parent onCreate so registration
        // lands on this instance's notifier; the previous one is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before the parent onCreate, which starts the mail load, so service is set
        // before that chain uses it.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView there is no view, so every lookup gives
        // null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating the mail layout when the parent class returns no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_club_expandable_mail, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view fields lets a late result detect a destroyed view through the listView
        // null check in setListAdapter.
        contentView_ = null;
        listView = null;
        parentLayout = null;
        mServiceProgressView = null;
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

    public static ClubMailExpandableFragment_.FragmentBuilder_ builder() {
        return new ClubMailExpandableFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds the views by id, then runs init, the method marked to run after views are bound.
        listView = hasViews.internalFindViewById(R.id.listView);
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Each main-thread override queues the parent call with no delay, so background code can
        // call these methods directly.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubMailExpandableFragment_.super.showProgressDialog(show);
            }

        }
        , 0);

    }

    @Override
    protected void showDialogResponse(final String mensaje) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubMailExpandableFragment_.super.showDialogResponse(mensaje);
            }

        }
        , 0);

    }

    @Override
    protected void showToastMesagge(final String mensaje) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubMailExpandableFragment_.super.showToastMesagge(mensaje);
            }

        }
        , 0);

    }

    @Override
    public void setListAdapter() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubMailExpandableFragment_.super.setListAdapter();
            }

        }
        , 0);

    }

    @Override
    public void getUIMails() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubMailExpandableFragment_.super.getUIMails();
            }

        }
        , 0);

    }

    @Override
    public void getMailConfig() {
        // Runs under the id getMailConfig; any Throwable from the parent method is passed to the
        // default uncaught exception handler rather than staying inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getMailConfig", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubMailExpandableFragment_.super.getMailConfig();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    @Override
    public void getMails() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getMails", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubMailExpandableFragment_.super.getMails();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    /**
     * Alternative to newInstance; build copies only the arguments collected in this builder, so
     * without idElement onCreate reads showDetail as false.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<ClubMailExpandableFragment_.FragmentBuilder_, ClubMailExpandableFragment>
    {


        @Override
        public ClubMailExpandableFragment build() {
            ClubMailExpandableFragment_ fragment_ = new ClubMailExpandableFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
