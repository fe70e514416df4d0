/*
 * Fills in the setup that ClubEventFormActivity declares but does not do itself. During onCreate
 * it loads three server strings and a ClubServiceClient_ into fields, registers for view
 * notifications, and then sets the event form layout. Setting the layout fires onViewChanged,
 * which looks up the form views, attaches click handlers and then calls init. The dialog, toast
 * and beneficiary display methods are queued onto the main thread. setEvent and getBeneficiaries
 * run the parent's body on a background executor. The static intent methods return a builder that
 * launches this subclass from a context or from either fragment type.
 */
package clubs.zerotwo.com.miclubapp.activities.events;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class ClubEventFormActivity_ extends ClubEventFormActivity implements HasViews, OnViewChangedListener {

    /**
     * Owned by this instance. It collects the listener registered in init_ and is fired by every
     * setContentView overload below.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current so that registerOnViewChangedListener in init_
        // attaches to it. The previous notifier is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so serverKey, serverActionSetEvent, setPayEvent and service
        // are already filled when the parent's onCreate body runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, and the override below then triggers onViewChanged. The view
        // fields and init() are only ready after this line.
        setContentView(R.layout.activity_club_event_form);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Used by onViewChanged for every lookup. It yields null when the current layout has no
        // view with that id.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = getResources();
        // Registers with whichever notifier is current, which onCreate has just made this
        // instance's own.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.serverKey = resources_.getString(R.string.server_key);
        this.serverActionSetEvent = resources_.getString(R.string.action_set_event);
        this.setPayEvent = resources_.getString(R.string.setPayEvent);
        // The service client is obtained with this activity as its context, before any view
        // exists.
        this.service = ClubServiceClient_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after the layout has been attached, so the lookups in onViewChanged can
        // find the views. The other two overloads do the same.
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
     * Each builder targets this subclass, so a launched form gets the view lookup and thread
     * routing shown here.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These assignments are not null-checked, so a field stays null if the layout lacks that
        // id. Only the click listener setup below is guarded.
        nameEvent = hasViews.internalFindViewById(R.id.nameEvent);
        nameParticipant = hasViews.internalFindViewById(R.id.nameParticipant);
        changeParticipantMember = hasViews.internalFindViewById(R.id.changeParticipantMember);
        parentFieldsLayout = hasViews.internalFindViewById(R.id.parentFieldsLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        tDate = hasViews.internalFindViewById(R.id.tDate);
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        // Held as locals because they are only needed for attaching listeners.
        View view_changeParticipant = hasViews.internalFindViewById(R.id.changeParticipant);
        View view_sendButton = hasViews.internalFindViewById(R.id.sendButton);
        if (view_changeParticipant!= null) {
            view_changeParticipant.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClubEventFormActivity_.this.changeParticipant();
                }
            });
        }
        if (changeParticipantMember != null) {
            changeParticipantMember.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClubEventFormActivity_.this.changeParticipantMember();
                }
            });
        }
        if (view_sendButton!= null) {
            view_sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClubEventFormActivity_.this.sendButton();
                }
            });
        }
        // Called last, once every view field and listener is in place, so init can use them.
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Queues the parent's method on the main thread with no delay. The caller returns without
        // waiting, so this can be called from the background tasks below.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubEventFormActivity_.super.showProgressDialog(show);
            }
        }, 0);
    }

    @Override
    protected void showDialogResponse(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubEventFormActivity_.super.showDialogResponse(msg);
            }
        }, 0);
    }

    @Override
    protected void showToastMesagge(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubEventFormActivity_.super.showToastMesagge(msg);
            }
        }, 0);
    }

    @Override
    public void showBeneficiaries() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubEventFormActivity_.super.showBeneficiaries();
            }
        }, 0);
    }

    @Override
    public void setEvent() {
        // Runs the parent's setEvent on a background executor under the id "setEvent" with no
        // delay. The caller returns immediately.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setEvent", 0, "") {
            @Override
            public void execute() {
                try {
                    ClubEventFormActivity_.super.setEvent();
                } catch (Throwable e) {
                    // Any throwable is handed to the default uncaught-exception handler, so a
                    // failure is treated like an uncaught exception on that worker thread rather
                    // than staying inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getBeneficiaries() {
        // Same pattern as setEvent: the parent's getBeneficiaries runs off the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getBeneficiaries", 0, "") {
            @Override
            public void execute() {
                try {
                    ClubEventFormActivity_.super.getBeneficiaries();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds the launch intent for this subclass and decides which object starts it.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        /**
         * The constructor used sets at most one of these two fields. Whichever is set receives the
         * activity result.
         */
        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubEventFormActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's host activity becomes the builder's context.
            super(fragment.getActivity(), ClubEventFormActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubEventFormActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tried in this order: support fragment, platform fragment, Activity context, plain
            // context. The support fragment path passes no options. A non-Activity context cannot
            // receive a result, so it falls back to startActivity and the requestCode is dropped.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned starter wraps the same context that the builder used.
            return new PostActivityStarter(context);
        }
    }
}
