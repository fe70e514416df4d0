/*
 * Opens the mobility module through ClubPollsTest's helpers, waits for its first two fields and
 * sends the survey three times: empty, after choosing car, and filled. Each send idles the main
 * looper so the toast or dialog it posts can be read. The stored answers are then compared as JSON
 * text.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import static clubs.zerotwo.com.miclubapp.ReservationSteps.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import clubs.zerotwo.com.miclubapp.ClubTestServer;
import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubMainNavigationActivity;
import clubserver.ClubServerStandIn;

/** The mobility survey (drawer module "Movilidad"): a choice opens its question; the answers shown are sent to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ClubMovilityTest {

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
    public void theSurveyAsksWhatTheChoiceOpensAndIsSent() {
        ClubMainNavigationActivity main = ClubPollsTest.openModule("Movilidad");
        ViewGroup fields = main.findViewById(R.id.parentFieldsLayout);
        // The form starts with two fields; a choice can add more.
        ClubTestServer.waitFor(() -> fields.getChildCount() == 2);
        assertEquals("Encuesta de movilidad", ClubPollsTest.text(main, R.id.title));

        send(main);
        assertEquals("Completa el campo ¿Cómo llegas al club?", ShadowToast.getTextOfLatestToast());

        // Coming by car opens the distance, a required number.
        ((ViewGroup) fields.findViewWithTag("24411")).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing car adds a third field, the distance.
        assertEquals(3, fields.getChildCount());
        send(main);
        assertEquals("Completa el campo ¿Cuántos kilómetros recorres?", ShadowToast.getTextOfLatestToast());

        ClubPollsTest.fill(main, "24412", "12");
        ClubPollsTest.fill(main, "24413", "Más parqueaderos \"cubiertos\"");
        send(main);
        assertEquals("Gracias por responder la encuesta de movilidad", shadowOf(waitForDialog(null)).getMessage().toString());
        // The chosen option keeps its option id in ValorID; typed answers leave it empty, and
        // quotes in text are escaped in the JSON.
        assertEquals("[{\"IDPreguntaMovilidad\":\"24411\",\"Valor\":\"Carro\",\"ValorID\":\"24421\"},{\"IDPreguntaMovilidad\":\"24412\",\"Valor\":\"12\",\"ValorID\":\"\"},"
                        + "{\"IDPreguntaMovilidad\":\"24413\",\"Valor\":\"Más parqueaderos \\\"cubiertos\\\"\",\"ValorID\":\"\"}]",
                server.table("movility_answers").get(0).path("Respuestas").toString());
    }

    private static void send(Activity main) {
        ClubPollsTest.sendButton(main).performClick();
        // Runs the posted work so the toast or dialog exists before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
