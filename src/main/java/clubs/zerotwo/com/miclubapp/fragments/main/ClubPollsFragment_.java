/*
 * Wires up the annotated polls fragment. It injects the service client, binds the views by id once
 * the view exists, attaches the button listeners, and sends the annotated methods to the UI thread
 * or to the background executor. onCreate installs this fragment's notifier while init_ registers
 * with it; onViewCreated then fires onViewChanged, which finds the views and calls init. Because
 * these are overrides, the base class's own calls to getPolls, setListAdapter and similar methods
 * go through the dispatching versions here.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient_;
import clubs.zerotwo.com.miclubapp.wrappers.poll.ClubPollResponse;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubPollsFragment_
        extends ClubPollsFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's notifier is swapped in so that the registration in init_ attaches to it;
        // the previous notifier is restored after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The base onCreate calls getUIPolls, which resolves to the override below and is posted
        // to the UI thread instead of running inline.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, so view lookups give null then.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflates fragment_club_polls when the base class returns no view.
            contentView_ = inflater.inflate(R.layout.fragment_club_polls, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing listView makes a setListAdapter that runs after the view is gone return early.
        listView = null;
        parentLayout = null;
        mServiceProgressView = null;
        parVoting = null;
        showResults = null;
        refreshList = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        service = ClubServiceClient_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged below with this fragment as the view source.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout gives null, and the listeners below are attached only to
        // buttons that were found.
        listView = (ListView) hasViews.internalFindViewById(R.id.listView);
        parentLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        parVoting = (ViewGroup) hasViews.internalFindViewById(R.id.parVoting);
        showResults = (Button) hasViews.internalFindViewById(R.id.showResults);
        refreshList = (Button) hasViews.internalFindViewById(R.id.refreshList);
        if (refreshList != null) {
            refreshList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClubPollsFragment_.this.refreshList();
                }
            });
        }
        if (showResults != null) {
            showResults.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClubPollsFragment_.this.showResults();
                }
            });
        }
        // init runs only after every view field is assigned, because it uses listView and
        // parentLayout.
        init();
    }

    public void showProgressDialog(final boolean show) {
        // Each wrapper posts the base method to the UI thread with no delay, so it may be called
        // from any thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubPollsFragment_.super.showProgressDialog(show);
            }
        }, 0L);
    }

    protected void showDialogResponse(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubPollsFragment_.super.showDialogResponse(msg);
            }
        }, 0L);
    }

    protected void showToastMesagge(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubPollsFragment_.super.showToastMesagge(msg);
            }
        }, 0L);
    }

    public void getUIPolls() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubPollsFragment_.super.getUIPolls();
            }
        }, 0L);
    }

    public void setListAdapter() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubPollsFragment_.super.setListAdapter();
            }
        }, 0L);
    }

    public void verifySecondPwd(final String pwd, final ClubPollResponse response) {
        // Runs the base method on the background executor under the id verifySecondPwd. Any
        // throwable goes to the thread's default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("verifySecondPwd", 0L, "") {
            public void execute() {
                try {
                    ClubPollsFragment_.super.verifySecondPwd(pwd, response);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public void getConfigVoting() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getConfigVoting", 0L, "") {
            public void execute() {
                try {
                    ClubPollsFragment_.super.getConfigVoting();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public void getPolls() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getPolls", 0L, "") {
            public void execute() {
                try {
                    ClubPollsFragment_.super.getPolls();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds the fragment with the builder's collected arguments, without going through
     * newInstance.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<ClubPollsFragment_.FragmentBuilder_, ClubPollsFragment> {

        @Override
        public ClubPollsFragment build() {
            ClubPollsFragment_ fragment_ = new ClubPollsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
