/*
 * Wires the reservations screen into the AndroidAnnotations runtime: it injects the service
 * client, binds the views once a layout is set, and reroutes the annotated methods onto the right
 * threads. onCreate registers this object as a view-change listener and injects the service before
 * the parent's onCreate runs, so the load started there already has its client. The layout is set
 * afterwards, which triggers onViewChanged, the view lookup and init. getReservations becomes a
 * task on BackgroundExecutor under the id the parent cancels, while setListAdapter and the
 * progress, dialog and toast helpers are posted to the main thread. A nested builder creates
 * intents for this screen and starts it from a context or from either kind of fragment.
 */
package clubs.zerotwo.com.miclubapp.activities.hotel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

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

public final class ClubHotelMemberReservationsActivity_
    extends ClubHotelMemberReservationsActivity
    implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The notifier is swapped in only around init_ and the parent's onCreate and then restored, so
    // registrations made during that window land on this instance's notifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Because the layout is set after super.onCreate, the view fields are still null while
    // onCreate runs; they are filled, and init is called, from onViewChanged inside this call.
    setContentView(R.layout.activity_hotel_member_reservations);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Assigned before the parent's onCreate can call getReservations, which reads service on its
    // background thread.
    service = ClubServiceClient_.getInstance_(this);
  }

  /**
   * Each setContentView overload notifies listeners after installing the layout, so any layout
   * change rebinds the views and runs init again.
   */
  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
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
   * Intent builders for this screen; the fragment variants use the fragment's activity as the
   * context.
   */
  public static ClubHotelMemberReservationsActivity_.IntentBuilder_ intent(Context context) {
    return new ClubHotelMemberReservationsActivity_.IntentBuilder_(context);
  }

  public static ClubHotelMemberReservationsActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
    return new ClubHotelMemberReservationsActivity_.IntentBuilder_(fragment);
  }

  public static ClubHotelMemberReservationsActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
    return new ClubHotelMemberReservationsActivity_.IntentBuilder_(fragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Looks the views up by id in the current layout; the casts fail if the layout gives these ids
    // other view types.
    parentLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.parentLayout);
    mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
    listView = (ListView) hasViews.internalFindViewById(R.id.listView);
    // init runs only here, after the views are bound, so it can use listView and parentLayout.
    init();
  }

  @Override
  public void showProgressDialog(final boolean show) {
    // Runs the parent method on the main thread with no delay, so the background load can call the
    // UI helpers directly; the dialog and toast overrides below do the same.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ClubHotelMemberReservationsActivity_.super.showProgressDialog(show);
      }
    }, 0L);
  }

  @Override
  protected void showDialogResponse(final java.lang.String response) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ClubHotelMemberReservationsActivity_.super.showDialogResponse(response);
      }
    }, 0L);
  }

  @Override
  protected void showToastMesagge(final java.lang.String response) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ClubHotelMemberReservationsActivity_.super.showToastMesagge(response);
      }
    }, 0L);
  }

  @Override
  public void setListAdapter() {
    // Posting makes this call return at once, so the parent's getReservations finishes before the
    // list is shown.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ClubHotelMemberReservationsActivity_.super.setListAdapter();
      }
    }, 0L);
  }

  @Override
  public void getReservations(final String idReservation) {
    // "getReservations" is the id that onStop and onDestroy pass to cancelAll; the task starts
    // with zero delay.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("getReservations", 0L, "") {
      @Override
      public void execute() {
        try {
          ClubHotelMemberReservationsActivity_.super.getReservations(idReservation);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  /**
   * At most one of the two fragment fields is set, depending on which constructor built the
   * builder.
   */
  public static class IntentBuilder_ extends ActivityIntentBuilder<ClubHotelMemberReservationsActivity_.IntentBuilder_> {

    private android.app.Fragment fragment_;

    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, ClubHotelMemberReservationsActivity_.class);
    }

    public IntentBuilder_(android.app.Fragment fragment) {
      super(fragment.getActivity(), ClubHotelMemberReservationsActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), ClubHotelMemberReservationsActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Picks the launcher in this order: support fragment, platform fragment, activity context,
      // then any other context. The support-fragment path drops lastOptions, and a plain context
      // starts the screen without a request code, so no result comes back.
      if (fragmentSupport_ != null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else if (fragment_ != null) {
        fragment_.startActivityForResult(intent, requestCode, lastOptions);
      } else {
        if (context instanceof Activity) {
          ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
        } else {
          context.startActivity(intent, lastOptions);
        }
      }
      // The returned starter wraps the builder's context whichever path launched the screen.
      return new PostActivityStarter(context);
    }
  }
}
