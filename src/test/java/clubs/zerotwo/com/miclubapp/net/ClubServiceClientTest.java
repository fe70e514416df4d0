/*
 * Checks ClubServiceClient's calls against the ClubServerStandIn that ClubTestServer starts before
 * each test and stops after it. The calls covered are system parameters filling the ClubContext,
 * login, and password recovery. The client comes from the generated ClubServiceClient_ with a bare
 * Activity. Results are read back from the application's ClubContext and from the server's tables.
 * A refusal arrives as ServerDataException carrying the server's own message.
 */
package clubs.zerotwo.com.miclubapp.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import clubs.zerotwo.com.miclubapp.ClubApplication;
import clubs.zerotwo.com.miclubapp.ClubContext;
import clubs.zerotwo.com.miclubapp.ClubTestServer;
import clubs.zerotwo.com.miclubapp.wrappers.ClubServerResponse;
import clubserver.ClubServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class ClubServiceClientTest {

    private ClubServerStandIn server;
    private Activity activity;
    private ClubServiceClient client;
    private ClubContext context;

    @Before
    public void setUp() {
        // The server is started first so the client's calls reach it, and tearDown stops it even
        // when a test fails.
        server = ClubTestServer.start();
        activity = Robolectric.buildActivity(Activity.class).get();
        client = ClubServiceClient_.getInstance_(activity);
        context = ((ClubApplication) activity.getApplication()).getContext();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void systemParametersFillTheClubContext() throws Exception {
        // A null user asks for the parameters without a member.
        client.getSystemParameters(activity, null);

        assertEquals("Notificaciones", context.getAppDrawerModules().get(0).name);
        // The drawer modules follow the club row's ModulosMenu array one for one.
        assertEquals(server.table("club").get(0).get("ModulosMenu").size(), context.getAppDrawerModules().size());
        assertEquals(5, context.getAppCenterModules().size());
        assertEquals("6015550120", context.getEmergencyPhoneClub());
        assertEquals("Correo electrónico", context.getUserLoginLabel());
        // The parameters call leaves exactly one row in the tokens table.
        assertEquals(1, server.table("tokens").size());

        try {
            // An unknown user id must throw rather than fill the context.
            client.getSystemParameters(activity, "9999");
            fail("an unknown user must be refused");
        } catch (ClubServiceClient.ServerDataException e) {
            assertEquals("Usuario no encontrado", e.getMessage());
        }
    }

    @Test
    public void loginStoresTheMemberOnlyWithTheRightPassword() throws Exception {
        try {
            client.loginUser(activity, "ana.rodriguez@correo.example", "otra");
            fail("a wrong password must be refused");
        } catch (ClubServiceClient.ServerDataException e) {
            assertEquals("Usuario o clave incorrectos", e.getMessage());
        }
        // A refused login must leave the context logged out.
        assertFalse(context.isLoginUser(activity));

        client.loginUser(activity, "ana.rodriguez@correo.example", "Socio2024");

        assertTrue(context.isLoginUser(activity));
        assertEquals("1001", context.getMemberInfo(null).idMember);
        assertEquals("Socio", context.getUserType());
        // Exactly one session is stored, so the refused attempt stored none.
        assertEquals(1, server.table("sessions").size());
    }

    @Test
    public void passwordRecoveryAnswersTheServersMessage() throws Exception {
        ClubServerResponse response = client.recoverPassword(activity, "ana.rodriguez@correo.example");
        assertEquals("Enviamos las instrucciones para recuperar tu clave al correo ana.rodriguez@correo.example", response.message);

        try {
            client.recoverPassword(activity, "nadie@correo.example");
            fail("an unknown user must be refused");
        } catch (ClubServiceClient.ServerDataException e) {
            assertTrue(e.getMessage().startsWith("No encontramos"));
        }
    }
}
