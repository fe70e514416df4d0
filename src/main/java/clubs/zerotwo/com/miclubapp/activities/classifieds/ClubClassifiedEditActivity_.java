/*
 * Wires the classified edit screen to its layout and runs selected superclass methods on the right
 * thread. onCreate installs this activity's view-change notifier, lets init_ register as a
 * listener and load the server strings and service client, runs the superclass onCreate, restores
 * the previous notifier and only then sets the content view. That last call fires onViewChanged,
 * which binds every view field, attaches click handlers and finally calls init(). Overridden
 * display methods post their superclass call to the main thread, and the two loading methods run
 * theirs on a background executor, while IntentBuilder_ starts this activity from a context or
 * either kind of fragment.
 */
package clubs.zerotwo.com.miclubapp.activities.classifieds;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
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

public final class ClubClassifiedEditActivity_
    extends ClubClassifiedEditActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered during init_; every setContentView overload notifies it, so
     * onViewChanged runs each time content is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this activity's notifier first is what makes the registration inside init_
        // land here; the previous notifier is put back once the superclass onCreate has run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The superclass onCreate runs before any content view exists, so the view fields are
        // still unset while it executes.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting content here triggers notifyViewChanged and hence onViewChanged, so views are
        // bound only after init_ has filled serverKey, the action strings and service.
        setContentView(R.layout.activity_club_edit_classified);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's target type decides T, so a layout view of another type
        // fails with ClassCastException at the assignment, not inside this method.
        return ((T) findViewById(id));
    }

    /**
     * Must run while onViewChangedNotifier_ is the current notifier, since
     * registerOnViewChangedListener adds this activity to whichever notifier is current at that
     * moment.
     */
    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        serverKey = resources_.getString(R.string.server_key);
        serverActionSetClassified = resources_.getString(R.string.action_set_classified);
        serverActionEditClassified = resources_.getString(R.string.action_set_edit_classified);
        service = ClubServiceClient_.getInstance_(this);
    }

    /**
     * Replacing content through any overload rebinds all view fields and reruns onViewChanged,
     * including its final call to init().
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
     * Entry points for starting this screen; the fragment variants let startForResult deliver the
     * result to that fragment instead of the activity.
     */
    public static ClubClassifiedEditActivity_ .IntentBuilder_ intent(Context context) {
        return new ClubClassifiedEditActivity_ .IntentBuilder_(context);
    }

    public static ClubClassifiedEditActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new ClubClassifiedEditActivity_ .IntentBuilder_(fragment);
    }

    public static ClubClassifiedEditActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ClubClassifiedEditActivity_ .IntentBuilder_(supportFragment);
    }

    /**
     * Fields for views missing from the layout end up null, and each listener is attached only
     * when its view was found, so a layout without, say, photo3Delete just leaves that action
     * unreachable. The send and photo buttons go into locals because only their click handlers are
     * needed.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        image1 = hasViews.internalFindViewById(R.id.image1);
        progress1 = hasViews.internalFindViewById(R.id.progress1);
        image2 = hasViews.internalFindViewById(R.id.image2);
        progress2 = hasViews.internalFindViewById(R.id.progress2);
        image3 = hasViews.internalFindViewById(R.id.image3);
        progress3 = hasViews.internalFindViewById(R.id.progress3);
        image4 = hasViews.internalFindViewById(R.id.image4);
        progress4 = hasViews.internalFindViewById(R.id.progress4);
        image5 = hasViews.internalFindViewById(R.id.image5);
        progress5 = hasViews.internalFindViewById(R.id.progress5);
        setCategory = hasViews.internalFindViewById(R.id.setCategory);
        eName = hasViews.internalFindViewById(R.id.eName);
        eValue = hasViews.internalFindViewById(R.id.eValue);
        eDescription = hasViews.internalFindViewById(R.id.eDescription);
        setInitDate = hasViews.internalFindViewById(R.id.setInitDate);
        setEndDate = hasViews.internalFindViewById(R.id.setEndDate);
        eEmail = hasViews.internalFindViewById(R.id.eEmail);
        ePhone = hasViews.internalFindViewById(R.id.ePhone);
        setState = hasViews.internalFindViewById(R.id.setState);
        View view_send = hasViews.internalFindViewById(R.id.send);
        View view_photo1 = hasViews.internalFindViewById(R.id.photo1);
        View view_photo1Delete = hasViews.internalFindViewById(R.id.photo1Delete);
        View view_photo2 = hasViews.internalFindViewById(R.id.photo2);
        View view_photo2Delete = hasViews.internalFindViewById(R.id.photo2Delete);
        View view_photo3 = hasViews.internalFindViewById(R.id.photo3);
        View view_photo3Delete = hasViews.internalFindViewById(R.id.photo3Delete);
        View view_photo4 = hasViews.internalFindViewById(R.id.photo4);
        View view_photo4Delete = hasViews.internalFindViewById(R.id.photo4Delete);
        View view_photo5 = hasViews.internalFindViewById(R.id.photo5);
        View view_photo5Delete = hasViews.internalFindViewById(R.id.photo5Delete);
        // Category, state and both date views are fields as well as click targets; each click
        // calls the superclass method of the same name.
        if (setCategory!= null) {
            setCategory.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubClassifiedEditActivity_.this.setCategory();
                }

            });
        }

        if (setState!= null) {
            setState.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubClassifiedEditActivity_.this.setState();
                }

            });
        }

        if (setInitDate!= null) {
            setInitDate.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubClassifiedEditActivity_.this.setInitDate();
                }

            });
        }

        if (setEndDate!= null) {
            setEndDate.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubClassifiedEditActivity_.this.setEndDate();
                }

            });
        }

        if (view_send!= null) {
            view_send.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubClassifiedEditActivity_.this.send();
                }

            });
        }

        // Each of the five photo slots has a pick handler (setPhotoN) and a delete handler
        // (deletePhotoN), paired by number with the imageN and progressN fields bound above.
        if (view_photo1!= null) {
            view_photo1.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubClassifiedEditActivity_.this.setPhoto1();
                }

            });
        }

        if (view_photo1Delete!= null) {
            view_photo1Delete.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubClassifiedEditActivity_.this.deletePhoto1();
                }

            });
        }

        if (view_photo2!= null) {
            view_photo2.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubClassifiedEditActivity_.this.setPhoto2();
                }

            });
        }

        if (view_photo2Delete!= null) {
            view_photo2Delete.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubClassifiedEditActivity_.this.deletePhoto2();
                }

            });
        }

        if (view_photo3!= null) {
            view_photo3.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubClassifiedEditActivity_.this.setPhoto3();
                }

            });
        }

        if (view_photo3Delete!= null) {
            view_photo3Delete.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubClassifiedEditActivity_.this.deletePhoto3();
                }

            });
        }

        if (view_photo4!= null) {
            view_photo4.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubClassifiedEditActivity_.this.setPhoto4();
                }

            });
        }

        if (view_photo4Delete!= null) {
            view_photo4Delete.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubClassifiedEditActivity_.this.deletePhoto4();
                }

            });
        }

        if (view_photo5!= null) {
            view_photo5.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubClassifiedEditActivity_.this.setPhoto5();
                }

            });
        }

        if (view_photo5Delete!= null) {
            view_photo5Delete.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubClassifiedEditActivity_.this.deletePhoto5();
                }

            });
        }

        // init() runs last so it sees every bound view field and every attached listener.
        init();
    }

    /**
     * The flag is captured as final so the posted Runnable can pass it on; the superclass call is
     * posted to the main thread whichever thread calls this.
     */
    @Override
    public void showProgressDialog(final boolean show) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubClassifiedEditActivity_.super.showProgressDialog(show);
            }

        }, 0L);
    }

    /**
     * Lets background work such as the loading methods show a message; the string reaches the
     * superclass on the main thread.
     */
    @Override
    protected void showDialogResponse(final String mensaje) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubClassifiedEditActivity_.super.showDialogResponse(mensaje);
            }

        }, 0L);
    }

    @Override
    protected void showToastMesagge(final String mensaje) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubClassifiedEditActivity_.super.showToastMesagge(mensaje);
            }

        }, 0L);
    }

    /**
     * setLabels, setClassifiedData and showCategories are deferred to the main thread the same
     * way, so they can touch views when called from a background task.
     */
    @Override
    public void setLabels() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubClassifiedEditActivity_.super.setLabels();
            }

        }, 0L);
    }

    @Override
    public void setClassifiedData() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubClassifiedEditActivity_.super.setClassifiedData();
            }

        }, 0L);
    }

    @Override
    public void showCategories() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubClassifiedEditActivity_.super.showCategories();
            }

        }, 0L);
    }

    /**
     * Runs the superclass loader on a worker thread under the task id "getCategoryClassifieds",
     * which BackgroundExecutor.cancelAll can use to cancel it; the empty serial leaves it unqueued
     * behind other tasks.
     */
    @Override
    public void getCategoryClassifieds() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getCategoryClassifieds", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubClassifiedEditActivity_.super.getCategoryClassifieds();
                } catch (Throwable e) {
                    // Any exception is handed to the thread's default uncaught-exception handler
                    // instead of disappearing inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Same pattern under the id "setClassified"; the caller returns before the superclass work has
     * finished.
     */
    @Override
    public void setClassified() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setClassified", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubClassifiedEditActivity_.super.setClassified();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Builder returned by the intent() methods; it remembers which fragment, if any, created it so
     * a result can be delivered there.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClubClassifiedEditActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubClassifiedEditActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ClubClassifiedEditActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubClassifiedEditActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
