/*
 * Subclass of ClubClassifiedsFragment that adds the view binding, click wiring and threading that
 * its annotations ask for. onCreate registers this fragment with its own notifier and gets the
 * service client. onViewCreated fires that notifier, so onViewChanged looks up each view by id,
 * attaches the click listeners and finally calls init. The overridden helpers move UI methods onto
 * the main thread and network methods onto a background executor under their task ids, then run
 * the parent's code. onDestroyView clears the content view and each bound view field.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubClassifiedsFragment_
        extends ClubClassifiedsFragment
        implements HasViews, OnViewChangedListener {

    /**
     * One notifier per instance; init_ attaches this fragment to it through the static current
     * notifier that onCreate swaps in.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();
    private View contentView_;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only while init_ runs, so registerOnViewChangedListener
        // attaches to this fragment's notifier; the previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.
                replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Uses the parent's view if it made one; otherwise it inflates the layout without
        // attaching it, because the fragment system attaches the returned view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_club_classifieds, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Once these fields are null, the gridView check in setGridAdapter keeps a late result
        // from touching a destroyed grid.
        contentView_ = null;
        gridView = null;
        parentLayout = null;
        mServiceProgressView = null;
        parButtons = null;
        filterText = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The client is obtained during onCreate, before init runs its first request.
        service = ClubServiceClient_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged each time the view is created, so init, and with it the reload of
        // config and categories, runs again whenever the view is rebuilt.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        gridView = hasViews.internalFindViewById(R.id.gridView);
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        parButtons = hasViews.internalFindViewById(R.id.parButtons);
        filterText = hasViews.internalFindViewById(R.id.filterText);
        View view_filterButton = hasViews.internalFindViewById(R.id.filterButton);
        View view_showMyClassifieds = hasViews.internalFindViewById(R.id.showMyClassifieds);
        View view_createClassified = hasViews.internalFindViewById(R.id.createClassified);
        // The null checks let a layout leave out any of the three buttons without failing.
        if (view_filterButton != null) {
            view_filterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClubClassifiedsFragment_.this.filterButton();
                }
            });
        }
        if (view_showMyClassifieds != null) {
            view_showMyClassifieds.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClubClassifiedsFragment_.this.showMyClassifieds();
                }
            });
        }
        if (view_createClassified != null) {
            view_createClassified.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClubClassifiedsFragment_.this.createClassified();
                }
            });
        }
        {
            // init runs last, so every view field it uses is already bound.
            init();
        }
    }

    public void showProgressDialog(final boolean show) {
        // Lets the background tasks call this safely, because the parent's progress handling
        // always runs on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubClassifiedsFragment_.super.showProgressDialog(show);
            }
        }, 0L);
    }

    protected void showDialogResponse(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubClassifiedsFragment_.super.showDialogResponse(response);
            }
        }, 0L);
    }

    protected void showToastMesagge(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubClassifiedsFragment_.super.showToastMesagge(response);
            }
        }, 0L);
    }

    /**
     * The parent's body calls getClasifiedConfig, which the override below sends to the
     * background, so the UI thread never waits on the network.
     */
    public void getUICategoryClassifieds() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubClassifiedsFragment_.super.getUICategoryClassifieds();
            }
        }, 0L);
    }

    public void setGridAdapter() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubClassifiedsFragment_.super.setGridAdapter();
            }
        }, 0L);
    }

    public void getClasifiedConfig() {
        // Runs the parent's request off the main thread. The parent's later call to
        // getCategoryClassifieds goes through the override below and becomes a separate background
        // task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getClasifiedConfig", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubClassifiedsFragment_.super.getClasifiedConfig();
                } catch (Throwable e) {
                    // Any throwable that escapes the parent method goes to the thread's default
                    // uncaught-exception handler instead of being dropped by the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public void getCategoryClassifieds() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getCategoryClassifieds", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubClassifiedsFragment_.super.getCategoryClassifieds();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view exists or after onDestroyView, which is why onViewChanged
        // checks each button for null.
        return contentView_ == null ? null : (T) contentView_.findViewById(id);
    }

    /**
     * Builds an instance with only the builder's args; unless the caller adds showDetail, onCreate
     * reads it as false.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, ClubClassifiedsFragment> {

        @Override
        public ClubClassifiedsFragment build() {
            ClubClassifiedsFragment_ fragment_ = new ClubClassifiedsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
