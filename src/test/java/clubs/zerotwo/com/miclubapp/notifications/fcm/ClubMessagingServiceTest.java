/*
 * Each test starts the ClubServerStandIn, logs one member in through ClubTestServer, then plays
 * the push service's part. The push token must end up both in ClubContext and in the server's
 * push_tokens table. A NEW_TOKEN intent must replace that token in place. A MESSAGING_EVENT intent
 * must post a notification whose tap intent opens the main screen at its section. Delivery starts
 * the generated service directly with the intent.
 */
package clubs.zerotwo.com.miclubapp.notifications.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import clubs.zerotwo.com.miclubapp.ClubApplication;
import clubs.zerotwo.com.miclubapp.ClubTestServer;
import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.miclubapp.fragments.main.ClubEventsFragment;
import clubserver.ClubServerStandIn;

/**
 * Pushes (ClubMessagingService, started by the push service stand-in's intents) and the push token
 * the app registers with the club's server; from a login against the club server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubMessagingServiceTest {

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
    public void thePushTokenIsSentToTheServerAfterTheLogin() {
        ClubMainNavigationActivity main = logInAna();

        // Once the server took it, the app keeps it (and does not send it again).
        ClubTestServer.waitFor(() -> storedToken(main) != null);
        // The token FirebaseInstanceId reports must be the same one the app stored and the server
        // registered.
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        assertEquals(token, storedToken(main));
        // Only the first row is read. 1001 is the logged-in member's id, as the login test in
        // ClubServiceClientTest also shows.
        ObjectNode registered = server.table("push_tokens").get(0);
        assertEquals("1001", registered.path("IDSocio").asText());
        assertEquals("Android", registered.path("Dispositivo").asText());
        assertEquals(token, registered.path("TokenDispositivo").asText());
    }

    @Test
    public void aNewTokenReplacesTheRegisteredOne() {
        ClubMainNavigationActivity main = logInAna();
        // Waiting for the first token makes the new one a replacement rather than the first
        // registration.
        ClubTestServer.waitFor(() -> storedToken(main) != null);

        deliver(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "push-nuevo"));

        ClubTestServer.waitFor(() -> "push-nuevo".equals(storedToken(main)));
        // There is still one row, so the new token overwrote the member's row instead of adding
        // another.
        assertEquals(1, server.table("push_tokens").size());
        assertEquals("push-nuevo", server.table("push_tokens").get(0).path("TokenDispositivo").asText());
    }

    @Test
    public void aPushPostsANotificationWithItsBadgeThatOpensItsModule() {
        ClubMainNavigationActivity main = logInAna();

        // The payload is a JSON string in the data extra holding the title, message, module id 2,
        // section 41 and badge number 3.
        deliver(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("data",
                "{\"titulo\":\"Torneo de golf\",\"message\":\"Quedan 3 cupos para el torneo del sábado.\","
                        + "\"idmodulo\":\"2\",\"idseccion\":\"41\",\"number\":3}"));

        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        Notification push = posted.get(0);
        assertEquals("Torneo de golf", shadowOf(push).getContentTitle().toString());
        assertEquals("Quedan 3 cupos para el torneo del sábado.", shadowOf(push).getContentText().toString());
        // The notification's number is the badge taken from the payload's number field.
        assertEquals(3, push.number);

        // Tapped, it opens the main screen at its module.
        Intent tap = shadowOf(push.contentIntent).getSavedIntent();
        assertEquals("41", tap.getStringExtra(ClubMainNavigationActivity.ID_SECTION));
        // The PendingIntent's saved intent carries the section, and starting the main screen with
        // it must end on the events fragment.
        ClubMainNavigationActivity opened = Robolectric.buildActivity(ClubMainNavigationActivity.class, tap).setup().get();
        // Idling lets the fragment transaction begun during setup run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(opened.getFragmentManager().findFragmentById(R.id.container) instanceof ClubEventsFragment);
    }

    private static ClubMainNavigationActivity logInAna() {
        return ClubTestServer.logIn("ana.rodriguez@correo.example", "Socio2024");
    }

    private static String storedToken(ClubMainNavigationActivity main) {
        return ((ClubApplication) main.getApplication()).getContext().getFireBaseToken();
    }

    /** The push service starts the app's service with the intent. */
    private static void deliver(Intent intent) {
        // The service is created and then started with flags 0 and start id 1. Nothing here waits
        // for server work, so callers wait themselves.
        Robolectric.buildService(ClubMessagingService_.class, intent).create().startCommand(0, 1);
    }
}
