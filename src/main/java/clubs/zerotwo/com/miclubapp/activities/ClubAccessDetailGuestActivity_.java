package clubs.zerotwo.com.miclubapp.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Written by hand in the shape of its siblings. Subclass of ClubAccessDetailGuestActivity that binds resources, services and views, and forces
 * the marked methods onto the UI thread or a background pool.
 */
public final class ClubAccessDetailGuestActivity_ extends ClubAccessDetailGuestActivity
    implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // This activity's notifier is installed before init_ so the listener registered there lands
    // here; the previous notifier is restored right after super.onCreate.
    OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    // The layout is set after super.onCreate, so the overridden setContentView fires onViewChanged
    // only once the views exist.
    setContentView(R.layout.activity_club_access_detail_guest);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    Resources resources_ = getResources();
    // The registration goes to whichever notifier is current, which is this activity's own one
    // during onCreate.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    serverKey = resources_.getString(R.string.server_key);
    serverActionSetGuestsAccess = resources_.getString(R.string.action_set_guest_accesss);
    serverActionUpdateGuestsAccess = resources_.getString(R.string.action_update_guest_accesss);
    serverActionCancelGuestsAccess = resources_.getString(R.string.action_cancel_guest_accesss);
    serverActionCancelContractorAccess = resources_.getString(R.string.action_cancel_contractor_accesss);
    serverActionContractorAccess = resources_.getString(R.string.action_set_contractor_accesss);
    // The service client is resolved from this activity as context before any view callback can
    // run.
    service = ClubServiceClient_.getInstance_(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Every setContentView variant notifies, so the views are rebound and init runs again whenever
    // content is replaced.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static ClubAccessDetailGuestActivity_.IntentBuilder_ intent(Context context) {
    return new ClubAccessDetailGuestActivity_.IntentBuilder_(context);
  }

  public static ClubAccessDetailGuestActivity_.IntentBuilder_ intent(Fragment supportFragment) {
    return new ClubAccessDetailGuestActivity_.IntentBuilder_(supportFragment);
  }

  public static ClubAccessDetailGuestActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
    return new ClubAccessDetailGuestActivity_.IntentBuilder_(fragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
    mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
    textGuest = hasViews.internalFindViewById(R.id.textGuest);
    View view_editGuest = hasViews.internalFindViewById(R.id.editGuest);
    if (view_editGuest != null) {
      view_editGuest.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          ClubAccessDetailGuestActivity_.this.editGuest();
        }
      });
    }
    init();
  }

  @Override
  public void showProgressDialog(final boolean show) {
    // Posts to the main thread; an empty id and zero delay mean it is not grouped for cancellation
    // and runs as soon as the main looper reaches it.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ClubAccessDetailGuestActivity_.super.showProgressDialog(show);
      }
    }, 0L);
  }

  @Override
  protected void showDialogResponse(final String response) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ClubAccessDetailGuestActivity_.super.showDialogResponse(response);
      }
    }, 0L);
  }

  @Override
  protected void showToastMesagge(final String response) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ClubAccessDetailGuestActivity_.super.showToastMesagge(response);
      }
    }, 0L);
  }

  @Override
  public void repaintFields(final boolean updateData) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ClubAccessDetailGuestActivity_.super.repaintFields(updateData);
      }
    }, 0L);
  }


  @Override
  public void setContractorGuest() {
    // Runs the parent method on a background thread under the id "setContractorGuest", so the
    // caller returns before the request finishes.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("setContractorGuest", 0L, "") {
      @Override
      public void execute() {
        try {
          ClubAccessDetailGuestActivity_.super.setContractorGuest();
        } catch (Throwable e) {
          // Any Throwable from the background work is passed to the default uncaught handler, so a
          // failure there behaves like an uncaught crash rather than being silently lost.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public void setAccessGuest(final boolean finish) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("setAccessGuest", 0L, "") {
      @Override
      public void execute() {
        try {
          ClubAccessDetailGuestActivity_.super.setAccessGuest(finish);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public void setUpdateAccess(final String idInvitation) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("setUpdateAccess", 0L, "") {
      @Override
      public void execute() {
        try {
          ClubAccessDetailGuestActivity_.super.setUpdateAccess(idInvitation);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }




  /**
   * Builds the launch intent for this activity and starts it from a plain context, a platform
   * fragment or an androidx fragment.
   */
  public static class IntentBuilder_
      extends ActivityIntentBuilder<ClubAccessDetailGuestActivity_.IntentBuilder_> {

    private Fragment fragment_;

    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, ClubAccessDetailGuestActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // The host activity is read at construction, so the fragment must already be attached or the
      // builder gets a null context.
      super(fragment.getActivity(), ClubAccessDetailGuestActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), ClubAccessDetailGuestActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // The androidx fragment takes precedence; it starts without lastOptions, so any options set
      // on the builder are dropped on this path.
      if (fragmentSupport_ != null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else if (fragment_ != null) {
        fragment_.startActivityForResult(intent, requestCode, lastOptions);
      } else {
        // Only an Activity can receive a result; from any other context the request code is
        // ignored and the activity is started normally.
        if (context instanceof Activity) {
          ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
        } else {
          context.startActivity(intent, lastOptions);
        }
      }
      return new PostActivityStarter(context);
    }

  }

}
