/*
 * Checks score polls under Robolectric through two entry points: the drawer module's list, and the
 * prompt the home starts when the club record names a score poll. In both, the form activity is
 * started from the intent the main activity asked for. Results go back through receiveResult,
 * because the shadowed activity does not return them by itself. The first test sends a form first
 * without and then with its required option, and reads the stored answers from score_poll_answers.
 * The second seeds the club table before login, so the home has a poll to offer.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import static clubs.zerotwo.com.miclubapp.ReservationSteps.list;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import clubs.zerotwo.com.miclubapp.ClubTestServer;
import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.miclubapp.activities.polls.ClubPollQuestionActivity_;
import clubs.zerotwo.com.miclubapp.activities.scorePolls.ClubScorePollFormActivity_;
import clubserver.ClubServerStandIn;

/** Score polls (drawer module "Califica el servicio", and the home's prompt) against the club server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ClubScorePollsTest {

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
    public void aScorePollIsAnsweredWithItsPointsAndThenNoLongerOffered() {
        ClubMainNavigationActivity main = ClubPollsTest.openModule("Califica el servicio");
        assertEquals(Arrays.asList("Califica el servicio del restaurante"), rows(list(main)));
        ListView list = list(main);
        // Clicking the first row starts the form for a result. That intent is kept so the form's
        // result can later be delivered against it.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent asked = shadowOf(main).peekNextStartedActivityForResult().intent;
        ClubScorePollFormActivity_ form = ClubTestServer.startNext(main);

        // The required option left unchosen: the form says so and sends nothing.
        ClubPollsTest.fill(form, "24212", "Muy amable");
        ClubPollsTest.sendButton(form).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the text question was filled, so validation stops at the unanswered option question
        // and names its label.
        assertEquals("Completa el campo ¿Cómo fue la atención?", ShadowToast.getTextOfLatestToast());

        ((ViewGroup) form.findViewById(R.id.parentFieldsLayout).findViewWithTag("24211")).getChildAt(0).performClick();
        ClubPollsTest.sendButton(form).performClick();
        // The result panel shows only after the server answers, so the score is read once it is
        // visible.
        ClubTestServer.waitFor(() -> form.findViewById(R.id.parentLayoutres).getVisibility() == View.VISIBLE);
        assertEquals("Tu puntaje: 5", ClubPollsTest.text(form, R.id.resultTetx));
        // Respuestas keeps question order. The free-text answer has an empty ValorID and zero
        // points, so the shown total is 5 + 0 = 5.
        assertEquals("[{\"IDEncuestaPregunta\":\"24211\",\"Valor\":\"Excelente\",\"ValorID\":\"24221\",\"Puntos\":\"5\",\"RespuestaCorrecta\":\"S\"},"
                        + "{\"IDEncuestaPregunta\":\"24212\",\"Valor\":\"Muy amable\",\"ValorID\":\"\",\"Puntos\":\"0\",\"RespuestaCorrecta\":\"S\"}]",
                server.table("score_poll_answers").get(0).path("Respuestas").toString());

        backToList(main, asked, form);
        // An answered poll is no longer returned, so the list rebuilt after the result is empty.
        assertEquals(Collections.emptyList(), rows(list(main)));
    }

    @Test
    public void theHomesScorePollOpensItsFormOnlyOnce() {
        ((ObjectNode) server.table("club").get(0)).putArray("EncuestaCalificacion").addObject().put("IDEncuesta", "24201");
        ClubMainNavigationActivity main = ClubTestServer.logIn("ana.rodriguez@correo.example", "Socio2024");
        // The home's other work (its ads, notifications) settles first.
        long shown = System.currentTimeMillis();
        ClubTestServer.waitFor(() -> System.currentTimeMillis() - shown > 2000);
        // getNextStartedActivityForResult removes the prompt from the queue, unlike a peek. Later
        // peeks therefore only see activities started after it.
        Intent prompt = shadowOf(main).getNextStartedActivityForResult().intent;
        ClubPollQuestionActivity_ question = ClubTestServer.startNext(main);
        question.findViewById(R.id.goPoll).performClick();
        // The question screen's result is handed back here. Only then does the home start the
        // form, which the wait below polls for.
        shadowOf(main).receiveResult(prompt, Activity.RESULT_OK, shadowOf(question).getResultIntent());
        ClubTestServer.waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        ClubScorePollFormActivity_ form = ClubTestServer.startNext(main);
        assertEquals("Califica el servicio del restaurante", ClubPollsTest.text(form, R.id.title));

        // Left unanswered; the module opened later from the drawer shows its list, not the form again.
        form.finish();
        // Kept so the wait can tell when the module's fragment has replaced whatever the container
        // held before the drawer click.
        Object opened = main.getFragmentManager().findFragmentById(R.id.container);
        ListView drawer = main.findViewById(R.id.drawerList);
        // The scan starts at row 1 and clicks each row whose text equals the module name.
        for (int row = 1; row < drawer.getAdapter().getCount(); row++)
            if ("Califica el servicio".contentEquals(((TextView) drawer.getAdapter().getView(row, null, drawer).findViewById(R.id.text)).getText()))
                drawer.performItemClick(drawer.getAdapter().getView(row, null, drawer), row, row);
        ClubTestServer.waitFor(() -> main.getFragmentManager().findFragmentById(R.id.container) != opened && list(main).getAdapter() != null);
        assertEquals(Arrays.asList("Califica el servicio del restaurante"), rows(list(main)));
        // No activity was started after the drawer click, which shows the form was not opened
        // again.
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    /** The form's back button, its result handed to the list, which reads the polls again. */
    private static void backToList(Activity main, Intent asked, Activity form) {
        form.findViewById(R.id.backButton).performClick();
        // The current adapter is captured first, so the wait can tell when the list is rebuilt
        // with a new one after the result arrives.
        Object adapter = list(main).getAdapter();
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        ClubTestServer.waitFor(() -> list(main).getAdapter() != adapter);
        // Idling after the swap lets the new adapter's posted work finish before callers read
        // rows.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
