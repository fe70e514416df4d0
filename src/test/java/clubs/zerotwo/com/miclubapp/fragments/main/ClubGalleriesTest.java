/*
 * Walks the galleries module. After login it opens the module, reads the section buttons and the
 * gallery list, and filters by one section. It then opens a gallery's photo grid and a photo in
 * the full-screen pager. Each screen change is followed through ClubTestServer.startNext, and the
 * helpers read texts from freshly built adapter views and click items with the main looper
 * drained.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import clubs.zerotwo.com.miclubapp.ClubTestServer;
import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubDetailGalleryActivity_;
import clubs.zerotwo.com.miclubapp.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.miclubapp.view.SectionScrollView;
import clubserver.ClubServerStandIn;

/**
 * The club's photo galleries (drawer module "Galerías"): listed by section, a gallery's photos in a
 * grid, and a photo full screen, from a login against the club server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubGalleriesTest {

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
    public void theGalleriesAreListedBySectionAndAChosenPhotoOpensThePagerAtIt() {
        ClubMainNavigationActivity main = ClubTestServer.logIn("ana.rodriguez@correo.example", "Socio2024");
        ClubNewsTest.openModule(main, "Galerías");
        ListView list = main.findViewById(R.id.listView);
        ClubTestServer.waitFor(() -> list.getAdapter() != null);

        // The section buttons sit two levels inside the scroll view: its first child holds a
        // container whose children are the buttons. The all-galleries button comes first.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) ((SectionScrollView) main.findViewById(R.id.sectionScrollView)).getChildAt(0)).getChildAt(0);
        assertEquals(Arrays.asList("Todas las galerías", "Eventos sociales", "Torneos"), texts(buttons));
        assertEquals(Arrays.asList("Fiesta de fin de año", "Copa de golf 2024"), names(list));

        // The filter replaces the list's adapter, so the old one is kept to wait for a different
        // one. Clicking child 2 picks the third section, which leaves one gallery.
        ListAdapter before = list.getAdapter();
        buttons.getChildAt(2).performClick();
        ClubTestServer.waitFor(() -> list.getAdapter() != before);
        assertEquals(Arrays.asList("Copa de golf 2024"), names(list));

        click(list, 0);
        ClubDetailGalleryActivity_ gallery = ClubTestServer.startNext(main);
        assertEquals("Copa de golf 2024", ((TextView) gallery.findViewById(R.id.title)).getText().toString());
        GridView grid = gallery.findViewById(R.id.gridView);
        assertEquals(2, grid.getAdapter().getCount());

        // Clicking the grid's second photo must open the pager at index 1, not 0. This shows the
        // clicked position reaches the pager. The shown page's second child holds that photo's
        // caption.
        click(grid, 1);
        GalleryPagerActivity photos = ClubTestServer.startNext(gallery);
        ViewPager pager = ClubNewsTest.pager(photos);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        ViewGroup page = (ViewGroup) ClubNewsTest.shownPage(pager);
        assertEquals("La premiación", ((TextView) page.getChildAt(1)).getText().toString());
    }

    /**
     * Builds a fresh view for the position and passes the position as both position and id. It
     * then runs pending main-looper work, so effects such as a started activity are in place
     * before the caller looks.
     */
    private static void click(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads every child as a TextView. A child of any other type throws ClassCastException and
     * fails the test.
     */
    private static List<String> texts(ViewGroup views) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < views.getChildCount(); i++)
            texts.add(((TextView) views.getChildAt(i)).getText().toString());
        return texts;
    }

    /** The galleries' names, as the list shows them. */
    private static List<String> names(ListView list) {
        // Each row is built with no recycled view, so its title is the one the adapter binds for
        // that position.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.title2)).getText().toString());
        }
        return names;
    }
}
