/*
 * Subclass of ClubResDetailMemberFilterActivity that does the wiring its annotations describe. It
 * reads the string resources, gets the service client, binds the views, attaches the filter
 * button's click and then calls init. The background methods are overridden to run the parent body
 * as a BackgroundExecutor task with the same id. The UI-thread methods and the base dialog and
 * progress helpers are passed to UiThreadExecutor, so background code can call them directly.
 * IntentBuilder_ starts the screen from a Context or from either fragment type.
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
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubResDetailMemberFilterActivity_
    extends ClubResDetailMemberFilterActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this activity as a view listener, so onViewChanged runs once a content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate, so the registration in
        // init_ lands on it, and the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, which binds the views and then calls init.
        setContentView(R.layout.activity_club_reservation_member_filter);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        serverKey = resources_.getString(R.string.server_key);
        serverAddFavorite = resources_.getString(R.string.server_add_member_favorite);
        // The service bean is obtained with this activity as its context.
        service = ClubServiceClient_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies, so every later call binds the views and runs init
        // again.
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

    public static ClubResDetailMemberFilterActivity_ .IntentBuilder_ intent(Context context) {
        return new ClubResDetailMemberFilterActivity_ .IntentBuilder_(context);
    }

    public static ClubResDetailMemberFilterActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ClubResDetailMemberFilterActivity_ .IntentBuilder_(fragment);
    }

    public static ClubResDetailMemberFilterActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment fragmentSupport) {
        return new ClubResDetailMemberFilterActivity_ .IntentBuilder_(fragmentSupport);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null if the layout lacks that id; only the filter button is
        // null-checked here.
        filterText = hasViews.internalFindViewById(R.id.filterText);
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        listView = hasViews.internalFindViewById(R.id.listView);
        clockContainerLayout = hasViews.internalFindViewById(R.id.clockContainerLayout);
        // The click is attached to the view with id filterButton, the same name as the @Click
        // method.
        View view_filterIcon = hasViews.internalFindViewById(R.id.filterButton);
        if (view_filterIcon!= null) {
            view_filterIcon.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubResDetailMemberFilterActivity_ .this.filterButton();
                }

            }
            );
        }
        // init runs only after every view field above has been assigned.
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Runs the base method on the main thread through UiThreadExecutor with no delay, so
        // background methods such as getMembers can call it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubResDetailMemberFilterActivity_ .super.showProgressDialog(show);
            }

        }
        , 0);
    }

    @Override
    protected void showDialogResponse(final String title) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubResDetailMemberFilterActivity_ .super.showDialogResponse(title);
            }

        }
        , 0);
    }

    @Override
    protected void showToastMesagge(final String title) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubResDetailMemberFilterActivity_ .super.showToastMesagge(title);
            }

        }
        , 0);
    }

    @Override
    public void setUserReservation(final ClubMember member) {
        // setUserReservation touches the adapter, so the call from userCanBeAddedGroup's
        // background thread is moved to the main thread here.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubResDetailMemberFilterActivity_ .super.setUserReservation(member);
            }

        }
        , 0);
    }

    @Override
    public void setListAdapter() {
        // Lets getMembers, which ends on a background thread, rebuild the list on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubResDetailMemberFilterActivity_ .super.setListAdapter();
            }

        }
        , 0);
    }

    @Override
    public void getMembers(final String filtro) {
        // The task id "getMembers" is the one onStop and onDestroy pass to cancelAll; the zero
        // delay starts it without waiting.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getMembers", 0, "") {
            @Override
            public void execute() {
                try {
                    ClubResDetailMemberFilterActivity_ .super.getMembers(filtro);
                } catch (Throwable e) {
                    // A throwable from the parent body goes to the default uncaught-exception
                    // handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public void userCanBeAddedGroup(final ClubMember member) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("userCanBeAddedGroup", 0, "") {
            @Override
            public void execute() {
                try {
                    ClubResDetailMemberFilterActivity_ .super.userCanBeAddedGroup(member);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public void addMemberFavorite() {
        // Each favorite toggle queues its own task, so rapid toggles send one upload of the
        // current list per toggle.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("addMemberFavorite", 0, "") {
            @Override
            public void execute() {
                try {
                    ClubResDetailMemberFilterActivity_ .super.addMemberFavorite();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClubResDetailMemberFilterActivity_ .IntentBuilder_>
    {

        /**
         * The matching constructor sets at most one of these; startForResult checks the support
         * fragment first, then the platform fragment, then the context.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubResDetailMemberFilterActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ClubResDetailMemberFilterActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubResDetailMemberFilterActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                // This path passes no options bundle; the other paths pass lastOptions.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context),intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so it is
                        // started with plain startActivity and the request code is not used.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
