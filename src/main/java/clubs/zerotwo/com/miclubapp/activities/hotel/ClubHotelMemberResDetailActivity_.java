/*
 * Puts ClubHotelMemberResDetailActivity to work at run time. It binds the views, fills the string
 * resource and the service client, and sends each UI-thread and background method to the right
 * thread. Setting the content view in onCreate fires onViewChanged, which finds the views,
 * attaches the add-guest click and then calls init, so init sees bound views. The dialog and
 * progress helpers post to the UI thread, while the load, add and remove methods run as named
 * tasks on a background executor. IntentBuilder_ starts this screen from a context or a fragment.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient_;
import clubs.zerotwo.com.miclubapp.wrappers.hotel.ClubHotelGuess;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Intents must target this class, not its parent, since only this class binds views and dispatches
 * work to threads.
 */
public final class ClubHotelMemberResDetailActivity_
    extends ClubHotelMemberResDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier with which init_ registers this activity, and which tells it when the content view
     * has been set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate, so the registration
        // lands on this activity's notifier. The previous notifier is put back before
        // setContentView.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers onViewChanged, and with it init, after super.onCreate
        // has run.
        setContentView(R.layout.activity_hotel_member_detail_reservation);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Fills the string resource and the service client before the views are bound, since init and
     * the loaders use service.
     */
    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        saveGuest = resources_.getString(R.string.server_save_guest_hotel);
        service = ClubServiceClient_.getInstance_(this);
    }

    /**
     * Each setContentView variant notifies the listener after the layout is in place, so the view
     * fields are looked up again whenever the content changes.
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
     * Entry points that build an intent to this screen from a context, a framework fragment or a
     * support fragment.
     */
    public static ClubHotelMemberResDetailActivity_.IntentBuilder_ intent(Context context) {
        return new ClubHotelMemberResDetailActivity_.IntentBuilder_(context);
    }

    public static ClubHotelMemberResDetailActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ClubHotelMemberResDetailActivity_.IntentBuilder_(fragment);
    }

    public static ClubHotelMemberResDetailActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragmentSupport) {
        return new ClubHotelMemberResDetailActivity_.IntentBuilder_(fragmentSupport);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Looks up every view field by id, then wires the addGuests button and calls init last, so
        // init can rely on the fields. If there is no addGuests view, no click handler is set.
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        hotelText = hasViews.internalFindViewById(R.id.hotelText);
        hotelTextValue = hasViews.internalFindViewById(R.id.hotelTextValue);
        allowEditLayout = hasViews.internalFindViewById(R.id.allowEditLayout);
        parentGuest = hasViews.internalFindViewById(R.id.parentGuest);
        addGuests = hasViews.internalFindViewById(R.id.addGuests);
        if (addGuests!= null) {
            addGuests.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    addGuests();
                }
            });
        }
        init();
    }

    /**
     * The helpers below post the parent's call to the UI thread with no delay, so background
     * methods may call them directly.
     */
    @Override
    public void showProgressDialog(final boolean toShow) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubHotelMemberResDetailActivity_.super.showProgressDialog(toShow);
            }
        }, 0);
    }

    @Override
    protected void showDialogResponse(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubHotelMemberResDetailActivity_.super.showDialogResponse(response);
            }
        }, 0);
    }

    @Override
    protected void showToastMesagge(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubHotelMemberResDetailActivity_.super.showToastMesagge(response);
            }
        }, 0);
    }

    /**
     * showReservation and setupGuestUI are posted the same way, so getReservations can call them
     * from its background thread.
     */
    @Override
    public void showReservation() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubHotelMemberResDetailActivity_.super.showReservation();
            }
        }, 0);
    }

    @Override
    public void setupGuestUI() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubHotelMemberResDetailActivity_.super.setupGuestUI();
            }
        }, 0);
    }

    @Override
    public void getReservations(final String idReservation) {
        // Runs the parent's load as the background task "getReservations". Any throwable, checked
        // or not, is handed to the default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getReservations", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubHotelMemberResDetailActivity_.super.getReservations(idReservation);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * addGuestServ and removeGuestServ follow the same pattern, each under its own task id.
     */
    @Override
    public void addGuestServ(final ClubHotelGuess mGuest, final Object o) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("addGuestServ", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubHotelMemberResDetailActivity_.super.addGuestServ(mGuest, o);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void removeGuestServ(final ClubHotelGuess mGuest) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("removeGuestServ", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubHotelMemberResDetailActivity_.super.removeGuestServ(mGuest);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builder for intents to this screen. It remembers which fragment, if any, should receive the
     * result.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClubHotelMemberResDetailActivity_.IntentBuilder_>
    {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ClubHotelMemberResDetailActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), ClubHotelMemberResDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubHotelMemberResDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * The result goes to the support fragment first, then to the framework fragment, then to
         * an Activity context. A context that is not an Activity can only start the screen without
         * a result.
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
