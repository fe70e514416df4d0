/*
 * Extends ClubFedegolfCardFragment by binding twenty view fields and the service client, wiring
 * five click targets and moving each annotated method onto the main thread or a background worker.
 * onCreate registers this fragment on a private notifier and sets the service. onViewCreated fires
 * that notifier, and its onViewChanged binds the views, sets the click handlers and calls init().
 * Five fetch methods, getClubes, getFields, getHandicap, getBrands and getFedegolfUser, run their
 * base versions on workers. Eight UI methods, the setupMemberInfo and show* methods and the dialog
 * and toast helpers, are queued onto the main thread. onDestroyView nulls every bound field.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass for ClubFedegolfCardFragment that binds the views, injects the service and
 * moves the annotated methods onto the right thread.
 */
public final class ClubFedegolfCardFragment_
    extends ClubFedegolfCardFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view kept from onCreateView. It is null outside the created-view window, and then
     * internalFindViewById returns null for every id.
     */
    private View contentView_;
    /**
     * Holds only this fragment's registration, so notifyViewChanged in onViewCreated calls back
     * this instance alone.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier the current static one so that the registration inside init_ lands
        // on it. The previous notifier is kept for restoring.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs ahead of the base onCreate so the service field is already set if that code uses
        // it.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the earlier notifier so later registrations by other components do not reach
        // this fragment.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView this yields null, so onViewChanged binds
        // null fields and attaches no listeners.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only when the base class supplies no view is fragment_fedegolf_card inflated,
        // unattached, for the fragment manager to place in the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_fedegolf_card, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the root and all twenty bound fields so the destroyed hierarchy can be collected
        // while the fragment object survives. Any field added to onViewChanged needs a matching
        // line here.
        contentView_ = null;
        barCodeImage = null;
        brand = null;
        calculateHandicap = null;
        club = null;
        field = null;
        levelImage = null;
        logoClub = null;
        mServiceProgressView = null;
        memberBrand = null;
        memberClub = null;
        memberField = null;
        memberHandicap = null;
        memberIndex = null;
        memberName = null;
        memberType = null;
        parentLayout = null;
        photoImage = null;
        progressBarCode = null;
        progressLevel = null;
        progressPhoto = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getActivity() is read during onCreate, when the fragment is already attached, so the
        // client receives the hosting activity.
        service = ClubServiceClient_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired after the base onViewCreated, so the views are bound and init() runs only once
        // base setup is done.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Instances should come from this builder so that the subclass, with its bindings and thread
     * routing, is what gets created.
     */
    public static ClubFedegolfCardFragment_.FragmentBuilder_ builder() {
        return new ClubFedegolfCardFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup gives null for an id missing from the layout, and the field is then left null.
        barCodeImage = hasViews.internalFindViewById(R.id.barCodeImage);
        brand = hasViews.internalFindViewById(R.id.brand);
        calculateHandicap = hasViews.internalFindViewById(R.id.calculateHandicap);
        club = hasViews.internalFindViewById(R.id.club);
        field = hasViews.internalFindViewById(R.id.field);
        levelImage = hasViews.internalFindViewById(R.id.levelImage);
        logoClub = hasViews.internalFindViewById(R.id.logoClub);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        memberBrand = hasViews.internalFindViewById(R.id.memberBrand);
        memberClub = hasViews.internalFindViewById(R.id.memberClub);
        memberField = hasViews.internalFindViewById(R.id.memberField);
        memberHandicap = hasViews.internalFindViewById(R.id.memberHandicap);
        memberIndex = hasViews.internalFindViewById(R.id.memberIndex);
        memberName = hasViews.internalFindViewById(R.id.memberName);
        memberType = hasViews.internalFindViewById(R.id.memberType);
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        photoImage = hasViews.internalFindViewById(R.id.photoImage);
        progressBarCode = hasViews.internalFindViewById(R.id.progressBarCode);
        progressLevel = hasViews.internalFindViewById(R.id.progressLevel);
        progressPhoto = hasViews.internalFindViewById(R.id.progressPhoto);
        // club is looked up a second time for its click handler. The same view is therefore both
        // the club field and the trigger for club(). Field, brand and calculateHandicap below
        // follow the same pattern.
        View view_club = hasViews.internalFindViewById(R.id.club);
        if (view_club!= null) {
            view_club.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubFedegolfCardFragment_.this.club();
                }

            });
        }
        View view_field = hasViews.internalFindViewById(R.id.field);
        if (view_field!= null) {
            view_field.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubFedegolfCardFragment_.this.field();
                }

            });
        }
        View view_brand = hasViews.internalFindViewById(R.id.brand);
        if (view_brand!= null) {
            view_brand.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubFedegolfCardFragment_.this.brand();
                }

            });
        }
        // A click here calls calculateHandicap(). The view is also bound to the calculateHandicap
        // field above.
        View view_calculateHandicap = hasViews.internalFindViewById(R.id.calculateHandicap);
        if (view_calculateHandicap!= null) {
            view_calculateHandicap.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubFedegolfCardFragment_.this.calculateHandicap();
                }

            });
        }
        // This view is never stored in a field. It exists only to forward clicks to
        // detailHandicap(), and it is skipped if the layout lacks it.
        View view_btn_ver_detalle = hasViews.internalFindViewById(R.id.btn_ver_detalle);
        if (view_btn_ver_detalle!= null) {
            view_btn_ver_detalle.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClubFedegolfCardFragment_.this.detailHandicap();
                }

            });
        }
        // Called after all bindings and listeners, so init() can use any field that was found.
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Posts the base call to the main thread's queue and returns at once. For example,
        // background code that calls showProgressDialog(false) and then setupMemberInfo() gets
        // both run later on the main thread, in that order.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubFedegolfCardFragment_.super.showProgressDialog(show);
            }

        }, 0);
    }

    @Override
    protected void showDialogResponse(final String text) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubFedegolfCardFragment_.super.showDialogResponse(text);
            }

        }, 0);
    }

    @Override
    protected void showToastMesagge(final String text) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubFedegolfCardFragment_.super.showToastMesagge(text);
            }

        }, 0);
    }

    /**
     * showClubes, showFields, showBrands and showHandicap each run on the main thread through this
     * same posting, whether they are called from a worker or from the UI.
     */
    @Override
    public void showClubes() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubFedegolfCardFragment_.super.showClubes();
            }

        }, 0);
    }

    @Override
    public void showFields() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubFedegolfCardFragment_.super.showFields();
            }

        }, 0);
    }

    @Override
    public void showBrands() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubFedegolfCardFragment_.super.showBrands();
            }

        }, 0);
    }

    @Override
    public void showHandicap() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubFedegolfCardFragment_.super.showHandicap();
            }

        }, 0);
    }

    /**
     * Because setupMemberInfo is posted, view fields must still be checked when it runs. If
     * onDestroyView has happened meanwhile, they are null.
     */
    @Override
    public void setupMemberInfo() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubFedegolfCardFragment_.super.setupMemberInfo();
            }

        }, 0);
    }

    @Override
    public void getClubes() {
        // The base getClubes runs on a BackgroundExecutor worker, so its results are not ready
        // when this override returns.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getClubes", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubFedegolfCardFragment_.super.getClubes();
                } catch (final Throwable e) {
                    // Any Throwable, Errors included, is sent to the default uncaught-exception
                    // handler rather than being dropped on the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void getFields() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getFields", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubFedegolfCardFragment_.super.getFields();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void getHandicap() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getHandicap", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubFedegolfCardFragment_.super.getHandicap();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void getBrands() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getBrands", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubFedegolfCardFragment_.super.getBrands();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * getFedegolfUser, like the other four fetches, runs its base version on a worker. Any screen
     * update has to go through the UI-thread wrappers.
     */
    @Override
    public void getFedegolfUser() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getFedegolfUser", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubFedegolfCardFragment_.super.getFedegolfUser();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ClubFedegolfCardFragment_.FragmentBuilder_, ClubFedegolfCardFragment>
    {


        @Override
        public ClubFedegolfCardFragment build() {
            // The subclass is created so that the bindings and thread routing apply. The builder's
            // args bundle becomes its arguments, readable by the base class via getArguments().
            ClubFedegolfCardFragment_ fragment_ = new ClubFedegolfCardFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
