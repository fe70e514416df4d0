/*
 * Subclass of ClubNewsFragment that carries out the view binding, lifecycle hooks and thread
 * switching requested by its annotations. onCreate installs its notifier, registers itself and
 * obtains the service client before the parent's onCreate starts the loading chain. onViewCreated
 * then binds the four view fields and calls init. The progress, dialog, toast, setListAdapter,
 * showAppSections and getUISections overrides are posted to the main thread. getConfig,
 * getSections and getNews run on BackgroundExecutor, only getNews with the serial "getNews", and
 * exceptions are passed to the default uncaught-exception handler.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient_;
import clubs.zerotwo.com.miclubapp.view.SectionScrollView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubNewsFragment_
  extends ClubNewsFragment
  implements HasViews, OnViewChangedListener
{

    /**
     * Root view from onCreateView; it is null before creation and after onDestroyView, which makes
     * internalFindViewById return null.
     */
    private View contentView_;


    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so that init_ registers with it, then restores the
        // previous one afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Must come before super.onCreate, so that service is set before the parent queues
        // getUISections and the background getConfig later uses it.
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
        // Unchecked cast: the receiving field's type decides T, so a mismatched view fails at the
        // assignment.
        return ((T) view.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view takes precedence; fragment_club_news is inflated, without attaching,
        // only when the parent returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_club_news, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these fields lets later UI tasks see null views, which setListAdapter and
        // showAppSections check before using them.
        contentView_ = null;
        sectionScrollView = null;
        listView = null;
        parentLayout = null;
        mServiceProgressView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        service = ClubServiceClient_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only after the parent's onViewCreated has completed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        sectionScrollView = hasViews.internalFindViewById(R.id.sectionScrollView);
        listView = hasViews.internalFindViewById(R.id.listView);
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        // init runs after every field is bound, because it sets a listener on listView directly.
        init();
    }

    public static class FragmentBuilder_
      extends FragmentBuilder<ClubNewsFragment_.FragmentBuilder_,ClubNewsFragment>
    {


        @Override
        public ClubNewsFragment build() {
            // The arguments collected by the builder are attached here; newInstance in the parent
            // sets its own arguments instead.
            ClubNewsFragment_ fragment_ = new ClubNewsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Posted with zero delay, so background tasks such as getNews can request progress
        // changes; the parent method runs later on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubNewsFragment_.super.showProgressDialog(show);
            }
        }
        , 0);
    }

    @Override
    protected void showDialogResponse(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubNewsFragment_.super.showDialogResponse(message);
            }
        }
        , 0);
    }

    @Override
    protected void showToastMesagge(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubNewsFragment_.super.showToastMesagge(message);
            }
        }
        , 0);
    }

    @Override
    public void setListAdapter() {
        // Called from the end of getNews on a worker thread; posting makes the list binding happen
        // on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubNewsFragment_.super.setListAdapter();
            }
        }
        , 0);
    }

    @Override
    public void showAppSections() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubNewsFragment_.super.showAppSections();
            }
        }
        , 0);
    }

    @Override
    public void getUISections() {
        // Hops to the main thread only to call getConfig, which immediately goes back to a
        // background task.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubNewsFragment_.super.getUISections();
            }
        }
        , 0);
    }

    @Override
    public void getConfig() {
        // Empty serial, so this may run in parallel with other non-serial tasks.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getConfig", 0, "") {
            @Override
            public void execute() {
                try {
                    ClubNewsFragment_.super.getConfig();
                } catch (final Throwable e) {
                    {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }
            }
        });
    }

    @Override
    public void getSections() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getSections", 0, "") {
            @Override
            public void execute() {
                try {
                    ClubNewsFragment_.super.getSections();
                } catch (final Throwable e) {
                    {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }
            }
        });
    }

    @Override
    public void getNews() {
        // The third argument is the serial "getNews", so these tasks execute one at a time in
        // submission order.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getNews", 0, "getNews") {
            @Override
            public void execute() {
                try {
                    ClubNewsFragment_.super.getNews();
                } catch (final Throwable e) {
                    {
                        // Errors escaping the parent's own catch blocks, such as a
                        // NullPointerException, reach the default handler instead of being lost on
                        // the worker thread.
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }
            }
        });
    }

}
