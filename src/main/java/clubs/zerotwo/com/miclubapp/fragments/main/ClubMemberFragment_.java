/*
 * Subclasses ClubMemberFragment to connect it to view binding and thread dispatch. onCreate
 * installs its notifier around init_, which registers this fragment and obtains the service
 * client. onViewCreated then triggers onViewChanged, which binds parentLayout, logoClub and
 * viewPager before calling init. setupMemberInfo and the message methods are queued on the main
 * thread. refreshMemberInfo runs on BackgroundExecutor under the id refreshMemberInfo, which
 * ClubMemberFragment cancels in onDestroy and onDetach. The builder produces this subclass with
 * its arguments.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubMemberFragment_
    extends ClubMemberFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs after init_, so service is set before the superclass starts
        // refreshMemberInfo. Both of its calls are dispatched by the overrides below.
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
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // fragment_club_member is inflated only if the superclass returned no view.
            contentView_ = inflater.inflate(R.layout.fragment_club_member, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The views are cleared once the layout is destroyed, and onViewChanged binds them again
        // on the next onViewCreated.
        contentView_ = null;
        parentLayout = null;
        logoClub = null;
        viewPager = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        service = ClubServiceClient_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        logoClub = hasViews.internalFindViewById(R.id.logoClub);
        viewPager = hasViews.internalFindViewById(R.id.viewPager);
        // init comes last so that it assigns the already-bound parentLayout and logoClub to the
        // base fields.
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubMemberFragment_.super.showProgressDialog(show);
            }
        }, 0L);
    }

    @Override
    protected void showDialogResponse(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubMemberFragment_.super.showDialogResponse(response);
            }
        }, 0L);
    }

    @Override
    protected void showToastMesagge(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubMemberFragment_.super.showToastMesagge(response);
            }
        }, 0L);
    }

    @Override
    public void setupMemberInfo() {
        // Queued rather than run inline, so a call from refreshMemberInfo's worker thread sets the
        // ViewPager adapter on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubMemberFragment_.super.setupMemberInfo();
            }
        }, 0L);
    }

    @Override
    public void refreshMemberInfo() {
        // The id refreshMemberInfo ties this task to cancelAll in ClubMemberFragment. Anything
        // thrown goes to the default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("refreshMemberInfo", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubMemberFragment_.super.refreshMemberInfo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ClubMemberFragment>
    {


        @Override
        public ClubMemberFragment build() {
            // Returns the subclass so that notifier setup and thread dispatch apply to the built
            // fragment.
            ClubMemberFragment_ fragment_ = new ClubMemberFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
