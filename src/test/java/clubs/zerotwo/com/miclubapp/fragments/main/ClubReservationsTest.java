/*
 * Exercises the reservation flows under Robolectric against a fresh test server per test: log in,
 * open the services grid, walk the screens a service's flow starts, then check the reservations
 * and reservation_turns tables. A turn is the hold the server keeps on a slot while the
 * confirmation screen is open. The tests check that it is made on choosing and given back on
 * confirming, on going back or when time runs out, and that a slot held by another member is
 * refused. Lists are filled from server replies, so each step waits for an adapter before reading
 * rows.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import static clubs.zerotwo.com.miclubapp.ReservationSteps.MEMBER;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.PASSWORD;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.confirmation;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.list;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.openReservations;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.pick;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.rows;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.send;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.tapRow;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.tapService;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.text;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import clubs.zerotwo.com.miclubapp.ClubTestServer;
import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.miclubapp.activities.ClubReservationDatesActivity_;
import clubs.zerotwo.com.miclubapp.activities.ClubReservationElementActivity_;
import clubs.zerotwo.com.miclubapp.activities.ClubReservationElementHoursActivity_;
import clubs.zerotwo.com.miclubapp.activities.ClubReservationElementsDateActivity_;
import clubs.zerotwo.com.miclubapp.activities.ClubReservationFinalActivity_;
import clubs.zerotwo.com.miclubapp.activities.ClubReservationHourActivity_;
import clubs.zerotwo.com.miclubapp.activities.ClubReservationHoursElementActivity_;
import clubs.zerotwo.com.miclubapp.activities.ClubReservationsMemberActivity_;
import clubs.zerotwo.com.miclubapp.employees.activities.ClubSimpleMemberFilterActivity_;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubResService;
import clubserver.ClubServerStandIn;

/**
 * The club's reservations (drawer module "Reservas"): the services grid and the element, hour and
 * date flows up to the sent reservation, the turn held while confirming, and an employee booking
 * for a member, from a login against the club server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubReservationsTest {

    /**
     * Computed at a fixed UTC-5 offset, not the machine's zone, so the expected date strings do
     * not shift with where the test runs; they must match the day the screens show.
     */
    private static final String TODAY = LocalDate.now(ZoneOffset.ofHours(-5)).toString();
    private static final String TOMORROW = LocalDate.now(ZoneOffset.ofHours(-5)).plusDays(1).toString();

    /**
     * Builds the rows the tests put straight into the server's tables.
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
    public void theGridListsTheClubsServicesInOrderAndATapStartsTheServicesFlow() {
        ClubMainNavigationActivity main = openReservations(MEMBER, PASSWORD);
        GridView grid = main.findViewById(R.id.gridView);
        List<String> names = new ArrayList<>();
        // Read from the adapter in its order, so the list also checks the services' order.
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            names.add(((ClubResService) grid.getAdapter().getItem(i)).name);
        assertEquals(Arrays.asList("Tenis", "Squash", "Bolos", "Golf", "Tenis de mesa", "Masajes", "Clases de natación", "Pádel",
                "Gimnasio", "Billar", "Fútbol"), names);
        // Shown for a member; the employee test checks that it is hidden.
        assertEquals(View.VISIBLE, main.findViewById(R.id.showMyReservations).getVisibility());

        // Index 1 is Squash, whose flow starts with the hour screen.
        tapService(main, 1);
        assertTrue(ClubTestServer.startNext(main) instanceof ClubReservationHourActivity_);
    }

    @Test
    public void elementFlowBooksTheElementAtADayAndHourAndTheMembersReservationsListIt() {
        ClubReservationElementHoursActivity_ hours = chooseTennisCourt(openReservations(MEMBER, PASSWORD), 0);
        assertEquals(TODAY, text(hours, R.id.tDate));
        // The first day's free hours; row 1 is 08:00.
        assertEquals(Arrays.asList("07:00", "08:00", "09:00"), rows(list(hours)));
        tapRow(list(hours), 1);

        ClubReservationFinalActivity_ confirm = confirmation(hours);
        // The turn is held while the member confirms, and its time left is shown.
        assertEquals(1, server.table("reservation_turns").size());
        // Running the looper lets the countdown draw; it starts from about five minutes, so only 4
        // or 5 can lead the time.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(confirm, R.id.timerTextView).matches("[45]:\\d\\d"));
        String summary = text(confirm, R.id.textView);
        assertTrue(summary, summary.contains("Ana María Rodríguez Gómez, confirma tu reserva de Tenis"));
        assertTrue(summary, summary.contains(TODAY) && summary.contains("08:00") && summary.contains("Cancha 1"));

        Activity home = send(confirm, "Tu reserva de Tenis quedó confirmada para el " + TODAY + " a las 08:00");
        assertReservation("1001", "101", TODAY, "08:00");
        // Confirming turns the held turn into the reservation, leaving no turn behind.
        assertEquals(0, server.table("reservation_turns").size());

        // Back on the main screen the member's reservations open, listing the new one under its day.
        ClubReservationsMemberActivity_ mine = ClubTestServer.startNext(home);
        ClubTestServer.waitFor(() -> list(mine).getAdapter() != null);
        // Row 0 is the day's header, so the new reservation is row 1.
        View reservation = list(mine).getAdapter().getView(1, null, list(mine));
        assertEquals(Arrays.asList("Tenis", "08:00"), Arrays.asList(((TextView) reservation.findViewById(R.id.title4)).getText().toString(),
                ((TextView) reservation.findViewById(R.id.title2)).getText().toString()));
    }

    @Test
    public void hourFlowBooksAFreeElementAtTheChosenDateAndHour() {
        ClubMainNavigationActivity main = openReservations(MEMBER, PASSWORD);
        tapService(main, 1);
        ClubReservationHourActivity_ hour = ClubTestServer.startNext(main);
        assertEquals("Elige la fecha y la hora para Squash", text(hour, R.id.textView));

        // Date and hour are chosen through the pickers, each with its own button.
        hour.findViewById(R.id.setDate).performClick();
        pick(hour, TOMORROW);
        assertEquals(TOMORROW, text(hour, R.id.setDate));
        hour.findViewById(R.id.setHour).performClick();
        pick(hour, "19:00");
        hour.findViewById(R.id.sendButton).performClick();

        ClubReservationHoursElementActivity_ elements = ClubTestServer.startNext(hour);
        ClubTestServer.waitFor(() -> list(elements).getAdapter() != null);
        // Both squash courts are free at that date and hour.
        assertEquals(Arrays.asList("Cancha de squash A", "Cancha de squash B"), rows(list(elements)));
        // Row 1 is the second court, stored as element 112.
        tapRow(list(elements), 1);

        send(ClubTestServer.startNext(elements), "Tu reserva de Squash quedó confirmada para el " + TOMORROW + " a las 19:00");
        assertReservation("1001", "112", TOMORROW, "19:00");
    }

    @Test
    public void dateFlowBooksAnElementOfTheChosenDateUnderItsHour() {
        ClubMainNavigationActivity main = openReservations(MEMBER, PASSWORD);
        // Index 2 is Bolos, whose flow starts with the dates.
        tapService(main, 2);
        ClubReservationDatesActivity_ dates = ClubTestServer.startNext(main);
        ClubTestServer.waitFor(() -> list(dates).getAdapter() != null);
        // Bolos opens a day ahead, for two days; choosing the element first is offered.
        assertEquals(2, list(dates).getAdapter().getCount());
        assertEquals(View.VISIBLE, dates.findViewById(R.id.parentElement).getVisibility());
        // The first of the two days is tomorrow, since Bolos opens a day ahead.
        tapRow(list(dates), 0);

        ClubReservationElementsDateActivity_ elements = ClubTestServer.startNext(dates);
        ClubTestServer.waitFor(() -> list(elements).getAdapter() != null);
        // Each hour heads its elements.
        assertEquals(Arrays.asList("15:00", "Pista 1", "Pista 2", "16:00", "Pista 1", "Pista 2"), rows(list(elements)));
        // Row 5 is the second lane under 16:00.
        tapRow(list(elements), 5);

        send(confirmation(elements), "Tu reserva de Bolos quedó confirmada para el " + TOMORROW + " a las 16:00");
        assertReservation("1001", "122", TOMORROW, "16:00");
    }

    @Test
    public void aTakenHourShowsWhoHasItAndCannotBeBooked() {
        // Another member has court 1 at 07:00 today.
        ObjectNode taken = JSON.createObjectNode().put("IDReserva", "R7").put("Numero", 7).put("IDClub", "120")
                .put("IDSocio", "1002").put("Socio", "Luis Fernando Gómez Ortiz").put("IDServicio", "10")
                .put("NombreServicio", "Tenis").put("IDElemento", "101").put("NombreElemento", "Cancha 1")
                .put("Fecha", TODAY).put("Hora", "07:00");
        // An empty guest array is part of a stored reservation.
        taken.putArray("Invitados");
        server.table("reservations").add(taken);
        ClubReservationElementHoursActivity_ hours = chooseTennisCourt(openReservations(MEMBER, PASSWORD), 0);

        View row = list(hours).getAdapter().getView(0, null, list(hours));
        // The row's status names the member who holds it.
        assertEquals("Reservado\nLuis Fernando Gómez Ortiz", ((TextView) row.findViewById(R.id.status)).getText().toString());
        tapRow(list(hours), 0);
        // Instead of moving on, the reservation that has the hour is shown.
        AlertDialog dialog = waitForDialog(null);
        assertEquals("Reservado por:\n\nLuis Fernando Gómez Ortiz\n", shadowOf(dialog).getMessage().toString());
        // The tap starts no screen and asks the server for no turn.
        assertNull(shadowOf(hours).getNextStartedActivity());
        assertEquals(0, server.table("reservation_turns").size());
    }

    @Test
    public void anHourTakenByAnotherMemberWhileListedIsRefusedWithTheServersMessage() {
        // Court at position 1 is element 102; the turn is added only after the list loaded, so the
        // slot still shows free.
        ClubReservationElementHoursActivity_ hours = chooseTennisCourt(openReservations(MEMBER, PASSWORD), 1);
        server.table("reservation_turns").add(JSON.createObjectNode()
                .put("IDTurno", 9).put("IDClub", "120").put("IDServicio", "10").put("IDElemento", "102")
                .put("Fecha", TODAY).put("Hora", "09:00").put("IDSocio", "1002"));

        // Row 2 is 09:00, the slot the other member now holds.
        tapRow(list(hours), 2);

        AlertDialog dialog = waitForDialog(null);
        // Only the end of the message is fixed: the text the server sent back.
        assertTrue(shadowOf(dialog).getMessage().toString().endsWith("El turno ya fue tomado por otro socio"));
        assertNull(shadowOf(hours).getNextStartedActivity());
        // Only the other member's turn remains; none was made for this member.
        assertEquals(1, server.table("reservation_turns").size());
    }

    @Test
    public void aTurnLeftByGoingBackIsGivenBack() {
        // The controller is kept so the test can move the hours screen through its lifecycle.
        ActivityController<ClubReservationElementHoursActivity_> screen = tennisCourtHours(openReservations(MEMBER, PASSWORD), 0);
        ClubReservationElementHoursActivity_ hours = screen.get();
        tapRow(list(hours), 2);
        // Waits until the confirmation has been started, which means the turn is held, without
        // building the confirmation.
        ClubTestServer.waitFor(() -> shadowOf(hours).peekNextStartedActivity() != null);
        assertEquals(1, server.table("reservation_turns").size());

        // The confirmation covers the hours screen; left with back, the hours screen shows again and
        // gives the turn back.
        screen.pause().stop();
        screen.restart().start().resume();
        ClubTestServer.waitFor(() -> server.table("reservation_turns").isEmpty());
        // Giving the turn back makes no reservation.
        assertTrue(server.table("reservations").isEmpty());
    }

    @Test
    public void aTurnWhoseTimeRunsOutIsGivenBackAndTheGridSaysSo() {
        // Tennis gives one minute to confirm.
        server.table("reservation_services").get(0).put("MinutosReserva", "1");
        ClubReservationElementHoursActivity_ hours = chooseTennisCourt(openReservations(MEMBER, PASSWORD), 0);
        tapRow(list(hours), 0);
        ClubReservationFinalActivity_ confirm = confirmation(hours);
        assertEquals(1, server.table("reservation_turns").size());

        // Advancing the clock one minute lets the countdown run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // Read from the application's shadow because the start comes from outside the activities
        // the test holds.
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ClubMainNavigationActivity.class.getName(), home.getComponent().getClassName());
        // The countdown stops at zero.
        assertEquals("0:00", text(confirm, R.id.timerTextView));

        // The main screen built from that intent shows the time-out message, and the turn is given
        // back.
        Robolectric.buildActivity(ClubMainNavigationActivity.class, home).setup();
        AlertDialog dialog = waitForDialog(null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.reservation_time_out_message),
                shadowOf(dialog).getMessage().toString());
        ClubTestServer.waitFor(() -> server.table("reservation_turns").isEmpty());
    }

    @Test
    public void anEmployeeBooksForTheMemberChosenInTheMemberFilter() {
        // An employee login: the grid hides the member's own reservations.
        ClubMainNavigationActivity main = openReservations("carlos.perez@clubcampestre.example", "Empleado2024");
        assertEquals(View.GONE, main.findViewById(R.id.showMyReservations).getVisibility());
        // For an employee, choosing a service first asks which member to book for.
        tapService(main, 0);

        // Peeked, not taken, so the same request can be answered later with receiveResult.
        Intent asked = shadowOf(main).peekNextStartedActivityForResult().intent;
        ClubSimpleMemberFilterActivity_ filter = ClubTestServer.startNext(main);
        ((EditText) filter.findViewById(R.id.filterText)).setText("rodriguez");
        filter.findViewById(R.id.filterButton).performClick();
        ClubTestServer.waitFor(() -> list(filter).getAdapter() != null);
        assertEquals(Arrays.asList("Ana María Rodríguez Gómez"), rows(list(filter)));
        tapRow(list(filter), 0);
        // Robolectric does not return results by itself, so the filter's result is handed to main;
        // only then does main start the service's elements.
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, shadowOf(filter).getResultIntent());

        ClubReservationElementActivity_ elements = ClubTestServer.startNext(main);
        ClubTestServer.waitFor(() -> list(elements).getAdapter() != null);
        tapRow(list(elements), 0);
        ClubReservationElementHoursActivity_ hours = ClubTestServer.startNext(elements);
        ClubTestServer.waitFor(() -> list(hours).getAdapter() != null);
        tapRow(list(hours), 0);
        send(confirmation(hours), "Tu reserva de Tenis quedó confirmada para el " + TODAY + " a las 07:00");

        ObjectNode reservation = assertReservation("1001", "101", TODAY, "07:00");
        // IDSocio is the member booked for; IDUsuario holds the employee's id.
        assertEquals("2001", reservation.path("IDUsuario").asText());
    }

    // ------------------------------------------------------------------ steps

    /** Tennis (the element flow): the court at the position, then its hours of the first day. */
    private static ClubReservationElementHoursActivity_ chooseTennisCourt(ClubMainNavigationActivity main, int court) {
        // Returns only the screen; the controller stays behind.
        return tennisCourtHours(main, court).get();
    }

    /** The same, keeping the hours screen's lifecycle at hand. */
    private static ActivityController<ClubReservationElementHoursActivity_> tennisCourtHours(ClubMainNavigationActivity main, int court) {
        // Index 0 of the grid is Tennis, whose flow starts with its courts.
        tapService(main, 0);
        ClubReservationElementActivity_ elements = ClubTestServer.startNext(main);
        ClubTestServer.waitFor(() -> list(elements).getAdapter() != null);
        assertEquals(Arrays.asList("Cancha 1", "Cancha 2"), rows(list(elements)));
        tapRow(list(elements), court);
        // The hours screen is built from the elements screen's started intent once that intent is
        // there.
        ClubTestServer.waitFor(() -> shadowOf(elements).peekNextStartedActivity() != null);
        ActivityController<ClubReservationElementHoursActivity_> hours = Robolectric.buildActivity(
                ClubReservationElementHoursActivity_.class, shadowOf(elements).getNextStartedActivity()).setup();
        // Returned only once the hours list is loaded, so callers can read rows right away.
        ClubTestServer.waitFor(() -> list(hours.get()).getAdapter() != null);
        return hours;
    }

    private ObjectNode assertReservation(String member, String element, String date, String hour) {
        // Every test books at most one reservation, so exactly one row must be stored.
        assertEquals(1, server.table("reservations").size());
        ObjectNode reservation = server.table("reservations").get(0);
        assertEquals(Arrays.asList(member, element, date, hour), Arrays.asList(reservation.path("IDSocio").asText(),
                reservation.path("IDElemento").asText(), reservation.path("Fecha").asText(), reservation.path("Hora").asText()));
        return reservation;
    }
}
