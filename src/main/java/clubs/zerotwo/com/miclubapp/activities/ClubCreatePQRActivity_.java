/*
 * Extends the PQR form activity with view binding, resource loading and thread dispatch. onCreate
 * first loads string resources and the service client, then inflates the layout; each
 * setContentView call triggers onViewChanged, which looks up the form views, attaches click
 * handlers to the send, area, type and file views, and only then calls init(). The UI methods are
 * reposted to the main thread, while getPQRTypes, setPQR and getAreas run on a background
 * executor, so the base class can fetch data off the main thread and report back through the UI
 * methods. IntentBuilder_ builds the Intent that opens this activity from a context or a fragment.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubCreatePQRActivity_
  extends ClubCreatePQRActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * Per-instance notifier that gets this activity as its listener in init_ and calls onViewChanged
   * after every setContentView.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Makes this instance's notifier the current one so the registration in init_ lands on it; the
    // previous notifier is put back once super.onCreate returns.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Inflating here, after init_ has set its fields, fires onViewChanged, so init() finds the
    // resource strings and the service already in place.
    setContentView(R.layout.activity_club_create_pqr);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked cast to whatever type the caller assigns to; findViewById returns null when the id
    // is not in the current layout, and a wrong view type only fails at the caller's assignment.
    return ((T) findViewById(id));
  }

  /**
   * Fills the fields that do not depend on views: the two action strings, the server key string
   * and the ClubServiceClient_ instance for this context.
   */
  private void init_(Bundle savedInstanceState) {
    Resources resources_ = this.getResources();
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    savePQRAction = resources_.getString(R.string.action_save_pqr);
    savePQREmployeeAction = resources_.getString(R.string.action_save_pqr_employee);
    serverKey = resources_.getString(R.string.server_key);
    service = ClubServiceClient_.getInstance_(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // The notify comes after the super call so views are looked up in the newly set layout;
    // calling setContentView again rebinds the fields and runs init() again.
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

  public static ClubCreatePQRActivity_ .IntentBuilder_ intent(Context context) {
    return new ClubCreatePQRActivity_ .IntentBuilder_(context);
  }

  public static ClubCreatePQRActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
    return new ClubCreatePQRActivity_ .IntentBuilder_(fragment);
  }

  public static ClubCreatePQRActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
    return new ClubCreatePQRActivity_ .IntentBuilder_(fragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // View fields are assigned before any click listener is attached or init() runs; a view
    // missing from the layout leaves its field null.
    parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
    setType = hasViews.internalFindViewById(R.id.setType);
    setTitle = hasViews.internalFindViewById(R.id.setTitle);
    setComment = hasViews.internalFindViewById(R.id.setComment);
    setArea = hasViews.internalFindViewById(R.id.setArea);
    setFile = hasViews.internalFindViewById(R.id.setFile);
    imageViewPrev = hasViews.internalFindViewById(R.id.imageViewPrev);
    mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
    {
      // Each click view is looked up again and skipped when missing, so a layout without one of
      // these ids leaves that action unwired; setArea, setType and setFile serve both as fields
      // and as click targets.
      View view = hasViews.internalFindViewById(R.id.sendButton);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            ClubCreatePQRActivity_.this.sendButton();
          }

        }
        );
      }
    }
    {
      View view = hasViews.internalFindViewById(R.id.setArea);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            ClubCreatePQRActivity_.this.setArea();
          }

        }
        );
      }
    }
    {
      View view = hasViews.internalFindViewById(R.id.setType);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            ClubCreatePQRActivity_.this.setType();
          }

        }
        );
      }
    }
    {
      View view = hasViews.internalFindViewById(R.id.setFile);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            ClubCreatePQRActivity_.this.setFile();
          }

        }
        );
      }
    }
    // Called last so init() can rely on every view field above being assigned.
    init();
  }

  @Override
  public void showProgressDialog(final boolean show) {
    // Posts the base call to the main thread with no delay, so background tasks can call it; the
    // caller does not wait for it to run.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ClubCreatePQRActivity_.super.showProgressDialog(show);
      }

    }
    , 0);
  }

  @Override
  protected void showDialogResponse(final String message) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ClubCreatePQRActivity_.super.showDialogResponse(message);
      }

    }
    , 0);
  }

  @Override
  protected void showToastMesagge(final String message) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ClubCreatePQRActivity_.super.showToastMesagge(message);
      }

    }
    , 0);
  }

  @Override
  public void showAreas() {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ClubCreatePQRActivity_.super.showAreas();
      }

    }
    , 0);
  }

  @Override
  public void showPQRTypes() {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ClubCreatePQRActivity_.super.showPQRTypes();
      }

    }
    , 0);
  }

  @Override
  public void getPQRTypes() {
    // Runs the base fetch on a BackgroundExecutor thread under the task id getPQRTypes, which a
    // cancelAll with that id can stop; any Throwable is handed to the default uncaught handler
    // instead of being dropped.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("getPQRTypes", 0, "") {


      @Override
      public void execute() {
        try {
          ClubCreatePQRActivity_.super.getPQRTypes();
        } catch (final Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  @Override
  public void setPQR() {
    // Same background dispatch under the task id setPQR, so the base method has to update views
    // through the main-thread methods above.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("setPQR", 0, "") {


      @Override
      public void execute() {
        try {
          ClubCreatePQRActivity_.super.setPQR();
        } catch (final Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  @Override
  public void getAreas() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("getAreas", 0, "") {


      @Override
      public void execute() {
        try {
          ClubCreatePQRActivity_.super.getAreas();
        } catch (final Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  /**
   * Remembers the caller the activity is launched from; at most one of the two fragment fields is
   * set, depending on which constructor was used.
   */
  public static class IntentBuilder_
      extends ActivityIntentBuilder<ClubCreatePQRActivity_ .IntentBuilder_> {

    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, ClubCreatePQRActivity_.class);
    }

    public IntentBuilder_(android.app.Fragment fragment) {
      // Uses the fragment's host activity as context; a detached fragment returns null from
      // getActivity, leaving the builder without a context.
      super(fragment.getActivity(), ClubCreatePQRActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), ClubCreatePQRActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Not calling super.startForResult(requestCode) because the fragments support needs to be taken into account
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_!= null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

  }

}
