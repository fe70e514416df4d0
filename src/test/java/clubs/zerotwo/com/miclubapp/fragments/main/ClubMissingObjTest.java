/*
 * Runs the lost-objects module end to end through its screens: a member reports objects, one of
 * them with a photo, and finds them in a category's list, in the search and in its own reports,
 * and an employee hands one over to a person. The helpers chain: openModule (from PqrSteps) logs
 * in and opens the module on the main screen, categories waits for the category grid, and
 * openList, openCategory and openMyReports start the next screen and wait for its list adapter.
 * startReport and report then fill in the edit screen. The edit screen finishes on its own, so
 * report passes its result code and intent to the reports screen through receiveResult, and only
 * then does the reports list grow. Assertions on stored data read the server's missing_objects
 * table through object. The class runs under Robolectric's native graphics mode, which the photo
 * steps run under.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import static clubs.zerotwo.com.miclubapp.ReservationSteps.MEMBER;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.PASSWORD;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.list;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.pick;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.rows;
import static clubs.zerotwo.com.miclubapp.fragments.main.PqrSteps.EMPLOYEE;
import static clubs.zerotwo.com.miclubapp.fragments.main.PqrSteps.EMPLOYEE_PASSWORD;
import static clubs.zerotwo.com.miclubapp.fragments.main.PqrSteps.accept;
import static clubs.zerotwo.com.miclubapp.fragments.main.PqrSteps.openModule;
import static clubs.zerotwo.com.miclubapp.fragments.main.PqrSteps.pickPhoto;
import static clubs.zerotwo.com.miclubapp.fragments.main.PqrSteps.picture;
import static clubs.zerotwo.com.miclubapp.fragments.main.PqrSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.List;

import clubs.zerotwo.com.miclubapp.ClubTestServer;
import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.ReservationSteps;
import clubs.zerotwo.com.miclubapp.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.miclubapp.activities.missingObj.ClubDeliveryMissingActivity_;
import clubs.zerotwo.com.miclubapp.activities.missingObj.ClubMissingObjActivity_;
import clubs.zerotwo.com.miclubapp.activities.missingObj.ClubMissingObjDetailActivity_;
import clubs.zerotwo.com.miclubapp.activities.missingObj.ClubMissingObjEditActivity_;
import clubs.zerotwo.com.miclubapp.activities.missingObj.ClubMissingUserObjActivity_;
import clubserver.ClubServerStandIn;

/**
 * Lost objects: the member reports objects (one with a photo through the picker) and finds them in
 * the category list, the search and its own reports; the employee hands one over; against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClubMissingObjTest {

    /**
     * A new server per test, so the reports one test makes never show in another's lists or row
     * counts.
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

    private ObjectNode object(String id) {
        // The first row whose IDObjetoPerdido is id; orElseThrow fails the test with
        // NoSuchElementException when no row matches.
        return server.table("missing_objects").stream().filter(o -> o.path("IDObjetoPerdido").asText().equals(id)).findFirst().orElseThrow();
    }

    /** The module's categories, once they show. */
    private static GridView categories(ClubMainNavigationActivity main) {
        GridView grid = PqrSteps.moduleView(main, R.id.gridView);
        // The grid's adapter is set only once the categories have arrived, so waiting on it means
        // the module has loaded.
        ClubTestServer.waitFor(() -> grid.getAdapter() != null);
        return grid;
    }

    /** The list screen a tap on the module's view opens, once its list shows. */
    private static ClubMissingObjActivity_ openList(ClubMainNavigationActivity main, Runnable tap) {
        tap.run();
        // Runs what the tap posted, so the list screen's start is recorded before startNext takes
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        ClubMissingObjActivity_ objects = ClubTestServer.startNext(main);
        // The list loads asynchronously; its adapter being set is the sign that it has shown.
        ClubTestServer.waitFor(() -> list(objects).getAdapter() != null);
        return objects;
    }

    private static ClubMissingObjActivity_ openCategory(ClubMainNavigationActivity main, int position) {
        GridView grid = categories(main);
        // A fresh row from getView stands for the tapped cell, with the position used as both
        // position and id.
        return openList(main, () -> grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position));
    }

    /** The member's own reports, from the module's button. */
    private static ClubMissingUserObjActivity_ openMyReports(ClubMainNavigationActivity main) {
        // Called only for its wait, so the button is tapped only once the module has loaded.
        categories(main);
        PqrSteps.moduleView(main, R.id.showMyPublish).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ClubMissingUserObjActivity_ mine = ClubTestServer.startNext(main);
        ClubTestServer.waitFor(() -> list(mine).getAdapter() != null);
        return mine;
    }

    /** The report screen opened from the member's reports, with the category chosen. */
    private static ClubMissingObjEditActivity_ startReport(ClubMissingUserObjActivity_ mine, String category) {
        // publish on the reports screen opens the edit screen for a new report.
        tap(mine, R.id.publish);
        ClubMissingObjEditActivity_ edit = ClubTestServer.startNext(mine);
        // The progress view goes away once the edit screen has finished loading; tapping earlier
        // would find its choices not yet there.
        ClubTestServer.waitFor(() -> edit.findViewById(R.id.mServiceProgressView).getVisibility() == View.GONE);
        tap(edit, R.id.setCategory);
        // pick is given the choices the dialog must offer, in order, and the one to choose.
        pick(edit, List.of("Ropa", "Accesorios", "Documentos"), category);
        return edit;
    }

    /** Fills and sends a report; the member's reports screen gets its result. Returns the server's message. */
    private static String report(ClubMissingUserObjActivity_ mine, String category, String name, File photo) {
        ClubMissingObjEditActivity_ edit = startReport(mine, category);
        // Only a request for receiveResult to answer; it is never started.
        Intent asked = new Intent(mine, ClubMissingObjEditActivity_.class);
        ((EditText) edit.findViewById(R.id.eName)).setText(name);
        ((EditText) edit.findViewById(R.id.eDescription)).setText("Se quedó en el salón social.");
        tap(edit, R.id.setInitDate);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based in updateDate, so Calendar.MAY is passed as it is; the stored
        // FechaInicio is checked against this date later.
        date.updateDate(2024, Calendar.MAY, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        tap(edit, R.id.setState);
        pick(edit, List.of("Perdido", "Encontrado"), "Perdido");
        if (photo != null)
            pickPhoto(edit, R.id.addPhoto1, photo, () -> edit.findViewById(R.id.image1).getTag() != null);
        // register only validates and shows the confirm buttons; confirm is what sends.
        tap(edit, R.id.register);
        tap(edit, R.id.confirm);
        // accept closes the message shown after sending and returns its text, which becomes
        // report's result.
        String message = accept(null);
        // Sending finishes the edit screen; without that there is no result to pass on.
        assertTrue(edit.isFinishing());
        // Hands the edit screen's result to the reports screen, which reloads its list on it.
        shadowOf(mine).receiveResult(asked, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        return message;
    }

    @Test
    public void memberReportsTwoObjectsThatShowInTheListsAndInItsReports() throws Exception {
        ClubMainNavigationActivity main = openModule(MEMBER, PASSWORD, "Objetos perdidos");
        ClubMissingUserObjActivity_ mine = openMyReports(main);
        // The server starts with one report of this member.
        assertEquals(List.of("Reloj plateado"), rows(list(mine)));

        // Report numbers come from the server in sequence: the first report gets 23304 and the
        // next 23305.
        assertEquals("Tu reporte No.23304 quedó registrado", report(mine, "Accesorios", "Billetera de cuero", picture(mine, "billetera.png")));
        // The reports list reloads asynchronously after the result, so its count is waited on.
        ClubTestServer.waitFor(() -> list(mine).getAdapter().getCount() == 2);
        assertEquals("Tu reporte No.23305 quedó registrado", report(mine, "Ropa", "Gorra blanca", null));
        ClubTestServer.waitFor(() -> list(mine).getAdapter().getCount() == 3);
        assertEquals(List.of("Reloj plateado", "Billetera de cuero", "Gorra blanca"), rows(list(mine)));

        ObjectNode wallet = object("23304");
        // The chosen category is stored by its id, not by its name.
        assertEquals("23212", wallet.path("IDCategoria").asText());
        assertEquals("2024-05-20", wallet.path("FechaInicio").asText());
        assertEquals("Perdido", wallet.path("EstadoObjetosPerdidos").asText());
        assertEquals(1, wallet.path("Fotos").size());
        // One photo was uploaded and stored by a path on the server.
        assertTrue(wallet.path("Fotos").get(0).path("Foto").asText().contains("/files/"));
        // The report sent without a photo has no photos at all.
        assertEquals(0, object("23305").path("Fotos").size());

        // The category's list and the search find them.
        assertEquals(List.of("Gafas de sol", "Reloj plateado", "Billetera de cuero"), rows(list(openCategory(main, 1))));
        ((EditText) PqrSteps.moduleView(main, R.id.filterText)).setText("gorra");
        View search = PqrSteps.moduleView(main, R.id.filterButton);
        // The filter text and the search button open a list of only what matches the text.
        assertEquals(List.of("Gorra blanca"), rows(list(openList(main, search::performClick))));
    }

    @Test
    public void aReportWithItsNameEmptyIsNotSent() {
        ClubMissingObjEditActivity_ edit = startReport(openMyReports(openModule(MEMBER, PASSWORD, "Objetos perdidos")), "Ropa");
        ((EditText) edit.findViewById(R.id.eDescription)).setText("Gris, con capucha.");
        // register with the name empty stops at validation.
        tap(edit, R.id.register);
        assertEquals("Completa el campo", ((EditText) edit.findViewById(R.id.eName)).getError().toString());
        // The confirm buttons never showed, so nothing could be sent.
        assertEquals(View.GONE, edit.findViewById(R.id.buttonsConfirm).getVisibility());
        // The table still holds only the server's three rows; no report was added.
        assertEquals(3, server.table("missing_objects").size());
    }

    @Test
    public void employeeHandsAnObjectOverToAPersonWithTwoPhotos() throws Exception {
        // The employee opens the module with an extra argument, "230", passed to openModule as it
        // stands.
        ClubMainNavigationActivity main = openModule(EMPLOYEE, EMPLOYEE_PASSWORD, "Objetos perdidos", "230");
        ClubMissingObjActivity_ objects = openCategory(main, 1);
        // The fresh server holds only these two objects in category 1.
        assertEquals(List.of("Gafas de sol", "Reloj plateado"), rows(list(objects)));
        // Row 0 is the first object listed, the one stored as 23301 and checked below.
        list(objects).performItemClick(list(objects).getAdapter().getView(0, null, list(objects)), 0, 0);
        ClubMissingObjDetailActivity_ detail = ClubTestServer.startNext(objects);
        tap(detail, R.id.deliverObject);
        ClubDeliveryMissingActivity_ delivery = ClubTestServer.startNext(detail);
        // The delivery screen loads its choices before it can be filled in; the progress view goes
        // away when it has.
        ClubTestServer.waitFor(() -> delivery.findViewById(R.id.mServiceProgressView).getVisibility() == View.GONE);

        ((EditText) delivery.findViewById(R.id.eName)).setText("Pedro Salazar");
        ((EditText) delivery.findViewById(R.id.eDocumentNumber)).setText("80123456");
        tap(delivery, R.id.setDocumentType);
        pick(delivery, List.of("Cédula", "Pasaporte"), "Cédula");
        ((EditText) delivery.findViewById(R.id.eDescription)).setText("Su hija las dejó en la terraza.");
        // Each photo slot has its own button and image, and each wait ends once that image has a
        // tag.
        pickPhoto(delivery, R.id.photo1, picture(delivery, "frente.png"), () -> delivery.findViewById(R.id.image1).getTag() != null);
        pickPhoto(delivery, R.id.photo2, picture(delivery, "objeto.png"), () -> delivery.findViewById(R.id.image2).getTag() != null);
        tap(delivery, R.id.register);
        // register asks for confirmation before sending; the positive button sends.
        AlertDialog confirm = ReservationSteps.waitForDialog(null);
        ReservationSteps.press(confirm, DialogInterface.BUTTON_POSITIVE);
        // accept is given the confirmation dialog, so it reads the next message rather than that
        // one.
        assertEquals("El objeto fue entregado a Pedro Salazar", accept(confirm));

        ObjectNode glasses = object("23301");
        // The delivery is stored on the object's row: its state, the person's document and both
        // photos.
        assertEquals("Entregado", glasses.path("EstadoObjetosPerdidos").asText());
        assertEquals("80123456", glasses.path("Entrega").path("DocumentoParticular").asText());
        assertEquals(2, glasses.path("Entrega").path("Fotos").size());
        // The delivery screen ends with RESULT_OK, which the screens before it receive.
        assertEquals(Activity.RESULT_OK, shadowOf(delivery).getResultCode());
    }
}
