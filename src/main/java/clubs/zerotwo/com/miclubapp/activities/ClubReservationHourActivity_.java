/*
 * Final subclass that supplies the runtime behaviour for ClubReservationHourActivity's
 * annotations. It fills resource strings and the service client before onCreate, then finds the
 * views, attaches click listeners and calls init once the layout is set. Methods meant for the UI
 * thread are posted through UiThreadExecutor, and background methods run through
 * BackgroundExecutor under task ids; the parent's cancelAll("getHours") depends on those ids.
 * IntentBuilder_ starts this activity from a Context, a platform Fragment or an androidx Fragment.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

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

public final class ClubReservationHourActivity_ extends ClubReservationHourActivity implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners (this activity) that setContentView notifies once the views exist.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one while init_ and super.onCreate run, so
        // the listener registered in init_ lands in onViewChangedNotifier_. The previous notifier
        // is put back before setContentView, which fires onViewChanged and so runs init after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_club_reservation_hour);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: T is inferred from the field being assigned, so a layout view of another
        // type fails with ClassCastException at that assignment.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The parent's server action strings and the service client are set before super.onCreate,
        // so they exist before any view callback or init runs.
        serverKey = resources_.getString(R.string.server_key);
        serverSetTurnAction = resources_.getString(R.string.server_set_turn);
        serverReleaseTurnAction = resources_.getString(R.string.server_release_turn);
        service = ClubServiceClient_.getInstance_(this);
        service = ClubServiceClient_.getInstance_(this);
    }

    /**
     * Each setContentView overload notifies the listeners after the content is set, so view fields
     * and click handlers are bound whichever overload is used.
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

    /**
     * Entry points for building an intent to this activity; the argument decides who receives the
     * result in startForResult.
     */
    public static ClubReservationHourActivity_.IntentBuilder_ intent(Context context) {
        return new ClubReservationHourActivity_.IntentBuilder_(context);
    }

    public static ClubReservationHourActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ClubReservationHourActivity_.IntentBuilder_(fragment);
    }

    public static ClubReservationHourActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ClubReservationHourActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup gives null when the layout lacks that id, and a listener is attached only to
        // views that were found. init is called last so it sees the view fields. It runs again on
        // every setContentView call, because each call notifies this listener.
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        textView = hasViews.internalFindViewById(R.id.textView);
        setDate = hasViews.internalFindViewById(R.id.setDate);
        setHour = hasViews.internalFindViewById(R.id.setHour);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        View view_sendButton = hasViews.internalFindViewById(R.id.sendButton);
        if (setDate != null) {
            setDate.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ClubReservationHourActivity_.this.setDate();
                }

            });
        }
        if (setHour != null) {
            setHour.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ClubReservationHourActivity_.this.setHour();
                }

            });
        }
        if (view_sendButton != null) {
            view_sendButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ClubReservationHourActivity_.this.sendButton();
                }

            });
        }
        init();
    }

    /**
     * Posts the parent's method to the main thread through UiThreadExecutor with an empty id and
     * no delay, so getHours can call it from its background thread.
     */
    @Override
    public void showProgressDialog(final boolean show) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubReservationHourActivity_.super.showProgressDialog(show);
            }

        }, 0L);
    }

    /**
     * Same main-thread posting, used by getHours to show server and connection errors.
     */
    @Override
    protected void showDialogResponse(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubReservationHourActivity_.super.showDialogResponse(response);
            }

        }, 0L);
    }

    /**
     * Same main-thread posting for the toast message.
     */
    @Override
    protected void showToastMesagge(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubReservationHourActivity_.super.showToastMesagge(response);
            }

        }, 0L);
    }

    /**
     * Same main-thread posting for the parent's turn setting.
     */
    @Override
    public void setReservationTurn(final String currentState) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubReservationHourActivity_.super.setReservationTurn(currentState);
            }

        }, 0L);
    }

    /**
     * Same main-thread posting for the parent's turn release.
     */
    @Override
    public void releaseReservationTurn() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubReservationHourActivity_.super.releaseReservationTurn();
            }

        }, 0L);
    }

    /**
     * getHours calls this from the background; the posted task reads the parent's hours field
     * later, on the main thread.
     */
    @Override
    public void showHours() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubReservationHourActivity_.super.showHours();
            }

        }, 0L);
    }

    /**
     * Runs the parent's method on BackgroundExecutor under id "setTurn". Any Throwable is passed
     * to the default uncaught exception handler, so failures reach it instead of being lost in the
     * executor.
     */
    @Override
    public void makeTurn(final String currentState) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setTurn", 0L, "") {
                                        public void execute() {
                                            try {
                                                ClubReservationHourActivity_.super.makeTurn(currentState);
                                            } catch (final Throwable e) {
                                                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                                            }
                                        }
                                    });
    }

    /**
     * Background run under id "linkedReservations", with the same error forwarding.
     */
    @Override
    public void linkedReservations(final String currentState, final Integer reservationIdTurn) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("linkedReservations", 0L, "") {
                                        public void execute() {
                                            try {
                                                ClubReservationHourActivity_.super.linkedReservations(currentState, reservationIdTurn);
                                            } catch (final Throwable e) {
                                                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                                            }
                                        }
                                    });
    }

    /**
     * Background run under id "releaseTurn", with the same error forwarding.
     */
    @Override
    public void releaseTurn() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("releaseTurn", 0L, "") {
                                        public void execute() {
                                            try {
                                                ClubReservationHourActivity_.super.releaseTurn();
                                            } catch (final Throwable e) {
                                                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                                            }
                                        }
                                    });
    }

    /**
     * Background run under id "getReservationsById", with the same error forwarding.
     */
    @Override
    public void getReservations(final String idReservation, final String partnerName) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getReservationsById", 0L, "") {
                                        public void execute() {
                                            try {
                                                ClubReservationHourActivity_.super.getReservations(idReservation, partnerName);
                                            } catch (final Throwable e) {
                                                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                                            }
                                        }
                                    });
    }

    @Override
    public void getHours() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getHours", 0L, "") {
                                        public void execute() {
                                            try {
                                                ClubReservationHourActivity_.super.getHours();
                                            } catch (final Throwable e) {
                                                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                                            }
                                        }
                                    });
    }

    /**
     * Keeps the fragment it was built from, if any, so startForResult can send the result to that
     * fragment.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<ClubReservationHourActivity_.IntentBuilder_> {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ClubReservationHourActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context for the intent.
            super(fragment.getActivity(), ClubReservationHourActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubReservationHourActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of choice: the androidx fragment, then the platform fragment with options,
            // then an Activity context through ActivityCompat. Any other context uses plain
            // startActivity, where requestCode is ignored and no result comes back.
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
            return new PostActivityStarter(context);
        }

    }

}
