/*
 * Subclass of ClubHomeFragment that binds its home-screen views, attaches click handlers for the
 * two ad areas and the photo, injects the service client, and routes work to the proper thread.
 * The lifecycle is the same chain: onCreate registers this fragment on its own notifier and sets
 * the service, onCreateView falls back to fragment_club_home_new, and onViewCreated fires
 * onViewChanged, which binds fields, attaches listeners and finally calls init. Screen updates
 * such as ads, info, modules and the notification count are posted to the main thread. Token
 * upload, notification reading, parameter loading, session closing and ad fetching run on
 * BackgroundExecutor tasks.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubHomeFragment_ extends ClubHomeFragment implements HasViews, OnViewChangedListener {

    /**
     * Null until onCreateView and again after onDestroyView; view lookups depend on it.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes init_ register this fragment on the instance notifier, then restores the prior
        // static notifier once the parent's onCreate has finished.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's expected type; a mismatch surfaces as ClassCastException
        // when the field is assigned.
        return contentView_ == null ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used only when the parent supplies no view; attachToRoot is false because the
            // fragment manager adds the returned view to the container.
            contentView_ = inflater.inflate(R.layout.fragment_club_home_new, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Every bound view, including the list and both ad image groups, is dropped so the
        // destroyed hierarchy is not retained; they are rebound on the next onViewChanged.
        contentView_ = null;
        parentLayout = null;
        mServiceProgressView = null;
        adImageParent = null;
        adHeaderImageParent = null;
        adImage = null;
        progressAdImage = null;
        adHeaderImage = null;
        progressAdHeaderImage = null;
        newsList = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before super.onCreate, so service is already available to the parent's creation
        // logic.
        service = ClubServiceClient_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Delivers the view-changed callback only after the parent has handled onViewCreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        adImageParent = hasViews.internalFindViewById(R.id.adImageParent);
        adHeaderImageParent = hasViews.internalFindViewById(R.id.adHeaderImageParent);
        adImage = hasViews.internalFindViewById(R.id.adImage);
        progressAdImage = hasViews.internalFindViewById(R.id.progressAdImage);
        adHeaderImage = hasViews.internalFindViewById(R.id.adHeaderImage);
        progressAdHeaderImage = hasViews.internalFindViewById(R.id.progressAdHeaderImage);
        newsList = hasViews.internalFindViewById(R.id.newsList);
        // The photo view is kept local because it is used only to attach a click listener, unlike
        // the two ad containers, which are fields the parent also uses.
        View view_photoImage = hasViews.internalFindViewById(R.id.photoImage);
        // Each listener is attached only when the id exists in the inflated layout, so a layout
        // without an ad area simply gets no handler.
        if (adImageParent != null) {
            adImageParent.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    adImageParent();
                }
            });
        }
        if (adHeaderImageParent != null) {
            adHeaderImageParent.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    adHeaderImageParent();
                }
            });
        }
        if (view_photoImage != null) {
            view_photoImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    photoImage();
                }
            });
        }
        // Called last so the base initialization runs with all views bound.
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Each of these UI methods posts to the main handler with zero delay and an empty id, so
        // the parent's body always runs on the main thread on a later message, never inline, even
        // when the caller is already there.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                // The qualified super calls the parent's code; without it the call would return to
                // this override and post again.
                ClubHomeFragment_.super.showProgressDialog(show);
            }
        }, 0L);
    }

    @Override
    protected void showDialogResponse(final String mesagge) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClubHomeFragment_.super.showDialogResponse(mesagge);
            }
        }, 0L);
    }

    @Override
    protected void showToastMesagge(final String mesagge) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClubHomeFragment_.super.showToastMesagge(mesagge);
            }
        }, 0L);
    }

    @Override
    public void checkParametersSystem() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClubHomeFragment_.super.checkParametersSystem();
            }
        }, 0L);
    }

    @Override
    public void setupAds() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClubHomeFragment_.super.setupAds();
            }
        }, 0L);
    }

    @Override
    public void setupHeaderAds() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClubHomeFragment_.super.setupHeaderAds();
            }
        }, 0L);
    }

    @Override
    public void setupInfo() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClubHomeFragment_.super.setupInfo();
            }
        }, 0L);
    }

    @Override
    public void paintModules() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClubHomeFragment_.super.paintModules();
            }
        }, 0L);
    }

    @Override
    public void setNotificationsCount(final int countNotReaded) {
        // The count is captured through the final parameter, so the value at call time is the one
        // shown, even if the posted task runs later.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClubHomeFragment_.super.setNotificationsCount(countNotReaded);
            }
        }, 0L);
    }

    @Override
    public void sendServerFireBaseToken(final String token) {
        // Unlike the other background tasks this one has an empty id, so it cannot be singled out
        // for cancellation by name.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            public void execute() {
                try {
                    ClubHomeFragment_.super.sendServerFireBaseToken(token);
                } catch (Throwable e) {
                    // Exceptions are passed to the thread's default uncaught handler rather than
                    // swallowed by the executor; every background override here follows this
                    // pattern.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void readNotifications() {
        // Named tasks with an empty serial: repeated calls to the same method are not queued and
        // may run in parallel.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("readNotifications", 0L, "") {

            public void execute() {
                try {
                    ClubHomeFragment_.super.readNotifications();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getSystemParametersHome() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getSystemParametersHome", 0L, "") {

            public void execute() {
                try {
                    ClubHomeFragment_.super.getSystemParametersHome();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void callCloseSession() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("callCloseSession", 0L, "") {

            public void execute() {
                try {
                    ClubHomeFragment_.super.callCloseSession();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getAds() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getAds", 0L, "") {

            public void execute() {
                try {
                    ClubHomeFragment_.super.getAds();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ClubHomeFragment> {


        @Override
        public ClubHomeFragment build() {
            ClubHomeFragment_ fragment_ = new ClubHomeFragment_();
            // Arguments are attached before the fragment is returned, before it is added to any
            // manager.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
