/*
 * Subclass of ClubMovilityFragment that supplies view lookup, lifecycle wiring and thread
 * switching for it. During onCreate it installs its own view-change notifier, so that init_
 * registers this instance with it, reads the action_set_movility string into
 * serverActionSetDiagnosic and obtains the service client. After onViewCreated the notifier calls
 * onViewChanged, which binds the view fields, attaches the send button listener and then calls
 * init. The UI-updating overrides post the parent method to the main thread. getMovilityField and
 * setAnswerMovility run the parent method on BackgroundExecutor and pass any thrown error to the
 * default uncaught-exception handler.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubMovilityFragment_
  extends ClubMovilityFragment
  implements HasViews, OnViewChangedListener
{

    /**
     * Root view kept from onCreateView; internalFindViewById searches only inside it, so lookups
     * return null before the view exists and after onDestroyView.
     */
    private View contentView_;


    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, so the registration in init_
        // lands on onViewChangedNotifier_; restoring the saved notifier afterwards leaves the
        // previously installed one in place for other code.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the service client and the action string are already set
        // when the parent's onCreate body runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View>
    T internalFindViewById(int id) {
        View view = contentView_;
        if (view == null) {
            return null;
        }
        // Unchecked cast: the type T is chosen by the assignment target, so a view of another
        // class fails with ClassCastException where the result is stored.
        return ((T) view.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is preferred; only when it returns null is fragment_club_movility
        // inflated, with attachToRoot false because the fragment framework attaches the returned
        // view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_club_movility, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the references lets the destroyed view hierarchy be collected and makes
        // internalFindViewById return null until a new view is created.
        contentView_ = null;
        parentFieldsLayout = null;
        sendButton = null;
        title = null;
        parentLayout = null;
        mServiceProgressView = null;
    }

    private void init_(Bundle savedInstanceState) {
        // getActivity() is expected to be non-null here, because onCreate runs after the fragment
        // is attached.
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        serverActionSetDiagnosic = resources_.getString(R.string.action_set_movility);
        service = ClubServiceClient_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens only after the parent's onViewCreated has finished, through the notifier
        // that this instance registered in init_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null when the layout has no such id; of these fields, only sendButton
        // is checked for null below.
        parentFieldsLayout = hasViews.internalFindViewById(R.id.parentFieldsLayout);
        sendButton = hasViews.internalFindViewById(R.id.sendButton);
        title = hasViews.internalFindViewById(R.id.title);
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        {
            View view = sendButton;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The click is forwarded to the parent's sendButton() method, which has
                        // the same name as the view field.
                        ClubMovilityFragment_.this.sendButton();
                    }
                });
            }
        }
        // init is called last, so it sees every bound field and the listener that is already
        // attached.
        init();
    }

    public static class FragmentBuilder_
      extends FragmentBuilder<ClubMovilityFragment_.FragmentBuilder_,ClubMovilityFragment>
    {


        @Override
        public ClubMovilityFragment build() {
            // The builder's collected arguments are attached before the fragment is returned;
            // build returns the subclass, so all of the wiring above applies.
            ClubMovilityFragment_ fragment_ = new ClubMovilityFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

    @Override
    public void showProgressDialog(final boolean show) {
        // With an empty id and zero delay, the call is posted to the main-thread handler, so this
        // method can be called from a background task; the parent method runs later, not inline.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubMovilityFragment_.super.showProgressDialog(show);
            }
        }
        , 0);
    }

    @Override
    protected void showDialogResponse(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubMovilityFragment_.super.showDialogResponse(message);
            }
        }
        , 0);
    }

    @Override
    protected void showToastMesagge(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubMovilityFragment_.super.showToastMesagge(message);
            }
        }
        , 0);
    }

    @Override
    public void getUIMovilityField() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubMovilityFragment_.super.getUIMovilityField();
            }
        }
        , 0);
    }

    @Override
    public void repaintFields() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubMovilityFragment_.super.repaintFields();
            }
        }
        , 0);
    }

    @Override
    public void paintFields() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubMovilityFragment_.super.paintFields();
            }
        }
        , 0);
    }

    @Override
    public void getMovilityField() {
        // Task id "getMovilityField" with no delay and an empty serial, so this task is not queued
        // behind other serial tasks.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getMovilityField", 0, "") {
            @Override
            public void execute() {
                try {
                    ClubMovilityFragment_.super.getMovilityField();
                } catch (final Throwable e) {
                    {
                        // Errors are not swallowed on the worker thread; they go to the same
                        // handler an uncaught exception would reach.
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }
            }
        });
    }

    @Override
    public void setAnswerMovility() {
        // Same dispatch as getMovilityField: the parent method runs off the main thread and posts
        // any UI work back through the overrides above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setAnswerMovility", 0, "") {
            @Override
            public void execute() {
                try {
                    ClubMovilityFragment_.super.setAnswerMovility();
                } catch (final Throwable e) {
                    {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }
            }
        });
    }

}
