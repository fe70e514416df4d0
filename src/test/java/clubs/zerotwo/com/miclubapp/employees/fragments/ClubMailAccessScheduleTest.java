/*
 * Drives the app under Robolectric against a club server started before each test and stopped
 * after it. Each test logs in and opens a drawer module with PqrSteps.openModule, then clicks
 * views. Where a tap posts work to the main looper, the test idles the looper first and builds the
 * started activity with ClubTestServer.startNext. Results of child screens are handed back by hand
 * with receiveResult, and the outcome is checked both on screen and in the server's tables. The
 * private steps at the end chain these actions, and the view and container helpers wait until the
 * drawer fragment has a view before looking up ids inside it.
 */
package clubs.zerotwo.com.miclubapp.employees.fragments;

import static clubs.zerotwo.com.miclubapp.ReservationSteps.press;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Calendar;
import java.util.List;

import clubs.zerotwo.com.miclubapp.ClubTestServer;
import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.ReservationSteps;
import clubs.zerotwo.com.miclubapp.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.miclubapp.activities.mail.ClubDetailActivity_;
import clubs.zerotwo.com.miclubapp.activities.mail.ClubMailDeliveryFormActivity_;
import clubs.zerotwo.com.miclubapp.activities.mail.ClubMailListActivity;
import clubs.zerotwo.com.miclubapp.activities.mail.ClubMailReceiveFormActivity_;
import clubs.zerotwo.com.miclubapp.activities.qr.ClubQRActivity;
import clubs.zerotwo.com.miclubapp.activities.qr.camera.CameraSource;
import clubs.zerotwo.com.miclubapp.employees.activities.access.ClubDocumentAccessGuestActivity_;
import clubs.zerotwo.com.miclubapp.employees.activities.schedule.ClubScheduleAssistanParticipantsActivity_;
import clubs.zerotwo.com.miclubapp.fragments.main.PqrSteps;
import clubserver.ClubServerStandIn;

