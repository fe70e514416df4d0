/*
 * Subclasses ClubJobDetailActivity to bind its views, attach its click handlers and move four
 * display methods onto the UI thread, and offers an intent builder for starting it. In onCreate it
 * installs its own notifier, registers itself as the listener and runs the parent's onCreate. It
 * then restores the previous notifier and sets the layout. Setting the layout fires the notifier,
 * so onViewChanged fills the parent's view fields, wires the buttons and finally calls init().
 */
package clubs.zerotwo.com.miclubapp.activities.jobs;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import clubs.zerotwo.com.miclubapp.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubJobDetailActivity_ extends ClubJobDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance; each setContentView overload fires it after the content is replaced.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one so that the registration in init_ lands
        // on it; the previous one is kept so it can be put back once the parent's onCreate
        // returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after registration, so the notify inside setContentView reaches onViewChanged and
        // the view fields are bound before anything reads them.
        setContentView(R.layout.activity_club_job_detail);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current; onCreate has just made that
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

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
     * One factory per kind of caller, so startForResult can later route the launch through the
     * fragment that asked for it.
     */
    public static ClubJobDetailActivity_ .IntentBuilder_ intent(Context context) {
        return new ClubJobDetailActivity_ .IntentBuilder_(context);
    }

    public static ClubJobDetailActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new ClubJobDetailActivity_ .IntentBuilder_(fragment);
    }

    public static ClubJobDetailActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new ClubJobDetailActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        title1 = hasViews.internalFindViewById(R.id.title1);
        text1 = hasViews.internalFindViewById(R.id.text1);
        text2 = hasViews.internalFindViewById(R.id.text2);
        text3 = hasViews.internalFindViewById(R.id.text3);
        text4 = hasViews.internalFindViewById(R.id.text4);
        status = hasViews.internalFindViewById(R.id.status);
        textJobApplicants = hasViews.internalFindViewById(R.id.textJobApplicants);
        applyForMe = hasViews.internalFindViewById(R.id.applyForMe);
        applyForOther = hasViews.internalFindViewById(R.id.applyForOther);
        edit = hasViews.internalFindViewById(R.id.edit);
        parentApplicants = hasViews.internalFindViewById(R.id.parentApplicants);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        if (applyForMe!= null) {
            applyForMe.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubJobDetailActivity_ .this.applyForMe();
                }

            }
            );
        }
        if (applyForOther!= null) {
            applyForOther.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubJobDetailActivity_ .this.applyForOther();
                }

            }
            );
        }
        if (edit!= null) {
            edit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubJobDetailActivity_ .this.edit();
                }

            }
            );
        }
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubJobDetailActivity_ .super.showProgressDialog(show);
            }
        }, 0L);
    }

    @Override
    protected void showDialogResponse(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubJobDetailActivity_ .super.showDialogResponse(response);
            }
        }, 0L);
    }

    @Override
    protected void showToastMesagge(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubJobDetailActivity_ .super.showToastMesagge(response);
            }
        }, 0L);
    }

    @Override
    public void paintApplicants() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubJobDetailActivity_ .super.paintApplicants();
            }
        }, 0L);
    }

    /**
     * Keeps the originating fragment, platform or support, so the result is delivered back to that
     * fragment rather than only to its activity.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubJobDetailActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ClubJobDetailActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubJobDetailActivity_ .class);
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
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned so the caller can chain post-start steps against the same context.
            return new PostActivityStarter(context);
        }

    }

}
