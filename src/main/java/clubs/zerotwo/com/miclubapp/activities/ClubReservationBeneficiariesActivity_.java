/*
 * Subclass that performs the wiring the annotated screen declares. onCreate loads resource strings
 * and the service client, then setContentView fires the view-change notifier, whose onViewChanged
 * binds the views, attaches the two click listeners and finally calls init. Methods meant for the
 * main thread are re-posted through UiThreadExecutor. Methods meant for a worker thread are queued
 * on BackgroundExecutor under fixed task ids, and those ids are what onStop and onDestroy cancel.
 * IntentBuilder_ builds the intent that starts this screen from an activity, a platform fragment
 * or a support fragment.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubReservationBeneficiariesActivity_
    extends ClubReservationBeneficiariesActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered during init_ and tells them when a content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one while init_ and super.onCreate run, so
        // the listener registration in init_ lands on it; the earlier notifier is put back
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier is restored; it triggers onViewChanged, which binds the views
        // and then runs init.
        setContentView(R.layout.activity_club_reservation_beneficiaries);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets the notifier's listeners look up views by id in this activity.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Fills inherited fields from string resources before any view is bound or init runs.
        serverKey = resources_.getString(R.string.server_key);
        serverSetTurnAction = resources_.getString(R.string.server_set_turn);
        serverReleaseTurnAction = resources_.getString(R.string.server_release_turn);
        // Client that getBeneficiaries later uses for its network call.
        service = ClubServiceClient_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so views are re-bound and init runs again
        // whenever the content view changes.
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

    public static ClubReservationBeneficiariesActivity_.IntentBuilder_ intent(Context context) {
        return new ClubReservationBeneficiariesActivity_.IntentBuilder_(context);
    }

    public static ClubReservationBeneficiariesActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ClubReservationBeneficiariesActivity_.IntentBuilder_(fragment);
    }

    public static ClubReservationBeneficiariesActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ClubReservationBeneficiariesActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null when the layout lacks that id; click listeners are attached only to
        // views that were found.
        textView = hasViews.internalFindViewById(R.id.textView);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        logoClub = hasViews.internalFindViewById(R.id.logoClub);
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        timerTextView = hasViews.internalFindViewById(R.id.timerTextView);
        beneficiaryText = hasViews.internalFindViewById(R.id.beneficiaryText);
        setBeneficiary = hasViews.internalFindViewById(R.id.setBeneficiary);
        // The send button is only needed to attach its click listener, so it is kept local.
        View view_sendButton = hasViews.internalFindViewById(R.id.sendButton);
        if (setBeneficiary!= null) {
            setBeneficiary.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubReservationBeneficiariesActivity_.this.setBeneficiary();
                }

            }
            );
        }
        if (view_sendButton!= null) {
            view_sendButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubReservationBeneficiariesActivity_.this.sendButton();
                }

            }
            );
        }
        // Runs last so that init sees every view already bound.
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Posts the parent's method to the main thread under an empty id with no delay, so worker
        // code such as getBeneficiaries can call it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubReservationBeneficiariesActivity_.super.showProgressDialog(show);
            }


        }
        , 0);
    }

    @Override
    protected void showDialogResponse(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubReservationBeneficiariesActivity_.super.showDialogResponse(response);
            }


        }
        , 0);
    }

    @Override
    protected void showToastMesagge(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubReservationBeneficiariesActivity_.super.showToastMesagge(response);
            }


        }
        , 0);
    }

    @Override
    public void setReservationTurn(final String currentState) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubReservationBeneficiariesActivity_.super.setReservationTurn(currentState);
            }


        }
        , 0);
    }

    @Override
    public void releaseReservationTurn() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubReservationBeneficiariesActivity_.super.releaseReservationTurn();
            }


        }
        , 0);
    }

    /**
     * Lets the fetch running on the worker thread open the name list on the main thread.
     */
    @Override
    public void showBeneficiaries() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubReservationBeneficiariesActivity_.super.showBeneficiaries();
            }


        }
        , 0);
    }

    @Override
    public void makeTurn(final String currentState) {
        // Queued on a worker thread under task id "setTurn" with no delay and an empty serial key.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setTurn", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubReservationBeneficiariesActivity_.super.makeTurn(currentState);
                } catch (Throwable e) {
                    // Passes any error to the default uncaught-exception handler, so a failure in
                    // the worker task is not silently lost.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void linkedReservations(final String currentState, final Integer reservationIdTurn) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("linkedReservations", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubReservationBeneficiariesActivity_.super.linkedReservations(currentState, reservationIdTurn);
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
                    ClubReservationBeneficiariesActivity_.super.releaseTurn();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getReservations(final String idReservation, final String partnerName) {
        // The task id "getReservationsById" differs from the method name, so cancelling by id must
        // use this string.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getReservationsById", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubReservationBeneficiariesActivity_.super.getReservations(idReservation, partnerName);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getBeneficiaries() {
        // Task id "getBeneficiaries" is the id that onStop and onDestroy cancel.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getBeneficiaries", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubReservationBeneficiariesActivity_.super.getBeneficiaries();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builder returned by the static intent methods; the constructor used decides how
     * startForResult launches the screen.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClubReservationBeneficiariesActivity_.IntentBuilder_>
    {

        /**
         * At most one of these two fragment fields is set, depending on which constructor was
         * used.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubReservationBeneficiariesActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the builder's context.
            super(fragment.getActivity(), ClubReservationBeneficiariesActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubReservationBeneficiariesActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the support fragment first, then the platform fragment, then an activity
            // context; any other context gets plain startActivity, which delivers no result.
            if (fragmentSupport_!= null) {
                // This path passes no launch options, unlike the other branches.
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
            // Returned for chaining follow-up calls such as transition animations on the context.
            return new PostActivityStarter(context);
        }

    }

}
