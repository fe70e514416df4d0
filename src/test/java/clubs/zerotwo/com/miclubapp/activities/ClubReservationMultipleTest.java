/*
 * Drives the multiple-reservation flow under Robolectric against a fresh server per test. Both
 * tests book Billar's table through the date screens and land on the list of associated services
 * that opens after the booking. One test then books Bolos from that list on the same date and
 * checks that both reservations reach the server's reservations table, in order. The other
 * finishes at that list and checks that only the Billar reservation is stored. Each screen change
 * is followed by taking the started intent with ClubTestServer.startNext, and by idling the main
 * looper so that posted clicks run.
 */
package clubs.zerotwo.com.miclubapp.activities;

import static clubs.zerotwo.com.miclubapp.ReservationSteps.confirmation;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.list;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.openDates;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.rows;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.send;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.tapRow;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import clubs.zerotwo.com.miclubapp.ClubTestServer;
import clubs.zerotwo.com.miclubapp.R;
import clubserver.ClubServerStandIn;

/**
 * The multiple reservation: the main service (Billar) booked as in the date flow, then its associated
 * service (Bolos) at the same date from the list the reservations grid reopens, or the rest left out.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubReservationMultipleTest {

    /**
     * Tomorrow's ISO date is taken at a fixed UTC−5 offset rather than the machine's zone, so the
     * expected messages don't shift with where the tests run. On day D, every message and stored
     * date in this class expects D+1.
     */
    private static final String TOMORROW = LocalDate.now(ZoneOffset.ofHours(-5)).plusDays(1).toString();

    private ClubServerStandIn server;

    @Before
    public void setUp() {
        // Each test gets a new server, so stored() sees only that test's bookings.
        server = ClubTestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theMainServiceAndThenItsAssociatedServiceAreBookedAtTheSameDate() {
        ClubReservationMultipleListActivity_ associated = bookBillar();
        assertEquals("Reserva también una pista de bolos", text(associated, R.id.textView));
        ListView list = associated.findViewById(R.id.listView);
        assertEquals(Arrays.asList("Bolos"), rows(list));
        // performItemClick with row 0's view fires the list's item-click listener. Idling the main
        // looper then runs what the listener posts, such as starting the lanes screen.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        ClubReservationElementsDateActivity_ bowling = ClubTestServer.startNext(associated);
        ClubTestServer.waitFor(() -> list(bowling).getAdapter() != null);
        // Hour headers and lanes share one list: index 0 is the 15:00 header, 1 is Pista 1 and 2
        // is Pista 2, so tapping index 2 picks Pista 2 at 15:00.
        assertEquals(Arrays.asList("15:00", "Pista 1", "Pista 2", "16:00", "Pista 1", "Pista 2"), rows(list(bowling)));
        tapRow(list(bowling), 2);
        // The lanes admit guests: the fields screen comes first, passed with none. The confirmation
        // names the table booked before, linked to the lane's turn.
        ClubReservationFinalActivity_ confirm = confirmation(bowling);
        String summary = text(confirm, R.id.textView);
        assertTrue(summary, summary.contains("Elementos asociados:") && summary.contains("Mesa 1"));
        // The confirmation carries the same TOMORROW date and 15:00 hour as the Billar booking,
        // which shows the associated service kept the main service's date.
        Activity home = send(confirm, "Tu reserva de Bolos quedó confirmada para el " + TOMORROW + " a las 15:00");

        // With no associated service left, the member's reservations open.
        assertTrue(ClubTestServer.startNext(home) instanceof ClubReservationsMemberActivity_);
        // Order follows insertion into the server's table: the Billar booking's element comes
        // first, then the lane, both tomorrow at 15:00.
        assertEquals(Arrays.asList("601 " + TOMORROW + " 15:00", "122 " + TOMORROW + " 15:00"), stored());
    }

    @Test
    public void finishingLeavesTheAssociatedServicesUnbooked() {
        ClubReservationMultipleListActivity_ associated = bookBillar();
        associated.findViewById(R.id.finishButton).performClick();
        // The finish click posts its work, so the looper is idled before the started home screen
        // is taken.
        shadowOf(Looper.getMainLooper()).idle();
        Activity home = ClubTestServer.startNext(associated);
        // Two hops: the associated list starts home, and home in turn starts the member's
        // reservations.
        assertTrue(ClubTestServer.startNext(home) instanceof ClubReservationsMemberActivity_);
        assertEquals(Arrays.asList("601 " + TOMORROW + " 15:00"), stored());
    }

    /** Logs in, books Billar's table tomorrow at 15:00 and returns the associated services' list the grid reopens. */
    private static ClubReservationMultipleListActivity_ bookBillar() {
        ClubReservationDatesActivity_ dates = openDates("Billar");
        tapRow(list(dates), 0);
        ClubReservationElementsDateActivity_ tables = ClubTestServer.startNext(dates);
        // The tables' adapter is only set once the elements arrive, so the test waits for it
        // rather than reading an unset list.
        ClubTestServer.waitFor(() -> list(tables).getAdapter() != null);
        assertEquals(Arrays.asList("15:00", "Mesa 1", "16:00", "Mesa 1"), rows(list(tables)));
        // Index 1 is Mesa 1 under the 15:00 header at index 0.
        tapRow(list(tables), 1);
        Activity home = send(ClubTestServer.startNext(tables), "Tu reserva de Billar quedó confirmada para el " + TOMORROW + " a las 15:00");
        return ClubTestServer.startNext(home);
    }

    /**
     * Flattens each stored reservation to "IDElemento Fecha Hora". Jackson's path().asText() gives
     * an empty string for an absent field, so a missing value shows up as a gap in the compared
     * string instead of throwing.
     */
    private List<String> stored() {
        List<String> stored = new ArrayList<>();
        for (ObjectNode reservation : server.table("reservations"))
            stored.add(reservation.path("IDElemento").asText() + " " + reservation.path("Fecha").asText() + " " + reservation.path("Hora").asText());
        return stored;
    }
}
