/*
 * Carries out the annotations of ClubFedeGolfHandicapActivity. onCreate injects the service and
 * sets the layout, which binds views and click listeners and then calls init. Methods marked
 * @UiThread, plus the base class dialog and toast helpers, are queued on the main thread through
 * UiThreadExecutor, so the parent's background code may call them. Methods marked @Background are
 * submitted to BackgroundExecutor under their ids, which is what lets the parent's cancelAll calls
 * find them. IntentBuilder_ builds launch intents from a context or a fragment.
 */
package clubs.zerotwo.com.miclubapp.activities.fedegolf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public final class ClubFedeGolfHandicapActivity_
        extends ClubFedeGolfHandicapActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier that setContentView fires so this activity rebinds its views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one while init_ and super.onCreate run, so
        // the listener registration in init_ goes to it, then restores the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, which binds the views and only then calls init,
        // so init always sees bound views.
        setContentView(R.layout.activity_club_fedegolf_handicap);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The lookup onViewChanged uses for each view id.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The service comes from ClubServiceClient_.getInstance_ with this activity as context,
        // not from a constructor.
        service = ClubServiceClient_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every setContentView overload notifies after the layout is replaced, so the view fields
        // and listeners follow the current layout.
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
     * The three overloads let a caller start the screen from a context, a platform fragment or a
     * support fragment.
     */
    public static ClubFedeGolfHandicapActivity_.IntentBuilder_ intent(Context context) {
        return new ClubFedeGolfHandicapActivity_.IntentBuilder_(context);
    }

    public static ClubFedeGolfHandicapActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ClubFedeGolfHandicapActivity_.IntentBuilder_(fragment);
    }

    public static ClubFedeGolfHandicapActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new ClubFedeGolfHandicapActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each @ViewById field is found by the id of the same name.
        progressBarCode = hasViews.internalFindViewById(R.id.progressBarCode);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        barCodeImage = hasViews.internalFindViewById(R.id.barCodeImage);
        logoClub = hasViews.internalFindViewById(R.id.logoClub);
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        club = hasViews.internalFindViewById(R.id.club);
        field = hasViews.internalFindViewById(R.id.field);
        brand = hasViews.internalFindViewById(R.id.brand);
        calculateHandicap = hasViews.internalFindViewById(R.id.calculateHandicap);
        handicap = hasViews.internalFindViewById(R.id.handicap);
        userData = hasViews.internalFindViewById(R.id.userData);
        // The detail view is kept only in a local variable, because the parent needs it as a click
        // target and not as a field.
        View view_detailHandicap = hasViews.internalFindViewById(R.id.detailHandicap);
        // Listeners are attached only to views found in the layout, so a missing id leaves that
        // click unbound instead of failing.
        if (club != null) {
            club.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClubFedeGolfHandicapActivity_.this.club();
                }
            });
        }
        if (field != null) {
            field.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClubFedeGolfHandicapActivity_.this.field();
                }
            });
        }
        if (brand != null) {
            brand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClubFedeGolfHandicapActivity_.this.brand();
                }
            });
        }
        if (calculateHandicap != null) {
            calculateHandicap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClubFedeGolfHandicapActivity_.this.calculateHandicap();
                }
            });
        }
        if (view_detailHandicap != null) {
            view_detailHandicap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClubFedeGolfHandicapActivity_.this.detailHandicap();
                }
            });
        }
        // Called last, after all fields and listeners are in place.
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Queues the parent call on the main thread with no delay, and the caller does not wait
        // for it. Calls queued the same way run in the order they were made, so showClubes runs
        // before the dialog is hidden in getClubes.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubFedeGolfHandicapActivity_.super.showProgressDialog(show);
            }
        }, 0L);
    }

    @Override
    protected void showDialogResponse(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubFedeGolfHandicapActivity_.super.showDialogResponse(response);
            }
        }, 0L);
    }

    @Override
    protected void showToastMesagge(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubFedeGolfHandicapActivity_.super.showToastMesagge(response);
            }
        }, 0L);
    }

    @Override
    public void showClubes() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubFedeGolfHandicapActivity_.super.showClubes();
            }
        }, 0L);
    }

    @Override
    public void showFields() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubFedeGolfHandicapActivity_.super.showFields();
            }
        }, 0L);
    }

    @Override
    public void showBrands() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubFedeGolfHandicapActivity_.super.showBrands();
            }
        }, 0L);
    }

    @Override
    public void showHandicap() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubFedeGolfHandicapActivity_.super.showHandicap();
            }
        }, 0L);
    }

    @Override
    public void getClubes() {
        // The task id matches the one the parent cancels in onStop and onDestroy. The delay is
        // zero and the serial is empty, so the task is not queued behind other tasks.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getClubes", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubFedeGolfHandicapActivity_.super.getClubes();
                } catch (Throwable e) {
                    // Any throwable, including runtime errors not caught by the parent, is passed
                    // to the default uncaught exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getFields() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getFields", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubFedeGolfHandicapActivity_.super.getFields();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getHandicap() {
        // getHandicap runs under its own id, "getHandicap".
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getHandicap", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubFedeGolfHandicapActivity_.super.getHandicap();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getBrands() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getBrands", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubFedeGolfHandicapActivity_.super.getBrands();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Holds at most one of the two fragment kinds, set by whichever constructor was used.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<ClubFedeGolfHandicapActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubFedeGolfHandicapActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ClubFedeGolfHandicapActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubFedeGolfHandicapActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Starts the screen from the support fragment first, then the platform fragment, then an
         * Activity context. The support fragment path does not pass lastOptions. A context that is
         * not an Activity can only start the screen without a result, so requestCode is ignored
         * there.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
