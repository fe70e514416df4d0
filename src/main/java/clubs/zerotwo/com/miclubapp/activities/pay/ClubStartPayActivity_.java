/*
 * Subclass that supplies what ClubStartPayActivity's annotations ask for. It reads server action
 * strings and the service client before the base onCreate, binds views and the pay and cancel
 * clicks once the layout is set, and then calls init. UI feedback methods are queued on the main
 * thread. The remove, validate and setPayProcess calls run on background threads, so the base
 * methods can block on the network. Launch it through intent(...).
 */
package clubs.zerotwo.com.miclubapp.activities.pay;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient_;
import clubs.zerotwo.com.miclubapp.wrappers.pay.PayType;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that wires views, resources and threading around ClubStartPayActivity; start it
 * through intent(...) so this class, not the base, is launched.
 */
public final class ClubStartPayActivity_ extends ClubStartPayActivity implements HasViews, OnViewChangedListener
{

    /**
     * The notifier that setContentView fires. This activity is the only listener registered on it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installing this notifier as the current one makes the registration in init_ attach to
        // this instance.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // By the time the base onCreate runs, the resource strings and the service are already
        // assigned.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, so views, clicks and init come after the base
        // onCreate.
        setContentView(R.layout.activity_club_start_pay);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked. Asking for the wrong view type fails later, at the caller's
        // assignment.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Resources are read once here, so the base class can use the server key and the three
        // remove-action names as plain fields.
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        serverKey = resources_.getString(R.string.server_key);
        serverRemoveReservaton = resources_.getString(R.string.server_remove_reservation_action);
        serverRemoveHotelReservation = resources_.getString(R.string.server_remove_hotel_res_action);
        serverRemoveEvent = resources_.getString(R.string.server_remove_event_action);
        // The service client comes from its own factory with this activity as context, ready
        // before any background call uses it.
        service = ClubServiceClient_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the layout is set ensures the views looked up in onViewChanged exist.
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
     * The three factories differ only in who starts the activity and so who receives the result.
     */
    public static ClubStartPayActivity_.IntentBuilder_ intent(Context context) {
        return new ClubStartPayActivity_.IntentBuilder_(context);
    }

    public static ClubStartPayActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ClubStartPayActivity_.IntentBuilder_(fragment);
    }

    public static ClubStartPayActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ClubStartPayActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view missing from the layout leaves its field null. init runs after this binding.
        logoClub = hasViews.internalFindViewById(R.id.logoClub);
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        textView = hasViews.internalFindViewById(R.id.textView);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        View view_payButton = hasViews.internalFindViewById(R.id.payButton);
        View view_cancelButton = hasViews.internalFindViewById(R.id.cancelButton);
        // When the layout has no pay button, no listener is attached and payButton can never be
        // called from a click.
        if (view_payButton != null) {
            view_payButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The click runs payButton on the main thread. Network work it starts goes
                    // through the background overrides below.
                    ClubStartPayActivity_.this.payButton();
                }

            });
        }
        // Same null guard for the cancel button.
        if (view_cancelButton != null) {
            view_cancelButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ClubStartPayActivity_.this.cancelButton();
                }

            });
        }
        // init is called last, after every view and listener is in place.
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Queued on the main thread's handler, so background tasks below can show or hide progress
        // without touching views off the main thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClubStartPayActivity_.super.showProgressDialog(show);
            }

        }, 0L);
    }

    @Override
    protected void showDialogResponse(final String response) {
        // Response dialogs from background tasks are shown on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClubStartPayActivity_.super.showDialogResponse(response);
            }

        }, 0L);
    }

    @Override
    protected void showToastMesagge(final String response) {
        // Toasts are queued on the main thread the same way.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClubStartPayActivity_.super.showToastMesagge(response);
            }

        }, 0L);
    }

    @Override
    public void removeDelivery(final String idDelivery, final int idModule) {
        // The base removeDelivery runs on a background executor and the caller returns at once.
        // The task id is the method name, with no delay and no serial queue, so it may run
        // alongside the other tasks.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("removeDelivery", 0L, "") {

            @Override
            public void execute() {
                try {
                    ClubStartPayActivity_.super.removeDelivery(idDelivery, idModule);
                } catch (Throwable exception) {
                    // Any exception, including a runtime one, goes to the default uncaught handler
                    // instead of being swallowed by the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        });
    }

    @Override
    public void removeReservation(final String idReservation) {
        // Same background dispatch for removing a reservation. The id is captured as final for the
        // task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("removeReservation", 0L, "") {

            @Override
            public void execute() {
                try {
                    ClubStartPayActivity_.super.removeReservation(idReservation);
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        });
    }

    @Override
    public void removeResHotel(final String idReservation) {
        // Same background dispatch for removing a hotel reservation.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("removeResHotel", 0L, "") {

            @Override
            public void execute() {
                try {
                    ClubStartPayActivity_.super.removeResHotel(idReservation);
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        });
    }

    @Override
    public void removeEvent(final String idEvent) {
        // Same background dispatch for removing an event.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("removeEvent", 0L, "") {

            @Override
            public void execute() {
                try {
                    ClubStartPayActivity_.super.removeEvent(idEvent);
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        });
    }

    @Override
    public void validatePayDelivery(final String idDelivery, final int idModule) {
        // Validating a delivery payment runs off the main thread. Because no serial queue is
        // given, two quick calls can run at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("validatePayDelivery", 0L, "") {

            @Override
            public void execute() {
                try {
                    ClubStartPayActivity_.super.validatePayDelivery(idDelivery, idModule);
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        });
    }

    @Override
    public void validatePayReservation(final String IDReserva) {
        // Same background dispatch for validating a reservation's payment.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("validatePayReservation", 0L, "") {

            @Override
            public void execute() {
                try {
                    ClubStartPayActivity_.super.validatePayReservation(IDReserva);
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        });
    }

    @Override
    public void validatePayEvent(final String IDEvento) {
        // Same background dispatch for validating an event's payment.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("validatePayEvent", 0L, "") {

            @Override
            public void execute() {
                try {
                    ClubStartPayActivity_.super.validatePayEvent(IDEvento);
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        });
    }

    @Override
    public void validatePayHotel(final String IDReserva) {
        // Same background dispatch for validating a hotel payment.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("validatePayHotel", 0L, "") {

            @Override
            public void execute() {
                try {
                    ClubStartPayActivity_.super.validatePayHotel(IDReserva);
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        });
    }

    @Override
    public void setPayProcess(final PayType pSelected) {
        // setPayProcess with the chosen PayType runs in the background. Its results reach the
        // screen only through the main-thread methods above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setPayProcess", 0L, "") {

            @Override
            public void execute() {
                try {
                    ClubStartPayActivity_.super.setPayProcess(pSelected);
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        });
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubStartPayActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // From a fragment the host activity is the context, and the fragment is kept so the
            // result returns to it.
            super(fragment.getActivity(), ClubStartPayActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubStartPayActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * The order is support fragment, then platform fragment, then an Activity context, and
         * finally a plain Context. The plain Context starts the activity without a result.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                // This branch passes no options, so lastOptions are not applied here.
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
            // The returned starter lets the caller choose a transition after the start.
            return new PostActivityStarter(context) ;
        }

    }

}
