/*
 * Shows the signed-in member's notifications in a list and marks one as read when it is tapped. On
 * create and on every resume, when the member has a non-empty id, getUINotifications starts
 * getNotifications in the background. That fetch stores the list in the shared notifications field
 * and hands off to showNotitications, which builds the adapter. A tap stores the item in
 * readedNotification and sends the read request off the main thread. onFinishedNotificationReads,
 * the listener callback this fragment registers with the badge manager in onCreate and removes in
 * onDestroy, reloads the list and passes the item on to the host activity.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.adapters.ClubListNotificationAdapter;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.notifications.BadgeNotificationManager;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.notifications.ClubNotification;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * The host activity must implement OnFragmentInteractionListener, which onAttach enforces.
 */
@EFragment(R.layout.fragment_club_notifications)
public class ClubNotificationsFragment extends ClubBaseFragment implements BadgeNotificationManager.OnNotificationInteractionListener {
    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    View mServiceProgressView;

    @ViewById
    ListView listView;

    @Bean
    ClubServiceClient service;

    /**
     * Read from mContext in onCreate; a non-null member with a non-empty idMember is what lets
     * onCreate and onResume start a load.
     */
    ClubMember mMember;

    ClubListNotificationAdapter mAdapter;

    /**
     * Written by the background fetch and read on the UI thread by the adapter and the click
     * handler. It stays null until a fetch returns a list, so taps before then do nothing.
     */
    List<ClubNotification> notifications;

    private OnFragmentInteractionListener mListener;

    /**
     * Last tapped notification. It is kept after the read request so onFinishedNotificationReads
     * can hand it to the host activity.
     */
    ClubNotification readedNotification;

    @AfterViews
    @Override
    protected void init() {
        super.init();

        // Copies the injected views into the base class's parentClubLayout and mProgressView
        // fields before setupClubInfo runs.
        parentClubLayout = parentLayout;
        mProgressView  = mServiceProgressView ;

        setupClubInfo();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes notifications directly, which holds because showNotitications
                // builds the adapter from this same list.
                if (notifications != null) {
                    readedNotification = notifications.get(position);
                    // Runs on a worker thread through the subclass, so the tap handler returns at
                    // once.
                    setReadNotification();
                }
            }
        });

    }

    @Background(id = "setReadNotification")
    public void setReadNotification() {

        // The task can run after the fragment has left its activity. getActivity() is then null,
        // and the request is dropped.
        if (this.getActivity() == null) {
            return;
        }

        // The manager takes a list, so the single tapped item is wrapped in a one-element list.
        List<ClubNotification> notificationRead = new ArrayList<>();
        notificationRead.add(readedNotification);

        try {
            // Failures are only printed. This path shows no message to the user.
            BadgeNotificationManager.getInstance().setNotificationRead(this.getActivity(), service, mContext.getMemberInfo(null).idMember, notificationRead);
        } catch (ClubServiceClient.TimeOutException ex) {
            ex.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClubServiceClient.ServerDataException e) {
            e.printStackTrace();
        }
    }

    @Background(id = "getNotifications")
    public void getNotifications() {

        if (this.getActivity() == null) {
            return;
        }

        // Cleared in showNotitications on success and before each message on the other paths.
        showProgressDialog(true);

        try {
            // Replaces the shared list. A null result is reported as "no results" rather than as
            // an error.
            notifications = service.getNotificationsUser(this.getActivity(), mMember.idMember);

            if (notifications == null) {
                showProgressDialog(false);
                showDialogResponse(getString(R.string.not_results));
            } else {
                showNotitications();
            }
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        } catch (IOException e) {
            // isAdded() guards getString, which needs an attached fragment to resolve the
            // resource.
            if (isAdded()) {
                showProgressDialog(false);
                showDialogResponse(getString(R.string.conection_error));
            }
        } catch (ClubServiceClient.TimeOutException e) {
            if (isAdded()) {
                showProgressDialog(false);
                showDialogResponse(getString(R.string.conection_error));
            }
        } catch (ClubServiceClient.ServerDataException e) {
            if (isAdded()) {
                showProgressDialog(false);
                showDialogResponse(e.getMessage());
            }
        }

    }

    @UiThread
    public void showNotitications() {

        // The spinner is hidden before the listView check, so it clears even when the view is
        // already gone.
        showProgressDialog(false);

        // listView is set to null when the view is destroyed, so a fetch that finishes late stops
        // here.
        if (listView == null) {
            return;
        }

        // A new adapter is built on every load instead of refreshing the old one; colorClub comes
        // from the base class.
        mAdapter = new ClubListNotificationAdapter(this.getActivity(), notifications, this.colorClub, R.layout.item_notification);
        listView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Returns the subclass that wires the annotations, with an empty argument bundle that nothing
     * reads back.
     */
    public static ClubNotificationsFragment_ newInstance() {
        ClubNotificationsFragment_ fragment = new ClubNotificationsFragment_();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with removeListener in onDestroy.
        BadgeNotificationManager.getInstance().addListener(this);
        mMember = mContext.getMemberInfo(null);

        if(mMember != null && !TextUtils.isEmpty(mMember.idMember)) {
            getUINotifications();
        }

    }

    /**
     * Only starts the background fetch from the UI thread, so callers on any thread start a reload
     * the same way.
     */
    @UiThread
    public void getUINotifications() {
        getNotifications();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BadgeNotificationManager.getInstance().removeListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mMember != null && !TextUtils.isEmpty(mMember.idMember)) {
            getUINotifications();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement the interface fails fast here instead of at the first
        // selection.
        if (activity instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * The total count is not used by this screen.
     */
    @Override
    public void onFinishedLoadNotifications(int numTotalNotifications) {
    }

    @Override
    public void onFinishedNotificationReads(String errorResponse) {

        // An error is shown only when one is present and the fragment is attached. The list is
        // reloaded either way so read states refresh.
        if(!TextUtils.isEmpty(errorResponse) && isAdded()) {
            showDialogResponse(errorResponse);
        }
        getUINotifications();

        // Only notifications carrying a non-empty idModule are forwarded to the host for
        // navigation.
        if (mListener != null && readedNotification != null && !TextUtils.isEmpty(readedNotification.idModule)) {
            mListener.onNotificationSelected(readedNotification);
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Called with the tapped notification after its read request has finished.
         */
        public void onNotificationSelected(ClubNotification notification);
    }

}
