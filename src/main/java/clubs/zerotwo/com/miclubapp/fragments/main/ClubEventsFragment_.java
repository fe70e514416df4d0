/*
 * Extends ClubEventsFragment by binding fifteen view fields and the service client, wiring five
 * click targets and placing each annotated method on the main thread or a background task. During
 * onCreate this fragment registers on its own notifier. The views are found and init() is called
 * only when onViewCreated fires that notifier. Six UI methods are queued onto the main thread, and
 * getConfig, getSections and getEvents run their base versions on background workers, so their
 * results arrive after the call returns. onDestroyView nulls every field that onViewChanged bound.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient_;
import clubs.zerotwo.com.miclubapp.view.SectionScrollView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass of ClubEventsFragment: binds its views and the service client, wires the
 * @Click methods and sends the annotated methods to the UI thread or to background tasks.
 */
public final class ClubEventsFragment_
        extends ClubEventsFragment
        implements HasViews, OnViewChangedListener
{

    /**
     * A private notifier, so the notifyViewChanged in onViewCreated reaches only the listener
     * registered during this fragment's onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Set in onCreateView and cleared in onDestroyView. internalFindViewById depends on it being
     * non-null.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps this fragment's notifier in as the current static notifier and keeps the old one.
        // registerOnViewChangedListener in init_ always targets the current notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // The service client is set before super.onCreate, which starts the loading chain.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts the earlier notifier back, so this fragment's notifier receives no later
        // registrations from other components.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // With no root view, for example when this is called before onCreateView or after
        // onDestroyView, every field bound from it becomes null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // fragment_club_events is inflated only if the base onCreateView returned null. It is not
        // attached to the container, because the fragment manager does that.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_club_events, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Every field assigned in onViewChanged is cleared here. A view field added there also
        // needs a line here, or the destroyed hierarchy stays referenced.
        contentView_ = null;
        mServiceProgressView = null;
        listView = null;
        sectionScrollView = null;
        parentLayout = null;
        showMyInscriptions = null;
        tDate = null;
        filterEvent = null;
        arrowFilter = null;
        removeFilter = null;
        removeFilter2 = null;
        parentFilter1 = null;
        parentFilter2 = null;
        calendarView = null;
        expandCalendar = null;
        frameCalendar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        service = ClubServiceClient_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the base onViewCreated, so binding and init() see a finished base setup.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Instances should come from this builder. Creating the plain base class skips the bindings
     * and thread routing.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the id is missing from the layout. Fields are assigned before
        // any listener is set.
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        listView = hasViews.internalFindViewById(R.id.listView);
        sectionScrollView = hasViews.internalFindViewById(R.id.sectionScrollView);
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        showMyInscriptions = hasViews.internalFindViewById(R.id.showMyInscriptions);
        tDate = hasViews.internalFindViewById(R.id.tDate);
        filterEvent = hasViews.internalFindViewById(R.id.filterEvent);
        arrowFilter = hasViews.internalFindViewById(R.id.arrowFilter);
        removeFilter = hasViews.internalFindViewById(R.id.removeFilter);
        removeFilter2 = hasViews.internalFindViewById(R.id.removeFilter2);
        parentFilter1 = hasViews.internalFindViewById(R.id.parentFilter1);
        parentFilter2 = hasViews.internalFindViewById(R.id.parentFilter2);
        calendarView = hasViews.internalFindViewById(R.id.calendarView);
        expandCalendar = hasViews.internalFindViewById(R.id.expandCalendar);
        frameCalendar = hasViews.internalFindViewById(R.id.frameCalendar);
        // Each clickable field is null-checked, so a layout without that id just gets no handler.
        // The five targets are showMyInscriptions, filterEvent, expandCalendar, removeFilter and
        // removeFilter2. Each forwards to the base method of the same name.
        if (showMyInscriptions != null) {
            showMyInscriptions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClubEventsFragment_.this.showMyInscriptions();
                }
            });
        }
        if (filterEvent != null) {
            filterEvent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClubEventsFragment_.this.filterEvent();
                }
            });
        }
        if (expandCalendar != null) {
            expandCalendar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClubEventsFragment_.this.expandCalendar();
                }
            });
        }
        if (removeFilter != null) {
            removeFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClubEventsFragment_.this.removeFilter();
                }
            });
        }
        if (removeFilter2 != null) {
            removeFilter2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClubEventsFragment_.this.removeFilter2();
                }
            });
        }
        // init() runs once the views are bound and the clicks wired (@AfterViews).
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Posts the base call to the main thread's queue and returns at once, even on the main
        // thread. Calls posted one after another run in the order they were posted.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClubEventsFragment_.super.showProgressDialog(show);
            }

        }, 0L);
    }

    @Override
    protected void showDialogResponse(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClubEventsFragment_.super.showDialogResponse(response);
            }

        }, 0L);
    }

    @Override
    protected void showToastMesagge(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClubEventsFragment_.super.showToastMesagge(response);
            }

        }, 0L);
    }

    @Override
    public void setListAdapter() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClubEventsFragment_.super.setListAdapter();
            }

        }, 0L);
    }

    /**
     * Like the other UI wrappers, this lets background code such as getSections update the screen
     * without touching views off the main thread.
     */
    @Override
    public void showAppSections() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClubEventsFragment_.super.showAppSections();
            }

        }, 0L);
    }

    @Override
    public void getUISections() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClubEventsFragment_.super.getUISections();
            }

        }, 0L);
    }

    @Override
    public void getConfig() {
        // The base getConfig runs on a BackgroundExecutor worker, so the caller must not expect
        // its data when this override returns.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getConfig", 0L, "") {

            @Override
            public void execute() {
                try {
                    ClubEventsFragment_.super.getConfig();
                } catch (Throwable e) {
                    // Failures on the worker are passed to the default uncaught-exception handler,
                    // as they would be for an uncaught throw on the main thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void getSections() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getSections", 0L, "") {

            @Override
            public void execute() {
                try {
                    ClubEventsFragment_.super.getSections();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * getEvents runs its base version off the main thread like getConfig and getSections. Whatever
     * it shows has to go through the UI-thread wrappers above.
     */
    @Override
    public void getEvents() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getEvents", 0L, "") {

            @Override
            public void execute() {
                try {
                    ClubEventsFragment_.super.getEvents();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ClubEventsFragment> {

        @Override
        public ClubEventsFragment build() {
            // The builder's args bundle becomes the fragment's arguments. The object is the
            // subclass, although it is typed as the base fragment.
            ClubEventsFragment_ fragment_ = new ClubEventsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }
}
