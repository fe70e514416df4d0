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
import clubs.zerotwo.com.miclubapp.wrappers.ClubGuestMember;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that binds the views, reads the string resources and injects the service client, and
 * routes the annotated methods to the UI or background thread.
 */
public final class ClubPreviousGuestActivity_ extends ClubPreviousGuestActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * The Intent builder for the {@link ClubPreviousGuestActivity} activity.
     * <p>
     * For Fragment, Support Fragment or old Fragment classes, you can pass this builder to your Fragment, and call the
     * {@link IntentBuilder_#start} method from the appropiated method of your Fragment lifecycle. This way you can
     * start your activity for result from your Fragment.
     * </p>
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubPreviousGuestActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ClubPreviousGuestActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubPreviousGuestActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Starts from the support fragment first, then the platform fragment, then the activity; a
         * plain Context cannot return a result, so it just starts the activity.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
            return new PostActivityStarter(context);
        }

    }

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate so that this activity,
        // and nothing created afterwards, registers with it; the previous notifier is put back
        // before setContentView.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // setContentView triggers onViewChanged, which binds the views and then calls init, so
        // init runs once the layout exists.
        setContentView(R.layout.activity_club_previous_guest);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        serverKey = resources_.getString(R.string.server_key);
        actionSetGuest = resources_.getString(R.string.action_set_guest_member);
        actionRemoveHistoryGuest = resources_.getString(R.string.action_remove_guest_member);
        // service and the string fields are set before super.onCreate, so they are ready before
        // any view is bound or init runs.
        service = ClubServiceClient_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies listeners, so the fields are bound again whenever
        // the content view is replaced.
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

    public static ClubPreviousGuestActivity_.IntentBuilder_ intent(Context context) {
        return new ClubPreviousGuestActivity_.IntentBuilder_(context);
    }

    public static ClubPreviousGuestActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ClubPreviousGuestActivity_.IntentBuilder_(fragment);
    }

    public static ClubPreviousGuestActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ClubPreviousGuestActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        setDate = hasViews.internalFindViewById(R.id.setDate);
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        listView = hasViews.internalFindViewById(R.id.listView);
        // The click listener is attached only when the layout contains a view with the setDate id.
        if (setDate!= null) {
            setDate.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubPreviousGuestActivity_.this.setDate();
                }

            }
            );
        }
        // Called after all fields are assigned, because init uses parentLayout,
        // mServiceProgressView and, through getGuests, listView.
        init();
    }

    /**
     * This code has been injected because ClubPreviousGuestActivity has frontAnnotated methods
     * <p>Don't forget to override the method again if you want to keep the front annotation.</p>
     */
    @Override
    public void showProgressDialog(final boolean show) {
        // Posts to the main thread with an empty id and no delay, so background methods can safely
        // call it; the call is not made immediately when already on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubPreviousGuestActivity_.super.showProgressDialog(show);
            }
        }, 0L);
    }

    /**
     * This code has been injected because ClubPreviousGuestActivity has frontAnnotated methods
     * <p>Don't forget to override the method again if you want to keep the front annotation.</p>
     */
    @Override
    protected void showDialogResponse(final String sMessage) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubPreviousGuestActivity_.super.showDialogResponse(sMessage);
            }
        }, 0L);
    }

    /**
     * This code has been injected because ClubPreviousGuestActivity has frontAnnotated methods
     * <p>Don't forget to override the method again if you want to keep the front annotation.</p>
     */
    @Override
    protected void showToastMesagge(final String sMessage) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubPreviousGuestActivity_.super.showToastMesagge(sMessage);
            }
        }, 0L);
    }

    /**
     * This code has been injected because ClubPreviousGuestActivity has frontAnnotated methods
     * <p>Don't forget to override the method again if you want to keep the front annotation.</p>
     */
    @Override
    public void setListAdapter() {
        // Runs the parent's adapter setup on the main thread; this is what lets getGuests call
        // setListAdapter from a background thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubPreviousGuestActivity_.super.setListAdapter();
            }
        }, 0L);
    }

    /**
     * This code has been injected because ClubPreviousGuestActivity has backgroundAnnotated methods
     * <p>Don't forget to override the method again if you want to keep the background annotation.</p>
     */
    @Override
    public void getGuests() {
        // The task id "getGuests" is what BackgroundExecutor.cancelAll uses in onStop and
        // onDestroy; renaming it breaks that cancellation.
        BackgroundExecutor.Task task_ = new BackgroundExecutor.Task("getGuests", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubPreviousGuestActivity_.super.getGuests();
                } catch (Throwable e) {
                    // Any exception not caught inside getGuests, such as a null mMember id, goes
                    // to the default uncaught exception handler instead of being swallowed.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        ;
        BackgroundExecutor.execute(task_);
    }

    /**
     * This code has been injected because ClubPreviousGuestActivity has backgroundAnnotated methods
     * <p>Don't forget to override the method again if you want to keep the background annotation.</p>
     */
    @Override
    public void getHistoryGuest(final ClubGuestMember member) {
        BackgroundExecutor.Task task_ = new BackgroundExecutor.Task("getHistoryGuest", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubPreviousGuestActivity_.super.getHistoryGuest(member);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        ;
        BackgroundExecutor.execute(task_);
    }

    /**
     * This code has been injected because ClubPreviousGuestActivity has backgroundAnnotated methods
     * <p>Don't forget to override the method again if you want to keep the background annotation.</p>
     */
    @Override
    public void addGuest(final String sName, final String sDoc, final String sDate) {
        // Task id "addGuest" must match the cancelAll calls in onStop and onDestroy.
        BackgroundExecutor.Task task_ = new BackgroundExecutor.Task("addGuest", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubPreviousGuestActivity_.super.addGuest(sName, sDoc, sDate);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        ;
        BackgroundExecutor.execute(task_);
    }

    /**
     * This code has been injected because ClubPreviousGuestActivity has backgroundAnnotated methods
     * <p>Don't forget to override the method again if you want to keep the background annotation.</p>
     */
    @Override
    public void removeGuest(final String sMemberGuestId) {
        // Task id "removeGuest" is not among the ids cancelled in onStop or onDestroy, so this
        // request runs to completion after the screen closes.
        BackgroundExecutor.Task task_ = new BackgroundExecutor.Task("removeGuest", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubPreviousGuestActivity_.super.removeGuest(sMemberGuestId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        ;
        BackgroundExecutor.execute(task_);
    }

}
