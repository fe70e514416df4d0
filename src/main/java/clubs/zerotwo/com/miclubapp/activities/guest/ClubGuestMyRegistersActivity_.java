/*
 * AndroidAnnotations-generated subclass that does the wiring ClubGuestMyRegistersActivity relies
 * on. onCreate fills string resources and the service client, then setContentView fires the
 * view-changed notifier, and onViewChanged binds the three views and calls init. Inherited display
 * methods are re-routed so they are posted to the main thread through UiThreadExecutor, and
 * network methods run as BackgroundExecutor tasks under ids the parent can cancel. IntentBuilder_
 * starts this class from a Context, a framework Fragment or a support Fragment.
 */
package clubs.zerotwo.com.miclubapp.activities.guest;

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

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubGuestMyRegistersActivity_
    extends ClubGuestMyRegistersActivity
    implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier; onCreate installs it as the current one so the registration made in
     * init_ lands here.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in around init_ and super.onCreate so
        // registerOnViewChangedListener binds this activity to onViewChangedNotifier_, and the
        // previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the resource strings and service are already set if the
        // parent's onCreate uses them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Comes last: the notification it fires reaches onViewChanged, which binds the views
        // before calling init.
        setContentView(R.layout.activity_club_access_my_registers);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // These fields are declared in the parent classes; serverActionCancelGuestInvitation is
        // the one cancelGuestInvitation sends.
        serverKey = resources_.getString(R.string.server_key);
        serverActionSetGuestsAccess = resources_.getString(R.string.action_set_guest_accesss);
        serverActionUpdateGuestsAccess = resources_.getString(R.string.action_update_guest_accesss);
        serverActionCancelGuestsAccess = resources_.getString(R.string.action_cancel_guest_accesss);
        serverActionCancelContractorAccess = resources_.getString(R.string.action_cancel_contractor_accesss);
        serverActionContractorAccess = resources_.getString(R.string.action_set_contractor_accesss);
        serverActionCancelGuestInvitation = resources_.getString(R.string.action_cancel_guest_invitation);
        service = ClubServiceClient_.getInstance_(this);
    }

    /**
     * Every setContentView overload notifies after the content is set, so calling any of them
     * again rebinds the views and reruns init, which starts another getGuests load.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static ClubGuestMyRegistersActivity_.IntentBuilder_ intent(Context context) {
        return new ClubGuestMyRegistersActivity_.IntentBuilder_(context);
    }

    public static ClubGuestMyRegistersActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ClubGuestMyRegistersActivity_.IntentBuilder_(fragment);
    }

    public static ClubGuestMyRegistersActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ClubGuestMyRegistersActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are looked up by id in the layout just set; an id missing from that layout leaves
        // its field null.
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        listView = hasViews.internalFindViewById(R.id.listView);
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Posted to the main thread with delay 0 and an empty id, so background tasks can call it;
        // calls posted one after another run in the order they were made.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubGuestMyRegistersActivity_.super.showProgressDialog(show);
            }
        }, 0L);
    }

    @Override
    protected void showDialogResponse(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubGuestMyRegistersActivity_.super.showDialogResponse(response);
            }
        }, 0L);
    }

    @Override
    protected void showToastMesagge(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubGuestMyRegistersActivity_.super.showToastMesagge(response);
            }
        }, 0L);
    }

    @Override
    public void repaintFields(final boolean control) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubGuestMyRegistersActivity_.super.repaintFields(control);
            }
        }, 0L);
    }

    /**
     * This is why getGuests can call setListAdapter from its background thread: row building and
     * setAdapter run on the main thread.
     */
    @Override
    public void setListAdapter() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubGuestMyRegistersActivity_.super.setListAdapter();
            }
        }, 0L);
    }

    @Override
    public void setContractorGuest() {
        // Throwables from the task go to the thread's default uncaught-exception handler instead
        // of being lost inside the executor; the task id is what BackgroundExecutor.cancelAll
        // matches.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setContractorGuest", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubGuestMyRegistersActivity_.super.setContractorGuest();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void setAccessGuest(final boolean finishActivity) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setAccessGuest", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubGuestMyRegistersActivity_.super.setAccessGuest(finishActivity);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void setUpdateAccess(final String idGuestInvitation) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setUpdateAccess", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubGuestMyRegistersActivity_.super.setUpdateAccess(idGuestInvitation);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void getGuests() {
        // The id matches the parent's cancelAll calls in onStop and onDestroy, so a pending load
        // is cancelled and a running one is interrupted when the screen stops.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getGuests", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubGuestMyRegistersActivity_.super.getGuests();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void cancelGuestInvitation(final String idInvitation) {
        // Queued under its own id, which the parent's cancelAll calls do not name.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelGuestInvitation", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubGuestMyRegistersActivity_.super.cancelGuestInvitation(idInvitation);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Builder returned by the static intent methods; the target class is always
     * ClubGuestMyRegistersActivity_.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClubGuestMyRegistersActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubGuestMyRegistersActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's host activity, read when the builder is created, becomes the context.
            super(fragment.getActivity(), ClubGuestMyRegistersActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubGuestMyRegistersActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch route by precedence: support fragment, then framework fragment, then an
            // Activity context; the support-fragment call does not pass lastOptions, and a
            // non-Activity context falls back to startActivity, where requestCode is not used.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Wraps the builder's context for any call made after the start.
            return new PostActivityStarter(context);
        }

    }

}
