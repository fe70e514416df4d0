/*
 * Tests the FAQ module against a fresh club server. The drawer module loads the categories. A
 * tapped category starts a questions activity, where tapping a question shows its answer in a
 * dialog that can rate the answer as useful. The same screen sends the member's own question to
 * the club. A search starts the same questions activity with matches from every category, or shows
 * a dialog when nothing matches. Each step waits for a new dialog or for an adapter to be set, and
 * then checks what the server recorded.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import clubs.zerotwo.com.miclubapp.ClubTestServer;
import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.ReservationSteps;
import clubs.zerotwo.com.miclubapp.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.miclubapp.activities.faqs.ClubCategoryQuestionsFaqActivity_;
import clubserver.ClubServerStandIn;

/**
 * The FAQ (module 182, from the drawer): the categories, a category's questions with the answer
 * rated useful, a question sent to the club, and searches over all questions; against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubFaqsTest {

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
    public void aCategorysAnswerIsRatedAndAQuestionIsSent() {
        ClubMainNavigationActivity main = ClubTestServer.logIn(ReservationSteps.MEMBER, ReservationSteps.PASSWORD);
        ListView categories = openFaqs(main);
        // Categories are listed in the server's order, so row 0 is the reservations category.
        assertEquals(Arrays.asList("Reservas", "Pagos y cuotas"), ReservationSteps.rows(categories));

        // Tapping a category starts the questions activity, which openQuestions picks up and waits
        // on.
        ReservationSteps.tapRow(categories, 0);
        ClubCategoryQuestionsFaqActivity_ questions = openQuestions(main);
        assertEquals("Reservas", ReservationSteps.text(questions, R.id.textViewHeader));
        assertEquals(Arrays.asList("¿Con cuánta anticipación puedo reservar una cancha?", "¿Cómo cancelo una reserva?"),
                ReservationSteps.rows(ReservationSteps.list(questions)));

        // Tapping a question shows a dialog with the question, a blank line and the answer.
        ReservationSteps.tapRow(ReservationSteps.list(questions), 1);
        AlertDialog answer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("¿Cómo cancelo una reserva?\n\nEn Mis reservas, con el botón Cancelar, hasta dos horas antes del turno.",
                shadowOf(answer).getMessage().toString());
        // The positive button rates the answer as useful, and the server records it with the
        // member, the question and S.
        ReservationSteps.press(answer, DialogInterface.BUTTON_POSITIVE); // "Me sirvió"
        AlertDialog thanks = ReservationSteps.waitForDialog(answer);
        assertEquals("Gracias por tu opinión", shadowOf(thanks).getMessage().toString());
        ObjectNode rating = server.table("faq_ratings").get(0);
        assertEquals(Arrays.asList("1001", "18212", "S"), Arrays.asList(rating.path("IDSocio").asText(),
                rating.path("IDPregunta").asText(), rating.path("ResultoUtil").asText()));
        ReservationSteps.press(thanks, DialogInterface.BUTTON_POSITIVE);

        // The panel for sending a question stays visible below the category's questions.
        assertEquals(View.VISIBLE, questions.findViewById(R.id.parentSendQuestion).getVisibility());
        ((EditText) questions.findViewById(R.id.comment)).setText("¿Puedo reservar para un invitado?");
        ((EditText) questions.findViewById(R.id.email)).setText("ana.rodriguez@correo.example");
        questions.findViewById(R.id.sendQuestion).performClick();
        // Waiting for a dialog newer than the thanks dialog isolates the confirmation of the sent
        // question.
        AlertDialog sent = ReservationSteps.waitForDialog(thanks);
        assertEquals("Recibimos tu pregunta; te responderemos a ana.rodriguez@correo.example", shadowOf(sent).getMessage().toString());
        assertEquals("¿Puedo reservar para un invitado?", server.table("faq_member_questions").get(0).path("Pregunta").asText());
        // The comment field is cleared after the send completes, so the test waits for it instead
        // of checking it at once.
        ClubTestServer.waitFor(() -> ReservationSteps.text(questions, R.id.comment).isEmpty());
    }

    @Test
    public void aSearchFindsTheQuestionsOfAnyCategoryAndOneWithNoMatchSaysSo() {
        ClubMainNavigationActivity main = ClubTestServer.logIn(ReservationSteps.MEMBER, ReservationSteps.PASSWORD);
        openFaqs(main);

        ClubCategoryQuestionsFaqActivity_ found = search(main, "cuota");
        // The search's questions screen fills its list asynchronously.
        ClubTestServer.waitFor(() -> ReservationSteps.list(found).getAdapter() != null);
        assertEquals(Arrays.asList("¿Dónde pago la cuota mensual?"), ReservationSteps.rows(ReservationSteps.list(found)));

        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        ClubCategoryQuestionsFaqActivity_ none = search(main, "piscina");
        // With no match, a dialog quotes the searched text and the list never receives an adapter.
        AlertDialog dialog = ReservationSteps.waitForDialog(before);
        assertEquals("No encontramos preguntas con «piscina»", shadowOf(dialog).getMessage().toString());
        assertNull(ReservationSteps.list(none).getAdapter());
    }

    /** Opens "Preguntas frecuentes" in the drawer and waits for its categories. */
    private static ListView openFaqs(ClubMainNavigationActivity main) {
        ClubHomeTest.openDrawerModule(main, "Preguntas frecuentes");
        // The list is looked up inside the view of the fragment held in the container, not across
        // the whole activity.
        ListView list = main.getFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.listView);
        ClubTestServer.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private static ClubCategoryQuestionsFaqActivity_ openQuestions(ClubMainNavigationActivity main) {
        // startNext returns the activity that the category tap asked main to start.
        ClubCategoryQuestionsFaqActivity_ questions = ClubTestServer.startNext(main);
        ClubTestServer.waitFor(() -> ReservationSteps.list(questions).getAdapter() != null);
        return questions;
    }

    /** Searches the text on the FAQ screen: the questions screen it opens. */
    private static ClubCategoryQuestionsFaqActivity_ search(ClubMainNavigationActivity main, String text) {
        ((EditText) main.findViewById(R.id.filterText)).setText(text);
        main.findViewById(R.id.filterButton).performClick();
        // Idling runs the click's posted work, so the activity start is recorded before startNext
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return ClubTestServer.startNext(main);
    }
}
