/*
 * Wires the hotel fragment's layout to its parent class and sends its calls to the right threads.
 * onCreate registers this fragment as a listener on its own view-change notifier and obtains the
 * ClubServiceClient_ instance. onViewCreated then fires that notifier, and onViewChanged looks up
 * the views by id, attaches the click handlers and finally calls init(). Progress, dialog, toast
 * and UI-config calls are handed to the main thread, while getHotelConfig runs on a background
 * thread.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubHotelFragment_
  extends ClubHotelFragment
  implements HasViews, OnViewChangedListener
{

  /**
   * Root view from onCreateView. Lookups read from it, so they find nothing before creation or
   * after onDestroyView clears it.
   */
  private View contentView_;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Makes this fragment's notifier the current one while init_ and the parent onCreate run, so
    // listeners registered then attach to it. The previous notifier is restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Returns null outside the view's lifetime, which is why each click handler below is attached
    // only to a non-null view.
    if (contentView_ == null) {
      return null;
    }
    return ((T) contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The parent may supply its own view. Only when it returns null is fragment_club_hotel
    // inflated, with attachToRoot false because the framework adds the view to the container
    // itself.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_club_hotel, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Dropping these references lets the old view tree be collected while the fragment object
    // lives on. The next onViewChanged binds them again.
    contentView_ = null;
    parentLayout = null;
    mServiceProgressView = null;
    logoClub = null;
    infoRes = null;
    setInitDate = null;
    setFinalDate = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Set before super.onCreate, so the service is available to the parent's onCreate and to
    // init().
    service = ClubServiceClient_.getInstance_(getActivity());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Calls onViewChanged with this fragment as the view source, after contentView_ has been
    // assigned.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static ClubHotelFragment_.FragmentBuilder_ builder() {
    return new ClubHotelFragment_.FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
    mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
    logoClub = hasViews.internalFindViewById(R.id.logoClub);
    infoRes = hasViews.internalFindViewById(R.id.infoRes);
    setInitDate = hasViews.internalFindViewById(R.id.setInitDate);
    setFinalDate = hasViews.internalFindViewById(R.id.setFinalDate);
    View view_consult = hasViews.internalFindViewById(R.id.consult);
    View view_showMyReservations = hasViews.internalFindViewById(R.id.showMyReservations);
    if (view_consult!= null) {
      view_consult.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          consult();
        }

      }
      );
    }
    if (setInitDate!= null) {
      setInitDate.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          setInitDate();
        }

      }
      );
    }
    if (setFinalDate!= null) {
      setFinalDate.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          setFinalDate();
        }

      }
      );
    }
    if (view_showMyReservations!= null) {
      view_showMyReservations.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          showMyReservations();
        }

      }
      );
    }
    // init() runs only after every view field and click handler is in place.
    init();
  }

  @Override
  public void showProgressDialog(final boolean show) {
    // Callers may be on a background thread, such as the getHotelConfig task, so the parent method
    // is handed to UiThreadExecutor to run on the main thread.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ClubHotelFragment_.super.showProgressDialog(show);
      }

    }, 0);
  }

  @Override
  protected void showDialogResponse(final String msg) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ClubHotelFragment_.super.showDialogResponse(msg);
      }

    }, 0);
  }

  @Override
  protected void showToastMesagge(final String msg) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ClubHotelFragment_.super.showToastMesagge(msg);
      }

    }, 0);
  }

  @Override
  public void getUIConfigHotel() {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ClubHotelFragment_.super.getUIConfigHotel();
      }

    }, 0);
  }

  @Override
  public void getHotelConfig() {
    // The parent method runs on a BackgroundExecutor task with the id getHotelConfig, so this call
    // returns at once. Any UI work it triggers must go through the main-thread overrides above.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("getHotelConfig", 0, "") {


      @Override
      public void execute() {
        try {
          ClubHotelFragment_.super.getHotelConfig();
        } catch (Throwable e) {
          // A throw from the task goes to the default uncaught-exception handler rather than
          // staying inside the executor.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    });
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<ClubHotelFragment_.FragmentBuilder_, ClubHotelFragment>
  {


    @Override
    public ClubHotelFragment build() {
      // Always builds this subclass, so the view wiring above applies, and hands it the arguments
      // the builder collected.
      ClubHotelFragment_ fragment_ = new ClubHotelFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

  }

}
