/*
 * Hosts the guest access form: it loads the resource strings and the service client, binds the
 * layout's views and click handlers, and then calls init(). In onCreate, this activity's
 * view-changed notifier is swapped in while init_ and the parent's onCreate run. Setting the
 * layout then fires onViewChanged, which fills the view fields, attaches the handlers and calls
 * init() last. Overridden display methods post the parent's code to the main thread, and
 * overridden network methods run the parent's code on BackgroundExecutor. IntentBuilder_ launches
 * the activity and sends any result back to the fragment or activity that asked for it.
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

public final class ClubAccessInitFormActivity_
    extends ClubAccessInitFormActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this activity: init_ registers the activity on it, and each setContentView overload
     * fires it, which is the only route into onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While init_ and super.onCreate run, this activity's notifier is the current one, so the
        // listener registration in init_ lands on onViewChangedNotifier_. The previous notifier is
        // restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the action strings, server key and service are already
        // set when the parent's onCreate and, later, init() read them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This triggers onViewChanged, which binds every view field and ends by calling init().
        // Anything init needs must be set before this line.
        setContentView(R.layout.activity_club_access_initform);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the type of the receiving field decides T, so a field whose type differs
        // from the view in the layout fails with a ClassCastException at the assignment.
        return ((T) findViewById(id));
    }

    /**
     * Fills the non-view fields the parent class uses: five server action names and the server key
     * from string resources, plus the client from ClubServiceClient_.getInstance_.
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
        service = ClubServiceClient_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after the parent has inflated the layout, so onViewChanged finds the new
        // views. Setting content a second time rebinds the fields and runs init() again.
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
     * Entry point for launching this screen. The context, platform Fragment or androidx Fragment
     * overload decides where startForResult sends the result.
     */
    public static ClubAccessInitFormActivity_.IntentBuilder_ intent(Context context) {
        return new ClubAccessInitFormActivity_.IntentBuilder_(context);
    }

    public static ClubAccessInitFormActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ClubAccessInitFormActivity_.IntentBuilder_(fragment);
    }

    public static ClubAccessInitFormActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ClubAccessInitFormActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup searches the current content view. An id missing from the layout gives null,
        // and the null checks below then skip attaching that handler instead of failing.
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        memberButtonsHeader = hasViews.internalFindViewById(R.id.memberButtonsHeader);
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
        checkHeadGroup = hasViews.internalFindViewById(R.id.checkHeadGroup);
        headGroupParent = hasViews.internalFindViewById(R.id.headGroupParent);
        checkSocialSecurity = hasViews.internalFindViewById(R.id.checkSocialSecurity);
        textViewHead = hasViews.internalFindViewById(R.id.textViewHead);
        textLabelGuest = hasViews.internalFindViewById(R.id.textLabelGuest);
        parentFields = hasViews.internalFindViewById(R.id.parentFields);
        // These three views are only click targets, so they are kept in locals instead of fields.
        View view_showMyGuest = hasViews.internalFindViewById(R.id.showMyGuest);
        View view_sendGuestButton = hasViews.internalFindViewById(R.id.sendGuestButton);
        View view_showMyPreviousGuest = hasViews.internalFindViewById(R.id.showMyPreviousGuest);
        if (setEntryDate!= null) {
            setEntryDate.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubAccessInitFormActivity_.this.setEntryDate();
                }

            }
            );
        }
        if (checkHeadGroup!= null) {
            checkHeadGroup.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubAccessInitFormActivity_.this.checkHeadGroup();
                }

            }
            );
        }
        if (setExitDate!= null) {
            setExitDate.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubAccessInitFormActivity_.this.setExitDate();
                }

            }
            );
        }
        if (view_showMyGuest!= null) {
            view_showMyGuest.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubAccessInitFormActivity_.this.showMyGuest();
                }

            }
            );
        }
        if (setDocumentType!= null) {
            setDocumentType.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubAccessInitFormActivity_.this.setDocumentType();
                }

            }
            );
        }
        if (setGuestType!= null) {
            setGuestType.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubAccessInitFormActivity_.this.setGuestType();
                }

            }
            );
        }
        if (view_sendGuestButton!= null) {
            view_sendGuestButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubAccessInitFormActivity_.this.sendGuestButton();
                }

            }
            );
        }
        if (view_showMyPreviousGuest!= null) {
            view_showMyPreviousGuest.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubAccessInitFormActivity_.this.showMyPreviousGuest();
                }

            }
            );
        }
        // Called last, so init() can rely on every view field and click handler being in place.
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // The parent's method is queued on the main thread with no delay instead of running inside
        // this call, so background tasks can toggle the progress view without touching views off
        // the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubAccessInitFormActivity_.super.showProgressDialog(show);
            }

        }
        , 0L);
    }

    @Override
    protected void showDialogResponse(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubAccessInitFormActivity_.super.showDialogResponse(response);
            }

        }
        , 0L);
    }

    @Override
    protected void showToastMesagge(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubAccessInitFormActivity_.super.showToastMesagge(response);
            }

        }
        , 0L);
    }

    @Override
    public void repaintFields(final boolean createNew) {
        // Also queued: any change the parent's repaintFields or getUIFields makes is visible only
        // after the main thread has run the task, not when this call returns.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubAccessInitFormActivity_.super.repaintFields(createNew);
            }

        }
        , 0L);
    }

    @Override
    public void getUIFields() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubAccessInitFormActivity_.super.getUIFields();
            }

        }
        , 0L);
    }

    @Override
    public void setContractorGuest() {
        // The parent's setContractorGuest runs on a worker thread under the task id
        // "setContractorGuest", with no delay and no serial queue, and this call returns at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setContractorGuest", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubAccessInitFormActivity_.super.setContractorGuest();
                } catch (Throwable e) {
                    // A throwable from the parent's code is passed to the default
                    // uncaught-exception handler on the worker thread instead of being lost inside
                    // the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void setAccessGuest(final boolean isRegularGuest) {
        // isRegularGuest is captured as final, so the worker sees the value passed at call time.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setAccessGuest", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubAccessInitFormActivity_.super.setAccessGuest(isRegularGuest);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void setUpdateAccess(final String pIDInvitado) {
        // The invitation id is captured the same way and passed unchanged to the parent's
        // setUpdateAccess on the worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setUpdateAccess", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubAccessInitFormActivity_.super.setUpdateAccess(pIDInvitado);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void getFields() {
        // getFields follows the same background pattern under its own task id, so a task can be
        // cancelled by that name.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getFields", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubAccessInitFormActivity_.super.getFields();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builds the intent for ClubAccessInitFormActivity_ and remembers at most one fragment caller,
     * so a result returns to whoever started the launch.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClubAccessInitFormActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubAccessInitFormActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the context, so the fragment must be attached when
            // the builder is made.
            super(fragment.getActivity(), ClubAccessInitFormActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubAccessInitFormActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of preference: androidx fragment, then platform fragment, then Activity
            // context. For example, a builder made from an androidx Fragment delivers the result
            // to that fragment's onActivityResult.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so the
                        // request code is dropped and the activity is started plainly.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
