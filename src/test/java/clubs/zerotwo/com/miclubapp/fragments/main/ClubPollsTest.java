/*
 * Covers the poll and voting modules and the poll prompt the home shows, each test logging in and
 * reading or seeding ClubTestServer's tables. openModule opens the drawer and clicks the row whose
 * text matches. Later steps tap list rows, answer the password dialog, fill the form's fields and
 * send. Choice fields appear inside parentFieldsLayout as buttons with the sendButton id that open
 * a picker, while text fields are found by a field id used as tag. Results of launched screens are
 * passed back by hand with receiveResult.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import static clubs.zerotwo.com.miclubapp.ReservationSteps.list;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.pick;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.press;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.rows;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import clubs.zerotwo.com.miclubapp.ClubTestServer;
import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.miclubapp.activities.polls.ClubPollFormActivity_;
import clubs.zerotwo.com.miclubapp.activities.polls.ClubPollQuestionActivity_;
import clubserver.ClubServerStandIn;

/**
 * Polls and votings (drawer modules "Encuestas" and "Votaciones"), the poll the home offers, against
 * the club server stand-in: the pending and answered ones, the form with its fields, the voting's
 * second password.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubPollsTest {

    /**
     * Fresh per test. Tests seed it before logging in when they need a second password or a
     * pending poll.
     */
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
    public void aPendingPollIsAnsweredOnceAndThenListedAsAnswered() {
        ClubMainNavigationActivity main = openModule("Encuestas");
        assertEquals(Arrays.asList("Encuesta de satisfacción 2024", "Encuesta de horarios de la piscina"), rows(list(main)));
        // The status column tells pending polls from answered ones; only the pending first poll is
        // opened below.
        assertEquals(Arrays.asList("Sin responder", "Respondida"), statuses(list(main)));

        // The intent kept here is the one the list started for a result; it is needed later to
        // hand the form's result back.
        Intent asked = tap(main, 0);
        ClubPollFormActivity_ form = ClubTestServer.startNext(main);
        assertEquals("Encuesta de satisfacción 2024", text(form, R.id.title));

        // The required text left empty: the form says so and sends nothing.
        choose(form, "¿Cómo calificas el restaurante?", Arrays.asList("Excelente", "Bueno", "Regular"), "Bueno");
        // The choice is set but the required text is not, so the form refuses with a toast naming
        // the missing question.
        sendButton(form).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Completa el campo ¿Qué mejorarías del club?", ShadowToast.getTextOfLatestToast());

        // Fills the text field whose tag is "24011"; fill finds the input by that tag.
        fill(form, "24011", "Más horarios de clases");
        send(form, "Gracias por responder la encuesta");
        // Row 1 is the new answer; the table already held one.
        ObjectNode answer = server.table("poll_answers").get(1);
        assertEquals("24001", answer.path("IDEncuesta").asText());
        // Answers are stored as a JSON array of question id and value pairs, with the text
        // question first here and the choice second.
        assertEquals("[{\"IDPregunta\":\"24011\",\"Valor\":\"Más horarios de clases\"},{\"IDPregunta\":\"24012\",\"Valor\":\"Bueno\"}]",
                answer.path("Respuestas").toString());

        // Back on the list, read again: both answered, and an answered poll does not open.
        ListView before = list(main);
        // The old adapter is kept so the wait can tell when the list has been read again.
        Object adapter = before.getAdapter();
        // Passing the form's result back makes the list reload. list(main) is looked up again on
        // each check because the reload can replace the list.
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        ClubTestServer.waitFor(() -> list(main).getAdapter() != adapter);
        assertEquals(Arrays.asList("Respondida", "Respondida"), statuses(list(main)));
        // Tapping an answered poll starts nothing, so peek finds no new activity.
        tap(main, 0);
        assertEquals(null, shadowOf(main).peekNextStartedActivity());
    }

    @Test
    public void aVotingAsksTheSecondPasswordAndCountsTheVoteOnce() {
        ((ObjectNode) server.table("members").get(0)).put("SegundaClave", "4321");
        ClubMainNavigationActivity main = openModule("Votaciones");
        // Votings show the parVoting panel with its results button.
        assertEquals(View.VISIBLE, main.findViewById(R.id.parVoting).getVisibility());
        assertEquals("Ver resultados", text(main, R.id.showResults));

        // A wrong second password opens nothing.
        tap(main, 0);
        // secondPassword returns the password dialog itself, so the wait finds the refusal that
        // follows it.
        AlertDialog refused = waitForDialog(secondPassword("1111"));
        assertTrue(shadowOf(refused).getMessage().toString().contains("La segunda clave no es correcta"));
        assertEquals(null, shadowOf(main).peekNextStartedActivity());

        tap(main, 0);
        secondPassword("4321");
        ClubPollFormActivity_ form = ClubTestServer.startNext(main);
        assertEquals(form.getString(R.string.title_votings), text(form, R.id.mTitle));
        // The voting's choice field is labelled "Plancha", and one of its options is chosen.
        choose(form, "Plancha", null, "Plancha 2");
        send(form, "Tu voto quedó registrado");
        assertEquals("24101", server.table("voting_answers").get(0).path("IDVotacion").asText());

        // The same vote again (a second form of it) is refused by the club.
        ClubPollFormActivity_ again = ClubTestServer.startNext(tapAgain(main));
        choose(again, "Plancha", null, "Plancha 1");
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        sendButton(again).performClick();
        AlertDialog confirm = waitForDialog(before);
        press(confirm, DialogInterface.BUTTON_POSITIVE);
        // The server refuses the repeat after the confirmation, and its table keeps the single
        // vote.
        AlertDialog twice = waitForDialog(confirm);
        assertTrue(shadowOf(twice).getMessage().toString().contains("Ya respondiste este formulario"));
        assertEquals(1, server.table("voting_answers").size());
    }

    @Test
    public void theHomesPollOpensTheSamePollsForm() {
        // A pending poll entry in the club data makes the home show a prompt screen after login.
        ObjectNode pending = ((ObjectNode) server.table("club").get(0)).putArray("Encuesta").addObject();
        pending.put("IDEncuesta", "24001");
        ClubMainNavigationActivity main = ClubTestServer.logIn("ana.rodriguez@correo.example", "Socio2024");
        // The home's other work (its ads, notifications) settles first.
        long shown = System.currentTimeMillis();
        // The wait compares wall time, so it lasts at least 2000 ms however fast the rest runs;
        // the prompt is read only after it.
        ClubTestServer.waitFor(() -> System.currentTimeMillis() - shown > 2000);
        // The prompt's intent is peeked, not taken, so startNext can still start the question
        // screen from it.
        Intent prompt = shadowOf(main).peekNextStartedActivityForResult().intent;
        ClubPollQuestionActivity_ question = ClubTestServer.startNext(main);
        question.findViewById(R.id.goPoll).performClick();
        // The question's result is returned to main by hand, and main then opens the polls list
        // and the form.
        shadowOf(main).receiveResult(prompt, Activity.RESULT_OK, shadowOf(question).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // list(main) can be null until the polls module is in place, so both conditions are
        // checked.
        ClubTestServer.waitFor(() -> list(main) != null && list(main).getAdapter() != null);

        // The form is the next activity main started once the list is shown.
        ClubPollFormActivity_ form = ClubTestServer.startNext(main);
        assertEquals("Encuesta de satisfacción 2024", text(form, R.id.title));
    }

    // ------------------------------------------------------------------ helpers
    /** Logs the member in, taps the module in the drawer and waits for its list. */
    static ClubMainNavigationActivity openModule(String name) {
        ClubMainNavigationActivity main = ClubTestServer.logIn("ana.rodriguez@correo.example", "Socio2024");
        // android.R.id.home is the toolbar's home button; clicking it opens the drawer.
        shadowOf(main).clickMenuItem(android.R.id.home);
        ListView drawer = main.findViewById(R.id.drawerList);
        // The search starts at row 1, so row 0 of the drawer is never compared.
        int row = 1;
        while (!name.contentEquals(((TextView) drawer.getAdapter().getView(row, null, drawer).findViewById(R.id.text)).getText()))
            row++;
        drawer.performItemClick(drawer.getAdapter().getView(row, null, drawer), row, row);
        shadowOf(Looper.getMainLooper()).idle();
        // Some modules show no list, so a null list also ends the wait.
        ClubTestServer.waitFor(() -> list(main) == null || list(main).getAdapter() != null);
        return main;
    }

    /** Taps the row; the form it asks for (null when none). */
    private static Intent tap(Activity main, int position) {
        ListView list = list(main);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
        // Reads, without taking it, the intent of the last activity started for a result; it is
        // null when the tap started none.
        ShadowActivityResult result = new ShadowActivityResult(main);
        return result.intent;
    }

    private static Activity tapAgain(Activity main) {
        tap(main, 0);
        secondPassword("4321");
        return main;
    }

    /** Types the password in the dialog that asks for it and accepts. */
    private static AlertDialog secondPassword(String password) {
        // waitForDialog(null) waits without excluding any earlier dialog; here the dialog found is
        // the password prompt shown after the tap.
        AlertDialog dialog = waitForDialog(null);
        findEditText(dialog.getWindow().getDecorView()).setText(password);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // Returns the password dialog itself so callers can wait for the dialog that follows it.
        return dialog;
    }

    private static EditText findEditText(View view) {
        // Depth-first search of the view tree; the first EditText found wins, and null means there
        // is none.
        if (view instanceof EditText)
            return (EditText) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }

    /** Taps the field's button and picks the value in the list screen it opens. */
    static void choose(Activity form, String field, List<String> choices, String value) {
        ViewGroup fields = form.findViewById(R.id.parentFieldsLayout);
        // Every field row whose sendButton text equals the field name is clicked, so two rows with
        // that label would both be clicked.
        for (int i = 0; i < fields.getChildCount(); i++) {
            View button = fields.getChildAt(i).findViewById(R.id.sendButton);
            if (button != null && field.contentEquals(((TextView) button).getText()))
                button.performClick();
        }
        // pick then answers the picker screen the click opened.
        pick(form, choices, value);
    }

    /** The form's own send button (the fields' rows have buttons of that id too). */
    static View sendButton(Activity form) {
        // The form's send button is a direct child of parentFieldsLayout's parent, so only those
        // children are searched; a plain findViewById could return one of the field rows' buttons
        // instead.
        ViewGroup content = (ViewGroup) form.findViewById(R.id.parentFieldsLayout).getParent();
        for (int i = 0; i < content.getChildCount(); i++)
            if (content.getChildAt(i).getId() == R.id.sendButton)
                return content.getChildAt(i);
        // null when the parent has no such child.
        return null;
    }

    /** Types into the field's input. */
    static void fill(Activity form, String fieldId, String value) {
        ((EditText) form.findViewById(R.id.parentFieldsLayout).findViewWithTag(fieldId)).setText(value);
    }

    /** Sends the form, confirms, and accepts the club's answer (which must be the message). */
    static void send(Activity form, String message) {
        // Sending goes through two dialogs, a confirmation and then the club's answer; each wait
        // excludes the dialog before it.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        sendButton(form).performClick();
        AlertDialog confirm = waitForDialog(before);
        press(confirm, DialogInterface.BUTTON_POSITIVE);
        AlertDialog done = waitForDialog(confirm);
        assertEquals(message, shadowOf(done).getMessage().toString());
        press(done, DialogInterface.BUTTON_POSITIVE);
        // Accepting the answer finishes the form.
        assertTrue(form.isFinishing());
    }

    private static List<String> statuses(ListView list) {
        // Reads each row's status text from freshly built row views, in adapter order.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.status)).getText().toString());
        return out;
    }

    static String text(Activity screen, int id) {
        // Returns the current text of the TextView with that id on the given screen.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The intent of the last screen started for a result, if any. */
    private static final class ShadowActivityResult {
        /**
         * null when nothing was started for a result.
         */
        final Intent intent;

        ShadowActivityResult(Activity main) {
            // peek leaves the started intent queued, so a later startNext still finds it.
            org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(main).peekNextStartedActivityForResult();
            intent = asked == null ? null : asked.intent;
        }
    }
}
