/*
 * Wraps the photo-change screen so it runs with views, resources and threading in place.
 * `onCreate` puts this object's own view-change notifier in place and runs `init_`, which loads
 * three strings and the service client and registers this object for view changes. It then
 * restores the previous notifier and sets the layout. Each `setContentView` fires `onViewChanged`,
 * which looks up the views, attaches click handlers and then calls `init()`. Dialog and toast
 * methods are moved onto the UI thread, and the photo checks run on a background executor.
 * `IntentBuilder_` starts the screen from a context or from either kind of fragment.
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
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubChagePhotoUserActivity_
        extends ClubChagePhotoUserActivity
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this activity's notifier means the `registerOnViewChangedListener` call
        // inside `init_` attaches to this screen's notifier. Restoring the old one after
        // `super.onCreate` leaves any outer notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the listener is registered, so this call reaches
        // `onViewChanged` and binds the views.
        setContentView(R.layout.activity_club_change_photo_user);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets `onViewChanged` find views through the `HasViews` interface by delegating straight
        // to the activity's own lookup.
        return findViewById(id);
    }

    /**
     * Fills the resource strings and `service` before any view exists, so `init()` can use them
     * when it runs later from `onViewChanged`.
     */
    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        saveUserPhotoAction = resources_.getString(R.string.action_save_user_photo);
        saveEmployeePhotoAction = resources_.getString(R.string.action_save_employee_photo);
        serverKey = resources_.getString(R.string.server_key);
        service = ClubServiceClient_.getInstance_(this);
    }

    /**
     * Every `setContentView` overload notifies, so the fields and click handlers are bound again
     * whenever the content is replaced.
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

    public static ClubChagePhotoUserActivity_.IntentBuilder_ intent(Context context) {
        return new ClubChagePhotoUserActivity_.IntentBuilder_(context);
    }

    public static ClubChagePhotoUserActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ClubChagePhotoUserActivity_.IntentBuilder_(fragment);
    }

    public static ClubChagePhotoUserActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new ClubChagePhotoUserActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup gives null when the layout has no view with that id; the listeners below are
        // attached only to views that were found.
        changePhoto = hasViews.internalFindViewById(R.id.changePhoto);
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        imageViewPrev = hasViews.internalFindViewById(R.id.imageViewPrev);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        {
            View view = hasViews.internalFindViewById(R.id.cancelButton);
            View view_ = hasViews.internalFindViewById(R.id.sendButton);
            if (changePhoto!= null) {
                changePhoto.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ClubChagePhotoUserActivity_.this.changePhoto();
                    }
                });
            }
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ClubChagePhotoUserActivity_.this.cancelButton();
                    }
                });
            }
            if (view_!= null) {
                view_.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ClubChagePhotoUserActivity_.this.sendButton();
                    }
                });
            }
        }
        // Runs only after the fields above are assigned, so `init()` sees the bound views.
        init();
    }

    @Override
    public void showProgressDialog(final boolean value) {
        // Posts the base implementation to the main thread with no delay, so background code such
        // as `setPhoto` can show or hide progress.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubChagePhotoUserActivity_.super.showProgressDialog(value);
            }
        }, 0L);
    }

    @Override
    protected void showDialogResponse(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubChagePhotoUserActivity_.super.showDialogResponse(message);
            }
        }, 0L);
    }

    @Override
    protected void showToastMesagge(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubChagePhotoUserActivity_.super.showToastMesagge(message);
            }
        }, 0L);
    }

    @Override
    public void isUserChangedPhoto() {
        // Runs the base check on a background thread. Any throwable is handed to the thread's
        // default uncaught-exception handler instead of stopping in the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("isUserChangedPhoto", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubChagePhotoUserActivity_.super.isUserChangedPhoto();
                } catch (final Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    public void setPhoto() {
        // Same background pattern as `isUserChangedPhoto`, under its own task id "setPhoto".
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setPhoto", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubChagePhotoUserActivity_.super.setPhoto();
                } catch (final Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    /**
     * Builds the launch intent for this screen; the constructor used decides which object later
     * receives the result.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<ClubChagePhotoUserActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubChagePhotoUserActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ClubChagePhotoUserActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubChagePhotoUserActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Picks the launcher in a fixed order: a support fragment first, then a platform fragment,
         * then an Activity context. Any other context can only start the screen without a result.
         * The support-fragment path does not pass `lastOptions`.
         */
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
