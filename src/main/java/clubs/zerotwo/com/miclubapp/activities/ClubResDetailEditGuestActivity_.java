/*
 * Subclass that supplies the wiring that ClubResDetailEditGuestActivity's annotations request.
 * onCreate reads the string resources and the service client, and setting the content view fires
 * onViewChanged, which looks up the views, attaches the two click handlers and then calls init.
 * The progress, dialog and toast methods are re-posted to the UI thread. setGuestInvitation is
 * queued on a background executor under the id that the parent cancels. IntentBuilder_ starts this
 * screen from a context, a framework fragment or an androidx fragment.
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
import android.widget.LinearLayout;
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

public final class ClubResDetailEditGuestActivity_
    extends ClubResDetailEditGuestActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier on which this activity registers itself to be told when the content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current so that the registration in init_ lands on it;
        // the previous notifier is restored after super.onCreate so any other one in use stays
        // intact.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Fills resources and the service client before super.onCreate, so they are ready before
        // anything else runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set last: this triggers onViewChanged, and through it init, after all fields are ready.
        setContentView(R.layout.activity_club_detail_res_edit_guest);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        serverKey = resources_.getString(R.string.server_key);
        serverActionEditGuests = resources_.getString(R.string.server_edit_guest_reservation);
        service = ClubServiceClient_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies, so the views are bound whichever form is used.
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

    public static ClubResDetailEditGuestActivity_.IntentBuilder_ intent(Context context) {
        return new ClubResDetailEditGuestActivity_.IntentBuilder_(context);
    }

    public static ClubResDetailEditGuestActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ClubResDetailEditGuestActivity_.IntentBuilder_(fragment);
    }

    public static ClubResDetailEditGuestActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ClubResDetailEditGuestActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view absent from the layout yields null here; only the two buttons are null-checked
        // before use.
        textView = hasViews.internalFindViewById(R.id.textView);
        parentGuestLayout = hasViews.internalFindViewById(R.id.parentGuestLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        logoClub = hasViews.internalFindViewById(R.id.logoClub);
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        clockContainerLayout = hasViews.internalFindViewById(R.id.clockContainerLayout);
        View view_addGuessButton = hasViews.internalFindViewById(R.id.addGuessButton);
        View view_sendButton = hasViews.internalFindViewById(R.id.sendButton);
        if (view_addGuessButton!= null) {
            view_addGuessButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubResDetailEditGuestActivity_.this.addGuessButton();

                }

            });
        }
        if (view_sendButton!= null) {
            view_sendButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubResDetailEditGuestActivity_.this.sendButton();

                }

            });
        }
        // init runs only after every view field and click handler is in place.
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Posted to the main thread with no delay, so setGuestInvitation can call it from its
        // background thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubResDetailEditGuestActivity_.super.showProgressDialog(show);

            }

        }
        , 0);
    }

    @Override
    protected void showDialogResponse(final String deleteMessage) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubResDetailEditGuestActivity_.super.showDialogResponse(deleteMessage);

            }

        }
        , 0);
    }

    @Override
    protected void showToastMesagge(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubResDetailEditGuestActivity_.super.showToastMesagge(message);

            }

        }
        , 0);
    }

    @Override
    public void setGuestInvitation() {
        // Queued with no delay under the id that onStop and onDestroy cancel.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setGuestInvitation", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubResDetailEditGuestActivity_.super.setGuestInvitation();
                } catch (Throwable e) {
                    // Any throwable escaping the task is passed to the process's default
                    // uncaught-exception handler instead of being dropped by the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }

            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClubResDetailEditGuestActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubResDetailEditGuestActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ClubResDetailEditGuestActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubResDetailEditGuestActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The androidx fragment is tried first, then the framework fragment with options, then
            // an Activity context through ActivityCompat. Any other context falls back to plain
            // startActivity, where the request code is ignored and no result comes back.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context),intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
