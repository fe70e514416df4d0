/*
 * Subclass that runs the mail fragment. It injects the service client, binds the layout's views
 * and click handlers, and sends the parent's annotated methods to the right thread. onCreate wraps
 * init_ with its own view notifier, onCreateView keeps the root view, and onViewCreated fires the
 * notifier so that onViewChanged binds the fields and then calls init. getUIMailConfig and
 * setImages are queued on the main thread and getMailConfig runs as a background task.
 * onDestroyView clears the view fields, and setImages checks them before drawing.
 */
package clubs.zerotwo.com.miclubapp.employees.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubMailEmployeeFragment_
        extends ClubMailEmployeeFragment
        implements HasViews, OnViewChangedListener {


    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier so that init_ registers with it, then restores the
        // earlier one once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // There is no root view before onCreateView or after onDestroyView, so lookups made then
        // return null.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to the mail layout when the parent made no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_employee_club_mail, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Once these are cleared, a setImages call that runs after the view is gone finds null
        // image views and returns.
        contentView_ = null;
        parentLayout = null;
        mServiceProgressView = null;
        parentAuths = null;
        searchText = null;
        receiveImage = null;
        deliveryImage = null;
        receiveProgress = null;
        deliveryProgress = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The service client is set before super.onCreate, so it exists before the view is bound
        // and init starts the fetch.
        service = ClubServiceClient_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged after the view has been created.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ClubMailEmployeeFragment_.FragmentBuilder_ builder() {
        return new ClubMailEmployeeFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Ids absent from the layout leave the matching field null.
        parentLayout = (ViewGroup) hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        parentAuths = (LinearLayout) hasViews.internalFindViewById(R.id.parentAuths);
        searchText = (EditText) hasViews.internalFindViewById(R.id.searchText);
        receiveImage = (ImageView) hasViews.internalFindViewById(R.id.receiveImage);
        deliveryImage = (ImageView) hasViews.internalFindViewById(R.id.deliveryImage);
        receiveProgress = (ProgressBar) hasViews.internalFindViewById(R.id.receiveProgress);
        deliveryProgress = (ProgressBar) hasViews.internalFindViewById(R.id.deliveryProgress);
        View view_receiveAction = hasViews.internalFindViewById(R.id.receiveAction);
        View view_deliveryAction = hasViews.internalFindViewById(R.id.deliveryAction);
        View view_filterButton = hasViews.internalFindViewById(R.id.filterButton);
        // Listeners go only on views that exist in the layout.
        if (view_receiveAction != null) {
            view_receiveAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    receiveAction();
                }
            });
        }
        if (view_deliveryAction != null) {
            view_deliveryAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deliveryAction();
                }
            });
        }
        if (view_filterButton != null) {
            view_filterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    filterButton();
                }
            });
        }
        // init runs after binding, because it reads parentLayout and mServiceProgressView and
        // starts the config fetch.
        init();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<ClubMailEmployeeFragment_.FragmentBuilder_, ClubMailEmployeeFragment> {


        @Override
        public ClubMailEmployeeFragment build() {
            ClubMailEmployeeFragment_ fragment_ = new ClubMailEmployeeFragment_();
            // Carries over the extras collected by the builder.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Posts the parent's call to the main thread, which lets getMailConfig show the progress
        // view from its background task.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubMailEmployeeFragment_.super.showProgressDialog(show);
            }
        }, 0L);
    }

    @Override
    protected void showDialogResponse(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubMailEmployeeFragment_.super.showDialogResponse(message);
            }
        }, 0L);
    }

    @Override
    protected void showToastMesagge(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubMailEmployeeFragment_.super.showToastMesagge(message);
            }
        }, 0L);
    }

    @Override
    public void getUIMailConfig() {
        // Queued on the main thread rather than run inline, so the fetch starts after the current
        // main-thread work finishes.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubMailEmployeeFragment_.super.getUIMailConfig();
            }
        }, 0L);
    }

    @Override
    public void setImages() {
        // Queued on the main thread because getMailConfig calls it from a background thread and it
        // touches views.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubMailEmployeeFragment_.super.setImages();
            }
        }, 0L);
    }

    @Override
    public void getMailConfig() {
        // Runs the parent's fetch on the background executor under the id "getMailConfig".
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getMailConfig", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubMailEmployeeFragment_.super.getMailConfig();
                } catch (Throwable e) {
                    // Uncaught throwables go to the default handler instead of vanishing in the
                    // executor; the parent already catches the service's checked errors.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
