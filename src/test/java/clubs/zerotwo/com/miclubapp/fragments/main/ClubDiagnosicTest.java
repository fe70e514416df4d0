/*
 * Tests the health survey module under Robolectric against a fresh club server started before each
 * test and stopped after it. The test opens the module through ClubPollsTest, first checks that
 * the required first question is enforced, then answers it and sends it through a confirmation
 * dialog. It then fills the remaining questions, sends them and compares the answers JSON the
 * server recorded. The option and confirm helpers drive the views by tag and through dialog
 * buttons, and they idle the main looper so posted work has run before the next assertion.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import static clubs.zerotwo.com.miclubapp.ReservationSteps.press;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import clubs.zerotwo.com.miclubapp.ClubTestServer;
import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubMainNavigationActivity;
import clubserver.ClubServerStandIn;

/** The health survey (drawer module "Autodiagnóstico"): the first question, then the rest, with their points, sent to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ClubDiagnosicTest {

    private ClubServerStandIn server;

    @Before
    public void setUp() {
        // A new server per test keeps tables such as diagnosic_answers empty at the start, which
        // the get(0) below relies on.
        server = ClubTestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theSurveyIsAnsweredWithItsPointsAndTheMemberGoesHome() {
        ClubMainNavigationActivity main = ClubPollsTest.openModule("Autodiagnóstico");
        // The first send button becoming visible marks that the survey's questions have arrived
        // from the server and are bound.
        ClubTestServer.waitFor(() -> main.findViewById(R.id.sendFirst).getVisibility() == View.VISIBLE);
        assertEquals("Autodiagnóstico de salud", ClubPollsTest.text(main, R.id.title));

        // The required first question left unanswered: the survey says so.
        main.findViewById(R.id.sendFirst).performClick();
        // The toast is posted to the main looper, so the looper must be idled before the toast can
        // be read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Completa el campo ¿Tienes síntomas hoy?", ShadowToast.getTextOfLatestToast());

        // Option 0 of question 24311 is the one recorded below as value No with weight 0.0.
        option(main, R.id.parentFirstQuestion, "24311", 0);
        confirm(main, main.findViewById(R.id.sendFirst));
        // A free-text answer: it is recorded with the typed value and an empty ValorID.
        ClubPollsTest.fill(main, "24312", "36.5");
        option(main, R.id.parentFieldsLayout, "24313", 1);
        // confirm returns the confirmation it accepted, so waitForDialog waits for the dialog
        // after that one, the thanks message.
        AlertDialog done = waitForDialog(confirm(main, ClubPollsTest.sendButton(main)));
        assertEquals("Gracias por responder el autodiagnóstico", shadowOf(done).getMessage().toString());
        // Entries follow the question order, and each Peso comes from the chosen option: option 1
        // of 24313 carries 1.0, while the text answer carries 0.0.
        assertEquals("[{\"IDPreguntaDiagnostico\":\"24311\",\"Valor\":\"No\",\"ValorID\":\"24321\",\"Peso\":\"0.0\",\"Terminar\":\"N\"},"
                        + "{\"IDPreguntaDiagnostico\":\"24312\",\"Valor\":\"36.5\",\"ValorID\":\"\",\"Peso\":\"0.0\",\"Terminar\":\"N\"},"
                        + "{\"IDPreguntaDiagnostico\":\"24313\",\"Valor\":\"Tos\",\"ValorID\":\"24332\",\"Peso\":\"1.0\",\"Terminar\":\"N\"}]",
                server.table("diagnosic_answers").get(0).path("Respuestas").toString());
        // Accepting the thanks dialog takes the member back to the home view.
        press(done, DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.homeView).getVisibility());
    }

    /** Taps the question's option (a radio button or a check box). */
    private static void option(Activity main, int parent, String field, int position) {
        ((ViewGroup) main.findViewById(parent).findViewWithTag(field)).getChildAt(position).performClick();
    }

    /** Presses the button and accepts the confirmation it asks, which it returns. */
    private static AlertDialog confirm(Activity main, View button) {
        // The latest dialog before the click lets waitForDialog recognize the new confirmation
        // instead of returning an earlier dialog.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        button.performClick();
        AlertDialog confirmation = waitForDialog(before);
        press(confirmation, DialogInterface.BUTTON_POSITIVE);
        // Idling runs the work that accepting the dialog posts, such as the request or the next
        // screen, before the caller continues.
        shadowOf(Looper.getMainLooper()).idle();
        return confirmation;
    }
}
