package clubs.zerotwo.com.miclubapp.activities;

import static clubs.zerotwo.com.miclubapp.ReservationSteps.MEMBER;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.PASSWORD;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.items;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.list;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.openDates;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.openReservations;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.press;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.tapRow;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.text;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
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
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import clubs.zerotwo.com.miclubapp.ClubTestServer;
import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.groupSpaces.ConfirmAddGroupActivity_;
import clubserver.ClubServerStandIn;

/**
 * The member's reservations (the reservations module's "my reservations", and the main screen's
 * MY_RESERVATIONS_LAUNCH_ACTIVITY launch): the list under date headers, a reservation's detail and
 * its cancelling, its guests and assistants, and joining the group of another member's reservation,
 * from a login against the club server stand-in. Each test stores its reservations in the stand-in
 * (the seed keeps none: the booking tests count them), on tomorrow's date where the booking screens
 * must offer the slot.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubReservationsMemberTest {

    /**
     * The logged-in member, IDSocio 1001, as the stored group in the join test shows.
     */
    private static final String ANA = "Ana María Rodríguez Gómez";
    /**
     * Member 1002, the owner of the group reservations and a possible guest.
     */
    private static final String LUIS = "Luis Fernando Gómez Ortiz";
    /**
     * A fixed UTC−5 offset keeps the expected date independent of the machine's zone. The join
     * messages quote it verbatim.
     */
    private static final String TOMORROW = LocalDate.now(ZoneOffset.ofHours(-5)).plusDays(1).toString();

    /**
     * Used only to create the reservation nodes in store.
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
    public void myReservationsAreListedUnderDateHeadersOwnAndGroupOnes() {
        // Two reservations belong to ANA, R41 belongs to LUIS with ANA as a member guest, and R43
        // belongs to LUIS alone. R43 must not appear in ANA's list.
        store("R40", "1001", ANA, "10", "Tenis", "101", "Cancha 1", "2031-03-14", "08:00");
        store("R42", "1001", ANA, "11", "Squash", "111", "Cancha de squash A", "2031-03-15", "18:00");
        store("R41", "1002", LUIS, "12", "Bolos", "121", "Pista 1", "2031-03-15", "15:00").withArray("Invitados")
                .addObject().put("IDReservaGeneralInvitado", "7").put("IDSocio", "1001").put("NombreSocio", ANA).put("TipoInvitado", "Socio");
        store("R43", "1002", LUIS, "10", "Tenis", "102", "Cancha 2", "2031-03-14", "09:00");

        // get() is enough here, because openMyReservations has already waited for the list to
        // load.
        ClubReservationsMemberActivity_ mine = openMyReservations().get();

        ListView list = list(mine);
        // Each date gets a header row and is followed by its reservations. Own reservations read
        // "service hour", and R41 reads as a guest row naming who invited her. Within 15 March,
        // the own Squash at 18:00 is listed before the group Bolos at 15:00. R43 is absent.
        assertEquals(Arrays.asList("Viernes, 14 de marzo de 2031", "Tenis 08:00", "Sábado, 15 de marzo de 2031", "Squash 18:00",
                "Bolos 15:00 Como Invitado\nInvitado por:" + LUIS), rows(list));
    }

    @Test
    public void theLaunchOpensTheReservationsDetailAndCancellingAsksThenRemovesIt() {
        store("R40", "1001", ANA, "10", "Tenis", "101", "Cancha 1", "2031-03-14", "08:00");
        // The test logs in directly, because it starts from the main activity instead of the
        // drawer.
        ClubTestServer.logIn(MEMBER, PASSWORD);
        // Back from a reservation flow, the main screen opens the member's reservations at its id.
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), ClubMainNavigationActivity.class)
                .putExtra(ClubMainNavigationActivity.PARAM_LAUNCH_ACTIVITY, ClubMainNavigationActivity.MY_RESERVATIONS_LAUNCH_ACTIVITY)
                .putExtra(ClubMainNavigationActivity.ID_ELEMENT, "R40");
        // setup() runs the main activity's lifecycle with the launch extras, and the extras make
        // it start the member reservations screen.
        ClubMainNavigationActivity main = Robolectric.buildActivity(ClubMainNavigationActivity.class, launch).setup().get();
        // The controller is kept so the list's lifecycle can be driven again after the
        // cancellation.
        ActivityController<ClubReservationsMemberActivity_> mine = next(main, ClubReservationsMemberActivity_.class);
        // With ID_ELEMENT set to "R40", the list opens that reservation's detail by itself,
        // without a tap.
        ClubReservationDetailActivity_ detail = ClubTestServer.startNext(mine.get());
        String text = text(detail, R.id.textView);
        assertTrue(text, text.contains("2031-03-14") && text.contains("08:00") && text.contains("Cancha 1"));

        detail.findViewById(R.id.sendButton).performClick();
        AlertDialog ask = waitForDialog(null);
        assertEquals("¿Quieres cancelar esta reserva?", shadowOf(ask).getMessage().toString());
        // The question alone changes nothing: the reservation is still stored until the question
        // is answered.
        assertEquals(1, server.table("reservations").size());
        press(ask, DialogInterface.BUTTON_POSITIVE);
        AlertDialog done = waitForDialog(ask);
        assertEquals("Tu reserva fue cancelada", shadowOf(done).getMessage().toString());
        assertTrue(server.table("reservations").isEmpty());
        press(done, DialogInterface.BUTTON_POSITIVE);
        // Accepting the final dialog finishes the detail and returns to the list.
        assertTrue(detail.isFinishing());

        // The list shows again, without it.
        mine.pause().stop().restart().start().resume();
        // Resuming reloads the list asynchronously, so the test polls until the empty-list text
        // shows.
        ClubTestServer.waitFor(() -> mine.get().findViewById(R.id.noReservationText).getVisibility() == View.VISIBLE);
        // With no reservation left, no adapter is set at all.
        assertNull(list(mine.get()).getAdapter());
    }

    @Test
    public void aGroupReservationCanOnlyBeRefusedWhichTakesTheMemberOutOfTheGroup() {
        store("R40", "1001", ANA, "10", "Tenis", "101", "Cancha 1", "2031-03-14", "08:00");
        store("R41", "1002", LUIS, "12", "Bolos", "121", "Pista 1", "2031-03-15", "15:00").withArray("Invitados")
                .addObject().put("IDReservaGeneralInvitado", "7").put("IDSocio", "1001").put("NombreSocio", ANA).put("TipoInvitado", "Socio");
        // Row 3 is R41. The rows are the 14 March header, Tenis 08:00, the 15 March header and
        // then the Bolos group row.
        ClubReservationDetailActivity_ detail = openDetail(3);
        // A guest cannot edit the guests or assistants, and the detail's only action is to refuse.
        assertEquals(View.GONE, detail.findViewById(R.id.editGuestButton).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.editAssistantButton).getVisibility());
        assertEquals("Rechazar invitación", text(detail, R.id.sendButton));

        detail.findViewById(R.id.sendButton).performClick();
        AlertDialog ask = waitForDialog(null);
        assertEquals("¿Quieres rechazar esta invitación?", shadowOf(ask).getMessage().toString());
        press(ask, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Rechazaste la invitación a la reserva de " + LUIS, shadowOf(waitForDialog(ask)).getMessage().toString());
        // get(1) is R41, the second stored reservation. ANA is removed from its Invitados while
        // the reservation itself stays.
        assertEquals(0, server.table("reservations").get(1).path("Invitados").size());
    }

    @Test
    public void editingTheGuestsRemovesOneAddsAnExternalAndAMemberAndSavesThem() {
        store("R40", "1001", ANA, "10", "Tenis", "101", "Cancha 1", "2031-03-14", "08:00").withArray("Invitados")
                .addObject().put("IDReservaGeneralInvitado", "7").put("NombreExterno", "Jorge Mejía").put("TipoInvitado", "Externo");
        // Row 0 is the date header, so row 1 is R40.
        ClubReservationDetailActivity_ detail = openDetail(1);
        detail.findViewById(R.id.editGuestButton).performClick();
        ClubResDetailEditGuestActivity_ guests = ClubTestServer.startNext(detail);
        assertEquals(Arrays.asList("Jorge Mejía"), guestRows(guests, R.id.parentGuestLayout));
        // Deleting removes the row from the layout at once, before anything is saved.
        guestRow(guests, R.id.parentGuestLayout, 0).findViewById(R.id.deleteButton).performClick();
        assertEquals(0, ((ViewGroup) guests.findViewById(R.id.parentGuestLayout)).getChildCount());

        // An external guest (the court takes one), by name.
        guests.findViewById(R.id.addGuessButton).performClick();
        AlertDialog type = waitForDialog(null);
        // In this dialog the negative button chooses an external guest and the positive button a
        // member.
        press(type, DialogInterface.BUTTON_NEGATIVE);
        AlertDialog name = waitForDialog(type);
        ((EditText) shadowOf(name).getView()).setText("Pedro Pérez");
        press(name, DialogInterface.BUTTON_POSITIVE);

        // A member, checked in the club's members (the server lets him be added).
        guests.findViewById(R.id.addGuessButton).performClick();
        type = waitForDialog(name);
        press(type, DialogInterface.BUTTON_POSITIVE);
        // The filter is started for a result, and this intent is kept to hand the result back
        // below.
        Intent asked = shadowOf(guests).peekNextStartedActivityForResult().intent;
        ClubResDetailMemberFilterActivity_ members = ClubTestServer.startNext(guests);
        ClubTestServer.waitFor(() -> list(members).getAdapter() != null);
        // Row 0 of the member filter is LUIS, checked by its title before the box is clicked.
        View luis = list(members).getAdapter().getView(0, null, list(members));
        assertEquals(LUIS, ((TextView) luis.findViewById(R.id.title3)).getText().toString());
        luis.findViewById(R.id.checkbox).performClick();
        AlertDialog invited = waitForDialog(type);
        assertEquals("El socio quedó invitado.", shadowOf(invited).getMessage().toString());
        // Unchecked, he is no longer invited and the screen is free again; checked once more, he is.
        luis.findViewById(R.id.checkbox).performClick();
        AlertDialog uninvited = waitForDialog(invited);
        assertEquals("El socio ya no está invitado.", shadowOf(uninvited).getMessage().toString());
        // After unchecking, the progress view is already GONE when it is checked, without any
        // wait.
        assertEquals(View.GONE, members.findViewById(R.id.mServiceProgressView).getVisibility());
        luis.findViewById(R.id.checkbox).performClick();
        // Clicking a third time invites him again, and this is the state carried back.
        assertEquals("El socio quedó invitado.", shadowOf(waitForDialog(uninvited)).getMessage().toString());
        members.onBackPressed();
        shadowOf(guests).receiveResult(asked, Activity.RESULT_OK, shadowOf(members).getResultIntent());
        // The member from the filter's result is added after the external guest added before.
        assertEquals(Arrays.asList("Pedro Pérez", LUIS), guestRows(guests, R.id.parentGuestLayout));

        guests.findViewById(R.id.sendButton).performClick();
        // Passing the latest dialog shown anywhere makes the wait return only a dialog shown after
        // the save.
        AlertDialog saved = waitForDialog(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Los invitados de la reserva se guardaron.", shadowOf(saved).getMessage().toString());
        List<String> stored = new ArrayList<>();
        for (JsonNode g : server.table("reservations").get(0).path("Invitados"))
            stored.add(g.path("TipoInvitado").asText() + " " + g.path("NombreExterno").asText() + g.path("NombreSocio").asText());
        // The deleted external guest is gone. Only the two new guests are stored, in the order
        // they were added.
        assertEquals(Arrays.asList("Externo Pedro Pérez", "Socio " + LUIS), stored);
        press(saved, DialogInterface.BUTTON_POSITIVE);
        // Accepting the saved dialog leaves RESULT_OK for the detail that started the editor.
        assertEquals(Activity.RESULT_OK, shadowOf(guests).getResultCode());
    }

    @Test
    public void aMemberWithAReservationOfTheServiceThatDayIsNotAddedAsGuest() {
        store("R40", "1001", ANA, "10", "Tenis", "101", "Cancha 1", "2031-03-14", "08:00");
        // R43 gives LUIS a Tenis reservation on the same date as R40, which is the conflict
        // tested.
        store("R43", "1002", LUIS, "10", "Tenis", "102", "Cancha 2", "2031-03-14", "09:00");
        // Only R40 belongs to ANA, so row 1 after the header is R40.
        ClubReservationDetailActivity_ detail = openDetail(1);
        detail.findViewById(R.id.editGuestButton).performClick();
        ClubResDetailEditGuestActivity_ guests = ClubTestServer.startNext(detail);
        guests.findViewById(R.id.addGuessButton).performClick();
        AlertDialog type = waitForDialog(null);
        press(type, DialogInterface.BUTTON_POSITIVE);
        Intent asked = shadowOf(guests).peekNextStartedActivityForResult().intent;
        ClubResDetailMemberFilterActivity_ members = ClubTestServer.startNext(guests);
        ClubTestServer.waitFor(() -> list(members).getAdapter() != null);

        // The refusal below names LUIS, so this row 0 is him.
        list(members).getAdapter().getView(0, null, list(members)).findViewById(R.id.checkbox).performClick();

        String refused = shadowOf(waitForDialog(type)).getMessage().toString();
        // Only the message's end is compared. It names the member, the service and the date of his
        // existing reservation.
        assertTrue(refused, refused.endsWith(LUIS + " ya tiene una reserva de Tenis el 2031-03-14"));
        // Not added: his row is unchecked again and the screen is free.
        ClubTestServer.waitFor(() -> members.findViewById(R.id.mServiceProgressView).getVisibility() == View.GONE);
        // A freshly built row reflects the adapter's state, so the unchecked box shows that the
        // invitation was dropped.
        assertFalse(((CheckBox) list(members).getAdapter().getView(0, null, list(members)).findViewById(R.id.checkbox)).isChecked());
        members.onBackPressed();
        shadowOf(guests).receiveResult(asked, Activity.RESULT_OK, shadowOf(members).getResultIntent());
        // No guest comes back in the result, and R40 had none, so the layout stays empty.
        assertEquals(0, ((ViewGroup) guests.findViewById(R.id.parentGuestLayout)).getChildCount());
    }

    @Test
    public void editingTheAssistantsRemovesOneAddsAnotherAndSavesThem() {
        // R40 starts with one assistant, IDAuxiliar 301.
        store("R40", "1001", ANA, "10", "Tenis", "101", "Cancha 1", "2031-03-14", "08:00").withArray("ListaAuxiliar")
                .addObject().put("IDAuxiliar", "301").put("Nombre", "Andrés Salazar");
        ClubReservationDetailActivity_ detail = openDetail(1);
        // The detail's text lists the assistant's name.
        assertTrue(text(detail, R.id.textView).contains("Andrés Salazar"));
        detail.findViewById(R.id.editAssistantButton).performClick();
        ClubResDetailEditAssistantActivity_ assistants = ClubTestServer.startNext(detail);
        assertEquals(Arrays.asList("Andrés Salazar"), guestRows(assistants, R.id.parentAssistantLayout));

        // The row is removed on screen only. 301 is still stored on R40 until the screen is saved.
        guestRow(assistants, R.id.parentAssistantLayout, 0).findViewById(R.id.deleteButton).performClick();
        assistants.findViewById(R.id.addAssistantButton).performClick();
        // The service's assistants free at the reservation's hour, titled with the service's label.
        AlertDialog choices = waitForDialog(null);
        assertEquals("Profesores", shadowOf(choices).getTitle().toString());
        // The removed assistant is offered again next to 302, although he is still stored on R40.
        assertEquals(Arrays.asList("Andrés Salazar", "Marta Ríos"), items(choices));
        // Item 1 is the second assistant, IDAuxiliar 302.
        shadowOf(choices).clickOnItem(1);
        press(choices, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("Marta Ríos"), guestRows(assistants, R.id.parentAssistantLayout));

        assistants.findViewById(R.id.sendButton).performClick();
        AlertDialog saved = waitForDialog(choices);
        assertEquals("Los asistentes de la reserva se guardaron", shadowOf(saved).getMessage().toString());
        // Saving replaces the stored list, so only 302 is left.
        assertEquals("[{\"IDAuxiliar\":\"302\",\"Nombre\":\"Marta Ríos\"}]", server.table("reservations").get(0).path("ListaAuxiliar").toString());
        press(saved, DialogInterface.BUTTON_POSITIVE);
        // Accepting leaves RESULT_OK for the detail.
        assertEquals(Activity.RESULT_OK, shadowOf(assistants).getResultCode());
    }

    @Test
    public void aMemberJoinsTheGroupOfATakenSlotAndTheServerRecordsIt() {
        // LUIS's slot on TOMORROW starts with no guests, so ANA can join.
        store("R41", "1002", LUIS, "12", "Bolos", "121", "Pista 1", TOMORROW, "15:00");
        ConfirmAddGroupActivity_ join = openJoinGroup();
        assertEquals(ANA + ", ¿quieres unirte al grupo de la reserva del " + TOMORROW + " a las 15:00?", text(join, R.id.addGroupMsg));
        // The owner's name is followed by a newline.
        assertEquals(LUIS + "\n", text(join, R.id.groupMembers));

        join.findViewById(R.id.send).performClick();
        AlertDialog done = waitForDialog(null);
        assertEquals("Te uniste al grupo de la reserva de " + LUIS + " del " + TOMORROW + " a las 15:00", shadowOf(done).getMessage().toString());
        JsonNode group = server.table("reservations").get(0).path("Invitados");
        assertEquals(1, group.size());
        // ANA is appended as a member guest with her own IDSocio, 1001.
        assertEquals(Arrays.asList("1001", "Socio"), Arrays.asList(group.get(0).path("IDSocio").asText(), group.get(0).path("TipoInvitado").asText()));
        press(done, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Activity.RESULT_OK, shadowOf(join).getResultCode());
        // Joining both sets RESULT_OK and closes the join screen.
        assertTrue(join.isFinishing());
    }

    @Test
    public void aMemberAlreadyInTheGroupIsRefusedWithTheServersMessage() {
        // ANA is already stored as a guest, so the join is refused.
        store("R41", "1002", LUIS, "12", "Bolos", "121", "Pista 1", TOMORROW, "15:00").withArray("Invitados")
                .addObject().put("IDReservaGeneralInvitado", "7").put("IDSocio", "1001").put("NombreSocio", ANA).put("TipoInvitado", "Socio");
        ConfirmAddGroupActivity_ join = openJoinGroup();

        join.findViewById(R.id.send).performClick();

        String refused = shadowOf(waitForDialog(null)).getMessage().toString();
        assertTrue(refused, refused.endsWith("Ya estás en el grupo de esta reserva"));
        // No duplicate is added, and the group still has one guest.
        assertEquals(1, server.table("reservations").get(0).path("Invitados").size());
        // After the refusal, the join screen stays open.
        assertFalse(join.isFinishing());
    }

    // ------------------------------------------------------------------ steps

    /** A reservation in the stand-in's store, as the booking flow stores one. */
    private ObjectNode store(String id, String member, String memberName, String service, String serviceName, String element,
                             String elementName, String date, String hour) {
        // Every reservation belongs to club 120 and gets the fields the member screens read.
        ObjectNode reservation = JSON.createObjectNode().put("IDReserva", id).put("IDClub", "120").put("IDSocio", member)
                .put("Socio", memberName).put("IDServicio", service).put("NombreServicio", serviceName).put("IDElemento", element)
                .put("NombreElemento", elementName).put("Fecha", date).put("Hora", hour);
        // The empty Invitados array lets callers use withArray("Invitados"), which returns the
        // existing array, to add guests. Callers add guests and assistants to the returned node
        // after it is in the table, and the tests expect the app to see them.
        reservation.putArray("Invitados");
        server.table("reservations").add(reservation);
        return reservation;
    }

    /** Logs in, opens "Reservas" in the drawer and taps its "my reservations" button. */
    private static ActivityController<ClubReservationsMemberActivity_> openMyReservations() {
        // openReservations logs in and opens the Reservas module. The showMyReservations tap then
        // starts the list.
        ClubMainNavigationActivity main = openReservations(MEMBER, PASSWORD);
        main.findViewById(R.id.showMyReservations).performClick();
        return next(main, ClubReservationsMemberActivity_.class);
    }

    /** The reservation at the row of the member's list (date headers count), opened. */
    private static ClubReservationDetailActivity_ openDetail(int row) {
        ClubReservationsMemberActivity_ mine = openMyReservations().get();
        ListView list = list(mine);
        // The click uses a freshly built row view and passes the row index as both the position
        // and the id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        return ClubTestServer.startNext(mine);
    }

    /** Bolos (the date flow): tomorrow's elements, and the group button of the taken Pista 1 at 15:00. */
    private static ConfirmAddGroupActivity_ openJoinGroup() {
        ClubReservationDatesActivity_ dates = openDates("Bolos");
        tapRow(list(dates), 0);
        ClubReservationElementsDateActivity_ elements = ClubTestServer.startNext(dates);
        ClubTestServer.waitFor(() -> list(elements).getAdapter() != null);
        // Row 1 of tomorrow's elements is Pista 1. Its title is checked before its group button,
        // button2, is tapped.
        View pista1 = list(elements).getAdapter().getView(1, null, list(elements));
        assertEquals("Pista 1", ((TextView) pista1.findViewById(R.id.title2)).getText().toString());
        pista1.findViewById(R.id.button2).performClick();
        ConfirmAddGroupActivity_ join = ClubTestServer.startNext(elements);
        // The message is filled in after the screen loads, so the test waits until it has text.
        ClubTestServer.waitFor(() -> text(join, R.id.addGroupMsg).length() > 0);
        return join;
    }

    /** The screen the activity started, with its lifecycle at hand, once its list is loaded. */
    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> screen) {
        // Waits until the screen has started its next activity. getNextStartedActivity then takes
        // that intent out of the queue.
        ClubTestServer.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        // setup() runs the new screen's lifecycle up to resumed, and the returned controller can
        // drive it further.
        ActivityController<T> started = Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup();
        // Waiting for an adapter means next suits only screens with a list that loads.
        ClubTestServer.waitFor(() -> list(started.get()).getAdapter() != null);
        return started;
    }

    /** Each row's texts that show, joined by spaces (a reservation: service, hour, and who invited). */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            List<String> texts = new ArrayList<>();
            // Only these three text views are read, in this order. Hidden or empty ones are
            // skipped, so a header row gives only its date, for example "Viernes, 14 de marzo de
            // 2031".
            for (int id : new int[]{R.id.title4, R.id.title2, R.id.title1}) {
                TextView text = row.findViewById(id);
                if (text != null && text.getVisibility() == View.VISIBLE && text.getText().length() > 0)
                    texts.add(text.getText().toString());
            }
            rows.add(String.join(" ", texts));
        }
        return rows;
    }

    private static View guestRow(Activity screen, int layout, int i) {
        // Returns the i-th child of the given layout, whether that layout holds guests or
        // assistants.
        return ((ViewGroup) screen.findViewById(layout)).getChildAt(i);
    }

    private static List<String> guestRows(Activity screen, int layout) {
        List<String> names = new ArrayList<>();
        // Every child of the layout is read, so each one is expected to hold a guessText view.
        for (int i = 0; i < ((ViewGroup) screen.findViewById(layout)).getChildCount(); i++)
            names.add(((TextView) guestRow(screen, layout, i).findViewById(R.id.guessText)).getText().toString());
        return names;
    }
}
