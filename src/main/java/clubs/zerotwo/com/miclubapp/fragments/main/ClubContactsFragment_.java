/*
 * Subclass of `ClubContactsFragment` that does its wiring and threading. In `onCreate` it gets the
 * service and registers for view binding. In `onCreateView` it inflates the layout, and in
 * `onViewCreated` it triggers `onViewChanged`. That method binds the view fields, attaches the
 * filter click, and only then calls `init`. Overridden methods post UI work to the main thread
 * through `UiThreadExecutor`, and `getContacts` runs through `BackgroundExecutor` under the id
 * "getContacts".
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient_;
import clubs.zerotwo.com.miclubapp.view.SideSelector;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubContactsFragment_
    extends ClubContactsFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listener registered in `init_`, so that `onViewCreated` can notify this
     * fragment.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root of the inflated layout; it is null before `onCreateView` and after `onDestroyView`, and
     * while null every view lookup returns null.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped for the duration of setup, so the registration in `init_` lands
        // on this instance's notifier; the previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the superclass supplies no view, `fragment_club_contacts` is inflated without
        // attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_club_contacts, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // All view references are dropped here; `onViewChanged` binds them again the next time a
        // view is created.
        contentView_ = null;
        filterText = null;
        sideSelector = null;
        listView = null;
        parentLayout = null;
        mServiceProgressView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The service is in place during `onCreate`, before `init` can start the first load.
        service = ClubServiceClient_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This call runs `onViewChanged`, with this fragment acting as the view source.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ClubContactsFragment_ .FragmentBuilder_ builder() {
        return new ClubContactsFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up in `contentView_`; an id missing from the layout leaves its
        // field null.
        filterText = hasViews.internalFindViewById(R.id.filterText);
        sideSelector = hasViews.internalFindViewById(R.id.sideSelector);
        listView = hasViews.internalFindViewById(R.id.listView);
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        View view_filterButton = hasViews.internalFindViewById(R.id.filterButton);
        // The click listener is attached only if the layout contains a filter button.
        if (view_filterButton!= null) {
            view_filterButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubContactsFragment_ .this.filterButton();
                }

            });
        }
        // `init` runs last, so the inherited setup and the first load see fields that are already
        // bound.
        init();
    }

    /**
     * `build` creates the subclass and applies whatever arguments the builder has collected, for
     * example an "action" value set through it.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<ClubContactsFragment_ .FragmentBuilder_, ClubContactsFragment>
    {


        @Override
        public ClubContactsFragment build() {
            ClubContactsFragment_ fragment_ = new ClubContactsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Posts to the main thread with no delay, so the background load can toggle progress.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubContactsFragment_ .super.showProgressDialog(show);
            }

        }, 0L);
    }

    @Override
    protected void showDialogResponse(final String response) {
        // Lets `getContacts` show its error dialogs from the background thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubContactsFragment_ .super.showDialogResponse(response);
            }

        }, 0L);
    }

    @Override
    protected void showToastMesagge(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubContactsFragment_ .super.showToastMesagge(response);
            }

        }, 0L);
    }

    @Override
    public void getUIContacts(final String fText) {
        // Posted to the main thread; the superclass then calls `getContacts`, and the override
        // below moves that call onto a background thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubContactsFragment_ .super.getUIContacts(fText);
            }

        }, 0L);
    }

    @Override
    public void showContacts() {
        // Lets `getContacts` deliver its result from the background thread by posting the list
        // build to the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubContactsFragment_ .super.showContacts();
            }

        }, 0L);
    }

    @Override
    public void getContacts(final String fText) {
        // The task id matches the one used by the `cancelAll` calls in `onDestroy` and `onDetach`.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getContacts", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubContactsFragment_ .super.getContacts(fText);
                } catch (Throwable e) {
                    // Any throwable from the load goes to the thread's default uncaught-exception
                    // handler instead of ending silently on the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
