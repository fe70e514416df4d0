/*
 * Concrete form of the valet parking fragment that the app creates. It injects the action string
 * and the service client, inflates fragment_employee_valet_parking, binds each view by id with its
 * click handler, and routes the UI-thread and background methods through executors. The order is:
 * onCreate registers this fragment as a view listener and injects; onCreateView inflates;
 * onViewCreated fires onViewChanged, which binds views and then calls init, so init sees bound
 * views. onDestroyView drops the view references until a new view is created.
 */
package clubs.zerotwo.com.miclubapp.employees.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubValetParkingEmployeeFragment_
    extends ClubValetParkingEmployeeFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; views are bound only when it fires in onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped only around init_ and the base onCreate, so the
        // registration in init_ attaches this fragment to its own notifier; the previous one is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no root, so every lookup yields
        // null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class may supply its own view; only when it returns null is the fixed layout
        // inflated, without attaching it to container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_employee_valet_parking, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // References are dropped so the destroyed views are not held; onViewChanged assigns them
        // again for the next view.
        contentView_ = null;
        parentLayout = null;
        mServiceProgressView = null;
        setMember = null;
        plate = null;
        plate2 = null;
        parkingNumber = null;
        parkingNumber2 = null;
        name = null;
        documentnumber = null;
        labelMember = null;
        labelOther = null;
        setMemberVehicle = null;
        setOtherVehicle = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Needs an attached activity at onCreate time, since both the string and the service
        // client come from it.
        Resources resources_ = this.getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        serverActionSetReceiveVehicle = resources_.getString(R.string.action_set_receive_vehicle);
        service = ClubServiceClient_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ClubValetParkingEmployeeFragment_.FragmentBuilder_ builder() {
        return new ClubValetParkingEmployeeFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id that is not found leaves its field null and gets no listener; the list button is
        // kept only as a local, since only its click is needed.
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        setMember = hasViews.internalFindViewById(R.id.setMember);
        plate = hasViews.internalFindViewById(R.id.plate);
        plate2 = hasViews.internalFindViewById(R.id.plate2);
        parkingNumber = hasViews.internalFindViewById(R.id.parkingNumber);
        parkingNumber2 = hasViews.internalFindViewById(R.id.parkingNumber2);
        name = hasViews.internalFindViewById(R.id.name);
        documentnumber = hasViews.internalFindViewById(R.id.documentnumber);
        labelMember = hasViews.internalFindViewById(R.id.labelMember);
        labelOther = hasViews.internalFindViewById(R.id.labelOther);
        setMemberVehicle = hasViews.internalFindViewById(R.id.setMemberVehicle);
        setOtherVehicle = hasViews.internalFindViewById(R.id.setOtherVehicle);
        View view_showParkings = hasViews.internalFindViewById(R.id.showParkings);
        if (setMember!= null) {
            setMember.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubValetParkingEmployeeFragment_.this.setMember();
                }
            });
        }
        if (setMemberVehicle!= null) {
            setMemberVehicle.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubValetParkingEmployeeFragment_.this.setMemberVehicle();
                }
            });
        }
        if (setOtherVehicle!= null) {
            setOtherVehicle.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubValetParkingEmployeeFragment_.this.setOtherVehicle();
                }
            });
        }
        if (view_showParkings!= null) {
            view_showParkings.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubValetParkingEmployeeFragment_.this.showParkings();
                }
            });
        }
        // Runs last so init and getUIConfig work on bound views.
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Progress changes are requested from background tasks, so each call is handed to the main
        // thread; the UI methods below use the same wrapper.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubValetParkingEmployeeFragment_.super.showProgressDialog(show);
            }
        }
        , 0);
    }

    @Override
    protected void showDialogResponse(final String response) {
        // Called from the catch blocks of the background send, so the dialog is moved to the main
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubValetParkingEmployeeFragment_.super.showDialogResponse(response);
            }
        }
        , 0);
    }

    @Override
    protected void showToastMesagge(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubValetParkingEmployeeFragment_.super.showToastMesagge(response);
            }
        }
        , 0);
    }

    @Override
    public void getUIConfig() {
        // Moves to the main thread, whose base method then calls getConfig below, which pushes the
        // work into a background task.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubValetParkingEmployeeFragment_.super.getUIConfig();
            }
        }
        , 0);
    }

    @Override
    public void setupButtonsInfo() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubValetParkingEmployeeFragment_.super.setupButtonsInfo();
            }
        }
        , 0);
    }

    @Override
    public void cleanFields() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubValetParkingEmployeeFragment_.super.cleanFields();
            }
        }
        , 0);
    }

    @Override
    public void getConfig() {
        // Task id "getConfig" with no delay; the base method runs off the main thread, and any
        // Throwable it throws goes to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getConfig", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubValetParkingEmployeeFragment_.super.getConfig();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void setValetParking(final boolean isMemberVehicle) {
        // Same wrapping for the send; isMemberVehicle is final so the task sees which form was
        // clicked.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setValetParking", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubValetParkingEmployeeFragment_.super.setValetParking(isMemberVehicle);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Alternative to newInstance: build passes the builder's args as they are, so showDetail is
     * set only if those args hold it.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<ClubValetParkingEmployeeFragment_.FragmentBuilder_, ClubValetParkingEmployeeFragment>
    {


        @Override
        public ClubValetParkingEmployeeFragment build() {
            ClubValetParkingEmployeeFragment_ fragment_ = new ClubValetParkingEmployeeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
