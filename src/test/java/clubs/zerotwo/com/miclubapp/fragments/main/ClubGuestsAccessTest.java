/*
 * Exercises the guest and contractor modules through their screens. It checks both the dialogs
 * shown and the rows the test server keeps in its guest_invitations, guest_accesses and
 * contractor_accesses tables. Each test logs in the member, opens a drawer module and fills its
 * form through the step helpers below. Every server reply is answered with accept, which waits for
 * the next dialog, checks its message and presses a button. Entry and exit dates are set relative
 * to today, so the expected messages can be built from them.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import java.util.Arrays;
import java.util.List;

import clubs.zerotwo.com.miclubapp.ClubTestServer;
import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.ReservationSteps;
import clubs.zerotwo.com.miclubapp.activities.ClubMainNavigationActivity;
import clubserver.ClubServerStandIn;

/**
 * Guests from the drawer: the invitation ("Invitados") and the member's invitations, the access
 * forms ("Autorizar grupo", "Autorizar invitado") with the member's registers, and the
 * contractors ("Contratistas"), against the club server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubGuestsAccessTest {

    /**
     * Computed once, when the class loads: entry is two days ahead and exit four days ahead.
     * LocalDate.toString gives ISO yyyy-MM-dd text, which is both what the forms get and what the
     * server's messages echo.
     */
    private static final String ENTRY = LocalDate.now().plusDays(2).toString();
    private static final String EXIT = LocalDate.now().plusDays(4).toString();

    /**
     * A new server is started for every test, so each table starts from the same rows. The counts
     * asserted below rely on that.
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
    public void twoGuestsAreInvitedShowInTheMembersInvitationsAndOneIsCancelled() {
        ClubMainNavigationActivity main = open("Invitados");
        invite(main, "Marta Gil", "52111222", "Cumpleaños", "Marta Gil quedó invitado para el " + ENTRY);
        invite(main, "Pedro Ruiz", "80333444", "Reunión", "Pedro Ruiz quedó invitado para el " + ENTRY);
        // Three rows means the one invitation already stored, which
        // aGuestWithoutDocumentIsNotInvited shows, plus the two just sent.
        assertEquals(3, invitations().size());

        main.findViewById(R.id.showMyGuest).performClick();
        Activity mine = ClubTestServer.startNext(main);
        ClubTestServer.waitFor(() -> ReservationSteps.list(mine).getAdapter() != null);
        List<String> rows = ReservationSteps.rows(ReservationSteps.list(mine));
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("Marta Gil", "Pedro Ruiz")));

        // The second guest's row is found by its name rather than by an assumed position, and its
        // first button cancels the invitation. The confirmation's message is not checked. The
        // count drops back to two once the server has deleted the invitation.
        cell(ReservationSteps.list(mine), rows.indexOf("Pedro Ruiz")).findViewById(R.id.button1).performClick();
        accept(null, null);
        ClubTestServer.waitFor(() -> invitations().size() == 2);
        assertTrue(invitations().stream().noneMatch(i -> i.path("Nombre").asText().equals("Pedro Ruiz")));
    }

    @Test
    public void aGuestWithoutDocumentIsNotInvited() {
        ClubMainNavigationActivity main = open("Invitados");
        View form = fillInvitation(main, "Marta Gil", "", "Cumpleaños");
        form.findViewById(R.id.button1).performClick();
        // Draining the looper lets any pending request run. The count still at one then proves
        // nothing reached the server.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((EditText) form.findViewById(R.id.document)).getError() != null);
        assertEquals(1, invitations().size());
    }

    @Test
    public void aGroupOfTwoGuestsIsAuthorizedThenUpdatedAndCancelledFromTheRegisters() {
        Activity form = accessForm("Autorizar grupo");
        fillAccessForm(form, "Laura", "Mejía", "1020304050");
        ((android.widget.CheckBox) form.findViewById(R.id.checkHeadGroup)).setChecked(true);
        // With the head-of-group box checked, sending opens a composer for the group's other
        // members instead of finishing the access.
        form.findViewById(R.id.sendGuestButton).performClick();
        Activity composer = ClubTestServer.startNext(form);
        ((EditText) composer.findViewById(R.id.name)).setText("Tomás");
        ((EditText) composer.findViewById(R.id.lastName)).setText("Mejía");
        composer.findViewById(R.id.setDocumentType).performClick();
        ReservationSteps.pick(composer, "Pasaporte");
        ((EditText) composer.findViewById(R.id.numDocument)).setText("AB123456");
        composer.findViewById(R.id.addGuestButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After one add, the container holds two rows. The check comes before confirming, so a
        // lost add fails here rather than in the stored record.
        assertEquals(2, ((LinearLayout) composer.findViewById(R.id.parentGuest)).getChildCount());
        composer.findViewById(R.id.confirmGuest).performClick();
        accept(null, "Acceso registrado del " + ENTRY + " al " + EXIT);
        // The composer closes itself once the server accepts the access.
        assertTrue(composer.isFinishing());

        // The stored record keeps the head's data at the top and the added member under
        // GrupoFamiliar. Document types are arrays whose first element carries the name. The
        // custom field's answer is written into ValoresFormulario.
        ObjectNode access = server.table("guest_accesses").get(0);
        assertEquals("Laura", access.path("Nombre").asText());
        assertEquals("Cédula de ciudadanía", access.path("TipoDocumento").path(0).path("Nombre").asText());
        assertEquals("Tomás", access.path("GrupoFamiliar").path(0).path("Nombre").asText());
        assertEquals("Pasaporte", access.path("GrupoFamiliar").path(0).path("TipoDocumento").path(0).path("Nombre").asText());
        assertTrue(access.path("ValoresFormulario").asText().contains("Cumpleaños"));

        form.findViewById(R.id.showMyGuest).performClick();
        Activity registers = ClubTestServer.startNext(form);
        ListView list = ReservationSteps.list(registers);
        ClubTestServer.waitFor(() -> list.getAdapter() != null);
        // The new access is read at position 1 of the registers list. The same position is used
        // again for the detail and for cancelling.
        assertEquals("Laura Mejía", ReservationSteps.rows(list).get(1));

        ReservationSteps.tapRow(list, 1);
        Activity detail = ClubTestServer.startNext(registers);
        assertTrue(ReservationSteps.text(detail, R.id.textGuest).contains("1020304050"));
        detail.findViewById(R.id.editGuest).performClick();
        Activity edit = ClubTestServer.startNext(detail);
        ClubTestServer.waitFor(() -> ReservationSteps.text(edit, R.id.name).equals("Laura"));
        String later = LocalDate.now().plusDays(6).toString();
        ((EditText) edit.findViewById(R.id.setExitDate)).setText(later);
        edit.findViewById(R.id.sendGuestButton).performClick();
        // Robolectric does not deliver activity results by itself. The edit screen was started for
        // a result, so that result is handed back to the detail screen by hand with RESULT_OK, and
        // the update message follows it.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        accept(null, "El acceso de Laura quedó actualizado");
        // Only the exit date was changed, to six days ahead, and the stored row shows it.
        assertEquals(later, server.table("guest_accesses").get(0).path("FechaSalida").asText());

        cell(list, 1).findViewById(R.id.button1).performClick();
        accept(null, null);
        // Cancelling from the registers deletes the record, which leaves the table empty.
        ClubTestServer.waitFor(() -> server.table("guest_accesses").isEmpty());
    }

    @Test
    public void anExitBeforeTheEntryIsRefusedAndNothingIsRegistered() {
        Activity form = accessForm("Autorizar invitado");
        fillAccessForm(form, "Laura", "Mejía", "1020304050");
        ((EditText) form.findViewById(R.id.setExitDate)).setText(LocalDate.now().toString());
        // The exit was set to today while the entry stays two days ahead, so the exit comes before
        // the entry.
        form.findViewById(R.id.sendGuestButton).performClick();
        // No other guest: the access is sent.
        accept(null, null, DialogInterface.BUTTON_NEGATIVE);
        // The refusal reaches the screen as the server_error text followed by the server's
        // message. The empty table shows nothing was stored.
        accept(null, form.getString(R.string.server_error) + " La fecha de salida " + LocalDate.now() + " es anterior a la de ingreso " + ENTRY);
        assertTrue(server.table("guest_accesses").isEmpty());
    }

    @Test
    public void aRegisteredGuestsPreExitGoesToItsLogOnce() {
        // The club row's flag is set before the form opens, so the registers offer a pre-exit as
        // each row's second button.
        server.table("club").get(0).put("PermitePreSalida", "S");
        Activity form = accessForm("Autorizar invitado");
        fillAccessForm(form, "Laura", "Mejía", "1020304050");
        form.findViewById(R.id.sendGuestButton).performClick();
        accept(null, null, DialogInterface.BUTTON_NEGATIVE);
        accept(null, "Acceso registrado del " + ENTRY + " al " + EXIT);

        form.findViewById(R.id.showMyGuest).performClick();
        Activity registers = ClubTestServer.startNext(form);
        ListView list = ReservationSteps.list(registers);
        ClubTestServer.waitFor(() -> list.getAdapter() != null);
        Object before = list.getAdapter();
        cell(list, 1).findViewById(R.id.button2).performClick();
        accept(null, "Presalida de Laura registrada");
        // The registers reload after the pre-exit and replace the adapter. The button then reads
        // as disabled, and the access's history gains a second entry whose Entrada is N.
        ClubTestServer.waitFor(() -> list.getAdapter() != before);
        assertEquals("Presalida deshabilitada", ((TextView) cell(list, 1).findViewById(R.id.button2)).getText().toString());
        assertEquals("N", server.table("guest_accesses").get(0).path("Historial").path(1).path("Entrada").asText());
    }

    @Test
    public void twoContractorsAreAuthorizedShowInTheRegistersAndOneIsCancelled() {
        ClubMainNavigationActivity main = open("Contratistas");
        // The form's one custom field comes from the server, so its appearance shows the setup
        // request has finished before any field is filled.
        ClubTestServer.waitFor(() -> ((LinearLayout) main.findViewById(R.id.parentFields)).getChildCount() == 1);
        contractor(main, "Andrés", "Pineda", "71222333", "Obra");
        contractor(main, "Camila", "Soto", "43555666", "Mantenimiento");
        assertEquals(2, server.table("contractor_accesses").size());
        // Index 1 is the second contractor sent, and it carries the type picked for it.
        assertEquals("Mantenimiento", server.table("contractor_accesses").get(1).path("TipoAutorizacion").asText());

        main.findViewById(R.id.showMyGuest).performClick();
        Activity registers = ClubTestServer.startNext(main);
        ListView list = ReservationSteps.list(registers);
        ClubTestServer.waitFor(() -> list.getAdapter() != null);
        List<String> rows = ReservationSteps.rows(list);
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("Andrés Pineda", "Camila Soto")));

        cell(list, rows.indexOf("Andrés Pineda")).findViewById(R.id.button1).performClick();
        accept(null, null);
        ClubTestServer.waitFor(() -> server.table("contractor_accesses").size() == 1);
        // After the first contractor is cancelled, the only remaining row is the second one.
        assertEquals("Camila", server.table("contractor_accesses").get(0).path("Nombre").asText());
    }

    @Test
    public void aPreviousContractorIsAuthorizedAgainAndItsVisitsShow() {
        ClubMainNavigationActivity main = open("Contratistas");
        ClubTestServer.waitFor(() -> ((LinearLayout) main.findViewById(R.id.parentFields)).getChildCount() == 1);
        contractor(main, "Andrés", "Pineda", "71222333", "Obra");

        main.findViewById(R.id.showMyPreviousGuest).performClick();
        Activity previous = ClubTestServer.startNext(main);
        ListView list = ReservationSteps.list(previous);
        ClubTestServer.waitFor(() -> list.getAdapter() != null);
        // The previous-contractors list shows the earlier authorization, read by first name.
        assertEquals(Arrays.asList("Andrés"), ReservationSteps.rows(list));
        // The row's check box selects the contractor again. The new dates, three and five days
        // ahead, come through the date pickers. Sending shows an unchecked confirmation before the
        // server's message.
        cell(list, 0).findViewById(R.id.checkbox).performClick();
        date(previous, R.id.setEntryDate, 3);
        date(previous, R.id.setExitDate, 5);
        previous.findViewById(R.id.bSend).performClick();
        accept(null, null);
        String entry = LocalDate.now().plusDays(3).toString(), exit = LocalDate.now().plusDays(5).toString();
        accept(null, "Autorización de Andrés registrada del " + entry + " al " + exit);
        assertEquals(2, server.table("contractor_accesses").size());
        // The renewal adds a second row rather than changing the first, and the new row carries
        // the new exit date.
        assertEquals(exit, server.table("contractor_accesses").get(1).path("FechaSalida").asText());

        cell(list, 0).findViewById(R.id.button1).performClick();
        Activity visits = ClubTestServer.startNext(previous);
        ClubTestServer.waitFor(() -> ReservationSteps.list(visits).getAdapter() != null);
        // The row's first button opens the contractor's visits, and one is listed here.
        assertEquals(1, ReservationSteps.list(visits).getAdapter().getCount());
    }

    @Test
    public void theLogOfAGuestFoundByDocumentShowsItsEntryAndItsPreExitIsRegisteredOnce() {
        ClubMainNavigationActivity main = open("Autorizar invitado");
        Activity form = ClubTestServer.startNext(main);
        // The form opens as its own activity while main stays beneath it, which is why the later
        // pre-exit search runs on main.
        ClubTestServer.waitFor(() -> ((LinearLayout) form.findViewById(R.id.parentFields)).getChildCount() == 1);
        fillAccessForm(form, "Laura", "Mejía", "1020304050");
        form.findViewById(R.id.sendGuestButton).performClick();
        accept(null, null, DialogInterface.BUTTON_NEGATIVE);
        accept(null, "Acceso registrado del " + ENTRY + " al " + EXIT);

        drawer(main, "Presalida");
        ((EditText) main.findViewById(R.id.filterText)).setText("1020304050");
        main.findViewById(R.id.filterButton).performClick();
        // The result panel turns visible only once the search by document has an answer.
        ClubTestServer.waitFor(() -> main.findViewById(R.id.parentData).getVisibility() == View.VISIBLE);
        // Read in the module's screen: the home beneath it has cells of that id too.
        String found = ((TextView) PqrSteps.moduleView(main, R.id.title1)).getText().toString();
        assertTrue(found, found.contains("Laura Mejía"));
        assertTrue(found, found.contains("Socio:Ana María Rodríguez Gómez"));
        main.findViewById(R.id.story).performClick();
        Activity log = ClubTestServer.startNext(main);
        // The log holds a single line, the access's entry on ENTRY.
        assertEquals(Arrays.asList("Entrada : " + ENTRY), ReservationSteps.rows(ReservationSteps.list(log)));

        main.findViewById(R.id.exit).performClick();
        accept(null, "Presalida de Laura registrada");
        // A registered pre-exit hides the result panel.
        assertEquals(View.GONE, main.findViewById(R.id.parentData).getVisibility());
        main.findViewById(R.id.exit).performClick();
        accept(null, main.getString(R.string.server_error) + " La presalida de Laura ya está registrada");
        // The second pre-exit is refused, so the history holds two entries: the entry and the one
        // pre-exit.
        assertEquals(2, server.table("guest_accesses").get(0).path("Historial").size());
    }

    // ------------------------------------------------------------------ steps

    private ClubMainNavigationActivity open(String module) {
        // Every module needs a logged-in session, so the member logs in before the drawer is used.
        ClubMainNavigationActivity main = ClubTestServer.logIn(ReservationSteps.MEMBER, ReservationSteps.PASSWORD);
        drawer(main, module);
        return main;
    }

    /** Opens the drawer's module on the main screen. */
    private static void drawer(ClubMainNavigationActivity main, String module) {
        // Pressing the home item opens the drawer. Rows are searched from position 1, so position
        // 0 is never matched. Each row is built fresh to read its label.
        shadowOf(main).clickMenuItem(android.R.id.home);
        ListView drawer = main.findViewById(R.id.drawerList);
        for (int i = 1; i < drawer.getAdapter().getCount(); i++) {
            View row = drawer.getAdapter().getView(i, null, drawer);
            if (module.equals(((TextView) row.findViewById(R.id.text)).getText().toString())) {
                drawer.performItemClick(row, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // A module name with no matching row fails with the name in the message, instead of
        // leaving the test on the wrong screen.
        throw new AssertionError("no module " + module);
    }

    /** Picks the date days from today in the screen's date picker. */
    private static void date(Activity screen, int id, int days) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker is the latest dialog shown, opened by the click above.
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        LocalDate day = LocalDate.now().plusDays(days);
        // DatePickerDialog counts months from 0, so a month value of 3 is passed as 2.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        // The positive button hands the date to the screen. Idling afterwards lets the screen
        // write it into its field.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<ObjectNode> invitations() {
        return server.table("guest_invitations");
    }

    private static View cell(ListView list, int position) {
        // Builds the row fresh from the adapter with no recycled view. Buttons on it act through
        // the listeners the adapter binds.
        return list.getAdapter().getView(position, null, list);
    }

    /** The invitation form (the list's one row) filled in; the custom field is "Motivo de la visita". */
    private static View fillInvitation(Activity main, String name, String document, String reason) {
        ListView list = main.findViewById(R.id.listView);
        ClubTestServer.waitFor(() -> list.getAdapter() != null);
        // The form is the list's first row. The custom field's EditText is inside the first child
        // of parentFields.
        View form = cell(list, 0);
        ((EditText) form.findViewById(R.id.name)).setText(name);
        ((EditText) form.findViewById(R.id.document)).setText(document);
        ((EditText) form.findViewById(R.id.date)).setText(ENTRY);
        ((EditText) ((LinearLayout) form.findViewById(R.id.parentFields)).getChildAt(0).findViewById(R.id.editText)).setText(reason);
        return form;
    }

    private static void invite(Activity main, String name, String document, String reason, String message) {
        ListView list = main.findViewById(R.id.listView);
        // The adapter is replaced once the server accepts. Keeping the old one lets the wait see
        // the reload, so the next invitation is filled in the new form.
        Object before = list.getAdapter();
        fillInvitation(main, name, document, reason).findViewById(R.id.button1).performClick();
        accept(null, message);
        ClubTestServer.waitFor(() -> list.getAdapter() != before);
    }

    /** Accepts the next dialog (checking its message unless null) with its positive button. */
    private static void accept(AlertDialog before, String message) {
        accept(before, message, DialogInterface.BUTTON_POSITIVE);
    }

    private static void accept(AlertDialog before, String message, int button) {
        AlertDialog dialog = ReservationSteps.waitForDialog(before);
        if (message != null)
            assertEquals(message, shadowOf(dialog).getMessage().toString());
        // Forgotten before the press: the dialog its answer shows may come at once.
        ShadowAlertDialog.reset();
        ReservationSteps.press(dialog, button);
    }

    /** The access form the drawer module opens, once its fields and options are read. */
    private Activity accessForm(String module) {
        ClubMainNavigationActivity main = open(module);
        Activity form = ClubTestServer.startNext(main);
        // A count of one custom field marks the form as loaded, so the pickers filled next have
        // their choices.
        ClubTestServer.waitFor(() -> ((LinearLayout) form.findViewById(R.id.parentFields)).getChildCount() == 1);
        return form;
    }

    /** Dates, a Cédula, the guest type Familiar, the guest and the visit's reason. */
    private static void fillAccessForm(Activity form, String name, String lastName, String document) {
        ((EditText) form.findViewById(R.id.setEntryDate)).setText(ENTRY);
        ((EditText) form.findViewById(R.id.setExitDate)).setText(EXIT);
        form.findViewById(R.id.setDocumentType).performClick();
        // Each picker is opened by clicking its field, and its offered options are checked before
        // one is chosen.
        ReservationSteps.pick(form, Arrays.asList("Cédula de ciudadanía", "Pasaporte"), "Cédula de ciudadanía");
        form.findViewById(R.id.setGuestType).performClick();
        ReservationSteps.pick(form, Arrays.asList("Familiar", "Amigo"), "Familiar");
        ((EditText) form.findViewById(R.id.name)).setText(name);
        ((EditText) form.findViewById(R.id.lastName)).setText(lastName);
        ((EditText) form.findViewById(R.id.numDocument)).setText(document);
        ((EditText) ((LinearLayout) form.findViewById(R.id.parentFields)).getChildAt(0).findViewById(R.id.editText)).setText("Cumpleaños");
    }

    private static void contractor(Activity main, String name, String lastName, String document, String type) {
        ((EditText) main.findViewById(R.id.setEntryDate)).setText(ENTRY);
        ((EditText) main.findViewById(R.id.setExitDate)).setText(EXIT);
        main.findViewById(R.id.setDocumentType).performClick();
        ReservationSteps.pick(main, "Cédula de ciudadanía");
        main.findViewById(R.id.setGuestType).performClick();
        ReservationSteps.pick(main, Arrays.asList("Obra", "Mantenimiento"), type);
        ((EditText) main.findViewById(R.id.name)).setText(name);
        ((EditText) main.findViewById(R.id.lastName)).setText(lastName);
        ((EditText) main.findViewById(R.id.numDocument)).setText(document);
        // Sending registers the contractor with no question about other guests. The single
        // dialog's message echoes the name and both dates.
        main.findViewById(R.id.sendGuestButton).performClick();
        accept(null, "Autorización de " + name + " registrada del " + ENTRY + " al " + EXIT);
    }
}
