/*
 * Wraps EditSecurityCardActivity with resource loading, the service client, view binding, click
 * wiring and thread dispatch. onCreate installs this object's notifier while init_ registers the
 * activity and fills the server key, the action string and the service. It then restores the
 * earlier notifier and sets the layout, and that triggers onViewChanged to bind views, attach
 * listeners and call init(). Dialog, toast and progress calls are reposted to the main thread, and
 * setPhoto is queued on a background executor. IntentBuilder_ starts the screen from a Context or
 * either kind of Fragment.
 */
package clubs.zerotwo.com.miclubapp.activities.securityCard;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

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

public final class EditSecurityCardActivity_
    extends EditSecurityCardActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the static notifier lets the registration inside init_ attach this activity to
        // its own notifier; the previous one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after super.onCreate, so view binding and init() run only once the parent's creation
        // and init_ are complete.
        setContentView(R.layout.activity_school_security_card);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Fills the string and service fields before super.onCreate runs.
     */
    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        serverKey = resources_.getString(R.string.server_key);
        serverSetSecurityPhoto = resources_.getString(R.string.action_set_security_photo);
        service = ClubServiceClient_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Notifying after super means onViewChanged binds the views of the layout just installed;
        // another setContentView call rebinds and reruns init().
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


    public static EditSecurityCardActivity_.IntentBuilder_ intent(Context context) {
        return new EditSecurityCardActivity_.IntentBuilder_(context);
    }

    public static EditSecurityCardActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new EditSecurityCardActivity_.IntentBuilder_(fragment);
    }

    public static EditSecurityCardActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new EditSecurityCardActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        changePhoto = hasViews.internalFindViewById(R.id.changePhoto);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        imageViewPrev = hasViews.internalFindViewById(R.id.imageViewPrev);
        progressPhoto = hasViews.internalFindViewById(R.id.progressPhoto);
        // The send button is looked up only to attach its listener and is not kept in a field.
        View view_send = hasViews.internalFindViewById(R.id.send);
        if (view_send!= null) {
            view_send.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    send();
                }

            }
            );
        }
        if (changePhoto!= null) {
            changePhoto.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    changePhoto();
                }

            }
            );
        }
        // Runs after all views are bound, so init can hand parentLayout and mServiceProgressView
        // to the parent.
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // setPhoto runs on a worker thread and calls this, so the parent's call is posted to the
        // main thread with zero delay.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                EditSecurityCardActivity_.super.showProgressDialog(show);
            }

        }
        , 0);
    }

    @Override
    protected void showDialogResponse(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                EditSecurityCardActivity_.super.showDialogResponse(response);
            }

        }
        , 0);
    }

    @Override
    protected void showToastMesagge(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                EditSecurityCardActivity_.super.showToastMesagge(response);
            }

        }
        , 0);
    }

    @Override
    public void setPhoto() {
        // Returns at once; the parent's setPhoto runs later on a worker thread under the task id
        // "setPhoto".
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setPhoto", 0, "") {
            @Override
            public void execute() {
                try {
                    EditSecurityCardActivity_.super.setPhoto();
                } catch (Throwable e) {
                    // A Throwable from the upload goes to the default uncaught exception handler
                    // instead of leaving the task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Holds at most one fragment; startForResult prefers the support fragment, then the platform
     * fragment, then the context.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<EditSecurityCardActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, EditSecurityCardActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's activity as the context, so the fragment must be attached.
            super(fragment.getActivity(), EditSecurityCardActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), EditSecurityCardActivity_.class);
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
                        // A non-Activity context gets a plain start, so no result returns and
                        // requestCode is unused.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
