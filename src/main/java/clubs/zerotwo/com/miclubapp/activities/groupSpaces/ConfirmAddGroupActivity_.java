/*
 * Subclass of ConfirmAddGroupActivity that supplies the annotation behaviour at run time. Before
 * the base onCreate it loads the string resources and the service client; once the layout is set,
 * it binds the views, hooks the send button and calls init. The base methods marked @UiThread or
 * @Background are overridden here. Each override either posts the base body to the main thread or
 * queues it as a BackgroundExecutor task under the id the base cancels. IntentBuilder_ starts this
 * subclass, so launching it rather than the base class is what makes this wiring run.
 */
package clubs.zerotwo.com.miclubapp.activities.groupSpaces;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public final class ConfirmAddGroupActivity_ extends ConfirmAddGroupActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so that the listener registration in init_ lands on
        // it. The previous notifier is restored after the base onCreate, which is where
        // getReservationId gets queued.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the base onCreate fires onViewChanged. Views are therefore
        // bound, and init runs, only after the fetch was already queued.
        setContentView(R.layout.activity_club_confirm_add_group);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Lookup used by onViewChanged through HasViews, backed by the activity's own view
        // hierarchy.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        serverKey = resources_.getString(R.string.server_key);
        serverActionSetAddGroup = resources_.getString(R.string.action_set_add_group_reservation);
        // Set here rather than in onViewChanged, so that service is ready when the base onCreate
        // queues the fetch.
        service = ClubServiceClient_.getInstance_(this);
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

    public static ConfirmAddGroupActivity_.IntentBuilder_ intent(Context context) {
        return new ConfirmAddGroupActivity_.IntentBuilder_(context);
    }

    public static ConfirmAddGroupActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ConfirmAddGroupActivity_.IntentBuilder_(fragment);
    }

    public static ConfirmAddGroupActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ConfirmAddGroupActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A field is left null if the layout lacks its id; only the send button is null-checked
        // before use.
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        addGroupMsg = hasViews.internalFindViewById(R.id.addGroupMsg);
        groupMembers = hasViews.internalFindViewById(R.id.groupMembers);
        View view_send = hasViews.internalFindViewById(R.id.send);
        if (view_send!= null) {
            view_send.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ConfirmAddGroupActivity_.this.send();
                }

            });
        }
        // Called last, after every view field is assigned, because init hands parentLayout and
        // mServiceProgressView to the base class.
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                ConfirmAddGroupActivity_.super.showProgressDialog(show);
            }

        }
        ;
        // Posts the base call to the main thread with an empty id and no delay, so the background
        // methods can call this directly.
        UiThreadExecutor.runTask("", runnable, 0L);
    }

    @Override
    protected void showDialogResponse(final String response) {
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                ConfirmAddGroupActivity_.super.showDialogResponse(response);
            }

        }
        ;
        UiThreadExecutor.runTask("", runnable, 0L);
    }

    @Override
    protected void showToastMesagge(final String response) {
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                ConfirmAddGroupActivity_.super.showToastMesagge(response);
            }

        }
        ;
        UiThreadExecutor.runTask("", runnable, 0L);
    }

    @Override
    public void setData() {
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                // Runs the base setData, which writes to views, on the main thread.
                ConfirmAddGroupActivity_.super.setData();
            }

        }
        ;
        UiThreadExecutor.runTask("", runnable, 0L);
    }

    @Override
    public void getReservationId() {
        // The task id matches the string cancelled in onStop and onDestroy, which is how leaving
        // the screen stops this fetch.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getReservationId", 0L, "") {
            @Override
            public void execute() {
                try {
                    ConfirmAddGroupActivity_.super.getReservationId();
                } catch (Throwable e) {
                    // Any throwable from the base body is handed to the process-wide default
                    // handler instead of ending inside the executor unreported.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void setGroupData() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setGroupData", 0L, "") {
            @Override
            public void execute() {
                try {
                    // Same wrapping as getReservationId, under the "setGroupData" id that the
                    // lifecycle methods cancel.
                    ConfirmAddGroupActivity_.super.setGroupData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds the launch Intent for ConfirmAddGroupActivity_. The fragment constructors take their
     * context from the fragment's activity, so the fragment must be attached when the builder is
     * created.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ConfirmAddGroupActivity_.IntentBuilder_>
    {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ConfirmAddGroupActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ConfirmAddGroupActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ConfirmAddGroupActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Fragments are tried first so the result returns to the fragment's onActivityResult.
            // The support-fragment path passes no options bundle, unlike the other two.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so the screen
                        // starts without a request code and the RESULT_OK set on success never
                        // reaches the caller.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
