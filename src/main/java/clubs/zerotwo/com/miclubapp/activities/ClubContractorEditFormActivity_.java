/*
 * Subclass of ClubContractorEditFormActivity that fills in its action strings and service client,
 * binds its views by id once a layout is set, wires click handlers, and moves several methods onto
 * other threads. onCreate swaps in this activity's own notifier so that init_ registers the
 * activity as its listener. Setting the content view then triggers onViewChanged, which looks up
 * the fields, attaches the clicks and finally calls init(). Dialog, toast and field methods are
 * posted to the UI thread, while server calls run on BackgroundExecutor workers. IntentBuilder_
 * launches the screen from a Context, a platform Fragment or an AndroidX Fragment.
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

public final class ClubContractorEditFormActivity_
    extends ClubContractorEditFormActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listener registered in init_; every setContentView overload notifies it, so
     * onViewChanged runs after each layout change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this activity's notifier before init_ makes registerOnViewChangedListener
        // attach to onViewChangedNotifier_. The previous notifier is restored once the parent
        // onCreate has run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate. This is what fires onViewChanged and
        // init(), so every view field is still null until this line.
        setContentView(R.layout.activity_club_contractor_edit_form);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets onViewChanged look up views through the HasViews interface. findViewById returns
        // null when the current layout has no such id.
        return findViewById(id);
    }

    /**
     * Runs before super.onCreate, so the action strings and the service client are already set
     * when the parent's onCreate executes.
     */
    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        serverKey = resources_.getString(R.string.server_key);
        serverActionSetGuestsAccess = resources_.getString(R.string.action_set_guest_accesss);
        serverActionUpdateGuestsAccess = resources_.getString(R.string.action_update_guest_accesss);
        serverActionCancelGuestsAccess = resources_.getString(R.string.action_cancel_guest_accesss);
        serverActionCancelContractorAccess = resources_.getString(R.string.action_cancel_contractor_accesss);
        serverActionContractorAccess = resources_.getString(R.string.action_set_contractor_accesss);
        serverActionUpdateContractorAccess = resources_.getString(R.string.action_update_contractor_accesss);
        service = ClubServiceClient_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // Each overload notifies after the view is set, so setting a layout again rebinds every
        // view field and calls init() again.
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
     * Pick the overload that matches the caller, so that startForResult can route the result back
     * to it.
     */
    public static ClubContractorEditFormActivity_.IntentBuilder_ intent(Context context) {
        return new ClubContractorEditFormActivity_.IntentBuilder_(context);
    }

    public static ClubContractorEditFormActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ClubContractorEditFormActivity_.IntentBuilder_(fragment);
    }

    public static ClubContractorEditFormActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new ClubContractorEditFormActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any of these lookups can return null when the layout lacks the id. The null checks below
        // then skip wiring a click handler for that view.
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
        comment = hasViews.internalFindViewById(R.id.comment);
        parentFields = hasViews.internalFindViewById(R.id.parentFields);
        checkSocialSecurity = hasViews.internalFindViewById(R.id.checkSocialSecurity);
        // The send button is kept in a local variable rather than a field, because only its click
        // handler is needed.
        View view_sendGuestButton = hasViews.internalFindViewById(R.id.sendGuestButton);
        if (setEntryDate!= null) {
            setEntryDate.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubContractorEditFormActivity_.this.setEntryDate();
                }

            }
            );
        }
        if (setExitDate!= null) {
            setExitDate.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubContractorEditFormActivity_.this.setExitDate();
                }

            }
            );
        }
        if (setDocumentType!= null) {
            setDocumentType.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubContractorEditFormActivity_.this.setDocumentType();
                }

            }
            );
        }
        if (setGuestType!= null) {
            setGuestType.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubContractorEditFormActivity_.this.setGuestType();
                }

            }
            );
        }
        if (view_sendGuestButton!= null) {
            view_sendGuestButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubContractorEditFormActivity_.this.sendGuestButton();
                }

            }
            );
        }
        // init() runs last, after all view fields and click handlers are set, so it can rely on
        // them.
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Posts the parent's showProgressDialog to the main thread, so the background tasks below
        // can toggle the progress view without touching views from a worker thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubContractorEditFormActivity_.super.showProgressDialog(show);
            }

        }
        , 0);
    }

    @Override
    protected void showDialogResponse(final String message) {
        // Same UI-thread hop for the response dialog; message is captured as final for the posted
        // runnable.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubContractorEditFormActivity_.super.showDialogResponse(message);
            }

        }
        , 0);
    }

    @Override
    protected void showToastMesagge(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubContractorEditFormActivity_.super.showToastMesagge(message);
            }

        }
        , 0);
    }

    @Override
    public void repaintFields(final boolean isState) {
        // isState is captured as final so the posted runnable uses the value from this call.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubContractorEditFormActivity_.super.repaintFields(isState);
            }

        }
        , 0);
    }

    @Override
    public void getUIFields() {
        // The parent's field reading is posted to the UI thread because it works with view
        // content.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubContractorEditFormActivity_.super.getUIFields();
            }

        }
        , 0);
    }

    @Override
    public void setUpInfoGuest() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubContractorEditFormActivity_.super.setUpInfoGuest();
            }

        }
        , 0);
    }

    @Override
    public void setContractorGuest() {
        // Runs the parent's request on a BackgroundExecutor worker under the id
        // setContractorGuest, so cancelAll with that id can reach it. Any throwable is handed to
        // the default uncaught-exception handler rather than dying silently on the worker.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setContractorGuest", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubContractorEditFormActivity_.super.setContractorGuest();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void setAccessGuest(final boolean isAdd) {
        // Background run of the parent's access request. isAdd is captured as final for the task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setAccessGuest", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubContractorEditFormActivity_.super.setAccessGuest(isAdd);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void setUpdateAccess(final String idGuestAccess) {
        // This overload and the no-argument setUpdateAccess below share the task id
        // setUpdateAccess, so cancelling by that id covers both.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setUpdateAccess", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubContractorEditFormActivity_.super.setUpdateAccess(idGuestAccess);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void getFields() {
        // The parent's field loading runs off the main thread under the id getFields.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getFields", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubContractorEditFormActivity_.super.getFields();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void setUpdateAccess() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setUpdateAccess", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubContractorEditFormActivity_.super.setUpdateAccess();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Builds the Intent for this activity and remembers which fragment, if any, launched it, so a
     * result can be delivered there.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClubContractorEditFormActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubContractorEditFormActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's getActivity() supplies the context, so the fragment should be
            // attached when the builder is created.
            super(fragment.getActivity(), ClubContractorEditFormActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubContractorEditFormActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launcher is chosen in this order: AndroidX fragment, then platform fragment,
            // then an Activity context, then any other context. The last branch uses
            // startActivity, so no result comes back in that case.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned starter is bound to the same context, so the caller can chain a
            // transition after starting.
            return new PostActivityStarter(context);
        }

    }

}