/**
 * The member's mail, and the employee's mail desk, document access and schedule, from the login
 * through the drawer, against the club server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubMailAccessScheduleTest {

    /**
     * Staff account for the desk, access and schedule modules; the member test uses
     * ReservationSteps' member credentials instead.
     */
    private static final String EMPLOYEE = "carlos.perez@clubcampestre.example";
    private static final String EMPLOYEE_PASSWORD = "Empleado2024";

    private ClubServerStandIn server;

    @Before
    public void setUp() {
        server = ClubTestServer.start();
        // Granted before any screen opens, so the scan test's camera view can start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        // Only the scan test sets this property; clearing it here keeps a picture path from
        // carrying into later tests in the same JVM.
        System.clearProperty(CameraSource.PICTURE_PROPERTY);
        server.stop();
    }

    @Test
    public void memberSeesItsMailByStateAndOpensADeliveredOne() {
        // A null last argument, where the staff tests pass a module id, opens the member's own
        // mail module.
        ClubMainNavigationActivity main = PqrSteps.openModule(ReservationSteps.MEMBER, ReservationSteps.PASSWORD, "Correspondencia", null);
        ExpandableListView groups = view(main, R.id.listView);
        // The adapter is set only once the server has answered, so the test polls before reading
        // the groups.
        ClubTestServer.waitFor(() -> groups.getExpandableListAdapter() != null);
        ExpandableListAdapter adapter = groups.getExpandableListAdapter();
        assertEquals("Paquete", title(adapter.getChildView(0, 0, false, null, groups)));
        assertEquals(1, adapter.getChildrenCount(0));
        // One mail in each of the first two groups.
        assertEquals(1, adapter.getChildrenCount(1));

        // The click posts the navigation; idling the main looper runs it, so startNext can build
        // the detail screen.
        adapter.getChildView(1, 0, false, null, groups).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ClubDetailActivity_ detail = ClubTestServer.startNext(main);
        String text = ((TextView) detail.findViewById(R.id.textView)).getText().toString();
        // The text is also the assertion message, so a failure shows what the detail screen held.
        assertTrue(text, text.startsWith("Recibo de servicios públicos") && text.contains("Camila Rodríguez"));
    }

    @Test
    public void deskReceivesMailWithItsPhotoForAMember() throws Exception {
        // receiveForm leaves the form dated 2024-05-22 at 11:05 with this type chosen.
        ClubMailReceiveFormActivity_ form = receiveForm("Recibo de servicios públicos");
        // Sent with the addressee empty: the screen marks it and nothing is sent.
        form.findViewById(R.id.send).performClick();
        assertEquals(form.getString(R.string.invalid_field), ((EditText) form.findViewById(R.id.name)).getError().toString());

        // Picking a member fills the form's number field from the member found, as the next line
        // checks.
        pickMember(form, "Rodríguez");
        assertEquals("Casa 12", ((EditText) form.findViewById(R.id.number)).getText().toString());
        ((EditText) form.findViewById(R.id.name)).setText("Ana María Rodríguez");
        form.findViewById(R.id.parentPhoto).performClick();
        // Tapping parentPhoto and then picking an image attaches it as the mail's photo.
        PqrSteps.pickFromDevice(form, PqrSteps.picture("recibo.png", null));

        form.findViewById(R.id.send).performClick();
        // waitForDialog(null) waits for the first dialog; passing the confirm dialog next waits
        // for a newer one, the result message.
        AlertDialog confirm = waitForDialog(null);
        press(confirm, DialogInterface.BUTTON_POSITIVE);
        assertEquals("La correspondencia quedó registrada", shadowOf(waitForDialog(confirm)).getMessage().toString());
        // Index 3 is the row this send added to the correspondence table.
        ObjectNode stored = server.table("correspondence").get(3);
        assertEquals("1001", stored.path("IDSocio").asText());
        assertEquals("27002", stored.path("IDTipoCorrespondencia").asText());
        // The picked date and time reach the server as "yyyy-MM-dd HH:mm".
        assertEquals("2024-05-22 11:05", stored.path("FechaRecepcion").asText());
        // The row keeps the uploaded photo's file path, so only its ending is checked.
        assertTrue(stored.path("Foto").asText().endsWith("/files/17000"));
    }

    @Test
    public void aMailForEveryMemberLeavesTheFormReadyForAMembersOne() {
        ClubMailReceiveFormActivity_ form = receiveForm("Paquete");
        // With receive-all checked the send goes through with no addressee picked.
        form.findViewById(R.id.checkReceiveAll).performClick();
        form.findViewById(R.id.send).performClick();
        AlertDialog confirm = waitForDialog(null);
        press(confirm, DialogInterface.BUTTON_POSITIVE);
        assertEquals("La correspondencia quedó registrada", shadowOf(waitForDialog(confirm)).getMessage().toString());
        // After the send the dataMail section shows again, ready for a mail addressed to one
        // member.
        assertEquals(View.VISIBLE, form.findViewById(R.id.dataMail).getVisibility());
    }

    @Test
    public void deskDeliversAHousesWaitingMail() {
        ClubMainNavigationActivity main = PqrSteps.openModule(EMPLOYEE, EMPLOYEE_PASSWORD, "Mesa de correspondencia", "271");
        ((EditText) view(main, R.id.searchText)).setText("Casa 12");
        main.findViewById(R.id.filterButton).performClick();
        // The filter button starts the mail list activity; the test builds it from the captured
        // intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        ClubMailListActivity list = Robolectric.buildActivity(ClubMailListActivity.class, intent).setup().get();
        ListView mail = list.findViewById(R.id.listView);
        ClubTestServer.waitFor(() -> mail.getAdapter() != null);
        // The house has two mails of each type.
        assertEquals(List.of("Paquete", "Paquete", "Recibo de servicios públicos", "Recibo de servicios públicos"), ReservationSteps.rows(mail));

        // Row 1 is still waiting, so its parentText opens the delivery form for a result.
        mail.getAdapter().getView(1, null, mail).findViewById(R.id.parentText).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Kept so the form's result can be returned to the list later.
        Intent asked = shadowOf(list).peekNextStartedActivityForResult().intent;
        ClubMailDeliveryFormActivity_ form = ClubTestServer.startNext(list);
        assertEquals("Casa 12: Paquete", ((TextView) form.findViewById(R.id.textView)).getText().toString());
        // Only the date is chosen; the time dialog below is accepted with its preset time.
        date(form, R.id.setEntryDate, 2024, Calendar.MAY, 23);
        form.findViewById(R.id.setHour).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The member picked in the search is the one it is delivered to; the name can still be typed.
        pickMember(form, "Rodríguez");
        // Picking the member fills the name field with that member's full name.
        assertEquals("Ana María Rodríguez Gómez", ((EditText) form.findViewById(R.id.name)).getText().toString());
        ((EditText) form.findViewById(R.id.name)).setText("Pedro, conductor");
        form.findViewById(R.id.send).performClick();
        AlertDialog confirm = waitForDialog(null);
        press(confirm, DialogInterface.BUTTON_POSITIVE);
        AlertDialog done = waitForDialog(confirm);
        assertEquals("La correspondencia quedó entregada", shadowOf(done).getMessage().toString());
        press(done, DialogInterface.BUTTON_POSITIVE);

        // Row 0 is the delivered package; its state turns to "2" and it keeps the typed receiver.
        ObjectNode delivered = server.table("correspondence").get(0);
        assertEquals("2", delivered.path("IDEstado").asText());
        assertEquals("Pedro, conductor", delivered.path("EntregadoA").asText());
        // Back on the list, it reloads: the mail now opens its detail, no longer the delivery form.
        android.widget.ListAdapter before = mail.getAdapter();
        // Returning the form's result makes the list fetch again; the new adapter is a different
        // object, which the wait below detects.
        shadowOf(list).receiveResult(asked, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        ClubTestServer.waitFor(() -> mail.getAdapter() != before);
        mail.getAdapter().getView(1, null, mail).findViewById(R.id.parentText).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The same row now starts the detail activity, not the delivery form.
        assertEquals(ClubDetailActivity_.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void staffScansAGuestsCodeAndRegistersItsEntryAndAnotherOnesExit() throws Exception {
        ClubMainNavigationActivity main = PqrSteps.openModule(EMPLOYEE, EMPLOYEE_PASSWORD, "Control de acceso", "272");
        // Set before the scanner opens, so the camera source serves this picture holding the
        // document code.
        System.setProperty(CameraSource.PICTURE_PROPERTY, PqrSteps.picture("qr.png", "79845123").getPath());
        view(main, R.id.takePhoto).performClick();
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        // Takes the same start off the plain started-activity queue, so the next startNext on main
        // gets the access screen.
        shadowOf(main).getNextStartedActivity();
        ClubQRActivity qr = Robolectric.buildActivity(ClubQRActivity.class, scan).setup().get();
        SurfaceView camera = qr.findViewById(R.id.camera_view);
        // Robolectric's fake surface never reports itself created, so the callbacks are fired by
        // hand; that starts the camera, which reads the picture and finishes the scanner.
        for (SurfaceHolder.Callback callback : shadowOf(camera).getFakeSurfaceHolder().getCallbacks())
            callback.surfaceCreated(camera.getHolder());
        // The scanner finishes on its own once a code is read, leaving its result to pass back to
        // main.
        ClubTestServer.waitFor(qr::isFinishing);
        shadowOf(main).receiveResult(scan, shadowOf(qr).getResultCode(), shadowOf(qr).getResultIntent());
        guest(main, "Jorge Martínez Ruiz", R.id.entry, "Entrada registrada");
        // The first guest's first history entry is marked "S" after the entry button.
        assertEquals("S", server.table("document_guests").get(0).path("Historial").get(0).path("Entrada").asText());

        ((EditText) view(main, R.id.documentUser)).setText("52331908");
        main.findViewById(R.id.sendButton).performClick();
        guest(main, "Paula Restrepo Cano", R.id.exit, "Salida registrada");
        // The exit is stored as "N" in the second guest's second history entry.
        assertEquals("N", server.table("document_guests").get(1).path("Historial").get(1).path("Entrada").asText());
    }

    @Test
    public void anUnknownDocumentFindsNoGuest() {
        ClubMainNavigationActivity main = PqrSteps.openModule(EMPLOYEE, EMPLOYEE_PASSWORD, "Control de acceso", "272");
        // A PDF417 scan too short to hold a document verifies nothing.
        view(main, R.id.takePhoto).performClick();
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).getNextStartedActivity();
        // The scan result is handed back directly, without opening the scanner.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("VALUES_FORMAT", 2048).putExtra("VALUES_PARAM_DISPLAY_VALUE", "PDF417 corto"));
        ((EditText) view(main, R.id.documentUser)).setText("1234");
        main.findViewById(R.id.sendButton).performClick();
        ClubDocumentAccessGuestActivity_ access = ClubTestServer.startNext(main);
        assertEquals("No hay una invitación para el documento 1234", shadowOf(waitForDialog(null)).getMessage().toString());
        // No invitation was found, so the entry button stays hidden.
        assertEquals(View.GONE, access.findViewById(R.id.entry).getVisibility());
        // Only the typed document was checked.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void employeesScheduleShowsTheDaysReservationsAndTheirParticipants() {
        // Today's date at UTC-5, so the seeded reservations fall on the day the schedule opens on.
        String today = LocalDate.now(ZoneOffset.ofHours(-5)).toString();
        reservation("R90", "1001", "Ana María Rodríguez Gómez", "101", "Cancha 1", today, "08:00");
        reservation("R91", "1002", "Luis Fernando Gómez Ortiz", "102", "Cancha 2", today, "09:00");
        ClubMainNavigationActivity main = PqrSteps.openModule(EMPLOYEE, EMPLOYEE_PASSWORD, "Agenda", "273");
        ListView hours = view(main, R.id.listView);
        ClubTestServer.waitFor(() -> hours.getAdapter() != null);
        // Cancha 1 is expanded with its hours and Cancha 2 is collapsed below it.
        assertEquals(List.of("Cancha 1", "07:00", "08:00", "09:00", "Cancha 2"), ReservationSteps.rows(hours));
        // Row 2 is the 08:00 slot of Cancha 1, the one reserved as R90.
        participants(main, hours, 2, "Ana María Rodríguez Gómez\nCancha 1 " + today + " 08:00");

        android.widget.ListAdapter before = hours.getAdapter();
        // Tapping the Cancha 2 header reloads the list; waiting for a new adapter object tells the
        // reload is done.
        hours.performItemClick(hours.getAdapter().getView(4, null, hours), 4, 4);
        ClubTestServer.waitFor(() -> hours.getAdapter() != before);
        // Now Cancha 2 is expanded and Cancha 1 is collapsed above it.
        assertEquals(List.of("Cancha 1", "Cancha 2", "08:00", "09:00"), ReservationSteps.rows(hours));
        // Row 3 is now the 09:00 slot of Cancha 2, reserved as R91.
        participants(main, hours, 3, "Luis Fernando Gómez Ortiz\nCancha 2 " + today + " 09:00");
    }

    // ------------------------------------------------------------------ steps

    /** The desk's form for mail received on 2024-05-22 at 11:05, of the type. */
    private static ClubMailReceiveFormActivity_ receiveForm(String type) {
        ClubMainNavigationActivity main = PqrSteps.openModule(EMPLOYEE, EMPLOYEE_PASSWORD, "Mesa de correspondencia", "271");
        ClubMailEmployeeFragment desk = (ClubMailEmployeeFragment) container(main);
        // Waits until the desk fragment has its mail config before tapping receive.
        ClubTestServer.waitFor(() -> desk.mailConfig != null);
        main.findViewById(R.id.receiveAction).performClick();
        ClubMailReceiveFormActivity_ form = ClubTestServer.startNext(main);

        date(form, R.id.setEntryDate, 2024, Calendar.MAY, 22);
        form.findViewById(R.id.setHour).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 11:05, the time the receive test expects stored with the mail.
        time.updateTime(11, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        form.findViewById(R.id.setMailType).performClick();
        // pick checks that both types are offered, then chooses the given one.
        ReservationSteps.pick(form, List.of("Paquete", "Recibo de servicios públicos"), type);
        return form;
    }

    /** Taps the form's deliveryTo, searches the members for the text and hands the first one found back to the form. */
    private static void pickMember(Activity form, String search) {
        form.findViewById(R.id.deliveryTo).performClick();
        // Only peeked, so startNext can still start it; the intent is kept to return the chosen
        // member.
        Intent asked = shadowOf(form).peekNextStartedActivityForResult().intent;
        Activity members = ClubTestServer.startNext(form);
        ((EditText) members.findViewById(R.id.filterText)).setText(search);
        members.findViewById(R.id.filterButton).performClick();
        ListView found = members.findViewById(R.id.listView);
        // Waits for the search to return at least one member, since row 0 is tapped next.
        ClubTestServer.waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() > 0);
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        // The members screen's result is passed back as RESULT_OK, as if it had closed.
        shadowOf(form).receiveResult(asked, Activity.RESULT_OK, shadowOf(members).getResultIntent());
    }

    private static Fragment container(ClubMainNavigationActivity main) {
        // Both checks are needed: the fragment can be attached before its view exists.
        ClubTestServer.waitFor(() -> main.getFragmentManager().findFragmentById(R.id.container) != null
                && main.getFragmentManager().findFragmentById(R.id.container).getView() != null);
        return main.getFragmentManager().findFragmentById(R.id.container);
    }

    private static <T extends View> T view(ClubMainNavigationActivity main, int id) {
        // Ids are looked up only inside the module fragment's view, not the whole activity.
        return container(main).getView().findViewById(id);
    }

    private static String title(View cell) {
        return ((TextView) cell.findViewById(R.id.title1)).getText().toString();
    }

    private static void date(Activity screen, int button, int year, int month, int day) {
        screen.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month is zero-based, hence the Calendar constants at the call sites.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The guest's access screen the check opened: it shows the guest, and the button registers its entry or exit. */
    private static void guest(ClubMainNavigationActivity main, String name, int button, String message) {
        ClubDocumentAccessGuestActivity_ access = ClubTestServer.startNext(main);
        TextView text = access.findViewById(R.id.title1);
        // The screen fills in the guest after the server answers, so the test polls for the name.
        ClubTestServer.waitFor(() -> text.getText().toString().startsWith(name));
        // Noted before the tap, so waitForDialog waits for a newer alert than any already shown.
        AlertDialog before = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        access.findViewById(button).performClick();
        assertEquals(message, shadowOf(waitForDialog(before)).getMessage().toString());
    }

    /** Taps the slot's attendance button: the participants screen lists the slot's reservation. */
    private static void participants(ClubMainNavigationActivity main, ListView hours, int row, String expected) {
        // button1 in the slot row is the attendance button.
        hours.getAdapter().getView(row, null, hours).findViewById(R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ClubScheduleAssistanParticipantsActivity_ screen = ClubTestServer.startNext(main);
        ListView list = screen.findViewById(R.id.listView);
        ClubTestServer.waitFor(() -> list.getAdapter() != null);
        // The first item is the member's name, then on a second line the element, date and hour.
        assertEquals(expected, list.getAdapter().getItem(0));
    }

    /** A reservation in the stand-in's store, as the booking flow stores one (tennis, service 10). */
    private void reservation(String id, String member, String memberName, String element, String elementName, String date, String hour) {
        // Club "120", service "10" named Tenis, the given element and slot, stored under
        // IDReserva.
        ObjectNode reservation = new com.fasterxml.jackson.databind.ObjectMapper().createObjectNode().put("IDReserva", id).put("IDClub", "120")
                .put("IDSocio", member).put("Socio", memberName).put("IDServicio", "10").put("NombreServicio", "Tenis")
                .put("IDElemento", element).put("NombreElemento", elementName).put("Fecha", date).put("Hora", hour);
        // An empty guest list.
        reservation.putArray("Invitados");
        server.table("reservations").add(reservation);
    }
}
