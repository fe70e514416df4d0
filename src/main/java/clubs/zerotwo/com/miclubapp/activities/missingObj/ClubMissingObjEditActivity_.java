/*
 * Binds the missing-object form. onCreate reads a string resource and the service client, then
 * sets the layout, and the resulting view change fills every view field, wires each click to the
 * matching parent method and finally calls init. Progress, dialog, toast, category and status
 * display are posted to the main thread. The category, config and save requests run on
 * BackgroundExecutor under their own task names. The click wiring and threading exist only in this
 * class, so this is the class to launch, either directly or through IntentBuilder_.
 */
package clubs.zerotwo.com.miclubapp.activities.missingObj;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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

/**
 * Subclass of ClubMissingObjEditActivity that binds views, resources and click handlers, and
 * routes annotated methods onto the UI thread or a background executor.
 */
public final class ClubMissingObjEditActivity_
    extends ClubMissingObjEditActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance; only listeners registered while it is installed as the current
     * notifier receive its view change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installing this notifier first makes init_'s registration land on it. The previous
        // notifier is restored after super.onCreate, so registrations made by other objects are
        // not captured here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the string and service are already set during the
        // parent's onCreate; the view fields are not, because the layout is set only afterward.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, which binds the views and calls init.
        setContentView(R.layout.activity_club_edit_missing);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked and T erases to View, so a field whose type does not match the
        // view in the layout fails with ClassCastException at the assignment in onViewChanged, not
        // here.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Read once per creation, before any view exists.
        serverActionSetMissingObj = resources_.getString(R.string.action_set_missing);
        // The parent's service field is filled through ClubServiceClient_'s factory, with this
        // activity as context.
        service = ClubServiceClient_.getInstance_(this);
    }

    /**
     * Every overload notifies after the content is replaced, so calling any of them again rebinds
     * all view fields, re-adds the listeners and runs init a second time.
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
     * Static factories for IntentBuilder_; the Fragment overloads start the activity through that
     * fragment so the result is delivered to it.
     */
    public static ClubMissingObjEditActivity_ .IntentBuilder_ intent(Context context) {
        return new ClubMissingObjEditActivity_ .IntentBuilder_(context);
    }

    public static ClubMissingObjEditActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new ClubMissingObjEditActivity_ .IntentBuilder_(fragment);
    }

    public static ClubMissingObjEditActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ClubMissingObjEditActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are assigned even when the lookup finds nothing, so a view missing from the
        // layout leaves its field null. Controls needed only for a listener are kept in locals.
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        eName = hasViews.internalFindViewById(R.id.eName);
        eDescription = hasViews.internalFindViewById(R.id.eDescription);
        setInitDate = hasViews.internalFindViewById(R.id.setInitDate);
        setCategory = hasViews.internalFindViewById(R.id.setCategory);
        setState = hasViews.internalFindViewById(R.id.setState);
        buttonsConfirm = hasViews.internalFindViewById(R.id.buttonsConfirm);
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
        photo1Delete = hasViews.internalFindViewById(R.id.photo1Delete);
        photo2Delete = hasViews.internalFindViewById(R.id.photo2Delete);
        photo3Delete = hasViews.internalFindViewById(R.id.photo3Delete);
        photo4Delete = hasViews.internalFindViewById(R.id.photo4Delete);
        photo5Delete = hasViews.internalFindViewById(R.id.photo5Delete);
        register = hasViews.internalFindViewById(R.id.register);
        confirmDesc = hasViews.internalFindViewById(R.id.confirmDesc);
        form = hasViews.internalFindViewById(R.id.form);
        mainScroll = hasViews.internalFindViewById(R.id.mainScroll);
        View view_confirm = hasViews.internalFindViewById(R.id.confirm);
        View view_edit = hasViews.internalFindViewById(R.id.edit);
        View view_addPhoto1 = hasViews.internalFindViewById(R.id.addPhoto1);
        View view_delete1 = hasViews.internalFindViewById(R.id.delete1);
        View view_addPhoto2 = hasViews.internalFindViewById(R.id.addPhoto2);
        View view_delete2 = hasViews.internalFindViewById(R.id.delete2);
        View view_addPhoto3 = hasViews.internalFindViewById(R.id.addPhoto3);
        View view_delete3 = hasViews.internalFindViewById(R.id.delete3);
        View view_addPhoto4 = hasViews.internalFindViewById(R.id.addPhoto4);
        View view_delete4 = hasViews.internalFindViewById(R.id.delete4);
        View view_addPhoto5 = hasViews.internalFindViewById(R.id.addPhoto5);
        View view_delete5 = hasViews.internalFindViewById(R.id.delete5);
        // Each listener is attached only when its view exists, so a layout without a given control
        // just has no handler for it.
        if (setCategory!= null) {
            setCategory.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubMissingObjEditActivity_.this.setCategory();
                }

            });
        }

        if (setState!= null) {
            setState.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubMissingObjEditActivity_.this.setState();
                }

            });
        }

        if (setInitDate!= null) {
            setInitDate.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubMissingObjEditActivity_.this.setInitDate();
                }

            });
        }

        // confirm and register are separate controls calling separate parent methods; only
        // register is also kept as a field.
        if (view_confirm!= null) {
            view_confirm.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubMissingObjEditActivity_.this.confirm();
                }

            });
        }

        if (register!= null) {
            register.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubMissingObjEditActivity_.this.register();
                }

            });
        }

        if (view_edit!= null) {
            view_edit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubMissingObjEditActivity_.this.edit();
                }

            });
        }

        // The five photo slots follow one pattern: addPhotoN calls setPhotoN and deleteN calls
        // deletePhotoN, for the same N.
        if (view_addPhoto1!= null) {
            view_addPhoto1.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubMissingObjEditActivity_.this.setPhoto1();
                }

            });
        }

        if (view_delete1!= null) {
            view_delete1.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubMissingObjEditActivity_.this.deletePhoto1();
                }

            });
        }

        if (view_addPhoto2!= null) {
            view_addPhoto2.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubMissingObjEditActivity_.this.setPhoto2();
                }

            });
        }

        if (view_delete2!= null) {
            view_delete2.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubMissingObjEditActivity_.this.deletePhoto2();
                }

            });
        }

        if (view_addPhoto3!= null) {
            view_addPhoto3.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubMissingObjEditActivity_.this.setPhoto3();
                }

            });
        }

        if (view_delete3!= null) {
            view_delete3.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubMissingObjEditActivity_.this.deletePhoto3();
                }

            });
        }

        if (view_addPhoto4!= null) {
            view_addPhoto4.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubMissingObjEditActivity_.this.setPhoto4();
                }

            });
        }

        if (view_delete4!= null) {
            view_delete4.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubMissingObjEditActivity_.this.deletePhoto4();
                }

            });
        }

        if (view_addPhoto5!= null) {
            view_addPhoto5.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubMissingObjEditActivity_.this.setPhoto5();
                }

            });
        }

        if (view_delete5!= null) {
            view_delete5.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubMissingObjEditActivity_.this.deletePhoto5();
                }

            });
        }

        // init runs last, after every field is bound and every listener attached.
        init();
    }

    /**
     * Always posted to the main thread's queue rather than run inline, so background tasks can
     * call it. The argument is final so the Runnable can capture it.
     */
    @Override
    public void showProgressDialog(final boolean show) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubMissingObjEditActivity_.super.showProgressDialog(show);
            }

        }, 0L);
    }

    /**
     * Posted like showProgressDialog, so the message appears after the work already queued on the
     * main thread.
     */
    @Override
    protected void showDialogResponse(final String mensaje) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubMissingObjEditActivity_.super.showDialogResponse(mensaje);
            }

        }, 0L);
    }

    /**
     * Posted the same way, so a toast can be requested from a background task.
     */
    @Override
    protected void showToastMesagge(final String mensaje) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubMissingObjEditActivity_.super.showToastMesagge(mensaje);
            }

        }, 0L);
    }

    /**
     * Posted to the main thread so the category choices can be shown once a background load
     * completes.
     */
    @Override
    public void showCategories() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubMissingObjEditActivity_.super.showCategories();
            }

        }, 0L);
    }

    /**
     * Posted like showCategories, for the status choices.
     */
    @Override
    public void showStatus() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubMissingObjEditActivity_.super.showStatus();
            }

        }, 0L);
    }

    /**
     * Runs the parent's method on a background thread. The task name lets
     * BackgroundExecutor.cancelAll stop it, and the empty serial means it is not queued behind
     * other tasks.
     */
    @Override
    public void getCategoryClassifieds() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getCategoryClassifieds", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubMissingObjEditActivity_.super.getCategoryClassifieds();
                } catch (Throwable e) {
                    // Any Throwable goes to the default handler, so a failure on the executor
                    // thread surfaces as an uncaught exception instead of disappearing with the
                    // task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Runs in the background like getCategoryClassifieds, under the name getConfig.
     */
    @Override
    public void getConfig() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getConfig", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubMissingObjEditActivity_.super.getConfig();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * The save also runs off the main thread. Any calls it makes to the progress, dialog or toast
     * overrides above are posted back to the main thread.
     */
    @Override
    public void setMissingObj() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setMissingObj", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubMissingObjEditActivity_.super.setMissingObj();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Builds the launch Intent for this class and remembers which fragment, if any, started it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClubMissingObjEditActivity_ .IntentBuilder_>
    {

        /**
         * At most one of these two is set, depending on the constructor used.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClubMissingObjEditActivity_.class);
        }

        /**
         * The context comes from fragment.getActivity(), while the fragment itself is kept so the
         * result is delivered to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ClubMissingObjEditActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ClubMissingObjEditActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Picks the launcher in this order: support fragment, platform fragment, Activity context,
         * then any other context. The last of these only starts the activity and gets no result
         * for requestCode.
         */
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
            // Built on the builder's context so the caller can chain a transition after the start.
            return new PostActivityStarter(context);
        }

    }

}
