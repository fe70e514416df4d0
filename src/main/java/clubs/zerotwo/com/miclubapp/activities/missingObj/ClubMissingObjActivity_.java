/*
 * Wraps the missing-object list screen with view binding, service setup and thread routing.
 * onCreate makes this instance's notifier current while init_ registers the activity and gets the
 * service client, restores the old notifier, and then sets the layout. Setting the layout fires
 * onViewChanged, which binds the list, filter field and buttons, attaches the filter and publish
 * clicks, and calls init(). getMissinObjs runs the parent's fetch on the background executor under
 * the id the parent cancels in onStop and onDestroy, while the progress, dialog, toast and
 * setListAdapter calls the fetch makes are posted back to the UI thread.
 */
package clubs.zerotwo.com.miclubapp.activities.missingObj;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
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

public final class ClubMissingObjActivity_
    extends ClubMissingObjActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered during onCreate; each setContentView overload fires it so
     * views are rebound.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes into this instance's notifier only while it is current, so
        // the swap must come before init_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the restore, so onViewChanged and the parent's init() run only after
        // super.onCreate has completed.
        setContentView(R.layout.activity_club_missing_obj);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Used by onViewChanged for every lookup; ids missing from the layout give null.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Set before super.onCreate, so the service is ready when init() starts the first fetch.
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

    public static ClubMissingObjActivity_.IntentBuilder_ intent(Context context) {
        return new ClubMissingObjActivity_.IntentBuilder_(context);
    }

    public static ClubMissingObjActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ClubMissingObjActivity_.IntentBuilder_(fragment);
    }

    public static ClubMissingObjActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ClubMissingObjActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are bound by layout id; the list itself gets its item-click handler later, in the
        // parent's init().
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        listView = hasViews.internalFindViewById(R.id.listView);
        publish = hasViews.internalFindViewById(R.id.publish);
        filterText = hasViews.internalFindViewById(R.id.filterText);
        // The filter button is needed only to attach its click, so it stays a local.
        View view_filterButton = hasViews.internalFindViewById(R.id.filterButton);
        // Click handlers are attached only to views that exist in the layout.
        if (view_filterButton!= null) {
            view_filterButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubMissingObjActivity_.this.filterButton();
                }
            });
        }
        if (publish!= null) {
            publish.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubMissingObjActivity_.this.publish();
                }
            });
        }
        // Called last so init() can use listView and publish, which it dereferences.
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Posted with zero delay so the background fetch can show or hide progress; the parent
        // method runs later on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubMissingObjActivity_.super.showProgressDialog(show);
            }
        }, 0L);
    }

    @Override
    protected void showDialogResponse(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubMissingObjActivity_.super.showDialogResponse(response);
            }
        }, 0L);
    }

    @Override
    protected void showToastMesagge(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubMissingObjActivity_.super.showToastMesagge(response);
            }
        }, 0L);
    }

    @Override
    public void setListAdapter() {
        // The fetch calls setListAdapter from the worker thread, so this post is what puts the
        // adapter update on the UI thread, after earlier posts such as the not-found dialog.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubMissingObjActivity_.super.setListAdapter();
            }
        }, 0L);
    }

    @Override
    public void getMissinObjs(final String idCategory, final String filter) {
        // The task id "getMissinObjs" is what the parent's cancelAll calls match, so onStop and
        // onDestroy can interrupt this fetch.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getMissinObjs", 0L, "") {
            @Override
            public void execute() {
                try {
                    // Calls from init, onResume, the filter button and onActivityResult all come
                    // through here, so every fetch runs off the UI thread.
                    ClubMissingObjActivity_.super.getMissinObjs(idCategory, filter);
                } catch (Throwable e) {
                    // Any Throwable from the fetch goes to the default uncaught exception handler
                    // instead of dying silently on the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds the intent for the list screen; fragment constructors take the host activity as the
     * context.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClubMissingObjActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubMissingObjActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ClubMissingObjActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubMissingObjActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order: support fragment first (without lastOptions), then a platform
            // fragment, then an Activity context; a plain context cannot receive a result, so it
            // uses startActivity and drops the request code.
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
            return new PostActivityStarter(context);
        }

    }

}
