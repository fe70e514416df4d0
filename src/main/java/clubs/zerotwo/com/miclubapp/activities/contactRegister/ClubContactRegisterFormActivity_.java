/*
 * Hooks ClubContactRegisterFormActivity into AndroidAnnotations at run time: it inflates the
 * layout, binds the annotated views and the send button's click handler, and then calls init, all
 * within onCreate. onCreate registers this activity with its own OnViewChangedNotifier, and each
 * setContentView overload fires that notifier, which calls onViewChanged. Four display methods are
 * re-dispatched through UiThreadExecutor, so the base versions run on the main thread. The static
 * intent factories and IntentBuilder_ start this concrete class from a Context or from either kind
 * of Fragment.
 */
package clubs.zerotwo.com.miclubapp.activities.contactRegister;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;

import clubs.zerotwo.com.miclubapp.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubContactRegisterFormActivity_
    extends ClubContactRegisterFormActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this activity; only listeners registered while it is the current static
     * notifier receive its view-changed events.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current so that init_ registers against it, then puts the
        // previous notifier back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating after super.onCreate triggers onViewChanged, so the views are bound and init
        // runs before onCreate returns.
        setContentView(R.layout.activity_contact_register_form);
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
        // Every setContentView overload notifies, so replacing the layout rebinds the views and
        // runs init again.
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

    public static ClubContactRegisterFormActivity_.IntentBuilder_ intent(Context context) {
        return new ClubContactRegisterFormActivity_.IntentBuilder_(context);
    }

    public static ClubContactRegisterFormActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ClubContactRegisterFormActivity_.IntentBuilder_(fragment);
    }

    public static ClubContactRegisterFormActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new ClubContactRegisterFormActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for ids absent from the inflated layout, so any of these
        // fields can end up null.
        externUser = hasViews.internalFindViewById(R.id.externUser);
        parentFieldsLayout = hasViews.internalFindViewById(R.id.parentFieldsLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        View view_sendButton = hasViews.internalFindViewById(R.id.sendButton);
        // When the layout has no send button, no listener is set and sendButton cannot be reached
        // by a click.
        if (view_sendButton!= null) {
            view_sendButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    sendButton();
                }

            }
            );
        }
        // init runs last, so every view field above is already assigned when it reads them.
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Queues the base method on the main thread with no delay and returns without waiting for
        // it to run.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClubContactRegisterFormActivity_.super.showProgressDialog(show);
            }

        }
        , 0);
    }

    @Override
    protected void showDialogResponse(final String message) {
        // Same dispatch as above, so a message can be requested from any thread and is shown on
        // the main thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClubContactRegisterFormActivity_.super.showDialogResponse(message);
            }

        }
        , 0);
    }

    @Override
    protected void showToastMesagge(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClubContactRegisterFormActivity_.super.showToastMesagge(message);
            }

        }
        , 0);
    }

    @Override
    public void repaintFields() {
        // repaintFields is queued the same way, so the drawing requested from init happens only
        // after init has returned.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClubContactRegisterFormActivity_.super.repaintFields();
            }

        }
        , 0);
    }

    /**
     * Builds the launch intent for this concrete class. At most one of the two fragment fields is
     * set, depending on which constructor was used.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClubContactRegisterFormActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubContactRegisterFormActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the builder's context, while the fragment itself is
            // kept for startForResult.
            super(fragment.getActivity(), ClubContactRegisterFormActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubContactRegisterFormActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            androidx.fragment.app.Fragment fragmentSupport_ = this.fragmentSupport_;
            if (fragmentSupport_!= null) {
                // No options are passed on this path, so any lastOptions set on the builder are
                // not used here.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                Fragment fragment_ = this.fragment_;
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context has no result callback, so the request code is
                        // dropped on this path.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned starter wraps the same context, so the caller can chain further calls
            // after the launch.
            return new PostActivityStarter(context);
        }

    }

}
