/*
 * Subclass of SchoolEditPermissionActivity that fills in its resource strings, service client and
 * view fields, attaches click handlers, and moves selected methods onto the main thread or a
 * background thread. onCreate first registers this activity as the view listener and loads the
 * strings and the ClubServiceClient_ instance. It then runs the parent onCreate and inflates
 * activity_school_permissions. That inflation triggers onViewChanged, which binds the view fields
 * and handlers before calling init(). Dialog and progress methods are handed to UiThreadExecutor
 * and the three authorization calls to BackgroundExecutor, so each returns at once and its work
 * runs later on the matching thread; IntentBuilder_ builds and starts the launch intent from a
 * context or either kind of fragment.
 */
package clubs.zerotwo.com.miclubapp.activities.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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

public final class SchoolEditPermissionActivity_
    extends SchoolEditPermissionActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; it holds the listener registered in init_ and fires it each
     * time one of the setContentView overrides runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped for this instance's before init_, so that
        // registerOnViewChangedListener(this) there attaches to onViewChangedNotifier_; the
        // previous notifier is put back once the parent onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflated only after the parent onCreate, so while that method runs the view fields are
        // still unbound and init() has not run; this call is what fires onViewChanged.
        setContentView(R.layout.activity_school_permissions);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets onViewChanged look views up through the HasViews interface; the result is null for
        // an id missing from the current layout.
        return findViewById(id);
    }

    /**
     * Runs before the parent onCreate, so serverKey, both action strings and service are already
     * set when the parent code and the later init() use them.
     */
    private void init_(Bundle savedInstanceState) {
        Resources resources_ = getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        serverKey = resources_.getString(R.string.server_key);
        serverSetAuth = resources_.getString(R.string.action_set_school_auth);
        serverEditAuth = resources_.getString(R.string.action_edit_school_auth);
        service = ClubServiceClient_.getInstance_(this);
    }

    /**
     * Each setContentView variant calls the parent first and then notifies, so any content change
     * rebinds the view fields, reattaches the handlers and runs init() again.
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
     * Launch entry points; the fragment variants use the fragment's host activity as the intent
     * context and remember the fragment so a result can be delivered to it.
     */
    public static SchoolEditPermissionActivity_ .IntentBuilder_ intent(Context context) {
        return new SchoolEditPermissionActivity_ .IntentBuilder_(context);
    }

    public static SchoolEditPermissionActivity_ .IntentBuilder_ intent(android.app.Fragment supportFragment) {
        return new SchoolEditPermissionActivity_ .IntentBuilder_(supportFragment);
    }

    public static SchoolEditPermissionActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new SchoolEditPermissionActivity_ .IntentBuilder_(fragment);
    }

    /**
     * Reached through the notifier after content is set: it binds the fields by id, wires the six
     * click handlers, and calls init() last so that init sees the bound views.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        name1 = hasViews.internalFindViewById(R.id.name1);
        name2 = hasViews.internalFindViewById(R.id.name2);
        grade = hasViews.internalFindViewById(R.id.grade);
        setInitDate = hasViews.internalFindViewById(R.id.setInitDate);
        setEndDate = hasViews.internalFindViewById(R.id.setEndDate);
        name = hasViews.internalFindViewById(R.id.name);
        document = hasViews.internalFindViewById(R.id.document);
        checkMonday = hasViews.internalFindViewById(R.id.checkMonday);
        checkTuesday = hasViews.internalFindViewById(R.id.checkTuesday);
        checkWednesday = hasViews.internalFindViewById(R.id.checkWednesday);
        checkThursday = hasViews.internalFindViewById(R.id.checkThursday);
        checkFriday = hasViews.internalFindViewById(R.id.checkFriday);
        users = hasViews.internalFindViewById(R.id.users);
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        sendAuth = hasViews.internalFindViewById(R.id.sendAuth);
        deleteAuth = hasViews.internalFindViewById(R.id.deleteAuth);
        editAuth = hasViews.internalFindViewById(R.id.editAuth);
        changePhoto = hasViews.internalFindViewById(R.id.changePhoto);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        imageViewPrev = hasViews.internalFindViewById(R.id.imageViewPrev);
        progressPhoto = hasViews.internalFindViewById(R.id.progressPhoto);
        {
            // Each block looks its view up again and attaches no listener when the id is absent,
            // so a layout without that id simply leaves the action unreachable instead of failing.
            View view = hasViews.internalFindViewById(R.id.setInitDate);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SchoolEditPermissionActivity_.this.setInitDate();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.setEndDate);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SchoolEditPermissionActivity_.this.setEndDate();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.sendAuth);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SchoolEditPermissionActivity_.this.sendAuth();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.deleteAuth);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SchoolEditPermissionActivity_.this.deleteAuth();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.editAuth);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SchoolEditPermissionActivity_.this.editAuth();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.changePhoto);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SchoolEditPermissionActivity_.this.changePhoto();
                    }

                });
            }
        }
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Handed to the main thread through UiThreadExecutor with no delay, so background work
        // such as setAuthorization can show or hide progress; the caller does not wait for the
        // parent method.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SchoolEditPermissionActivity_.super.showProgressDialog(show);
            }
        }, 0);
    }

    @Override
    protected void showDialogResponse(final String message) {
        // Same main-thread handoff as showProgressDialog, applied to the response dialog.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SchoolEditPermissionActivity_.super.showDialogResponse(message);
            }
        }, 0);
    }

    @Override
    protected void showToastMesagge(final String message) {
        // Same main-thread handoff, applied to the toast message.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SchoolEditPermissionActivity_.super.showToastMesagge(message);
            }
        }, 0);
    }

    @Override
    public void verifySecondPwd(final String clave, final int act) {
        // Returns at once; the parent verifySecondPwd runs later on a BackgroundExecutor thread
        // with the captured clave and act.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("verifySecondPwd", 0, "") {
            @Override
            public void execute() {
                try {
                    SchoolEditPermissionActivity_.super.verifySecondPwd(clave, act);
                } catch (Throwable e) {
                    // A Throwable from the parent method is passed to the default
                    // uncaught-exception handler of the worker thread instead of being swallowed
                    // inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void setAuthorization(final String act) {
        // Returns at once; the parent setAuthorization runs off the main thread with the captured
        // act, with the same error forwarding.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setAuthorization", 0, "") {
            @Override
            public void execute() {
                try {
                    SchoolEditPermissionActivity_.super.setAuthorization(act);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void deleteAuthorization() {
        // Returns at once; the parent deleteAuthorization runs off the main thread, with the same
        // error forwarding.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("deleteAuthorization", 0, "") {
            @Override
            public void execute() {
                try {
                    SchoolEditPermissionActivity_.super.deleteAuthorization();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Holds at most one of fragment_ or fragmentSupport_, depending on which constructor was used;
     * the Context constructor leaves both null.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<SchoolEditPermissionActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SchoolEditPermissionActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the context the intent is built with.
            super(fragment.getActivity(), SchoolEditPermissionActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SchoolEditPermissionActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                // This branch passes the intent and requestCode but not lastOptions.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity has no result channel, so the intent
                        // is started plainly and requestCode goes unused.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
