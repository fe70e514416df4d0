/*
 * Robolectric tests of table-tennis booking with modes. Choosing a date and a table row holds a
 * turn, the modes screen offers that table's modes from the server, and the confirmation sends the
 * chosen mode, or none, with the reservation. chooseTable drives the steps up to the modes screen,
 * and stored checks the single saved reservation. The server is recreated per test, so removing a
 * table's modes affects only that test.
 */
package clubs.zerotwo.com.miclubapp.activities;

import static clubs.zerotwo.com.miclubapp.ReservationSteps.list;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.openDates;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.pick;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.rows;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.send;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.tapRow;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.text;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Arrays;

import clubs.zerotwo.com.miclubapp.ClubTestServer;
import clubs.zerotwo.com.miclubapp.R;
import clubserver.ClubServerStandIn;

/**
 * The flow with modes (Tenis de mesa): a date, an element at an hour (its turn taken), then the
 * element's mode on the modes screen, sent with the reservation from the confirmation.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubReservationModesTest {

    /**
     * Tomorrow at UTC-5 in ISO form, matched in the confirmation message and in the stored Fecha.
     */
    private static final String TOMORROW = LocalDate.now(ZoneOffset.ofHours(-5)).plusDays(1).toString();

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
    public void theModeChosenForTheElementIsStoredWithTheReservation() {
        // Row 4 of 17:00, Mesa A, Mesa B, 18:00, Mesa A, Mesa B is Mesa A at 18:00, stored below
        // as element 301.
        ClubReservationModesActivity_ modes = chooseTable(4);
        // The table's turn is held before any mode is chosen.
        assertEquals(1, server.table("reservation_turns").size());
        assertTrue(text(modes, R.id.textView).contains("Ana María Rodríguez Gómez, completa tu reserva de Tenis de mesa"));

        modes.findViewById(R.id.setMode).performClick();
        // The pick also checks that the offered options are exactly Individual and Dobles.
        pick(modes, Arrays.asList("Individual", "Dobles"), "Dobles");
        assertEquals("Dobles", text(modes, R.id.setMode));
        modes.findViewById(R.id.sendButton).performClick();

        ClubReservationFinalActivity_ confirm = ClubTestServer.startNext(modes);
        assertTrue(text(confirm, R.id.textView).contains("Modalidad: Dobles"));
        send(confirm, "Tu reserva de Tenis de mesa quedó confirmada para el " + TOMORROW + " a las 18:00");
        ObjectNode reservation = stored("301", "18:00");
        // Dobles is stored with its mode type 312.
        assertEquals(Arrays.asList("312", "Dobles"), Arrays.asList(reservation.path("IDTipoModalidad").asText(),
                reservation.path("Modalidad").asText()));
    }

    @Test
    public void anElementWithoutModesShowsTheServersMessageAndTheReservationGoesWithoutAMode() {
        // Drops every mode of element 302, so the server has none to offer for it.
        server.table("reservation_modes").removeIf(m -> m.path("IDElemento").asText().equals("302"));
        // Row 2 is Mesa B at 17:00, element 302.
        ClubReservationModesActivity_ modes = chooseTable(2);

        modes.findViewById(R.id.setMode).performClick();
        AlertDialog dialog = waitForDialog(null);
        assertTrue(shadowOf(dialog).getMessage().toString().endsWith("El elemento no tiene modalidades"));
        // The message keeps the member on the modes screen.
        assertNull(shadowOf(modes).peekNextStartedActivity());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Continuing without a mode is allowed: the reservation is sent without one.
        modes.findViewById(R.id.sendButton).performClick();
        send(ClubTestServer.startNext(modes), "Tu reserva de Tenis de mesa quedó confirmada para el " + TOMORROW + " a las 17:00");
        // The mode key is absent, not empty.
        assertFalse(stored("302", "17:00").has("IDTipoModalidad"));
    }

    // ------------------------------------------------------------------ steps

    /** Logs in, opens Tenis de mesa in Reservas, its first date, and the table at the row of that date's list. */
    private static ClubReservationModesActivity_ chooseTable(int row) {
        ClubReservationDatesActivity_ dates = openDates("Tenis de mesa");
        tapRow(list(dates), 0);
        ClubReservationElementsDateActivity_ tables = ClubTestServer.startNext(dates);
        ClubTestServer.waitFor(() -> list(tables).getAdapter() != null);
        // Each hour is a header row followed by its tables, so the table rows are 1, 2, 4 and 5.
        assertEquals(Arrays.asList("17:00", "Mesa A", "Mesa B", "18:00", "Mesa A", "Mesa B"), rows(list(tables)));
        tapRow(list(tables), row);
        return ClubTestServer.startNext(tables);
    }

    /** The one stored reservation, checked to be the member's at the element and hour tomorrow. */
    private ObjectNode stored(String element, String hour) {
        assertEquals(1, server.table("reservations").size());
        ObjectNode reservation = server.table("reservations").get(0);
        // Member 1001 and service 30 are fixed, while the element and the hour vary with the
        // chosen row.
        assertEquals(Arrays.asList("1001", "30", element, TOMORROW, hour), Arrays.asList(reservation.path("IDSocio").asText(),
                reservation.path("IDServicio").asText(), reservation.path("IDElemento").asText(),
                reservation.path("Fecha").asText(), reservation.path("Hora").asText()));
        return reservation;
    }
}
