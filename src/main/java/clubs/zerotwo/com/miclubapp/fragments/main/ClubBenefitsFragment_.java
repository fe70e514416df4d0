/*
 * Concrete subclass of ClubBenefitsFragment, created by newInstance or the builder, that owns the
 * inflated view and binds it to the parent's fields. onCreate registers it as a view-change
 * listener and obtains the service. onCreateView inflates the layout, and onViewCreated triggers
 * onViewChanged, which finds the child views, wires the filter and favourites buttons, and finally
 * calls init. Its overrides push the progress, dialog and toast helpers, getUICategoryClassifieds
 * and setGridAdapter onto the main thread, and getCategoryBenefits onto the background executor,
 * so the parent can call them from any thread.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubBenefitsFragment_
    extends ClubBenefitsFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view: null before onCreateView and after onDestroyView, and while it is null
     * internalFindViewById returns null.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier only around init_, so the listener registration in
        // init_ lands on it. The previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so service is already assigned while the parent's
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the superclass is used if present. Otherwise the layout is inflated
        // without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_club_benefits, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these references lets the destroyed view hierarchy be released.
        // setGridAdapter's gridView null check then skips work when a fetch finishes after the
        // view is gone.
        contentView_ = null;
        gridView= null;
        parentLayout = null;
        mServiceProgressView = null;
        filterText = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        service = ClubServiceClient_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged on this fragment each time a new view is created, so the fields
        // are re-bound and init runs again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null when the layout lacks that id, and the parent's fields then stay
        // null.
        gridView= hasViews.internalFindViewById(R.id.gridView);
        parentLayout = hasViews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasViews.internalFindViewById(R.id.mServiceProgressView);
        filterText = hasViews.internalFindViewById(R.id.filterText);
        {
            View view = hasViews.internalFindViewById(R.id.filterButton);
            // Click handling is attached only when the button exists in the layout.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ClubBenefitsFragment_.this.filterButton();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.showMyFavorites);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ClubBenefitsFragment_.this.showMyFavorites();
                    }

                });
            }
        }
        // init runs last, after every view field and click listener is in place.
        init();
    }

    @Override
    public void showProgressDialog(final boolean show) {
        // Queued on the main thread with no delay, so callers may run on any thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubBenefitsFragment_.super.showProgressDialog(show);
            }

        }
        , 0);
    }

    @Override
    protected void showDialogResponse(final String mensaje) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubBenefitsFragment_.super.showDialogResponse(mensaje);
            }

        }
        , 0);
    }

    @Override
    protected void showToastMesagge(final String mensaje) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubBenefitsFragment_.super.showToastMesagge(mensaje);
            }

        }
        , 0);
    }

    @Override
    public void getUICategoryClassifieds() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // Because the parent's version calls getCategoryBenefits, the background fetch is
                // scheduled from the main thread.
                ClubBenefitsFragment_.super.getUICategoryClassifieds();
            }

        }
        , 0);
    }

    @Override
    public void setGridAdapter() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClubBenefitsFragment_.super.setGridAdapter();
            }

        }
        , 0);
    }

    @Override
    public void getCategoryBenefits() {
        // The task id matches the "getCategoryBenefits" background id.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getCategoryBenefits", 0, "") {


            @Override
            public void execute() {
                try {
                    ClubBenefitsFragment_.super.getCategoryBenefits();
                } catch (Throwable e) {
                    // Any throwable from the fetch goes to the default uncaught-exception handler
                    // rather than being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Applies only the arguments placed on the builder. Unlike newInstance, it sets no showDetail
     * flag or target ids unless the caller adds them.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ClubBenefitsFragment>
    {


        @Override
        public ClubBenefitsFragment build() {
            ClubBenefitsFragment_ fragment_ = new ClubBenefitsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
