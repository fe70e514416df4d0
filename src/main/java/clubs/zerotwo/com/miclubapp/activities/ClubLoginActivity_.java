/*
 * Subclass of ClubLoginActivity that does the wiring the parent leaves to annotations. In onCreate
 * it registers itself with its own view-change notifier and gets the service client. Once the
 * login layout is set, it looks up each view field, attaches click handlers for the forget-user,
 * forget-password, send and terms views, then calls init(). Dialog, progress and toast calls are
 * handed to the UI-thread executor, while sendForm runs on the background executor, so the parent
 * can send the login off the main thread and still report back. IntentBuilder_ builds the intent
 * that starts this activity from a context or from either kind of fragment.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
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

public final class ClubLoginActivity_
    extends ClubLoginActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-activity notifier. It receives this activity as a listener only because onCreate makes
     * it the current notifier before init_ registers.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one so the registration in init_ lands in
        // onViewChangedNotifier_. The previous notifier is put back after super.onCreate, so other
        // components keep their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the notifier is restored triggers notifyViewChanged and so
        // onViewChanged. View fields are still null while super.onCreate runs, so the parent's
        // onCreate cannot use them.
        setContentView(R.layout.activity_login);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's declared type decides T, so a mismatched id fails with
        // ClassCastException at the caller's assignment, not here.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The service client is assigned before super.onCreate, so the parent can already use
        // service during its own onCreate.
        service = ClubServiceClient_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies listeners, so onViewChanged, and with it init(),
        // runs again on every content change, not only on the first layout.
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

    public static ClubLoginActivity_.IntentBuilder_ intent(Context context) {
        return new ClubLoginActivity_.IntentBuilder_(context);
    }

    public static ClubLoginActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ClubLoginActivity_.IntentBuilder_(fragment);
    }

    public static ClubLoginActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new ClubLoginActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups return null for ids absent from the current layout. The checks below skip
        // listeners for missing views, but the fields themselves may stay null.
        emailUser = hasViews.internalFindViewById(R.id.emailUser);
        passwordUser = hasViews.internalFindViewById(R.id.passwordUser);
        labeluser = hasViews.internalFindViewById(R.id.labeluser);
        labelPasswordDesc = hasViews.internalFindViewById(R.id.labelPasswordDesc);
        showTermsConditions = hasViews.internalFindViewById(R.id.showTermsConditions);
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        logoClub = hasViews.internalFindViewById(R.id.logoClub);
        checkTerms = hasViews.internalFindViewById(R.id.checkTerms);
        forgetUser = hasViews.internalFindViewById(R.id.forgetUser);
        forgetPassword = hasViews.internalFindViewById(R.id.forgetPassword);
        // The send button is only needed to attach its listener, so it is held in a local rather
        // than a field.
        View view_sendButton = hasViews.internalFindViewById(R.id.sendButton);
        if (forgetUser!= null) {
            forgetUser.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubLoginActivity_.this.forgetUser();
                }

            }
            );
        }
        if (forgetPassword!= null) {
            forgetPassword.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubLoginActivity_.this.forgetPassword();
                }

            }
            );
        }
        if (view_sendButton!= null) {
            view_sendButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    sendButton();
                }

            }
            );
        }

        if (showTermsConditions!= null) {
            showTermsConditions.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubLoginActivity_.this.showTermsConditions();
                }

            }
            );
        }

        // init() runs last, after every field and listener is in place.
        init();
    }

    @Override
    public void showProgressDialog(final boolean progressDialog) {
        // Posts the parent implementation to the main thread with no delay, so a caller such as
        // the background sendForm can show or hide progress. The dialog and toast methods below
        // follow the same pattern.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubLoginActivity_.super.showProgressDialog(progressDialog);
            }

        }
        , 0);
    }

    @Override
    protected void showDialogResponse(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubLoginActivity_.super.showDialogResponse(response);
            }

        }
        , 0);
    }

    @Override
    protected void showToastMesagge(final String toast) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubLoginActivity_.super.showToastMesagge(toast);
            }

        }
        , 0);
    }

    @Override
    public void showToasMessage(final String toast) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubLoginActivity_.super.showToasMessage(toast);
            }

        }
        , 0);
    }

    @Override
    public void sendForm() {
        // Runs the parent sendForm on the background executor, under id sendUserLogin with no
        // delay, so this call returns at once. Any result has to reach the screen through the
        // UI-thread methods above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("sendUserLogin", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubLoginActivity_.super.sendForm();
                } catch (final Throwable e) {

                    // A throwable from the background task is passed to the default
                    // uncaught-exception handler rather than swallowed.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClubLoginActivity_.IntentBuilder_>
    {

        /**
         * At most one of the two fragment fields is set, depending on which constructor was used.
         * startForResult checks them in order.
         */
        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ClubLoginActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the context, so the fragment must be attached
            // when the builder is created.
            super(fragment.getActivity(), ClubLoginActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubLoginActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Picks the starter so the result returns to the caller: support fragment first
            // (called without lastOptions), then platform fragment, then an Activity context. A
            // non-Activity context can only start the activity plainly, and requestCode is then
            // ignored.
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
