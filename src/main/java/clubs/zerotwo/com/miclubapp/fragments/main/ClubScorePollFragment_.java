/*
 * Adds view binding, service injection and thread routing to ClubScorePollFragment by overriding
 * its lifecycle and work methods. onCreate runs init_ while this fragment's own notifier is
 * installed, so the fragment registers itself as the listener and receives the shared
 * ClubServiceClient_ instance before the superclass onCreate runs. onViewCreated then fires that
 * notifier, which calls onViewChanged; this looks up the list, parent layout and progress view in
 * the inflated root and then calls init(). The UI methods are re-posted to the main thread through
 * UiThreadExecutor, while getConfig and getScorePoll run their superclass bodies on
 * BackgroundExecutor.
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

public final class ClubScorePollFragment_
    extends ClubScorePollFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in before init_ so that its registerOnViewChangedListener call
        // attaches to onViewChangedNotifier_, and the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no root view, so lookups return null
        // instead of searching.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass takes precedence, and the score poll layout is
        // inflated only when that view is null; attachToRoot is false because the fragment manager
        // attaches the view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_club_working_tools_score_poll, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the root and the bound views once the hierarchy is destroyed; the next
        // onViewCreated binds them again.
        contentView_ = null;
        listView = null;
        parentLayout = null;
        mServiceProgressView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The service is assigned before super.onCreate, so superclass code running from onCreate
        // on can already use it.
        this.service = ClubServiceClient_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens only after the view exists, which makes listView and the other fields
        // non-null when init() runs, provided the ids are in the layout.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ClubScorePollFragment_.FragmentBuilder_ builder() {
        return new ClubScorePollFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = hasViews.internalFindViewById(R.id.listView);
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        // init() is called after all three lookups so it sees the bound views.
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // The superclass body is handed to the main thread with no delay, so background callers
        // can touch views; it may run after this method has returned.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubScorePollFragment_.super.showProgressDialog(show);
            }

        }
        , 0);
    }

    @Override
    protected void showDialogResponse(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubScorePollFragment_.super.showDialogResponse(response);
            }

        }
        , 0);
    }

    @Override
    protected void showToastMesagge(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubScorePollFragment_.super.showToastMesagge(response);
            }

        }
        , 0);
    }

    @Override
    public void getUIScorePolls() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubScorePollFragment_.super.getUIScorePolls();
            }

        }
        , 0);
    }

    @Override
    public void setListAdapter() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubScorePollFragment_.super.setListAdapter();
            }

        }
        , 0);
    }

    @Override
    public void getConfig() {
        // The task is named "getConfig", has no delay and an empty serial, and any Throwable from
        // the worker is passed to the default uncaught handler instead of vanishing with the
        // thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getConfig", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubScorePollFragment_.super.getConfig();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void getScorePoll() {
        // getScorePoll uses the same background routing, under its own task id.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getScorePoll", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubScorePollFragment_.super.getScorePoll();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ClubScorePollFragment_.FragmentBuilder_, ClubScorePollFragment>
    {


        @Override
        public ClubScorePollFragment build() {
            // The builder instantiates this subclass so the overrides above take effect, and then
            // attaches the arguments collected by FragmentBuilder.
            ClubScorePollFragment_ fragment_ = new ClubScorePollFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
