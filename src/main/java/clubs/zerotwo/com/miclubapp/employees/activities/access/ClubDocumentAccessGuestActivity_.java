/*
 * Makes the annotated activity work at runtime: it injects the string resources and service
 * client, binds views and click listeners once the content view is set, and then calls init.
 * Methods meant for the main thread are overridden to post the parent's body there. Methods meant
 * for the background are overridden to queue the parent's body on BackgroundExecutor, so
 * verifyDocument and setGuestRegister return at once to their caller. IntentBuilder_ builds the
 * intent that starts this subclass, from a context or a fragment.
 */
package clubs.zerotwo.com.miclubapp.employees.activities.access;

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

public final class ClubDocumentAccessGuestActivity_
    extends ClubDocumentAccessGuestActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this activity; calling notifyViewChanged on it calls back onViewChanged,
     * which binds the views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier as the current one so init_ registers on it, and
        // restores the previous one after super.onCreate; the fields set in init_ are therefore
        // ready before the base onCreate runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires notifyViewChanged, which binds the views and runs init, so the
        // first verify request starts here.
        setContentView(R.layout.activity_club_document_access_guest);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: the type comes from the field being assigned, and a view of
        // another class fails there with ClassCastException.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        serverSetEntryGuest = getResources().getString(R.string.action_set_entry_guest);
        serverSetExitGuest = getResources().getString(R.string.action_set_exit_guest);
        service = ClubServiceClient_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the view is set, so any later setContentView rebinds the
        // views and runs init, and with it another verify request.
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

    public static ClubDocumentAccessGuestActivity_.IntentBuilder_ intent(Context context) {
        return new ClubDocumentAccessGuestActivity_.IntentBuilder_(context);
    }

    public static ClubDocumentAccessGuestActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ClubDocumentAccessGuestActivity_.IntentBuilder_(fragment);
    }

    public static ClubDocumentAccessGuestActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ClubDocumentAccessGuestActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A field stays null when its id is not in the layout.
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        title1 = hasViews.internalFindViewById(R.id.title1);
        entry = hasViews.internalFindViewById(R.id.entry);
        exit = hasViews.internalFindViewById(R.id.exit);
        // Listeners are attached only to views that were found; the clicks call entry and exit
        // through this subclass, so setGuestRegister goes through the background override below.
        View view_entry = hasViews.internalFindViewById(R.id.entry);
        if (view_entry!= null) {
            view_entry.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubDocumentAccessGuestActivity_.this.entry();
                }

            }
            );
        }
        View view_exit = hasViews.internalFindViewById(R.id.exit);
        if (view_exit!= null) {
            view_exit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubDocumentAccessGuestActivity_.this.exit();
                }

            }
            );
        }
        // init runs last because it and the requests it starts read the views bound above.
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Posted with no delay to the main thread, so background methods can call it; posts run in
        // order, which keeps the progress hide ahead of setData in verifyDocument.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubDocumentAccessGuestActivity_.super.showProgressDialog(show);
            }

        }, 0L);
    }

    @Override
    protected void showDialogResponse(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubDocumentAccessGuestActivity_.super.showDialogResponse(message);
            }

        }, 0L);
    }

    @Override
    protected void showToastMesagge(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubDocumentAccessGuestActivity_.super.showToastMesagge(message);
            }

        }, 0L);
    }

    @Override
    public void setData() {
        // The parent's setData reads and changes views, so its body is posted to the main thread
        // instead of running on the worker thread that called it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubDocumentAccessGuestActivity_.super.setData();
            }

        }, 0L);
    }

    @Override
    public void verifyDocument() {
        // Queues the parent's body as a task with id verifyDocument and no delay; a Throwable it
        // lets escape goes to the thread's default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("verifyDocument", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubDocumentAccessGuestActivity_.super.verifyDocument();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void setGuestRegister(final String action) {
        // Same as verifyDocument, with the action string captured for the task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setGuestRegister", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubDocumentAccessGuestActivity_.super.setGuestRegister(action);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClubDocumentAccessGuestActivity_.IntentBuilder_>
    {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ClubDocumentAccessGuestActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ClubDocumentAccessGuestActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubDocumentAccessGuestActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The result goes to the support fragment first, then the framework fragment, then an
            // activity context; any other context starts the activity without waiting for a
            // result, so the request code is not used.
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
