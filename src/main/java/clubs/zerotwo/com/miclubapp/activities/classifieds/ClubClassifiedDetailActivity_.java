/*
 * Subclass of ClubClassifiedDetailActivity that wires it into the AndroidAnnotations runtime.
 * onCreate injects the question action string and the service client, then sets the layout, which
 * fires onViewChanged to look up the views, hook the send button and call the base init(). The
 * display methods are reposted onto the UI thread through UiThreadExecutor, and the two network
 * calls, getClassified and setQuestion, go through BackgroundExecutor, so the base class can call
 * either kind from any thread. The nested IntentBuilder_ starts this screen from a Context or from
 * either kind of Fragment.
 */
package clubs.zerotwo.com.miclubapp.activities.classifieds;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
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

public final class ClubClassifiedDetailActivity_
    extends ClubClassifiedDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Views are bound when the content view is set; the send button asks the question.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in around init_ and the base onCreate so that the registration
        // in init_ lands on this activity's own notifier; the displaced one is put back right
        // after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, so view lookup, the click listener and init() all run only after
        // the base onCreate has finished.
        setContentView(R.layout.activity_club_classified_detail);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked and T is inferred from the field being assigned, so a wrong view
        // type fails with a ClassCastException at that assignment, not here.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Resolved from resources before the base onCreate, so the base class already finds it
        // set.
        serverActionSetQuestion = resources_.getString(R.string.action_set_classified_question);
        // The service bean is set before the base onCreate, so it is already available when init()
        // runs.
        service = ClubServiceClient_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies after the base call, so replacing the content
        // binds the views again and runs init() once more.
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
     * The Fragment overloads keep the fragment, so a result started with startForResult goes back
     * to that fragment rather than to its activity.
     */
    public static ClubClassifiedDetailActivity_.IntentBuilder_ intent(Context context) {
        return new ClubClassifiedDetailActivity_.IntentBuilder_(context);
    }

    public static ClubClassifiedDetailActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ClubClassifiedDetailActivity_.IntentBuilder_(fragment);
    }

    public static ClubClassifiedDetailActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new ClubClassifiedDetailActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        title1 = hasViews.internalFindViewById(R.id.title1);
        title2 = hasViews.internalFindViewById(R.id.title2);
        title3 = hasViews.internalFindViewById(R.id.title3);
        phone = hasViews.internalFindViewById(R.id.phone);
        email = hasViews.internalFindViewById(R.id.email);
        eQuestion = hasViews.internalFindViewById(R.id.eQuestion);
        // The send button is only needed for its listener; if the layout has no such id, no
        // listener is set and no error is raised.
        View view_sendQuestion = hasViews.internalFindViewById(R.id.sendQuestion);
        if (view_sendQuestion != null) {
            view_sendQuestion.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubClassifiedDetailActivity_.this.sendQuestion();
                }

            });
        }
        // init() runs after every field above is assigned; any field whose id is missing from the
        // layout is null at that point.
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // The empty id and zero delay make runTask post the base method to the main thread, so it
        // may be called from a background task and still touch views.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubClassifiedDetailActivity_.super.showProgressDialog(show);
            }

        }
, 0);
    }

    @Override
    protected void showDialogResponse(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubClassifiedDetailActivity_.super.showDialogResponse(message);
            }

        }
, 0);
    }

    @Override
    protected void showToastMesagge(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubClassifiedDetailActivity_.super.showToastMesagge(message);
            }

        }
, 0);
    }

    @Override
    public void setClassifiedData() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // Posted like the dialogs, so the base method fills the views on the main thread
                // even when it is called from a worker.
                ClubClassifiedDetailActivity_.super.setClassifiedData();
            }

        }
, 0);
    }

    @Override
    public void questionSent(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubClassifiedDetailActivity_.super.questionSent(message);
            }

        }
, 0);
    }

    @Override
    public void getClassified() {
        // Returns at once; the base getClassified runs on a BackgroundExecutor thread under the id
        // "getClassified", which the executor can use to cancel it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getClassified", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubClassifiedDetailActivity_.super.getClassified();
                } catch (Throwable e) {
                    // Throwables are not swallowed on the worker: they go to the process's default
                    // handler, as an uncaught exception would.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
);
    }

    @Override
    public void setQuestion(final String question) {
        // The question is captured from the final parameter and sent from a worker, so this call
        // returns before the server answers; results can only reach the screen through the
        // UI-posted methods.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setQuestion", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubClassifiedDetailActivity_.super.setQuestion(question);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
);
    }

    /**
     * Builds the Intent for this activity class; which of the fragment fields is set decides who
     * starts it in startForResult.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClubClassifiedDetailActivity_.IntentBuilder_>
    {

        /**
         * At most one of the two fragment fields is set, by the constructor used; when both are
         * null, the context starts the screen.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubClassifiedDetailActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's activity becomes the context, so the fragment must be attached when
            // the builder is made.
            super(fragment.getActivity(), ClubClassifiedDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubClassifiedDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A plain Context loses the request code.
            if (fragmentSupport_!= null) {
                // The support fragment is tried first; its startActivityForResult takes no
                // options, so lastOptions is not passed on this path.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        // An Activity context gets the result back in its onActivityResult, with
                        // the request code and options.
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The starter wraps the context so the caller can chain a transition such as
            // withAnimation.
            return new PostActivityStarter(context);
        }

    }

}
