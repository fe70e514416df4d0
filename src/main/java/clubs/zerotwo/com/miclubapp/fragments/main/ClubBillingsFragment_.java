/*
 * Wraps ClubBillingsFragment to bind its views, supply its service client and move its UI and
 * network calls onto the right threads. onCreate installs this fragment's notifier, and init_
 * registers for it and fetches the ClubServiceClient_ instance before any view exists.
 * onCreateView keeps the parent's view or inflates fragment_club_billings. onViewCreated then
 * fires the notifier, so onViewChanged looks up the views, attaches the click handlers and finally
 * calls init. The dialog, toast and billing display methods post their parent versions to the main
 * thread, getBillings runs the parent's work as a background task, and onDestroyView drops every
 * view reference.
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
import clubs.zerotwo.com.miclubapp.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClubBillingsFragment_ extends ClubBillingsFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root of the fragment's view tree; internalFindViewById searches only this, so lookups return
     * null before onCreateView and after onDestroyView.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ClubBillingsFragment_()
    {
    }

    public void onCreate(Bundle bundle)
    {
        // This notifier is swapped in so the registration in init_ attaches to it, and the
        // previous notifier is restored after super.onCreate so other components' registrations
        // are not affected.
        org.androidannotations.api.view.OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
    }

    /**
     * The cast is unchecked: the caller picks T, and a wrong type fails only where the result is
     * assigned.
     */
    public <T extends View> T internalFindViewById(int i)
    {
        View view = contentView_;
        if (view == null)
            return null;
        else
            return (T)view.findViewById(i);
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // The parent's view takes precedence, and the billing layout is inflated only when it
        // returns null; attachToRoot is false because the fragment manager adds the view to the
        // container itself.
        contentView_ = super.onCreateView(layoutinflater, viewgroup, bundle);
        if (contentView_ == null)
            contentView_ = layoutinflater.inflate(R.layout.fragment_club_billings, viewgroup, false);
        return contentView_;
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        // Clearing the root and each bound view keeps the destroyed view tree from being held
        // until the next onCreateView rebinds them.
        contentView_ = null;
        listView = null;
        searchView = null;
        parentLayout = null;
        mServiceProgressView = null;
        setEntryDate = null;
        setExitDate = null;
    }

    private void init_(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The service is assigned in onCreate, so it is already set when init runs from
        // onViewChanged.
        service = ClubServiceClient_.getInstance_(getActivity());
    }

    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        // This reaches onViewChanged only because onCreate registered this fragment with this same
        // notifier.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasviews)
    {
        // A lookup yields null if the layout lacks the id, which is why each click listener below
        // is attached only when its view was found.
        listView = (ListView)hasviews.internalFindViewById(R.id.listView);
        searchView = (LinearLayout)hasviews.internalFindViewById(R.id.searchView);
        parentLayout = (RelativeLayout)hasviews.internalFindViewById(R.id.parentLayout);
        mServiceProgressView = hasviews.internalFindViewById(R.id.mServiceProgressView);
        setEntryDate = (EditViewSFUIDisplayThin)hasviews.internalFindViewById(R.id.setEntryDate);
        setExitDate = (EditViewSFUIDisplayThin)hasviews.internalFindViewById(R.id.setExitDate);
        View view = hasviews.internalFindViewById(R.id.bSearch);
        if (setEntryDate != null)
            setEntryDate.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view1)
                {
                    setEntryDate();
                }

            }
);
        if (setExitDate != null)
            setExitDate.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view1)
                {
                    setExitDate();
                }

            }
);
        if (view != null)
            view.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view1)
                {
                    bSearch();
                }

            }
);
        // init runs last, after every view field and click listener is in place.
        init();
    }


    public void showProgressDialog(final boolean show)
    {
        // The parent's showProgressDialog runs as a main-thread task with no delay, so it can be
        // called from background work such as getBillings.
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                ClubBillingsFragment_.super.showProgressDialog(show);
            }

        }
, 0L);
    }


    protected void showDialogResponse(final String response)
    {
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                ClubBillingsFragment_.super.showDialogResponse(response);
            }

        }
, 0L);
    }


    protected void showToastMesagge(final String response)
    {
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                ClubBillingsFragment_.super.showToastMesagge(response);
            }

        }
, 0L);
    }


    /**
     * getUIBillings and showBillings, like the dialog methods, are forwarded to the main thread
     * with the same arguments.
     */
    @Override
    public void getUIBillings(final String fromDate, final String toDate) {
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                ClubBillingsFragment_.super.getUIBillings(fromDate, toDate);
            }

        }
        , 0L);
    }

    @Override
    public void showBillings() {
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                ClubBillingsFragment_.super.showBillings();
            }

        }
                , 0L);
    }

    @Override
    public void getBillings(final String fromDate, final String toDate) {

        // The parent's getBillings runs off the main thread under the task id "getBillings" with
        // no delay, so any UI work it does must go through the main-thread wrappers above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getBillings", 0L, "") {
            public void execute(){
                try {
                    ClubBillingsFragment_.super.getBillings(fromDate, toDate);
                } catch (Throwable e) {
                    // A Throwable from the work is passed to the default uncaught exception
                    // handler instead of being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * build creates this wrapping subclass rather than the plain fragment, so the view binding and
     * threading apply, and it attaches the arguments collected by the builder.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ClubBillingsFragment>
    {

        public ClubBillingsFragment build()
        {
            ClubBillingsFragment clubbillingsfragment = new ClubBillingsFragment_();
            clubbillingsfragment.setArguments(args);
            return clubbillingsfragment;
        }
    }

}
