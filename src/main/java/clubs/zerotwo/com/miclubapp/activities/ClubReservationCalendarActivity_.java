/*
 * Adds setup, view binding and thread dispatch to the reservation calendar activity. onCreate
 * installs its own notifier while init_ reads three server strings and the service client, then
 * restores the previous notifier and sets the layout. Each setContentView override then calls
 * onViewChanged, which binds four views and calls init(). Main-thread methods are posted through
 * UiThreadExecutor and network methods run as BackgroundExecutor tasks, each delegating to the
 * superclass body. IntentBuilder_ builds the launch intent and starts it from a support fragment,
 * a framework fragment or a plain context.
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
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient_;

import com.applandeo.materialcalendarview.CalendarView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubReservationCalendarActivity_
  extends ClubReservationCalendarActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * Listeners registered during init_ attach to this notifier, which the setContentView overrides
   * fire once the layout exists.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // replaceNotifier swaps the static current notifier, so the registerOnViewChangedListener call
    // inside init_ adds this activity to onViewChangedNotifier_ rather than to whatever notifier
    // was active before.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    // The superclass onCreate runs after init_, so it already sees serverKey, the turn actions and
    // service filled in.
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Views exist only from here on; this call triggers onViewChanged, which binds the view fields
    // and then runs init().
    setContentView(R.layout.activity_club_reservation_calendar);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // The cast is unchecked; a caller expecting the wrong view type fails with ClassCastException
    // where the result is assigned.
    return ((T) findViewById(id));
  }

  private void init_(Bundle savedInstanceState) {
    Resources resources_ = this.getResources();
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    serverKey = resources_ .getString(R.string.server_key);
    serverSetTurnAction = resources_ .getString(R.string.server_set_turn);
    serverReleaseTurnAction = resources_ .getString(R.string.server_release_turn);
    // The service client is bound to this activity's context before any view or background work
    // uses it.
    service = ClubServiceClient_.getInstance_(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // notifyViewChanged calls onViewChanged on the registered listener (this activity), so every
    // setContentView call repeats the view lookup and init().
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

  public static ClubReservationCalendarActivity_.IntentBuilder_ intent(Context context) {
    return new ClubReservationCalendarActivity_.IntentBuilder_(context);
  }

  public static ClubReservationCalendarActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new ClubReservationCalendarActivity_.IntentBuilder_(fragment);
  }

  public static ClubReservationCalendarActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
    return new ClubReservationCalendarActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // findViewById gives null for an id absent from the layout, leaving that field null when
    // init() runs.
    parentLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.parentLayout);
    mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
    calendarView = (CalendarView) hasViews.internalFindViewById(R.id.calendarView);
    listView = (ListView) hasViews.internalFindViewById(R.id.listView);
    // init() runs only after all four view fields are assigned, so it may use any of them.
    init();
  }

  @Override
  public void showProgressDialog(final boolean writeBD) {
    // Hands the superclass body to the main thread with no delay, letting the background tasks
    // below call this to touch views.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        // The qualified super call reaches the parent implementation, not this override, so the
        // posted task does not post itself again.
        ClubReservationCalendarActivity_.super.showProgressDialog(writeBD);
      }

    }
    , 0);
  }

  @Override
  protected void showDialogResponse(final String msg) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ClubReservationCalendarActivity_.super.showDialogResponse(msg);
      }

    }
    , 0);
  }

  @Override
  protected void showToastMesagge(final String m) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ClubReservationCalendarActivity_.super.showToastMesagge(m);
      }

    }
    , 0);
  }

  @Override
  public void setReservationTurn(final String turnCurrentState) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ClubReservationCalendarActivity_.super.setReservationTurn(turnCurrentState);
      }

    }
    , 0);
  }

  @Override
  public void releaseReservationTurn() {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ClubReservationCalendarActivity_.super.releaseReservationTurn();
      }

    }
    , 0);
  }

  @Override
  public void setListAdapter() {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ClubReservationCalendarActivity_.super.setListAdapter();
      }

    }
    , 0);
  }

  @Override
  public void setDateCalendarData() {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ClubReservationCalendarActivity_.super.setDateCalendarData();
      }

    }
    , 0);
  }

  @Override
  public void makeTurn(final String turnCurrentState) {
    // Runs the superclass network call on a BackgroundExecutor task with id "setTurn" and no
    // delay; the id is what a cancelAll call must use, and the caller returns at once.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("setTurn", 0L, "") {


      @Override
      public void execute() {
        try {
          ClubReservationCalendarActivity_.super.makeTurn(turnCurrentState);
        } catch (Throwable e) {
          // Any Throwable, checked or not, goes to the default uncaught-exception handler instead
          // of back to the caller.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  @Override
  public void linkedReservations(final String turnCurrentState, final Integer turnIdReservation) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("linkedReservations", 0L, "") {


      @Override
      public void execute() {
        try {
          ClubReservationCalendarActivity_.super.linkedReservations(turnCurrentState, turnIdReservation);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  @Override
  public void releaseTurn() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("releaseTurn", 0L, "") {


      @Override
      public void execute() {
        try {
          ClubReservationCalendarActivity_.super.releaseTurn();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  @Override
  public void getReservations(final String idReservation, final String date) {
    // The task id is "getReservationsById", not the method name, so cancelling it needs that id.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("getReservationsById", 0L, "") {


      @Override
      public void execute() {
        try {
          ClubReservationCalendarActivity_.super.getReservations(idReservation, date);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  @Override
  public void getElementsDate() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("getElementsDate", 0L, "") {


      @Override
      public void execute() {
        try {
          ClubReservationCalendarActivity_.super.getElementsDate();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  @Override
  public void getDates() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("getDates", 0L, "") {


      @Override
      public void execute() {
        try {
          ClubReservationCalendarActivity_.super.getDates();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  /**
   * Collects intent extras and options through ActivityIntentBuilder, remembering which kind of
   * fragment, if any, launched it so the result returns there.
   */
  public static class IntentBuilder_
      extends ActivityIntentBuilder<ClubReservationCalendarActivity_.IntentBuilder_> {

    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, ClubReservationCalendarActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), ClubReservationCalendarActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), ClubReservationCalendarActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Order of choice: support fragment first, then framework fragment, then the context; the
      // result goes to onActivityResult of whichever started it.
      if (fragmentSupport_!= null) {
        // This path passes no lastOptions, unlike the other three.
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else 
      if (fragment_!= null) {
        fragment_.startActivityForResult(intent, requestCode, lastOptions);
      } else {
        if (context instanceof Activity) {
          Activity activity = ((Activity) context);
          // ActivityCompat is used so options are passed on every API level it supports.
          ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
        } else {
          // A non-Activity context cannot receive a result, so it starts the activity plainly and
          // requestCode is dropped.
          context.startActivity(intent, lastOptions);
        }
      }
      // Wraps the same context used to start, for any follow-up such as transitions.
      return new PostActivityStarter(context);
    }

  }

}
