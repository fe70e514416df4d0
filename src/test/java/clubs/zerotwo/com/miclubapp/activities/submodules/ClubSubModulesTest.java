/*
 * Logs in, opens the drawer module "Deportes" with openSports, then works the submodules' grid.
 * choose taps a cell and returns the screen it started, screen reads the fragment in that screen's
 * container, and list and texts wait for the server's answer and read each row's text. Each test
 * gets a new server, so clearing its "submodules" table in one test leaves the others with the
 * full grid.
 */
package clubs.zerotwo.com.miclubapp.activities.submodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import clubs.zerotwo.com.miclubapp.ClubTestServer;
import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.miclubapp.activities.ClubReservationHourActivity_;
import clubs.zerotwo.com.miclubapp.activities.ClubReservationsMemberActivity_;
import clubs.zerotwo.com.miclubapp.fragments.main.ClubDocumentsFragment;
import clubs.zerotwo.com.miclubapp.fragments.main.ClubEventsFragment;
import clubs.zerotwo.com.miclubapp.fragments.main.ClubGalleriesFragment;
import clubs.zerotwo.com.miclubapp.fragments.main.ClubNewsFragment;
import clubserver.ClubServerStandIn;

/**
 * A module with submodules (drawer module "Deportes"): its submodules' grid, and each submodule's
 * screen (news, galleries, events, documents, a service's reservation) showing only the submodule's
 * sections; from a login against the club server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubSubModulesTest {

    /**
     * Handle to the running server; one test empties a table through it before logging in.
     */
    private ClubServerStandIn server;

    @Before
    public void setUp() {
        // A new server per test, so the cleared table in the no-submodules test does not affect
        // the others.
        server = ClubTestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aModuleWithSubmodulesListsThem() {
        ClubSubModuleActivity_ submodules = openSports();
        GridView grid = submodules.findViewById(R.id.gridView);
        // The grid's adapter is set only once the server has answered with the submodules.
        ClubTestServer.waitFor(() -> grid.getAdapter() != null);

        // The order is the server's, and the positions 0 to 4 that choose uses below rely on it.
        assertEquals(Arrays.asList("Noticias deportivas", "Fotos de los torneos", "Torneos", "Reglamentos deportivos",
                "Canchas de squash"), texts(grid, R.id.title1));

        // The member's reservations open from here too.
        submodules.findViewById(R.id.showMyReservations).performClick();
        assertTrue(ClubTestServer.startNext(submodules) instanceof ClubReservationsMemberActivity_);
    }

    @Test
    public void eachSubmoduleOpensItsScreenWithOnlyItsSections() {
        ClubSubModuleActivity_ submodules = openSports();
        GridView grid = submodules.findViewById(R.id.gridView);
        ClubTestServer.waitFor(() -> grid.getAdapter() != null);

        // News of section 12 only (Deportes), without the sections' buttons.
        Activity news = choose(submodules, grid, 0);
        assertTrue(screen(news) instanceof ClubNewsFragment);
        // list waits for the fragment's adapter; a single title shows only the submodule's section
        // reached the list.
        assertEquals(Arrays.asList("Torneo de tenis interclubes"), texts(list(news, R.id.listView), R.id.title2));
        assertEquals(View.GONE, news.findViewById(R.id.sectionScrollView).getVisibility());

        // Galleries of section 32 only (Torneos).
        Activity galleries = choose(submodules, grid, 1);
        assertTrue(screen(galleries) instanceof ClubGalleriesFragment);
        assertEquals(Arrays.asList("Copa de golf 2024"), texts(list(galleries, R.id.listView), R.id.title2));

        // Events of section 42 only (Deportivos).
        Activity events = choose(submodules, grid, 2);
        assertTrue(screen(events) instanceof ClubEventsFragment);
        assertEquals(Arrays.asList("Copa de golf del club"), texts(list(events, R.id.listView), R.id.title2));

        // Document type 11 only (the server answers the submodule's types).
        Activity documents = choose(submodules, grid, 3);
        assertTrue(screen(documents) instanceof ClubDocumentsFragment);
        // Documents are shown in a grid with title1, not in a list with title2 like the other
        // screens.
        assertEquals(Arrays.asList("Reglamentos del club"), texts(list(documents, R.id.gridView), R.id.title1));

        // A reservation submodule starts its service's reservation at once and closes its screen.
        Activity reservations = choose(submodules, grid, 4);
        ClubReservationHourActivity_ hour = ClubTestServer.startNext(reservations);
        assertEquals("Elige la fecha y la hora para Squash", ((TextView) hour.findViewById(R.id.textView)).getText().toString());
        // The submodule's own screen is finishing by the time the hour screen was started from it.
        assertTrue(reservations.isFinishing());
    }

    @Test
    public void aModuleTheServerHasNoSubmodulesForSaysSoAndListsNone() {
        // Cleared before logging in, so the server's answer for the module is empty from the
        // start.
        server.table("submodules").clear();
        ClubSubModuleActivity_ submodules = openSports();

        // Polls for any dialog at all, since none is open before this point.
        ClubTestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("El módulo no tiene submódulos",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // With no submodules the grid never gets an adapter.
        assertEquals(null, ((GridView) submodules.findViewById(R.id.gridView)).getAdapter());
    }

    /** The member logs in and taps the drawer's "Deportes": the submodules' screen it starts. */
    private static ClubSubModuleActivity_ openSports() {
        ClubMainNavigationActivity main = ClubTestServer.logIn("ana.rodriguez@correo.example", "Socio2024");
        // Pressing home opens the drawer, so its list can be searched.
        shadowOf(main).clickMenuItem(android.R.id.home);
        ListView drawer = main.findViewById(R.id.drawerList);
        // Rows are built from the adapter and matched on their text; row 0 is not considered.
        for (int i = 1; i < drawer.getAdapter().getCount(); i++) {
            View row = drawer.getAdapter().getView(i, null, drawer);
            if ("Deportes".equals(((TextView) row.findViewById(R.id.text)).getText().toString())) {
                // The position is also passed as the id for the click.
                drawer.performItemClick(row, i, i);
                // Running the main looper lets the click's work finish, so the started screen is
                // recorded before startNext reads it.
                shadowOf(Looper.getMainLooper()).idle();
                return ClubTestServer.startNext(main);
            }
        }
        // Reached only when no drawer row reads "Deportes".
        throw new AssertionError("no module Deportes");
    }

    /** Taps a submodule: the screen it starts. */
    private static Activity choose(Activity submodules, GridView grid, int position) {
        // Each cell is built fresh from the adapter and clicked at its position.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        shadowOf(Looper.getMainLooper()).idle();
        return ClubTestServer.startNext(submodules);
    }

    private static Fragment screen(Activity activity) {
        // Submodule screens show their content as a fragment in R.id.container.
        return activity.getFragmentManager().findFragmentById(R.id.container);
    }

    /** The screen's list once the server's answer fills it. */
    private static AdapterView<?> list(Activity screen, int id) {
        // The view must be an AdapterView; the wait ends when the server's answer has set its
        // adapter.
        ClubTestServer.waitFor(() -> ((AdapterView<?>) screen.findViewById(id)).getAdapter() != null);
        return screen.findViewById(id);
    }

    private static List<String> texts(AdapterView<?> list, int id) {
        List<String> texts = new ArrayList<>();
        // Every row's view is built fresh with a null convertView, and the TextView with the given
        // id is read; a missing id fails with an exception.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        return texts;
    }
}
