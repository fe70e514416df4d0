/*
 * Shows the stored local reminders as a list. Loading starts in onCreate: getUIAlarms hands off to
 * getNotificationsAlarms, which runs in the background, reads the stored alarms, pairs each one
 * with its stored notification and keeps the rows in localNotifications. setListAdapter then fills
 * the list on the main thread. Because a load can finish before the views exist or after they are
 * gone, setListAdapter checks them first. The refresh button calls LocalNotificationManager with
 * the service client and then reloads the list the same way.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.adapters.ClubListAdapter;
import clubs.zerotwo.com.miclubapp.localnotifications.LocalNotificationManager;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.localnotifications.ClubLocalAlarm;
import clubs.zerotwo.com.miclubapp.wrappers.localnotifications.ClubLocalNotification;
import clubs.zerotwo.com.miclubapp.wrappers.localnotifications.ClubLocalNotificationUI;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_club_reminders)
public class ClubRemindersFragment extends ClubBaseFragment {

    @ViewById
    ListView listView;
    @ViewById
    RelativeLayout parentLayout;
    @ViewById
    View mServiceProgressView;
    @ViewById
    TextView textLabel;


    /**
     * Rows shown by the list; written by the background load and read by setListAdapter on the
     * main thread, null when nothing was found.
     */
    List<ClubLocalNotificationUI> localNotifications;
    List<ClubLocalAlarm> alarms;
    ClubListAdapter mAdapter;
    ClubMember mMember;

    @Bean
    ClubServiceClient service;


    /**
     * Returns the subclass, because view binding, bean injection and the thread hand-offs of the
     * annotations only take effect there.
     */
    public static ClubRemindersFragment_ newInstance() {
        return new ClubRemindersFragment_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMember = mContext.getMemberInfo(null);

        getArguments();
        // Starts the first load before any view exists; the background work may finish first,
        // which is why setListAdapter tolerates null views.
        getUIAlarms();

    }

    @UiThread
    public void getUIAlarms() {
        getNotificationsAlarms();
    }

    @AfterViews
    @Override
    protected void init() {
        super.init();

        // Points the base class's parentClubLayout and mProgressView at this layout's views before
        // setupClubInfo runs.
        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;

        setupClubInfo();


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    @Background(id = "getNotificationsAlarms", serial = "getNotificationsAlarms")
    public void getNotificationsAlarms() {
        // With no activity the load is skipped and the progress view is left as it was.
        if (getActivity() == null)
            return;

        showProgressDialog(true);
        // Start from an empty result so an empty reload clears the list
        List<ClubLocalNotificationUI> result = null;
        try {
            // The list returned here is also kept in the alarms field.
            alarms = mContext.getAlarmsCount(10);
            if (alarms != null && alarms.size() > 0) {
                result = new ArrayList<>();
                for (ClubLocalAlarm alarm : alarms) {

                    // An alarm whose notification is not found is dropped, so there can be fewer
                    // rows than alarms; for example, 3 alarms with one missing notification give 2
                    // rows.
                    ClubLocalNotification notif = mContext.findNotificationBDById(alarm.idNotification);

                    if (notif != null) {
                        result.add(new ClubLocalNotificationUI(notif.title, notif.message, alarm.sCalendar));
                    }
                }
            }
        } catch (IllegalStateException e) {
            // The rows gathered so far are kept: null if the exception came before the loop,
            // otherwise a partial list.
            e.printStackTrace();
        }
        localNotifications = result;
        // Hides the progress view and shows the rows on the main thread, whether or not anything
        // was found.
        setListAdapter();
    }

    @UiThread
    public void setListAdapter() {
        showProgressDialog(false);
        // These are nulled when the view is destroyed, so a load finishing after that only hides
        // the progress view.
        if (textLabel == null || listView == null)
            return;
        String lastDate = mContext.getReminderLastDate();
        // Without a stored date the label keeps whatever text it already had.
        if(!TextUtils.isEmpty(lastDate)) {
            textLabel.setText(String.format(getString(R.string.reminders_text),lastDate));
        }

        // Clearing the adapter removes rows from an earlier load when this one found none.
        if (localNotifications == null || localNotifications.size() == 0) {
            listView.setAdapter(null);
            return;
        }
        // A new adapter is built on every load and is given the club colour colorClub from the
        // base class.
        mAdapter = new ClubListAdapter(getActivity(), localNotifications, this.colorClub, R.layout.item_reminder);
        listView.setAdapter(mAdapter);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Click
    public void refresh() {
        showProgressDialog(true);
        LocalNotificationManager.getInstance().getLocalNotifications(service, getActivity(), false);
        // This call shows the progress view again, and the serial background queue runs this
        // reload after any load that is already running.
        getNotificationsAlarms();
    }
}
