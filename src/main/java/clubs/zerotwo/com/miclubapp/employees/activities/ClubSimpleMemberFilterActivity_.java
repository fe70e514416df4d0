/*
 * Wires ClubSimpleMemberFilterActivity to its layout and threads: it binds the views and the click
 * handler, supplies the service, and sends the annotated methods to the right thread. onCreate
 * registers this activity as the view listener and sets the service, then lets the parent read its
 * extras. Finally it sets the content view, whose notification calls onViewChanged to bind the
 * views and then init(). getMembers goes to a serial background queue, while progress, dialog,
 * toast and list updates are posted to the UI thread. IntentBuilder_ launches the activity from a
 * context, a framework fragment or a support fragment.
 */
package clubs.zerotwo.com.miclubapp.employees.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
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

public final class ClubSimpleMemberFilterActivity_
    extends ClubSimpleMemberFilterActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes the private notifier current while init_ registers this activity, then restores
        // the previous one, so the registration lands only on this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // setContentView comes after super.onCreate, so titleExtra and sfilterText are already set
        // when onViewChanged calls init().
        setContentView(R.layout.activity_club_simple_member_filter);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the type the caller assigns to must match the layout's view, or a
        // ClassCastException is thrown at that assignment.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The service is set here, before any view is bound or any search can run.
        service = ClubServiceClient_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so views are rebound whichever form is used.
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

    public static ClubSimpleMemberFilterActivity_.IntentBuilder_ intent(Context context) {
        return new ClubSimpleMemberFilterActivity_.IntentBuilder_(context);
    }

    public static ClubSimpleMemberFilterActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ClubSimpleMemberFilterActivity_.IntentBuilder_(fragment);
    }

    public static ClubSimpleMemberFilterActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ClubSimpleMemberFilterActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id absent from the layout leaves its field null; only the filter button is checked
        // for null before use.
        filterText = hasViews.internalFindViewById(R.id.filterText);
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        textView = hasViews.internalFindViewById(R.id.textView);
        listView = hasViews.internalFindViewById(R.id.listView);
        View view_filterButton = hasViews.internalFindViewById(R.id.filterButton);
        if (view_filterButton!= null) {
            view_filterButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubSimpleMemberFilterActivity_.this.filterButton();
                }

            }
            );
        }
        // init() runs last so every view field is bound when it uses them.
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Posts the parent's call to the main thread, which lets the background search show or
        // hide progress.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubSimpleMemberFilterActivity_.super.showProgressDialog(show);
            }

        }, 0);
    }

    @Override
    protected void showDialogResponse(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubSimpleMemberFilterActivity_.super.showDialogResponse(message);
            }

        }, 0);
    }

    @Override
    protected void showToastMesagge(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubSimpleMemberFilterActivity_.super.showToastMesagge(message);
            }

        }, 0);
    }

    @Override
    public void setListAdapter() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubSimpleMemberFilterActivity_.super.setListAdapter();
            }

        }, 0);
    }

    @Override
    public void getMembers(final String filter) {
        // Each search is queued under the id "getMembers" with no delay and serial "getMembers", so
        // searches run one after another.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getMembers", 0L, "getMembers") {


            @Override
            public void execute() {
                try {
                    ClubSimpleMemberFilterActivity_.super.getMembers(filter);
                } catch (Throwable e) {
                    // Any Throwable from the search goes to the thread's default
                    // uncaught-exception handler instead of staying inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * At most one fragment field is set, chosen by the constructor; with both null the builder
     * launches from its context.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClubSimpleMemberFilterActivity_.IntentBuilder_>
    {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ClubSimpleMemberFilterActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ClubSimpleMemberFilterActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubSimpleMemberFilterActivity_.class);
            fragmentSupport_ = fragment;
        }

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
            return new PostActivityStarter(context);
        }

    }

}
