/*
 * Supplies the runtime wiring for the profile-editing fragment by subclassing it. During onCreate,
 * init_ registers this object as a view-change listener on its own notifier, then loads the
 * profile action string and the service client. onCreateView keeps or inflates the content view,
 * and onViewCreated fires the notifier. That triggers onViewChanged, which looks up the view
 * fields, attaches the photo and send click handlers and finally calls init(). The display methods
 * are re-run through the UI-thread executor, getMemberInfo and setProfile run the parent logic on
 * a background executor, and onDestroyView drops every stored view reference.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubEditProfileFragment_
    extends ClubEditProfileFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The private notifier is installed before init_ so that registerOnViewChangedListener
        // inside it attaches this fragment to its own notifier; the previous notifier is put back
        // after super.onCreate so an enclosing component keeps its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView there is no content view, so every lookup
        // returns null and the fields set from it in onViewChanged become null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The layout fragment_club_edit_profile is inflated only when the parent's onCreateView
        // returns no view; attachToRoot is false because the fragment manager adds the view to the
        // container itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_club_edit_profile, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these lets the old view hierarchy be released while the fragment instance lives
        // on; they are filled again by the next onViewChanged.
        contentView_ = null;
        parentFieldsLayout = null;
        parentLayout = null;
        mServiceProgressView = null;
        imageViewPrev = null;
        progressPhoto = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Needs an attached activity: init_ is called only from onCreate, where getActivity()
        // returns the host.
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        serverActionSetProfile = resources_.getString(R.string.action_set_profile);
        service = ClubServiceClient_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only now, once contentView_ exists, so internalFindViewById can
        // resolve ids.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ClubEditProfileFragment_ .FragmentBuilder_ builder() {
        return new ClubEditProfileFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        parentFieldsLayout = hasViews.internalFindViewById(R.id.parentFieldsLayout);
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        imageViewPrev = hasViews.internalFindViewById(R.id.imageViewPrev);
        progressPhoto = hasViews.internalFindViewById(R.id.progressPhoto);
        View view_changePhoto = hasViews.internalFindViewById(R.id.changePhoto);
        View view_sendButton = hasViews.internalFindViewById(R.id.sendButton);
        // The click handlers are attached only when the layout contains the view; a missing id
        // leaves the action unbound rather than failing.
        if (view_changePhoto!= null) {
            view_changePhoto.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubEditProfileFragment_ .this.changePhoto();
                }

            }
            );
        }
        if (view_sendButton!= null) {
            view_sendButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubEditProfileFragment_ .this.sendButton();
                }

            }
            );
        }
        // init() is called last, after every view field and click handler is set, so it can use
        // them.
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Each of these display methods hands the parent call to the UI thread through the
        // executor with no delay, so it can be called from a background task.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubEditProfileFragment_ .super.showProgressDialog(show);
            }

        }, 0L);
    }

    @Override
    protected void showDialogResponse(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubEditProfileFragment_ .super.showDialogResponse(response);
            }

        }, 0L);
    }

    @Override
    protected void showToastMesagge(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubEditProfileFragment_ .super.showToastMesagge(response);
            }

        }, 0L);
    }

    @Override
    public void getUIMemberInfo() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubEditProfileFragment_ .super.getUIMemberInfo();
            }

        }, 0L);
    }

    @Override
    public void setupMemberInfo(final boolean showHome) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubEditProfileFragment_ .super.setupMemberInfo(showHome);
            }

        }, 0L);
    }

    @Override
    public void repaintFields() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubEditProfileFragment_ .super.repaintFields();
            }

        }, 0L);
    }

    @Override
    public void getMemberInfo(final boolean showHome) {
        // The parent body runs on a worker thread; any Throwable is passed to the default
        // uncaught-exception handler instead of being dropped inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getMemberInfo", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubEditProfileFragment_ .super.getMemberInfo(showHome);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void setProfile() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setProfile", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubEditProfileFragment_ .super.setProfile();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ClubEditProfileFragment_.FragmentBuilder_, ClubEditProfileFragment>
    {


        @Override
        public ClubEditProfileFragment build() {
            // Building through the subclass keeps the wiring above; args is the bundle collected
            // by the builder.
            ClubEditProfileFragment_ fragment_ = new ClubEditProfileFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
