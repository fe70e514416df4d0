/*
 * Subclass of ClubContractorFragment that supplies its resource loading, view binding, click
 * wiring and threading. onCreate loads the string resources and the service client, onCreateView
 * inflates the layout, and onViewCreated fires a notifier so that onViewChanged looks up each
 * view, attaches the click listeners and then calls init. Methods that the base runs on a given
 * thread are overridden here: they post the base call to the main thread through UiThreadExecutor
 * or run it on BackgroundExecutor under a task id. onDestroyView clears each view reference.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubContractorFragment_
    extends ClubContractorFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view of the layout; it is null before onCreateView and after onDestroyView, and then
     * internalFindViewById returns null.
     */
    private View contentView_;
    /**
     * Notifier owned by this instance; it calls onViewChanged once the view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so that the registration inside init_ attaches this
        // fragment to it, then restores the previous notifier so other instances are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the strings and the service client are set before the
        // base class's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the parent's view when it returns one; otherwise it inflates the layout without
        // attaching it, leaving that to the fragment framework.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_club_contractor_initform, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the root and each bound view so they are not kept after the view is destroyed;
        // onViewChanged binds them again for a new view.
        contentView_ = null;
        mServiceProgressView = null;
        parentLayout = null;
        setEntryDate = null;
        setExitDate = null;
        setDocumentType = null;
        setGuestType = null;
        name = null;
        lastName = null;
        numDocument = null;
        email = null;
        car = null;
        comment = null;
        checkSocialSecurity = null;
        parentFields = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Needs an attached activity, because resources and the service client both come from
        // getActivity().
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        serverKey = resources_.getString(R.string.server_key);
        serverActionSetContractorAccess = resources_.getString(R.string.action_set_contractor_accesss);
        // The service client used by getFields and setContractorGuest.
        service = ClubServiceClient_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged with this fragment as the view source.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Builder alternative to newInstance that passes the builder's argument bundle.
     */
    public static ClubContractorFragment_.FragmentBuilder_ builder() {
        return new ClubContractorFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each look-up returns null when the id is absent, and each listener below is attached
        // only when its view was found.
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        setEntryDate = hasViews.internalFindViewById(R.id.setEntryDate);
        setExitDate = hasViews.internalFindViewById(R.id.setExitDate);
        setDocumentType = hasViews.internalFindViewById(R.id.setDocumentType);
        setGuestType = hasViews.internalFindViewById(R.id.setGuestType);
        name = hasViews.internalFindViewById(R.id.name);
        lastName = hasViews.internalFindViewById(R.id.lastName);
        numDocument = hasViews.internalFindViewById(R.id.numDocument);
        email = hasViews.internalFindViewById(R.id.email);
        car = hasViews.internalFindViewById(R.id.car);
        comment = hasViews.internalFindViewById(R.id.comment);
        checkSocialSecurity = hasViews.internalFindViewById(R.id.checkSocialSecurity);
        parentFields = hasViews.internalFindViewById(R.id.parentFields);
        // These three views only need click handlers, so they are kept as locals instead of
        // fields.
        View v0 = hasViews.internalFindViewById(R.id.showMyGuest);
        View v1 = hasViews.internalFindViewById(R.id.showMyPreviousGuest);
        View v2 = hasViews.internalFindViewById(R.id.sendGuestButton);
        if (setEntryDate != null) {
            setEntryDate.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubContractorFragment_.this.setEntryDate();
                }

            });
        }
        if (setExitDate != null) {
            setExitDate.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubContractorFragment_.this.setExitDate();
                }

            });
        }
        if (v0 != null) {
            v0.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubContractorFragment_.this.showMyGuest();
                }

            });
        }
        if (setDocumentType != null) {
            setDocumentType.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubContractorFragment_.this.setDocumentType();
                }

            });
        }
        if (setGuestType != null) {
            setGuestType.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubContractorFragment_.this.setGuestType();
                }

            });
        }
        if (v1 != null) {
            v1.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubContractorFragment_.this.showMyPreviousGuest();
                }

            });
        }
        if (v2 != null) {
            v2.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubContractorFragment_.this.sendGuestButton();
                }

            });
        }
        // Called last, so init sees every view bound and every listener attached.
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Posts to the main thread with no delay, because the background getFields and
        // setContractorGuest both call this.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubContractorFragment_.super.showProgressDialog(show);
            }

        }, 0L);
    }

    @Override
    protected void showDialogResponse(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubContractorFragment_.super.showDialogResponse(response);
            }

        }, 0L);
    }

    @Override
    protected void showToastMesagge(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubContractorFragment_.super.showToastMesagge(response);
            }

        }, 0L);
    }

    @Override
    public void getUIAccessParameters() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubContractorFragment_.super.getUIAccessParameters();
            }

        }, 0L);
    }

    @Override
    public void repaintFields(final boolean empty) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubContractorFragment_.super.repaintFields(empty);
            }

        }, 0L);
    }

    @Override
    public void getUIFields() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubContractorFragment_.super.getUIFields();
            }

        }, 0L);
    }

    @Override
    public void getAccessParameters() {
        // Runs the base method on a background thread. Any Throwable is passed to the default
        // uncaught-exception handler so the error still surfaces from the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getAccessParameters", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubContractorFragment_.super.getAccessParameters();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void getFields() {
        // Runs getFields off the main thread; exceptions that getFields does not catch itself
        // reach the handler below.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getFields", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubContractorFragment_.super.getFields();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void setContractorGuest() {
        // Returns at once, so sendGuest goes on to clear the form while the post is still running.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setContractorGuest", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubContractorFragment_.super.setContractorGuest();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builds the fragment with the arguments collected by FragmentBuilder.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<ClubContractorFragment_.FragmentBuilder_, ClubContractorFragment>
    {


        @Override
        public ClubContractorFragment build() {
            ClubContractorFragment_ fragment_ = new ClubContractorFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
