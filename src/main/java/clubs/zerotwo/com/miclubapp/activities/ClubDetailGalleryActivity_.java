/*
 * Adds view binding, a launch intent builder and main-thread dispatch to the gallery detail
 * activity. onCreate registers this activity with a private notifier and then inflates the gallery
 * layout; the notifier calls onViewChanged, which assigns the title, grid and parent layout fields
 * and then calls init(). The three message methods are reposted to the main thread. IntentBuilder_
 * starts the activity from a context, a platform fragment or a support fragment, with or without a
 * result.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.fontedViews.TextViewSFUIDisplayThin;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubDetailGalleryActivity_
  extends ClubDetailGalleryActivity
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The registration in init_ happens while this notifier is current; the prior notifier is
    // restored right after super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Triggers onViewChanged, so the gallery grid is set up as part of onCreate.
    setContentView(R.layout.activity_club_detail_gallery);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Returns null when the id is not in the current layout; the cast is unchecked and a wrong
    // type fails at the caller.
    return ((T) findViewById(id));
  }

  private void init_(Bundle savedInstanceState) {
    // Only registration happens here; this activity loads no resources or beans before inflation.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each inflation rebinds the three fields and calls init() again, which reattaches the tap
    // listener.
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

  public static ClubDetailGalleryActivity_ .IntentBuilder_ intent(Context context) {
    return new ClubDetailGalleryActivity_ .IntentBuilder_(context);
  }

  public static ClubDetailGalleryActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
    return new ClubDetailGalleryActivity_ .IntentBuilder_(fragment);
  }

  public static ClubDetailGalleryActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
    return new ClubDetailGalleryActivity_ .IntentBuilder_(fragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Fields are assigned before init() because init dereferences gridView without a null check.
    title = hasViews.internalFindViewById(R.id.title);
    gridView = hasViews.internalFindViewById(R.id.gridView);
    parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
    init();
  }

  @Override
  public void showProgressDialog(final boolean show) {
    // Posts the base call to the main thread's queue with no delay; it runs later from the message
    // loop, even when called from the main thread.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ClubDetailGalleryActivity_.super.showProgressDialog(show);
      }

    }
    , 0);
  }

  @Override
  protected void showDialogResponse(final String message) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ClubDetailGalleryActivity_.super.showDialogResponse(message);
      }

    }
    , 0);
  }

  @Override
  protected void showToastMesagge(final String message) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ClubDetailGalleryActivity_.super.showToastMesagge(message);
      }

    }
    , 0);
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<ClubDetailGalleryActivity_ .IntentBuilder_> {

    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, ClubDetailGalleryActivity_.class);
    }

    public IntentBuilder_(android.app.Fragment fragment) {
      // A fragment's getActivity is null while it is detached, which leaves the builder with no
      // context.
      super(fragment.getActivity(), ClubDetailGalleryActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), ClubDetailGalleryActivity_.class);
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
