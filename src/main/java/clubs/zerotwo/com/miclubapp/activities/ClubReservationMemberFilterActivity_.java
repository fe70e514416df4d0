/*
 * Subclass of ClubReservationMemberFilterActivity that binds its views, resources and service
 * client and routes the parent's annotated methods onto the right threads. onCreate loads strings
 * and the service in init_, then setContentView notifies onViewChanged, which looks up the views,
 * hooks filterButton and finally calls init. Overrides of the UI-thread methods post the parent's
 * body through UiThreadExecutor, and overrides of the background methods submit it to
 * BackgroundExecutor under a task id that cancelAll can target. IntentBuilder_ starts this
 * activity from a context, a framework fragment or a support fragment.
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
import android.widget.TextView;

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

public final class ClubReservationMemberFilterActivity_ extends ClubReservationMemberFilterActivity implements HasViews, OnViewChangedListener {

    /**
     * Holds the listener registered in init_; notifyViewChanged on it reaches onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is current while init_ registers the listener and super.onCreate runs, and
        // the previous one is restored afterwards, so the registration lands on this activity's
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Comes after init_, so the onViewChanged and init it triggers already see serverKey,
        // service and the other strings set.
        setContentView(R.layout.activity_club_reservation_member_filter);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Fills the resource strings used by this class and its parent, and the shared service client,
     * before any view exists.
     */
    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        serverKey = resources_.getString(R.string.server_key);
        serverSetTurnAction = resources_.getString(R.string.server_set_turn);
        serverReleaseTurnAction = resources_.getString(R.string.server_release_turn);
        serverKey = resources_.getString(R.string.server_key);
        serverAddFavorite = resources_.getString(R.string.server_add_member_favorite);
        service = ClubServiceClient_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content-view overload notifies, so whichever one is used the views get bound and
        // init runs; a second setContentView call binds them and runs init again.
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

    /**
     * Entry points for building the launch intent; the overload chosen decides who receives an
     * activity result.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are looked up by id; a missing id leaves the field null, and only filterButton is
        // checked before use.
        filterText = (EditViewSFUIDisplayThin) hasViews.internalFindViewById(R.id.filterText);
        parentLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        listView = (ListView) hasViews.internalFindViewById(R.id.listView);
        timerTextView = (TextView) hasViews.internalFindViewById(R.id.timerTextView);
        View view_filterButton = hasViews.internalFindViewById(R.id.filterButton);
        if (view_filterButton != null) {
            view_filterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    filterButton();
                }
            });
        }
        // init runs last, once every view field and the click listener are in place.
        init();
    }

    @Override
    public void showProgressDialog(final boolean status) {
        // Posts the parent's body to the main thread with no delay, so background tasks may call
        // it; a call made on the main thread is queued rather than run at once, and posts run in
        // order.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubReservationMemberFilterActivity_.super.showProgressDialog(status);
            }
        }, 0L);
    }

    @Override
    protected void showDialogResponse(final String message) {
        // Dialogs are requested from background tasks such as getMembers, so this post moves them
        // to the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubReservationMemberFilterActivity_.super.showDialogResponse(message);
            }
        }, 0L);
    }

    @Override
    protected void showToastMesagge(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubReservationMemberFilterActivity_.super.showToastMesagge(message);
            }
        }, 0L);
    }

    @Override
    public void setReservationTurn(final String idReceivedService) {
        // Same posting as showProgressDialog, applied to the parent's turn handling.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubReservationMemberFilterActivity_.super.setReservationTurn(idReceivedService);
            }
        }, 0L);
    }

    @Override
    public void releaseReservationTurn() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubReservationMemberFilterActivity_.super.releaseReservationTurn();
            }
        }, 0L);
    }

    @Override
    public void setUserReservation(final ClubMember memberObj) {
        // Lets userCanBeAddedGroup, running in the background, hand the reservation and adapter
        // changes to the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubReservationMemberFilterActivity_.super.setUserReservation(memberObj);
            }
        }, 0L);
    }

    @Override
    public void setListAdapter() {
        // getMembers ends by calling this from its background task; the post makes the list
        // rebuild happen on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubReservationMemberFilterActivity_.super.setListAdapter();
            }
        }, 0L);
    }

    @Override
    public void makeTurn(final String idReceivedService) {
        // Submitted under the id "setTurn" with no delay; any throwable is passed to the thread's
        // default uncaught-exception handler instead of being dropped.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setTurn", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubReservationMemberFilterActivity_.super.makeTurn(idReceivedService);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void linkedReservations(final String idPrincipalReservation, final Integer idTurn) {
        // Same background submission, under the id "linkedReservations".
        BackgroundExecutor.execute(new BackgroundExecutor.Task("linkedReservations", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubReservationMemberFilterActivity_.super.linkedReservations(idPrincipalReservation, idTurn);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void releaseTurn() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("releaseTurn", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubReservationMemberFilterActivity_.super.releaseTurn();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getReservations(final String idPrincipalReservation, final String type) {
        // Task id here is "getReservationsById", not the method name.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getReservationsById", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubReservationMemberFilterActivity_.super.getReservations(idPrincipalReservation, type);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getMembers(final String name) {
        // The id "getMembers" matches the one cancelled in onStop and onDestroy.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getMembers", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubReservationMemberFilterActivity_.super.getMembers(name);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void userCanBeAddedGroup(final ClubMember member) {
        // Runs under the id "userCanBeAddedGroup"; errors go to the default uncaught-exception
        // handler like the others.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("userCanBeAddedGroup", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubReservationMemberFilterActivity_.super.userCanBeAddedGroup(member);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void addMemberFavorite() {
        // The id "addMemberFavorite" matches the one cancelled in onStop and onDestroy.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("addMemberFavorite", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubReservationMemberFilterActivity_.super.addMemberFavorite();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds the launch intent for this activity and starts it, with or without a request code.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        /**
         * At most one of the two fragment fields is set, depending on the constructor;
         * startForResult uses it to choose who receives the result.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubReservationMemberFilterActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context for the intent.
            super(fragment.getActivity(), ClubReservationMemberFilterActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubReservationMemberFilterActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Prefers a support fragment, then a framework fragment, then an Activity context, so the
         * result returns to whoever started it; any other context can only start the activity
         * without a result, so requestCode is not used there.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent, lastOptions);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
