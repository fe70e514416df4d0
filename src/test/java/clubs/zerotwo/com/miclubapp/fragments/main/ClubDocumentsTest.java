/*
 * Tests the document modules after a real login against a fresh club server. A drawer module loads
 * a list of document types into a grid. Tapping a type starts a detail activity, which shows that
 * type's documents as a grid or as a list, or directly opens the first document. The member's own
 * documents load into a list on the main screen. Every opened document is checked as an
 * ACTION_VIEW intent carrying the file's URL. The helpers open drawer rows, wait until an adapter
 * is set (the sign that the server's answer is bound), click rows, read row titles and check
 * viewer intents.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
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
import clubs.zerotwo.com.miclubapp.activities.ClubDocumentDetailActivity_;
import clubs.zerotwo.com.miclubapp.activities.ClubMainNavigationActivity;
import clubserver.ClubServerStandIn;

/**
 * The club's documents (drawer modules "Documentos", "Circulares", "Informes": the three document
 * lists) and the member's own documents ("Mis documentos"), from a login against the club server
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubDocumentsTest {

    /**
     * Prefix of every expected document URL; assertViewed compares the whole data string of the
     * viewer intent against it plus the file path.
     */
    private static final String DOCS = "https://docs.clubcampestre.example/";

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
    public void theTypesAreListedAndAnIconTypeShowsItsDocumentsAsAGridThatOpenInAViewer() {
        ClubMainNavigationActivity main = logInAna();
        // The types arrive in the order the server lists them; that order sets the positions 0, 1
        // and 2 used in the tests below.
        AdapterView<?> types = openModule(main, "Documentos", R.id.gridView);
        // A type shows its label, or its name when it has none.
        assertEquals(Arrays.asList("Reglamentos del club", "Actas", "Carta del restaurante"), titles(types));

        // choose taps the type and returns the detail activity that the tap started.
        ClubDocumentDetailActivity_ detail = choose(main, types, 0);
        AdapterView<?> grid = detail.findViewById(R.id.gridView);
        // An icon type shows the grid and hides the list; the list-type test checks the reverse.
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.listView).getVisibility());
        assertEquals(Arrays.asList("Reglamento general", "Reglamento de la piscina"), titles(grid));

        // Position 1 of the grid is the second document, so its file is the one the viewer must
        // receive.
        click(grid, 1);
        assertViewed(detail, DOCS + "reglamento-piscina.pdf");
    }

    @Test
    public void aListTypeShowsItsDocumentsAsAListAndADirectTypeOpensItsFirstDocumentAtOnce() {
        ClubMainNavigationActivity main = logInAna();
        AdapterView<?> types = openModule(main, "Documentos", R.id.gridView);

        ClubDocumentDetailActivity_ list = choose(main, types, 1);
        AdapterView<?> rows = list.findViewById(R.id.listView);
        assertEquals(View.VISIBLE, rows.getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.gridView).getVisibility());
        assertEquals(Arrays.asList("Acta de asamblea 2024", "Acta de asamblea 2023"), titles(rows));
        click(rows, 0);
        assertViewed(list, DOCS + "acta-2024.pdf");

        // Type 2 opens its first document as soon as the detail screen starts, with neither the
        // grid nor the list shown.
        ClubDocumentDetailActivity_ direct = choose(main, types, 2);
        assertViewed(direct, DOCS + "carta-restaurante.pdf");
        assertEquals(View.GONE, direct.findViewById(R.id.listView).getVisibility());
        assertEquals(View.GONE, direct.findViewById(R.id.gridView).getVisibility());
    }

    @Test
    public void eachDocumentModuleAsksForItsOwnList() {
        ClubMainNavigationActivity main = logInAna();
        // Each module requests its own list, so the same grid id shows different titles depending
        // on which drawer row was tapped.
        assertEquals(Arrays.asList("Circulares"), titles(openModule(main, "Circulares", R.id.gridView)));
        assertEquals(Arrays.asList("Estados financieros"), titles(openModule(main, "Informes", R.id.gridView)));
    }

    @Test
    public void anEmployeeGetsTheEmployeesDocuments() {
        // An employee's login gets a different document set from a member's login for the same
        // module.
        ClubMainNavigationActivity employee = ClubTestServer.logIn("carlos.perez@clubcampestre.example", "Empleado2024");
        assertEquals(Arrays.asList("Manuales del empleado"), titles(openModule(employee, "Documentos", R.id.gridView)));
    }

    @Test
    public void aRefusedRequestShowsTheServersMessage() {
        ClubMainNavigationActivity main = logInAna();
        // Removing the only member row makes the server refuse later requests with its own
        // message.
        server.table("members").remove(0); // the club no longer knows the member

        // The dialog present before the request lets the wait end only when a new dialog appears.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // The one-argument openModule is used because a refused request never sets an adapter, so
        // waiting for one would not end.
        openModule(main, "Documentos");
        ClubTestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);

        // The shown message is the app's server_error string, a space, and the server's text.
        assertEquals(main.getString(R.string.server_error) + " Usuario no encontrado",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // On refusal the grid keeps no adapter, so nothing is listed.
        assertNull(((AdapterView<?>) main.findViewById(R.id.gridView)).getAdapter());
    }

    @Test
    public void theMembersDocumentsAreListedAndOneOpensInAViewer() {
        ClubMainNavigationActivity main = logInAna();
        // The member's own documents use the list view, not the grid.
        AdapterView<?> documents = openModule(main, "Mis documentos", R.id.listView);

        assertEquals(View.VISIBLE, documents.getVisibility());
        assertEquals(Arrays.asList("Certificado de afiliación", "Estado de cuenta de marzo"), titles(documents));
        click(documents, 1);
        // Personal documents open straight from the main activity rather than from a detail
        // activity.
        assertViewed(main, DOCS + "socios/1001/estado-cuenta-marzo.pdf");
    }

    @Test
    public void anEmptyListIsShownEmptyWithoutAMessage() {
        // Both tables are cleared before login, so both modules receive empty lists.
        server.table("document_types").clear();
        server.table("personal_documents").clear();
        ClubMainNavigationActivity main = logInAna();
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();

        assertEquals(0, openModule(main, "Documentos", R.id.gridView).getCount());
        AdapterView<?> documents = openModule(main, "Mis documentos", R.id.listView);
        assertEquals(View.VISIBLE, documents.getVisibility());
        assertEquals(0, documents.getCount());
        // An identity check: no new dialog was shown, so an empty list produces no message.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == before);
    }

    private static ClubMainNavigationActivity logInAna() {
        return ClubTestServer.logIn("ana.rodriguez@correo.example", "Socio2024");
    }

    /** Opens the drawer and taps the module's row. */
    private static void openModule(ClubMainNavigationActivity main, String name) {
        // Tapping the home menu item opens the drawer.
        shadowOf(main).clickMenuItem(android.R.id.home);
        ListView drawer = main.findViewById(R.id.drawerList);
        // The search starts at index 1, so row 0 is never compared; if no row matches, the test
        // fails below.
        for (int i = 1; i < drawer.getAdapter().getCount(); i++) {
            // Each row is built through the adapter rather than read from the drawer's children,
            // so rows outside the visible area can also be matched.
            View row = drawer.getAdapter().getView(i, null, drawer);
            if (name.equals(((TextView) row.findViewById(R.id.text)).getText().toString())) {
                // The position is passed as both the position and the id of the click.
                drawer.performItemClick(row, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no module " + name);
    }

    /** Opens the module and waits for its list (grid or list view) to be filled from the server. */
    private static AdapterView<?> openModule(ClubMainNavigationActivity main, String name, int listId) {
        openModule(main, name);
        // A non-null adapter means the server's answer has been bound to the view.
        ClubTestServer.waitFor(() -> ((AdapterView<?>) main.findViewById(listId)).getAdapter() != null);
        return main.findViewById(listId);
    }

    /** Taps a document type: the detail screen it starts. */
    private static ClubDocumentDetailActivity_ choose(Activity main, AdapterView<?> types, int position) {
        click(types, position);
        // startNext returns the activity that the click asked main to start.
        return ClubTestServer.startNext(main);
    }

    private static void click(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Idling delivers the click's posted work before the caller inspects the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> titles(AdapterView<?> list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.title1)).getText().toString());
        return titles;
    }

    /** The screen handed the file's URL to a viewer. */
    private static void assertViewed(Activity screen, String url) {
        // The viewer intent may be fired only after asynchronous work. peek waits without
        // consuming the intent, and get then consumes it so that a later assertViewed sees the
        // next intent.
        ClubTestServer.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());
    }
}
