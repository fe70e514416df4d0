/*
 * Extends ClubFaqsFragment with its lifecycle wiring and thread routing. onCreate temporarily
 * installs this instance's notifier so that init_ registers the fragment for view callbacks and
 * assigns the service client. After onCreateView stores the root, onViewCreated fires
 * onViewChanged, which binds the list, layout, progress view, header and filter field, hooks the
 * filter button and then calls init(). The overridden UI methods are posted to the main thread and
 * getCategories runs as a background task, so getCategories can call setListAdapter and
 * showProgressDialog from its worker thread. onDestroyView clears the root and every bound view.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

public final class ClubFaqsFragment_
    extends ClubFaqsFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Null outside the span between onCreateView and onDestroyView; during that time
     * internalFindViewById returns null for every id.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous static notifier is restored after super.onCreate, so only this fragment's
        // registration in init_ goes to onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Keeps onViewChanged from binding views before a root exists.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the parent's view if it returned one; otherwise inflates fragment_club_faqs without
        // attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_club_faqs, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing the fields lets the views be released while the fragment instance lives on, for
        // example on the back stack.
        listView = null;
        parentLayout = null;
        mServiceProgressView = null;
        textViewHeader = null;
        filterText = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Assigned before super.onCreate and before any view callback, so init and getCategories
        // can call service.
        service = ClubServiceClient_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ClubFaqsFragment_.FragmentBuilder_ builder() {
        return new ClubFaqsFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The views are bound before init runs, because init sets text and the item click handler
        // on them directly.
        listView = hasViews.internalFindViewById(R.id.listView);
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        textViewHeader = hasViews.internalFindViewById(R.id.textViewHeader);
        filterText = hasViews.internalFindViewById(R.id.filterText);
        // Only the filter button needs a listener, so it stays local; a missing id just leaves it
        // without a click handler.
        View view_filterButton = hasViews.internalFindViewById(R.id.filterButton);
        if (view_filterButton!= null) {
            view_filterButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubFaqsFragment_.this.filterButton();
                }

            });
        }
        // init runs after every binding, and it starts the category fetch.
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Posts to the main thread with zero delay; when getCategories calls this from its worker
        // thread, the progress view is changed on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubFaqsFragment_.super.showProgressDialog(show);
            }

        }
        , 0L);
    }

    @Override
    protected void showDialogResponse(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubFaqsFragment_.super.showDialogResponse(response);
            }

        }
        , 0L);
    }

    @Override
    protected void showToastMesagge(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubFaqsFragment_.super.showToastMesagge(response);
            }

        }
        , 0L);
    }

    @Override
    public void setListAdapter() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubFaqsFragment_.super.setListAdapter();
            }

        }
        , 0L);
    }

    @Override
    public void getCategories() {
        // Runs the parent's getCategories on a background thread under the id "getCategories" and
        // returns at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getCategories", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubFaqsFragment_.super.getCategories();
                } catch (Throwable e) {
                    // Any failure in the fetch is handed to the default uncaught-exception
                    // handler; in that case setListAdapter is never reached.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ClubFaqsFragment_.FragmentBuilder_, ClubFaqsFragment>
    {


        @Override
        public ClubFaqsFragment build() {
            // build gives the wired subclass, with the args collected by FragmentBuilder.
            ClubFaqsFragment_ fragment_ = new ClubFaqsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
