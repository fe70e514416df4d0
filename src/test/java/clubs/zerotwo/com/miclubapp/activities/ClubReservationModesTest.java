package clubs.zerotwo.com.miclubapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import clubs.zerotwo.com.miclubapp.ClubTestServer;
import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubResService;
import clubserver.ClubServerStandIn;

/**
 * The flow with modes (Tenis de mesa): a date, an element at an hour (its turn taken), then the
 * element's mode on the modes screen, sent with the reservation from the confirmation.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubReservationModesTest {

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
        ClubReservationModesActivity_ modes = chooseTable(4);
        assertEquals(1, server.table("reservation_turns").size());
        assertTrue(text(modes, R.id.textView).contains("Ana María Rodríguez Gómez, completa tu reserva de Tenis de mesa"));

        modes.findViewById(R.id.setMode).performClick();
        pick(modes, Arrays.asList("Individual", "Dobles"), "Dobles");
        assertEquals("Dobles", text(modes, R.id.setMode));
        modes.findViewById(R.id.sendButton).performClick();

        ClubReservationFinalActivity_ confirm = ClubTestServer.startNext(modes);
        assertTrue(text(confirm, R.id.textView).contains("Modalidad: Dobles"));
        send(confirm, "Tu reserva de Tenis de mesa quedó confirmada para el " + TOMORROW + " a las 18:00");
        ObjectNode reservation = stored("301", "18:00");
        assertEquals(Arrays.asList("312", "Dobles"), Arrays.asList(reservation.path("IDTipoModalidad").asText(),
                reservation.path("Modalidad").asText()));
    }

    @Test
    public void anElementWithoutModesShowsTheServersMessageAndTheReservationGoesWithoutAMode() {
        server.table("reservation_modes").removeIf(m -> m.path("IDElemento").asText().equals("302"));
        ClubReservationModesActivity_ modes = chooseTable(2);

        modes.findViewById(R.id.setMode).performClick();
        AlertDialog dialog = waitForDialog(null);
        assertTrue(shadowOf(dialog).getMessage().toString().endsWith("El elemento no tiene modalidades"));
        assertNull(shadowOf(modes).peekNextStartedActivity());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Continuing without a mode is allowed: the reservation is sent without one.
        modes.findViewById(R.id.sendButton).performClick();
        send(ClubTestServer.startNext(modes), "Tu reserva de Tenis de mesa quedó confirmada para el " + TOMORROW + " a las 17:00");
        assertFalse(stored("302", "17:00").has("IDTipoModalidad"));
    }

    // ------------------------------------------------------------------ steps

    /** Logs in, opens Tenis de mesa in Reservas, its first date, and the table at the row of that date's list. */
    private static ClubReservationModesActivity_ chooseTable(int row) {
        ClubMainNavigationActivity main = ClubTestServer.logIn("ana.rodriguez@correo.example", "Socio2024");
        shadowOf(main).clickMenuItem(android.R.id.home);
        ListView drawer = main.findViewById(R.id.drawerList);
        int item = 1;
        while (!"Reservas".contentEquals(((TextView) drawer.getAdapter().getView(item, null, drawer).findViewById(R.id.text)).getText()))
            item++;
        drawer.performItemClick(drawer.getAdapter().getView(item, null, drawer), item, item);
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = main.findViewById(R.id.gridView);
        ClubTestServer.waitFor(() -> grid.getAdapter() != null);
        int service = 0;
        while (!"Tenis de mesa".equals(((ClubResService) grid.getAdapter().getItem(service)).name))
            service++;
        grid.performItemClick(grid.getAdapter().getView(service, null, grid), service, service);
        shadowOf(Looper.getMainLooper()).idle();

        ClubReservationDatesActivity_ dates = ClubTestServer.startNext(main);
        ClubTestServer.waitFor(() -> list(dates).getAdapter() != null);
        tapRow(list(dates), 0);
        ClubReservationElementsDateActivity_ tables = ClubTestServer.startNext(dates);
        ClubTestServer.waitFor(() -> list(tables).getAdapter() != null);
        assertEquals(Arrays.asList("17:00", "Mesa A", "Mesa B", "18:00", "Mesa A", "Mesa B"), rows(list(tables)));
        tapRow(list(tables), row);
        return ClubTestServer.startNext(tables);
    }

    /** Checks the choices of the list screen the activity opened, taps one and hands the result back. */
    private static void pick(Activity activity, List<String> choices, String value) {
        ClubTestServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent asked = shadowOf(activity).peekNextStartedActivity();
        ClubListResultActivity_ list = ClubTestServer.startNext(activity);
        assertEquals(choices, rows(list(list)));
        int row = choices.indexOf(value);
        list(list).performItemClick(list(list).getAdapter().getView(row, null, list(list)), row, row);
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends the reservation and accepts the server's message. */
    private static void send(Activity confirm, String message) {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        confirm.findViewById(R.id.sendButton).performClick();
        AlertDialog dialog = waitForDialog(before);
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The one stored reservation, checked to be the member's at the element and hour tomorrow. */
    private ObjectNode stored(String element, String hour) {
        assertEquals(1, server.table("reservations").size());
        ObjectNode reservation = server.table("reservations").get(0);
        assertEquals(Arrays.asList("1001", "30", element, TOMORROW, hour), Arrays.asList(reservation.path("IDSocio").asText(),
                reservation.path("IDServicio").asText(), reservation.path("IDElemento").asText(),
                reservation.path("Fecha").asText(), reservation.path("Hora").asText()));
        return reservation;
    }

    private static AlertDialog waitForDialog(AlertDialog before) {
        ClubTestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void tapRow(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        for (int id : new int[]{R.id.parentText, R.id.parentLayout}) {
            View target = row.findViewById(id);
            if (target != null && target.hasOnClickListeners()) {
                target.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        list.performItemClick(row, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows' first texts (their first text line that shows one). */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            String label = "";
            for (int id : new int[]{R.id.title1, R.id.title2, R.id.title3}) {
                TextView text = row.findViewById(id);
                if (label.isEmpty() && text != null && text.getVisibility() == View.VISIBLE)
                    label = text.getText().toString();
            }
            rows.add(label);
        }
        return rows;
    }

    private static ListView list(Activity activity) {
        return activity.findViewById(R.id.listView);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
