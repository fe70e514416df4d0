/*
 * Drives the app's main screen under Robolectric after a full login against a fresh
 * ClubServerStandIn, checking the home grid of modules, the ads, the drawer's reload, module
 * navigation and logging out. Every test reaches the home through ClubTestServer, then reads it
 * through the static helpers grid, card, titles and openDrawerModule. Those helpers wait with
 * ClubTestServer.waitFor for asynchronous loads and drain the main looper after each click, so
 * what a click starts has happened before the assertions run. Where a test edits a server table,
 * it does so before the step of the flow that reads that table, so the order of edits and login
 * matters. grid, card, tap and openDrawerModule are package-private statics, so other classes in
 * this package can call them.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import clubs.zerotwo.com.miclubapp.ClubApplication;
import clubs.zerotwo.com.miclubapp.ClubContext;
import clubs.zerotwo.com.miclubapp.ClubTestServer;
import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubLoginActivity_;
import clubs.zerotwo.com.miclubapp.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.miclubapp.activities.ClubSplashActivity;
import clubs.zerotwo.com.miclubapp.activities.ClubSplashActivity_;
import clubs.zerotwo.com.miclubapp.activities.submodules.ClubSubModuleActivity;
import clubs.zerotwo.com.miclubapp.activities.submodules.ClubSubModuleActivity_;
import clubserver.ClubServerStandIn;

/**
 * The main screen's home (ClubHomeFragment): the club's home modules as a grid, the ads, the drawer
 * it refreshes, the prompt of a pending poll, and logging out (drawer module "Cerrar sesión"); from a
 * login against the club server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubHomeTest {

    /**
     * A new server per test, started in setUp and stopped in tearDown, so table edits and sessions
     * made by one test never reach another.
     */
    private ClubServerStandIn server;

    @Before
    public void setUp() {
        // Started before anything else, because every test logs in or opens the login against it.
        server = ClubTestServer.start();
    }

    @After
    public void tearDown() {
        // Runs even when a test fails, so a failed test never leaves its server running.
        server.stop();
    }

    @Test
    public void afterTheLoginTheHomeShowsTheClubsHomeModulesAndItsAds() {
        ClubMainNavigationActivity main = logInAna();

        assertEquals(View.VISIBLE, main.findViewById(R.id.homeView).getVisibility());
        // titles reads the card shown at each grid position in turn, so this checks both which
        // modules are on the home and their order.
        assertEquals(Arrays.asList("Noticias", "Eventos", "Galerías", "Notificaciones", "Deportes"), titles(grid(main)));
        // The first ad of each banner is shown (the next one comes when its time is up).
        ClubTestServer.waitFor(() -> main.findViewById(R.id.adImageParent).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.adHeaderImageParent).getVisibility());
        // Only the first ad of each banner is current right after the login; the ids are the ones
        // the server data gives those first ads.
        assertEquals("701", context(main).getCurrentIdAd());
        assertEquals("711", context(main).getCurrentIdAdHeader());
    }

    @Test
    public void theDrawerShowsTheModulesTheHomeReadsAnewAfterTheLogin() {
        // openLogin returns once the splash has already read the club's modules, so a module added
        // to the club row after this point can only show through a later read, the one the home
        // makes after login.
        ClubLoginActivity_ login = ClubTestServer.openLogin(); // the splash read the club's modules
        ((ArrayNode) server.table("club").get(0).get("ModulosMenu")).addObject()
                .put("IDModulo", "90").put("NombreModulo", "Clasificados").put("Icono", "https://img.clubcampestre.example/iconos/clasificados.png")
                .put("Orden", "30").put("TieneSubModulos", "N").put("TipoModulo", "Nativo");
        ClubTestServer.submitLogin(login, "ana.rodriguez@correo.example", "Socio2024", true);
        // startNext returns the activity the login started, the main screen.
        ClubMainNavigationActivity main = ClubTestServer.startNext(login);

        ListView drawer = main.findViewById(R.id.drawerList);
        // The new module is expected as the drawer's last row; the drawer fills asynchronously
        // after the home's read, so the check is waited for rather than asserted once.
        ClubTestServer.waitFor(() -> "Clasificados".equals(((TextView) drawer.getAdapter()
                .getView(drawer.getAdapter().getCount() - 1, null, drawer).findViewById(R.id.text)).getText().toString()));
    }

    @Test
    public void aHomeModuleOpensItsScreen() {
        ClubMainNavigationActivity main = logInAna();

        // tap clicks the shown card and idles the looper, so the fragment swap has happened by the
        // next line.
        tap(grid(main), 0); // "Noticias"

        // A module without submodules opens as a fragment in the container, takes the title and
        // hides the home's view.
        assertTrue(main.getFragmentManager().findFragmentById(R.id.container) instanceof ClubNewsFragment);
        assertEquals("Noticias", main.getTitle().toString());
        assertEquals(View.GONE, main.findViewById(R.id.homeView).getVisibility());
    }

    @Test
    public void aHomeModuleWithSubmodulesOpensTheirList() {
        ClubMainNavigationActivity main = logInAna();

        // Position 4 is the fifth and last grid cell.
        tap(grid(main), 4); // "Deportes"

        // A module with submodules starts another activity instead of swapping a fragment, so the
        // started intent is what is checked.
        Intent submodules = shadowOf(main).getNextStartedActivity();
        assertEquals(ClubSubModuleActivity_.class.getName(), submodules.getComponent().getClassName());
        // The submodule screen gets the tapped module's id as an extra.
        assertEquals("62", submodules.getStringExtra(ClubSubModuleActivity.PARAM_ID_MODULE));
        // Nothing was put in the container: the home stays as it was.
        assertNull(main.getFragmentManager().findFragmentById(R.id.container));
    }

    @Test
    public void loggingOutClosesTheSessionAndShowsTheLoginAlsoOnTheNextStart() throws Exception {
        ClubMainNavigationActivity main = logInAna();
        // The login left exactly one session row on the server, the one logging out must delete.
        assertEquals(1, server.table("sessions").size());
        // The home schedules the reminders' sync; logging out stops it.
        assertEquals(WorkInfo.State.ENQUEUED, remindersSync(main));

        openDrawerModule(main, "Cerrar sesión");
        // Logging out finishes the main activity asynchronously; the checks below only hold once
        // it has.
        ClubTestServer.waitFor(main::isFinishing);

        assertEquals(0, server.table("sessions").size());
        // The member's info is gone from the app's own context, not only from the server.
        assertNull(context(main).getMemberInfo(null));
        assertEquals(WorkInfo.State.CANCELLED, remindersSync(main));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ClubSplashActivity_.class.getName(), next.getComponent().getClassName());
        // The splash is started with the flag that sends it straight to the login.
        assertTrue(next.getBooleanExtra(ClubSplashActivity.PARAM_SHOW_LOGIN, false));
        // The splash is built from the very intent the logout started, extras included.
        Activity splash = Robolectric.buildActivity(ClubSplashActivity_.class, next).setup().get();
        assertTrue(ClubTestServer.startNext(splash) instanceof ClubLoginActivity_);
        // A fresh start also ends on the login, showing that the logout persisted beyond this one
        // splash.
        assertTrue(ClubTestServer.openLogin() instanceof ClubLoginActivity_);
    }

    private static ClubMainNavigationActivity logInAna() {
        return ClubTestServer.logIn("ana.rodriguez@correo.example", "Socio2024");
    }

    private static WorkInfo.State remindersSync(Activity main) throws Exception {
        // Reads the unique work by its name; get() blocks on the future, and get(0) throws when no
        // work of that name was ever enqueued, which fails the test.
        return WorkManager.getInstance(main).getWorkInfosForUniqueWork("SYNC_LOCAL_NOTIFICATIONS_WORK").get().get(0).getState();
    }

    private static ClubContext context(Activity activity) {
        // The ClubContext held by the application, the same one the screens read and write.
        return ((ClubApplication) activity.getApplication()).getContext();
    }

    /** The home's grid once the home modules are painted and laid out. */
    static RecyclerView grid(Activity main) {
        RecyclerView grid = main.findViewById(R.id.newsList);
        // Waits until the adapter is set and every item has a laid-out child, so card's
        // findViewByPosition finds a view for each position.
        ClubTestServer.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == grid.getAdapter().getItemCount());
        return grid;
    }

    /** The shown card (text or image) of each cell. */
    static View card(RecyclerView grid, int position) {
        View cell = grid.getLayoutManager().findViewByPosition(position);
        View text = cell.findViewById(R.id.card_view_text);
        // Each cell holds a text card and an image card; when the text card is not visible the
        // image card is returned without checking its own visibility.
        return text.getVisibility() == View.VISIBLE ? text : cell.findViewById(R.id.card_view_image);
    }

    static void tap(RecyclerView grid, int position) {
        card(grid, position).performClick();
        // Runs what the click posted to the main looper, such as a fragment transaction or an
        // activity start, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> titles(RecyclerView grid) {
        List<String> titles = new ArrayList<>();
        // Reads positions 0 to getItemCount()-1, which grid guaranteed are all laid out.
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++)
            titles.add(((TextView) card(grid, i).findViewById(R.id.title1)).getText().toString());
        return titles;
    }

    /** Opens the drawer and taps the module's row. */
    static void openDrawerModule(Activity main, String name) {
        // The home menu item opens the drawer.
        shadowOf(main).clickMenuItem(android.R.id.home);
        ListView drawer = main.findViewById(R.id.drawerList);
        // Starts at 1, so row 0 is never matched against the name.
        for (int i = 1; i < drawer.getAdapter().getCount(); i++) {
            // getView with a null convertView builds a fresh row just for reading its text; that
            // row, not a shown one, is passed to performItemClick with i as both position and id.
            View row = drawer.getAdapter().getView(i, null, drawer);
            if (name.equals(((TextView) row.findViewById(R.id.text)).getText().toString())) {
                drawer.performItemClick(row, i, i);
                // Idles the looper so the module the click opens has started before returning.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached only when no row from 1 on has the name, failing the test with that name.
        throw new AssertionError("no module " + name);
    }
}
