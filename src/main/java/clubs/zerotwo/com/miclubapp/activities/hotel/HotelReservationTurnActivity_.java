/*
 * Subclass of HotelReservationTurnActivity that injects its string resources and service client,
 * runs init() once a content view is set, routes UI helpers to the main thread and runs the four
 * server calls on BackgroundExecutor. onCreate makes a per-instance notifier current while init_
 * registers this activity and super.onCreate runs, then restores the previous notifier. Unlike
 * ClubRoomDetailActivity_ it sets no layout itself, so onViewChanged and init() run only when a
 * setContentView overload is called on it. Each server method wraps the superclass body in a task
 * named after it, and IntentBuilder_ builds the launch intents.
 */
package clubs.zerotwo.com.miclubapp.activities.hotel;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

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

public final class HotelReservationTurnActivity_ extends HotelReservationTurnActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Listeners registered through init_ are called on this instance after each setContentView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // init_ runs first, so the strings and service are already filled in when the base
        // onCreate runs.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        saveReservation = resources_.getString(R.string.action_set_hotel_reservation);
        serverRemoveHotelReservation = resources_.getString(R.string.server_remove_hotel_res_action);
        // Supplies the service field that the server methods use for every request.
        service = ClubServiceClient_.getInstance_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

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

    public static HotelReservationTurnActivity_ .IntentBuilder_ intent(Context context) {
        return new HotelReservationTurnActivity_ .IntentBuilder_(context);
    }

    public static HotelReservationTurnActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new HotelReservationTurnActivity_ .IntentBuilder_(fragment);
    }

    public static HotelReservationTurnActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new HotelReservationTurnActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // No views are looked up here; it only calls init(), which reads the member and
        // HotelManager.
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Posted to the main thread with no delay, so the background methods can safely show or
        // hide progress.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HotelReservationTurnActivity_.super.showProgressDialog(show);
            }
        }, 0);
    }

    @Override
    protected void showDialogResponse(final String response) {
        // Dialogs are built on the main thread even when a background task asks for them.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HotelReservationTurnActivity_.super.showDialogResponse(response);
            }
        }, 0);
    }

    @Override
    protected void showToastMesagge(final String response) {
        // Toasts are shown from the main thread for the same reason.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HotelReservationTurnActivity_.super.showToastMesagge(response);
            }
        }, 0);
    }

    @Override
    public void setReservation() {
        // Task id "setReservation" with zero delay; the id names the task inside
        // BackgroundExecutor so it can be found or cancelled by name.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setReservation", 0, "") {
            @Override
            public void execute() {
                try {
                    HotelReservationTurnActivity_.super.setReservation();
                } catch (Throwable e) {
                    // A Throwable that the superclass body does not catch goes to the default
                    // uncaught handler, so it is reported as a crash rather than lost inside the
                    // executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void removeResHotel(final String idReservation) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("removeResHotel", 0, "") {
            @Override
            public void execute() {
                try {
                    HotelReservationTurnActivity_.super.removeResHotel(idReservation);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void backResHotel(final String idReservation) {
        // Same wrapping as removeResHotel under its own id, so the two tasks stay separate.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("backResHotel", 0, "") {
            @Override
            public void execute() {
                try {
                    HotelReservationTurnActivity_.super.backResHotel(idReservation);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void stopReservationHotel(final String idReservation) {
        // Runs the timeout removal off the main thread; its navigation happens from inside the
        // superclass body.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("stopReservationHotel", 0, "") {
            @Override
            public void execute() {
                try {
                    HotelReservationTurnActivity_.super.stopReservationHotel(idReservation);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds an intent aimed at HotelReservationTurnActivity_ from a context or from either kind
     * of fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<HotelReservationTurnActivity_ .IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, HotelReservationTurnActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), HotelReservationTurnActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), HotelReservationTurnActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the support fragment first, then the platform fragment, so a result reaches
            // the fragment that asked for it.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // Without an Activity no result can come back, so the activity is started
                        // normally and requestCode is ignored.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
