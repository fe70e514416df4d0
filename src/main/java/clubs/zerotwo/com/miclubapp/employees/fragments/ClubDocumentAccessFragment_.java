/*
 * Subclass that makes the document-access fragment run. It loads string resources and the service
 * client, binds the layout's views to the parent's fields, attaches the click handlers and calls
 * init once the views exist. onCreate installs its own view notifier around init_, onCreateView
 * keeps the inflated root, and onViewCreated fires the notifier so that onViewChanged does the
 * binding. Calls to the UI helpers are sent to the main thread, and sendVerifyDocument runs as a
 * background task whose id matches the parent's cancelAll calls.
 */
package clubs.zerotwo.com.miclubapp.employees.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubDocumentAccessFragment_
        extends ClubDocumentAccessFragment
        implements HasViews, OnViewChangedListener {


    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes registerOnViewChangedListener in init_ attach this fragment to its own
        // notifier; the previous notifier is restored after super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups made outside the
        // view's lifetime get null.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the document-access layout only when the parent created no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_check_document_access, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops every view reference so the fragment holds no destroyed views; a rebuilt view is
        // bound again in onViewChanged.
        contentView_ = null;
        documentUser = null;
        parentLayout = null;
        mServiceProgressView = null;
        logoClub = null;
        guestButton = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Needs the fragment to be attached, since it reads resources through getActivity() during
        // onCreate.
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        serverKey = resources_.getString(R.string.server_key);
        serverSetEntryGuest = resources_.getString(R.string.action_set_entry_guest);
        serverSetExitGuest = resources_.getString(R.string.action_set_exit_guest);
        service = ClubServiceClient_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged with this fragment as the view source, once the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ClubDocumentAccessFragment_.FragmentBuilder_ builder() {
        return new ClubDocumentAccessFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup searches contentView_; an id missing from the layout leaves its field null.
        documentUser = (EditText) hasViews.internalFindViewById(R.id.documentUser);
        parentLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        logoClub = (ImageView) hasViews.internalFindViewById(R.id.logoClub);
        guestButton = (Button) hasViews.internalFindViewById(R.id.guestButton);
        View view_sendButton = hasViews.internalFindViewById(R.id.sendButton);
        View view_takePhoto = hasViews.internalFindViewById(R.id.takePhoto);
        // Click handlers are attached only to views found in the layout.
        if (view_sendButton != null) {
            view_sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendButton();
                }
            });
        }
        if (guestButton != null) {
            guestButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    guestButton();
                }
            });
        }
        if (view_takePhoto != null) {
            view_takePhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    takePhoto();
                }
            });
        }
        // init runs last, so the fields it touches, such as guestButton and logoClub, are already
        // bound.
        init();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<ClubDocumentAccessFragment_.FragmentBuilder_, ClubDocumentAccessFragment> {


        @Override
        public ClubDocumentAccessFragment build() {
            ClubDocumentAccessFragment_ fragment_ = new ClubDocumentAccessFragment_();
            // args comes from the library builder base and holds the extras the caller set before
            // build.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Runs the parent's version on the main thread, so goAccessActivity can call it from the
        // background task.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubDocumentAccessFragment_.super.showProgressDialog(show);
            }
        }, 0L);
    }

    @Override
    protected void showDialogResponse(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubDocumentAccessFragment_.super.showDialogResponse(message);
            }
        }, 0L);
    }

    @Override
    protected void showToastMesagge(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubDocumentAccessFragment_.super.showToastMesagge(message);
            }
        }, 0L);
    }

    @Override
    public void sendVerifyDocument() {
        // The task id equals the one cancelled in onStop and onDestroy.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("sendVerifyDocument", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubDocumentAccessFragment_.super.sendVerifyDocument();
                } catch (Throwable e) {
                    // Any throwable is passed to the default uncaught handler, so a failure inside
                    // goAccessActivity is reported instead of being lost in the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
