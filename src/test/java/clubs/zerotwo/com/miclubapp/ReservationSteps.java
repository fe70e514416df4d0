/*
 * Chains ClubTestServer's helpers into the reservation flow. The steps are: log in, open Reservas
 * from the drawer, tap a service in the grid, answer the list screens, go through the fields and
 * confirmation screens, then send and accept the server's dialog. Every step that triggers work
 * idles the main looper or waits through waitFor before the next step reads views. Rows and
 * services are found by their visible text, so the seed's names decide what is matched. The
 * helpers at the end (items, rows, list, text) only read screens.
 */
package clubs.zerotwo.com.miclubapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import clubs.zerotwo.com.miclubapp.activities.ClubListResultActivity_;
import clubs.zerotwo.com.miclubapp.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.miclubapp.activities.ClubReservationDatesActivity_;
import clubs.zerotwo.com.miclubapp.activities.ClubReservationFieldsActivity_;
import clubs.zerotwo.com.miclubapp.activities.ClubReservationFinalActivity_;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubResService;

/**
 * Test helper: the steps the reservation tests share, from opening "Reservas" in the drawer to the
 * sent reservation, and the looks at the screens they go through.
 */
public final class ReservationSteps {

    /** The seed's member (Ana María Rodríguez Gómez) and her password. */
    public static final String MEMBER = "ana.rodriguez@correo.example";
    public static final String PASSWORD = "Socio2024";

    /**
     * Only static helpers.
     */
    private ReservationSteps() {
    }

    /** Logs in, taps "Reservas" in the drawer and waits for the services grid. */
    public static ClubMainNavigationActivity openReservations(String user, String password) {
        ClubMainNavigationActivity main = ClubTestServer.logIn(user, password);
        // Pressing home opens the drawer so its list can be read.
        shadowOf(main).clickMenuItem(android.R.id.home);
        ListView drawer = main.findViewById(R.id.drawerList);
        // The scan starts at row 1, so row 0 is never matched. Its only exit is finding Reservas,
        // so a Reservas row must exist.
        int row = 1;
        while (!"Reservas".contentEquals(((TextView) drawer.getAdapter().getView(row, null, drawer).findViewById(R.id.text)).getText()))
            row++;
        // A freshly built row is passed as the clicked view, with the position used as both
        // position and id.
        drawer.performItemClick(drawer.getAdapter().getView(row, null, drawer), row, row);
        shadowOf(Looper.getMainLooper()).idle();
        // Waits until the grid has an adapter, which marks that the services are shown.
        ClubTestServer.waitFor(() -> ((GridView) main.findViewById(R.id.gridView)).getAdapter() != null);
        return main;
    }

    /** Logs the member in, opens "Reservas" in the drawer and taps the service in the grid. */
    public static ClubMainNavigationActivity openService(String service) {
        ClubMainNavigationActivity main = openReservations(MEMBER, PASSWORD);
        tapService(main, service);
        return main;
    }

    /** The same for a service of the date flow, waiting for its dates. */
    public static ClubReservationDatesActivity_ openDates(String service) {
        // Tapping the service starts the dates screen, and startNext builds that screen from the
        // intent.
        ClubReservationDatesActivity_ dates = ClubTestServer.startNext(openService(service));
        // The dates are in place once the dates list has an adapter.
        ClubTestServer.waitFor(() -> list(dates).getAdapter() != null);
        return dates;
    }

