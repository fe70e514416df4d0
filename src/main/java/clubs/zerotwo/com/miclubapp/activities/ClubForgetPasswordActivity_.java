/*
 * Subclass of ClubForgetPasswordActivity that injects the ClubServiceClient, binds the annotated
 * view fields and the send button once a layout is set, and moves thread-sensitive methods onto
 * the right thread. Every form of setContentView notifies onViewChangedNotifier_. That calls
 * onViewChanged, which assigns the views and ends by calling init. sendRecoveryPassword is wrapped
 * in a BackgroundExecutor task, and the progress and dialog methods are posted to the UI thread,
 * so the parent's background code can call them directly. intent() returns an IntentBuilder_ that
 * starts this activity from a Context or from either kind of Fragment.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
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

public final class ClubForgetPasswordActivity_
    extends ClubForgetPasswordActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; the listener registered while it is current is called whenever
     * content is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current so the registration in init_ lands on it, then
        // restores the previous notifier so other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injection runs before super.onCreate, so service is already set when the parent's
        // lifecycle code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers notifyViewChanged, so the views are bound and init runs by
        // the end of onCreate.
        setContentView(R.layout.activity_club_forget_password);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookup that onViewChanged reaches through the HasViews interface.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Service instance obtained for this context and stored in the parent's @Bean field.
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

    public static ClubForgetPasswordActivity_.IntentBuilder_ intent(Context context) {
        return new ClubForgetPasswordActivity_.IntentBuilder_(context);
    }

    public static ClubForgetPasswordActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ClubForgetPasswordActivity_.IntentBuilder_(fragment);
    }

    public static ClubForgetPasswordActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new ClubForgetPasswordActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A field becomes null when the layout lacks that id; init checks header, labelEmail and
        // emailUser for null before using them.
        emailUser = hasViews.internalFindViewById(R.id.emailUser);
        header = hasViews.internalFindViewById(R.id.header);
        labelEmail = hasViews.internalFindViewById(R.id.labelEmail);
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        logoClub = hasViews.internalFindViewById(R.id.logoClub);
        View view_sendButton = hasViews.internalFindViewById(R.id.sendButton);
        // The click listener is attached only when the layout contains the button, and it forwards
        // to the parent's validation path.
        if (view_sendButton!= null) {
            view_sendButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ClubForgetPasswordActivity_.this.sendButton();
                }
            });
        }
        // init runs only after every view field has been assigned, which is what @AfterViews
        // requires.
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Posts the parent's progress toggle to the main thread with no delay, because
        // sendRecoveryPassword calls it from a background thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubForgetPasswordActivity_.super.showProgressDialog(show);;
            }
        }, 0L);
    }

    @Override
    protected void showDialogResponse(final String response) {
        // Same posting for dialogs, so replies from the background task are shown on the UI
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubForgetPasswordActivity_.super.showDialogResponse(response);
            }
        }, 0L);
    }

    @Override
    protected void showToastMesagge(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubForgetPasswordActivity_.super.showToastMesagge(response);
            }
        }, 0L);
    }

    @Override
    public void sendRecoveryPassword() {
        // Queues the parent's network logic with id "sendRecoveryPassword" and zero delay; this id
        // is the one onStop and onDestroy cancel.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("sendRecoveryPassword", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubForgetPasswordActivity_.super.sendRecoveryPassword();
                } catch (Throwable e) {
                    // Errors thrown in the task go to the default uncaught-exception handler
                    // instead of ending the worker silently.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Builds the Intent for this activity and keeps the fragment it was created from, so a result
     * returns to that caller.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClubForgetPasswordActivity_.IntentBuilder_>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, ClubForgetPasswordActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ClubForgetPasswordActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubForgetPasswordActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Checked in order: a support Fragment, then a platform Fragment, then an Activity
            // context receives the result; any other context can only start the activity, so
            // requestCode is not used there.
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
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
