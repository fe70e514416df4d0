/*
 * Subclass that carries out the annotations declared on ClubPQRFragment. It injects the service
 * and a string resource, binds the views and the createPQR click, and moves the annotated methods
 * onto their threads. onCreate swaps in this instance's view-change notifier around the parent's
 * onCreate, so the registration lands here. onViewCreated then fires onViewChanged, which binds
 * the views and calls init. UI-thread methods are posted through UiThreadExecutor, and getPQRs is
 * queued on BackgroundExecutor. onDestroyView clears the content view and the view fields.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.content.res.Resources;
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

public final class ClubPQRFragment_
    extends ClubPQRFragment
    implements
        HasViews,
        OnViewChangedListener
{

    /**
     * Collects the listeners registered during onCreate and is fired from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Root view from onCreateView. Lookups return null while it is unset.
     */
    private View contentView_;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after super.onCreate, so the swap lasts only for this
        // call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs first, so the service and the action string are set before the parent's
        // onCreate.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the PQR layout, without attaching it, only when the parent supplies no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_club_pqrs, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view fields drops references to the destroyed view hierarchy.
        contentView_ = null;
        listView = null;
        parentLayout = null;
        mServiceProgressView = null;
        textView3 = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Needs an attached activity, which holds in onCreate because it follows onAttach.
        Resources resources_ = this.getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Sets the field that getPQRs passes to the service.
        serverActionMemberPQRS = resources_.getString(R.string.action_member_pqrs);
        service = ClubServiceClient_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ClubPQRFragment_.FragmentBuilder_ builder() {
        return new ClubPQRFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The views are bound before init(), which reads listView and textView3.
        listView = hasViews.internalFindViewById(R.id.listView);
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        textView3 = hasViews.internalFindViewById(R.id.textView3);
        // The click binding is skipped when the layout has no createPQR view.
        View view_createPQR = hasViews.internalFindViewById(R.id.createPQR);
        if (view_createPQR!= null) {
            view_createPQR.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Calls through this instance, so the parent's startActivityForResult is used.
                    ClubPQRFragment_.this.createPQR();
                }
            }
            );
        }
        // init starts the first load once the views and the click are in place.
        init();
    }

    @Override
    public void showProgressDialog(final boolean act) {
        // Lets getPQRs show the spinner from its worker thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubPQRFragment_.super.showProgressDialog(act);
            }
        }, 0L);
    }

    @Override
    protected void showDialogResponse(final String response) {
        // The error dialogs raised in getPQRs are posted to the main thread here.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubPQRFragment_.super.showDialogResponse(response);
            }
        }, 0L);
    }

    @Override
    protected void showToastMesagge(final String mess) {
        // Same main-thread posting as the other display helpers.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubPQRFragment_.super.showToastMesagge(mess);
            }
        }, 0L);
    }

    @Override
    public void getUIPQRs() {
        // The fetch is queued from the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubPQRFragment_.super.getUIPQRs();
            }
        }, 0L);
    }

    @Override
    public void setListAdapter() {
        // This is the hand-off from the worker to the UI thread once getPQRs finishes.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubPQRFragment_.super.setListAdapter();
            }
        }, 0L);
    }

    @Override
    public void getPQRs() {
        // Queued under the id "getPQRs" with no delay; the parent body runs on a worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getPQRs", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubPQRFragment_.super.getPQRs();
                } catch (Throwable e) {
                    // Throwables the parent does not catch go to the default uncaught handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * build() creates a fresh subclass with the builder's arguments. Unlike newInstance, it sets
     * no title or showDetail itself.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<ClubPQRFragment_.FragmentBuilder_, ClubPQRFragment>
    {


        @Override
        public ClubPQRFragment build() {
            ClubPQRFragment_ _fragment_ = new ClubPQRFragment_();
            _fragment_.setArguments(args);
            return _fragment_;
        }

    }

}
