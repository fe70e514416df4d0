/*
 * Extends the contact-register fragment to wire its lifecycle. onCreate registers the fragment as
 * a view listener and injects the string resource and the service client, onCreateView inflates
 * the layout, and onViewCreated triggers onViewChanged, which looks up the views, attaches click
 * handlers and finally calls init. Annotated methods are overridden so the UI ones post the base
 * implementation to the main thread through UiThreadExecutor, and the background ones run it
 * through BackgroundExecutor under their task ids. onDestroyView drops every view reference, and
 * the nested builder creates instances that carry arguments.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubContactRegisterFragment_
    extends ClubContactRegisterFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view kept between onCreateView and onDestroyView; internalFindViewById returns null
     * outside that window.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is made current only around init_, so the registration made
        // there lands on it; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate and needs an attached activity for its resources and
        // service client.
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
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated only when the superclass returned no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_club_contact_register, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // View fields are nulled once the view is gone and are set again by the next
        // onViewChanged.
        parentLayout = null;
        mServiceProgressView = null;
        parentFieldsLayout = null;
        dateHour = null;
        place = null;
        textLabel = null;
        newsList = null;
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Fills the fields the base class marks with @StringRes and @Bean.
        serverActionContactRegister = resources_.getString(R.string.action_set_contact_register);
        service = ClubServiceClient_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls back onViewChanged on this fragment, which binds the views and runs init.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ClubContactRegisterFragment_.FragmentBuilder_ builder() {
        return new ClubContactRegisterFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views missing from the layout come back null.
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        parentFieldsLayout = hasViews.internalFindViewById(R.id.parentFieldsLayout);
        dateHour = hasViews.internalFindViewById(R.id.dateHour);
        place = hasViews.internalFindViewById(R.id.place);
        textLabel = hasViews.internalFindViewById(R.id.textLabel);
        newsList = hasViews.internalFindViewById(R.id.newsList);
        {
            View view = hasViews.internalFindViewById(R.id.sendButton);
            View view_addExternButton = hasViews.internalFindViewById(R.id.addExternButton);
            View view_addGuessButton = hasViews.internalFindViewById(R.id.addGuessButton);
            // A handler is attached only when its view exists, and each forwards to the base
            // method of the same name.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ClubContactRegisterFragment_.this.sendButton();
                    }

                }
                );
            }
            if (view_addExternButton!= null) {
                view_addExternButton.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ClubContactRegisterFragment_.this.addExternButton();
                    }

                }
                );
            }
            // dateHour is both the button field and the click method it calls.
            if (dateHour!= null) {
                dateHour.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ClubContactRegisterFragment_.this.dateHour();
                    }

                }
                );
            }
            if (view_addGuessButton!= null) {
                view_addGuessButton.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ClubContactRegisterFragment_.this.addGuessButton();
                    }

                }
                );
            }
        }
        // init runs last, after every view is bound and every click handler attached, since it
        // uses dateHour and newsList.
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Posts the base method to the main thread with no delay, so calls from background tasks
        // such as getLabelsConfig return without waiting for it to run.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubContactRegisterFragment_.super.showProgressDialog(show);
            }

        }, 0L);
    }

    @Override
    protected void showDialogResponse(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubContactRegisterFragment_.super.showDialogResponse(response);
            }

        }, 0L);
    }

    @Override
    protected void showToastMesagge(final String response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubContactRegisterFragment_.super.showToastMesagge(response);
            }

        }, 0L);
    }

    @Override
    public void repaintFields() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubContactRegisterFragment_.super.repaintFields();
            }

        }, 0L);
    }

    @Override
    public void getUILabelConfigs() {
        // This posts to the main thread and the base method then starts a background task, so init
        // returns before the configuration is loaded.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubContactRegisterFragment_.super.getUILabelConfigs();
            }

        }, 0L);
    }

    @Override
    public void setLabels() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubContactRegisterFragment_.super.setLabels();
            }

        }, 0L);
    }

    @Override
    public void setAdapter() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubContactRegisterFragment_.super.setAdapter();
            }

        }, 0L);
    }

    @Override
    public void setupAdapter() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubContactRegisterFragment_.super.setupAdapter();
            }

        }, 0L);
    }

    @Override
    public void getLabelsConfig() {
        // Runs the base method on a background thread under the id getLabelsConfig; any Throwable
        // goes to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getLabelsConfig", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubContactRegisterFragment_.super.getLabelsConfig();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void setInfoServer() {
        // Same handling for setInfoServer, which onActivityResult starts after the location check.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setInfoServer", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClubContactRegisterFragment_.super.setInfoServer();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Builder for the fragment; build creates a new instance carrying the collected arguments.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<ClubContactRegisterFragment_.FragmentBuilder_, ClubContactRegisterFragment>
    {


        @Override
        public ClubContactRegisterFragment build() {
            ClubContactRegisterFragment_ fragment_ = new ClubContactRegisterFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
