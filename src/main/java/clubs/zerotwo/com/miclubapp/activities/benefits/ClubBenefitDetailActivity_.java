/*
 * Wires the detail screen at runtime. It binds each view field by id, attaches the three click
 * handlers, calls init once binding is done, and posts dialog and toast calls to the UI thread.
 * onCreate makes its own notifier current while the base onCreate runs, puts the earlier one back,
 * and then sets the layout. That layout change notifies onViewChanged, which binds the views and
 * runs init. IntentBuilder_ starts this screen from a Context or from either kind of fragment.
 */
package clubs.zerotwo.com.miclubapp.activities.benefits;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import clubs.zerotwo.com.miclubapp.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubBenefitDetailActivity_
    extends ClubBenefitDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listener registered in init_. Each setContentView overload notifies it after
     * the content changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ runs while this notifier is current, so the registration lands on it. The layout
        // is set only after the earlier notifier is restored, so view binding and init happen
        // after the base onCreate has finished.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_club_detail_benefit);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null for an id that is not in the current layout. onViewChanged checks the three
        // click targets for that case.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Every content change rebinds all fields and calls init again, because onViewChanged ends
     * with init.
     */
    @Override
    public void setContentView(int layoutResID) {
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
     * Each overload returns a builder whose Intent targets this class, so it gets the binding and
     * click wiring above.
     */
    public static ClubBenefitDetailActivity_.IntentBuilder_ intent(Context context) {
        return new ClubBenefitDetailActivity_.IntentBuilder_(context);
    }

    public static ClubBenefitDetailActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ClubBenefitDetailActivity_.IntentBuilder_(fragment);
    }

    public static ClubBenefitDetailActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new ClubBenefitDetailActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view id that is missing from the layout leaves its field null.
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        image = hasViews.internalFindViewById(R.id.image);
        progressImage = hasViews.internalFindViewById(R.id.progressImage);
        title1 = hasViews.internalFindViewById(R.id.title1);
        title2 = hasViews.internalFindViewById(R.id.title2);
        title3 = hasViews.internalFindViewById(R.id.title3);
        phone = hasViews.internalFindViewById(R.id.phone);
        webpage = hasViews.internalFindViewById(R.id.webpage);
        tag = hasViews.internalFindViewById(R.id.tag);
        View view_showPhotos = hasViews.internalFindViewById(R.id.showPhotos);
        View view_button1 = hasViews.internalFindViewById(R.id.button1);
        View view_button2 = hasViews.internalFindViewById(R.id.button2);
        // A layout without one of these click ids simply gets no handler for it.
        if (view_showPhotos != null) {
            view_showPhotos.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubBenefitDetailActivity_.this.showPhotos();
                }

            });
        }
        if (view_button1 != null) {
            view_button1.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubBenefitDetailActivity_.this.button1();
                }

            });
        }
        if (view_button2 != null) {
            view_button2.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubBenefitDetailActivity_.this.button2();
                }

            });
        }
        // Called last, so init sees every bound view and every click handler.
        init();
    }

    /**
     * Posts the base call to the UI thread with no delay, so callers on any thread can use it. The
     * dialog may change after this method returns.
     */
    @Override
    public void showProgressDialog(final boolean show) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubBenefitDetailActivity_.super.showProgressDialog(show);
            }

        }
, 0);
    }

    /**
     * Same UI-thread posting as showProgressDialog, here for the response dialog.
     */
    @Override
    protected void showDialogResponse(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubBenefitDetailActivity_.super.showDialogResponse(message);
            }

        }
, 0);
    }

    /**
     * Same UI-thread posting, here for the toast.
     */
    @Override
    protected void showToastMesagge(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubBenefitDetailActivity_.super.showToastMesagge(message);
            }

        }
, 0);
    }

    /**
     * Holds at most one fragment. startForResult prefers the androidx fragment, then the framework
     * fragment, then an Activity context, and otherwise starts the screen with no result.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClubBenefitDetailActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubBenefitDetailActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's activity serves as the context, and a detached fragment returns null
            // here.
            super(fragment.getActivity(), ClubBenefitDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubBenefitDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                // This path passes no launch options, so lastOptions is not used for androidx
                // fragments.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A Context that is not an Activity cannot receive a result, so
                        // requestCode is dropped here.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
