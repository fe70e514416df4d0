/*
 * Extends ClubMemberFilterActivity to set its resource strings and service client, bind its views,
 * attach the filter button and run its UI and network methods on the proper threads. onCreate
 * makes this instance's notifier current while init_ registers the screen. Inflating the layout
 * then fires onViewChanged, which binds the views, wires the click and calls init. UI methods are
 * posted to the main thread, and getMembers and addMemberFavorite run as BackgroundExecutor tasks
 * whose ids match those the base class cancels in onStop and onDestroy. IntentBuilder_ launches
 * the screen from a Context or either kind of Fragment.
 */
package clubs.zerotwo.com.miclubapp.activities.hotel;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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

public final class ClubMemberFilterActivity_
    extends ClubMemberFilterActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listener registered in init_, and is fired by every setContentView overload so
     * fields follow the current layout.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier current for the static registration in init_, then restores the
        // previous one so other screens keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // Runs after init_, so serverKey, serverAddFavorite and service are already set when the
        // base onCreate executes.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call triggers onViewChanged and therefore init; before it, every view field is
        // still null.
        setContentView(R.layout.activity_club_member_filter);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Used by onViewChanged; returns null for ids absent from the current layout.
        return findViewById(id);
    }

    /**
     * Resource strings and the service client are filled in here and not through view binding, so
     * they exist even before any layout is set.
     */
    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        serverKey = resources_.getString(R.string.server_key);
        serverAddFavorite = resources_.getString(R.string.server_add_member_favorite);
        service = ClubServiceClient_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The platform call comes first so the notifier sees the new view tree.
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

    /**
     * Launch entry points; the base class returns its pick under VALUE_MEMBER_PARAM, so callers
     * use startForResult to receive it.
     */
    public static ClubMemberFilterActivity_ .IntentBuilder_ intent(Context context) {
        return new ClubMemberFilterActivity_ .IntentBuilder_(context);
    }

    public static ClubMemberFilterActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new ClubMemberFilterActivity_ .IntentBuilder_(fragment);
    }

    public static ClubMemberFilterActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment fragmentSupport) {
        return new ClubMemberFilterActivity_ .IntentBuilder_(fragmentSupport);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds the view fields before init, which reads listView and the other views.
        filterText = hasViews.internalFindViewById(R.id.filterText);
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        listView = hasViews.internalFindViewById(R.id.listView);
        View view_filterButton = hasViews.internalFindViewById(R.id.filterButton);
        // The click is wired only if the layout contains filterButton; without it, searching is
        // unreachable and only the family list appears.
        if (view_filterButton!= null) {
            view_filterButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Calls the overridable filterButton, which in turn reaches the background
                    // getMembers override below.
                    ClubMemberFilterActivity_.this.filterButton();
                }

            });
        }
        // Runs last, after all fields and the click listener are set.
        init();
    }

    @Override
    public void showProgressDialog(final boolean progress) {
        // Re-posts the base method to the main thread; the dialog, toast and setListAdapter
        // overrides below follow the same pattern.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubMemberFilterActivity_.super.showProgressDialog(progress);
            }

        }
        , 0);
    }

    @Override
    protected void showDialogResponse(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubMemberFilterActivity_.super.showDialogResponse(message);
            }

        }
        , 0);
    }

    @Override
    protected void showToastMesagge(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubMemberFilterActivity_.super.showToastMesagge(message);
            }

        }
        , 0);
    }

    @Override
    public void setListAdapter() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubMemberFilterActivity_.super.setListAdapter();
            }

        }
        , 0);
    }

    @Override
    public void getMembers(final String filterME) {
        // Runs the base getMembers on a worker thread under task id getMembers, the same id the
        // base class cancels; a second search does not wait for the first.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getMembers", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubMemberFilterActivity_.super.getMembers(filterME);
                } catch (Throwable e) {
                    // A Throwable from the base method goes to the default uncaught-exception
                    // handler rather than vanishing on the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void addMemberFavorite() {
        // Same background wrapping under task id addMemberFavorite, which onStop and onDestroy
        // also cancel.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("addMemberFavorite", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubMemberFilterActivity_.super.addMemberFavorite();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Builds the launch intent and remembers which fragment started it, so the selected member is
     * delivered back to that fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClubMemberFilterActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubMemberFilterActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the context, and the fragment is kept for
            // startForResult.
            super(fragment.getActivity(), ClubMemberFilterActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubMemberFilterActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tried in order: AndroidX fragment, platform fragment, Activity context, then a plain
            // Context, which has no result channel and so ignores requestCode.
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
