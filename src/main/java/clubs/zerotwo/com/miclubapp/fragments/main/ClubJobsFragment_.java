/*
 * Binds the jobs fragment to its layout and threads. onCreate registers it as a listener on its
 * own notifier and sets the service client. onViewCreated then fires that notifier, and
 * onViewChanged finds the list, layout, progress view and tabs by id, hooks up the click handlers
 * and calls init(). Tab, list, loading and message methods are re-posted to the main thread.
 * getJobs runs on a background task and calls back through those main-thread overrides.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubJobsFragment_
  extends ClubJobsFragment
  implements HasViews, OnViewChangedListener
{

  /**
   * Holds the layout root for id lookups. It is null before onCreateView and after onDestroyView.
   */
  private View contentView_;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swaps in this fragment's notifier around init_ and the parent onCreate, then puts back the
    // previous one so other components are unaffected.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    if (contentView_ == null) {
      return null;
    }
    return ((T) contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The fragment_club_jobs layout is inflated only when the parent's onCreateView yields no
    // view.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_club_jobs, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clears every bound view so the destroyed hierarchy is not held. A new view is bound again
    // through onViewChanged.
    contentView_ = null;
    listView = null;
    parentLayout = null;
    mServiceProgressView = null;
    bTab1 = null;
    bTab2 = null;
    bTab3 = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // The service exists before the parent onCreate and before init() starts the first fetch.
    service = ClubServiceClient_.getInstance_(getActivity());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Triggers onViewChanged, which binds views and then starts init().
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static ClubJobsFragment_.FragmentBuilder_ builder() {
    return new ClubJobsFragment_.FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    listView = hasViews.internalFindViewById(R.id.listView);
    parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
    mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
    bTab1 = hasViews.internalFindViewById(R.id.bTab1);
    bTab2 = hasViews.internalFindViewById(R.id.bTab2);
    bTab3 = hasViews.internalFindViewById(R.id.bTab3);
    // createJob has no field of its own, so its view is looked up only to attach the click
    // handler.
    View view_createJob = hasViews.internalFindViewById(R.id.createJob);
    if (view_createJob!= null) {
      view_createJob.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          createJob();
        }

      }
      );
    }
    if (bTab1!= null) {
      bTab1.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          bTab1();
        }

      }
      );
    }
    if (bTab2!= null) {
      bTab2.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          bTab2();
        }

      }
      );
    }
    if (bTab3!= null) {
      bTab3.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          bTab3();
        }

      }
      );
    }
    // Called last, so init()'s first getUIJobs finds listView and the tabs already bound.
    init();
  }

  @Override
  public void showProgressDialog(final boolean show) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ClubJobsFragment_.super.showProgressDialog(show);
      }

    }, 0);
  }

  @Override
  protected void showDialogResponse(final String msg) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ClubJobsFragment_.super.showDialogResponse(msg);
      }

    }, 0);
  }

  @Override
  protected void showToastMesagge(final String msg) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ClubJobsFragment_.super.showToastMesagge(msg);
      }

    }, 0);
  }

  @Override
  public void onTabSelected(final String tabName) {
    // getJobs calls onTabSelected from its background thread. Posting here moves tab coloring and
    // the list rebuild onto the main thread.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ClubJobsFragment_.super.onTabSelected(tabName);
      }

    }, 0);
  }

  @Override
  public void setListAdapter(final String status) {
    // Adapter changes must happen on the main thread, even when reached from onTabSelected or
    // onActivityResult.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ClubJobsFragment_.super.setListAdapter(status);
      }

    }, 0);
  }

  @Override
  public void getUIJobs(final String tab) {
    // Posts to the main thread, where the parent then starts getJobs on a background task.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ClubJobsFragment_.super.getUIJobs(tab);
      }

    }, 0);
  }

  @Override
  public void getJobs(final String status) {
    // The task id "getJobs" matches the parent's @Background id. The fetch runs off the main
    // thread, and its UI calls return through the overrides above.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("getJobs", 0, "") {


      @Override
      public void execute() {
        try {
          ClubJobsFragment_.super.getJobs(status);
        } catch (Throwable e) {
          // Errors thrown by the fetch reach the default uncaught-exception handler.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    });
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<ClubJobsFragment_.FragmentBuilder_, ClubJobsFragment>
  {


    @Override
    public ClubJobsFragment build() {
      // build() returns this subclass with the builder's arguments. Unlike newInstance, it sets no
      // showDetail or idElement unless the caller added them.
      ClubJobsFragment_ fragment_ = new ClubJobsFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

  }

}
