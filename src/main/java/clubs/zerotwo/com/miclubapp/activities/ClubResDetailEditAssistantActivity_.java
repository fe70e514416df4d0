/*
 * Makes ClubResDetailEditAssistantActivity ready to run: it fills the action string and the
 * service client, binds the views and button clicks, and routes each method to the right thread.
 * onCreate registers the view callback, lets the parent set up, and then inflates the layout,
 * which binds the fields and calls init(). The load and save methods go to a background executor
 * under the ids the parent cancels. The dialog and chooser methods are posted to the main thread.
 * Static intent builders start the screen from an activity, a platform fragment or a support
 * fragment.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient_;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.assistant.ClubReservationAssistant;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass of ClubResDetailEditAssistantActivity. It fills the action string and the
 * service, binds the views and clicks, and runs the loading and saving of the assistants and the
 * dialog calls on the right threads.
 */
public final class ClubResDetailEditAssistantActivity_ extends ClubResDetailEditAssistantActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; only this activity registers on it, so notifyViewChanged binds only
     * this activity's views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the global notifier in before init_ makes the registerOnViewChangedListener
        // call there land on this instance's notifier; the previous notifier is restored after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating last means serverActionEditAssistants and service are already set when init()
        // runs from onViewChanged.
        setContentView(R.layout.activity_club_detail_res_edit_assistant);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a view whose class differs from its field's type fails at the assignment
        // in onViewChanged.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        serverActionEditAssistants = resources_.getString(R.string.action_edit_assistant_reservation);
        service = ClubServiceClient_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change rebinds the views and runs init() again, and that resets the
        // assistant lists from the intent.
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
     * Returns a builder aimed at this subclass rather than the parent, so the set-up above runs
     * when the screen starts.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout leaves its field null. init() reads textView and
        // parentAssistantLayout only when a current reservation exists.
        textView = hasViews.internalFindViewById(R.id.textView);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        logoClub = hasViews.internalFindViewById(R.id.logoClub);
        parentAssistantLayout = hasViews.internalFindViewById(R.id.parentAssistantLayout);
        View view_addAssistantButton = hasViews.internalFindViewById(R.id.addAssistantButton);
        View view_sendButton = hasViews.internalFindViewById(R.id.sendButton);
        // A button missing from the layout gets no listener, so tapping it does nothing instead of
        // failing.
        if (view_addAssistantButton!= null) {
            view_addAssistantButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubResDetailEditAssistantActivity_.this.addAssistantButton();
                }

            });
        }
        if (view_sendButton!= null) {
            view_sendButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubResDetailEditAssistantActivity_.this.sendButton();
                }

            });
        }
        // init() runs last, so every field above is bound before it reads any of them.
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Handed to the main-thread executor with no delay and an empty id, so callers on a
        // background thread need not switch threads themselves.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubResDetailEditAssistantActivity_.super.showProgressDialog(show);
            }

        }
        , 0);
    }

    @Override
    protected void showDialogResponse(final String response) {
        // The background catch blocks call showDialogResponse, which is why it is posted to the
        // main thread here.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubResDetailEditAssistantActivity_.super.showDialogResponse(response);
            }

        }
        , 0);
    }

    @Override
    protected void showToastMesagge(final String mensaje) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubResDetailEditAssistantActivity_.super.showToastMesagge(mensaje);
            }

        }
        , 0);
    }

    @Override
    public void showAssistants(final List<ClubReservationAssistant> free) {
        // showAssistants opens a dialog and changes the lists, yet it is called from the
        // getAssistants thread, so it is posted; the list reference is passed on unchanged.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubResDetailEditAssistantActivity_.super.showAssistants(free);
            }

        }
        , 0);
    }

    @Override
    public void getAssistants() {
        // "getAssistants" must equal the id in the parent's cancelAll calls, so that onStop and
        // onDestroy can cancel the load.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getAssistants", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubResDetailEditAssistantActivity_.super.getAssistants();
                } catch (Throwable e) {
                    // Anything the parent does not catch, including runtime exceptions from the
                    // request, goes to the default uncaught handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void setAssistants() {
        // Same pattern under "setAssistants", the other id the parent cancels.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setAssistants", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubResDetailEditAssistantActivity_.super.setAssistants();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builds the launch intent and remembers which fragment, if any, asked for it, so the result
     * returns to that fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubResDetailEditAssistantActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the intent's context, so the fragment has to be
            // attached when the builder is made.
            super(fragment.getActivity(), ClubResDetailEditAssistantActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubResDetailEditAssistantActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The order is support fragment, then platform fragment, then an activity context,
            // then a plain start with no result. The support fragment branch does not pass
            // lastOptions.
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
                        // A context that is not an activity cannot receive a result, so
                        // requestCode goes unused here.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned so the caller can make follow-up calls on the same context after the start.
            return new PostActivityStarter(context);
        }
    }

}
