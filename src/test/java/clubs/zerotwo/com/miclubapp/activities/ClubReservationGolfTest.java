/*
 * Robolectric tests of golf booking. The golf screen requires a date and then a course, and the
 * tee-time screen lists each hour once per tee and marks taken ones. Tapping a free tee time holds
 * a turn on the server before the players' screen and the confirmation. Each test gets a fresh
 * server, may first seed its reservations table, and afterwards reads reservations and
 * reservation_turns to check what was held, stored and released.
 */
package clubs.zerotwo.com.miclubapp.activities;

import static clubs.zerotwo.com.miclubapp.ReservationSteps.list;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.openService;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.pick;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.press;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.send;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.tapRow;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.text;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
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
 * Golf reservations (the grid's non-general service "Golf"): a date and a course, a tee time of
 * that course held with its tee, then the shared steps and the confirmation, from a login against
 * the club server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubReservationGolfTest {

    /**
     * Tomorrow at UTC-5 in ISO form, used for the date pick, the shown date and the stored Fecha.
     */
    private static final String TOMORROW = LocalDate.now(ZoneOffset.ofHours(-5)).plusDays(1).toString();
    /**
     * Builds the reservation seeded by the second test.
     */
    private static final ObjectMapper JSON = new ObjectMapper();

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
    public void golfBooksATeeTimeOfTheChosenCourseAndDate() {
        ClubReservationElementGolfActivity_ tees = teeTimes(openGolf(), "Campo Norte");
        assertEquals(TOMORROW, text(tees, R.id.tDate));
        // Each hour appears once per tee, 1 and 10, so row 1 is 07:00 at tee 10.
        assertEquals(Arrays.asList("07:00 1", "07:00 10", "07:10 1", "07:10 10"), rows(list(tees)));
        tapRow(list(tees), 1);

        // The tee time is held with its tee while the member goes on.
        Activity next = ClubTestServer.startNext(tees);
        // Leaving the tee list has already held one turn.
        assertEquals(1, server.table("reservation_turns").size());
        ObjectNode turn = server.table("reservation_turns").get(0);
        // The held turn for row 1: service 20, course element 200, tee 10, tomorrow, 07:00.
        assertEquals(Arrays.asList("20", "200", "10", TOMORROW, "07:00"), Arrays.asList(turn.path("IDServicio").asText(),
                turn.path("IDElemento").asText(), turn.path("Tee").asText(), turn.path("Fecha").asText(), turn.path("Hora").asText()));
        // The course takes up to three companions of each kind: the players' screen comes first.
        assertTrue(next instanceof ClubReservationFieldsActivity_);
        // Adds one external player by name.
        next.findViewById(R.id.addGuessButton).performClick();
        AlertDialog guest = waitForDialog(null);
        ((EditText) shadowOf(guest).getView()).setText("Pedro Ruiz");
        press(guest, DialogInterface.BUTTON_POSITIVE);
        next.findViewById(R.id.sendButton).performClick();
        ClubReservationFinalActivity_ confirm = ClubTestServer.startNext(next);
        String summary = text(confirm, R.id.textView);
        // The summary names the course together with the tee, as Campo Norte 10; the summary
        // itself is the failure message.
        assertTrue(summary, summary.contains(TOMORROW) && summary.contains("07:00") && summary.contains("Campo Norte 10"));

        send(confirm, "Tu reserva de Golf quedó confirmada para el " + TOMORROW + " a las 07:00");

        assertEquals(1, server.table("reservations").size());
        ObjectNode reservation = server.table("reservations").get(0);
        // The stored reservation repeats the held values, with member 1001 and the course kept as
        // IDCampo.
        assertEquals(Arrays.asList("1001", "20", "200", "10", TOMORROW, "07:00"), Arrays.asList(reservation.path("IDSocio").asText(),
                reservation.path("IDServicio").asText(), reservation.path("IDCampo").asText(), reservation.path("Tee").asText(),
                reservation.path("Fecha").asText(), reservation.path("Hora").asText()));
        // The external player has an empty IDSocio and is also listed among the Invitados.
        assertEquals("[{\"IDSocio\":\"\",\"Nombre\":\"Pedro Ruiz\"}]", reservation.path("Jugadores").toString());
        assertEquals("Pedro Ruiz", reservation.path("Invitados").path(0).path("NombreExterno").asText());
        // Storing the reservation releases the held turn.
        assertTrue(server.table("reservation_turns").isEmpty());
    }

    @Test
    public void aTakenTeeTimeShowsWhoHasItAndCannotBeBookedWhileTheOtherTeeAtThatHourIsFree() {
        // A reservation by member 1002 at tee 1, 07:00 tomorrow, so row 0 is taken while row 1,
        // tee 10 at the same hour, stays free.
        ObjectNode taken = JSON.createObjectNode().put("IDReserva", "R7").put("Numero", 7).put("IDClub", "120")
                .put("IDSocio", "1002").put("Socio", "Luis Fernando Gómez Ortiz").put("IDServicio", "20")
                .put("NombreServicio", "Golf").put("IDElemento", "200").put("IDCampo", "200").put("Tee", "1")
                .put("NombreElemento", "Campo Norte").put("Fecha", TOMORROW).put("Hora", "07:00");
        taken.putArray("Invitados");
        server.table("reservations").add(taken);
        ClubReservationElementGolfActivity_ tees = teeTimes(openGolf(), "Campo Norte");

        ListView list = list(tees);
        // A taken row's status puts the holder's name on a second line.
        assertEquals("Reservado\nLuis Fernando Gómez Ortiz", status(list, 0));
        assertEquals("Disponible", status(list, 1));
        tapRow(list, 0);
        AlertDialog dialog = waitForDialog(null);
        assertEquals("Reservado por:\n\nLuis Fernando Gómez Ortiz\n", shadowOf(dialog).getMessage().toString());
        // Tapping a taken row only shows who holds it: no screen starts and no turn is held.
        assertNull(shadowOf(tees).getNextStartedActivity());
        assertTrue(server.table("reservation_turns").isEmpty());
    }

    @Test
    public void theGolfScreenAsksForTheDateBeforeTheCoursesAndForBothBeforeGoingOn() {
        ClubReservationGolfActivity_ golf = openGolf();
        assertEquals("Elige la fecha y la hora para Golf", text(golf, R.id.textView));

        golf.findViewById(R.id.setGolfCourse).performClick();
        // The course picker refuses to open until a date is chosen.
        assertEquals("Primero elige la fecha.", shadowOf(waitForDialog(null)).getMessage().toString());
        golf.findViewById(R.id.sendButton).performClick();
        // Sending with nothing chosen flags the date field first.
        assertEquals("Completa el campo", ((EditText) golf.findViewById(R.id.setDate)).getError().toString());

        golf.findViewById(R.id.setDate).performClick();
        pick(golf, TOMORROW);
        golf.findViewById(R.id.sendButton).performClick();
        // Once the date is chosen its error clears and the course field is flagged instead, and
        // still no screen starts.
        assertNull(((EditText) golf.findViewById(R.id.setDate)).getError());
        assertEquals("Completa el campo", ((EditText) golf.findViewById(R.id.setGolfCourse)).getError().toString());
        assertNull(shadowOf(golf).getNextStartedActivity());
    }

    // ------------------------------------------------------------------ steps

    /** Logs in, opens "Reservas" in the drawer and taps Golf in the services grid. */
    private static ClubReservationGolfActivity_ openGolf() {
        // openService returns the services screen, and the golf screen is the one started from it.
        return ClubTestServer.startNext(openService("Golf"));
    }

    /** Tomorrow and the course on the golf screen, then its tee times. */
    private static ClubReservationElementGolfActivity_ teeTimes(ClubReservationGolfActivity_ golf, String course) {
        golf.findViewById(R.id.setDate).performClick();
        pick(golf, TOMORROW);
        golf.findViewById(R.id.setGolfCourse).performClick();
        pick(golf, course);
        // Checks that the pick reached the course field.
        assertEquals(course, text(golf, R.id.setGolfCourse));
        golf.findViewById(R.id.sendButton).performClick();
        ClubReservationElementGolfActivity_ tees = ClubTestServer.startNext(golf);
        // The tee times load asynchronously.
        ClubTestServer.waitFor(() -> list(tees).getAdapter() != null);
        return tees;
    }

    /** Each tee time as its hour and tee. */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // title1 holds the hour and title2 the tee, giving rows such as "07:00 1".
            rows.add(((TextView) row.findViewById(R.id.title1)).getText() + " " + ((TextView) row.findViewById(R.id.title2)).getText());
        }
        return rows;
    }

    private static String status(ListView list, int position) {
        // Reads the status text of a freshly built row at the given position.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.status)).getText().toString();
    }
}
