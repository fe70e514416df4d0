/*
 * Subclass of ClubFedegolfListHandicapActivity that injects the service, binds the three annotated
 * views and moves the annotated methods onto their threads. During onCreate this instance's
 * notifier collects the view-change listener, and the final setContentView fires onViewChanged,
 * which binds the views and then calls init. getHandicapGames runs as a background task tagged
 * "getHandicapGames", the tag the parent cancels by in onStop and onDestroy. setListAdapter and
 * the dialog and progress helpers are posted to the main thread. IntentBuilder_ creates launch
 * intents from a Context or from a fragment.
 */
package clubs.zerotwo.com.miclubapp.activities.fedegolf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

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

public final class ClubFedegolfListHandicapActivity_
    extends ClubFedegolfListHandicapActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap limits listener registration to this instance: init_ registers while
        // this notifier is current, and the earlier one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Comes after super.onCreate so the base class is set up before onViewChanged runs init.
        setContentView(R.layout.activity_club_fedegolf_handicap_list);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The service is set before the layout is inflated, because init may start
        // getHandicapGames at once.
        service = ClubServiceClient_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every overload notifies again, so a later layout change rebinds the views and runs init
        // again.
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

    public static ClubFedegolfListHandicapActivity_.IntentBuilder_ intent(Context context) {
        return new ClubFedegolfListHandicapActivity_.IntentBuilder_(context);
    }

    public static ClubFedegolfListHandicapActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ClubFedegolfListHandicapActivity_.IntentBuilder_(fragment);
    }

    public static ClubFedegolfListHandicapActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ClubFedegolfListHandicapActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        parentLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.parentLayout);
        // No cast is needed here because the field is a plain View; the other two casts require
        // the layout ids to have those types.
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        listView = (ListView) hasViews.internalFindViewById(R.id.listView);
        init();
    }

    @Override
    public void showProgressDialog(final boolean isActive) {
        // Posted with no id and no delay, so the worker thread may call these helpers.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClubFedegolfListHandicapActivity_.super.showProgressDialog(isActive);
            }

        }, 0L);
    }

    @Override
    protected void showDialogResponse(final String text) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClubFedegolfListHandicapActivity_.super.showDialogResponse(text);
            }

        }, 0L);
    }

    @Override
    protected void showToastMesagge(final String text) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClubFedegolfListHandicapActivity_.super.showToastMesagge(text);
            }

        }, 0L);
    }

    /**
     * Posting lets getHandicapGames call this from its worker thread. mLoading is cleared only
     * when the posted task actually runs.
     */
    @Override
    public void setListAdapter() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClubFedegolfListHandicapActivity_.super.setListAdapter();
            }

        }, 0L);
    }

    @Override
    public void getHandicapGames(final String idMember, final String code) {
        // Tagged with the id the parent passes to cancelAll in onStop and onDestroy; the final
        // arguments are captured by the task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getHandicapGames", 0L, "") {

            @Override
            public void execute() {
                try {
                    ClubFedegolfListHandicapActivity_.super.getHandicapGames(idMember, code);
                } catch (Throwable e) {
                    // Throwables the parent method does not catch go to the default uncaught
                    // exception handler instead of staying inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Builder behind the static intent methods. The fragment constructors take their Context from
     * fragment.getActivity().
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClubFedegolfListHandicapActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubFedegolfListHandicapActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), ClubFedegolfListHandicapActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubFedegolfListHandicapActivity_.class);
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
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
