/*
 * Binds ClubHistoryGuestActivity to its layout and sends its UI calls to the main thread. onCreate
 * registers this activity with a view-change notifier. setContentView then fires onViewChanged,
 * which looks up the views by id and only after that calls init, so init runs with the fields
 * already assigned. The nested IntentBuilder_ starts the screen from a Context or from either
 * Fragment type. The overridden dialog, toast and list methods run the parent's body through
 * UiThreadExecutor.
 */
package clubs.zerotwo.com.miclubapp.activities.guests;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import clubs.zerotwo.com.miclubapp.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubHistoryGuestActivity_
    extends ClubHistoryGuestActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's own notifier so the registration in init_ lands on it. The
        // previous notifier is put back right after super.onCreate, so this activity's listener
        // stays out of the notifier that was active before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Content is set after the notifier is restored. The setContentView override still
        // notifies through the onViewChangedNotifier_ field, which holds this activity's listener,
        // so view binding and init happen here, after super.onCreate.
        setContentView(R.layout.activity_club_history_guests);
   }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the content is set. Any later setContentView call therefore
        // rebinds the views and runs init again.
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

    public static ClubHistoryGuestActivity_.IntentBuilder_ intent(Context context) {
        return new ClubHistoryGuestActivity_.IntentBuilder_(context);
    }

    public static ClubHistoryGuestActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ClubHistoryGuestActivity_.IntentBuilder_(fragment);
    }

    public static ClubHistoryGuestActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragmentSupport) {
        return new ClubHistoryGuestActivity_.IntentBuilder_(fragmentSupport);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is filled from the view with the matching id in the current content view.
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        listView = hasViews.internalFindViewById(R.id.listView);
        textNoData = hasViews.internalFindViewById(R.id.textNoData);
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClubHistoryGuestActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubHistoryGuestActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), ClubHistoryGuestActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubHistoryGuestActivity_.class);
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
                        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

    @Override
    public void showProgressDialog(final boolean val) {
        // Hands the parent's body to UiThreadExecutor with zero delay so it runs on the main
        // thread, whichever thread calls it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubHistoryGuestActivity_.super.showProgressDialog(val);
            }
        }, 0L);
    }

    @Override
    protected void showDialogResponse(final String clickEditText) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubHistoryGuestActivity_.super.showDialogResponse(clickEditText);
            }
        }, 0L);
    }

    @Override
    protected void showToastMesagge(final String Message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubHistoryGuestActivity_.super.showToastMesagge(Message);
            }
        }, 0L);
    }

    @Override
    public void setListAdapter() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubHistoryGuestActivity_.super.setListAdapter();
            }
        }, 0L);
    }

}
