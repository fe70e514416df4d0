/*
 * Subclass that binds the layout's views and click handlers and moves the base class's annotated
 * methods onto their threads. onCreate registers this instance for view-change callbacks and gets
 * the service client. onCreateView keeps the inflated layout, and onViewCreated fires
 * onViewChanged, which looks up each view, attaches listeners and calls init. The threaded
 * overrides wrap the super call in a task, so calls the base class makes reach them by virtual
 * dispatch and switch threads. onDestroyView clears every view reference, which is why the base
 * class checks gridView before using it.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class ClubMissingObjFragment_
    extends ClubMissingObjFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is made current while init_ registers with it, and the previous
        // notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null between onDestroyView and the next onCreateView, so lookups made in that
        // window find no views.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated here only when the base class returns no view; it is not attached
        // to container, which leaves attaching to the fragment manager.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_club_missing_obj, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Later main-thread callbacks from background work see these fields as null once the view
        // is gone.
        contentView_ = null;
        gridView = null;
        parentLayout = null;
        mServiceProgressView = null;
        publish = null;
        showMyPublish = null;
        parButtons = null;
        filterText = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The service client is looked up for the hosting activity before super.onCreate runs.
        service = ClubServiceClient_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, so the views are bound and init runs only after the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ClubMissingObjFragment_.FragmentBuilder_ builder() {
        return new ClubMissingObjFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        gridView = hasViews.internalFindViewById(R.id.gridView);
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        publish = hasViews.internalFindViewById(R.id.publish);
        showMyPublish = hasViews.internalFindViewById(R.id.showMyPublish);
        parButtons = hasViews.internalFindViewById(R.id.parButtons);
        filterText = hasViews.internalFindViewById(R.id.filterText);
        {
            // filterButton has no field, so its listener is attached only when the view is found.
            View view = hasViews.internalFindViewById(R.id.filterButton);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ClubMissingObjFragment_.this.filterButton();
                    }

                }
                );
            }
        }
        if (publish!= null) {
            publish.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubMissingObjFragment_.this.publish();
                }

            }
            );
        }
        if (showMyPublish!= null) {
            showMyPublish.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubMissingObjFragment_.this.showMyPublish();
                }

            }
            );
        }
        // init is called last, once every field and listener is in place, because it reads the
        // bound buttons and grid.
        init();
    }

    @Override
    public void showProgressDialog(final boolean state) {
        // Queued on the main thread with a delay of 0, so background code can call it; the dialog,
        // toast and grid methods below are wrapped the same way.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubMissingObjFragment_.super.showProgressDialog(state);
            }

        }
        , 0);
    }

    @Override
    protected void showDialogResponse(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubMissingObjFragment_.super.showDialogResponse(msg);
            }

        }
        , 0);
    }

    @Override
    protected void showToastMesagge(final String public_request_updated_success) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubMissingObjFragment_.super.showToastMesagge(public_request_updated_success);
            }

        }
        , 0);
    }

    @Override
    public void getUICategoryClassifieds() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubMissingObjFragment_.super.getUICategoryClassifieds();
            }

        }
        , 0);
    }

    @Override
    public void setGridAdapter() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubMissingObjFragment_.super.setGridAdapter();
            }

        }
        , 0);
    }

    @Override
    public void getConfig() {
        // Queued on the background executor under the id "getConfig" with an empty serial key. Any
        // throwable from the request is handed to the thread's default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getConfig", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubMissingObjFragment_.super.getConfig();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void getCategory() {
        // Because getConfig calls getCategory through this override, the category request is a
        // separate background task, queued only after config has been stored.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getCategory", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubMissingObjFragment_.super.getCategory();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * build does not go through newInstance's parsing; the arguments are used as given, so opening
     * an element needs the keys showDetail, idSection and idElement that onCreate reads.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<ClubMissingObjFragment_.FragmentBuilder_, ClubMissingObjFragment>
    {


        @Override
        public ClubMissingObjFragment build() {
            ClubMissingObjFragment_ fragment_ = new ClubMissingObjFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
