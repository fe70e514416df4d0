/*
 * Drives the directory from the drawer after a member login: the contacts grouped under letter
 * rows, a dial intent, a contact's screen with its fields, a mail intent, and a rated comment that
 * is stored and shown on the next read. The second test covers an empty comment that never reaches
 * the server and searches with and without matches. Rows are built straight from the adapters with
 * getView, and the detail screen's list keeps the contact's header at position 0 and its comments
 * from position 1 on.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import clubs.zerotwo.com.miclubapp.ClubTestServer;
import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.ReservationSteps;
import clubs.zerotwo.com.miclubapp.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.miclubapp.activities.directory.ClubDetailContactActivity_;
import clubserver.ClubServerStandIn;

/**
 * The club's directory (module 181, from the drawer): the contacts by letter, a search, calling,
 * and a contact's fields, mail and comments with the member's rating; against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubContactsTest {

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
    public void theContactsAreListedByLetterAndAContactIsCalledMailedAndRated() {
        ClubMainNavigationActivity main = ClubTestServer.logIn(ReservationSteps.MEMBER, ReservationSteps.PASSWORD);
        ListView list = openDirectory(main);
        // Letter headers and contacts alternate here, so position 1 is Administración and position
        // 3 is Recepción in both tests.
        assertEquals(Arrays.asList("A", "Administración", "R", "Recepción"), names(list));

        // The call button starts a dial intent with the contact's phone number and does not place
        // the call.
        row(list, 3).findViewById(R.id.call).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:6015550101", dial.getDataString());

        ClubDetailContactActivity_ detail = openContact(main, list, 3);
        // Row 0 of the detail list is the contact's header, with its name, its field rows, the
        // comment box, the rating bar and the send button.
        View header = row(ReservationSteps.list(detail), 0);
        assertEquals("Recepción", ((TextView) header.findViewById(R.id.name)).getText().toString());
        // Values come from each field row's title2, in the order the fields are laid out; the
        // first one is the mail address the next tap uses.
        assertEquals(Arrays.asList("recepcion@clubcampestre.example", "6015550101", "Atención a los socios y sus invitados",
                "Todos los días de 7:00 a 20:00"), fieldValues(header));
        // Each comment row's name view shows the author and the text on two lines.
        assertEquals(Arrays.asList("Luis Gómez\nMuy amables con mis invitados"), comments(detail));
        fieldRows(header).get(0).findViewById(R.id.image).performClick();
        // The tap starts an intent that wraps the mail intent in EXTRA_INTENT, as a chooser intent
        // does.
        Intent mail = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:recepcion@clubcampestre.example", mail.getDataString());

        ((EditText) header.findViewById(R.id.comment)).setText("Resolvieron mi solicitud");
        ((RatingBar) header.findViewById(R.id.ratingBar)).setRating(4);
        // The latest dialog is kept so waitForDialog waits for a new one and does not return an
        // old one.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        header.findViewById(R.id.button).performClick();
        AlertDialog dialog = ReservationSteps.waitForDialog(before);
        assertEquals("Gracias por calificar a Recepción", shadowOf(dialog).getMessage().toString());
        // Confirming the thanks dialog closes the contact's screen.
        ReservationSteps.press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(detail.isFinishing());

        // Read again, the contact shows the member's comment with its rating.
        ClubDetailContactActivity_ again = openContact(main, list, 3);
        // The new comment is listed after the existing one, under the logged-in member's name.
        assertEquals(Arrays.asList("Luis Gómez\nMuy amables con mis invitados", "Ana María Rodríguez Gómez\nResolvieron mi solicitud"),
                comments(again));
        // Row 2 is the new comment, whose rating bar shows the 4 given above; the zero tolerance
        // asks for an exact value.
        assertEquals(4f, ((RatingBar) row(ReservationSteps.list(again), 2).findViewById(R.id.ratingBar)).getRating(), 0f);
    }

    @Test
    public void anEmptyCommentIsNotSentAndASearchWithNoMatchSaysSo() {
        ClubMainNavigationActivity main = ClubTestServer.logIn(ReservationSteps.MEMBER, ReservationSteps.PASSWORD);
        ListView list = openDirectory(main);

        ClubDetailContactActivity_ detail = openContact(main, list, 1);
        View header = row(ReservationSteps.list(detail), 0);
        ((RatingBar) header.findViewById(R.id.ratingBar)).setRating(3);
        // Only the rating is set and the comment is left empty.
        header.findViewById(R.id.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The empty comment gets an error on its field, and the check below shows no comment was
        // stored for directory entry 18102.
        assertEquals("No puede estar vacío", ((EditText) header.findViewById(R.id.comment)).getError().toString());
        assertTrue(server.table("contact_comments").stream().noneMatch(c -> c.path("IDDirectorio").asText().equals("18102")));

        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        search(main, "piscina");
        AlertDialog dialog = ReservationSteps.waitForDialog(before);
        // Only the end of the message is checked, so any text before it does not matter.
        assertTrue(shadowOf(dialog).getMessage().toString().endsWith("No encontramos contactos con «piscina»"));
        ReservationSteps.press(dialog, DialogInterface.BUTTON_POSITIVE);
        search(main, "cuotas");
        // A match leaves two rows, a letter header and its contact, and the wait is on that count.
        ClubTestServer.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("A", "Administración"), names(list));
    }

    /** Opens "Directorio" in the drawer and waits for its contacts. */
    private static ListView openDirectory(ClubMainNavigationActivity main) {
        ClubHomeTest.openDrawerModule(main, "Directorio");
        // The directory is a fragment in the main screen's container, so its list is looked up
        // through the fragment's view.
        ListView list = main.getFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.listView);
        // The adapter is set once the contacts arrive, so its presence marks the end of loading.
        ClubTestServer.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /**
     * Writes the text into the filter, taps the filter button and runs pending main-thread work so
     * the list or a dialog reflects the search.
     */
    private static void search(ClubMainNavigationActivity main, String text) {
        ((EditText) main.findViewById(R.id.filterText)).setText(text);
        main.findViewById(R.id.filterButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the contact's text and waits for its screen's comments. */
    private static ClubDetailContactActivity_ openContact(ClubMainNavigationActivity main, ListView list, int position) {
        // The contact opens from its desc text; the call button in the same row starts a dial
        // instead.
        row(list, position).findViewById(R.id.desc).performClick();
        ClubDetailContactActivity_ detail = ClubTestServer.startNext(main);
        // The detail's adapter appears once the contact and its comments are loaded.
        ClubTestServer.waitFor(() -> ReservationSteps.list(detail).getAdapter() != null);
        return detail;
    }

    private static View row(ListView list, int position) {
        // Builds a new row view on every call, so views found in it are not the list's shown rows.
        return list.getAdapter().getView(position, null, list);
    }

    /** Each row's letter (headers) or contact name. */
    private static List<String> names(ListView list) {
        // Header rows have no title2 and show their letter in title1, so one pass returns letters
        // and names in list order.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView name = row(list, i).findViewById(R.id.title2);
            names.add((name != null ? name : (TextView) row(list, i).findViewById(R.id.title1)).getText().toString());
        }
        return names;
    }

    /**
     * Field rows are the direct children of parentFieldsUser in the header, in the order they are
     * laid out.
     */
    private static List<View> fieldRows(View header) {
        List<View> rows = new ArrayList<>();
        android.view.ViewGroup fields = header.findViewById(R.id.parentFieldsUser);
        for (int i = 0; i < fields.getChildCount(); i++)
            rows.add(fields.getChildAt(i));
        return rows;
    }

    private static List<String> fieldValues(View header) {
        List<String> values = new ArrayList<>();
        for (View field : fieldRows(header))
            values.add(((TextView) field.findViewById(R.id.title2)).getText().toString());
        return values;
    }

    private static List<String> comments(ClubDetailContactActivity_ detail) {
        ListView list = ReservationSteps.list(detail);
        List<String> comments = new ArrayList<>();
        // Starts at 1 to skip the contact's header row.
        for (int i = 1; i < list.getAdapter().getCount(); i++)
            comments.add(((TextView) row(list, i).findViewById(R.id.name)).getText().toString());
        return comments;
    }
}
