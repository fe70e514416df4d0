/*
 * Subclass of the delivery form activity that binds the form's views, resources and service
 * client, and moves some of the superclass's methods onto the UI thread or a background thread. In
 * onCreate it makes its own view-change notifier current and registers itself on it. It then loads
 * the server key, the set-mail action string and the service instance. Setting the content view
 * fires onViewChanged, which looks up the views, attaches click handlers and calls init().
 * showProgressDialog, showDialogResponse, showToastMesagge and cleanFields are posted to the UI
 * thread, setMailData runs on a background executor, and the nested builder starts this activity
 * from a context or a fragment.
 */
package clubs.zerotwo.com.miclubapp.activities.mail;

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
import clubs.zerotwo.com.miclubapp.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubMailDeliveryFormActivity_ extends ClubMailDeliveryFormActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; only listeners registered while it is the current notifier (during
     * init_) receive onViewChanged when the content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle bundle) {
        // Makes this activity's notifier current so the registration in init_ lands on it; the
        // previous notifier is put back right after super.onCreate so later registrations
        // elsewhere are not captured here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the resource strings and the service are already
        // assigned when the superclass's onCreate executes.
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers notifyViewChanged, which binds the views and calls init();
        // every view field stays null until this line.
        setContentView(R.layout.activity_club_mail_delivery);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets onViewChanged look up views through the HasViews interface instead of calling the
        // activity directly.
        return findViewById(id);
    }

    private void init_(Bundle saveInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        serverKey = resources_.getString(R.string.server_key);
        serverActionSetMail = resources_.getString(R.string.action_set_mail_user);
        service = ClubServiceClient_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies the listeners, so the views are rebound whichever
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
        // A lookup yields null when the layout lacks that id, which is why the click listeners
        // below are attached only to non-null views.
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        setEntryDate = hasViews.internalFindViewById(R.id.setEntryDate);
        setHour = hasViews.internalFindViewById(R.id.setHour);
        textView = hasViews.internalFindViewById(R.id.textView);
        textDelivery = hasViews.internalFindViewById(R.id.textDelivery);
        name = hasViews.internalFindViewById(R.id.name);
        // deliveryTo and send are held only in locals, just long enough to attach their click
        // handlers; the other views go into superclass fields.
        View view_deliveryTo = hasViews.internalFindViewById(R.id.deliveryTo);
        View view_send = hasViews.internalFindViewById(R.id.send);
        if (setEntryDate!= null) {
            setEntryDate.setOnClickListener(
    new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            ClubMailDeliveryFormActivity_.this.setEntryDate();
        }
    });
        }
        if (view_deliveryTo!= null) {
            view_deliveryTo.setOnClickListener(
    new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            ClubMailDeliveryFormActivity_.this.deliveryTo();
        }
    });
        }
        if (setHour!= null) {
            setHour.setOnClickListener(
    new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            ClubMailDeliveryFormActivity_.this.setHour();
        }
    });
        }
        if (view_send!= null) {
            view_send.setOnClickListener(
    new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            ClubMailDeliveryFormActivity_.this.send();
        }
    });
        }
        // init() runs only after every view is bound and every listener attached, so it can use
        // any of them.
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Posts the superclass call to the main thread with no delay, so it can be called from the
        // background work in setMailData and still touch views.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubMailDeliveryFormActivity_.super.showProgressDialog(show);
            }
        }, 0L);
    }

    @Override
    protected void showDialogResponse(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubMailDeliveryFormActivity_.super.showDialogResponse(message);
            }
        }, 0L);
    }

    @Override
    protected void showToastMesagge(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubMailDeliveryFormActivity_.super.showToastMesagge(message);
            }
        }, 0L);
    }

    @Override
    void cleanFields() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubMailDeliveryFormActivity_.super.cleanFields();
            }
        }, 0L);
    }

    @Override
    public void setMailData() {
        // Queues the superclass's setMailData on a background thread under the id "setMailData"
        // and returns at once, so a caller such as a dialog button is not blocked by the network
        // call.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setMailData", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubMailDeliveryFormActivity_.super.setMailData();
                } catch (Throwable e) {
                    // Any exception from the background work is passed to the default
                    // uncaught-exception handler with the current thread, instead of ending
                    // silently inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds the intent for this activity; the constructor chosen records which fragment, if any,
     * should receive the result.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClubMailDeliveryFormActivity_.IntentBuilder_> {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ClubMailDeliveryFormActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the intent context and keeps the fragment so
            // the result is delivered to it.
            super(fragment.getActivity(), ClubMailDeliveryFormActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubMailDeliveryFormActivity_.class);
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
