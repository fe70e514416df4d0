/*
 * Subclasses ClubMailFragment to wire it into the view and thread helpers of AndroidAnnotations.
 * onCreate installs this fragment's notifier while init_ registers the fragment as a listener and
 * obtains the service client. onCreateView keeps the root view, and onViewCreated fires the
 * notifier so that onViewChanged binds the looked-up views and then calls init. The UI methods
 * queue their superclass call on the main thread through UiThreadExecutor, while getMailConfig and
 * getMails hand their superclass call to BackgroundExecutor. onDestroyView clears every bound
 * view, and the nested builder produces this subclass with the collected arguments.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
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

public final class ClubMailFragment_
    extends ClubMailFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view returned by onCreateView. internalFindViewById searches only inside it, so lookups
     * return null before the view is created and after onDestroyView.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap must surround init_ so that registerOnViewChangedListener attaches
        // this fragment to its own notifier. Restoring the previous notifier afterwards leaves any
        // outer one as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass may already supply a view. fragment_club_mail is inflated only when it
        // returns null, with attachToRoot false so the inflater does not add the view to the
        // container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_club_mail, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and each bound view keeps the fragment from holding views of a
        // discarded layout. onViewChanged binds them again on the next onViewCreated.
        contentView_ = null;
        listView = null;
        parentLayout = null;
        mServiceProgressView = null;
        parentNumber = null;
        textView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        service = ClubServiceClient_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on the listeners registered with this notifier (here, this fragment)
        // once the view hierarchy exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = hasViews.internalFindViewById(R.id.listView);
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        parentNumber = hasViews.internalFindViewById(R.id.parentNumber);
        textView = hasViews.internalFindViewById(R.id.textView);
        // init runs only after all five fields are assigned, so it sees the bound views. Any id
        // absent from the layout leaves its field null.
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // The superclass call is queued on the main thread with no delay, so this method can be
        // called from a background task.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubMailFragment_.super.showProgressDialog(show);
            }
        }, 0L);
    }

    @Override
    protected void showDialogResponse(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubMailFragment_.super.showDialogResponse(response);
            }
        }, 0L);
    }

    @Override
    protected void showToastMesagge(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubMailFragment_.super.showToastMesagge(response);
            }
        }, 0L);
    }

    @Override
    public void setListAdapter() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubMailFragment_.super.setListAdapter();
            }
        }, 0L);
    }

    @Override
    public void getMailConfig() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getMailConfig", 0L, "") {


            @Override
            public void execute() {
                try {
                    // Runs on a BackgroundExecutor thread. Anything thrown is passed to the
                    // default uncaught exception handler instead of being dropped inside the
                    // executor.
                    ClubMailFragment_.super.getMailConfig();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getMails(final String tag) {
        // Task id getMails lets BackgroundExecutor.cancelAll address these requests by name. The
        // tag is final so the worker sees the value passed in.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getMails", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubMailFragment_.super.getMails(tag);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ClubMailFragment>
    {


        @Override
        public ClubMailFragment build() {
            // Builds the subclass rather than ClubMailFragment itself, so the wiring above takes
            // effect. args carries whatever was set on the builder.
            ClubMailFragment_ fragment_ = new ClubMailFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
