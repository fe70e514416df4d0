/*
 * Subclass of ClubContractorsMyRegistersActivity that fills its resource strings and service
 * client, binds its views once a layout is set, and moves selected base methods onto the main
 * thread or a background executor. onCreate installs this instance's OnViewChangedNotifier while
 * init_ runs, so the activity registers itself as a view listener. It then restores the previous
 * notifier and sets the layout, which fires onViewChanged to look up views and call init.
 * View-updating methods are posted through UiThreadExecutor. Service-calling methods run as
 * BackgroundExecutor tasks that report any Throwable to the default uncaught-exception handler.
 * IntentBuilder_ builds the launch intent and starts it from a support fragment, a platform
 * fragment or a context.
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
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient_;
import clubs.zerotwo.com.miclubapp.wrappers.access.ClubAccessContractor;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubContractorsMyRegistersActivity_
        extends ClubContractorsMyRegistersActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered during init_ and is notified by every setContentView
     * overload, so view binding follows whichever overload sets the layout.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier hands back the notifier that was current, so the register call inside
        // init_ lands on this instance's notifier; the old one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the resource strings and service client are already
        // assigned when the base onCreate and anything it calls run.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the notifier is restored still reaches onViewChanged, because
        // setContentView notifies the instance field directly; init therefore runs only after the
        // views are assigned.
        setContentView(R.layout.activity_club_access_my_registers);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever view type the caller's field expects; findViewById returns
        // null when the id is not in the layout.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        // At this point the current notifier is onViewChangedNotifier_, because onCreate replaced
        // it just before calling init_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        serverKey = resources_.getString(R.string.server_key);
        serverActionSetGuestsAccess = resources_.getString(R.string.action_set_guest_accesss);
        serverActionUpdateGuestsAccess = resources_.getString(R.string.action_update_guest_accesss);
        serverActionCancelGuestsAccess = resources_.getString(R.string.action_cancel_guest_accesss);
        serverActionCancelContractorAccess = resources_.getString(R.string.action_cancel_contractor_accesss);
        serverActionContractorAccess = resources_.getString(R.string.action_set_contractor_accesss);
        serverActionSetPreExitContract = resources_.getString(R.string.action_set_pre_contract_exit);
        serverActionMemberContractorAccess = resources_.getString(R.string.action_access_contractor_member);
        // The base class's service field gets the client instance for this activity's context.
        service = ClubServiceClient_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the superclass call means the new hierarchy already exists when
        // onViewChanged looks up views.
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

    public static ClubContractorsMyRegistersActivity_.IntentBuilder_ intent(Context context) {
        return new ClubContractorsMyRegistersActivity_.IntentBuilder_(context);
    }

    public static ClubContractorsMyRegistersActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ClubContractorsMyRegistersActivity_.IntentBuilder_(fragment);
    }

    public static ClubContractorsMyRegistersActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ClubContractorsMyRegistersActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The three views are assigned before init() is called, so init can rely on them; any of
        // them is null if the layout lacks that id.
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        listView = hasViews.internalFindViewById(R.id.listView);
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Posts the base implementation to the main thread, so background tasks can call it to
        // toggle the progress view.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubContractorsMyRegistersActivity_.super.showProgressDialog(show);
            }
        }, 0);
    }

    @Override
    protected void showDialogResponse(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubContractorsMyRegistersActivity_.super.showDialogResponse(response);
            }
        }, 0);
    }

    @Override
    protected void showToastMesagge(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubContractorsMyRegistersActivity_.super.showToastMesagge(response);
            }
        }, 0);
    }

    @Override
    public void repaintFields(final boolean clean) {
        // Same main-thread hand-off, with the clean flag captured as a final copy for the
        // runnable.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubContractorsMyRegistersActivity_.super.repaintFields(clean);
            }
        }, 0);
    }

    @Override
    public void setListAdapter() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubContractorsMyRegistersActivity_.super.setListAdapter();
            }
        }, 0);
    }

    @Override
    public void setContractorGuest() {
        // The base work runs off the main thread under the task id "setContractorGuest", which
        // BackgroundExecutor.cancelAll can target; the caller returns at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setContractorGuest", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubContractorsMyRegistersActivity_.super.setContractorGuest();
                } catch (Throwable e) {
                    // Any Throwable, including errors, is handed to the default handler as if it
                    // were uncaught on this worker thread instead of being dropped inside the
                    // executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void setAccessGuest(final boolean finishActivity) {
        // Same background pattern; the finishActivity flag is passed through unchanged to the base
        // method.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setAccessGuest", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubContractorsMyRegistersActivity_.super.setAccessGuest(finishActivity);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void setUpdateAccess(final String idGuestInvitation) {
        // The invitation id is captured as a final copy so the worker thread sees the value given
        // at call time.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setUpdateAccess", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubContractorsMyRegistersActivity_.super.setUpdateAccess(idGuestInvitation);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getAccessGuestMembers() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getAccessGuestMembers", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubContractorsMyRegistersActivity_.super.getAccessGuestMembers();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void cancelAccessAuth(final String idAccess) {
        // Background task with id "cancelAccessAuth"; failures go to the default
        // uncaught-exception handler as above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelAccessAuth", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubContractorsMyRegistersActivity_.super.cancelAccessAuth(idAccess);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void setPreExit(final ClubAccessContractor accessGuest) {
        // The same ClubAccessContractor object is handed to the base method on the worker thread;
        // it is not copied here.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setPreExit", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubContractorsMyRegistersActivity_.super.setPreExit(accessGuest);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Holds at most one fragment: each constructor sets only its own field, and that choice
     * decides how startForResult launches.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<ClubContractorsMyRegistersActivity_.IntentBuilder_> {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubContractorsMyRegistersActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's host activity becomes the intent's context; Fragment.getActivity
            // returns null while the fragment is not attached.
            super(fragment.getActivity(), ClubContractorsMyRegistersActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubContractorsMyRegistersActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch precedence is support fragment, then platform fragment, then an Activity
            // context, and finally a plain startActivity. In the fragment cases the result returns
            // to that fragment's onActivityResult. With a non-Activity context the requestCode is
            // not used, so no result comes back.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned whichever route was taken, wrapping the builder's context for follow-up
            // calls.
            return new PostActivityStarter(context);
        }

    }

}
