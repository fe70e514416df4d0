/*
 * Adds view binding, service injection and main-thread dispatch on top of
 * ClubDocumentDetailActivity, using the AndroidAnnotations runtime. In onCreate, init_ registers
 * this activity with its own notifier and sets the service before the parent's onCreate runs.
 * After that, the layout is set, and each setContentView overload fires the notifier. The notifier
 * calls onViewChanged, which fills the view fields and only then calls init(). The nested
 * IntentBuilder_ starts the activity from a Context, a platform Fragment or a support Fragment.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubDocumentDetailActivity_
    extends ClubDocumentDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listener registered in init_; each setContentView overload fires it once the new
     * content is attached.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current, so the register call in init_ attaches to it;
        // the previous notifier is put back right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the service field is already set while the parent's
        // onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here is what triggers onViewChanged and, through it, init(); init()
        // therefore never runs before this line.
        setContentView(R.layout.activity_club_document_detail);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The lookup that onViewChanged uses through the HasViews interface.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The client comes from ClubServiceClient_.getInstance_ with this activity as its context.
        service = ClubServiceClient_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after the parent has attached the layout, so the id lookups in onViewChanged
        // can find the views.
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

    public static ClubDocumentDetailActivity_.IntentBuilder_ intent(Context context) {
        return new ClubDocumentDetailActivity_.IntentBuilder_(context);
    }

    public static ClubDocumentDetailActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ClubDocumentDetailActivity_.IntentBuilder_(fragment);
    }

    public static ClubDocumentDetailActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ClubDocumentDetailActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field gets whatever findViewById returns for its id, null when the layout lacks
        // that id; init() is called last so it sees the bound fields.
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        textView = hasViews.internalFindViewById(R.id.textView);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        logoClub = hasViews.internalFindViewById(R.id.logoClub);
        listView = hasViews.internalFindViewById(R.id.listView);
        gridView = hasViews.internalFindViewById(R.id.gridView);
        init();
    }

    @Override
    public void showProgressDialog(final boolean showProgress) {
        // Wraps the parent call in a Runnable handed to UiThreadExecutor with no delay, so callers
        // on a background thread can use it to update views.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubDocumentDetailActivity_.super.showProgressDialog(showProgress);
            }
        }, 0L);
    }

    @Override
    protected void showDialogResponse(final String serverResponse) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubDocumentDetailActivity_.super.showDialogResponse(serverResponse);
            }
        }, 0L);
    }

    @Override
    protected void showToastMesagge(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubDocumentDetailActivity_.super.showToastMesagge(message);
            }
        }, 0L);
    }

    @Override
    public void setAdapter() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // The adapter is set through the main thread for the same reason as the dialog
                // helpers above.
                ClubDocumentDetailActivity_.super.setAdapter();
            }
        }, 0L);
    }

    /**
     * Builds the launch intent and remembers which kind of caller started it, so the result goes
     * back to that caller.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClubDocumentDetailActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubDocumentDetailActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's host activity is the intent context, so the fragment must be attached
            // when the builder is made.
            super(fragment.getActivity(), ClubDocumentDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubDocumentDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Checked in order: support fragment, then platform fragment, then the plain context.
            // The support fragment path passes only the request code.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ == null) {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so it does a
                        // plain start and the request code is not used.
                        context.startActivity(intent, lastOptions);
                    }
                } else {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                }
            }
            // Returned so the caller can chain follow-up calls on the same context.
            return new PostActivityStarter(context);
        }

    }

}
