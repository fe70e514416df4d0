/*
 * Wraps the parent activity so that its resource strings, view fields, click handlers and
 * threading are set up around its own logic. In onCreate it registers itself as a view-change
 * listener and loads the server action strings and the service client. Setting the layout then
 * fires onViewChanged, which binds the views, attaches the click listeners and finally calls
 * init(). Display methods are posted to the main thread through UiThreadExecutor, and network
 * methods run on worker threads through BackgroundExecutor, with any throwable handed to the
 * default uncaught exception handler. IntentBuilder_ builds the launching intent from a context or
 * a fragment and starts it.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient_;
import clubs.zerotwo.com.miclubapp.wrappers.access.ClubAccessContractor;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubContractorPreviousActivity_
    extends ClubContractorPreviousActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is swapped in, so that the registerOnViewChangedListener call
        // in init_ attaches to it. The previous notifier is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the service and action-string fields are already
        // set when the parent's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the notifier is restored. The setContentView override below
        // then calls notifyViewChanged, which reaches onViewChanged, binds the views and calls
        // init().
        setContentView(clubs.zerotwo.com.miclubapp.R.layout.activity_club_access_previous_guest);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Used by onViewChanged through the HasViews interface to look up each view id in this
        // activity's content.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = getResources();

        OnViewChangedNotifier.registerOnViewChangedListener(this);

        // Each action name comes from a string resource. serverActionContractorAccess and
        // serverActionSetContractorAccess both read R.string.action_set_contractor_accesss, so
        // they hold the same text.
        serverKey = resources_.getString(clubs.zerotwo.com.miclubapp.R.string.server_key);
        serverActionSetGuestsAccess = resources_.getString(clubs.zerotwo.com.miclubapp.R.string.action_set_guest_accesss);
        serverActionUpdateGuestsAccess = resources_.getString(clubs.zerotwo.com.miclubapp.R.string.action_update_guest_accesss);
        serverActionCancelGuestsAccess = resources_.getString(clubs.zerotwo.com.miclubapp.R.string.action_cancel_guest_accesss);
        serverActionCancelContractorAccess = resources_.getString(clubs.zerotwo.com.miclubapp.R.string.action_cancel_contractor_accesss);
        serverActionContractorAccess = resources_.getString(clubs.zerotwo.com.miclubapp.R.string.action_set_contractor_accesss);
        serverActionMemberPreviousContractorsAccess = resources_.getString(clubs.zerotwo.com.miclubapp.R.string.action_access_previous_contractor_member);
        actionRemoveHistoryContractor = resources_.getString(clubs.zerotwo.com.miclubapp.R.string.action_remove_previous_contractor_member);
        serverActionSetContractorAccess = resources_.getString(clubs.zerotwo.com.miclubapp.R.string.action_set_contractor_accesss);
        // The service client is obtained from getInstance_ with this activity as the context, for
        // use by the background methods.
        this.service = ClubServiceClient_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three setContentView overloads notify the listener, so the view fields are rebound
        // whichever overload is used.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ClubContractorPreviousActivity_.IntentBuilder_ intent(Context context) {
        return new ClubContractorPreviousActivity_.IntentBuilder_(context);
    }

    public static ClubContractorPreviousActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ClubContractorPreviousActivity_.IntentBuilder_(fragment);
    }

    public static ClubContractorPreviousActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new ClubContractorPreviousActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view id that is absent from the layout leaves the matching field null.
        parentLayout = hasViews.internalFindViewById(clubs.zerotwo.com.miclubapp.R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(clubs.zerotwo.com.miclubapp.R.id.mServiceProgressView);
        listView = hasViews.internalFindViewById(clubs.zerotwo.com.miclubapp.R.id.listView);
        setEntryDate = hasViews.internalFindViewById(clubs.zerotwo.com.miclubapp.R.id.setEntryDate);
        setExitDate = hasViews.internalFindViewById(clubs.zerotwo.com.miclubapp.R.id.setExitDate);
        setSearch = hasViews.internalFindViewById(clubs.zerotwo.com.miclubapp.R.id.setSearch);
        // The two buttons are only needed to attach listeners, so they stay local and are not
        // stored in fields.
        View view_bSearch = hasViews.internalFindViewById(clubs.zerotwo.com.miclubapp.R.id.bSearch);
        View view_bSend = hasViews.internalFindViewById(clubs.zerotwo.com.miclubapp.R.id.bSend);
        // Each listener is attached only if its view was found, so a layout without that view
        // skips the listener instead of throwing.
        if (setEntryDate!= null) {
            setEntryDate.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    setEntryDate();
                }

            }
            );
        }
        if (setExitDate!= null) {
            setExitDate.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    setExitDate();
                }

            }
            );
        }
        if (view_bSearch!= null) {
            view_bSearch.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    bSearch();
                }

            }
            );
        }
        if (view_bSend!= null) {
            view_bSend.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    bSend();
                }

            }
            );
        }
        // init() runs last, after every view field and click listener is in place.
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // runTask with an empty id and zero delay queues the parent call onto the main thread.
        // Background methods can therefore call it to update the views.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // The qualified super call reaches the parent implementation directly, so it does
                // not re-enter this override and post itself again.
                ClubContractorPreviousActivity_.super.showProgressDialog(show);
            }

        }, 0);
    }

    @Override
    protected void showDialogResponse(final String message_) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubContractorPreviousActivity_.super.showDialogResponse(message_);
            }

        }, 0);
    }

    @Override
    protected void showToastMesagge(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubContractorPreviousActivity_.super.showToastMesagge(message);
            }

        }, 0);
    }

    @Override
    public void repaintFields(final boolean first) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubContractorPreviousActivity_.super.repaintFields(first);
            }

        }, 0);
    }

    @Override
    public void setListAdapter() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubContractorPreviousActivity_.super.setListAdapter();
            }

        }, 0);
    }

    @Override
    public void setContractorGuest() {
        // The outer background task does nothing but schedule an inner background task, and only
        // the inner task calls the parent method.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setContractorGuest", 0, "") {


            @Override
            public void execute() {
                try {
                    BackgroundExecutor.execute(new BackgroundExecutor.Task("setContractorGuest", 0, "") {


                        @Override
                        public void execute() {
                            try {
                                ClubContractorPreviousActivity_.super.setContractorGuest();
                            } catch (final Throwable e) {
                                // An exception inside an executor task would otherwise never reach
                                // the caller, so it is forwarded to the thread's default uncaught
                                // handler.
                                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                            }
                        }

                    }
                    );
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void setAccessGuest(final boolean flag) {
        // The task id is the method name, and the serial is empty. BackgroundExecutor.cancelAll
        // with the same id can therefore cancel the task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setAccessGuest", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubContractorPreviousActivity_.super.setAccessGuest(flag);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void setUpdateAccess(final String idGuestAuth) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setUpdateAccess", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubContractorPreviousActivity_.super.setUpdateAccess(idGuestAuth);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void getPreviousGuestFilter(final String filters) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getPreviousGuestFilter", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubContractorPreviousActivity_.super.getPreviousGuestFilter(filters);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void getHistoryGuest(final ClubAccessContractor myGuest) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getHistoryGuest", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubContractorPreviousActivity_.super.getHistoryGuest(myGuest);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void removeGuest(final String idGuestInvitation) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("removeGuest", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubContractorPreviousActivity_.super.removeGuest(idGuestInvitation);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Collects the intent extras and options through ActivityIntentBuilder, and records which
     * fragment, if any, should own the launch.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClubContractorPreviousActivity_.IntentBuilder_>
    {

        /**
         * At most one of these two fields is set, depending on which constructor was used. They
         * choose the launching component in startForResult.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubContractorPreviousActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the builder's context.
            super(fragment.getActivity(), ClubContractorPreviousActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubContractorPreviousActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                // The support-fragment path passes the intent and request code but not
                // lastOptions.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned PostActivityStarter is built on the builder's context, so the caller
            // can chain follow-up calls such as a transition.
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

    }

}
