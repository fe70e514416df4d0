/*
 * Subclass of ClubPollQuestionActivity that binds its views, wires its two buttons and routes the
 * UI helpers onto the main thread. Creation runs in a fixed order: register as a view-change
 * listener, let the parent read its intent extras, then inflate the layout, whose notification
 * fills the view fields and finally calls init(). The nested IntentBuilder_ targets this class
 * from a context or either kind of fragment and starts it for a result where the caller can
 * receive one.
 */
package clubs.zerotwo.com.miclubapp.activities.polls;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;

import clubs.zerotwo.com.miclubapp.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubPollQuestionActivity_ extends clubs.zerotwo.com.miclubapp.activities.polls.ClubPollQuestionActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped so init_ registers this activity with its own notifier,
        // then restored so other listeners stay as they were.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating after super.onCreate means pImage, typeReq and labelButton are already read
        // when onViewChanged calls init().
        setContentView(R.layout.activity_poll_splash);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets the notifier look up views through this activity for onViewChanged.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so a later call binds the fields again and runs
        // init() again.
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

    public static ClubPollQuestionActivity_.IntentBuilder_ intent(Context context) {
        return new ClubPollQuestionActivity_.IntentBuilder_(context);
    }

    public static ClubPollQuestionActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ClubPollQuestionActivity_.IntentBuilder_(fragment);
    }

    public static ClubPollQuestionActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ClubPollQuestionActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A field stays null when the layout has no matching id, and a click listener is attached
        // only to a view that was found.
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        imagePromo = hasViews.internalFindViewById(R.id.imagePromo);
        goPoll = hasViews.internalFindViewById(R.id.goPoll);
        View view_goMainMenu = hasViews.internalFindViewById(R.id.goMainMenu);
        if (goPoll != null) {
            goPoll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClubPollQuestionActivity_.this.goPoll();
                }
            });
        }
        if (view_goMainMenu != null) {
            view_goMainMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClubPollQuestionActivity_.this.goMainMenu();
                }
            });
        }
        // init() runs last, after every field has been looked up.
        init();
    }

    @Override
    public void showProgressDialog(final boolean showImage) {
        // Each wrapped call is handed to UiThreadExecutor with no delay so the parent's body runs
        // on the main thread whichever thread called it. showPromoImage's own call to
        // showProgressDialog also passes through this override and adds a second task.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubPollQuestionActivity_.super.showProgressDialog(showImage);
            }
        }, 0L);
    }

    @Override
    protected void showDialogResponse(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubPollQuestionActivity_.super.showDialogResponse(msg);
            }
        }, 0L);
    }

    @Override
    protected void showToastMesagge(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubPollQuestionActivity_.super.showToastMesagge(msg);
            }
        }, 0L);
    }

    @Override
    public void showPromoImage() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubPollQuestionActivity_.super.showPromoImage();
            }
        }, 0L);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<ClubPollQuestionActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubPollQuestionActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the context, so the fragment must be attached
            // when the builder is made.
            super(fragment.getActivity(), ClubPollQuestionActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubPollQuestionActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Support fragment first, then platform fragment, then an Activity context; any other
            // context gets a plain start, so requestCode is dropped and no result comes back.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent, lastOptions);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
