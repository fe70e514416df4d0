/*
 * Subclass that supplies the wiring behind ClubGuestFragment's annotations. It loads string
 * resources and the service client before the base onCreate, inflates the layout, binds the views
 * and the click handler once the view exists, and then calls init. Methods marked for the UI
 * thread are reposted through UiThreadExecutor, and getFields and addGuest run as named
 * BackgroundExecutor tasks, so either kind can be called from any thread. The static builder
 * creates instances with arguments.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubGuestFragment_ extends ClubGuestFragment implements HasViews, OnViewChangedListener {
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ClubGuestFragment_() {
    }

    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in while init_ runs, so registerOnViewChangedListener attaches
        // this fragment to its own notifier; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        this.init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups made at those times
        // yield null views.
        return this.contentView_ == null?null:this.contentView_.findViewById(id);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the base class's view if it returns one; otherwise it inflates the guest layout
        // without attaching it to the container.
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if(this.contentView_ == null) {
            this.contentView_ = inflater.inflate(R.layout.fragment_club_user_guests, container, false);
        }

        return this.contentView_;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references so the destroyed hierarchy is not retained; onViewChanged
        // binds them again for the next view.
        this.contentView_ = null;
        this.listView = null;
        this.parentLayout = null;
        this.mServiceProgressView = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Needs an attached activity, because both the resources and the service client are
        // obtained from it.
        Resources resources_ = this.getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.serverKey = resources_.getString(R.string.server_key);
        this.actionSetGuest = resources_.getString(R.string.action_set_guest_member);
        this.service = ClubServiceClient_.getInstance_(this.getActivity());
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the views and then runs init, so init runs after
        // binding, once per created view.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ClubGuestFragment_.FragmentBuilder_ builder() {
        return new ClubGuestFragment_.FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        this.listView = (ListView)hasViews.internalFindViewById(R.id.listView);
        this.parentLayout = (RelativeLayout)hasViews.internalFindViewById(R.id.parentLayout);
        this.mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        // The click handler is attached only when the layout contains a showMyGuest view.
        View view_show_my_guest = hasViews.internalFindViewById(R.id.showMyGuest);
        if(view_show_my_guest != null) {
            view_show_my_guest.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ClubGuestFragment_.this.showMyGuest();
                }
            });
        }

        this.init();
    }

    public void showProgressDialog(final boolean show) {
        // Each of these posts to the main thread with no delay, which lets background tasks such
        // as getFields and addGuest call them.
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                ClubGuestFragment_.super.showProgressDialog(show);
            }
        }, 0L);
    }

    protected void showDialogResponse(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                ClubGuestFragment_.super.showDialogResponse(response);
            }
        }, 0L);
    }

    protected void showToastMesagge(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                ClubGuestFragment_.super.showToastMesagge(response);
            }
        }, 0L);
    }

    public void getUIGuests() {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                ClubGuestFragment_.super.getUIGuests();
            }
        }, 0L);
    }

    public void setListAdapter() {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                ClubGuestFragment_.super.setListAdapter();
            }
        }, 0L);
    }

    public void getFields() {
        // Runs the body on the executor under the id "getFields"; any throwable is passed to the
        // default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getFields", 0L, "") {
            public void execute() {
                try {
                    ClubGuestFragment_.super.getFields();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }

            }
        });
    }

    public void addGuest() {
        // Same dispatch under the id "addGuest"; nothing in this class cancels either task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("addGuest", 0L, "") {
            public void execute() {
                try {
                    ClubGuestFragment_.super.addGuest();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }

            }
        });
    }

    public static class FragmentBuilder_ extends FragmentBuilder<ClubGuestFragment_.FragmentBuilder_, ClubGuestFragment> {
        public FragmentBuilder_() {
        }

        /**
         * Creates the subclass so the wiring above applies, and attaches the arguments collected
         * by the builder.
         */
        public ClubGuestFragment build() {
            ClubGuestFragment_ fragment_ = new ClubGuestFragment_();
            fragment_.setArguments(this.args);
            return fragment_;
        }
    }
}
