/*
 * Binds ClubGuestHotelActivity to its layout, supplies its ClubServiceClient, and moves its work
 * onto the right threads. onCreate registers this activity as the view listener and sets the
 * service. setContentView then triggers onViewChanged, which finds the views, hooks up the
 * showMyPreviousGuest button and calls init. getGuests is queued on BackgroundExecutor under the
 * id getGuests, which the parent's onStop and onDestroy cancel. The dialog, toast and list methods
 * run on the main thread through UiThreadExecutor. IntentBuilder_ starts the screen from a Context
 * or a Fragment.
 */
package clubs.zerotwo.com.miclubapp.activities.hotel;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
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

public final class ClubGuestHotelActivity_
    extends ClubGuestHotelActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current while init_ registers with it, then restores the
        // previous one once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // View binding and init happen inside this call, after super.onCreate and after the
        // notifier has been restored.
        setContentView(R.layout.activity_guest_hotel);
   }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The service is set before super.onCreate and before init. A fetch started from init or
        // onResume therefore finds it already assigned.
        service = ClubServiceClient_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after each content change. Calling setContentView again rebinds the views and
        // runs init again.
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

    public static ClubGuestHotelActivity_.IntentBuilder_ intent(Context context) {
        return new ClubGuestHotelActivity_.IntentBuilder_(context);
    }

    public static ClubGuestHotelActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ClubGuestHotelActivity_.IntentBuilder_(fragment);
    }

    public static ClubGuestHotelActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragmentSupport) {
        return new ClubGuestHotelActivity_.IntentBuilder_(fragmentSupport);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        listView = hasViews.internalFindViewById(R.id.listView);
        {
            // The click listener is attached only if the layout contains this id. Otherwise
            // showMyPreviousGuest has no trigger.
            View view = hasViews.internalFindViewById(R.id.showMyPreviousGuest);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ClubGuestHotelActivity_.this.showMyPreviousGuest();
                    }

                }
                );
            }
        }
        // Runs last, once the fields and the button listener are in place.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClubGuestHotelActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubGuestHotelActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), ClubGuestHotelActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubGuestHotelActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

    @Override
    public void showProgressDialog(final boolean val) {
        // Passes the parent's body to UiThreadExecutor with zero delay. getGuests calls this from
        // the background thread, and this puts the progress change on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubGuestHotelActivity_.super.showProgressDialog(val);
            }
        }, 0L);
    }

    @Override
    protected void showDialogResponse(final String clickEditText) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubGuestHotelActivity_.super.showDialogResponse(clickEditText);
            }
        }, 0L);
    }

    @Override
    protected void showToastMesagge(final String Message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubGuestHotelActivity_.super.showToastMesagge(Message);
            }
        }, 0L);
    }

    @Override
    public void setListAdapter() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubGuestHotelActivity_.super.setListAdapter();
            }
        }, 0L);
    }

    @Override
    public void getGuests() {
        // Queued with zero delay under the id getGuests, which matches the cancelAll calls in
        // onStop and onDestroy.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getGuests", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubGuestHotelActivity_.super.getGuests();
                } catch (Throwable e) {
                    // Any throwable that escapes the parent's getGuests goes to the default
                    // uncaught-exception handler, for example a RuntimeException that is not an
                    // IllegalStateException. It is not swallowed inside the task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

}
