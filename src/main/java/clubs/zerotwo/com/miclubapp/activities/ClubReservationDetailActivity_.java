/*
 * Binds ClubReservationDetailActivity to its layout and executors at runtime. During onCreate it
 * fills the resource strings and the service client. Setting the layout triggers onViewChanged,
 * which finds the views, attaches the three button handlers and then calls init(). The dialog and
 * progress helpers are reposted to the main thread, and removeReservation is queued on
 * BackgroundExecutor under the id the base class cancels in onStop and onDestroy. IntentBuilder_
 * launches this subclass, the class that carries these bindings.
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

public final class ClubReservationDetailActivity_ extends ClubReservationDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier whose only listener is this activity. Notifying it is what runs
     * onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ must run while this notifier is current, so the registration targets it, and
        // before super.onCreate, so the fields are set while base creation code runs. The earlier
        // notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after super.onCreate, so view binding and init() follow the whole creation chain.
        // Without this call the view fields stay null.
        setContentView(R.layout.activity_club_reservation_detail);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the receiving field's type must match the layout's view class, or the
        // assignment throws ClassCastException.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The action names come from string resources, so removeReservation sends whatever those
        // resources hold.
        serverKey = resources_.getString(R.string.server_key);
        serverRemoveReservaton = resources_.getString(R.string.server_remove_reservation_action);
        serverRemoveGuestReservaton = resources_.getString(R.string.server_remove_reservation_guest_action);
        service = ClubServiceClient_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // A later setContentView also rebinds the fields and runs init() again, which reads the
        // reservation from mContext anew.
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
        // A field is null when the layout lacks its id. Handlers are attached only to buttons that
        // were found, so a missing button simply does nothing.
        textView = hasViews.internalFindViewById(R.id.textView);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        logoClub = hasViews.internalFindViewById(R.id.logoClub);
        editGuestButton = hasViews.internalFindViewById(R.id.editGuestButton);
        editAssistantButton = hasViews.internalFindViewById(R.id.editAssistantButton);
        sendButton = hasViews.internalFindViewById(R.id.sendButton);
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        if (sendButton!= null) {
            sendButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubReservationDetailActivity_.this.sendButton();
                }

            });
        }
        if (editGuestButton!= null) {
            editGuestButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubReservationDetailActivity_.this.editGuestButton();
                }

            });
        }
        if (editAssistantButton!= null) {
            editAssistantButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubReservationDetailActivity_.this.editAssistantButton();
                }

            });
        }
        // init() uses textView and the buttons, so it runs only after every lookup.
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Posted to the main thread with no delay. removeReservation calls this from its worker
        // thread, and the post is what moves the view change onto the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubReservationDetailActivity_.super.showProgressDialog(show);
            }

        }
        , 0);
    }

    @Override
    protected void showDialogResponse(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubReservationDetailActivity_.super.showDialogResponse(msg);
            }

        }
        , 0);
    }

    @Override
    protected void showToastMesagge(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubReservationDetailActivity_.super.showToastMesagge(msg);
            }

        }
        , 0);
    }

    @Override
    public void removeReservation(final String idReservation, final boolean isFromGuest, final String idGuestReservation) {
        // Queued under id removeReservation, matching the base class's cancelAll calls. A
        // Throwable is forwarded to the default uncaught exception handler, and in that case the
        // base method's closing showProgressDialog(false) never runs.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("removeReservation", 0, ""){
            public void execute() {
                try {
                    ClubReservationDetailActivity_.super.removeReservation(idReservation, isFromGuest, idGuestReservation);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds the intent for this subclass. A fragment passed to the constructor becomes the
     * receiver of the result.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubReservationDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Takes the fragment's activity as the context, so the fragment must be attached at
            // this point.
            super(fragment.getActivity(), ClubReservationDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubReservationDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of preference: support fragment, framework fragment, Activity context. Any
            // other context starts the screen without a request code, so no result is delivered.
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

}
