/*
 * Completes the FAQ activity at run time. Before the base onCreate it injects the two action
 * strings and the service client, and it binds views and click handlers whenever a content view is
 * set; it then calls init. Methods the base marks for the UI thread are queued on the main thread.
 * Methods marked for background work run as tasks on a shared executor, so the base's network code
 * never runs on the main thread. IntentBuilder_ starts the activity from a context or from either
 * kind of fragment.
 */
package clubs.zerotwo.com.miclubapp.activities.faqs;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubCategoryQuestionsFaqActivity_ extends ClubCategoryQuestionsFaqActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Own notifier, so onViewChanged runs only for this activity's content views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this notifier is current, the registration in init_ goes to it; the previous
        // notifier is put back afterwards so other objects are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, which binds views and calls init, so init runs
        // inside onCreate once the layout exists.
        setContentView(R.layout.activity_club_faq_category_detail);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a wrong view type fails only where the field is used, and a missing id
        // gives null.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Strings come from resources before any view exists, so they are ready when a click sends
        // a request.
        actionSetRating = resources_.getString(R.string.action_set_faq_rating);
        actionSetQuestion = resources_.getString(R.string.action_set_faq_question);
        service = ClubServiceClient_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies, so views are rebound whichever form is used.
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

    public static ClubCategoryQuestionsFaqActivity_.IntentBuilder_ intent(Context context) {
        return new ClubCategoryQuestionsFaqActivity_.IntentBuilder_(context);
    }

    public static ClubCategoryQuestionsFaqActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ClubCategoryQuestionsFaqActivity_.IntentBuilder_(fragment);
    }

    public static ClubCategoryQuestionsFaqActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ClubCategoryQuestionsFaqActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves the field null, and init or later methods would then fail when they
        // use it.
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        textViewHeader = hasViews.internalFindViewById(R.id.textViewHeader);
        logoClub = hasViews.internalFindViewById(R.id.logoClub);
        listView = hasViews.internalFindViewById(R.id.listView);
        parentSendQuestion = hasViews.internalFindViewById(R.id.parentSendQuestion);
        comment = hasViews.internalFindViewById(R.id.comment);
        email = hasViews.internalFindViewById(R.id.email);
        filterText = hasViews.internalFindViewById(R.id.filterText);
        // Click handlers are attached only when the buttons exist; they route to sendQuestion and
        // filterButton.
        View view = hasViews.internalFindViewById(R.id.sendQuestion);
        View view_ = hasViews.internalFindViewById(R.id.filterButton);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubCategoryQuestionsFaqActivity_.this.sendQuestion();
                }

            });
        }
        if (view_!= null) {
            view_.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubCategoryQuestionsFaqActivity_.this.filterButton();
                }

            });
        }
        // init runs last, after every field and listener is bound.
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Queues the call on the main thread with no delay, which lets the background methods show
        // or hide progress.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubCategoryQuestionsFaqActivity_.super.showProgressDialog(show);
            }

        }
        , 0);
    }

    @Override
    protected void showDialogResponse(final String s) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubCategoryQuestionsFaqActivity_.super.showDialogResponse(s);
            }

        }
        , 0);
    }

    @Override
    protected void showToastMesagge(final String s) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubCategoryQuestionsFaqActivity_.super.showToastMesagge(s);
            }

        }
        , 0);
    }

    /**
     * cleanFields is called from setQuestion's background task, so its view changes are moved onto
     * the main thread here.
     */
    @Override
    public void cleanFields() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubCategoryQuestionsFaqActivity_.super.cleanFields();
            }

        }
        , 0);
    }

    @Override
    public void setListAdapter() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubCategoryQuestionsFaqActivity_.super.setListAdapter();
            }

        }
        , 0);
    }

    @Override
    public void setRatingFaq(final String rating) {
        // Each call starts a new task tagged with the method name, run at once with no delay; the
        // base method does the network work off the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setRatingFaq", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubCategoryQuestionsFaqActivity_.super.setRatingFaq(rating);
                } catch (Throwable throwable) {
                    // Errors other than those the base method catches go to the thread's default
                    // uncaught-exception handler instead of being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        }
        );
    }

    @Override
    public void setQuestion() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setQuestion", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubCategoryQuestionsFaqActivity_.super.setQuestion();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        }
        );
    }

    @Override
    public void getFaqConfig(final String filter) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getFaqConfig", 0, "") {


            @Override
            public void execute() {
                try {
                    // The base method then calls getQuestions, which this class also overrides, so
                    // one load becomes two tasks run in turn.
                    ClubCategoryQuestionsFaqActivity_.super.getFaqConfig(filter);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        }
        );
    }

    @Override
    public void getQuestions(final String filter) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getQuestions", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubCategoryQuestionsFaqActivity_.super.getQuestions(filter);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClubCategoryQuestionsFaqActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubCategoryQuestionsFaqActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's activity is used as the context for building the intent.
            super(fragment.getActivity(), ClubCategoryQuestionsFaqActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubCategoryQuestionsFaqActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Start order: support fragment first (without the stored options), then platform
            // fragment, then an Activity context. Any other context starts the activity without a
            // result, so the request code is dropped.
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
            // Returned so the caller can chain further calls after the start.
            return new PostActivityStarter(context);
        }

    }

}
