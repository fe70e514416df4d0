/*
 * Exercises the hotel module end to end. openHotel logs in when needed and picks "Hotel" in the
 * drawer; rooms sets the entry and exit dates and lists the offered rooms; reserve takes a tower
 * row and opens the reservation form; send posts it and opens its detail. Companions and the head
 * are chosen through a dialog that leads either to a member search or to the member's external
 * guests. The results of those screens are handed back by hand with receiveResult. askedGuests
 * carries the guests' request intent from guests to addNewGuest, so these must run in that order.
 * Checks cover the screens and the hotel_reservations and hotel_guests tables, the first of which
 * starts empty.
 */
package clubs.zerotwo.com.miclubapp.activities.hotel;

import static clubs.zerotwo.com.miclubapp.ReservationSteps.list;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.press;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.rows;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.tapRow;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.text;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import clubs.zerotwo.com.miclubapp.ClubTestServer;
import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.ReservationSteps;
import clubs.zerotwo.com.miclubapp.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.miclubapp.activities.ClubSplashActivity_;
import clubs.zerotwo.com.miclubapp.activities.pay.ClubStartPayActivity_;
import clubserver.ClubServerStandIn;

/**
 * The hotel module from the drawer: rooms of the dates, the reservation with a member and a new guest
 * as companions, its payment, its cancel and its time limit, and the member's hotel reservations,
 * against the club server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubHotelTest {

    /**
     * The two rows offered for the tested dates, in list order; each test's tower index points
     * into this list.
     */
    private static final List<String> TOWERS = Arrays.asList("Torre Norte: habitación doble", "Torre Sur: suite familiar");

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
    public void theMemberReservesTwoRoomsWithCompanionsPaysTheSecondAndSeesBothInTheirReservations() {
        ClubMainNavigationActivity main = openHotel();
        // Month 5 counts from 0, so this is the sixth month, as the detail text confirms.
        ClubHotelReservationActivity_ form = reserve(rooms(main, 2024, 5, 10, 12), 0);
        // With R.id.addGuests the chosen member joins as a companion; with R.id.selectGuest the
        // member becomes the head.
        addMember(form, R.id.addGuests, "Luis");
        addNewGuest(form);
        assertEquals(Arrays.asList("Luis Fernando Gómez Ortiz", "Pedro Núñez"), companions(form));
        ClubHotelReservationDetailActivity_ detail = send(form);
        assertTrue(text(detail, R.id.hotelText), text(detail, R.id.hotelText).startsWith("Temporada Baja: del 2024-06-10 al 2024-06-12\nValor: $400000.0"));
        detail.findViewById(R.id.acceptButton).performClick();
        // The hotel opens on the reservation's detail.
        ClubMainNavigationActivity hotelOnIt = ClubTestServer.startNext(detail);
        ClubHotelMemberReservationsActivity_ onIt = ClubTestServer.startNext(hotelOnIt);
        ClubHotelMemberResDetailActivity_ mine = ClubTestServer.startNext(onIt);
        // Two guest rows, one for each companion added above.
        ClubTestServer.waitFor(() -> ((ViewGroup) mine.findViewById(R.id.parentGuest)).getChildCount() == 2);
        assertTrue(text(mine, R.id.hotelText), text(mine, R.id.hotelText).contains("Del 2024-06-10 al 2024-06-12"));

        // The second room, in the high season, is paid on reserving: the pay screen charges it to the account.
        ClubHotelReservationDetailActivity_ paid = send(reserve(rooms(openHotel(), 2024, 11, 20, 22), 1));
        paid.findViewById(R.id.payButton).performClick();
        // The pay button reaches the pay screen through one activity in between, hence two
        // startNext calls.
        ClubStartPayActivity_ pay = ClubTestServer.startNext(ClubTestServer.startNext(paid));
        // The current dialog is remembered so that waitForDialog returns only a newer one.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        pay.findViewById(R.id.payButton).performClick();
        press(waitForDialog(before), DialogInterface.BUTTON_POSITIVE);
        ClubTestServer.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        // Index 1 is the second reservation, because the table starts empty.
        assertEquals("Registrado", server.table("hotel_reservations").get(1).path("Pago").path("Estado").asText());

        ClubMainNavigationActivity hotel = ClubTestServer.startNext(pay);
        hotel.findViewById(R.id.showMyReservations).performClick();
        ClubHotelMemberReservationsActivity_ list = ClubTestServer.startNext(hotel);
        ClubTestServer.waitFor(() -> list(list).getAdapter() != null);
        assertEquals(Arrays.asList("Ana María Rodríguez Gómez : Ana María Rodríguez Gómez", "Ana María Rodríguez Gómez : Ana María Rodríguez Gómez"), rows(list(list)));
        assertEquals("[\"Luis Fernando Gómez Ortiz\",\"Pedro Núñez\"]", server.table("hotel_reservations").get(0).path("Acompanantes").toString());
        // Row 1 is the paid reservation, made second.
        tapRow(list(list), 1);
        ClubHotelMemberResDetailActivity_ paidOne = ClubTestServer.startNext(list);
        // The detail text is filled once the server answers, so it starts empty.
        ClubTestServer.waitFor(() -> !text(paidOne, R.id.hotelText).isEmpty());
        assertTrue(text(paidOne, R.id.hotelText), text(paidOne, R.id.hotelText).contains("Estado:Pagada"));
    }

    @Test
    public void aCancelledReservationFreesItsRoomAndTheMainScreenOpensTheHotel() {
        ClubHotelReservationDetailActivity_ detail = send(reserve(rooms(openHotel(), 2024, 5, 10, 12), 0));
        // While tower 0 is held, the overlapping dates offer only the second tower.
        assertEquals(TOWERS.subList(1, 2), rows(list(rooms(openHotel(), 2024, 5, 11, 13))));

        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        detail.findViewById(R.id.cancelButton).performClick();
        // No confirmation is asked here: the first new dialog is already the server's answer.
        AlertDialog canceled = waitForDialog(before);
        assertEquals("Tu reserva de hotel fue cancelada", shadowOf(canceled).getMessage().toString());
        press(canceled, DialogInterface.BUTTON_POSITIVE);
        // Accepting asks the main screen, through the launch parameter, to open the hotel in its
        // cancelled state.
        assertEquals(ClubMainNavigationActivity.HOTEL_RESERVATION_CANCELED, shadowOf(detail).peekNextStartedActivity()
                .getIntExtra(ClubMainNavigationActivity.PARAM_LAUNCH_ACTIVITY, 0));
        ClubMainNavigationActivity hotel = ClubTestServer.startNext(detail);
        assertEquals("Hotel", hotel.getTitle().toString());
        assertTrue(server.table("hotel_reservations").isEmpty());
        // Once cancelled, both rooms are offered again for the same overlapping dates.
        assertEquals(TOWERS, rows(list(rooms(hotel, 2024, 5, 11, 13))));
    }

    @Test
    public void whenTheTurnRunsOutTheMainScreenSaysSo() {
        ClubHotelReservationActivity_ form = reserve(rooms(openHotel(), 2024, 5, 10, 12), 0);
        // Advancing the looper clock by ten minutes runs the form's time limit without any real
        // wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        Intent home = shadowOf(form).peekNextStartedActivity();
        assertEquals(ClubMainNavigationActivity.DIALOG_HOTEL_RESERVATION_TIME_OUT, home.getIntExtra(ClubMainNavigationActivity.PARAM_LAUNCH_ACTIVITY, 0));
        // The started main screen reads the time-out flag and shows the dialog; null means no
        // earlier dialog needs to be skipped.
        ClubTestServer.startNext(form);
        assertEquals("Se agotó el tiempo para completar la reserva del hotel. Puedes intentarlo de nuevo.",
                shadowOf(waitForDialog(null)).getMessage().toString());
    }

    @Test
    public void anotherMemberChosenAsTheGuestOptionsHeadHeadsTheReservation() {
        ClubHotelReservationActivity_ form = reserve(rooms(openHotel(), 2024, 5, 10, 12), 0);
        // The radio lets someone other than the member head the reservation, chosen with
        // R.id.selectGuest.
        form.findViewById(R.id.guestRadio).performClick();
        addMember(form, R.id.selectGuest, "Luis");
        send(form);
        assertEquals("Luis Fernando Gómez Ortiz", server.table("hotel_reservations").get(0).path("CabezaReserva").asText());
    }

    @Test
    public void aNewGuestWithAnEmptyLastNameIsNotSent() {
        ClubGuestHotelActivity_ guests = guests(reserve(rooms(openHotel(), 2024, 5, 10, 12), 0));
        guests.findViewById(R.id.showMyPreviousGuest).performClick();
        ClubHotelGuestFormActivity_ guestForm = ClubTestServer.startNext(guests);
        fill(guestForm, "Pedro", "", "80111222", "pedro.nunez@correo.example");
        guestForm.findViewById(R.id.sendGuestButton).performClick();
        // The refusal is an error on the field; the guest table keeps its one seeded row, so
        // nothing was stored.
        assertEquals("Este campo es obligatorio", ((EditText) guestForm.findViewById(R.id.lastName)).getError().toString());
        assertEquals(1, server.table("hotel_guests").size());
    }

    // ------------------------------------------------------------------ steps

    /** Logs the member in and opens "Hotel" in the drawer. */
    private static ClubMainNavigationActivity openHotel() {
        // A member still logged in goes from the splash straight to the main screen.
        Activity next = ClubTestServer.startNext(Robolectric.buildActivity(ClubSplashActivity_.class).setup().get());
        // This handles both cases: a stored session leads straight to the main screen, otherwise
        // the login screen is submitted first.
        if (!(next instanceof ClubMainNavigationActivity)) {
            ClubTestServer.submitLogin(next, ReservationSteps.MEMBER, ReservationSteps.PASSWORD, true);
            next = ClubTestServer.startNext(next);
        }
        ClubMainNavigationActivity main = (ClubMainNavigationActivity) next;
        // The home button opens the drawer.
        shadowOf(main).clickMenuItem(android.R.id.home);
        ListView drawer = main.findViewById(R.id.drawerList);
        // The search starts at row 1, so row 0 is never compared; if no row reads "Hotel", getView
        // runs past the end and the test fails.
        int row = 1;
        while (!"Hotel".contentEquals(((TextView) drawer.getAdapter().getView(row, null, drawer).findViewById(R.id.text)).getText()))
            row++;
        // The row index serves as both the position and the id of the click.
        drawer.performItemClick(drawer.getAdapter().getView(row, null, drawer), row, row);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Picks the entry date (month from 0) and the exit day of that month, and consults the rooms. */
    private static ClubHotelRoomsActivity_ rooms(Activity main, int year, int month, int entryDay, int exitDay) {
        // Both dates share one month, so a stay from this helper never crosses a month end.
        pickDate(main, R.id.setInitDate, year, month, entryDay);
        pickDate(main, R.id.setFinalDate, year, month, exitDay);
        main.findViewById(R.id.consult).performClick();
        ClubHotelRoomsActivity_ rooms = ClubTestServer.startNext(main);
        // The adapter is set only after the server answers.
        ClubTestServer.waitFor(() -> list(rooms).getAdapter() != null);
        return rooms;
    }

    private static void pickDate(Activity main, int field, int year, int month, int day) {
        main.findViewById(field).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The cast holds only if the clicked field opened a date picker.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month counts from 0, as DatePickerDialog.updateDate expects.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Takes the tower's room: the reservation screen its turn opens. */
    private static ClubHotelReservationActivity_ reserve(ClubHotelRoomsActivity_ rooms, int tower) {
        // The tower is the row position in the rooms list; tapping it starts the reservation form.
        tapRow(list(rooms), tower);
        return ClubTestServer.startNext(rooms);
    }

    /** Sends the reservation: the detail of the reservation made. */
    private static ClubHotelReservationDetailActivity_ send(ClubHotelReservationActivity_ form) {
        form.findViewById(R.id.sendButton).performClick();
        return ClubTestServer.startNext(form);
    }

    /** The intent the activity asked a result of, once it did. */
    private static Intent asked(Activity from) {
        // Polls, because the request may be started only after a dialog is handled or the server
        // answers.
        ClubTestServer.waitFor(() -> shadowOf(from).peekNextStartedActivityForResult() != null);
        return shadowOf(from).peekNextStartedActivityForResult().intent;
    }

    /** Hands the screen's result back to the activity that asked for it with the intent. */
    private static void handBack(Activity from, Intent asked, Activity screen) {
        // Always reports RESULT_OK with whatever result intent the screen set, whether or not it
        // finished.
        shadowOf(from).receiveResult(asked, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the companions' or the head's button and chooses member (positive) or external guest (negative). */
    private static void companion(ClubHotelReservationActivity_ form, int opener, int button) {
        // The previous dialog is kept so the wait ignores it.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        form.findViewById(opener).performClick();
        // BUTTON_POSITIVE picks a member and BUTTON_NEGATIVE an external guest.
        press(waitForDialog(before), button);
    }

    private static void addMember(ClubHotelReservationActivity_ form, int opener, String name) {
        companion(form, opener, DialogInterface.BUTTON_POSITIVE);
        // This request is kept so the member search's result can be handed back for it.
        Intent asked = asked(form);
        ClubMemberFilterActivity_ members = ClubTestServer.startNext(form);
        ((EditText) members.findViewById(R.id.filterText)).setText(name);
        members.findViewById(R.id.filterButton).performClick();
        // The list first shows the member's family, then the members found.
        ClubTestServer.waitFor(() -> list(members).getAdapter() != null && list(members).getAdapter().getCount() == 1
                && rows(list(members)).get(0).startsWith(name));
        // button1 on the single found row picks that member and sets the search screen's result.
        list(members).getAdapter().getView(0, null, list(members)).findViewById(R.id.button1).performClick();
        handBack(form, asked, members);
    }

    /** The intent the reservation screen asked its guest with. */
    private static Intent askedGuests;

    /** The member's hotel guests (the external guest's choice), their list shown. */
    private static ClubGuestHotelActivity_ guests(ClubHotelReservationActivity_ form) {
        // The negative choice leads to the external guests.
        companion(form, R.id.addGuests, DialogInterface.BUTTON_NEGATIVE);
        // Kept in the static field because addNewGuest hands the guests' result back for this
        // request.
        askedGuests = asked(form);
        ClubGuestHotelActivity_ guests = ClubTestServer.startNext(form);
        ClubTestServer.waitFor(() -> list(guests).getAdapter() != null);
        // Before any guest is added, the seed holds exactly one external guest.
        assertEquals(Arrays.asList("Marta Suárez"), rows(list(guests)));
        return guests;
    }

    private static void fill(Activity guestForm, String name, String lastName, String document, String email) {
        ((EditText) guestForm.findViewById(R.id.name)).setText(name);
        ((EditText) guestForm.findViewById(R.id.lastName)).setText(lastName);
        ((EditText) guestForm.findViewById(R.id.numDocument)).setText(document);
        ((EditText) guestForm.findViewById(R.id.email)).setText(email);
    }

    /** Registers a new guest in the guests' form and hands it back, through the guests' list, to the reservation. */
    private static void addNewGuest(ClubHotelReservationActivity_ form) {
        ClubGuestHotelActivity_ guests = guests(form);
        guests.findViewById(R.id.showMyPreviousGuest).performClick();
        // This is a separate request, from the guests list to the guest form.
        Intent askedForm = asked(guests);
        ClubHotelGuestFormActivity_ guestForm = ClubTestServer.startNext(guests);
        fill(guestForm, "Pedro", "Núñez", "80111222", "pedro.nunez@correo.example");
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        guestForm.findViewById(R.id.sendGuestButton).performClick();
        // The saved-guest dialog must be newer than the one taken before the send.
        AlertDialog saved = waitForDialog(before);
        assertEquals("El invitado quedó registrado", shadowOf(saved).getMessage().toString());
        press(saved, DialogInterface.BUTTON_POSITIVE);
        // Results travel back in two hops, guest form to guests list and then guests list to
        // reservation form, each hop with its own request.
        handBack(guests, askedForm, guestForm);
        handBack(form, askedGuests, guests);
    }

    private static List<String> companions(ClubHotelReservationActivity_ form) {
        ViewGroup parent = form.findViewById(R.id.parentGuest);
        List<String> names = new java.util.ArrayList<>();
        // Each companion row shows its name in title1.
        for (int i = 0; i < parent.getChildCount(); i++)
            names.add(((TextView) parent.getChildAt(i).findViewById(R.id.title1)).getText().toString());
        return names;
    }
}
