/*
 * Carries out the AndroidAnnotations annotations of ClubUsersClassifiedsActivity. It injects the
 * service client, binds views and click listeners once the layout is set, and routes the annotated
 * methods to the right thread. onCreate registers this activity on its own view-change notifier
 * and then sets the layout. setContentView fires onViewChanged, which looks up the views, attaches
 * the tab and create-button listeners and finally calls init. The UI methods post their parent's
 * body to the main thread through UiThreadExecutor, while getClassified runs its parent's body on
 * BackgroundExecutor.
 */
package clubs.zerotwo.com.miclubapp.activities.classifieds;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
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

public final class ClubUsersClassifiedsActivity_
  extends ClubUsersClassifiedsActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * A per-instance notifier. onViewChanged is reached through it from the setContentView overrides
   * below.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swaps in this instance's notifier so the registration in init_ lands on it, then restores
    // the previous notifier after super.onCreate. The layout is set last, so views are bound and
    // init runs inside onCreate, before onResume.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.activity_club_user_classified);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked cast: if a view's type differs from the field it is assigned to, a
    // ClassCastException is thrown at the assignment.
    return ((T) findViewById(id));
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // The service is set before the layout, so init and getClassified can use it.
    service = ClubServiceClient_.getInstance_(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each setContentView variant notifies once the layout is in place. Replacing the layout
    // therefore binds the views again and calls init again.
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

  public static ClubUsersClassifiedsActivity_.IntentBuilder_ intent(Context context) {
    return new ClubUsersClassifiedsActivity_.IntentBuilder_(context);
  }

  public static ClubUsersClassifiedsActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new ClubUsersClassifiedsActivity_.IntentBuilder_(fragment);
  }

  public static ClubUsersClassifiedsActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
    return new ClubUsersClassifiedsActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Fields stay null for ids missing from the layout, and listeners are attached only to the
    // views that were found. init comes last because it reads parentLayout, mServiceProgressView
    // and, through onTabSelected, the tab views.
    parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
    mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
    listView = hasViews.internalFindViewById(R.id.listView);
    bTab1 = hasViews.internalFindViewById(R.id.bTab1);
    tTab1 = hasViews.internalFindViewById(R.id.tTab1);
    bTab2 = hasViews.internalFindViewById(R.id.bTab2);
    tTab2 = hasViews.internalFindViewById(R.id.tTab2);
    bTab3 = hasViews.internalFindViewById(R.id.bTab3);
    tTab3 = hasViews.internalFindViewById(R.id.tTab3);
    View view_bCreateClassified = hasViews.internalFindViewById(R.id.bCreateClassified);
    if (bTab1!= null) {
      bTab1.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          ClubUsersClassifiedsActivity_.this.bTab1();
        }

      }
      );
    }
    if (bTab2!= null) {
      bTab2.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          ClubUsersClassifiedsActivity_.this.bTab2();
        }

      }
      );
    }
    if (bTab3!= null) {
      bTab3.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          ClubUsersClassifiedsActivity_.this.bTab3();
        }

      }
      );
    }
    if (view_bCreateClassified!= null) {
      view_bCreateClassified.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          ClubUsersClassifiedsActivity_.this.bCreateClassified();
        }

      }
      );
    }
    init();
  }

  @Override
  public void showProgressDialog(final boolean show) {
    // Posted to the main thread because getClassified calls it from the background thread.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ClubUsersClassifiedsActivity_.super.showProgressDialog(show);
      }

    }
    , 0L);
  }

  @Override
  protected void showDialogResponse(final String message) {
    // Uses the same routing, so the error dialogs raised inside getClassified touch views only on
    // the main thread.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ClubUsersClassifiedsActivity_.super.showDialogResponse(message);
      }

    }
    , 0L);
  }

  @Override
  protected void showToastMesagge(final String message) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ClubUsersClassifiedsActivity_.super.showToastMesagge(message);
      }

    }
    , 0L);
  }

  @Override
  public void setListAdapter(final String state) {
    // setListAdapter and onTabSelected change views and the adapter, so both are handed to the
    // main thread whichever thread calls them. getClassified reaches onTabSelected from the
    // background.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ClubUsersClassifiedsActivity_.super.setListAdapter(state);
      }

    }
    , 0L);
  }

  @Override
  public void onTabSelected(final String state) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ClubUsersClassifiedsActivity_.super.onTabSelected(state);
      }

    }
    , 0L);
  }

  @Override
  public void getClassified() {
    // Queued as task "getClassified" with no delay, so the parent body, including the network
    // call, runs on the executor's thread. Any Throwable escaping it is passed to the default
    // uncaught-exception handler.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("getClassified", 0L, "") {


      @Override
      public void execute() {
        try {
          ClubUsersClassifiedsActivity_.super.getClassified();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  /**
   * Builds an Intent for this activity. The fragment constructors take the context from
   * fragment.getActivity() and keep the fragment, so a result can be delivered to it.
   */
  public static class IntentBuilder_
      extends ActivityIntentBuilder<ClubUsersClassifiedsActivity_.IntentBuilder_>
  {

    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, ClubUsersClassifiedsActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), ClubUsersClassifiedsActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), ClubUsersClassifiedsActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Prefers the support fragment, then the platform fragment, then an Activity context. A
      // context that is not an Activity can only start the activity, so no result comes back to
      // it. The support-fragment path does not pass lastOptions.
      if (fragmentSupport_ != null) {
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
