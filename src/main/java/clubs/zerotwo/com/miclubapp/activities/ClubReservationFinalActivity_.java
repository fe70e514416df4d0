/*
 * Adds view binding, resource loading and thread dispatch to the reservation final screen.
 * onCreate loads string resources and the service client, runs the parent onCreate, then sets the
 * layout. Setting any content view fires the per-instance notifier, which calls onViewChanged to
 * look up views, attach click handlers and finally call init(). UI-facing methods are re-posted to
 * the main thread, and network-facing methods run on the background executor; each one delegates
 * to the superclass implementation. IntentBuilder_ builds the launch intent from a context or from
 * either kind of fragment, and routes any result back to whichever started it.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.springframework.util.MultiValueMap;

public final class ClubReservationFinalActivity_ extends ClubReservationFinalActivity implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. The registration inside init_ lands here, and every setContentView
     * call fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier as the global one so the registration in init_ targets
        // it. The previous notifier is put back after the parent onCreate, so no other instance
        // receives this activity's view events.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Resources and the service client are assigned before super.onCreate, so the parent's
        // onCreate can already read serverKey, the action strings and service.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is inflated last. The overridden setContentView then triggers onViewChanged,
        // so views are bound and init() runs only after the parent onCreate has finished.
        setContentView(R.layout.activity_club_reservation_final);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the type of the receiving field decides T, so a layout view of another
        // type fails with ClassCastException at the assignment, not inside this method.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The server key and the three action names are read from string resources once per
        // onCreate.
        serverKey = resources_.getString(R.string.server_key);
        serverSetTurnAction = resources_.getString(R.string.server_set_turn);
        serverReleaseTurnAction = resources_.getString(R.string.server_release_turn);
        setPayReservation = resources_.getString(R.string.setPayReservation);
        // Obtains the client through its getInstance_ factory, with this activity as the context.
        service = ClubServiceClient_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant fires the notifier after inflation. Replacing the content
        // view therefore rebinds every field and runs init() again.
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

    public static ClubReservationFinalActivity_.IntentBuilder_ intent(Context context) {
        return new ClubReservationFinalActivity_.IntentBuilder_(context);
    }

    public static ClubReservationFinalActivity_.IntentBuilder_ intent(android.app.Fragment supportFragment) {
        return new ClubReservationFinalActivity_.IntentBuilder_(supportFragment);
    }

    public static ClubReservationFinalActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new ClubReservationFinalActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view id missing from the layout leaves its field null, and the null checks below then
        // skip the click handler for that view.
        textView = hasViews.internalFindViewById(R.id.textView);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        logoClub = hasViews.internalFindViewById(R.id.logoClub);
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        timerTextView = hasViews.internalFindViewById(R.id.timerTextView);
        repeatReservation = hasViews.internalFindViewById(R.id.repeatReservation);
        setFrequency = hasViews.internalFindViewById(R.id.setFrequency);
        setFinalDate = hasViews.internalFindViewById(R.id.setFinalDate);
        setRepeatReservation = hasViews.internalFindViewById(R.id.setRepeatReservation);
        // The send button is not kept in a field; it is only looked up here to attach the click
        // that calls sendButton().
        View view = hasViews.internalFindViewById(R.id.sendButton);
        if (setFrequency != null) {
            setFrequency.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubReservationFinalActivity_.this.setFrequency();
                }

            });
        }
        if (setFinalDate != null) {
            setFinalDate.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ClubReservationFinalActivity_.this.setFinalDate();
                }

            });
        }
        if (setRepeatReservation != null) {
            setRepeatReservation.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubReservationFinalActivity_.this.setRepeatReservation();
                }

            });
        }
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubReservationFinalActivity_.this.sendButton();
                }

            });
        }
        // Runs after all fields are bound and all listeners attached, so init() can use any view
        // found above.
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Hands the call to the main thread with no delay, so background tasks can call it. The
        // empty id means the task is not tracked for cancellation by id.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClubReservationFinalActivity_.super.showProgressDialog(show);
            }

        }, 0L);
    }

    @Override
    protected void showDialogResponse(final String response) {
        // Same main-thread hop as showProgressDialog. The response text is captured as a final
        // parameter so the runnable sees the value passed at call time.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClubReservationFinalActivity_.super.showDialogResponse(response);
            }

        }, 0L);
    }

    @Override
    protected void showToastMesagge(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClubReservationFinalActivity_.super.showToastMesagge(response);
            }

        }, 0L);
    }

    @Override
    public void setReservationTurn(final String currentState) {
        // Turn state updates touch views, so they are also moved onto the main thread before the
        // parent code runs.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClubReservationFinalActivity_.super.setReservationTurn(currentState);
            }

        }, 0L);
    }

    @Override
    public void releaseReservationTurn() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClubReservationFinalActivity_.super.releaseReservationTurn();
            }

        }, 0L);
    }

    @Override
    public void makeTurn(final String currentState) {
        // Runs the parent's turn request on the background executor under the id "setTurn". Any
        // Throwable is passed to the default uncaught exception handler instead of being lost on
        // the worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setTurn", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubReservationFinalActivity_.super.makeTurn(currentState);
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        });
    }

    @Override
    public void linkedReservations(final String currentState, final Integer reservationIdTurn) {
        // Runs under the task id "linkedReservations". Both arguments are captured as finals, so
        // the worker sees the values passed at call time.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("linkedReservations", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubReservationFinalActivity_.super.linkedReservations(currentState, reservationIdTurn);
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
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
                    ClubReservationFinalActivity_.super.releaseTurn();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        });
    }

    @Override
    public void getReservations(final String idReservation, final String partnerName) {
        // The task id is "getReservationsById", which differs from the method name. Any cancelAll
        // for this work must use that id.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getReservationsById", 0L, "") {

            @Override
            public void execute() {
                try {
                    ClubReservationFinalActivity_.super.getReservations(idReservation, partnerName);
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        });
    }

    @Override
    public void setReservationGeneral(final MultiValueMap<String, Object> params) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setReservationGeneral", 0L, "") {

            @Override
            public void execute() {
                try {
                    ClubReservationFinalActivity_.super.setReservationGeneral(params);
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        });
    }

    /**
     * Fluent builder for the launch intent. The two fragment fields record which fragment, if any,
     * should receive the result.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubReservationFinalActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context, and keeps the fragment so that
            // results return to it.
            super(fragment.getActivity(), ClubReservationFinalActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubReservationFinalActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Results are routed to the support fragment first, then the platform fragment, then
            // an Activity context. Any other context cannot receive a result, so it simply starts
            // the activity and requestCode goes unused.
            if (fragmentSupport_!= null) {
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
            // The returned starter lets the caller chain a transition animation after the launch.
            return new PostActivityStarter(context) ;
        }

    }

}
