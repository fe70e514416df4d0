/*
 * Tests the doors module against a fresh club server: the member logs in, the door list loads with
 * its section rows, one door is opened through its row button and the server records the opening,
 * and a text filter reloads the list. Each wait watches the list's adapter, because setting or
 * replacing the adapter is the sign that the server's answer has been bound.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import clubs.zerotwo.com.miclubapp.ClubTestServer;
import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.ReservationSteps;
import clubs.zerotwo.com.miclubapp.activities.ClubMainNavigationActivity;
import clubserver.ClubServerStandIn;

/** The club's doors (drawer module "Puertas"): listed by section, searched, and one opened. */
@RunWith(RobolectricTestRunner.class)
public class ClubDoorsTest {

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
    public void theDoorsAreListedBySectionSearchedAndOneOpensOnTheServer() {
        ClubMainNavigationActivity main = ClubTestServer.logIn(ReservationSteps.MEMBER, ReservationSteps.PASSWORD);
        ModuleSteps.openModule(main, "Puertas");
        ListView list = main.findViewById(R.id.listView);
        // The list is empty until the server's answer arrives and an adapter is set.
        ClubTestServer.waitFor(() -> list.getAdapter() != null);
        assertEquals(Arrays.asList("Portería principal", "Talanquera vehicular", "Puerta peatonal", "Sede deportiva", "Gimnasio"),
                ReservationSteps.rows(list));

        // Pressing button1 in row 2 opens that row's door, so the message and the recorded opening
        // both name that door.
        ModuleSteps.pressInRow(list, 2, R.id.button1);
        assertEquals("Se abrió la puerta Puerta peatonal",
                shadowOf(ReservationSteps.waitForDialog(null)).getMessage().toString());
        // The server records the door's id together with the member's id from the login.
        assertEquals("25012", server.table("door_openings").get(0).path("IDPuerta").asText());
        assertEquals("1001", server.table("door_openings").get(0).path("IDSocio").asText());

        ((EditText) main.findViewById(R.id.filterText)).setText("gimnasio");
        // Keeping the current adapter makes the wait below end only when the filtered result
        // replaces it.
        Object before = list.getAdapter();
        main.findViewById(R.id.filterButton).performClick();
        ClubTestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter() != before);
        // The filter keeps the matching door together with its section row.
        assertEquals(Arrays.asList("Sede deportiva", "Gimnasio"), ReservationSteps.rows(list));
    }
}
