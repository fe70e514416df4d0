package clubs.zerotwo.com.miclubapp.activities;

import static clubs.zerotwo.com.miclubapp.ReservationSteps.items;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.list;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.openDates;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.pick;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.press;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.tapRow;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.text;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.ObjectMapper;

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
import clubs.zerotwo.com.miclubapp.ReservationSteps;
import clubserver.ClubServerStandIn;

/**
 * The steps the reservation flows share: the number of turns and the turn type before the date's
 * list, and after the turn the beneficiary and the fields screen (fields, member and external
 * guests within their limits, assistants), up to the stored reservation.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubReservationFieldsTest {

    /**
     * The expected confirmation names this date, and the first dates row stands for it. It is
     * computed at a fixed UTC−5 offset rather than the machine's zone, so the expected text does
     * not depend on where the tests run.
     */
    private static final String TODAY = LocalDate.now(ZoneOffset.ofHours(-5)).toString();
    /**
     * The member invited as a guest. The test expects this name both in the fields screen rows and
     * in the stored Invitados.
     */
    private static final String LUIS = "Luis Fernando Gómez Ortiz";

    /**
     * Holds the tables the tests seed and read. It is replaced before every test.
     */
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
    public void theNumberOfTurnsAndTheTurnTypeComeBeforeTheHoursAndGoWithTheReservation() {
        // Row 0 of the Masajes dates is TODAY, as the confirmation message checked in send shows.
        ClubReservationDatesActivity_ dates = openDates("Masajes");
        tapRow(list(dates), 0);
        // This service asks for a number of turns, so the date opens the turns screen instead of
        // the hours.
        ClubReservationNumberOfTurnsActivity_ turns = ClubTestServer.startNext(dates);
        // Nothing chosen yet: the screen says so and stays.
        turns.findViewById(R.id.sendButton).performClick();
        // waitForDialog(null) takes the first dialog shown. Later calls pass the dialog shown
        // before, to wait for a newer one.
        assertEquals("Elige el número de turnos.", shadowOf(waitForDialog(null)).getMessage().toString());
        turns.findViewById(R.id.setNumberOfTurns).performClick();
        // The "2" picked here is stored as NumeroTurnos "2".
        pick(turns, "2");
        turns.findViewById(R.id.sendButton).performClick();

        ClubReservationTurnTypeActivity_ type = ClubTestServer.startNext(turns);
        assertEquals("Tipo de masaje", text(type, R.id.turnTypeText));
        type.findViewById(R.id.setType).performClick();
        // The "Deportivo" choice is shown later in the confirmation text and is stored as
        // IDTipoReserva 402.
        pick(type, "Deportivo");
        type.findViewById(R.id.sendButton).performClick();

        ClubReservationHourWithoutElementActivity_ hours = ClubTestServer.startNext(type);
        ClubTestServer.waitFor(() -> list(hours).getAdapter() != null);
        // Row 0 is the 09:00 hour, which the message expected by send quotes.
        tapRow(list(hours), 0);
        // The club assigns the cabin; the beneficiary is left unchosen; no fields: the confirmation.
        ClubReservationBeneficiariesActivity_ beneficiaries = ClubTestServer.startNext(hours);
        assertEquals("¿Para quién es el masaje?", text(beneficiaries, R.id.beneficiaryText));
        beneficiaries.findViewById(R.id.sendButton).performClick();
        ClubReservationFinalActivity_ confirm = ClubTestServer.startNext(beneficiaries);
        assertTrue(text(confirm, R.id.textView).contains("Deportivo"));

        ObjectNode reservation = send(confirm, "Masajes", "09:00");
        // IDElemento is 400 although no element was tapped. The empty IDBeneficiario also passes
        // if the key is absent, because Jackson's path on a missing key gives a node whose asText
        // is "".
        assertEquals(Arrays.asList("400", "2", "402", ""), Arrays.asList(reservation.path("IDElemento").asText(),
                reservation.path("NumeroTurnos").asText(), reservation.path("IDTipoReserva").asText(), reservation.path("IDBeneficiario").asText()));
    }

    @Test
    public void aServiceWithoutTheSharedStepsGoesFromTheDateToItsHoursAndFromTheTurnToTheConfirmation() {
        // The edit happens in place, before openDates, so the app reads the changed service.
        // TurnosMaximo "0", PermiteBeneficiario "N" and an empty TipoReserva array remove the
        // turns, turn type and beneficiary steps.
        for (ObjectNode service : server.table("reservation_services"))
            if (service.path("IDServicio").asText().equals("40"))
                service.put("TurnosMaximo", "0").put("PermiteBeneficiario", "N").putArray("TipoReserva");
        ClubReservationDatesActivity_ dates = openDates("Masajes");
        tapRow(list(dates), 0);
        // With no turns to ask for, the date goes straight to the hours screen.
        ClubReservationHourWithoutElementActivity_ hours = ClubTestServer.startNext(dates);
        ClubTestServer.waitFor(() -> list(hours).getAdapter() != null);
        // Row 1 is 10:00, the hour expected in the confirmation.
        tapRow(list(hours), 1);
        ClubReservationFinalActivity_ confirm = ClubTestServer.startNext(hours);

        ObjectNode reservation = send(confirm, "Masajes", "10:00");
        assertEquals("400", reservation.path("IDElemento").asText());
        // has() is used instead of asText(), because a missing key and an empty value would both
        // read as "" through path.
        assertFalse(reservation.has("NumeroTurnos") || reservation.has("IDTipoReserva"));
    }

    @Test
    public void aBeneficiaryMembersAndGuestsJoinTheReservationWithinItsLimits() {
        // A third member of the club, to go beyond the lane's one member guest.
        server.table("members").add(new ObjectMapper().createObjectNode().put("IDClub", "120").put("IDSocio", "1040")
                .put("Socio", "Valentina Castro Ruiz").put("TipoUsuario", "Socio"));
        // The flow is left on the beneficiary screen for lane 1 at 08:00.
        ClubReservationBeneficiariesActivity_ beneficiaries = swimmingLane();
        beneficiaries.findViewById(R.id.setBeneficiary).performClick();
        pick(beneficiaries, "Sofía Rodríguez Pardo");
        // The picked name replaces the button's own text.
        assertEquals("Sofía Rodríguez Pardo", text(beneficiaries, R.id.setBeneficiary));
        beneficiaries.findViewById(R.id.sendButton).performClick();

        ClubReservationFieldsActivity_ fields = ClubTestServer.startNext(beneficiaries);
        ((EditText) fields.findViewById(R.id.editText)).setText("Intermedio \"B\"");

        // The member filter is started for a result. Robolectric delivers no result by itself, so
        // the intent is kept here and the result is handed back at the receiveResult call below.
        fields.findViewById(R.id.addMemberButton).performClick();
        Intent asked = asked(fields);
        ClubReservationMemberFilterActivity_ members = ClubTestServer.startNext(fields);
        ClubTestServer.waitFor(() -> list(members).getAdapter() != null);
        // Checking a member's box invites the member at once, and a dialog confirms it.
        memberRow(members, LUIS).findViewById(R.id.checkbox).performClick();
        AlertDialog added = waitForDialog(null);
        assertEquals("El socio quedó invitado.", shadowOf(added).getMessage().toString());
        // The lane allows one member guest, so this second member is refused and the box is left
        // unchecked.
        memberRow(members, "Valentina Castro Ruiz").findViewById(R.id.checkbox).performClick();
        AlertDialog refused = waitForDialog(added);
        assertEquals("Ya tienes el máximo de invitados permitido.", shadowOf(refused).getMessage().toString());
        assertFalse(((CheckBox) memberRow(members, "Valentina Castro Ruiz").findViewById(R.id.checkbox)).isChecked());
        members.onBackPressed();
        // The filter's result intent, passed back to the fields screen, is what adds the invited
        // member to its rows.
        shadowOf(fields).receiveResult(asked, Activity.RESULT_OK, shadowOf(members).getResultIntent());

        fields.findViewById(R.id.addGuessButton).performClick();
        // This dialog asks for the external guest's name. Its view is the EditText filled next.
        AlertDialog name = waitForDialog(refused);
        ((EditText) shadowOf(name).getView()).setText("Pedro \"Perico\" Pérez");
        // The quotes in the typed name are kept, as the stored NombreExterno shows.
        press(name, DialogInterface.BUTTON_POSITIVE);
        // The lane takes one external guest.
        fields.findViewById(R.id.addGuessButton).performClick();
        assertEquals("Ya tienes el máximo de invitados permitido.", shadowOf(waitForDialog(name)).getMessage().toString());
        // The external guest is listed above the member, in the order they were added, and the
        // same order is stored.
        assertEquals(Arrays.asList("Pedro \"Perico\" Pérez", LUIS), rowNames(fields));

        fields.findViewById(R.id.sendButton).performClick();
        // The fields screen's send button leads straight to the confirmation.
        ObjectNode reservation = send(ClubTestServer.startNext(fields), "Clases de natación", "08:00");
        List<String> guests = new ArrayList<>();
        // The assertion expects only one of NombreExterno or NombreSocio to be set per guest.
        // Joining both therefore gives the name for either kind, for example "Socio " + LUIS.
        for (JsonNode g : reservation.path("Invitados"))
            guests.add(g.path("TipoInvitado").asText() + " " + g.path("NombreExterno").asText() + g.path("NombreSocio").asText());
        assertEquals(Arrays.asList("Externo Pedro \"Perico\" Pérez", "Socio " + LUIS), guests);
        // The picked beneficiary is stored with IDBeneficiario 450 and TipoBeneficiario "Hija".
        assertEquals(Arrays.asList("450", "Hija"), Arrays.asList(reservation.path("IDBeneficiario").asText(), reservation.path("TipoBeneficiario").asText()));
        assertEquals("[{\"IDCampo\":\"430\",\"Campo\":\"Nivel de natación\",\"Valor\":\"Intermedio \\\"B\\\"\"}]", reservation.path("Campos").toString());
    }

    @Test
    public void anAssistantIsChosenOnTheFieldsScreenAndASecondOneIsRefused() {
        ClubReservationBeneficiariesActivity_ beneficiaries = swimmingLane();
        // No beneficiary is picked, yet the fields screen still follows.
        beneficiaries.findViewById(R.id.sendButton).performClick();
        ClubReservationFieldsActivity_ fields = ClubTestServer.startNext(beneficiaries);

        fields.findViewById(R.id.addAssistantButton).performClick();
        AlertDialog choices = waitForDialog(null);
        assertEquals("Instructores", shadowOf(choices).getTitle().toString());
        // The two instructors are offered in a list dialog titled "Instructores".
        assertEquals(Arrays.asList("Camila Torres", "Julián Mejía"), items(choices));
        // clickOnItem only selects the entry; nothing is added until the positive button is
        // pressed.
        shadowOf(choices).clickOnItem(0);
        press(choices, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("Camila Torres"), rowNames(fields));

        // The service admits one assistant only.
        fields.findViewById(R.id.addAssistantButton).performClick();
        AlertDialog more = waitForDialog(choices);
        // The assistant already chosen is no longer offered, so only the other one is left.
        assertEquals(Arrays.asList("Julián Mejía"), items(more));
        shadowOf(more).clickOnItem(0);
        press(more, DialogInterface.BUTTON_POSITIVE);
        // The refusal comes after the choice is confirmed, and the rows stay as they were.
        assertEquals("Esta reserva admite un solo asistente.", shadowOf(waitForDialog(more)).getMessage().toString());
        assertEquals(Arrays.asList("Camila Torres"), rowNames(fields));

        fields.findViewById(R.id.sendButton).performClick();
        ObjectNode reservation = send(ClubTestServer.startNext(fields), "Clases de natación", "08:00");
        // Only the first assistant is stored, with IDAuxiliar 420.
        assertEquals("[{\"IDAuxiliar\":\"420\",\"Nombre\":\"Camila Torres\"}]", reservation.path("ListaAuxiliar").toString());
    }

    // ------------------------------------------------------------------ steps

    /** Swimming lessons (the assistants flow): today, lane 1 at 08:00; the turn taken, the beneficiary's screen. */
    private static ClubReservationBeneficiariesActivity_ swimmingLane() {
        ClubReservationDatesActivity_ dates = openDates("Clases de natación");
        tapRow(list(dates), 0);
        ClubReservationElementsDateActivity_ lanes = ClubTestServer.startNext(dates);
        ClubTestServer.waitFor(() -> list(lanes).getAdapter() != null);
        // Row 1, not row 0, is the lane that the javadoc names.
        tapRow(list(lanes), 1);
        // Tapping the lane skips the turns steps, so the beneficiary screen comes next.
        return ClubTestServer.startNext(lanes);
    }

    /** Sends the reservation, accepts the server's message and returns the stored reservation. */
    private ObjectNode send(Activity confirm, String service, String hour) {
        // The expected message is built from the arguments, for example "Tu reserva de Masajes
        // quedó confirmada para el " + TODAY + " a las 09:00".
        ReservationSteps.send(confirm, "Tu reserva de " + service + " quedó confirmada para el " + TODAY + " a las " + hour);
        // A single stored reservation makes get(0) the one just booked.
        assertEquals(1, server.table("reservations").size());
        return server.table("reservations").get(0);
    }

    /** The screen the activity asked for a result from (the one it starts next). */
    private static Intent asked(Activity activity) {
        // peekNextStartedActivity leaves the intent queued, unlike getNextStartedActivity, so
        // later calls can still take it.
        ClubTestServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).peekNextStartedActivity();
    }

    private static View memberRow(Activity members, String name) {
        ListView list = list(members);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with a null convertView builds a new row for index i. The lookup therefore
            // works whether or not the list has laid out its children.
            View row = list.getAdapter().getView(i, null, list);
            if (name.contentEquals(((TextView) row.findViewById(R.id.title3)).getText()))
                return row;
        }
        // A missing name fails the test with that name, instead of returning null.
        throw new AssertionError(name + " is not listed");
    }

    /** The names of the guests' and assistants' rows of the fields screen. */
    private static List<String> rowNames(Activity fields) {
        List<String> names = new ArrayList<>();
        ViewGroup rows = fields.findViewById(R.id.parentFieldsLayout);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.guessText);
            // Only children that hold a guessText view count. Other children of the layout, such
            // as the field's editor, are skipped.
            if (name != null)
                names.add(name.getText().toString());
        }
        return names;
    }
}
