/*
 * Extends ClubDiagnosicFragment with view binding, resource and service injection, and thread
 * dispatch for its methods. In onCreate it registers itself with a per-instance notifier and loads
 * the action string and service client, and only then runs the parent's onCreate. onCreateView
 * supplies the layout, and onViewCreated fires the notifier, so onViewChanged binds the views,
 * wires the two click handlers and calls init. UI-facing overrides queue the parent method on the
 * main thread, while the two data methods run the parent method on a background executor.
 * onDestroyView drops every view reference so late callbacks see null.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

public final class ClubDiagnosicFragment_
        extends ClubDiagnosicFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Root view from onCreateView. It is null before that call and after onDestroyView, and then
     * every lookup through internalFindViewById yields null.
     */
    private View contentView_;

    /**
     * Per-instance notifier. Listeners registered while it is the current notifier are the ones
     * called from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this fragment's notifier current and returns the old one, so the
        // registration in init_ lands here. Restoring the old one afterwards keeps other
        // fragments' registrations separate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // Fields are filled before the parent's onCreate, so the parent can already use the action
        // string and the service.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: the caller's target type decides T, so a wrong type fails at the
        // caller's assignment.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The parent's view wins. Otherwise the diagnosis layout is inflated without attaching it,
        // since the fragment manager attaches the returned view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_club_diagnosic, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after super.onDestroyView, so the parent still sees the views during its own
        // teardown.
        contentView_ = null;
        parentFieldsLayout = null;
        parentFirstQuestion = null;
        sendFirst = null;
        title = null;
        sendButton = null;
        parentLayout = null;
        mServiceProgressView = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Needs the fragment attached, because getActivity is called during onCreate.
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        serverActionSetDiagnosic = resources_.getString(R.string.action_set_diagnosic);
        service = ClubServiceClient_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ClubDiagnosicFragment_.FragmentBuilder_ builder() {
        return new ClubDiagnosicFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        parentFieldsLayout = (LinearLayout) hasViews.internalFindViewById(R.id.parentFieldsLayout);
        parentFirstQuestion = (LinearLayout) hasViews.internalFindViewById(R.id.parentFirstQuestion);
        sendFirst = hasViews.internalFindViewById(R.id.sendFirst);
        title = (TextView) hasViews.internalFindViewById(R.id.title);
        sendButton = hasViews.internalFindViewById(R.id.sendButton);
        parentLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        // Each handler is attached only if the layout has that view. A missing id leaves the field
        // null and the click unbound.
        if (sendFirst != null) {
            sendFirst.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClubDiagnosicFragment_.this.sendFirst();
                }
            });
        }
        if (sendButton != null) {
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClubDiagnosicFragment_.this.sendButton();
                }
            });
        }
        // init runs last, once all views and handlers are in place.
        init();
    }

    @Override
    public void showProgressDialog(final boolean isLoading) {
        // Queues the parent's call on the main thread with no delay and an empty task id, so
        // callers on a worker thread can update views.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubDiagnosicFragment_.super.showProgressDialog(isLoading);
            }
        }, 0L);
    }

    @Override
    protected void showDialogResponse(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubDiagnosicFragment_.super.showDialogResponse(message);
            }
        }, 0L);
    }

    @Override
    protected void showToastMesagge(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubDiagnosicFragment_.super.showToastMesagge(response);
            }
        }, 0L);
    }

    @Override
    public void getUIDiagnosicField() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubDiagnosicFragment_.super.getUIDiagnosicField();
            }
        }, 0L);
    }

    @Override
    public void repaintFirstField() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubDiagnosicFragment_.super.repaintFirstField();
            }
        }, 0L);
    }

    @Override
    public void repaintFields() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubDiagnosicFragment_.super.repaintFields();
            }
        }, 0L);
    }

    @Override
    public void getDiagnosicField() {
        // Runs the parent's request on a background thread under the id getDiagnosicField. Any
        // Throwable is handed to the default uncaught exception handler instead of being lost
        // inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getDiagnosicField", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubDiagnosicFragment_.super.getDiagnosicField();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void setAnswerDiagnosic() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setAnswerDiagnosic", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubDiagnosicFragment_.super.setAnswerDiagnosic();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_ extends FragmentBuilder<ClubDiagnosicFragment_.FragmentBuilder_, ClubDiagnosicFragment> {

        @Override
        public ClubDiagnosicFragment build() {
            // Creates this subclass, so the built fragment gets the binding and dispatch above,
            // with the builder's arguments attached.
            ClubDiagnosicFragment_ fragment_ = new ClubDiagnosicFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
