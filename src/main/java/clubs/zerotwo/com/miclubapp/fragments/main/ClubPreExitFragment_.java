/*
 * Subclass created by newInstance and the builder in place of ClubPreExitFragment. It supplies the
 * resource string and service client, binds the layout's views and click handlers, and moves each
 * annotated method onto the right thread. During onCreate its notifier is made current so init_
 * can register this fragment. onViewCreated then fires onViewChanged, which looks up the views and
 * attaches listeners before calling init. Background work goes through BackgroundExecutor, and UI
 * updates are posted through UiThreadExecutor.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubPreExitFragment_ extends ClubPreExitFragment implements HasViews, OnViewChangedListener {

    /**
     * Root view from onCreateView; it is null before that and after onDestroyView, and lookups
     * return null while it is.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current only for init_ and the parent's onCreate, then
        // restores whichever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null until the view exists, which is why binding waits for onViewCreated.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the parent's view if it makes one; otherwise inflates the pre-exit layout without
        // attaching it, leaving that to the fragment manager.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_club_preexit, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Drops every view reference once the view hierarchy is torn down; they are filled again
        // by the next onViewChanged.
        super.onDestroyView();
        contentView_ = null;
        parentLayout = null;
        mServiceProgressView = null;
        textLoading = null;
        exit = null;
        parentData = null;
        filterText = null;
        parentImage = null;
        progressImage = null;
        photoParent = null;
        title1 = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Requires an attached activity, which a fragment has during onCreate.
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        serverSetPreExit = resources_.getString(R.string.action_set_pre_exit_guest);
        service = ClubServiceClient_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ClubPreExitFragment_.FragmentBuilder_ builder() {
        return new ClubPreExitFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        textLoading = hasViews.internalFindViewById(R.id.textLoading);
        exit = hasViews.internalFindViewById(R.id.exit);
        parentData = hasViews.internalFindViewById(R.id.parentData);
        filterText = hasViews.internalFindViewById(R.id.filterText);
        parentImage = hasViews.internalFindViewById(R.id.parentImage);
        progressImage = hasViews.internalFindViewById(R.id.progressImage);
        photoParent = hasViews.internalFindViewById(R.id.photoParent);
        title1 = hasViews.internalFindViewById(R.id.title1);
        // These three buttons have no fields and are looked up only to attach listeners; each
        // listener is attached only if its view exists in the layout.
        View view_filterButton = hasViews.internalFindViewById(R.id.filterButton);
        View view_showMyClassifieds = hasViews.internalFindViewById(R.id.showMyClassifieds);
        View view_story = hasViews.internalFindViewById(R.id.story);
        if (view_filterButton != null) {
            view_filterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClubPreExitFragment_.this.filterButton();
                }
            });
        }
        if (view_showMyClassifieds != null) {
            view_showMyClassifieds.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClubPreExitFragment_.this.showMyClassifieds();
                }
            });
        }
        if (exit != null) {
            exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClubPreExitFragment_.this.exit();
                }
            });
        }
        if (view_story != null) {
            view_story.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClubPreExitFragment_.this.story();
                }
            });
        }
        // Called last so every field that init and the parent rely on is already bound.
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Each UI wrapper like this one hands the parent's method to UiThreadExecutor with no
        // delay, so background tasks can call it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubPreExitFragment_.super.showProgressDialog(show);
            }
        }, 0L);
    }

    @Override
    protected void showDialogResponse(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubPreExitFragment_.super.showDialogResponse(response);
            }
        }, 0L);
    }

    @Override
    protected void showToastMesagge(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubPreExitFragment_.super.showToastMesagge(response);
            }
        }, 0L);
    }

    /**
     * setUIpreexit is called from the main thread and from background tasks; the wrapper keeps its
     * view changes on the main thread.
     */
    @Override
    public void setUIpreexit(final boolean state) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubPreExitFragment_.super.setUIpreexit(state);
            }
        }, 0L);
    }

    @Override
    public void setDataAdapter() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubPreExitFragment_.super.setDataAdapter();
            }
        }, 0L);
    }

    @Override
    public void getGuestDocument() {
        // Queues the parent's search under the id getGuestDocument, the same id that onDestroy and
        // onDetach cancel. Any throwable is passed to the thread's default uncaught-exception
        // handler rather than swallowed.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getGuestDocument", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubPreExitFragment_.super.getGuestDocument();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void setGuestRegister() {
        // Same background pattern under the id setGuestRegister.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setGuestRegister", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubPreExitFragment_.super.setGuestRegister();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Creates the subclass and attaches whatever arguments were put into the builder.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<ClubPreExitFragment_.FragmentBuilder_, ClubPreExitFragment> {

        @Override
        public ClubPreExitFragment build() {
            ClubPreExitFragment_ fragment_ = new ClubPreExitFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
