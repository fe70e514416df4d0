/*
 * Tests reminders from the first login: the app syncs them from the test server's
 * local_notifications table into AlarmManager alarms, which the test reads through the shadow
 * alarm manager. Each alarm's pending intent carries the reminder's id in the id_db extra; times
 * and hasAlarmOf use it to group alarms by reminder. The first test follows one due alarm to its
 * notification and the module it opens. The second drives WorkManager's test driver and the boot
 * broadcast, comparing trigger times before and after to show that the alarms are set again
 * unchanged.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Fragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.work.WorkManager;
import androidx.work.testing.WorkManagerTestInitHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import clubs.zerotwo.com.miclubapp.ClubTestServer;
import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.ReservationSteps;
import clubs.zerotwo.com.miclubapp.activities.ClubMainNavigationActivity;
import clubserver.ClubServerStandIn;

/**
 * The member's local reminders (module 180, from the drawer): the home syncs them from the server
 * into alarms, the screen lists the next ones, a due alarm posts its notification that opens the
 * reminder's module, the periodic work syncs them anew and a reboot sets the alarms again.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubRemindersTest {

    /**
     * Fresh per test and stopped after it; its tables are the source the app syncs from.
     */
    private ClubServerStandIn server;

    @Before
    public void setUp() {
        server = ClubTestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theRemindersAreListedAndADueOnePostsANotificationThatOpensItsModule() {
        // The home screen starts the reminder sync on login.
        ClubMainNavigationActivity main = ClubTestServer.logIn(ReservationSteps.MEMBER, ReservationSteps.PASSWORD);
        ShadowAlarmManager alarms = alarms(main);
        // Alarms are set after the sync's reply arrives, so the test waits for them before opening
        // the screen.
        ClubTestServer.waitFor(() -> !alarms.getScheduledAlarms().isEmpty());

        ClubHomeTest.openDrawerModule(main, "Recordatorios");
        // The reminders screen is the fragment in the main container.
        Fragment screen = main.getFragmentManager().findFragmentById(R.id.container);
        ListView list = screen.getView().findViewById(R.id.listView);
        ClubTestServer.waitFor(() -> list.getAdapter() != null);
        assertTrue(ReservationSteps.rows(list).contains("Clase de yoga"));
        assertTrue(ReservationSteps.rows(list).contains("Pago de la cuota"));
        // Only the label's prefix is fixed; the date after it depends on when the sync ran.
        assertTrue(((TextView) screen.getView().findViewById(R.id.textLabel)).getText().toString().startsWith("Tus próximos recordatorios, actualizados el "));

        // The first alarm is due: its notification shows, and tapping it opens the reminder's module.
        ShadowAlarmManager.ScheduledAlarm due = alarms.peekNextScheduledAlarm();
        // Firing sends the alarm's pending intent, which posts the notification.
        alarms.fireAlarm(due);
        ClubTestServer.waitFor(() -> notifications(main).size() == 1);
        Notification posted = notifications(main).getAllNotifications().get(0);
        String title = posted.extras.getString(Notification.EXTRA_TITLE);
        // The notification's content intent is built into a new main activity to act out the tap.
        Intent open = shadowOf(posted.contentIntent).getSavedIntent();
        ClubMainNavigationActivity opened = Robolectric.buildActivity(ClubMainNavigationActivity.class, open).setup().get();
        ClubTestServer.waitFor(() -> opened.getFragmentManager().findFragmentById(R.id.container) != null);
        Fragment module = opened.getFragmentManager().findFragmentById(R.id.container);
        // Either reminder may be due first, so the expected module follows from the title: events
        // for the yoga class, news for the fee. The title is the failure message.
        assertTrue(title, title.equals("Clase de yoga") ? module instanceof ClubEventsFragment
                : title.equals("Pago de la cuota") && module instanceof ClubNewsFragment);
    }

    @Test
    public void thePeriodicWorkSyncsTheRemindersAndARebootSetsTheirAlarmsAgain() throws Exception {
        ClubMainNavigationActivity main = ClubTestServer.logIn(ReservationSteps.MEMBER, ReservationSteps.PASSWORD);
        ShadowAlarmManager alarms = alarms(main);
        // Waits until the first sync has set the fee reminder's alarms.
        ClubTestServer.waitFor(() -> hasAlarmOf(alarms, "18002"));

        // The club drops the fee reminder; the six-hourly work (on the test's clock) syncs it away.
        server.table("local_notifications").removeIf(n -> n.path("IDNotificacion").asText().equals("18002"));
        // The sync is unique periodic work; get() waits for the info, and its single entry gives
        // the id.
        UUID work = WorkManager.getInstance(main).getWorkInfosForUniqueWork("SYNC_LOCAL_NOTIFICATIONS_WORK").get().get(0).getId();
        WorkManagerTestInitHelper.getTestDriver(main).setAllConstraintsMet(work);
        // Marking the constraints met and the period elapsed makes the test driver run the work
        // now.
        WorkManagerTestInitHelper.getTestDriver(main).setPeriodDelayMet(work);
        // Both conditions are needed: the fee alarms gone alone could also mean every alarm was
        // cleared, so the yoga alarms must be set again too.
        ClubTestServer.waitFor(() -> !hasAlarmOf(alarms, "18002") && hasAlarmOf(alarms, "18001"));
        // The yoga class's last step of the day (19:00, every 360 minutes) passes midnight; every day keeps its steps.
        List<Long> yoga = times(alarms, "18001");
        List<LocalDate> days = yoga.stream().map(t -> Instant.ofEpochMilli(t).atZone(ZoneId.systemDefault()).toLocalDate()).distinct().collect(Collectors.toList());
        // The distinct days must run without a gap. With 3 distinct days starting on a Monday,
        // Monday plus 2 days must equal the last day, a Wednesday.
        assertEquals(days.get(0).plusDays(days.size() - 1), days.get(days.size() - 1));

        // A reboot drops every alarm; the boot broadcast sets them again from the stored reminders.
        AlarmManager manager = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        // Canceling each alarm through its own operation empties the shadow's list, as a reboot
        // would.
        alarms.getScheduledAlarms().forEach(a -> manager.cancel(a.operation));
        // Set to the app's package so the broadcast reaches the app's own boot receiver.
        main.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(main.getPackageName()));
        ClubTestServer.waitFor(() -> hasAlarmOf(alarms, "18001"));
        // The fee reminder stays gone, since the boot sets the alarms from the reminders stored by
        // the last sync.
        assertFalse(hasAlarmOf(alarms, "18002"));
        // The times are sorted, so equal lists mean the same alarms in any scheduling order.
        assertEquals(yoga, times(alarms, "18001"));
    }

    private static ShadowAlarmManager alarms(Context context) {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    private static List<Long> times(ShadowAlarmManager alarms, String reminder) {
        // Groups alarms by the id_db extra of their saved intent and sorts the trigger times
        // ascending.
        return alarms.getScheduledAlarms().stream().filter(a -> reminder.equals(shadowOf(a.operation).getSavedIntent().getStringExtra("id_db")))
                .map(a -> a.triggerAtTime).sorted().collect(Collectors.toList());
    }

    private static boolean hasAlarmOf(ShadowAlarmManager alarms, String reminder) {
        return alarms.getScheduledAlarms().stream()
                .anyMatch(a -> reminder.equals(shadowOf(a.operation).getSavedIntent().getStringExtra("id_db")));
    }

    private static org.robolectric.shadows.ShadowNotificationManager notifications(Context context) {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }
}