    /** Taps the service at the position of the services grid. */
    public static void tapService(ClubMainNavigationActivity main, int position) {
        GridView grid = main.findViewById(R.id.gridView);
        // As in the drawer, a freshly built cell is passed as the clicked view.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the service of that name in the services grid. */
    public static void tapService(ClubMainNavigationActivity main, String name) {
        GridView grid = main.findViewById(R.id.gridView);
        int position = 0;
        // Compares exact names on the adapter's ClubResService items. There is no bound, so the
        // name must be in the grid.
        while (!name.equals(((ClubResService) grid.getAdapter().getItem(position)).name))
            position++;
        tapService(main, position);
    }

    /** The value of the list screen the activity opened: taps it there and hands the result back. */
    public static void pick(Activity activity, String value) {
        pick(activity, null, value);
    }

    /** The same, checking first that the list screen offers just the choices (unless null). */
    public static void pick(Activity activity, List<String> choices, String value) {
        // Waits without consuming the intent. The for-result record is also only peeked, so it
        // keeps the request needed to deliver the answer, and startNext can still take the intent.
        ClubTestServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent asked = shadowOf(activity).peekNextStartedActivityForResult().intent;
        ClubListResultActivity_ screen = ClubTestServer.startNext(activity);
        ListView list = list(screen);
        // With choices given, the rows must equal them in order and in number.
        if (choices != null)
            assertEquals(choices, rows(list));
        // indexOf gives -1 when the value is not offered, and the assert turns that into a
        // readable failure.
        int row = rows(list).indexOf(value);
        assertTrue(value + " is not offered", row >= 0);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        // The list screen's result intent is handed to the caller as the answer to its original
        // request. The looper then runs what the caller does with it.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Past the fields screen the turn opens first (the elements admit guests), with none added: the confirmation. */
    public static ClubReservationFinalActivity_ confirmation(Activity hours) {
        ClubReservationFieldsActivity_ fields = ClubTestServer.startNext(hours);
        // Sending with no guest added moves on, and the screen this starts is the confirmation.
        fields.findViewById(R.id.sendButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ClubTestServer.startNext(fields);
    }

    /** Sends the reservation, accepts the server's message and returns the main screen it goes to. */
    public static Activity send(Activity confirm, String message) {
        // The latest dialog before sending is kept, so the wait skips it and only a newer dialog
        // counts.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        confirm.findViewById(R.id.sendButton).performClick();
        AlertDialog dialog = waitForDialog(before);
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // Only peeked, so startNext below can still take the same intent and build the main
        // screen.
        Intent home = shadowOf(confirm).peekNextStartedActivity();
        assertEquals(ClubMainNavigationActivity.class.getName(), home.getComponent().getClassName());
        return ClubTestServer.startNext(confirm);
    }

    /** The dialog shown after the one before (null: any), once it shows. */
    public static AlertDialog waitForDialog(AlertDialog before) {
        // The comparison is by identity, so the same dialog object shown again does not count as
        // new. A new dialog must also be showing.
        ClubTestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Presses the dialog's button; its listener runs on the main looper. */
    public static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The items of the dialog's list. */
    public static List<String> items(AlertDialog dialog) {
        List<String> items = new ArrayList<>();
        // Items are the adapter's objects turned into strings with toString, in adapter order.
        for (int i = 0; i < dialog.getListView().getAdapter().getCount(); i++)
            items.add(dialog.getListView().getAdapter().getItem(i).toString());
        return items;
    }

    /** Taps a row as a person does: the row's own click target when it has one, else the list item. */
    public static void tapRow(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        // parentText is tried before parentLayout. A view counts only if it has a click listener,
        // since a row may contain these ids without handling clicks.
        for (int id : new int[]{R.id.parentText, R.id.parentLayout}) {
            View target = row.findViewById(id);
            if (target != null && target.hasOnClickListeners()) {
                target.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // If neither target handles clicks, the list's item click runs as for a plain row.
        list.performItemClick(row, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows' first texts (their first text line that shows one). */
    public static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            String label = "";
            // Takes the first of title1, title2 and title3 that is visible and has text; a visible
            // title with empty text lets the next one win. For example, with title1 gone and
            // title2 showing X, the label is X. A row with none of them gives "".
            for (int id : new int[]{R.id.title1, R.id.title2, R.id.title3}) {
                TextView text = row.findViewById(id);
                if (label.isEmpty() && text != null && text.getVisibility() == View.VISIBLE)
                    label = text.getText().toString();
            }
            rows.add(label);
        }
        return rows;
    }

    /** The screen's list. */
    public static ListView list(Activity activity) {
        return activity.findViewById(R.id.listView);
    }

    /** The text of the screen's view. */
    public static String text(Activity activity, int id) {
        // Throws a ClassCastException if the id is not a TextView, and a NullPointerException if
        // the screen has no such view.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
