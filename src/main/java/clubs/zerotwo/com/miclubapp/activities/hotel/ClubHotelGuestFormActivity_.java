/*
 * Carries out the annotations of ClubHotelGuestFormActivity. It loads the string resources and the
 * service bean before the superclass onCreate, then binds the views and click handlers once the
 * layout is set, and after that calls init. Helpers that touch the UI are posted to the main
 * thread, and setGuest is pushed onto a background executor, so the network request stays off the
 * UI thread. IntentBuilder_ launches the screen from a context, a framework fragment or an
 * AndroidX fragment, mainly for a result.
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
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubHotelGuestFormActivity_
    extends ClubHotelGuestFormActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Delivers view-changed events to this activity; init_ registers the activity with it and each
     * setContentView overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is made current only around init_ and super.onCreate, so that init_
        // registers the activity with it, and the previous one is restored afterwards.
        // setContentView comes last, so view binding and init happen after onCreate has run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_hotel_guest_initform);
    }

    /**
     * Unchecked cast: a view of the wrong type fails with ClassCastException where the result is
     * assigned.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        saveGuest = resources_.getString(R.string.action_set_hotel_guest);
        editGuestAction = resources_.getString(R.string.action_edit_hotel_guest);
        serverKey = resources_.getString(R.string.server_key);
        service = ClubServiceClient_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change rebinds the views through onViewChanged, which also runs init
        // again.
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
     * Entry points for building the launch intent; edit mode needs the GUEST_EDIT extra on the
     * intent they build.
     */
    public static ClubHotelGuestFormActivity_.IntentBuilder_ intent(Context context) {
        return new ClubHotelGuestFormActivity_.IntentBuilder_(context);
    }

    public static ClubHotelGuestFormActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ClubHotelGuestFormActivity_.IntentBuilder_(fragment);
    }

    public static ClubHotelGuestFormActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ClubHotelGuestFormActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Looks up each annotated view by the id matching its field name; a missing view leaves the
     * field null and gets no click listener. init runs last, so it sees the bound views.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        name = hasViews.internalFindViewById(R.id.name);
        lastName = hasViews.internalFindViewById(R.id.lastName);
        numDocument = hasViews.internalFindViewById(R.id.numDocument);
        email = hasViews.internalFindViewById(R.id.email);
        checkChild = hasViews.internalFindViewById(R.id.checkChild);
        sendGuestButton = hasViews.internalFindViewById(R.id.sendGuestButton);
        {
            // Looked up again instead of reusing the field, and guarded against null before the
            // listener is attached.
            View view = hasViews.internalFindViewById(R.id.sendGuestButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ClubHotelGuestFormActivity_.this.sendGuestButton();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.checkChild);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ClubHotelGuestFormActivity_.this.checkChild();
                    }

                });
            }
        }
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Posts the inherited method to the main thread with no delay, so setGuest can call it
        // from its background thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubHotelGuestFormActivity_.super.showProgressDialog(show);
            }

        }, 0);
    }

    @Override
    protected void showDialogResponse(final String response) {
        // Same main-thread hand-off for the error dialogs raised from setGuest's catch blocks.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubHotelGuestFormActivity_.super.showDialogResponse(response);
            }

        }, 0);
    }

    @Override
    protected void showToastMesagge(final String response) {
        // Same main-thread hand-off for toast messages.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubHotelGuestFormActivity_.super.showToastMesagge(response);
            }

        }, 0);
    }

    @Override
    public void setGuest() {
        // Queues the inherited setGuest under id "setGuest" with no delay and an empty serial, so
        // queued calls are not forced to run one after another.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setGuest", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubHotelGuestFormActivity_.super.setGuest();
                } catch (Throwable e) {
                    // Any throwable from setGuest, including unchecked errors, goes to the default
                    // uncaught-exception handler instead of being lost in the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Remembers which fragment, if any, created it, so that startForResult can deliver the result
     * to that fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClubHotelGuestFormActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubHotelGuestFormActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ClubHotelGuestFormActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubHotelGuestFormActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Precedence runs AndroidX fragment first, then framework fragment, then an Activity
            // context; only the AndroidX branch drops lastOptions. A plain Context falls back to
            // startActivity, which ignores requestCode and returns no result.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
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
