/*
 * Binds ClubRoutesFragment to its views, string resource and service client, and moves its
 * annotated methods onto the right threads. onCreate registers this instance as view listener and
 * sets the resource and service. onCreateView inflates the layout, and onViewCreated triggers
 * onViewChanged, which looks up views, attaches click listeners and then calls init. UI methods
 * are posted to the main thread and network methods run as BackgroundExecutor tasks, so the
 * parent's code can call either from any thread. onDestroyView drops the view references until the
 * next view is created.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient_;
import clubs.zerotwo.com.miclubapp.wrappers.routes.ClubRoutePerson;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubRoutesFragment_
    extends ClubRoutesFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier: init_ registers this fragment on it, and onViewCreated fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps the static notifier so that registerOnViewChangedListener in init_ targets this
        // fragment's notifier, then restores the previous one afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // The service and action string are set before super.onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // No content view exists before onCreateView or after onDestroyView, so any lookup then
        // yields null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the parent's view if it returns one, otherwise inflates fragment_club_routes
        // without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_club_routes, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these lets the old view hierarchy be released, and onViewChanged assigns them
        // again for a new view.
        contentView_ = null;
        parentLayout = null;
        mServiceProgressView = null;
        filterText = null;
        showSingleRoutes = null;
        textPersons = null;
        newsList = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Needs an attached activity, which is present during onCreate.
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        serverActionSetPersonRoute = resources_.getString(R.string.action_set_route_person);
        service = ClubServiceClient_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged now that contentView_ is set, so the lookups find the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ClubRoutesFragment_.FragmentBuilder_ builder() {
        return new ClubRoutesFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves its field null, and the click listeners below are attached only for
        // views that were found.
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        filterText = hasViews.internalFindViewById(R.id.filterText);
        showSingleRoutes = hasViews.internalFindViewById(R.id.showSingleRoutes);
        textPersons = hasViews.internalFindViewById(R.id.textPersons);
        newsList = hasViews.internalFindViewById(R.id.newsList);
        View view_filterButton = hasViews.internalFindViewById(R.id.filterButton);
        if (showSingleRoutes!= null) {
            showSingleRoutes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showSingleRoutes();
                }
            });
        }
        if (view_filterButton!= null) {
            view_filterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    filterButton();
                }
            });
        }
        // init runs last so it sees bound views, and it runs again for each new view.
        init();
    }

    @Override
    public void showProgressDialog(final boolean b) {
        // Posted to the main thread with no delay, so the background fetches can toggle the
        // progress view from their worker threads.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubRoutesFragment_.super.showProgressDialog(b);
            }
        }, 0L);
    }

    @Override
    protected void showDialogResponse(final String s) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubRoutesFragment_.super.showDialogResponse(s);
            }
        }, 0L);
    }

    @Override
    protected void showToastMesagge(final String s) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubRoutesFragment_.super.showToastMesagge(s);
            }
        }, 0L);
    }

    @Override
    public void getUIRoutes() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubRoutesFragment_.super.getUIRoutes();
            }
        }, 0L);
    }

    @Override
    public void setInfoListShow() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubRoutesFragment_.super.setInfoListShow();
            }
        }, 0L);
    }

    @Override
    public void setupAdapter() {
        // getPersonsRoute calls this from its worker thread, and posting moves adapter creation to
        // the main thread. The caller returns before the body has run.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubRoutesFragment_.super.setupAdapter();
            }
        }, 0L);
    }

    @Override
    public void getRoutes() {
        // Runs the parent fetch as a task identified as getRoutes with no delay. Any Throwable
        // goes to the default uncaught handler, so the executor does not swallow a failure.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getRoutes", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubRoutesFragment_.super.getRoutes();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getSingleRoute(final String tag) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getSingleRoute", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubRoutesFragment_.super.getSingleRoute(tag);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getPersonsRoute(final String idRoute) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getPersonsRoute", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubRoutesFragment_.super.getPersonsRoute(idRoute);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void setInfoServer(final ClubRoutePerson person) {
        // IllegalStateException from setInfoServer is not caught in the parent and ends up in this
        // handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setInfoServer", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubRoutesFragment_.super.setInfoServer(person);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ClubRoutesFragment_.FragmentBuilder_, ClubRoutesFragment>
    {


        @Override
        public ClubRoutesFragment build() {
            // build returns the subclass so the view and thread wiring above applies, carrying the
            // builder's args bundle.
            ClubRoutesFragment_ fragment_ = new ClubRoutesFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
