/*
 * Subclass of ClubAccessPreviousGuestActivity that fills in the parent's resource strings, service
 * client and view fields, attaches click handlers, and reroutes several parent methods onto the
 * main thread or a background executor. onCreate installs this activity's own view-change notifier
 * around init_ and super.onCreate, so that the listener registration in init_ attaches to it. The
 * later setContentView call fires that notifier, and onViewChanged then looks up the views, binds
 * the buttons and finally calls the parent's init. IntentBuilder_ builds and starts intents for
 * this activity from a context, a platform fragment or an androidx fragment.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient_;
import clubs.zerotwo.com.miclubapp.wrappers.access.ClubAccessGuest;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubAccessPreviousGuestActivity_ extends ClubAccessPreviousGuestActivity
    implements HasViews, OnViewChangedListener {

  /**
   * Holds this activity as its only registered listener; each setContentView override fires it
   * once the content has been set.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Runs before the parent's onCreate, so the strings and the service are already set if that
    // code uses them.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Goes through the override below, which triggers onViewChanged; until this line every view
    // field is still null.
    setContentView(R.layout.activity_club_access_previous_guest);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked cast: the caller's target type must match the view's real class, or the assignment
    // throws ClassCastException.
    return (T) findViewById(id);
  }

  /**
   * Registers with whichever notifier is current at call time, which onCreate has just made
   * onViewChangedNotifier_.
   */
  private void init_(Bundle savedInstanceState) {
    Resources resources_ = this.getResources();
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    serverKey = resources_.getString(R.string.server_key);
    serverActionSetGuestsAccess = resources_.getString(R.string.action_set_guest_accesss);
    serverActionUpdateGuestsAccess = resources_.getString(R.string.action_update_guest_accesss);
    serverActionCancelGuestsAccess = resources_.getString(R.string.action_cancel_guest_accesss);
    serverActionCancelContractorAccess = resources_.getString(R.string.action_cancel_contractor_accesss);
    serverActionContractorAccess = resources_.getString(R.string.action_set_contractor_accesss);
    serverActionMemberPreviousGuestAccess = resources_.getString(R.string.action_access_previous_guest_member);
    actionRemoveHistoryGuest = resources_.getString(R.string.action_access_remove_previous_guest_member);
    service = ClubServiceClient_.getInstance_(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Notified only after the parent has inflated the content, so the lookups in onViewChanged can
    // find the views.
    onViewChangedNotifier_.notifyViewChanged((HasViews) this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged((HasViews) this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged((HasViews) this);
  }

  public static IntentBuilder_ intent(Context context) {
    return new IntentBuilder_(context);
  }

  public static IntentBuilder_ intent(Fragment fragment) {
    return new IntentBuilder_(fragment);
  }

  public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
    return new IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // A lookup yields null when the layout lacks the id; the null checks below then skip that
    // listener instead of failing.
    parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
    mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
    listView = hasViews.internalFindViewById(R.id.listView);
    setEntryDate = hasViews.internalFindViewById(R.id.setEntryDate);
    setExitDate = hasViews.internalFindViewById(R.id.setExitDate);
    setSearch = hasViews.internalFindViewById(R.id.setSearch);
    // The search and send buttons only need click handlers, so they are kept in locals rather than
    // fields.
    View view_bSearch = hasViews.internalFindViewById(R.id.bSearch);
    View view_bSend = hasViews.internalFindViewById(R.id.bSend);
    if (setEntryDate != null) {
      setEntryDate.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          ClubAccessPreviousGuestActivity_.this.setEntryDate();
        }
      });
    }
    if (setExitDate != null) {
      setExitDate.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          ClubAccessPreviousGuestActivity_.this.setExitDate();
        }
      });
    }
    if (view_bSearch != null) {
      view_bSearch.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          ClubAccessPreviousGuestActivity_.this.bSearch();
        }
      });
    }
    if (view_bSend != null) {
      view_bSend.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          ClubAccessPreviousGuestActivity_.this.bSend();
        }
      });
    }
    // Called last, so the parent's init sees every view field and click handler already in place.
    init();
  }

  @Override
  public void showProgressDialog(final boolean show) {
    // Hands the parent's method to the main thread with zero delay, so background tasks can update
    // the UI through it; the call returns before the work runs.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ClubAccessPreviousGuestActivity_.super.showProgressDialog(show);
      }
    }
    , 0);
  }

  @Override
  protected void showDialogResponse(final String messageString) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ClubAccessPreviousGuestActivity_.super.showDialogResponse(messageString);
      }
    }
    , 0);
  }

  @Override
  protected void showToastMesagge(final String messageString) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ClubAccessPreviousGuestActivity_.super.showToastMesagge(messageString);
      }
    }
    , 0);
  }

  @Override
  public void repaintFields(final boolean isLabel) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ClubAccessPreviousGuestActivity_.super.repaintFields(isLabel);
      }
    }
    , 0);
  }

  @Override
  public void setListAdapter() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ClubAccessPreviousGuestActivity_.super.setListAdapter();
      }
    }
    , 0);
  }

  @Override
  public void setContractorGuest() {
    // Queues the parent's method on a BackgroundExecutor thread and returns at once; the task id
    // allows a later cancelAll by that name.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("setContractorGuest", 0L, "") {
      @Override
      public void execute() {
        try {
          ClubAccessPreviousGuestActivity_.super.setContractorGuest();
        } catch (Throwable e) {
          // Any failure is passed to the default uncaught-exception handler, so it is reported
          // rather than lost inside the executor.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    }
    );
  }

  @Override
  public void setAccessGuest(final boolean repeat) {
    // Same background wrapping; repeat is final so the anonymous task can capture it.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("setAccessGuest", 0L, "") {
      @Override
      public void execute() {
        try {
          ClubAccessPreviousGuestActivity_.super.setAccessGuest(repeat);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    }
    );
  }

  @Override
  public void setUpdateAccess(final String idAccess) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("setUpdateAccess", 0L, "") {
      @Override
      public void execute() {
        try {
          ClubAccessPreviousGuestActivity_.super.setUpdateAccess(idAccess);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    }
    );
  }

  @Override
  public void getPreviousGuestFilter(final String filter) {
    // The filter string is captured as it is at call time; each call starts its own independent
    // task.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("getPreviousGuestFilter", 0L, "") {
      @Override
      public void execute() {
        try {
          ClubAccessPreviousGuestActivity_.super.getPreviousGuestFilter(filter);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    }
    );
  }

  @Override
  public void removeGuest(final String guest) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("removeGuest", 0L, "") {
      @Override
      public void execute() {
        try {
          ClubAccessPreviousGuestActivity_.super.removeGuest(guest);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    }
    );
  }

  /**
   * The selected item is captured by reference, so later changes to it before the task runs are
   * seen by the parent method.
   */
  @Override
  public void getHistoryGuest(final ClubAccessGuest selectedItem) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("getHistoryGuest", 0L, "") {
      @Override
      public void execute() {
        try {
          ClubAccessPreviousGuestActivity_.super.getHistoryGuest(selectedItem);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    }
    );
  }

  /**
   * Builder for intents that target this activity; whichever constructor was used decides how
   * startForResult launches it.
   */
  public static class IntentBuilder_
      extends ActivityIntentBuilder<IntentBuilder_> {

    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, ClubAccessPreviousGuestActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // The fragment's activity supplies the context, and the fragment is kept so the result
      // returns to it.
      super(fragment.getActivity(), ClubAccessPreviousGuestActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), ClubAccessPreviousGuestActivity_.class);
      fragmentSupport_ = fragment;
    }

    /**
     * Tries the androidx fragment first, then the platform fragment, then an Activity context, and
     * otherwise a plain startActivity. For example, a builder made from an application context
     * takes the last branch, where requestCode is not used and no result comes back. The androidx
     * branch also does not pass lastOptions.
     */
    @Override
    public PostActivityStarter startForResult(int requestCode) {
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_!= null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            Activity activity = ((Activity) context);
            ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
          } else {
            context.startActivity(intent, lastOptions);
          }
        }
      }
      // Wraps the context so the caller can chain follow-up calls after the launch.
      return new PostActivityStarter(context);
    }

  }

}
