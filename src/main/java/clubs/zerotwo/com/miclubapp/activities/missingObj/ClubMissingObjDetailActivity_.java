/*
 * Subclass that runs ClubMissingObjDetailActivity's annotated behaviour. During onCreate it fills
 * the string resources and the service client, and it binds views and click listeners once the
 * content view is set. Only after that does it call init. Methods marked to run on the UI thread
 * are re-posted there through UiThreadExecutor, and background methods are submitted to
 * BackgroundExecutor under their ids. IntentBuilder_ starts this screen from a Context, a platform
 * Fragment or a support Fragment.
 */
package clubs.zerotwo.com.miclubapp.activities.missingObj;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class ClubMissingObjDetailActivity_
    extends ClubMissingObjDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance. Every setContentView overload notifies it, which is what triggers
     * onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current while init_ registers the listener, then puts the
        // previous notifier back so other screens are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here notifies the listener, so views are bound and init runs during
        // onCreate.
        setContentView(R.layout.activity_club_detail_missing_obj);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Fills the fields injected from string resources and the service instance. It runs before
     * super.onCreate, so they exist before any view callback can use them.
     */
    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        serverActionRequestMissingObj = resources_.getString(R.string.action_set_request_missing);
        serverActionSetDeliveryMissingObj = resources_.getString(R.string.action_set_delivery_missing);
        service = ClubServiceClient_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the layout is attached, so lookups in onViewChanged can
        // find the views.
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
     * Three entry points, one for each kind of caller. The fragment variants remember the fragment
     * so results return to it.
     */
    public static ClubMissingObjDetailActivity_.IntentBuilder_ intent(Context context) {
        return new ClubMissingObjDetailActivity_.IntentBuilder_(context);
    }

    public static ClubMissingObjDetailActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ClubMissingObjDetailActivity_.IntentBuilder_(fragment);
    }

    public static ClubMissingObjDetailActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ClubMissingObjDetailActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields whose id is absent from the layout are left null by the lookup.
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        image1 = hasViews.internalFindViewById(R.id.image1);
        progress1 = hasViews.internalFindViewById(R.id.progress1);
        image2 = hasViews.internalFindViewById(R.id.image2);
        progress2 = hasViews.internalFindViewById(R.id.progress2);
        image3 = hasViews.internalFindViewById(R.id.image3);
        progress3 = hasViews.internalFindViewById(R.id.progress3);
        image4 = hasViews.internalFindViewById(R.id.image4);
        progress4 = hasViews.internalFindViewById(R.id.progress4);
        image5 = hasViews.internalFindViewById(R.id.image5);
        progress5 = hasViews.internalFindViewById(R.id.progress5);
        requestDeliver = hasViews.internalFindViewById(R.id.requestDeliver);
        deliverObject = hasViews.internalFindViewById(R.id.deliverObject);
        titleObject = hasViews.internalFindViewById(R.id.titleObject);
        dateText = hasViews.internalFindViewById(R.id.dateText);
        parentApplicants = hasViews.internalFindViewById(R.id.parentApplicants);
        parentApplicantsForm = hasViews.internalFindViewById(R.id.parentApplicantsForm);
        // Listeners are attached only to buttons that were found. Each listener calls the matching
        // @Click method of the parent class.
        if (requestDeliver!= null) {
            requestDeliver.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubMissingObjDetailActivity_.this.requestDeliver();
                }

            });
        }
        if (deliverObject!= null) {
            deliverObject.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubMissingObjDetailActivity_.this.deliverObject();
                }

            });
        }
        // Called last, so init sees every bound view and listener.
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Posts the parent's implementation to the main thread with zero delay. This lets
        // background methods such as getConfig call it directly. The other UI-thread overrides
        // below follow the same pattern.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubMissingObjDetailActivity_.super.showProgressDialog(show);
            }

        }
        , 0);
    }

    @Override
    protected void showDialogResponse(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubMissingObjDetailActivity_.super.showDialogResponse(response);
            }

        }
        , 0);
    }

    @Override
    protected void showToastMesagge(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubMissingObjDetailActivity_.super.showToastMesagge(response);
            }

        }
        , 0);
    }

    @Override
    public void setInformation() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubMissingObjDetailActivity_.super.setInformation();
            }

        }
        , 0);
    }

    @Override
    public void paintApplicants() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubMissingObjDetailActivity_.super.paintApplicants();
            }

        }
        , 0);
    }

    @Override
    public void getConfig() {
        // Runs the parent's getConfig on a BackgroundExecutor task with the id "getConfig" and no
        // delay.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getConfig", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubMissingObjDetailActivity_.super.getConfig();
                } catch (Throwable e) {
                    // Any throwable from the task body goes to the default uncaught-exception
                    // handler instead of being lost in the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void setRequestObj() {
        BackgroundExecutor.execute (
            new BackgroundExecutor.Task("setRequestObj", 0, "") {
                @Override
                public void execute() {
                    try {
                        ClubMissingObjDetailActivity_.super.setRequestObj();
                    } catch (Throwable e) {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }
            }
        );
    }

    @Override
    public void setMissingObj(final String idSocio) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setMissingObj", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubMissingObjDetailActivity_.super.setMissingObj(idSocio);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builds the launch intent for this subclass and remembers which kind of fragment, if any,
     * should receive the result.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClubMissingObjDetailActivity_.IntentBuilder_>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, ClubMissingObjDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ClubMissingObjDetailActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubMissingObjDetailActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the support fragment first, then the platform fragment, then an Activity
            // context. A context that is not an Activity falls back to startActivity, so no result
            // will come back.
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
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
