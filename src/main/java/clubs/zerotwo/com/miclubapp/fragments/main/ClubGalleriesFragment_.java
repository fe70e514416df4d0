/*
 * Extends ClubGalleriesFragment with the AndroidAnnotations wiring its annotations describe: it
 * obtains the service client, inflates and binds the layout's views, and runs each annotated
 * method on the thread it needs. Main-thread methods are queued through UiThreadExecutor, and
 * background methods run as BackgroundExecutor tasks, so the base class's load chain hops between
 * threads through these overrides. The view lifecycle is tracked through contentView_ and an
 * OnViewChangedNotifier that calls onViewChanged once the view exists.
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
import clubs.zerotwo.com.miclubapp.view.SectionScrollView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubGalleriesFragment_
        extends ClubGalleriesFragment
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is installed around init_ and super.onCreate so the listener
        // registration lands on it. init_ also runs first, so service is set before the base
        // onCreate starts loading.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups return null while no root view is held.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // When the base class returns no view, the galleries layout is inflated here without
        // attaching it to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_club_galleries, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // The bound views are cleared along with the root, which is why the base class checks
        // listView and sectionScrollView for null before using them.
        sectionScrollView = null;
        listView = null;
        parentLayout = null;
        mServiceProgressView = null;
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

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up in the current root view, and a missing id leaves it null.
        // init() runs only after all four are bound, since it uses parentLayout,
        // mServiceProgressView and listView.
        sectionScrollView = hasViews.internalFindViewById(R.id.sectionScrollView);
        listView = hasViews.internalFindViewById(R.id.listView);
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Queued on the main thread with no delay, so the background loaders can call this
        // directly; the other main-thread overrides below follow the same pattern.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubGalleriesFragment_.super.showProgressDialog(show);
            }

        }, 0L);
    }

    @Override
    protected void showDialogResponse(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubGalleriesFragment_.super.showDialogResponse(response);
            }

        }, 0L);
    }

    @Override
    protected void showToastMesagge(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubGalleriesFragment_.super.showToastMesagge(response);
            }

        }, 0L);
    }

    @Override
    public void setListAdapter() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubGalleriesFragment_.super.setListAdapter();
            }

        }, 0L);
    }

    @Override
    public void showAppSections() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubGalleriesFragment_.super.showAppSections();
            }

        }, 0L);
    }

    @Override
    public void getUISections() {
        // getUISections is queued even when onCreate calls it on the main thread, so loading
        // starts after onCreate has returned.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubGalleriesFragment_.super.getUISections();
            }

        }, 0L);
    }

    @Override
    public void getConfig() {
        // Runs getConfig as a background task with id "getConfig" and no serial, and hands any
        // throwable to the thread's default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getConfig", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubGalleriesFragment_.super.getConfig();
                } catch (Throwable e) {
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
                    ClubGalleriesFragment_.super.getSections();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void getGalleries() {
        // The serial "getGalleries" makes queued gallery loads run one at a time in the order they
        // were submitted.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getGalleries", 0L, "getGalleries") {


            @Override
            public void execute() {
                try {
                    ClubGalleriesFragment_.super.getGalleries();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ClubGalleriesFragment> {


        @Override
        public ClubGalleriesFragment build() {
            // The builder's arguments become the fragment's arguments; the base onCreate reads
            // showDetail, submodule and the ids from them.
            ClubGalleriesFragment_ fragment_ = new ClubGalleriesFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }
}
