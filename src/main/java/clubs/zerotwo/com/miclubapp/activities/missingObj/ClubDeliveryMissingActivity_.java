/*
 * Wraps the delivery-missing screen with view binding, resource and service setup, and thread
 * routing. onCreate makes this instance's notifier current while init_ registers the activity as a
 * listener and loads the action string and service client, then restores the previous notifier and
 * sets the layout. Every setContentView overload fires the notifier, so onViewChanged binds the
 * fields, attaches click handlers and calls init() once the views exist. Dialog and list-opening
 * methods are posted to the UI thread, and the three server calls run on the background executor.
 * IntentBuilder_ starts this screen from a context or either kind of fragment.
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
import android.widget.EditText;
import android.widget.ImageView;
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

public final class ClubDeliveryMissingActivity_
    extends ClubDeliveryMissingActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered while it was the current notifier in onCreate; the
     * setContentView overrides fire it so onViewChanged runs after each layout change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping first makes registerOnViewChangedListener in init_ land in this instance's
        // notifier; the old notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the restore, and the overridden setContentView then
        // notifies, so onViewChanged and init() run after super.onCreate has finished.
        setContentView(R.layout.activity_club_delivery_missing);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // onViewChanged looks up every view through this method; an id absent from the current
        // layout yields null, as with findViewById.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Filled before super.onCreate so the action string and service client are ready by the
        // time init() runs.
        serverActionSetDeliveryMissingObj = resources_.getString(R.string.action_set_delivery_missing);
        service = ClubServiceClient_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static ClubDeliveryMissingActivity_.IntentBuilder_ intent(Context context) {
        return new ClubDeliveryMissingActivity_.IntentBuilder_(context);
    }

    public static ClubDeliveryMissingActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ClubDeliveryMissingActivity_.IntentBuilder_(fragment);
    }

    public static ClubDeliveryMissingActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ClubDeliveryMissingActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is bound by its layout id; an id the layout lacks leaves the field null.
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        image1 = hasViews.internalFindViewById(R.id.image1);
        progress1 = hasViews.internalFindViewById(R.id.progress1);
        image2 = hasViews.internalFindViewById(R.id.image2);
        progress2 = hasViews.internalFindViewById(R.id.progress2);
        eNumberAction = hasViews.internalFindViewById(R.id.eNumberAction);
        setMember = hasViews.internalFindViewById(R.id.setMember);
        eName = hasViews.internalFindViewById(R.id.eName);
        setDocumentType = hasViews.internalFindViewById(R.id.setDocumentType);
        eDocumentNumber = hasViews.internalFindViewById(R.id.eDocumentNumber);
        eDescription = hasViews.internalFindViewById(R.id.eDescription);
        name = hasViews.internalFindViewById(R.id.name);
        date = hasViews.internalFindViewById(R.id.date);
        // These views are kept only as locals because they are needed just to attach click
        // handlers.
        View view_register = hasViews.internalFindViewById(R.id.register);
        View view_registerMember = hasViews.internalFindViewById(R.id.registerMember);
        View view_photo1 = hasViews.internalFindViewById(R.id.photo1);
        View view_photo1Delete = hasViews.internalFindViewById(R.id.photo1Delete);
        View view_photo2 = hasViews.internalFindViewById(R.id.photo2);
        View view_photo2Delete = hasViews.internalFindViewById(R.id.photo2Delete);
        // A handler is attached only when the view was found, so a layout without that id simply
        // gets no click action.
        if (setMember!= null) {
            setMember.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubDeliveryMissingActivity_.this.setMember();
                }
            });
        }
        if (setDocumentType!= null) {
            setDocumentType.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubDeliveryMissingActivity_.this.setDocumentType();
                }
            });
        }
        if (view_register!= null) {
            view_register.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubDeliveryMissingActivity_.this.register();
                }
            });
        }
        if (view_registerMember!= null) {
            view_registerMember.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubDeliveryMissingActivity_.this.registerMember();
                }
            });
        }
        if (view_photo1!= null) {
            view_photo1.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubDeliveryMissingActivity_.this.setPhoto1();
                }
            });
        }
        if (view_photo1Delete!= null) {
            view_photo1Delete.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubDeliveryMissingActivity_.this.deletePhoto1();
                }
            });
        }
        if (view_photo2!= null) {
            view_photo2.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubDeliveryMissingActivity_.this.setPhoto2();
                }
            });
        }
        if (view_photo2Delete!= null) {
            view_photo2Delete.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubDeliveryMissingActivity_.this.deletePhoto2();
                }
            });
        }
        // Called last so the parent's init() sees every bound field and handler.
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Posting with a zero delay lets background work call this; the parent method then runs on
        // the UI thread, possibly after this call has already returned.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubDeliveryMissingActivity_.super.showProgressDialog(show);
            }
        }, 0L);
    }

    @Override
    protected void showDialogResponse(final String response) {
        // Same posting rule, so a server response can be shown from inside the background tasks
        // below.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubDeliveryMissingActivity_.super.showDialogResponse(response);
            }
        }, 0L);
    }

    @Override
    protected void showToastMesagge(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubDeliveryMissingActivity_.super.showToastMesagge(response);
            }
        }, 0L);
    }

    @Override
    public void showIntentListMember() {
        // Posted to the UI thread like the dialog methods, so the parent method runs there no
        // matter which thread asked.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubDeliveryMissingActivity_.super.showIntentListMember();
            }
        }, 0L);
    }

    @Override
    public void showDocumentTypes() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubDeliveryMissingActivity_.super.showDocumentTypes();
            }
        }, 0L);
    }

    @Override
    public void getConfig() {
        // The parent's getConfig runs on the background executor under the task id "getConfig";
        // any Throwable is handed to the default uncaught exception handler instead of being lost
        // on the worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getConfig", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubDeliveryMissingActivity_.super.getConfig();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getMembers(final String filter) {
        // filter is final so the task can capture it; the parent runs off the UI thread under id
        // "getMembers".
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getMembers", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubDeliveryMissingActivity_.super.getMembers(filter);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void setMissingObj() {
        // The submission goes off the UI thread under id "setMissingObj", with the same error
        // forwarding as getConfig.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setMissingObj", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubDeliveryMissingActivity_.super.setMissingObj();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds the intent for this activity; the fragment constructors use the fragment's host
     * activity as the context.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClubDeliveryMissingActivity_.IntentBuilder_>
    {

        /**
         * At most one of the two fragment fields is set, by whichever constructor was used, and
         * startForResult checks them in order.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubDeliveryMissingActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ClubDeliveryMissingActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubDeliveryMissingActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order: support fragment first (without lastOptions), then a platform
            // fragment, then an Activity context through ActivityCompat; a plain context cannot
            // receive a result, so it falls back to startActivity and the request code is dropped.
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
            // Returned so callers can chain post-launch steps on the same context.
            return new PostActivityStarter(context);
        }

    }

}
