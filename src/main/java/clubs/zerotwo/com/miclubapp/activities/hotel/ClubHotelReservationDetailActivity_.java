/*
 * Runs the ClubHotelReservationDetailActivity screen under the AndroidAnnotations runtime.
 * onCreate injects the three action strings and the service client. The layout set afterwards
 * triggers onViewChanged, which binds the five views, wires the pay, accept and cancel buttons and
 * calls init. Dialog, toast and progress requests are posted to the main thread, while
 * setReservation, removeResHotel, backResHotel and stopReservationHotel become background tasks,
 * so cancelButton's removeResHotel call returns at once. IntentBuilder_ opens this subclass from a
 * context or a fragment.
 */
package clubs.zerotwo.com.miclubapp.activities.hotel;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

/**
 * Subclass of ClubHotelReservationDetailActivity that injects resources, the service client and views, and
 * routes annotated methods to the UI thread or a background executor.
 */
public final class ClubHotelReservationDetailActivity_
    extends ClubHotelReservationDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Private to this instance; init_ registers the activity on it, and each setContentView
     * overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in before init_ so that registerOnViewChangedListener attaches
        // this activity to its own notifier, then the previous one is restored so nested or later
        // activities are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Called while onViewChangedNotifier_ is the current notifier, which is the only reason
        // the registration inside init_ lands on this instance's notifier.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // setContentView runs after super.onCreate, so the base class is set up before views are
        // bound and onViewChanged fires.
        setContentView(R.layout.activity_hotel_reservation_detail);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Delegates to findViewById; an id absent from the current layout yields null, and the
        // bindings in onViewChanged then store that null.
        return findViewById(id);
    }

    /**
     * Runs before super.onCreate, so these string and service fields are already set when the base
     * onCreate executes.
     */
    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        saveReservation = resources_.getString(R.string.action_set_hotel_reservation);
        serverRemoveHotelReservation = resources_.getString(R.string.server_remove_hotel_res_action);
        // setPayHotel is the one string this subclass adds; payButton sends it as the action of
        // the payment post, so it must be set before any tap.
        setPayHotel = resources_.getString(R.string.action_set_pay_hotel);
        service = ClubServiceClient_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies listeners, so views are re-bound whichever
        // overload is used.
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
     * Use this builder rather than a plain Intent for the base class, since only this subclass
     * runs the injection and view binding.
     */
    public static ClubHotelReservationDetailActivity_ .IntentBuilder_ intent(Context context) {
        return new ClubHotelReservationDetailActivity_ .IntentBuilder_(context);
    }

    /**
     * The fragment variants keep the fragment, so a result started from it is routed back to it.
     */
    public static ClubHotelReservationDetailActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new ClubHotelReservationDetailActivity_ .IntentBuilder_(fragment);
    }

    public static ClubHotelReservationDetailActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment fragmentSupport) {
        return new ClubHotelReservationDetailActivity_ .IntentBuilder_(fragmentSupport);
    }

    /**
     * Binds the views by id and then calls init; init is called twice here, so any setup it does
     * runs twice per content change.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are overwritten on each notification; a view missing from the layout leaves its
        // field null.
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        timerTextView = hasViews.internalFindViewById(R.id.timerTextView);
        hotelText = hasViews.internalFindViewById(R.id.hotelText);
        // payButton is both stored here and looked up again below for its click listener;
        // acceptButton and cancelButton have no fields and are only wired.
        payButton = hasViews.internalFindViewById(R.id.payButton);
        {
            View view = hasViews.internalFindViewById(R.id.payButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ClubHotelReservationDetailActivity_.this.payButton();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.acceptButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ClubHotelReservationDetailActivity_.this.acceptButton();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.cancelButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ClubHotelReservationDetailActivity_.this.cancelButton();
                    }

                }
                );
            }
        }
        // init comes after every binding and listener, because it reads payButton, hotelText and
        // timerTextView right away.
        init();
    }

    /**
     * Queued to the UI thread with no delay so callers on a background thread can toggle the
     * progress view.
     */
    @Override
    public void showProgressDialog(final boolean progress) {
        // Posted with an empty id and zero delay; the caller does not wait, so a background task
        // can toggle progress and carry on.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubHotelReservationDetailActivity_.super.showProgressDialog(progress);
            }

        }
        , 0);
    }

    @Override
    protected void showDialogResponse(final String message) {
        // The message is captured as a final; the dialog appears only when the main thread reaches
        // the posted task.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubHotelReservationDetailActivity_.super.showDialogResponse(message);
            }

        }
        , 0);
    }

    @Override
    protected void showToastMesagge(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubHotelReservationDetailActivity_.super.showToastMesagge(message);
            }

        }
        , 0);
    }

    @Override
    public void setReservation() {
        // Runs on BackgroundExecutor under the id "setReservation"; cancelAll with that id can
        // cancel it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setReservation", 0, "") {


            @Override
            public void execute() {
                try {
                    // The base method runs on the executor's thread, not the main thread.
                    ClubHotelReservationDetailActivity_.super.setReservation();
                } catch (Throwable e) {
                    // Failures are handed to the default uncaught-exception handler rather than
                    // dropped silently by the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void removeResHotel(final String idReservation) {
        // Background task with id "removeResHotel"; the reservation id is captured as a final for
        // the task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("removeResHotel", 0, "") {


            @Override
            public void execute() {
                try {
                    // This is the path cancelButton takes: the removal runs here, off the main
                    // thread, after cancelButton has already returned.
                    ClubHotelReservationDetailActivity_.super.removeResHotel(idReservation);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void backResHotel(final String idReservation) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("backResHotel", 0, "") {


            @Override
            public void execute() {
                try {
                    // Wrapped the same way as the other tasks: its own id, the reservation id
                    // captured, and failures sent to the default handler.
                    ClubHotelReservationDetailActivity_.super.backResHotel(idReservation);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void stopReservationHotel(final String idReservation) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("stopReservationHotel", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubHotelReservationDetailActivity_.super.stopReservationHotel(idReservation);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Holds the target class and, when built from a fragment, that fragment; startForResult uses
     * the first non-null of support fragment, platform fragment, then the context.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClubHotelReservationDetailActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            // Context-only form; startForResult will use the context directly.
            super(context, ClubHotelReservationDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the builder's context.
            super(fragment.getActivity(), ClubHotelReservationDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubHotelReservationDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Prefers the support fragment, then the platform fragment, so the result is delivered to
         * the fragment that asked; the support path ignores lastOptions.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    // Only an Activity can receive the result, so the context is checked before
                    // ActivityCompat is used.
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive results, so the activity is
                        // started plainly and requestCode is dropped.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned so further calls can be chained after the launch.
            return new PostActivityStarter(context);
        }

    }

}
