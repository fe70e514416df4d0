/*
 * Binds the AndroidAnnotations declarations of ConfirmWaitingListActivity. It loads the string
 * resources and the ClubServiceClient bean before super.onCreate and then sets the layout. Each
 * content-view change then looks up every view, attaches the click handlers and calls init. The
 * parent's @UiThread and @Background methods are overridden to run their bodies on the main thread
 * or as the BackgroundExecutor task "setWaitingList". IntentBuilder_ starts this subclass from a
 * context or from either kind of fragment.
 */
package clubs.zerotwo.com.miclubapp.activities.waitinglist;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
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

public final class ConfirmWaitingListActivity_
    extends ConfirmWaitingListActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Forwards each setContentView of this activity to onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers its listener with whichever notifier is current, so this activity's
        // notifier is swapped in around that call and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after super.onCreate, so the intent extras are already copied when onViewChanged
        // calls init and then setWaitingListData.
        setContentView(R.layout.activity_club_confirm_wl);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookup used by onViewChanged for each @ViewById field and click target.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Resources and the bean are assigned before super.onCreate, so they are ready for any
        // code that runs in it.
        serverKey = resources_.getString(R.string.server_key);
        serverActionSetWaitingList = resources_.getString(R.string.action_set_waiting_list);
        service = ClubServiceClient_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant re-runs onViewChanged, which rebinds the views, reattaches
        // the listeners and calls init again.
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
     * Entry points for starting this subclass, which performs the bindings described above.
     */
    public static ConfirmWaitingListActivity_.IntentBuilder_ intent(Context context) {
        return new ConfirmWaitingListActivity_.IntentBuilder_(context);
    }

    public static ConfirmWaitingListActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new ConfirmWaitingListActivity_.IntentBuilder_(fragment);
    }

    public static ConfirmWaitingListActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ConfirmWaitingListActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by the id that matches its name, and an id missing from the
        // layout leaves the field null.
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        setInitHour = hasViews.internalFindViewById(R.id.setInitHour);
        setEndHour = hasViews.internalFindViewById(R.id.setEndHour);
        smsParent = hasViews.internalFindViewById(R.id.smsParent);
        setInitDate = hasViews.internalFindViewById(R.id.setInitDate);
        setEndDate = hasViews.internalFindViewById(R.id.setEndDate);
        ePhone = hasViews.internalFindViewById(R.id.ePhone);
        acceptCheck = hasViews.internalFindViewById(R.id.acceptCheck);
        waitingListMsg = hasViews.internalFindViewById(R.id.waitingListMsg);
        waitingListAcceptMsg = hasViews.internalFindViewById(R.id.waitingListAcceptMsg);
        {
            View view = hasViews.internalFindViewById(R.id.send);
            // A listener is attached only when the view exists, so a missing button simply has no
            // handler.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ConfirmWaitingListActivity_.this.send();
                    }

                }
                );
            }
        }
        {
            if (setInitHour != null) {
                setInitHour.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ConfirmWaitingListActivity_.this.setInitHour();
                    }

                }
                );
            }
        }
        {
            if (setEndHour != null) {
                setEndHour.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ConfirmWaitingListActivity_.this.setEndHour();
                    }

                }
                );
            }
        }
        // init runs last, after every field and listener is in place.
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Hands the parent's call to the main thread through UiThreadExecutor with no delay, so
        // setWaitingList can call it from its background thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ConfirmWaitingListActivity_.super.showProgressDialog(show);
            }

        }
        , 0L);
    }

    @Override
    protected void showDialogResponse(final String response) {
        // Same main-thread hand-off for the dialogs that setWaitingList shows after a failed
        // request.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ConfirmWaitingListActivity_.super.showDialogResponse(response);
            }

        }
        , 0L);
    }

    @Override
    protected void showToastMesagge(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ConfirmWaitingListActivity_.super.showToastMesagge(response);
            }

        }
        , 0L);
    }

    @Override
    public void setWaitingListData() {
        // setWaitingListData touches views, so its body is likewise passed to UiThreadExecutor.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ConfirmWaitingListActivity_.super.setWaitingListData();
            }

        }
        , 0L);
    }

    @Override
    public void setWaitingList() {
        // The task id "setWaitingList" is the one that onStop and onDestroy pass to cancelAll.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setWaitingList", 0L, "") {


            @Override
            public void execute() {
                try {
                    ConfirmWaitingListActivity_.super.setWaitingList();
                } catch (Throwable e) {
                    // Any throwable from the request goes to the default uncaught handler instead
                    // of being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ConfirmWaitingListActivity_.IntentBuilder_>
    {

        /**
         * Each constructor sets at most one of these fields, and startForResult checks them in
         * turn.
         */
        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ConfirmWaitingListActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity is used as the context for building the intent.
            super(fragment.getActivity(), ConfirmWaitingListActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ConfirmWaitingListActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The order is support fragment, then framework fragment, then activity context. A
            // context that is not an activity falls back to startActivity, where requestCode is
            // ignored and no result comes back.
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
            // Returned for the builder's optional follow-up calls on the same context.
            return new PostActivityStarter(context);
        }

    }

}
