/*
 * Drives the notifications flow of the main screen. Each test logs in through ClubTestServer,
 * waits for the home grid's notifications badge, opens the list by tapping that cell, and then
 * clicks rows. Row views are built straight from the list's adapter, so the checks see each row's
 * title and read indicator even for rows the ListView never laid out. The list and the badge fill
 * only after the server answers, so every check on them goes through ClubTestServer.waitFor first.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import clubs.zerotwo.com.miclubapp.ClubTestServer;
import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.miclubapp.notifications.BadgeNotificationManager;
import clubserver.ClubServerStandIn;

/**
 * The member's notifications (module 44, from the home grid): the list with the unread ones
 * marked, the unread badge of the home's cell, and reading one; from a login against the club
 * server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubNotificationsTest {

    private static final int NOTIFICATIONS = 3; // the home cell "Notificaciones"

    /**
     * Started fresh for each test and stopped after it. The tests read its tables to check what
     * the app stored.
     */
    private ClubServerStandIn server;

    @Before
    public void setUp() {
        // A fresh app: no unread count kept in memory from an earlier test's member.
        ReflectionHelpers.setStaticField(BadgeNotificationManager.class, "instance", null);
        // Each test gets its own server, so counts such as the single unread notification hold in
        // every test.
        server = ClubTestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theNotificationsAreListedWithTheUnreadOnesMarked() {
        ClubMainNavigationActivity main = logInAna();
        RecyclerView grid = ClubHomeTest.grid(main);
        // The badge becomes VISIBLE only once the unread count arrives, so the test waits for it
        // before reading the count. With one unread notification the count reads "1".
        ClubTestServer.waitFor(() -> badge(grid).getVisibility() == View.VISIBLE);
        assertEquals("1", ((TextView) badge(grid).findViewById(R.id.counttest)).getText().toString());

        ListView list = openNotifications(main, grid);

        // Rows come in the adapter's order, here the unread one first. Only row 0 has its
        // indicator VISIBLE; the read row uses INVISIBLE rather than GONE, so it still takes its
        // space.
        assertEquals(Arrays.asList("Torneo de golf", "Bienvenida"), texts(list, R.id.title1));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.indicator).getVisibility());
        assertEquals(View.INVISIBLE, row(list, 1).findViewById(R.id.indicator).getVisibility());
    }

    @Test
    public void openingANotificationMarksItReadAndOpensItsModule() {
        ClubMainNavigationActivity main = logInAna();
        RecyclerView grid = ClubHomeTest.grid(main);
        ListView list = openNotifications(main, grid);

        click(list, 0); // "Torneo de golf", of the events (module 2)

        // Opening a notification of a module replaces the container's fragment. The wait polls
        // until the events fragment is in place, and then the title and the stored Leido flag show
        // it was marked read.
        ClubTestServer.waitFor(() -> screen(main) instanceof ClubEventsFragment);
        assertEquals("Eventos", main.getTitle().toString());
        assertEquals("S", server.table("notifications").get(0).path("Leido").asText());
        // Back on the home (once the events are shown), its badge says nothing is unread now.
        ListView events = screen(main).getView().findViewById(R.id.listView);
        ClubTestServer.waitFor(() -> events.getAdapter() != null);
        main.onBackPressed();
        // With the count at zero the badge goes GONE, not merely empty.
        ClubTestServer.waitFor(() -> badge(grid).getVisibility() == View.GONE);
    }

    @Test
    public void aGeneralNotificationShowsTheServersAnswerAndStaysOnTheList() {
        ClubMainNavigationActivity main = logInAna();
        ListView list = openNotifications(main, ClubHomeTest.grid(main));
        // The latest dialog before the click is kept so the wait can tell a new dialog from this
        // older one.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();

        click(list, 1); // "Bienvenida": general, of no module

        ClubTestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        assertEquals("Notificación leída", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A general notification opens no module, so the container still holds the notifications
        // fragment.
        assertTrue(screen(main) instanceof ClubNotificationsFragment);
    }

    private static ClubMainNavigationActivity logInAna() {
        return ClubTestServer.logIn("ana.rodriguez@correo.example", "Socio2024");
    }

    /** The unread badge of the home's notifications cell. */
    private static View badge(RecyclerView grid) {
        // Finds the badge's container inside the card at NOTIFICATIONS. Its visibility is what the
        // tests check, while the count text sits inside it.
        return ClubHomeTest.card(grid, NOTIFICATIONS).findViewById(R.id.counttestparent);
    }

    /** Taps the home's notifications cell and waits for the list. */
    private static ListView openNotifications(ClubMainNavigationActivity main, RecyclerView grid) {
        ClubHomeTest.tap(grid, NOTIFICATIONS);
        // Tapping the cell swaps the fragment without any wait, so this check can run at once;
        // only the list's data arrives later.
        assertTrue(screen(main) instanceof ClubNotificationsFragment);
        ListView list = screen(main).getView().findViewById(R.id.listView);
        ClubTestServer.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private static Fragment screen(ClubMainNavigationActivity main) {
        // The fragment currently in R.id.container, where the main activity shows its module
        // screens.
        return main.getFragmentManager().findFragmentById(R.id.container);
    }

    private static View row(ListView list, int position) {
        // Builds a fresh row view from the adapter, passing no view to recycle, so the row
        // reflects the adapter's data even if the ListView never laid it out.
        return list.getAdapter().getView(position, null, list);
    }

    private static void click(ListView list, int position) {
        // Clicks with the row view, passing its position both as position and as id. Idling the
        // main looper then runs the work the click posted before the caller checks anything.
        list.performItemClick(row(list, position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> texts(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        // Reads the given TextView of every row the adapter holds, in adapter order. An empty
        // adapter gives an empty list.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            texts.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        return texts;
    }
}
