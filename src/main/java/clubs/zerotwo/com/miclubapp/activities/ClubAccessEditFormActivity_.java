/*
 * Subclass that supplies the behaviour of the AndroidAnnotations annotations on the form activity
 * and is the class the intent builders start. onCreate registers it with a notifier and loads
 * resources and the service client. Setting the content view then fires onViewChanged, which binds
 * views by id, attaches click listeners and calls init. Methods marked for the UI thread are
 * re-posted through UiThreadExecutor. Background methods run through BackgroundExecutor, with any
 * throwable passed to the default uncaught handler. IntentBuilder_ starts the screen from a
 * context, a platform fragment or a support fragment.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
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

public final class ClubAccessEditFormActivity_
    extends ClubAccessEditFormActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered during init_, this activity among them, and notifies them
     * each time a content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier makes registerOnViewChangedListener in init_
        // register on it. The earlier notifier is restored after the base onCreate, so later
        // registrations go back to it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before the base onCreate, so the server strings and service client are set before
        // the base onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers onViewChanged and so init, which therefore runs only
        // after the base onCreate has finished.
        setContentView(R.layout.activity_club_access_edit_form);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // View lookup used by onViewChanged; it delegates to Activity.findViewById.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Fills inherited fields: the server key and the action names for setting, updating and
        // cancelling guest and contractor access.
        serverKey = resources_.getString(R.string.server_key);
        serverActionSetGuestsAccess = resources_.getString(R.string.action_set_guest_accesss);
        serverActionUpdateGuestsAccess = resources_.getString(R.string.action_update_guest_accesss);
        serverActionCancelGuestsAccess = resources_.getString(R.string.action_cancel_guest_accesss);
        serverActionCancelContractorAccess = resources_.getString(R.string.action_cancel_contractor_accesss);
        serverActionContractorAccess = resources_.getString(R.string.action_set_contractor_accesss);
        // Service client used by getFields to load the guest's dynamic fields.
        service = ClubServiceClient_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so each call rebinds the views and runs init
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

    public static ClubAccessEditFormActivity_.IntentBuilder_ intent(Context context) {
        return new ClubAccessEditFormActivity_.IntentBuilder_(context);
    }

    public static ClubAccessEditFormActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ClubAccessEditFormActivity_.IntentBuilder_(fragment);
    }

    public static ClubAccessEditFormActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ClubAccessEditFormActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null if the current layout lacks that id, which is why every
        // listener below is attached only when its view is non-null.
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        setEntryDate = hasViews.internalFindViewById(R.id.setEntryDate);
        setExitDate = hasViews.internalFindViewById(R.id.setExitDate);
        setDocumentType = hasViews.internalFindViewById(R.id.setDocumentType);
        setGuestType = hasViews.internalFindViewById(R.id.setGuestType);
        name = hasViews.internalFindViewById(R.id.name);
        lastName = hasViews.internalFindViewById(R.id.lastName);
        numDocument = hasViews.internalFindViewById(R.id.numDocument);
        email = hasViews.internalFindViewById(R.id.email);
        car = hasViews.internalFindViewById(R.id.car);
        checkSocialSecurity = hasViews.internalFindViewById(R.id.checkSocialSecurity);
        parentFields = hasViews.internalFindViewById(R.id.parentFields);
        // The send button is not kept in a field; it is looked up only to attach its click
        // handler.
        View view_sendGuestButton = hasViews.internalFindViewById(R.id.sendGuestButton);
        if (setEntryDate!= null) {
            setEntryDate.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubAccessEditFormActivity_.this.setEntryDate();
                }
            });
        }
        if (setExitDate!= null) {
            setExitDate.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubAccessEditFormActivity_.this.setExitDate();
                }
            });
        }
        if (setDocumentType!= null) {
            setDocumentType.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubAccessEditFormActivity_.this.setDocumentType();
                }
            });
        }
        if (setGuestType!= null) {
            setGuestType.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubAccessEditFormActivity_.this.setGuestType();
                }
            });
        }
        if (view_sendGuestButton!= null) {
            view_sendGuestButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubAccessEditFormActivity_.this.sendGuestButton();
                }
            });
        }
        // init is called last, after every view is bound and every listener attached, so the
        // @AfterViews code can use them all.
        init();
    }

    @Override
    public void showProgressDialog(final boolean aShow) {
        // Hands the base call to the main thread through UiThreadExecutor with zero delay. This
        // lets getFields show or hide progress from its worker thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubAccessEditFormActivity_. super.showProgressDialog(aShow);
            }
        }
        , 0);
    }

    @Override
    protected void showDialogResponse(final String seconds) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubAccessEditFormActivity_. super.showDialogResponse(seconds);
            }
        }
        , 0);
    }

    @Override
    protected void showToastMesagge(final String sms) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubAccessEditFormActivity_. super.showToastMesagge(sms);
            }
        }
        , 0);
    }

    @Override
    public void repaintFields(final boolean clear) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubAccessEditFormActivity_. super.repaintFields(clear);
            }
        }
        , 0);
    }

    /**
     * Hopping to the main thread first and then to getFields' background task gives the
     * UI-to-worker-to-UI chain that init starts.
     */
    @Override
    public void getUIFields() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubAccessEditFormActivity_. super.getUIFields();
            }
        }
        , 0);
    }

    @Override
    public void setUpInfoGuest() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubAccessEditFormActivity_. super.setUpInfoGuest();
            }
        }
        , 0);
    }

    @Override
    public void setContractorGuest() {
        // Runs the base method as a BackgroundExecutor task with no delay, using the same id as
        // the method name.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setContractorGuest", 0 , "") {


            @Override
            public void execute() {
                try {
                    ClubAccessEditFormActivity_.super.setContractorGuest();
                } catch (Throwable e) {
                    // A failure in the background task is passed to the default uncaught handler
                    // on the worker thread rather than back to the caller.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void setAccessGuest(final boolean showResult) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setAccessGuest", 0 , "") {


            @Override
            public void execute() {
                try {
                    ClubAccessEditFormActivity_.super.setAccessGuest(showResult);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void setUpdateAccess(final String select) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setUpdateAccess", 0 , "") {


            @Override
            public void execute() {
                try {
                    ClubAccessEditFormActivity_.super.setUpdateAccess(select);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getFields() {
        // The task id "getFields" matches the id in the base method's @Background annotation.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getFields", 0 , "") {


            @Override
            public void execute() {
                try {
                    ClubAccessEditFormActivity_.super.getFields();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClubAccessEditFormActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubAccessEditFormActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context. The fragment itself is kept so
            // startForResult can deliver the result to the fragment.
            super(fragment.getActivity(), ClubAccessEditFormActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubAccessEditFormActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order: support fragment, then platform fragment, then an Activity context. A
            // plain context can only use startActivity, so no result comes back and the request
            // code is not used. The support-fragment call passes no launch options.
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
            // Returns a starter bound to the builder's context, whichever path launched the
            // screen.
            return new PostActivityStarter(context);
        }

    }

}
