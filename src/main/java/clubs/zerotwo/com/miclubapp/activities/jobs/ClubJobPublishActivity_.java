/*
 * Subclass of the job-publishing screen that fills in its resource strings, service client and
 * view fields, wires its buttons, and moves some of its methods onto the main thread or a
 * background executor. onCreate registers this activity with its own notifier, runs the superclass
 * onCreate, restores the previous notifier and only then sets the layout. Each setContentView
 * overload fires the notifier, so onViewChanged looks up the views, attaches click listeners and
 * finally calls init(). The IntentBuilder_ starts the screen from a Context, a platform Fragment
 * or an AndroidX Fragment and sends a result to whichever started it.
 */
package clubs.zerotwo.com.miclubapp.activities.jobs;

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
import android.widget.RelativeLayout;
import android.widget.ScrollView;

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

public final class ClubJobPublishActivity_ extends ClubJobPublishActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier: init_ registers this activity with it, and every setContentView
     * overload fires it so the view fields get bound.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this instance's notifier is the current one, the registerOnViewChangedListener
        // call inside init_ targets it; the earlier notifier is put back once super.onCreate
        // returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the action strings and the service client are already set
        // when the superclass onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the notifier swap is undone, yet onViewChanged still fires,
        // because setContentView notifies the instance field directly.
        setContentView(R.layout.activity_club_job_publish);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: a view of another type surfaces as a ClassCastException where the
        // result is assigned, and an id not in the layout gives null.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        serverActionSetJob = resources_.getString(R.string.action_set_job);
        serverActionUpdateJob = resources_.getString(R.string.action_update_job);
        // The client comes from ClubServiceClient_.getInstance_ with this activity as the context.
        service = ClubServiceClient_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying only after the superclass has set the content lets onViewChanged find the new
        // views by id.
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

    public static ClubJobPublishActivity_ .IntentBuilder_ intent(Context context) {
        return new ClubJobPublishActivity_ .IntentBuilder_(context);
    }

    public static ClubJobPublishActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ClubJobPublishActivity_ .IntentBuilder_(fragment);
    }

    public static ClubJobPublishActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ClubJobPublishActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null; the listener blocks below check for
        // that, but init() is called either way.
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        mainScroll = hasViews.internalFindViewById(R.id.mainScroll);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        register = hasViews.internalFindViewById(R.id.register);
        eName = hasViews.internalFindViewById(R.id.eName);
        publishCompany = hasViews.internalFindViewById(R.id.publishCompany);
        position = hasViews.internalFindViewById(R.id.position);
        city = hasViews.internalFindViewById(R.id.city);
        positionName = hasViews.internalFindViewById(R.id.positionName);
        email = hasViews.internalFindViewById(R.id.email);
        setInitDate = hasViews.internalFindViewById(R.id.setInitDate);
        setEndDate = hasViews.internalFindViewById(R.id.setEndDate);
        setIndustry = hasViews.internalFindViewById(R.id.setIndustry);
        setContractType = hasViews.internalFindViewById(R.id.setContractType);
        eDescription = hasViews.internalFindViewById(R.id.eDescription);
        eComments = hasViews.internalFindViewById(R.id.eComments);
        // Each listener forwards to the superclass method of the same name as the button; a button
        // missing from the layout simply gets no listener.
        if (setIndustry!= null) {
            setIndustry.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubJobPublishActivity_.this.setIndustry();
                }

            }
            );
        }
        if (setContractType!= null) {
            setContractType.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubJobPublishActivity_.this.setContractType();
                }

            }
            );
        }
        if (setInitDate!= null) {
            setInitDate.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubJobPublishActivity_.this.setInitDate();
                }

            }
            );
        }
        if (setEndDate!= null) {
            setEndDate.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubJobPublishActivity_.this.setEndDate();
                }

            }
            );
        }
        if (register!= null) {
            register.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubJobPublishActivity_.this.register();
                }

            }
            );
        }
        // init() is called last, when every view field and click listener is already in place.
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // The call is handed to UiThreadExecutor with no delay, so it can be made from the
        // background tasks below and still touch views.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                ClubJobPublishActivity_ .super.showProgressDialog(show);
            }

        }
        , 0L);
    }

    @Override
    protected void showDialogResponse(final String mensaje) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                ClubJobPublishActivity_ .super.showDialogResponse(mensaje);
            }

        }
        , 0L);
    }

    @Override
    protected void showToastMesagge(final String mensaje) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                ClubJobPublishActivity_ .super.showToastMesagge(mensaje);
            }

        }
        , 0L);
    }

    @Override
    public void setupJobInformation() {
        // setupJobInformation, showIndustries and showContractTypes are handed to the main thread
        // in the same way as the dialog and toast helpers above.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                ClubJobPublishActivity_ .super.setupJobInformation();
            }

        }
        , 0L);
    }

    @Override
    public void showIndustries() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                ClubJobPublishActivity_ .super.showIndustries();
            }

        }
        , 0L);
    }

    @Override
    public void showContractTypes() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                ClubJobPublishActivity_ .super.showContractTypes();
            }

        }
        , 0L);
    }

    @Override
    public void getConfig() {
        // The superclass getConfig runs on a BackgroundExecutor thread under task id "getConfig";
        // anything it throws goes to the default uncaught-exception handler instead of being lost
        // inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getConfig", 0L, "") {


            public void execute() {
                try {
                    ClubJobPublishActivity_.super.getConfig();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void setJob() {
        // setJob runs in the background in the same way, under task id "setJob".
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setJob", 0L, "") {


            public void execute() {
                try {
                    ClubJobPublishActivity_.super.setJob();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builds the intent for this screen and keeps the fragment it was created from, so
     * startForResult can deliver the result to that fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClubJobPublishActivity_ .IntentBuilder_>
    {

        private android.app.Fragment fragmentSupport_;
        private androidx.fragment.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ClubJobPublishActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's activity is the context for the intent; the fragment itself is kept
            // for startForResult.
            super(fragment.getActivity(), ClubJobPublishActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubJobPublishActivity_.class);
            fragment_ = fragment;
        }

        /**
         * Starters are tried in this order: the AndroidX fragment, then the platform fragment,
         * then an Activity context through ActivityCompat. A Context that is not an Activity can't
         * receive a result, so the activity is just started and requestCode is dropped.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (fragmentSupport_!= null) {
                    fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The PostActivityStarter is built from the same context in every branch.
            return new PostActivityStarter(context);
        }

    }

}
