/*
 * Runs an exchange request through the drawer's "Canjes" module against a club server that is
 * started fresh for each test. The test waits for the family rows to appear, then picks a club, a
 * start date, a length in days and both family members. It then follows the confirmation screen,
 * the server's success message, and the chain of started activities that ends on the member's
 * exchanges. Along the way it checks the summary, the row stored in the exchanges table, and how
 * many exchanges are listed.
 */
package clubs.zerotwo.com.miclubapp.activities.exchanges;

import static clubs.zerotwo.com.miclubapp.ReservationSteps.list;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.pick;
import static clubs.zerotwo.com.miclubapp.activities.classifieds.ClubClassifiedsTest.openModule;
import static clubs.zerotwo.com.miclubapp.activities.classifieds.ClubClassifiedsTest.pickDate;
import static clubs.zerotwo.com.miclubapp.activities.classifieds.ClubClassifiedsTest.waitForMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;

import clubs.zerotwo.com.miclubapp.ClubTestServer;
import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubMainNavigationActivity;
import clubserver.ClubServerStandIn;

/**
 * Asking for an exchange with another club from the drawer, for the member and her family, and
 * the member's exchanges the main screen opens once it is confirmed.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubExchangesTest {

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
    public void aConfirmedExchangeIsStoredAndShowsInMyExchanges() {
        ClubMainNavigationActivity main = openModule("Canjes");
        ViewGroup members = main.findViewById(R.id.parentMembers);
        // Both family rows must exist before the loop below clicks their checkboxes by index.
        ClubTestServer.waitFor(() -> members.getChildCount() == 2);
        main.findViewById(R.id.setClub).performClick();
        // pick is given the options the dialog should offer and the one to choose.
        pick(main, Arrays.asList("Club Náutico del Lago", "Club de Golf La Pradera"), "Club de Golf La Pradera");
        pickDate(main, R.id.setDate, 2024, Calendar.JULY, 10);
        main.findViewById(R.id.setDays).performClick();
        // Four days from day 10 end on day 13: the start day counts as the first of the four.
        pick(main, Arrays.asList("2", "4", "6"), "4");
        // Both members are ticked, which stores two beneficiaries.
        for (int i = 0; i < 2; i++)
            members.getChildAt(i).findViewById(R.id.checkbox).performClick();
        main.findViewById(R.id.setChange).performClick();

        ClubExchangesConfirmActivity_ confirm = ClubTestServer.startNext(main);
        String summary = ((android.widget.TextView) confirm.findViewById(R.id.textView)).getText().toString();
        assertTrue(summary, summary.contains("Camila Rodríguez Gómez") && summary.contains("Desde 2024-07-10 hasta 2024-07-13"));
        confirm.findViewById(R.id.sendButton).performClick();
        assertEquals("Tu solicitud de canje fue registrada", waitForMessage(null));

        // Index 1, because the seeded exchange comes first.
        ObjectNode stored = server.table("exchanges").get(1);
        assertEquals("1001", stored.path("IDSocio").asText());
        assertEquals("2024-07-13", stored.path("FechaFin").asText());
        assertEquals("[{\"Nombre\":\"Ana María Rodríguez Gómez\"},{\"Nombre\":\"Camila Rodríguez Gómez\"}]", stored.path("Beneficiarios").toString());
        // The confirmation screen returns to the main screen, which then opens the member's
        // exchanges.
        Activity home = ClubTestServer.startNext(confirm);
        ClubExchangesMemberActivity_ mine = ClubTestServer.startNext(home);
        ClubTestServer.waitFor(() -> list(mine).getAdapter() != null);
        // Two rows: the seeded exchange and the one just confirmed.
        assertEquals(2, list(mine).getAdapter().getCount());
    }
}
