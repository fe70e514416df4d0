/*
 * Drives the classifieds module end to end against a freshly started club server. It also holds
 * the public steps that other tests import: openModule, pickDate, chooseFile and waitForMessage.
 * Each test logs the seeded member in, opens the module from the drawer, and acts on screens by
 * view id. Because data arrives asynchronously, it waits on adapters, view contents or dialogs
 * before reading anything. After each action the test checks the server's classifieds and
 * classified_questions tables for what was sent, then reopens the screens to see it shown. The
 * private steps fill and send the edit form, pick a photo from the device, and open a category or
 * the member's own list.
 */
package clubs.zerotwo.com.miclubapp.activities.classifieds;

import static clubs.zerotwo.com.miclubapp.ReservationSteps.MEMBER;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.PASSWORD;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.list;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.pick;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.press;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.rows;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.text;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import clubs.zerotwo.com.miclubapp.ClubTestServer;
import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.ReservationSteps;
import clubs.zerotwo.com.miclubapp.activities.ClubMainNavigationActivity;
import clubserver.ClubServerStandIn;

/**
 * Classifieds from the drawer: a category's list, publishing one with a photo, a classified's
 * detail and its question, the member's own by state, editing one's state.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubClassifiedsTest {

    /**
     * A new instance for each test, so the row counts and indexes asserted below always start from
     * the seed.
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
    public void aPublishedClassifiedWithItsPhotoShowsInItsCategory() throws IOException {
        ClubMainNavigationActivity main = openModule("Clasificados");
        main.findViewById(R.id.createClassified).performClick();
        ClubClassifiedEditActivity_ edit = ClubTestServer.startNext(main);
        fill(edit, "Casco de ciclismo");
        // Photo slot 1 gets a PNG from the device; the test treats a non-null tag on image1 as the
        // sign that the photo has loaded.
        choosePhoto(edit, R.id.photo1, "casco.png");
        ClubTestServer.waitFor(() -> ((ImageView) edit.findViewById(R.id.image1)).getTag() != null);
        send(edit, "Tu clasificado fue publicado");

        // Index 4: the seed holds four classifieds, as the count in
        // aClassifiedWithoutItsTitleIsNotSent shows, so the new one is the fifth row.
        ObjectNode stored = server.table("classifieds").get(4);
        assertEquals("1001", stored.path("IDSocio").asText());
        assertEquals("1", stored.path("IDEstadoClasificado").asText());
        // The stored photo path contains /files/, whereas chooseFile wrote the picked file under
        // the cache dir.
        assertTrue(stored.path("Fotos").get(0).path("Foto").asText().contains("/files/"));
        ClubClassifiedsActivity_ deportes = openCategory(main, 0);
        // Position 0 of the grid is Deportes; the new classified appears after the two seeded
        // ones.
        assertEquals(Arrays.asList("Bicicleta de ruta", "Palos de golf", "Casco de ciclismo"), names(deportes));
    }

    @Test
    public void aClassifiedWithoutItsTitleIsNotSent() {
        ClubMainNavigationActivity main = openModule("Clasificados");
        main.findViewById(R.id.createClassified).performClick();
        ClubClassifiedEditActivity_ edit = ClubTestServer.startNext(main);
        fill(edit, "");
        // The title was left empty by fill, so this press should stop at validation.
        edit.findViewById(R.id.send).performClick();
        // Idling lets the click's work run before the field's error is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(((EditText) edit.findViewById(R.id.eName)).getError());
        // Still the seed's four rows, so nothing reached the server.
        assertEquals(4, server.table("classifieds").size());
    }

    @Test
    public void aQuestionOnAClassifiedIsStoredAndItsOwnerSeesTheQuestions() {
        ClubMainNavigationActivity main = openModule("Clasificados");
        ClubClassifiedsActivity_ deportes = openCategory(main, 0);
        ListView list = list(deportes);
        // Opens the first classified in Deportes by clicking a row view built from the adapter.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ClubClassifiedDetailActivity_ detail = ClubTestServer.startNext(deportes);
        // Waits until the detail's title has been filled from the server before typing the
        // question.
        ClubTestServer.waitFor(() -> text(detail, R.id.title1).equals("Bicicleta de ruta"));
        ((EditText) detail.findViewById(R.id.eQuestion)).setText("¿Tiene factura?");
        detail.findViewById(R.id.sendQuestion).performClick();
        assertEquals("Tu pregunta fue enviada", waitForMessage(null));

        // Index 1, because the seed already holds one question at index 0.
        ObjectNode question = server.table("classified_questions").get(1);
        // The question is tied to the opened classified's id, and the server stores the asker's
        // full name with it.
        assertEquals("22010", question.path("IDClasificado").asText());
        assertEquals("Ana María Rodríguez Gómez", question.path("Socio").asText());
        // The member's own classified "Palos de golf": its questions.
        ClubUsersClassifiedsActivity_ mine = openMine(main);
        ListView own = list(mine);
        // button1 on a freshly built row view opens that classified's questions.
        own.getAdapter().getView(0, null, own).findViewById(R.id.button1).performClick();
        ClubQuestionsClassifiedsActivity_ questions = ClubTestServer.startNext(mine);
        ClubTestServer.waitFor(() -> list(questions).getAdapter() != null);
        // Only the seeded question shows, because the new one went to a classified of another
        // member.
        assertEquals(Arrays.asList("¿Los palos son para diestro?"), rows(list(questions)));
    }

    @Test
    public void anEditedClassifiedMovesToTheTabOfItsNewState() {
        ClubMainNavigationActivity main = openModule("Clasificados");
        ClubUsersClassifiedsActivity_ mine = openMine(main);
        assertEquals(Arrays.asList("Palos de golf"), names(mine));
        ListView own = list(mine);
        // button2 on a row opens the edit screen for that classified.
        own.getAdapter().getView(0, null, own).findViewById(R.id.button2).performClick();
        ClubClassifiedEditActivity_ edit = ClubTestServer.startNext(mine);
        // The form is filled from the server, so waiting for the category label keeps the state
        // change from being overwritten by the load.
        ClubTestServer.waitFor(() -> text(edit, R.id.setCategory).equals("Deportes"));
        edit.findViewById(R.id.setState).performClick();
        // The expected options and the one to choose are handed to pick.
        pick(edit, Arrays.asList("Activo", "Suspendido", "Archivado"), "Suspendido");
        send(edit, "Tu clasificado fue actualizado");

        // Row 2 of classifieds is the member's own classified, now stored with state 2.
        assertEquals("2", server.table("classifieds").get(2).path("IDEstadoClasificado").asText());
        ClubUsersClassifiedsActivity_ reread = openMine(main);
        // The second tab is expected to list the classified under its new state.
        reread.findViewById(R.id.bTab2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Palos de golf"), names(reread));
    }

    // ---------------------------------------------------------------- steps

    /** Logs the seed's member in and opens the drawer's module of that name. */
    public static ClubMainNavigationActivity openModule(String name) {
        // Logs in afresh on each call, so every caller starts from a new main screen.
        ClubMainNavigationActivity main = ClubTestServer.logIn(MEMBER, PASSWORD);
        // Pressing home is used here to open the drawer.
        shadowOf(main).clickMenuItem(android.R.id.home);
        ListView drawer = main.findViewById(R.id.drawerList);
        // The scan starts at row 1, so row 0 is never compared, and it stops at the first row
        // whose text equals the name.
        int row = 1;
        // contentEquals compares the String with the CharSequence the TextView returns.
        while (!name.contentEquals(((TextView) drawer.getAdapter().getView(row, null, drawer).findViewById(R.id.text)).getText()))
            row++;
        // The found row is clicked, with its index used as both position and id.
        drawer.performItemClick(drawer.getAdapter().getView(row, null, drawer), row, row);
        // Idling lets the click's posted work finish before the caller looks at the module's
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Chooses the date on the picker the view opens. */
    public static void pickDate(Activity screen, int view, int year, int month, int day) {
        screen.findViewById(view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The date view opens a DatePickerDialog, which is found as the latest dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, as in Calendar, so callers pass Calendar constants such as
        // Calendar.JUNE.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The file the device's picker hands back to the screen that asked for it. */
    public static void chooseFile(Activity screen, String name, byte[] content) throws IOException {
        // The screen asks for a picker asynchronously; peek waits without taking the request, and
        // get then takes it.
        ClubTestServer.waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The content goes into a file of the given name in the cache dir, and the result carries
        // that file's Uri.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Idling lets the screen handle the result before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the next dialog shown (after the one before, null: any); its OK pressed. */
    public static String waitForMessage(android.app.AlertDialog before) {
        android.app.AlertDialog dialog = waitForDialog(before);
        String message = shadowOf(dialog).getMessage().toString();
        // OK is pressed after the message is read, so the dialog no longer covers the screen for
        // the next step.
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        return message;
    }

    private static void choosePhoto(Activity edit, int button, String name) throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        edit.findViewById(button).performClick();
        // Camera or device: the device's pictures.
        android.app.AlertDialog choice = waitForDialog(null);
        // The choice dialog is expected to be the next one shown after the button press.
        press(choice, DialogInterface.BUTTON_NEGATIVE);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // An 8x8 PNG, just enough bytes to count as a valid image.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        chooseFile(edit, name, png.toByteArray());
    }

    private static void fill(ClubClassifiedEditActivity_ edit, String name) {
        edit.findViewById(R.id.setCategory).performClick();
        // Deportes is chosen, which is position 0 in the grid that openCategory reads.
        pick(edit, Arrays.asList("Deportes", "Inmuebles"), "Deportes");
        ((EditText) edit.findViewById(R.id.eName)).setText(name);
        ((EditText) edit.findViewById(R.id.eValue)).setText("120000");
        ((EditText) edit.findViewById(R.id.eDescription)).setText("Talla única");
        ((EditText) edit.findViewById(R.id.ePhone)).setText("3105550101");
        // Both dates are set through the pickers; the helper idles around each dialog.
        pickDate(edit, R.id.setInitDate, 2024, Calendar.JUNE, 1);
        pickDate(edit, R.id.setEndDate, 2024, Calendar.JUNE, 30);
    }

    private static void send(ClubClassifiedEditActivity_ edit, String message) {
        // The dialog shown before sending is remembered, so the answer can be told apart from
        // earlier dialogs such as the choosers.
        android.app.AlertDialog before = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        edit.findViewById(R.id.send).performClick();
        assertEquals(message, waitForMessage(before));
        // A successful send also closes the edit screen.
        assertTrue(edit.isFinishing());
    }

    private static ClubClassifiedsActivity_ openCategory(ClubMainNavigationActivity main, int position) {
        GridView grid = main.findViewById(R.id.gridView);
        ClubTestServer.waitFor(() -> grid.getAdapter() != null);
        // A row view built from the adapter is clicked at the given position, with the position
        // also used as its id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        ClubClassifiedsActivity_ screen = ClubTestServer.startNext(main);
        // The category's list fills after the server answers, so the method returns only once it
        // has an adapter.
        ClubTestServer.waitFor(() -> list(screen).getAdapter() != null);
        return screen;
    }

    private static ClubUsersClassifiedsActivity_ openMine(ClubMainNavigationActivity main) {
        main.findViewById(R.id.showMyClassifieds).performClick();
        ClubUsersClassifiedsActivity_ mine = ClubTestServer.startNext(main);
        // The screen fetches on its start and again on its resume, each fetch showing the active
        // tab: both have ended before a step picks a tab.
        ClubTestServer.waitFor(() -> list(mine).getAdapter() != null);
        return mine;
    }

    /** The classifieds' names (the list cells show "Label:value" where the club gives a label). */
    private static List<String> names(Activity screen) {
        // Returns the text of the rows on the screen's main list, in list order.
        return ReservationSteps.rows(list(screen));
    }
}
