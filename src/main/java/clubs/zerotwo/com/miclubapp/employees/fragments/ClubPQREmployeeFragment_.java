/*
 * Subclass that carries out what the annotations on ClubPQREmployeeFragment declare. onCreate
 * fills the resource strings and the service client and registers this object for view callbacks.
 * onViewCreated then binds the views and the click handler and calls init. The UI-thread and
 * background methods are overridden to post the base implementations to UiThreadExecutor or
 * BackgroundExecutor, which lets the fetch chain move between threads.
 */
package clubs.zerotwo.com.miclubapp.employees.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubPQREmployeeFragment_
    extends ClubPQREmployeeFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only while init_ registers this fragment, then the previous
        // one is restored, so the registration lands on this fragment's own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ClubPQREmployeeFragment_.FragmentBuilder_ builder() {
        return new ClubPQREmployeeFragment_.FragmentBuilder_();
    }

    /**
     * Returns null before onCreateView and after onDestroyView.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only when the base class supplies no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_club_employee_pqrs, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Nulling the view fields lets setListAdapter's null check skip work after the view is
        // gone.
        super.onDestroyView();
        contentView_ = null;
        listView = null;
        parentLayout = null;
        mServiceProgressView = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Needs an attached activity, because onCreate calls it before the base onCreate.
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        serverActionMemberPQRS = resources_.getString(R.string.action_members_pqrs);
        serverActionEmployeesPQRS = resources_.getString(R.string.action_employees_pqrs);
        serverActionEmployeeMyPQRs = resources_.getString(R.string.action_employee_my_pqrs);
        service = ClubServiceClient_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup gives null when the id is absent from the layout.
        listView = hasViews.internalFindViewById(R.id.listView);
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        View _view = hasViews.internalFindViewById(R.id.createPQR);
        if (_view!= null) {
            _view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View clickedView) {
                	ClubPQREmployeeFragment_.this.createPQR();
                }

            }
            );
        }
        // Runs after the views are bound, since init hands parentLayout and mServiceProgressView
        // to the base class.
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Posting to the UI thread lets the background fetches call this directly.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubPQREmployeeFragment_.super.showProgressDialog(show);
            }
        }, 0);
    }

    @Override
    protected void showDialogResponse(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubPQREmployeeFragment_.super.showDialogResponse(response);
            }
        }, 0);
    }

    @Override
    protected void showToastMesagge(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubPQREmployeeFragment_.super.showToastMesagge(response);
            }
        }, 0);
    }

    @Override
    public void getUIMembersPQRs() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubPQREmployeeFragment_.super.getUIMembersPQRs();
            }
        }, 0);
    }

    @Override
    public void setListAdapter() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubPQREmployeeFragment_.super.setListAdapter();
            }
        }, 0);
    }

    @Override
    public void getMembersPQRs() {
        // Runs the base method on a background thread under the task id "getMembersPQRs" with no
        // delay.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getMembersPQRs", 0, "") {

            @Override
            public void execute() {
                try {
                    ClubPQREmployeeFragment_.super.getMembersPQRs();
                } catch (Throwable e) {
                    // Any throwable goes to the default uncaught-exception handler, so errors do
                    // not vanish silently on the pool thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void getEmployeesPQRs() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getEmployeesPQRs", 0, "") {

            @Override
            public void execute() {
                try {
                    ClubPQREmployeeFragment_.super.getEmployeesPQRs();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void getMyPQRs() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getMyPQRs", 0, "") {

            @Override
            public void execute() {
                try {
                    ClubPQREmployeeFragment_.super.getMyPQRs();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * build() attaches the builder's arguments as given. Unlike newInstance, it derives no
     * showDetail flag from idElement.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<ClubPQREmployeeFragment_.FragmentBuilder_, ClubPQREmployeeFragment>
    {


        @Override
        public ClubPQREmployeeFragment build() {
            ClubPQREmployeeFragment_ fragment_ = new ClubPQREmployeeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
