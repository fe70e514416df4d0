/*
 * Subclass that supplies the runtime wiring for ClubPreferencesFragment. It inflates the layout,
 * looks up each annotated view once the view exists, attaches the select-all click handler and
 * then calls init. Methods meant for the UI thread are re-posted with UiThreadExecutor, and the
 * two background methods are queued on BackgroundExecutor under the ids getSections and
 * setPreferences, so they run on the intended thread whichever thread calls them. View fields are
 * set to null in onDestroyView, so later background callbacks find null views rather than old
 * ones.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubPreferencesFragment_ extends ClubPreferencesFragment implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Starts a builder whose build method returns this subclass with the collected arguments.
     */
    public static ClubPreferencesFragment_.FragmentBuilder_ builder() {
        return new ClubPreferencesFragment_.FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier while init_ runs, so registerOnViewChangedListener
        // attaches to it, then restores the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        return (T) contentView_ == null ? null : (T)(T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses a view from the superclass if it makes one; otherwise inflates the preferences
        // layout.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_club_preferences, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // The fragment can outlive its view, so dropping these references ties them to the view's
        // lifetime.
        preferencesText = null;
        selectText = null;
        listView = null;
        parentLayout = null;
        mServiceProgressView = null;
        selectAllCheckbox = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The service client comes from its singleton accessor before super.onCreate runs.
        service = ClubServiceClient_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged below, so binding and init happen once for each created view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by the id of the same name; an id missing from the layout leaves
        // that field null.
        preferencesText = (TextView) hasViews.internalFindViewById(R.id.preferencesText);
        selectText = (TextView) hasViews.internalFindViewById(R.id.selectText);
        listView = (ListView) hasViews.internalFindViewById(R.id.listView);
        parentLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        selectAllCheckbox = (CheckBox) hasViews.internalFindViewById(R.id.selectAllCheckbox);
        {
            // Routes checkbox clicks to selectAllCheckbox; by then the click has already toggled
            // isChecked, so the handler reads the new state.
            View view = hasViews.internalFindViewById(R.id.selectAllCheckbox);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClubPreferencesFragment_.this.selectAllCheckbox();
                    }
                });
            }
        }
        // init runs only after every view has been bound, because it reads those fields.
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Posts to the main thread with no delay, so calls made from the getSections and
        // setPreferences background threads update views on the thread Android requires.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubPreferencesFragment_.super.showProgressDialog(show);
            }
        }, 0L);
    }

    @Override
    protected void showDialogResponse(final String respuesta) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubPreferencesFragment_.super.showDialogResponse(respuesta);
            }
        }, 0L);
    }

    @Override
    protected void showToastMesagge(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubPreferencesFragment_.super.showToastMesagge(message);
            }
        }, 0L);
    }

    @Override
    public void getUISections() {
        // Like setListAdapter, this is posted, so it runs after the main-thread work already
        // queued.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubPreferencesFragment_.super.getUISections();
            }
        }, 0L);
    }

    @Override
    public void setListAdapter() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClubPreferencesFragment_.super.setListAdapter();
            }
        }, 0L);
    }

    @Override
    public void getSections() {
        // Queued under the id getSections so cancelAll in onDestroy and onDetach can find it. Any
        // throwable goes to the default uncaught handler instead of being dropped inside the
        // executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getSections", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubPreferencesFragment_.super.getSections();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void setPreferences() {
        // Queued under the id setPreferences; errors are passed on in the same way as in
        // getSections.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("setPreferences", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClubPreferencesFragment_.super.setPreferences();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds this subclass with the builder's argument bundle.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<ClubPreferencesFragment_.FragmentBuilder_, ClubPreferencesFragment> {

        @Override
        public ClubPreferencesFragment build() {
            ClubPreferencesFragment_ fragment_ = new ClubPreferencesFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
