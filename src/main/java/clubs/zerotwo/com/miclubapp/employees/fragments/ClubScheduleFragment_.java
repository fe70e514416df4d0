/*
 * Extends ClubScheduleFragment with view lookup, click wiring and thread dispatch. onCreate
 * registers this as the view listener and obtains the service client, and onCreateView inflates
 * fragment_schedule. onViewCreated then triggers onViewChanged, which looks up every view field,
 * attaches two click handlers and calls init. The dialog, getUISchedule and setListAdapter methods
 * are re-posted to the main thread, while getSchedule is queued on a background executor.
 * onDestroyView clears the content view and every view field.
 */
package clubs.zerotwo.com.miclubapp.employees.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.ImageView;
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

public final class ClubScheduleFragment_
    extends ClubScheduleFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier around init_ and the parent onCreate so the listener
        // registration lands on it. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null before onCreateView and after onDestroyView, since contentView_ is unset
        // then.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates fragment_schedule only when the parent returned no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_schedule, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Nulling the view fields is what lets setListAdapter's listView check stop late work once
        // the view is gone.
        setEntryDate = null;
        parentLayout = null;
        mServiceProgressView = null;
        listView = null;
        tDate = null;
        calendarView = null;
        imageCalendar = null;
        frameCalendar = null;
        searcherDate = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The service client is obtained here, before the parent onCreate calls getUISchedule.
        service = ClubServiceClient_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifies the listeners registered in init_, which is this fragment, so onViewChanged
        // runs now.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ClubScheduleFragment_.FragmentBuilder_ builder() {
        return new ClubScheduleFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        setEntryDate = hasViews.internalFindViewById(R.id.setEntryDate);
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        listView = hasViews.internalFindViewById(R.id.listView);
        tDate = hasViews.internalFindViewById(R.id.tDate);
        calendarView = hasViews.internalFindViewById(R.id.calendarView);
        imageCalendar = hasViews.internalFindViewById(R.id.imageCalendar);
        frameCalendar = hasViews.internalFindViewById(R.id.frameCalendar);
        searcherDate = hasViews.internalFindViewById(R.id.searcherDate);
        {
            // Each click handler is attached only if the layout contains that id.
            View view = hasViews.internalFindViewById(R.id.changeDateSelector);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ClubScheduleFragment_.this.changeDateSelector();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.setEntryDate);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ClubScheduleFragment_.this.setEntryDate();
                    }

                }
                );
            }
        }
        // init runs last, so the list and calendar views it configures are already bound.
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Posts to the main thread with no delay, so getSchedule can call this from its background
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubScheduleFragment_.super.showProgressDialog(show);
            }

        }, 0L);
    }

    @Override
    protected void showDialogResponse(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubScheduleFragment_.super.showDialogResponse(response);
            }

        }, 0L);
    }

    @Override
    protected void showToastMesagge(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubScheduleFragment_.super.showToastMesagge(response);
            }

        }, 0L);
    }

    @Override
    public void getUISchedule() {
        // Posted rather than run directly, so the call from onCreate returns before the load
        // begins.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubScheduleFragment_.super.getUISchedule();
            }

        }, 0L);
    }

    @Override
    public void setListAdapter() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubScheduleFragment_.super.setListAdapter();
            }

        }, 0L);
    }

    @Override
    public void getSchedule() {
        // Runs the parent getSchedule off the main thread under the id getSchedule. Any throwable
        // is handed to the default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getSchedule", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubScheduleFragment_.super.getSchedule();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builder whose build creates a new instance carrying the builder's arguments.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<ClubScheduleFragment_.FragmentBuilder_, ClubScheduleFragment>
    {


        @Override
        public ClubScheduleFragment build() {
            ClubScheduleFragment_ fragment_ = new ClubScheduleFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
