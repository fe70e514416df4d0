/*
 * Runs the contact register module: it seeds a last known GPS position and the location
 * permissions, fills the club's form, adds an outside contact through its own form screen, then
 * sends through a geo check screen and checks the stored register row. Every result between
 * screens is passed by hand with receiveResult, paired with the request intent that asked returns.
 * The ClubPollsTest helpers fill form fields by id and choose answers by question text.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import static clubs.zerotwo.com.miclubapp.ReservationSteps.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import clubs.zerotwo.com.miclubapp.ClubTestServer;
import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubGeoCheckActivity_;
import clubs.zerotwo.com.miclubapp.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.miclubapp.activities.contactRegister.ClubContactRegisterFormActivity_;
import clubserver.ClubServerStandIn;

/** The contact register (drawer module "Registro de contactos"): its form, a contact and the position, sent to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ClubContactRegisterTest {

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
    public void aRegisterIsSentWithItsFormAnOtherContactAndWhereTheMemberIs() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(4.7115);
        location.setLongitude(-74.0715);
        location.setTime(System.currentTimeMillis());
        // The latitude and longitude set here are the ones expected in the register row's Latitud
        // and Longitud at the end.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        // Both location permissions are granted before the module opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        ClubMainNavigationActivity main = ClubPollsTest.openModule("Registro de contactos");
        // The club's form has two fields, 24611 and 24612 in the CamposFormulario checked at the
        // end, and the test waits until both are laid out.
        ClubTestServer.waitFor(() -> ((ViewGroup) main.findViewById(R.id.parentFieldsLayout)).getChildCount() == 2);
        assertEquals("Registra con quién estuviste en el club", ClubPollsTest.text(main, R.id.textLabel));
        ((EditText) main.findViewById(R.id.place)).setText("Restaurante");
        ClubPollsTest.choose(main, "¿Usaron tapabocas?", null, "Sí");
        // Drains the screens asked for so far, so the asked call after the contact button returns
        // only the screen that button started.
        asked(main);

        // The required field of the club's form left empty: the form says so.
        ClubPollsTest.sendButton(main).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The toast names the required field that is still empty, and nothing is sent yet.
        assertEquals("Completa el campo Motivo del encuentro", ShadowToast.getTextOfLatestToast());

        // Field 24611 is the one the toast named; filling it lets the later send go through.
        ClubPollsTest.fill(main, "24611", "Almuerzo de negocios");
        main.findViewById(R.id.addExternButton).performClick();
        Intent contact = asked(main);
        // The contact's name and its two fields 24621 and 24622 reappear under Contactos in the
        // stored register.
        ClubContactRegisterFormActivity_ form = ClubTestServer.startNext(main);
        ((EditText) form.findViewById(R.id.externUser)).setText("Pedro Gómez");
        ClubPollsTest.fill(form, "24621", "3105550123");
        ClubPollsTest.fill(form, "24622", "Proveedor");
        ClubPollsTest.sendButton(form).performClick();
        // The form's result reaches the main screen under the contact request intent; without this
        // step Contactos would not contain the contact.
        shadowOf(main).receiveResult(contact, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        // Sending asks where the member is (the geo check), then sends.
        ClubPollsTest.sendButton(main).performClick();
        // The send does not store anything yet: it first asks for the geo check screen.
        Intent where = asked(main);
        ClubGeoCheckActivity_ geo = ClubTestServer.startNext(main);
        // The geo check finishes by itself once it has a position, and its result carries that
        // position back.
        ClubTestServer.waitFor(geo::isFinishing);
        shadowOf(main).receiveResult(where, Activity.RESULT_OK, shadowOf(geo).getResultIntent());
        // Null because no dialog was shown earlier in this test.
        AlertDialog done = waitForDialog(null);
        assertEquals("Tu registro de contactos quedó guardado", shadowOf(done).getMessage().toString());
        ObjectNode register = server.table("contact_registers").get(0);
        // Place, latitude and longitude are joined so one assertion shows all three.
        assertEquals("Restaurante 4.7115 -74.0715", register.path("Lugar").asText() + " " + register.path("Latitud").asText() + " " + register.path("Longitud").asText());
        assertEquals("[{\"IDSocio\":\"\",\"Nombre\":\"Pedro Gómez\",\"CamposContactoExterno\":[{\"IDCampoContacto\":\"24621\",\"Valor\":\"3105550123\"},"
                + "{\"IDCampoContacto\":\"24622\",\"Valor\":\"Proveedor\"}]}]", register.path("Contactos").toString());
        // 24612 holds "Sí", so the question chosen by its text above is that field.
        assertEquals("[{\"IDCampoFormulario\":\"24611\",\"Valor\":\"Almuerzo de negocios\"},{\"IDCampoFormulario\":\"24612\",\"Valor\":\"Sí\"}]",
                register.path("CamposFormulario").toString());
    }

    /** The screen the activity started for a result last (the ones before it are done with). */
    private static Intent asked(Activity activity) {
        // Each call to getNextStartedActivityForResult takes one request off the queue, so the
        // loop empties it and keeps only the last intent; with nothing started it returns null.
        Intent last = null;
        for (org.robolectric.shadows.ShadowActivity.IntentForResult next; (next = shadowOf(activity).getNextStartedActivityForResult()) != null; )
            last = next.intent;
        return last;
    }
}
