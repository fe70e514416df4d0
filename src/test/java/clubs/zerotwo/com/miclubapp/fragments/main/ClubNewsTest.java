/*
 * Drives the news module under Robolectric after a login: the strip of section buttons, the news
 * each section lists, a news item's detail pager with its photo, and how empty or refused sections
 * show. openNews logs in, opens "Noticias" from the drawer and waits for the list. chooseSection
 * taps a section and waits for the list to get a new adapter. rows, titles and sections read the
 * views as the app builds them. Tests that change the server edit its tables either before the
 * login or between loading the news and choosing a section, depending on which read they mean to
 * affect.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dingo.activities.GalleryPagerActivity;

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
import clubs.zerotwo.com.miclubapp.activities.ClubNewsDetailActivity_;
import clubs.zerotwo.com.miclubapp.view.SectionScrollView;
import clubserver.ClubServerStandIn;

/**
 * The club's news (drawer module "Noticias"): its sections, the news of each, and a news item's
 * detail, from a login against the club server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubNewsTest {

    /**
     * A new server per test, so a cleared or trimmed table never reaches another test.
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
    public void theSectionsAreListedAndChoosingOneListsItsNews() {
        ClubMainNavigationActivity main = openNews("ana.rodriguez@correo.example", "Socio2024");

        // The first section, all the news, is named by the club's news configuration.
        assertEquals(Arrays.asList("Todas las noticias", "El club", "Deportes", "Golf"), sections(main));
        // The first section lists the news of every section.
        assertEquals(Arrays.asList("Abre la nueva sede social", "Horario de Semana Santa", "Torneo de tenis interclubes"), titles(main));

        // Position 2 in the strip is "Deportes".
        chooseSection(main, 2);
        assertEquals(Arrays.asList("Torneo de tenis interclubes"), titles(main));
    }

    @Test
    public void inTheFirstSectionEachNewsIsTaggedWithItsSection() {
        ClubMainNavigationActivity main = openNews("ana.rodriguez@correo.example", "Socio2024");

        // Choosing section 0 again still loads a new list, so chooseSection's wait ends.
        chooseSection(main, 0);

        List<String> tags = new ArrayList<>();
        for (View row : rows(main))
            tags.add(((TextView) row.findViewById(R.id.tag)).getText().toString());
        // In the first section each row's tag names the section of its news, in the order of the
        // titles.
        assertEquals(Arrays.asList("El club", "El club", "Deportes"), tags);
    }

    @Test
    public void withoutTheClubsConfigurationTheFirstSectionHasTheAppsName() {
        // Cleared before the login, so the app never receives a news configuration.
        server.table("news_config").clear();
        ClubMainNavigationActivity main = openNews("ana.rodriguez@correo.example", "Socio2024");

        // Without the configuration, the first section falls back to the app's own string.
        assertEquals(main.getString(R.string.section_content_mynews), sections(main).get(0));
    }

    @Test
    public void aNewsItemOpensItsDetailAtItsPageWithItsPhoto() {
        ClubMainNavigationActivity main = openNews("ana.rodriguez@correo.example", "Socio2024");
        ListView list = main.findViewById(R.id.listView);
        // Taps the third news item, at position 2.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);

        ClubNewsDetailActivity_ detail = ClubTestServer.startNext(main);
        ViewPager pager = detail.findViewById(R.id.viewPager);
        // The detail pager holds every news item of the list and opens at the one tapped.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        // The shown page is found by scroll position, since the pager also keeps its neighbours as
        // children.
        View page = shownPage(pager);
        assertEquals("Torneo de tenis interclubes", ((TextView) page.findViewById(R.id.title1)).getText().toString());
        assertEquals("2024-04-01", ((TextView) page.findViewById(R.id.title2)).getText().toString());
        // The body is loaded into the WebView as data, so the text is read from the last
        // loadDataWithBaseURL call.
        String body = shadowOf((WebView) page.findViewById(R.id.body)).getLastLoadDataWithBaseURL().data;
        assertTrue(body, body.contains("El torneo se juega del 20 al 28 de abril"));

        // The photo opens full screen.
        page.findViewById(R.id.imageView2).performClick();
        // peek leaves the intent queued, so startNext can still start the gallery from it.
        Intent photos = shadowOf(detail).peekNextStartedActivity();
        GalleryPagerActivity photo = ClubTestServer.startNext(detail);
        // The gallery gets only this news item's photo.
        assertArrayEquals(new String[]{"https://img.clubcampestre.example/noticias/103.jpg"}, photos.getStringArrayExtra("IMAGES_PARAMETER"));
        assertEquals(1, pager(photo).getAdapter().getCount());
        // The gallery takes its title from the detail screen's string.
        assertEquals(detail.getString(R.string.title_activity_club_news_detail), photo.getTitle().toString());
    }

    @Test
    public void aSectionWithNoNewsShowsAnEmptyList() {
        ClubMainNavigationActivity main = openNews("ana.rodriguez@correo.example", "Socio2024");
        // Kept so that the check below proves no new dialog was shown.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();

        chooseSection(main, 3);

        // This section has no news; the list is empty and no dialog was shown.
        assertEquals(0, rows(main).size());
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aRefusedRequestShowsTheServersMessageOverAnEmptyList() {
        ClubMainNavigationActivity main = openNews("ana.rodriguez@correo.example", "Socio2024");
        // Removed after the sections were shown, so the button is still there but the server
        // refuses its news.
        server.table("sections").removeIf(s -> s.path("IDSeccion").asText().equals("12")); // the club drops "Deportes"
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();

        chooseSection(main, 2);
        // The refusal shows a new dialog asynchronously; waiting on it being a different dialog
        // skips any earlier one.
        ClubTestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);

        // The message is the app's server-error string, then a space, then the server's own text.
        assertEquals(main.getString(R.string.server_error) + " Sección no encontrada",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The old news are not kept: the list is left empty.
        assertEquals(0, rows(main).size());
    }

    @Test
    public void anEmployeeGetsTheEmployeesNews() {
        // An employee account, whose news list holds only employees' news.
        ClubMainNavigationActivity main = openNews("carlos.perez@clubcampestre.example", "Empleado2024");

        assertEquals(Arrays.asList("Capacitación en servicio al cliente"), titles(main));
    }

    /** Logs in, taps "Noticias" in the drawer and waits for the sections and the news. */
    private static ClubMainNavigationActivity openNews(String user, String password) {
        ClubMainNavigationActivity main = ClubTestServer.logIn(user, password);
        openModule(main, "Noticias");
        // The list view only exists once the module's fragment is in, so both the view and its
        // adapter are waited on.
        ClubTestServer.waitFor(() -> main.findViewById(R.id.listView) != null
                && ((ListView) main.findViewById(R.id.listView)).getAdapter() != null);
        return main;
    }

    /** Opens the drawer and taps the module's row. */
    static void openModule(ClubMainNavigationActivity main, String name) {
        shadowOf(main).clickMenuItem(android.R.id.home);
        ListView drawer = main.findViewById(R.id.drawerList);
        // Starts at 1, so row 0 is never matched against the name.
        for (int i = 1; i < drawer.getAdapter().getCount(); i++) {
            // A fresh row from getView, with a null convertView, is used for reading and as the
            // clicked view, with i as both position and id.
            View row = drawer.getAdapter().getView(i, null, drawer);
            if (name.equals(((TextView) row.findViewById(R.id.text)).getText().toString())) {
                drawer.performItemClick(row, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached only when no row from 1 on has the name, failing the test with that name.
        throw new AssertionError("no module " + name);
    }

    /** Taps the section's button and waits for its news. */
    private static void chooseSection(Activity main, int position) {
        ListView list = main.findViewById(R.id.listView);
        // The list counts as reloaded only when a different adapter object is set, so the current
        // one is kept to compare against.
        ListAdapter before = list.getAdapter();
        buttons(main).getChildAt(position).performClick();
        ClubTestServer.waitFor(() -> list.getAdapter() != before);
    }

    private static ViewGroup buttons(Activity main) {
        SectionScrollView strip = main.findViewById(R.id.sectionScrollView);
        // The button row sits two levels inside the strip: the strip's first child, then that
        // child's first child.
        return (ViewGroup) ((ViewGroup) strip.getChildAt(0)).getChildAt(0);
    }

    private static List<String> sections(Activity main) {
        List<String> names = new ArrayList<>();
        // Reads the strip afresh on every pass and casts each button to TextView to get its name.
        for (int i = 0; i < buttons(main).getChildCount(); i++)
            names.add(((TextView) buttons(main).getChildAt(i)).getText().toString());
        return names;
    }

    private static List<View> rows(Activity main) {
        ListView list = main.findViewById(R.id.listView);
        List<View> rows = new ArrayList<>();
        // Rows are built by the adapter, not read from the screen, so every item counts, including
        // any scrolled out of view.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            rows.add(list.getAdapter().getView(i, null, list));
        return rows;
    }

    /** The news' titles, as the list shows them. */
    private static List<String> titles(Activity main) {
        List<String> titles = new ArrayList<>();
        for (View row : rows(main))
            titles.add(((TextView) row.findViewById(R.id.title2)).getText().toString());
        return titles;
    }

    /** The page the pager shows (the one at its scroll position). */
    static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++)
            if (pager.getChildAt(i).getLeft() == pager.getScrollX())
                return pager.getChildAt(i);
        // Fails when no child lines up with the scroll position.
        throw new AssertionError("no page shown");
    }

    /** The photo pager's pager (its content). */
    static ViewPager pager(GalleryPagerActivity photos) {
        // The gallery's pager is the first child of its content view.
        return (ViewPager) ((ViewGroup) photos.findViewById(android.R.id.content)).getChildAt(0);
    }
}
