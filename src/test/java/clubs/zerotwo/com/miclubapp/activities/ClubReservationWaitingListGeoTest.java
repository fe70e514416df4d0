/*
 * Covers two reservation paths against a fresh server per test: the waiting list offered on a
 * taken Pádel hour, and the position check that ClubGeoCheckActivity_ runs before a Gimnasio
 * booking. Tests seed the server's tables and walk the screens with the ReservationSteps helpers.
 * Whenever a screen starts another for a result, the test keeps the peeked intent and later hands
 * the child's result back through receiveResult. deviceAt fixes the GPS last-known position and
 * grants both location permissions. answer accepts the geo dialog and returns its result to the
 * screen that asked. gymConfirmation and sendAndCheck reach the gym's confirmation and press send.
 */
package clubs.zerotwo.com.miclubapp.activities;

import static clubs.zerotwo.com.miclubapp.ReservationSteps.list;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.openService;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.pick;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.press;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.rows;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.tapRow;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.text;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import clubs.zerotwo.com.miclubapp.ClubTestServer;
import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.waitinglist.ConfirmWaitingListActivity_;
import clubserver.ClubServerStandIn;

/**
 * Reservations: the waiting list of a taken hour (Pádel, PermiteListaEspera "S") and the
 * check that the member is at the club before a geo-referenced service (Gimnasio) is booked, from a
 * login against the club server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubReservationWaitingListGeoTest {

    /**
     * Today's ISO date at a fixed UTC−5 offset, so seeded rows and expected screen texts agree
     * whatever the machine's zone.
     */
    private static final String TODAY = LocalDate.now(ZoneOffset.ofHours(-5)).toString();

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
    public void aTakenHourOffersTheWaitingListAndTheServerStoresTheEntry() {
        // Another member has court 1 at 10:00 today.
        server.table("reservations").add(new ObjectMapper().createObjectNode().put("IDReserva", "R500").put("Numero", 500)
                .put("IDClub", "120").put("IDSocio", "1002").put("Socio", "Luis Fernando Gómez Ortiz").put("IDServicio", "50")
                .put("IDElemento", "501").put("Fecha", TODAY).put("Hora", "10:00"));
        // The seeded row with IDElemento 501 at 10:00 today makes court 1's first hour taken.
        // elementHours picks the court by its visible name, not by position.
        ClubReservationElementHoursActivity_ hours = elementHours(openService("Pádel"), "Cancha de pádel 1");

        // Only the taken hour offers the waiting list.
        ListView list = list(hours);
        // Row 0 is the taken 10:00 and shows button1, while row 1 is free and hides it. getView
        // with a null convertView builds a fresh row each call, so the click below goes to a new
        // view bound to row 0.
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE), Arrays.asList(
                list.getAdapter().getView(0, null, list).findViewById(R.id.button1).getVisibility(),
                list.getAdapter().getView(1, null, list).findViewById(R.id.button1).getVisibility()));
        list.getAdapter().getView(0, null, list).findViewById(R.id.button1).performClick();
        // Peeking leaves the intent queued for startNext, and the kept copy is what receiveResult
        // needs later to route wl's result back to hours.
        Intent asked = shadowOf(hours).peekNextStartedActivityForResult().intent;
        ConfirmWaitingListActivity_ wl = ClubTestServer.startNext(hours);

        // A single day: the date and the taken hour, the club's messages and its SMS phone.
        assertEquals(Arrays.asList(TODAY, "10:00", "10:00", "Si el turno se libera te avisaremos para que lo reserves."),
                Arrays.asList(text(wl, R.id.setEndDate), text(wl, R.id.setInitHour), text(wl, R.id.setEndHour), text(wl, R.id.waitingListMsg)));
        // The start date field is hidden and the SMS section shown on this single-day wait.
        assertEquals(Arrays.asList(View.GONE, View.VISIBLE),
                Arrays.asList(wl.findViewById(R.id.setInitDate).getVisibility(), wl.findViewById(R.id.smsParent).getVisibility()));

        // The member widens the wait to 11:00 and leaves a phone; the terms must be accepted first.
        wl.findViewById(R.id.setEndHour).performClick();
        pick(wl, "11:00");
        assertEquals("11:00", text(wl, R.id.setEndHour));
        ((EditText) wl.findViewById(R.id.ePhone)).setText("3105550123");
        wl.findViewById(R.id.send).performClick();
        // The terms are unchecked, so this first send only shows the acept_waiting_list message.
        // The next assertion proves nothing reached the server's waiting_list table.
        assertEquals(wl.getString(R.string.acept_waiting_list), shadowOf(waitForDialog(null)).getMessage().toString());
        assertTrue(server.table("waiting_list").isEmpty());

        ((CheckBox) wl.findViewById(R.id.acceptCheck)).setChecked(true);
        wl.findViewById(R.id.send).performClick();
        AlertDialog done = waitForDialog(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Quedaste en la lista de espera. Te avisaremos si se libera un turno.", shadowOf(done).getMessage().toString());
        assertEquals(1, server.table("waiting_list").size());
        ObjectNode entry = server.table("waiting_list").get(0);
        // The stored entry has FechaInicio and FechaFin both today, HoraInicio kept at the taken
        // 10:00, HoraFin widened to 11:00, the phone typed above, and AceptoTerminos "S" from the
        // checked box.
        assertEquals(Arrays.asList("1001", "Reserva", "50", "501", TODAY, TODAY, "10:00", "11:00", "3105550123", "S"),
                values(entry, "IDSocio", "Tipo", "IDServicio", "IDServicioElemento", "FechaInicio", "FechaFin",
                        "HoraInicio", "HoraFin", "Celular", "AceptoTerminos"));

        // Accepted, the reservation flow ends at the member's reservations.
        press(done, DialogInterface.BUTTON_POSITIVE);
        // wl finishes with RESULT_OK. The test feeds that result into hours through the kept
        // intent, and hours answers by starting ClubMainNavigationActivity.
        assertEquals(Activity.RESULT_OK, shadowOf(wl).getResultCode());
        shadowOf(hours).receiveResult(asked, Activity.RESULT_OK, shadowOf(wl).getResultIntent());
        assertEquals(ClubMainNavigationActivity.class.getName(), shadowOf(hours).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void atTheClubTheGeoReferencedReservationIsSentWithTheMembersPosition() {
        // Choosing the service checks where the member is: without the permission the screen asks
        // for it; granted, it reads the device's position.
        ClubMainNavigationActivity main = openService("Gimnasio");
        // The geo check is started for a result from main, and the intent is kept so that answer
        // can return the check's result to main.
        Intent asked = shadowOf(main).peekNextStartedActivityForResult().intent;
        ClubGeoCheckActivity_ geo = ClubTestServer.startNext(main);
        // Nothing is granted yet in this test, so the check screen asks for the fine-location
        // permission.
        ShadowActivity.PermissionsRequest request = shadowOf(geo).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        // The position is set before the grant arrives, so the screen reads it once the permission
        // result comes in.
        deviceAt(4.7115, -74.0715);
        // Calling onRequestPermissionsResult directly stands in for the system's answer, with
        // every requested permission granted.
        geo.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The range_checkin message is what the screen shows when the position passes.
        answer(main, asked, geo, geo.getString(R.string.range_checkin));

        // Sending checks again (the permission held now) and sends where the member is.
        ClubReservationFinalActivity_ confirm = gymConfirmation(main);
        // Send opens a second check, now without a permission prompt. The reservation only goes
        // out after that check answers range_checkin.
        AlertDialog checked = answer(confirm, sendAndCheck(confirm), ClubTestServer.startNext(confirm), geo.getString(R.string.range_checkin));
        AlertDialog sent = waitForDialog(checked);
        assertEquals("Tu reserva de Gimnasio quedó confirmada para el " + TODAY + " a las 06:00", shadowOf(sent).getMessage().toString());
        assertEquals(1, server.table("reservations").size());
        // The stored position puts latitude 4.7115 in the field named Altitud and longitude
        // -74.0715 in Longitud.
        assertEquals(Arrays.asList("1001", "51", "511", TODAY, "06:00", "4.7115", "-74.0715"), values(server.table("reservations").get(0),
                "IDSocio", "IDServicio", "IDElemento", "Fecha", "Hora", "Altitud", "Longitud"));
    }

    @Test
    public void awayFromTheClubTheReservationIsRefusedWithTheServicesMessage() {
        // The device is placed at the accepted position and granted permissions before opening the
        // service, so the first check passes straight away.
        deviceAt(4.7115, -74.0715);
        ClubMainNavigationActivity main = openService("Gimnasio");
        Intent asked = shadowOf(main).peekNextStartedActivityForResult().intent;
        // Only geo's result matters here. The message is read through the application because no
        // screen is at hand yet.
        answer(main, asked, ClubTestServer.startNext(main), RuntimeEnvironment.getApplication().getString(R.string.range_checkin));
        ClubReservationFinalActivity_ confirm = gymConfirmation(main);

        // The member has left the club when sending.
        deviceAt(4.6097, -74.0817);
        Intent check = sendAndCheck(confirm);
        ClubGeoCheckActivity_ geo = ClubTestServer.startNext(confirm);
        AlertDialog refused = answer(confirm, check, geo, "El gimnasio se reserva desde las instalaciones del club.");
        // On refusal the check screen finishes, nothing is stored, and the refusal stays the
        // latest dialog with none after it.
        assertTrue(geo.isFinishing());
        assertTrue(server.table("reservations").isEmpty() && ShadowAlertDialog.getLatestAlertDialog() == refused);
    }

    @Test
    public void aRefusedLocationPermissionSaysWhereToGrantItAndNothingStarts() {
        ClubMainNavigationActivity main = openService("Gimnasio");
        ClubGeoCheckActivity_ geo = ClubTestServer.startNext(main);

        ShadowActivity.PermissionsRequest request = shadowOf(geo).getLastRequestedPermission();
        // Both permissions are denied.
        geo.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AlertDialog refused = waitForDialog(null);
        assertEquals(geo.getString(R.string.check_permissions_checkin), shadowOf(refused).getMessage().toString());
        // The screen stays open on the explanation, and no turn is held on the server.
        assertTrue(!geo.isFinishing() && server.table("reservation_turns").isEmpty());
    }

    @Test
    public void withoutAPositionYetTheCheckWaitsUntilContinuarFindsOne() {
        // Permissions are granted up front but no last-known position exists, so the check has
        // nothing to read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ClubMainNavigationActivity main = openService("Gimnasio");
        Intent asked = shadowOf(main).peekNextStartedActivityForResult().intent;
        ClubGeoCheckActivity_ geo = ClubTestServer.startNext(main);
        // The device has no position: nothing is decided (and the screen does not keep retrying).
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null && !geo.isFinishing());

        deviceAt(4.7115, -74.0715);
        // The acept button reruns the check. It asks for the permissions again, and the granted
        // answer lets it read the position now set.
        geo.findViewById(R.id.acept).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(geo).getLastRequestedPermission();
        geo.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        answer(main, asked, geo, geo.getString(R.string.range_checkin));
        // Once the check passes, main goes on to the service's elements screen.
        assertTrue(ClubTestServer.startNext(main) instanceof ClubReservationElementActivity_);
    }

    // ------------------------------------------------------------------ steps

    /** The device's last known position (GPS), the location permissions granted. */
    private static void deviceAt(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        // Location and the GPS provider are enabled on the shadow manager, and the fix is set as
        // its last-known GPS location, which is what a screen reading the manager receives.
        shadowOf(manager).setLocationEnabled(true);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        // Granting is repeated on every call, so tests that call deviceAt more than once keep both
        // permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** The geo check's message, accepted: its result handed back to the screen that asked. */
    private static AlertDialog answer(Activity from, Intent asked, ClubGeoCheckActivity_ geo, String message) {
        // If the check decided otherwise, the message differs and this assertion fails, which is
        // how a wrong range verdict surfaces.
        AlertDialog dialog = waitForDialog(null);
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // The screen's requests for the permissions (the system's permission screen) are done with.
        while (shadowOf(geo).getNextStartedActivityForResult() != null)
            shadowOf(geo).getNextStartedActivity();
        // The result goes to the asking screen through the kept intent, because Robolectric
        // doesn't deliver results between screens by itself.
        shadowOf(from).receiveResult(asked, Activity.RESULT_OK, shadowOf(geo).getResultIntent());
        // Idling lets the asking screen act on the result, for example by starting the next
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /** Gimnasio's weight room at its first hour today: the confirmation screen, the turn held. */
    private ClubReservationFinalActivity_ gymConfirmation(ClubMainNavigationActivity main) {
        ClubReservationElementHoursActivity_ hours = elementHours(main, "Sala de pesas");
        // The weight room offers 06:00 and 07:00 today, and index 0 picks 06:00.
        assertEquals(Arrays.asList("06:00", "07:00"), rows(list(hours)));
        tapRow(list(hours), 0);
        return ClubTestServer.startNext(hours);
    }

    /** Presses send on the confirmation: the geo check opens (for a result) and nothing is sent yet. */
    private Intent sendAndCheck(ClubReservationFinalActivity_ confirm) {
        confirm.findViewById(R.id.sendButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Peeking keeps the check's intent queued, so callers can still take it with startNext.
        Intent asked = shadowOf(confirm).peekNextStartedActivityForResult().intent;
        assertEquals(ClubGeoCheckActivity_.class.getName(), asked.getComponent().getClassName());
        // An empty reservations table shows that send only opened the check and stored nothing.
        assertTrue(server.table("reservations").isEmpty());
        return asked;
    }

    /** The service's element chosen on the elements screen: its hours screen. */
    private static ClubReservationElementHoursActivity_ elementHours(ClubMainNavigationActivity main, String element) {
        ClubReservationElementActivity_ elements = ClubTestServer.startNext(main);
        ClubTestServer.waitFor(() -> list(elements).getAdapter() != null);
        // The element is found by its row text. A name not in the list gives indexOf -1, so the
        // tap would target no row.
        tapRow(list(elements), rows(list(elements)).indexOf(element));
        ClubReservationElementHoursActivity_ hours = ClubTestServer.startNext(elements);
        ClubTestServer.waitFor(() -> list(hours).getAdapter() != null);
        return hours;
    }

    /**
     * Reads each key's text in the order given. Absent keys come out as empty strings, so a
     * missing field fails the list comparison rather than throwing.
     */
    private static List<String> values(ObjectNode record, String... keys) {
        List<String> values = new ArrayList<>();
        for (String key : keys)
            values.add(record.path(key).asText());
        return values;
    }
}
