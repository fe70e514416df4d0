/*
 * Extends ClubDoorsFragment by filling in its view fields, its service client, the filter-button
 * click and the thread each annotated method runs on, around the base lifecycle. onCreate sets the
 * service and registers this fragment on its own notifier. onCreateView keeps the root view.
 * onViewCreated fires the notifier, whose onViewChanged looks up the views, wires the button and
 * then calls init(). The UI methods are queued onto the main thread, while getDoors and
 * setOpenDoor run their base versions on a background executor. onDestroyView clears every bound
 * view.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient_;
import clubs.zerotwo.com.miclubapp.wrappers.doors.ClubDoor;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass for ClubDoorsFragment that binds the views, injects the service and moves
 * the annotated methods onto the right thread.
 */
public final class ClubDoorsFragment_
    extends ClubDoorsFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view from onCreateView. It is null before that call and again after onDestroyView, and
     * while it is null every lookup in internalFindViewById returns null.
     */
    private View contentView_;
    /**
     * Owned by this fragment and holding only the listener registered in onCreate, so
     * notifyViewChanged reaches this instance alone.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this notifier the current static one and returns the one it
        // displaced. The registration inside init_ goes to whichever notifier is current, so this
        // swap must come first.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the displaced notifier so that listeners registered later elsewhere do not land
        // on this fragment's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated only when the base class builds no view. attachToRoot is false
        // because the fragment manager adds the view to the container itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_club_doors, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the root and each bound view lets the old hierarchy be collected while the
        // fragment object lives on. The next onViewCreated binds fresh views.
        contentView_ = null;
        parentLayout = null;
        mServiceProgressView = null;
        filterText = null;
        listView = null;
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

    public static ClubDoorsFragment_.FragmentBuilder_ builder() {
        return new ClubDoorsFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        filterText = hasViews.internalFindViewById(R.id.filterText);
        listView = hasViews.internalFindViewById(R.id.listView);
        View view_filterButton = hasViews.internalFindViewById(R.id.filterButton);
        // The button is not stored in a field. It only forwards clicks to filterButton(), and it
        // is skipped when the layout lacks that id.
        if (view_filterButton!= null) {
            view_filterButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubDoorsFragment_.this.filterButton();
                }

            });
        }
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // runTask posts to the main thread's queue, so the caller returns at once, even from the
        // main thread. For example, if background code calls showProgressDialog(false) and then
        // setListAdapter(), both run later on the main thread in that order.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubDoorsFragment_.super.showProgressDialog(show);
            }

        }, 0);
    }

    @Override
    protected void showDialogResponse(final String text) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubDoorsFragment_.super.showDialogResponse(text);
            }

        }, 0);
    }

    @Override
    protected void showToastMesagge(final String text) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubDoorsFragment_.super.showToastMesagge(text);
            }

        }, 0);
    }

    @Override
    public void getUIDoors() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubDoorsFragment_.super.getUIDoors();
            }

        }, 0);
    }

    @Override
    public void setListAdapter() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubDoorsFragment_.super.setListAdapter();
            }

        }, 0);
    }

    @Override
    public void getDoors(final String filter) {
        // The base getDoors runs on a worker thread, so this override returns before any door data
        // is fetched.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getDoors", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubDoorsFragment_.super.getDoors(filter);
                } catch (final Throwable e) {
                    // Any Throwable, Errors included, goes to the default uncaught-exception
                    // handler rather than vanishing on the worker.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void setOpenDoor(final ClubDoor door) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setOpenDoor", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubDoorsFragment_.super.setOpenDoor(door);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ClubDoorsFragment_.FragmentBuilder_, ClubDoorsFragment>
    {


        @Override
        public ClubDoorsFragment build() {
            // The args bundle collected by the builder becomes the fragment's arguments. The
            // instance is the subclass, so it gets these bindings and thread wrappers.
            ClubDoorsFragment_ fragment_ = new ClubDoorsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
