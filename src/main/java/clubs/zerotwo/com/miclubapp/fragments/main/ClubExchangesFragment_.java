/*
 * Extends ClubExchangesFragment with its Android lifecycle wiring and thread routing. During
 * onCreate it installs its own OnViewChangedNotifier so that init_ registers this fragment as a
 * listener and obtains the service client. onCreateView keeps the root view, and onViewCreated
 * then fires onViewChanged, which looks up the views by id, attaches click handlers and finally
 * calls init(). The UI methods it overrides are posted to the main thread through
 * UiThreadExecutor, and getMembersUser and getClubes run as BackgroundExecutor tasks, so the
 * parent can call either kind from any thread. onDestroyView drops the root and the view fields.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubExchangesFragment_
    extends ClubExchangesFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view kept from onCreateView; it is null before creation and after onDestroyView, and
     * internalFindViewById depends on it.
     */
    private View contentView_;
    /**
     * Owned by this instance; it only receives this fragment's registration because onCreate makes
     * it the current notifier around init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps the static current notifier and returns the old one, which is
        // restored right after so later registrations elsewhere do not land on this fragment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so service is already assigned when the parent's onCreate
        // executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Without a root view every lookup yields null, and the null checks in onViewChanged then
        // skip attaching listeners.
        if (contentView_ == null) {
            return null;
        }
        // Unchecked cast: if the target field's type does not match the view, the
        // ClassCastException surfaces at the assignment in onViewChanged.
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent takes precedence; only when it returns null is
        // fragment_club_exchanges inflated, with attachToRoot false so the container is used only
        // for layout params.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_club_exchanges, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Fields are cleared after super.onDestroyView, so the parent's teardown can still reach
        // the views.
        super.onDestroyView();
        contentView_ = null;
        parentLayout = null;
        mServiceProgressView = null;
        parentMembers = null;
        setClub = null;
        setDate = null;
        setDays = null;
        parentFields = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        service = ClubServiceClient_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on the listener registered in init_, which is this fragment.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ClubExchangesFragment_.FragmentBuilder_ builder() {
        return new ClubExchangesFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the id is missing from the layout; only the clickable views
        // are null-checked below before a listener is set.
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        parentMembers = hasViews.internalFindViewById(R.id.parentMembers);
        setClub = hasViews.internalFindViewById(R.id.setClub);
        setDate = hasViews.internalFindViewById(R.id.setDate);
        setDays = hasViews.internalFindViewById(R.id.setDays);
        parentFields = hasViews.internalFindViewById(R.id.parentFields);
        // These two views only need click handlers, so they stay local instead of being stored in
        // fields.
        View view_setChange = hasViews.internalFindViewById(R.id.setChange);
        View view_showMyExchanges = hasViews.internalFindViewById(R.id.showMyExchanges);
        if (setClub!= null) {
            setClub.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubExchangesFragment_.this.setClub();
                }

            });
        }
        if (setDays!= null) {
            setDays.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubExchangesFragment_.this.setDays();
                }

            });
        }
        if (setDate!= null) {
            setDate.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubExchangesFragment_.this.setDate();
                }

            });
        }
        if (view_setChange!= null) {
            view_setChange.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubExchangesFragment_.this.setChange();
                }

            });
        }
        if (view_showMyExchanges!= null) {
            view_showMyExchanges.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubExchangesFragment_.this.showMyExchanges();
                }

            });
        }
        // init runs last, after every field is bound and every click handler is attached.
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Queues the parent call on the main thread with no delay; the caller returns without
        // waiting for it to run.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubExchangesFragment_.super.showProgressDialog(show);
            }

        }
        , 0L);
    }

    @Override
    protected void showDialogResponse(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubExchangesFragment_.super.showDialogResponse(response);
            }

        }
        , 0L);
    }

    @Override
    protected void showToastMesagge(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubExchangesFragment_.super.showToastMesagge(response);
            }

        }
        , 0L);
    }

    @Override
    public void showClubes() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubExchangesFragment_.super.showClubes();
            }

        }
        , 0L);
    }

    @Override
    public void setListAdapter() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubExchangesFragment_.super.setListAdapter();
            }

        }
        , 0L);
    }

    @Override
    public void getUIMembersUser() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubExchangesFragment_.super.getUIMembersUser();
            }

        }
        , 0L);
    }

    @Override
    public void getMembersUser() {
        // Runs the parent's getMembersUser on a background thread under the task id
        // "getMembersUser", with no delay and an empty serial, and returns at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getMembersUser", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubExchangesFragment_.super.getMembersUser();
                } catch (Throwable e) {
                    // Any Throwable goes to the default uncaught-exception handler instead of
                    // being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void getClubes() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getClubes", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubExchangesFragment_.super.getClubes();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builder whose build gives the subclass with the wiring above, carrying the args bundle held
     * by FragmentBuilder.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<ClubExchangesFragment_.FragmentBuilder_, ClubExchangesFragment>
    {


        @Override
        public ClubExchangesFragment build() {
            ClubExchangesFragment_ fragment_ = new ClubExchangesFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
