/*
 * Extends ClubMailReceiveFormActivity to inject its resources, service client and views at
 * runtime, and to move some inherited methods onto the right thread. onCreate installs this
 * instance's notifier while init_ loads the string resources and the ClubServiceClient_ instance,
 * then restores the previous notifier and inflates the layout. Every setContentView overload fires
 * the notifier, which calls onViewChanged to look up views, attach click listeners and finally run
 * init(). Dialog, toast and field-clearing methods are posted to the UI thread, while getTypes and
 * setMailData run on BackgroundExecutor. IntentBuilder_ starts the activity from a Context, a
 * platform Fragment or a support Fragment.
 */
package clubs.zerotwo.com.miclubapp.activities.mail;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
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

public final class ClubMailReceiveFormActivity_
    extends ClubMailReceiveFormActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that holds the listener registered in init_ and is fired from each
     * setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the static notifier makes the registerOnViewChangedListener call inside init_
        // attach to this instance's notifier. Restoring the previous one afterwards leaves other
        // components' registrations untouched. Because init_ runs before super.onCreate,
        // serverKey, serverActionSetMail and service are already set when the superclass onCreate
        // executes.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here triggers notifyViewChanged through the overridden setContentView, so view
        // fields and click handlers exist only after this line.
        setContentView(R.layout.activity_club_mail_receive);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Delegates to Activity.findViewById, which returns null for an id missing from the
        // layout; onViewChanged guards every listener against that case.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        // Registers with whichever notifier is currently installed, which is
        // onViewChangedNotifier_ because of the swap in onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        serverKey = resources_.getString(R.string.server_key);
        serverActionSetMail = resources_.getString(R.string.action_set_mail);
        service = ClubServiceClient_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after each content change re-runs onViewChanged, so view fields are rebound
        // and init() runs again whenever the layout is replaced.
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
     * Entry points for building a launch intent. The Fragment variants also let startForResult
     * deliver the result to that fragment.
     */
    public static ClubMailReceiveFormActivity_ .IntentBuilder_ intent(Context context) {
        return new ClubMailReceiveFormActivity_ .IntentBuilder_(context);
    }

    public static ClubMailReceiveFormActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new ClubMailReceiveFormActivity_ .IntentBuilder_(fragment);
    }

    public static ClubMailReceiveFormActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ClubMailReceiveFormActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Assigns the superclass's view fields. Any id absent from the layout leaves its field
        // null.
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        dataMail = hasViews.internalFindViewById(R.id.dataMail);
        setEntryDate = hasViews.internalFindViewById(R.id.setEntryDate);
        setHour = hasViews.internalFindViewById(R.id.setHour);
        setMailType = hasViews.internalFindViewById(R.id.setMailType);
        parentPhoto = hasViews.internalFindViewById(R.id.parentPhoto);
        name = hasViews.internalFindViewById(R.id.name);
        number = hasViews.internalFindViewById(R.id.number);
        deliveryTo = hasViews.internalFindViewById(R.id.deliveryTo);
        comments = hasViews.internalFindViewById(R.id.comments);
        checkReceiveAll = hasViews.internalFindViewById(R.id.checkReceiveAll);
        imageViewPrev = hasViews.internalFindViewById(R.id.imageViewPrev);
        // These two views are kept only in locals, since they are needed just to wire their click
        // handlers.
        View view_photo1Delete = hasViews.internalFindViewById(R.id.photo1Delete);
        View view_send = hasViews.internalFindViewById(R.id.send);
        // Each click handler forwards to the superclass method of the same purpose and is attached
        // only when the view was found.
        if (setEntryDate!= null) {
            setEntryDate.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubMailReceiveFormActivity_ .this.setEntryDate();
                }

            });
        }
        if (deliveryTo!= null) {
            deliveryTo.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubMailReceiveFormActivity_ .this.deliveryTo();
                }

            });
        }
        if (setHour!= null) {
            setHour.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubMailReceiveFormActivity_ .this.setHour();
                }

            });
        }
        if (checkReceiveAll!= null) {
            checkReceiveAll.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubMailReceiveFormActivity_ .this.checkReceiveAll();
                }

            });
        }
        if (setMailType!= null) {
            setMailType.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubMailReceiveFormActivity_ .this.setMailType();
                }

            });
        }
        if (parentPhoto!= null) {
            parentPhoto.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubMailReceiveFormActivity_ .this.parentPhoto();
                }

            });
        }
        if (view_photo1Delete!= null) {
            view_photo1Delete.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubMailReceiveFormActivity_ .this.deletePhoto1();
                }

            });
        }
        if (view_send!= null) {
            view_send.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubMailReceiveFormActivity_ .this.send();
                }

            });
        }
        // init() runs last, so it can rely on every view field and click listener already being in
        // place.
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Posts the superclass call to the main thread with no delay, so background tasks can call
        // it. The caller returns before the progress view actually changes.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubMailReceiveFormActivity_ .super.showProgressDialog(show);
            }

        }, 0);
    }

    @Override
    protected void showDialogResponse(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubMailReceiveFormActivity_ .super.showDialogResponse(response);
            }

        }, 0);
    }

    @Override
    protected void showToastMesagge(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubMailReceiveFormActivity_ .super.showToastMesagge(response);
            }

        }, 0);
    }

    @Override
    public void cleanFields() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubMailReceiveFormActivity_ .super.cleanFields();
            }

        }, 0);
    }

    @Override
    public void getTypes() {
        // Runs the superclass fetch off the main thread under the task id "getTypes", with zero
        // delay and an empty serial.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getTypes", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubMailReceiveFormActivity_ .super.getTypes();
                } catch (Throwable e) {
                    // Forwards any failure to the default uncaught-exception handler, so an error
                    // in the task is reported rather than silently dropped by the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void setMailData() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setMailData", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubMailReceiveFormActivity_ .super.setMailData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClubMailReceiveFormActivity_ .IntentBuilder_ >
    {

        /**
         * At most one of these is set, depending on which constructor was used, and startForResult
         * uses that fragment to start the activity.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubMailReceiveFormActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the context for building the intent.
            super(fragment.getActivity(), ClubMailReceiveFormActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubMailReceiveFormActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Picks the launcher in priority order: support fragment (without lastOptions), then
         * platform fragment, then the Activity context. For any other Context it falls back to
         * plain startActivity, where requestCode is dropped and no result comes back.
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
            // The returned starter wraps the same context used to launch.
            return new PostActivityStarter(context);
        }

    }

}
