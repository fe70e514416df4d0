/*
 * Adds view binding, resource and service injection, click wiring and thread dispatch on top of
 * ClubFavoriteMemberFilterActivity, using the AndroidAnnotations runtime. In onCreate, init_ runs
 * before the parent's onCreate: it registers this activity with its notifier and loads the
 * favorite action string and the service client. The later setContentView fires the notifier, and
 * onViewChanged then binds the fields, attaches the two button handlers and calls init(). The
 * dialog, progress and list methods are sent to the main thread, while getMembers and
 * addMemberFavorite run on BackgroundExecutor under the ids the parent cancels in onStop and
 * onDestroy. IntentBuilder_ starts the screen from a Context or either kind of Fragment.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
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
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubFavoriteMemberFilterActivity_
    extends ClubFavoriteMemberFilterActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listener registered in init_; it is fired by every setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier current so init_ registers on it; the earlier notifier is restored
        // once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate is what runs onViewChanged and, from it, init().
        setContentView(R.layout.activity_favorite_general_member_filter);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Id lookup used by onViewChanged through HasViews.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The string is read before any view exists, so it is ready by the time addMemberFavorite
        // builds its form.
        serverAddFavorite = resources_.getString(R.string.server_add_member_favorite);
        // The service client is obtained with this activity as its context.
        service = ClubServiceClient_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires after the parent attaches the layout, so the lookups in onViewChanged can succeed.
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

    public static ClubFavoriteMemberFilterActivity_.IntentBuilder_ intent(Context context) {
        return new ClubFavoriteMemberFilterActivity_.IntentBuilder_(context);
    }

    public static ClubFavoriteMemberFilterActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ClubFavoriteMemberFilterActivity_.IntentBuilder_(fragment);
    }

    public static ClubFavoriteMemberFilterActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ClubFavoriteMemberFilterActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields receive findViewById results; an id missing from the layout leaves its field
        // null.
        filterText = hasViews.internalFindViewById(R.id.filterText);
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        listView = hasViews.internalFindViewById(R.id.listView);
        textView = hasViews.internalFindViewById(R.id.textView);
        // The buttons are fetched as plain views and get a click handler only when present in the
        // layout.
        View view_filterButton = hasViews.internalFindViewById(R.id.filterButton);
        View view_removeFilter = hasViews.internalFindViewById(R.id.removeFilter);
        if (view_filterButton!= null) {
            view_filterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClubFavoriteMemberFilterActivity_.this.filterButton();
                }
            });
        }
        if (view_removeFilter!= null) {
            view_removeFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClubFavoriteMemberFilterActivity_.this.removeFilter();
                }
            });
        }
        // init() comes after every field and handler is set, so it can use them and may start the
        // first fetch.
        init();
    }

    @Override
    public void showProgressDialog(final boolean showProgress) {
        // The parent call is handed to UiThreadExecutor with no delay, letting background code
        // such as getMembers show or hide progress.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubFavoriteMemberFilterActivity_.super.showProgressDialog(showProgress);
            }
        }, 0L);
    }

    @Override
    protected void showDialogResponse(final String serverResponse) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubFavoriteMemberFilterActivity_.super.showDialogResponse(serverResponse);
            }
        }, 0L);
    }

    @Override
    protected void showToastMesagge(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubFavoriteMemberFilterActivity_.super.showToastMesagge(message);
            }
        }, 0L);
    }

    /**
     * The adapter callback's selection update is applied on the main thread, where it redraws the
     * list.
     */
    @Override
    public void setUser(final ClubMember memberObj) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubFavoriteMemberFilterActivity_.super.setUser(memberObj);
            }
        }, 0L);
    }

    @Override
    public void setListAdapter() {
        // getMembers calls this from its worker thread; the list is rebuilt on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubFavoriteMemberFilterActivity_.super.setListAdapter();
            }
        }, 0L);
    }

    @Override
    public void getMembers(final String filter) {
        // The task id "getMembers" is the key BackgroundExecutor.cancelAll uses in onStop and
        // onDestroy; it has no delay and an empty serial.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getMembers", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubFavoriteMemberFilterActivity_.super.getMembers(filter);
                } catch (Throwable e) {
                    // Any Throwable is passed to the thread's default uncaught exception handler
                    // instead of being dropped inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void addMemberFavorite() {
        // Runs the favorite request under the id "addMemberFavorite", which the parent's cancelAll
        // calls match.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("addMemberFavorite", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubFavoriteMemberFilterActivity_.super.addMemberFavorite();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Starts this screen and records whether a platform or support fragment launched it, so the
     * result goes back to that caller.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubFavoriteMemberFilterActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // Uses the fragment's host activity as context, so the fragment must be attached when
            // the builder is created.
            super(fragment.getActivity(), ClubFavoriteMemberFilterActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubFavoriteMemberFilterActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment is tried first, then the platform fragment, then the plain
            // context; the support path passes only the request code.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ == null) {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot get a result back, so this
                        // starts normally and the request code is not used.
                        context.startActivity(intent, lastOptions);
                    }
                } else {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
