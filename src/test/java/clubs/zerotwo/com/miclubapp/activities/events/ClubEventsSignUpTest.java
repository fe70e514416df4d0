/*
 * Drives the events screens under Robolectric against a club server that is started fresh before
 * each test and stopped after it, so every test begins from the same seeded tables. Each test logs
 * in through the shared events helpers. It then reaches a form, a detail or the member's events
 * screen by taking each next started activity in turn. Finally it checks both the shown views and
 * the rows stored in the server's event_registrations table. The seed holds two registrations, so
 * a new sign-up is read at index 2, and a refused or cancelled one shows as a table size of 2 or a
 * single remaining id.
 */
package clubs.zerotwo.com.miclubapp.activities.events;

import static clubs.zerotwo.com.miclubapp.fragments.main.ClubEventsTest.openEvent;
import static clubs.zerotwo.com.miclubapp.fragments.main.ClubEventsTest.openEvents;
import static clubs.zerotwo.com.miclubapp.fragments.main.ClubEventsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import clubs.zerotwo.com.miclubapp.ClubTestServer;
import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.miclubapp.wrappers.pay.PayManager;
import clubserver.ClubServerStandIn;

/**
 * Signing up to an event through its form, and the member's events (list, detail, cancelling a
 * sign-up), from a login against the club server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubEventsSignUpTest {

    /**
     * Row titles as the lists show them; the tests compare whole lists, so order matters.
     */
    private static final String GALA = "Noche de gala de aniversario";
    private static final String GOLF = "Copa de golf del club";

    /**
     * Assigned in setUp and read by registrationIds, so that helper only works inside a running
     * test.
     */
    private ClubServerStandIn server;

    @Before
    public void setUp() {
        // Stopping it in tearDown keeps rows stored by one test from reaching the next.
        server = ClubTestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aSentSignUpIsStoredWithItsAnswersAndListedInMyEvents() {
        // Position 0 in the events list is the gala, whose form has four fields.
        ClubEventFormActivity_ form = openForm(0);
        ViewGroup fields = form.findViewById(R.id.parentFieldsLayout);
        // One row per field of the event's form: a title, a text, a number and a multiple choice.
        assertEquals(4, fields.getChildCount());
        assertEquals(GALA, text(form, R.id.nameEvent));
        assertEquals("Participante: Ana María Rodríguez Gómez", text(form, R.id.nameParticipant));

        // Inputs are found by the field's id used as a view tag; 4014 is a multiple choice, so it
        // is answered through a dialog rather than typed.
        answer(form, "4012", "Familia Rodríguez");
        answer(form, "4013", "3");
        fields.findViewWithTag("4014").performClick();
        // The click posts the dialog on the main looper, so the looper must idle before the latest
        // dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(menu).clickOnItem(1);
        menu.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        send(form);

        // Sending starts the main screen, which in turn starts the member's events, so the two
        // starts are followed in order.
        Activity main = ClubTestServer.startNext(form);
        ClubEventsMemberActivity_ myEvents = ClubTestServer.startNext(main);
        assertEquals(Arrays.asList(GOLF, GALA), myEventTitles(myEvents));
        // Index 2, because the two seeded rows come first.
        ObjectNode signUp = server.table("event_registrations").get(2);
        assertEquals("1001", signUp.path("IDSocio").asText());
        assertEquals("401", signUp.path("IDEvento").asText());
        // Only the three answerable fields appear, in form order; the title row adds no entry, so
        // four rows give three entries.
        assertEquals("[{\"Campo\":\"Nombre en la tarjeta de la mesa\",\"Valor\":\"Familia Rodríguez\"},"
                + "{\"Campo\":\"Número de acompañantes\",\"Valor\":\"3\"},{\"Campo\":\"Menú\",\"Valor\":\"Sin gluten\"}]",
                signUp.path("Datos").toString());
    }

    @Test
    public void aRequiredFieldLeftEmptyIsRefused() {
        ClubEventFormActivity_ form = openForm(0);

        // The required table-card name is left empty and only the number field is filled.
        answer(form, "4013", "2");
        send(form);
        // The toast is posted on the main looper and only shows after it idles.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Completa el campo Nombre en la tarjeta de la mesa", ShadowToast.getTextOfLatestToast());
        // No started activity and an unchanged row count show that the form stopped before any
        // request reached the server.
        assertNull(shadowOf(form).peekNextStartedActivity());
        assertEquals(2, server.table("event_registrations").size());
    }

    @Test
    public void aPaidEventHandsTheSignUpOnToThePayment() {
        // Position 1 is the golf event, a paid one, whose only answered field is 4021.
        ClubEventFormActivity_ form = openForm(1);

        answer(form, "4021", "18");
        send(form);
        // The start follows the server's answer, so the test polls rather than checking at once.
        ClubTestServer.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);

        // The main screen is asked to start the payment that PayManager now holds.
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(ClubMainNavigationActivity.PAY_LAUNCH_ACTIVITY, next.getIntExtra(ClubMainNavigationActivity.PARAM_LAUNCH_ACTIVITY, 0));
        PayManager pay = PayManager.getInstance();
        // The new registration id reaches the payment twice: as a post parameter and inside the
        // web reference.
        assertEquals("5003", pay.getPostPayParams().getFirst("IDEventoRegistro"));
        assertEquals("EV-5003", pay.getPostWebParams().get("referencia"));
        assertEquals("120000.0", pay.getValue());
        assertEquals(ClubMainNavigationActivity.MY_EVENTS_LAUNCH_ACTIVITY, pay.getParamGoTo());
        // The payment message carries the answers as field:value, so the handicap answered above
        // must appear in it.
        assertTrue(pay.getMessage(), pay.getMessage().contains("Hándicap:18"));
        // The sign-up is stored before payment and is marked as pending.
        assertEquals("Pago pendiente", server.table("event_registrations").get(2).path("MensajeTransaccion").asText());
    }

    @Test
    public void myEventsListsTheMembersSignUpsAndOneOpensInDetailWhereItCanBeCancelled() {
        ClubEventsMemberActivity_ myEvents = openMyEvents();
        // Before any new sign-up, this member has only the seeded golf sign-up.
        assertEquals(Arrays.asList(GOLF), myEventTitles(myEvents));

        ListView list = myEvents.findViewById(R.id.listView);
        // getView with a null convertView builds a fresh row; a click on its parentText opens the
        // detail.
        list.getAdapter().getView(0, null, list).findViewById(R.id.parentText).performClick();
        ClubMyEventsDetailActivity_ detail = ClubTestServer.startNext(myEvents);
        assertEquals(GOLF, text(detail, R.id.title1));
        assertEquals("Fecha de pago: 2024-05-02", text(detail, R.id.text1));
        assertEquals("Pago: Pago aprobado", text(detail, R.id.text2));
        assertEquals("Datos de la inscripción:\nHándicap: 18\n", text(detail, R.id.text3));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.parentQR).getVisibility());

        detail.findViewById(R.id.removeButton).performClick();
        confirmAndAcknowledge("Tu inscripción fue cancelada");
        // Acknowledging the server's answer finishes the detail screen.
        assertTrue(detail.isFinishing());
        // Of the two seeded registrations, only 5002 is left.
        assertEquals(Arrays.asList("5002"), registrationIds());
    }

    @Test
    public void aSignUpRemovedFromMyEventsIsGoneFromTheList() {
        ClubEventsMemberActivity_ myEvents = openMyEvents();
        assertEquals(Arrays.asList(GOLF), myEventTitles(myEvents));
        ListView list = myEvents.findViewById(R.id.listView);

        // The row's button1 cancels straight from the list, without opening the detail.
        list.getAdapter().getView(0, null, list).findViewById(R.id.button1).performClick();
        confirmAndAcknowledge("Tu inscripción fue cancelada");

        // The list is asked for again and comes back empty.
        ClubTestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 0);
        assertEquals(Arrays.asList("5002"), registrationIds());
    }

    // ------------------------------------------------------------------ helpers

    /** Opens the events, the event at the list position and its sign-up form. */
    private static ClubEventFormActivity_ openForm(int position) {
        ClubMainNavigationActivity main = openEvents("ana.rodriguez@correo.example", "Socio2024");
        ClubEventsDetailActivity_ detail = openEvent(main, position);
        detail.findViewById(R.id.inscriptionButton).performClick();
        // The inscription button opens the form as the next started activity.
        return ClubTestServer.startNext(detail);
    }

    /** The member's events, from the events screen's button. */
    private static ClubEventsMemberActivity_ openMyEvents() {
        ClubMainNavigationActivity main = openEvents("ana.rodriguez@correo.example", "Socio2024");
        main.findViewById(R.id.showMyInscriptions).performClick();
        return ClubTestServer.startNext(main);
    }

    /** Types the answer into the field's input (tagged with the field's id). */
    private static void answer(Activity form, String idField, String value) {
        ((EditText) form.findViewById(R.id.parentFieldsLayout).findViewWithTag(idField)).setText(value);
    }

    /** Presses the form's send button (the one after the fields). */
    private static void send(Activity form) {
        // The send button is found by position, as the sibling right after the fields layout, so
        // any view placed between them would break this helper.
        View fields = form.findViewById(R.id.parentFieldsLayout);
        ViewGroup column = (ViewGroup) fields.getParent();
        column.getChildAt(column.indexOfChild(fields) + 1).performClick();
    }

    /** Waits for the member's events and returns their titles as the list shows them. */
    private static List<String> myEventTitles(Activity myEvents) {
        ListView list = myEvents.findViewById(R.id.listView);
        // The screen loads the list twice on opening (onCreate and onResume): the wait outlasts both.
        ClubTestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        List<String> titles = new ArrayList<>();
        // Each row is rebuilt by the adapter, so the titles come from the adapter and not from the
        // views on screen.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.title1)).getText().toString());
        return titles;
    }

    /** Accepts the question to cancel the sign-up, then the server's answer, which it checks. */
    private static void confirmAndAcknowledge(String message) {
        // The cancel click posts its confirmation dialog, so the looper must idle before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The server's answer arrives as a new dialog; waiting until the latest dialog is no
        // longer the confirmation keeps the question from being read as the answer.
        ClubTestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != confirm);
        AlertDialog answer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(answer).getMessage().toString());
        answer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the acknowledgement's handling, such as finishing or reloading, run before the
        // caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Ids in table order; it needs the server instance, so unlike the other helpers it is not
     * static.
     */
    private List<String> registrationIds() {
        List<String> ids = new ArrayList<>();
        for (ObjectNode signUp : server.table("event_registrations"))
            ids.add(signUp.path("IDEventoRegistro").asText());
        return ids;
    }
}
