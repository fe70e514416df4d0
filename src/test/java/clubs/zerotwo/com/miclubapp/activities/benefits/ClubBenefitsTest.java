/*
 * Drives the benefits module from the drawer against a club server started fresh for each test.
 * One path taps the first category in the grid and then the first benefit in its list, and checks
 * the detail's title and the map camera's target. The other path ticks a category in the
 * preferences list, checks the SeccionesBeneficio value the server stored, and reopens the list to
 * see that category checked. The shared steps come from ReservationSteps and ClubClassifiedsTest.
 * Each list's adapter is awaited before its rows are read, because the lists fill only after the
 * server answers.
 */
package clubs.zerotwo.com.miclubapp.activities.benefits;

import static clubs.zerotwo.com.miclubapp.ReservationSteps.list;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.rows;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.tapRow;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.text;
import static clubs.zerotwo.com.miclubapp.activities.classifieds.ClubClassifiedsTest.openModule;
import static clubs.zerotwo.com.miclubapp.activities.classifieds.ClubClassifiedsTest.waitForMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.CameraPosition;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import clubs.zerotwo.com.miclubapp.ClubTestServer;
import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubMainNavigationActivity;
import clubserver.ClubServerStandIn;

/**
 * Benefits from the drawer: a category's benefits, a benefit's detail with its map, and the
 * categories the member follows, sent to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubBenefitsTest {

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
    public void aCategorysBenefitOpensWithItsPlaceOnTheMap() {
        ClubMainNavigationActivity main = openModule("Beneficios");
        GridView grid = main.findViewById(R.id.gridView);
        // The grid gets its adapter once the categories arrive; clicking before that would find no
        // adapter.
        ClubTestServer.waitFor(() -> grid.getAdapter() != null);
        // performItemClick needs a row view, so one is built from the adapter for position 0, the
        // first category.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        ClubBenefitsActivity_ benefits = ClubTestServer.startNext(main);
        ClubTestServer.waitFor(() -> list(benefits).getAdapter() != null);
        // In the seed, this category holds a single benefit.
        assertEquals(Arrays.asList("La Terraza"), rows(list(benefits)));

        tapRow(list(benefits), 0);
        ClubBenefitDetailActivity_ detail = ClubTestServer.startNext(benefits);
        assertEquals("15% de descuento", text(detail, R.id.title2));
        MapFragment map = (MapFragment) detail.getFragmentManager().findFragmentById(R.id.map);
        // The camera's target must equal the benefit's coordinates; a tolerance of 1e-9 allows no
        // real difference.
        CameraPosition camera = mapOf(map).getCameraPosition();
        assertEquals(4.6482, camera.target.latitude, 1e-9);
        assertEquals(-74.0621, camera.target.longitude, 1e-9);
    }

    @Test
    public void theFollowedCategoriesAreSentAndShowOnReread() {
        ClubMainNavigationActivity main = openModule("Beneficios");
        main.findViewById(R.id.showMyFavorites).performClick();
        ClubBenefitsPreferencesActivity_ preferences = ClubTestServer.startNext(main);
        ClubTestServer.waitFor(() -> list(preferences).getAdapter() != null);
        ListView list = list(preferences);
        // A fresh view of row 2 is built and its checkbox is clicked; as the confirmation below
        // shows, that click alone sends the preferences.
        list.getAdapter().getView(2, null, list).findViewById(R.id.checkbox).performClick();
        // Null accepts any dialog, and waitForMessage also presses its OK button.
        assertEquals("Tus preferencias fueron guardadas", waitForMessage(null));

        // The value sent is the id of the ticked category.
        assertEquals("22051", server.table("benefit_preferences").get(0).path("SeccionesBeneficio").asText());
        main.findViewById(R.id.showMyFavorites).performClick();
        ClubBenefitsPreferencesActivity_ reread = ClubTestServer.startNext(main);
        ClubTestServer.waitFor(() -> list(reread).getAdapter() != null);
        // After the preferences are read back from the server, row 2 of the new screen comes up
        // checked.
        assertTrue(((android.widget.CompoundButton) list(reread).getAdapter().getView(2, null, list(reread)).findViewById(R.id.checkbox)).isChecked());
    }

    /** The map the fragment hands to its callback. */
    private static GoogleMap mapOf(MapFragment fragment) {
        // A one-element array lets the lambda store the map. The return value depends on the
        // callback having run before getMapAsync returns; otherwise null comes back.
        GoogleMap[] map = new GoogleMap[1];
        fragment.getMapAsync(googleMap -> map[0] = googleMap);
        return map[0];
    }
}
