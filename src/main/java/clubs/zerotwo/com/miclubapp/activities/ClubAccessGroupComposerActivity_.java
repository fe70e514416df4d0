/*
 * Concrete runtime class of the composer screen. It binds the layout views to the inherited
 * fields, wires their clicks to the inherited handlers and only then calls init. Display methods
 * are overridden to run their inherited bodies on the main thread through UiThreadExecutor, and
 * the submission methods run theirs on BackgroundExecutor. IntentBuilder_ builds intents that open
 * this class from a context or a fragment.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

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

public final class ClubAccessGroupComposerActivity_
    extends ClubAccessGroupComposerActivity
    implements HasViews, OnViewChangedListener {

  /**
   * Per-instance notifier that setContentView uses to report that views are ready for binding.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swaps in this instance's notifier so that the registration inside init_ attaches this
    // activity to it. The previous notifier is restored after super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // init_ runs before super.onCreate so the server strings and service client exist before any
    // view binding or init.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout last fires onViewChanged, which binds the views and then calls init.
    setContentView(R.layout.activity_club_access_composer);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Used by onViewChanged for each lookup; an id absent from the layout yields null.
    return (T) findViewById(id);
  }

  /**
   * Loads the inherited server key and action names from string resources and obtains the service
   * client used by the inherited network calls.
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
    service = ClubServiceClient_.getInstance_(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each of the three setContentView forms notifies after the content is set, so calling any of
    // them rebinds the views and runs init again.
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

  /**
   * Entry points for opening this screen from a context, a platform fragment or a support
   * fragment.
   */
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
    // Each field is bound by the view id of the same name; a null result leaves that field null
    // and skips its click listener below.
    mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
    parentGuest = hasViews.internalFindViewById(R.id.parentGuest);
    parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
    setEntryDate = hasViews.internalFindViewById(R.id.setEntryDate);
    setExitDate = hasViews.internalFindViewById(R.id.setExitDate);
    setDocumentType = hasViews.internalFindViewById(R.id.setDocumentType);
    checkChildText = hasViews.internalFindViewById(R.id.checkChildText);
    name = hasViews.internalFindViewById(R.id.name);
    lastName = hasViews.internalFindViewById(R.id.lastName);
    numDocument = hasViews.internalFindViewById(R.id.numDocument);
    email = hasViews.internalFindViewById(R.id.email);
    childLayout = hasViews.internalFindViewById(R.id.childLayout);
    checkChild = hasViews.internalFindViewById(R.id.checkChild);
    // These three views have no fields and are looked up only to attach their click handlers.
    View view_setGuestType = hasViews.internalFindViewById(R.id.setGuestType);
    View view_addGuestButton = hasViews.internalFindViewById(R.id.addGuestButton);
    View view_confirmGuest = hasViews.internalFindViewById(R.id.confirmGuest);
    if (checkChild != null) {
      checkChild.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          ClubAccessGroupComposerActivity_.this.checkChild();
        }
      });
    }
    if (setEntryDate != null) {
      setEntryDate.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          ClubAccessGroupComposerActivity_.this.setEntryDate();
        }
      });
    }
    if (setExitDate != null) {
      setExitDate.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          ClubAccessGroupComposerActivity_.this.setExitDate();
        }
      });
    }
    if (setDocumentType != null) {
      setDocumentType.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          ClubAccessGroupComposerActivity_.this.setDocumentType();
        }
      });
    }
    if (view_setGuestType != null) {
      view_setGuestType.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          ClubAccessGroupComposerActivity_.this.setGuestType();
        }
      });
    }
    if (view_addGuestButton != null) {
      view_addGuestButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          ClubAccessGroupComposerActivity_.this.addGuestButton();
        }
      });
    }
    if (view_confirmGuest != null) {
      view_confirmGuest.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          ClubAccessGroupComposerActivity_.this.confirmGuest();
        }
      });
    }
    // init is called last so it sees every bound view and listener.
    init();
  }

  @Override
  public void showProgressDialog(final boolean show) {
    // Wraps the inherited body in a task with an empty id and no delay so the dialog is shown or
    // hidden on the main thread, even when called from the background tasks below.
    Runnable runnable_showProgressDialog = new Runnable() {

      @Override
      public void run() {
        ClubAccessGroupComposerActivity_.super.showProgressDialog(show);
      }

    };
    UiThreadExecutor.runTask("", runnable_showProgressDialog, 0L);
  }

  @Override
  protected void showDialogResponse(final String error) {
    // Same main-thread hand-off for the response dialog.
    Runnable runnable_showDialogResponse = new Runnable() {

      @Override
      public void run() {
        ClubAccessGroupComposerActivity_.super.showDialogResponse(error);
      }

    };
    UiThreadExecutor.runTask("", runnable_showDialogResponse, 0L);
  }

  @Override
  protected void showToastMesagge(final String msg) {
    // Same main-thread hand-off for the toast.
    Runnable runnable_showToastMesagge = new Runnable() {

      @Override
      public void run() {
        ClubAccessGroupComposerActivity_.super.showToastMesagge(msg);
      }

    };
    UiThreadExecutor.runTask("", runnable_showToastMesagge, 0L);
  }

  @Override
  public void repaintFields(final boolean isFreeForm) {
    // Same main-thread hand-off, carrying isFreeForm into the task.
    Runnable runnable_repaintFields = new Runnable() {

      @Override
      public void run() {
        ClubAccessGroupComposerActivity_.super.repaintFields(isFreeForm);
      }

    };
    UiThreadExecutor.runTask("", runnable_repaintFields, 0L);
  }

  @Override
  public void repaintGuestLayout() {
    // Each call schedules the inherited full redraw of the guest list on the main thread.
    Runnable runnable_repaintGuestLayout = new Runnable() {

      @Override
      public void run() {
        ClubAccessGroupComposerActivity_.super.repaintGuestLayout();
      }

    };
    UiThreadExecutor.runTask("", runnable_repaintGuestLayout, 0L);
  }

  @Override
  public void setContractorGuest() {
    // Runs the inherited body as a BackgroundExecutor task named after the method, with no delay.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("setContractorGuest", 0L, "") {

      @Override
      public void execute() {
        try {
          ClubAccessGroupComposerActivity_.super.setContractorGuest();
        } catch (Throwable e) {
          // Any Throwable is passed to the default uncaught-exception handler so the task does not
          // swallow it.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    });
  }

  @Override
  public void setAccessGuest(final boolean isFreeForm) {
    // Runs the inherited submission off the main thread, with isFreeForm captured for the task;
    // any Throwable is passed to the default handler.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("setAccessGuest", 0L, "") {

      @Override
      public void execute() {
        try {
          ClubAccessGroupComposerActivity_.super.setAccessGuest(isFreeForm);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    });
  }

  @Override
  public void setUpdateAccess(final String sAuthorizationNumber) {
    // Runs the inherited update off the main thread with the given authorization number; any
    // Throwable is passed to the default handler.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("setUpdateAccess", 0L, "") {

      @Override
      public void execute() {
        try {
          ClubAccessGroupComposerActivity_.super.setUpdateAccess(sAuthorizationNumber);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    });
  }

  /**
   * Builder whose intent targets this class. The fragment constructors take the fragment's
   * activity as the context and remember the fragment so that it can start the screen.
   */
  public static class IntentBuilder_
      extends ActivityIntentBuilder<IntentBuilder_> {

    private Fragment fragment;

    private androidx.fragment.app.Fragment fragmentSupport;

    public IntentBuilder_(Context context) {
      super(context, ClubAccessGroupComposerActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), ClubAccessGroupComposerActivity_.class);
      this.fragment = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), ClubAccessGroupComposerActivity_.class);
      fragmentSupport = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Starts the activity through the support fragment first, then the platform fragment, then
      // the context when it is an Activity, so the result returns to whichever started it.
      if (fragmentSupport != null) {
        fragmentSupport.startActivityForResult(intent, requestCode);
      } else {
        if (fragment != null) {
          fragment.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            // A context that is not an Activity cannot receive results, so the screen is started
            // plainly and requestCode is not used.
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

  }

}
