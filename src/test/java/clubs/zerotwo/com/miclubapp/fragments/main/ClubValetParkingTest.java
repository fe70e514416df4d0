/*
 * Exercises valet parking across two roles in one app session. A member requests vehicles and logs
 * out, an employee logs in and hands one over, and the member logs back in to see it gone. A
 * second test has the employee receive a visitor's vehicle and a member's vehicle, the member
 * being chosen through a filter screen started for a result. Each server reply is checked by
 * confirm, which waits for the dialog, compares its message and accepts it. Stored state is read
 * back from the valet_vehicles table by plate through vehicle. Refused input is checked through
 * the EditText error and, once, through the table size.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import static clubs.zerotwo.com.miclubapp.ReservationSteps.press;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.rows;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import clubs.zerotwo.com.miclubapp.ClubTestServer;
import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.ReservationSteps;
import clubs.zerotwo.com.miclubapp.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.miclubapp.employees.activities.ClubSimpleMemberFilterActivity_;
import clubs.zerotwo.com.miclubapp.employees.activities.valetparking.ClubListValetParkingActivity_;
import clubserver.ClubServerStandIn;

/**
 * Valet parking: the member asks for a vehicle (drawer "Valet parking"), the employee (drawer
 * "Recepción de vehículos") receives vehicles and hands over the ones asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubValetParkingTest {

    /**
     * The employee account both tests log in with. The member side uses the ReservationSteps
     * credentials instead.
     */
    private static final String EMPLOYEE = "carlos.perez@clubcampestre.example";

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
    public void theMembersRequestReachesTheEmployeeWhoseDeliveryTheMemberThenSees() {
        ClubMainNavigationActivity main = openValet(ReservationSteps.MEMBER, ReservationSteps.PASSWORD, "Valet parking");
        assertEquals(Arrays.asList("ABC123", "XYZ789"), plates(main));
        // The first child of parentPlates is the first plate that plates returned, and each child
        // carries its own request and cancel buttons.
        ViewGroup parked = (ViewGroup) ((ViewGroup) main.findViewById(R.id.parentPlates)).getChildAt(0);
        parked.findViewById(R.id.setMemberVehicle).performClick();
        confirm("Tu vehículo ABC123 fue solicitado");
        // The row is looked up again on every poll instead of reusing parked, so a rebuilt row is
        // still found once its cancel button shows.
        ClubTestServer.waitFor(() -> ((ViewGroup) main.findViewById(R.id.parentPlates)).getChildAt(0)
                .findViewById(R.id.cancelMemberVehicle).getVisibility() == View.VISIBLE);
        // The confirmed request moves the vehicle's Estado to Solicitado.
        assertEquals("Solicitado", vehicle("ABC123").path("Estado").asText());

        // A visitor's vehicle by its plate: an empty plate is refused on the screen.
        main.findViewById(R.id.setOtherVehicle).performClick();
        // With plate2 empty, the field gets the app's empty_field error and no request dialog
        // follows.
        assertEquals(main.getString(R.string.empty_field), ((EditText) main.findViewById(R.id.plate2)).getError().toString());
        ((EditText) main.findViewById(R.id.plate2)).setText("MRZ404");
        main.findViewById(R.id.setOtherVehicle).performClick();
        confirm("Tu vehículo MRZ404 fue solicitado");
        // A visitor plate requested by the member is stored with the member's id in SolicitadoPor.
        assertEquals("1001", vehicle("MRZ404").path("SolicitadoPor").asText());
        ModuleSteps.logOut(main);

        // The employee works against the same server, so the member's requests are in the table
        // that the employee's list reads.
        ClubMainNavigationActivity employee = ModuleSteps.logInAfter(main, EMPLOYEE, "Empleado2024");
        ModuleSteps.openModule(employee, "Recepción de vehículos");
        employee.findViewById(R.id.showParkings).performClick();
        ClubListValetParkingActivity_ requested = ClubTestServer.startNext(employee);
        ListView list = requested.findViewById(R.id.listView);
        ClubTestServer.waitFor(() -> list.getAdapter() != null);
        // The employee's list holds both of the member's requests plus a third vehicle already in
        // the server's data.
        assertEquals(Arrays.asList("ABC123", "LFG512", "MRZ404"), rows(list));
        ModuleSteps.pressInRow(list, 0, R.id.button1);
        // Handing over first asks for confirmation, which is accepted. The server's message then
        // arrives in a second dialog checked by confirm.
        press(waitForDialog(null), DialogInterface.BUTTON_POSITIVE);
        confirm("Se entregó el vehículo ABC123");
        // The delivery moves the vehicle's Estado from Solicitado to Entregado.
        assertEquals("Entregado", vehicle("ABC123").path("Estado").asText());
        ModuleSteps.logOut(employee);

        ClubMainNavigationActivity member = ModuleSteps.logInAfter(employee, ReservationSteps.MEMBER, ReservationSteps.PASSWORD);
        ModuleSteps.openModule(member, "Valet parking");
        // The delivered vehicle no longer appears, which leaves only the member's other plate.
        assertEquals(Arrays.asList("XYZ789"), plates(member));
    }

    @Test
    public void theEmployeeReceivesAVisitorsAndAMembersVehicle() {
        ClubMainNavigationActivity main = openValet(EMPLOYEE, "Empleado2024", "Recepción de vehículos");
        type(main, R.id.plate2, "KLM321");
        type(main, R.id.parkingNumber2, "21");
        type(main, R.id.documentnumber, "79111222");
        // The visitor's name is missing: refused on the screen.
        main.findViewById(R.id.setOtherVehicle).performClick();
        assertEquals(main.getString(R.string.empty_field), ((EditText) main.findViewById(R.id.name)).getError().toString());
        // The refused send left the table at its starting four vehicles.
        assertEquals(4, server.table("valet_vehicles").size());
        type(main, R.id.name, "Jorge Díaz");
        main.findViewById(R.id.setOtherVehicle).performClick();
        confirm("Se recibió el vehículo KLM321");
        // A visitor's vehicle stores the typed name in Socio instead of a member id, and starts in
        // the Recibido state.
        assertEquals("Jorge Díaz", vehicle("KLM321").path("Socio").asText());
        assertEquals("Recibido", vehicle("KLM321").path("Estado").asText());

        main.findViewById(R.id.setMember).performClick();
        // The member is picked in a separate filter activity. Its intent is kept so the choice can
        // be delivered back to the valet screen.
        Intent asked = shadowOf(main).peekNextStartedActivityForResult().intent;
        ClubSimpleMemberFilterActivity_ filter = ClubTestServer.startNext(main);
        ((EditText) filter.findViewById(R.id.filterText)).setText("rodriguez");
        filter.findViewById(R.id.filterButton).performClick();
        ClubTestServer.waitFor(() -> ReservationSteps.list(filter).getAdapter() != null);
        // Tapping the first match sets the filter's result, which the next line hands to the valet
        // screen.
        ReservationSteps.tapRow(ReservationSteps.list(filter), 0);
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        // The chosen member's full name replaces the text of the setMember button.
        assertEquals("Ana María Rodríguez Gómez", ((TextView) main.findViewById(R.id.setMember)).getText().toString());
        type(main, R.id.plate, "QWE456");
        type(main, R.id.parkingNumber, "7");
        main.findViewById(R.id.setMemberVehicle).performClick();
        confirm("Se recibió el vehículo QWE456");
        // The member's vehicle is stored under the chosen member's id.
        assertEquals("1001", vehicle("QWE456").path("IDSocio").asText());
    }

    // ------------------------------------------------------------------ steps

    private static ClubMainNavigationActivity openValet(String user, String password, String module) {
        ClubMainNavigationActivity main = ClubTestServer.logIn(user, password);
        ModuleSteps.openModule(main, module);
        return main;
    }

    /** The member's vehicles shown, once the list came. */
    private static List<String> plates(Activity main) {
        ViewGroup plates = main.findViewById(R.id.parentPlates);
        // Waits until at least one plate row exists, so a member with no vehicles would never
        // satisfy this wait.
        ClubTestServer.waitFor(() -> plates.getChildCount() > 0);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < plates.getChildCount(); i++)
            out.add(((TextView) plates.getChildAt(i).findViewById(R.id.plate)).getText().toString());
        return out;
    }

    /** The server's message in a dialog, accepted. */
    private static void confirm(String message) {
        // Called right after the action whose reply it checks. The message must match exactly
        // before the positive button is pressed.
        AlertDialog dialog = waitForDialog(null);
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Returns the first row whose Placa equals the plate. A missing plate fails the test with an
     * AssertionError that names it.
     */
    private ObjectNode vehicle(String plate) {
        for (ObjectNode v : server.table("valet_vehicles"))
            if (plate.equals(v.path("Placa").asText()))
                return v;
        throw new AssertionError("no vehicle " + plate);
    }
}
