package clubs.zerotwo.com.miclubapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
 * The multiple reservation: the main service (Billar) booked as in the date flow, then its associated
 * service (Bolos) at the same date from the list the reservations grid reopens, or the rest left out.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubReservationMultipleTest {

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
    public void theMainServiceAndThenItsAssociatedServiceAreBookedAtTheSameDate() {
        ClubReservationMultipleListActivity_ associated = bookBillar();
        assertEquals("Reserva también una pista de bolos", ((TextView) associated.findViewById(R.id.textView)).getText().toString());
        ListView list = associated.findViewById(R.id.listView);
        assertEquals(Arrays.asList("Bolos"), rows(list));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        ClubReservationElementsDateActivity_ bowling = ClubTestServer.startNext(associated);
        ClubTestServer.waitFor(() -> list(bowling).getAdapter() != null);
        assertEquals(Arrays.asList("15:00", "Pista 1", "Pista 2", "16:00", "Pista 1", "Pista 2"), rows(list(bowling)));
        tapRow(list(bowling), 2);
        // The lanes admit guests: the fields screen comes first, passed with none.
        ClubReservationFieldsActivity_ fields = ClubTestServer.startNext(bowling);
        fields.findViewById(R.id.sendButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Activity home = send(ClubTestServer.startNext(fields), "Tu reserva de Bolos quedó confirmada para el " + TOMORROW + " a las 15:00");

        // With no associated service left, the member's reservations open.
        assertTrue(ClubTestServer.startNext(home) instanceof ClubReservationsMemberActivity_);
        assertEquals(Arrays.asList("601 " + TOMORROW + " 15:00", "122 " + TOMORROW + " 15:00"), stored());
    }

    @Test
    public void finishingLeavesTheAssociatedServicesUnbooked() {
        ClubReservationMultipleListActivity_ associated = bookBillar();
        associated.findViewById(R.id.finishButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Activity home = ClubTestServer.startNext(associated);
        assertTrue(ClubTestServer.startNext(home) instanceof ClubReservationsMemberActivity_);
        assertEquals(Arrays.asList("601 " + TOMORROW + " 15:00"), stored());
    }

    /** Logs in, books Billar's table tomorrow at 15:00 and returns the associated services' list the grid reopens. */
    private static ClubReservationMultipleListActivity_ bookBillar() {
        ClubMainNavigationActivity main = ClubTestServer.logIn("ana.rodriguez@correo.example", "Socio2024");
        shadowOf(main).clickMenuItem(android.R.id.home);
        ListView drawer = main.findViewById(R.id.drawerList);
        int row = 1;
        while (!"Reservas".contentEquals(((TextView) drawer.getAdapter().getView(row, null, drawer).findViewById(R.id.text)).getText()))
            row++;
        drawer.performItemClick(drawer.getAdapter().getView(row, null, drawer), row, row);
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = main.findViewById(R.id.gridView);
        ClubTestServer.waitFor(() -> grid.getAdapter() != null);
        int service = 0;
        while (!"Billar".equals(((ClubResService) grid.getAdapter().getItem(service)).name))
            service++;
        grid.performItemClick(grid.getAdapter().getView(service, null, grid), service, service);
        shadowOf(Looper.getMainLooper()).idle();

        ClubReservationDatesActivity_ dates = ClubTestServer.startNext(main);
        ClubTestServer.waitFor(() -> list(dates).getAdapter() != null);
        tapRow(list(dates), 0);
        ClubReservationElementsDateActivity_ tables = ClubTestServer.startNext(dates);
        ClubTestServer.waitFor(() -> list(tables).getAdapter() != null);
        assertEquals(Arrays.asList("15:00", "Mesa 1", "16:00", "Mesa 1"), rows(list(tables)));
        tapRow(list(tables), 1);
        Activity home = send(ClubTestServer.startNext(tables), "Tu reserva de Billar quedó confirmada para el " + TOMORROW + " a las 15:00");
        return ClubTestServer.startNext(home);
    }

    private List<String> stored() {
        List<String> stored = new ArrayList<>();
        for (ObjectNode reservation : server.table("reservations"))
            stored.add(reservation.path("IDElemento").asText() + " " + reservation.path("Fecha").asText() + " " + reservation.path("Hora").asText());
        return stored;
    }

    /** Sends the reservation, accepts the server's message and returns the main screen it goes to. */
    private static Activity send(Activity confirm, String message) {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        confirm.findViewById(R.id.sendButton).performClick();
        ClubTestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ClubTestServer.startNext(confirm);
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
}
