/*
 * A subclass of ClubValetParkingFragment that binds its views, injects two string resources and
 * the service client, and sends selected methods to either the main thread or a background
 * executor. onCreate swaps in this fragment's own notifier so that init_ registers the fragment
 * with it, then puts the previous notifier back. onCreateView keeps the root view in contentView_.
 * onViewCreated fires the notifier, which calls onViewChanged to look up views, attach click
 * handlers and finally call init(). onDestroyView drops the root and every bound view, and
 * FragmentBuilder_ creates configured instances.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubValetParkingFragment_
    extends ClubValetParkingFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this fragment as its listener from onCreate onward and calls onViewChanged once the
     * view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Stays null before onCreateView and after onDestroyView, so view lookups in those windows
     * return null.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current. Swapping makes the registration
        // inside init_ land on onViewChangedNotifier_, and restoring it afterwards leaves the
        // previous notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // With no root view, every lookup yields null, so the null guards in onViewChanged skip
        // wiring those views.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the superclass takes precedence. Otherwise fragment_valet_parking is
        // inflated without attaching it to container, since the fragment manager adds the returned
        // view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_valet_parking, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these references lets the destroyed hierarchy be released. onViewChanged fills
        // them again when a new view is created.
        contentView_ = null;
        parentLayout = null;
        mServiceProgressView = null;
        requestMemberText = null;
        setOtherVehicle = null;
        parentPlates = null;
        cancelOtherVehicle = null;
        requestOtherText = null;
        timeOtherText = null;
        cancelLayoutOther = null;
        plate2 = null;
    }

    private void init_(Bundle savedInstanceState) {
        // getActivity() is used unguarded, so this relies on onCreate running while the fragment
        // is attached.
        Resources resources = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        serverActionSetReqVehicle = resources.getString(R.string.action_set_request_vehicle);
        serverActionCancelReqVehicle = resources.getString(R.string.action_cancel_request_vehicle);
        // The client is obtained with the activity as context rather than the fragment.
        service = ClubServiceClient_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs only after the superclass has handled the new view, then triggers the binding in
        // onViewChanged on this instance.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ClubValetParkingFragment_ .FragmentBuilder_ builder() {
        return new ClubValetParkingFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null when the layout lacks the id; only the click bindings below are
        // guarded against that.
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        requestMemberText = hasViews.internalFindViewById(R.id.requestMemberText);
        setOtherVehicle = hasViews.internalFindViewById(R.id.setOtherVehicle);
        parentPlates = hasViews.internalFindViewById(R.id.parentPlates);
        cancelOtherVehicle = hasViews.internalFindViewById(R.id.cancelOtherVehicle);
        requestOtherText = hasViews.internalFindViewById(R.id.requestOtherText);
        timeOtherText = hasViews.internalFindViewById(R.id.timeOtherText);
        cancelLayoutOther = hasViews.internalFindViewById(R.id.cancelLayoutOther);
        plate2 = hasViews.internalFindViewById(R.id.plate2);
        // These three views only need click handlers, so they stay local instead of being stored
        // in fields.
        View view_showParkings = hasViews.internalFindViewById(R.id.showParkings);
        View view_refreshList = hasViews.internalFindViewById(R.id.refreshList);
        View view_finishOtherService = hasViews.internalFindViewById(R.id.finishOtherService);
        if (setOtherVehicle!= null) {
            setOtherVehicle.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubValetParkingFragment_.this.setOtherVehicle();
                }

            });
        }
        if (view_showParkings!= null) {
            view_showParkings.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubValetParkingFragment_.this.showParkings();
                }

            });
        }
        if (view_refreshList!= null) {
            view_refreshList.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubValetParkingFragment_.this.refreshList();
                }

            });
        }
        if (cancelOtherVehicle!= null) {
            cancelOtherVehicle.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubValetParkingFragment_.this.cancelOtherVehicle();
                }

            });
        }
        if (view_finishOtherService!= null) {
            view_finishOtherService.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubValetParkingFragment_.this.finishOtherService();
                }

            });
        }
        // init is called last so it sees every bound field and attached listener.
        init();
    }

    @Override
    public void showProgressDialog(final boolean _show) {
        // Runs the superclass body on the main thread with no delay; the caller does not wait for
        // it. This lets background methods update the UI.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // Qualified super calls the parent implementation directly, so the override does
                // not call itself again.
                ClubValetParkingFragment_.super.showProgressDialog(_show);
            }

        }
        , 0);
    }

    @Override
    protected void showDialogResponse(final String _msgHttp) {
        // Each main-thread override below follows the same pattern; parameters are final so the
        // Runnable can read them after this method returns.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubValetParkingFragment_.super.showDialogResponse(_msgHttp);
            }

        }
        , 0);
    }

    @Override
    protected void showToastMesagge(final String _msgHttp) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubValetParkingFragment_.super.showToastMesagge(_msgHttp);
            }

        }
        , 0);
    }

    @Override
    public void getUIConfig() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubValetParkingFragment_.super.getUIConfig();
            }

        }
        , 0);
    }

    @Override
    public void paintVehicles() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubValetParkingFragment_.super.paintVehicles();
            }

        }
        , 0);
    }

    @Override
    public void setupButtonsInfo() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubValetParkingFragment_.super.setupButtonsInfo();
            }

        }
        , 0);
    }

    @Override
    public void setConfirmCancel(final boolean _memberVehicle, final String _plate) {
        // Both arguments are captured unchanged and handed to the parent once the task runs on the
        // main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubValetParkingFragment_.super.setConfirmCancel(_memberVehicle, _plate);
            }

        }
        , 0);
    }

    @Override
    public void showOtherCancelation(final boolean _show) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubValetParkingFragment_.super.showOtherCancelation(_show);
            }

        }
        , 0);
    }

    @Override
    public void cleanFields() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubValetParkingFragment_.super.cleanFields();
            }

        }
        , 0);
    }

    @Override
    public void getConfig() {
        // Runs the parent getConfig on a BackgroundExecutor thread instead of the caller's thread,
        // so network work stays off the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getConfig", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubValetParkingFragment_.super.getConfig();
                } catch (Throwable e) {
                    // Any failure, including Errors, goes to the thread's default
                    // uncaught-exception handler instead of being silently lost inside the
                    // executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void getMemberPlates() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getMemberPlates", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubValetParkingFragment_.super.getMemberPlates();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void setValetParking(final boolean _memberVehicle, final String _plate) {
        // Arguments are captured as finals and forwarded unchanged to the parent method on the
        // background thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setValetParking", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubValetParkingFragment_.super.setValetParking(_memberVehicle, _plate);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void cancelValetParking(final boolean _memberVehicle, final String _plate) {
        // Same background dispatch as setValetParking; the cancellation request runs off the
        // caller's thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelValetParking", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubValetParkingFragment_.super.cancelValetParking(_memberVehicle, _plate);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Collects fragment arguments through the inherited builder methods before build() creates the
     * instance.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<ClubValetParkingFragment_.FragmentBuilder_, ClubValetParkingFragment>
    {


        @Override
        public ClubValetParkingFragment build() {
            // Builds the subclass rather than ClubValetParkingFragment, so the binding and thread
            // dispatch above apply, and attaches the collected args.
            ClubValetParkingFragment_ fragment_ = new ClubValetParkingFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
