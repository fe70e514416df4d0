/*
 * Subclass of ClubHandicapFragment that supplies its view lookup, click wiring, service client and
 * thread dispatch. During onCreate it installs its own notifier, so init_ registers this fragment
 * as the view listener and fetches the shared service client. onCreateView falls back to the
 * fragment_handicap layout, and onViewCreated then triggers onViewChanged, which binds the view
 * fields, wires the send button and calls init. The overridden UI methods are posted to the main
 * thread, getUsers runs on a background executor, and the nested builder produces instances of
 * this subclass.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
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

public final class ClubHandicapFragment_ extends ClubHandicapFragment implements HasViews, OnViewChangedListener {

    /**
     * Root view returned by onCreateView; it is null before creation and after onDestroyView, so
     * internalFindViewById yields null outside that window.
     */
    private View contentView_;

    /**
     * Holds this fragment as its listener once init_ runs, and fires it on each onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped so the registration inside init_ lands on this
        // instance's notifier; the previous one is put back afterwards so other components keep
        // theirs. Because init_ runs before super.onCreate, the service field is already set when
        // the parent's onCreate executes.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so the target field's type decides T; an id bound to a view of
        // another type fails with ClassCastException at the assignment.
        return contentView_ == null ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent takes precedence; the layout is inflated only when the parent
        // returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_handicap, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing every view reference lets the old hierarchy be collected while the fragment
        // object lives on; onViewChanged rebinds them for the next view.
        contentView_ = null;
        parentLayout = null;
        labelcode = null;
        labelname = null;
        labelhelp = null;
        logoClub = null;
        mServiceProgressView = null;
        name = null;
        code = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        service = ClubServiceClient_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // By this point contentView_ is set, so the lookups in onViewChanged resolve against the
        // new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        labelcode = hasViews.internalFindViewById(R.id.labelcode);
        labelname = hasViews.internalFindViewById(R.id.labelname);
        labelhelp = hasViews.internalFindViewById(R.id.labelhelp);
        logoClub = hasViews.internalFindViewById(R.id.logoClub);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        name = hasViews.internalFindViewById(R.id.name);
        code = hasViews.internalFindViewById(R.id.code);
        // The send button is needed only for its click listener, so it stays local; if the layout
        // lacks the id, no listener is attached.
        View view_sendButton = hasViews.internalFindViewById(R.id.sendButton);
        if (view_sendButton != null) {
            view_sendButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    sendButton();
                }
            });
        }
        // init runs after all bindings so the base logic sees every field filled, or null where
        // the id is absent.
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Posts the call to the main-thread handler with no delay, so even a call made on the main
        // thread runs after the current message finishes.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                // The qualified super reaches the parent's implementation; an unqualified call
                // would re-enter this override and post again endlessly.
                ClubHandicapFragment_.super.showProgressDialog(show);
            }
        }, 0L);
    }

    @Override
    protected void showDialogResponse(final String mesagge) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClubHandicapFragment_.super.showDialogResponse(mesagge);
            }
        }, 0L);
    }

    @Override
    protected void showToastMesagge(final String mesagge) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClubHandicapFragment_.super.showToastMesagge(mesagge);
            }
        }, 0L);
    }

    @Override
    public void showUser() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClubHandicapFragment_.super.showUser();
            }
        }, 0L);
    }

    @Override
    public void showUsers() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClubHandicapFragment_.super.showUsers();
            }
        }, 0L);
    }

    @Override
    public void getUsers(final boolean search) {
        // The task id "getUsers" with an empty serial means calls are not queued behind one
        // another and can overlap.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getUsers", 0L, "") {

            public void execute() {
                try {
                    ClubHandicapFragment_.super.getUsers(search);
                } catch (Throwable e) {
                    // Any failure is handed to the default uncaught handler on the worker thread
                    // instead of being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Collects arguments into args; build attaches them to a new instance of this subclass, so the
     * wiring above is in place.
     */
    @SuppressWarnings("unchecked")
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ClubHandicapFragment> {


        @Override
        public ClubHandicapFragment build() {
            ClubHandicapFragment_ fragment_ = new ClubHandicapFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
