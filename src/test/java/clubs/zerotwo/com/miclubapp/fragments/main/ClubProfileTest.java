/*
 * Drives the member's profile screens end to end under Robolectric: each test logs in against a
 * fresh club test server, opens a drawer module, types or picks input and presses send. It then
 * checks both the dialog the app shows and the row the server stored in its tables. The state
 * shared between tests is the server, started in setUp and stopped in tearDown, plus a system
 * property that feeds the QR camera a picture and must be cleared after each test. The private
 * steps at the end wrap the repeated moves: logging in and opening a module, reaching the form's
 * edit texts, pressing a send button and waiting for the next dialog, and starting the QR scanner
 * with its surface made.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import clubs.zerotwo.com.miclubapp.ClubApplication;
import clubs.zerotwo.com.miclubapp.ClubContext;
import clubs.zerotwo.com.miclubapp.ClubTestServer;
import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.ReservationSteps;
import clubs.zerotwo.com.miclubapp.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.miclubapp.activities.qr.ClubQRActivity;
import clubs.zerotwo.com.miclubapp.activities.qr.camera.CameraSource;
import clubserver.ClubServerStandIn;

/**
 * The member's profile, photo, member card with its security card, QR reader and content
 * preferences, from the login through the drawer, against the club server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubProfileTest {

    /**
     * Fresh per test; its tables hold what the app sent, and the assertions read them back.
     */
    private ClubServerStandIn server;

    @Before
    public void setUp() {
        // Started before any login, since every test logs in against it.
        server = ClubTestServer.start();
        // Granted up front so the photo, card and QR screens reach the camera instead of stopping
        // at a runtime permission check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        // System properties outlive the test instance, so a picture set by the QR test would
        // otherwise reach the camera in the next test.
        System.clearProperty(CameraSource.PICTURE_PROPERTY);
        server.stop();
    }

    @Test
    public void theProfilesFieldsAreSentAndShowOnReread() {
        ClubMainNavigationActivity main = open("Editar perfil");
        // The form is filled from a server reply, so the test waits until both editable rows
        // exist; row 0 holds the phone and row 1 the address.
        ClubTestServer.waitFor(() -> fields(main).getChildCount() == 2);
        assertEquals("3001234567", field(main, 0).getText().toString());

        field(main, 0).setText("3109876543");
        field(main, 1).setText("Carrera 7 # 80-10");
        // No dialog was shown yet, so null is passed; the first dialog is the confirmation, and
        // the success dialog only comes after its positive button.
        AlertDialog confirm = send(main, null);
        assertEquals(main.getString(R.string.confirm_edit_profile_form), shadowOf(confirm).getMessage().toString());
        ReservationSteps.press(confirm, DialogInterface.BUTTON_POSITIVE);
        // Waits for a dialog other than the confirmation, which is still the latest one until the
        // reply arrives.
        AlertDialog done = ReservationSteps.waitForDialog(confirm);
        assertEquals("Tus datos fueron actualizados", shadowOf(done).getMessage().toString());

        // CampoEditar is the member's array of editable fields, stored in the same order as the
        // rows on screen, so index 0 and index 1 match field 0 and field 1.
        JsonNode stored = server.table("members").get(0).path("CampoEditar");
        assertEquals("3109876543", stored.get(0).path("ValorActual").asText());
        assertEquals("Carrera 7 # 80-10", stored.get(1).path("ValorActual").asText());
        ClubNewsTest.openModule(main, "Editar perfil");
        // Two rows alone are not enough, because the old layout may still be on screen; the wait
        // also needs the address read back from the server.
        ClubTestServer.waitFor(() -> fields(main).getChildCount() == 2 && field(main, 1).getText().toString().equals("Carrera 7 # 80-10"));
        assertEquals("3109876543", field(main, 0).getText().toString());
    }

    @Test
    public void anEmptyRequiredFieldIsRefusedByTheScreen() {
        ClubMainNavigationActivity main = open("Editar perfil");
        ClubTestServer.waitFor(() -> fields(main).getChildCount() == 2);
        // Clearing a required field must stop the send before any request is made.
        field(main, 0).setText("");
        main.findViewById(R.id.sendButton).performClick();
        // Runs the posted work so the toast is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        // The toast is the empty-field message followed by the field's label. No dialog and the
        // unchanged stored value show that nothing was sent.
        assertEquals(main.getString(R.string.empty_field) + " Celular", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("3001234567", server.table("members").get(0).path("CampoEditar").get(0).path("ValorActual").asText());
    }

    @Test
    public void theDrawersPhotoIsChangedAndShowsTheNewOne() throws Exception {
        ClubMainNavigationActivity main = ClubTestServer.logIn(ReservationSteps.MEMBER, ReservationSteps.PASSWORD);
        // Opens the drawer through the home button.
        shadowOf(main).clickMenuItem(android.R.id.home);
        ListView drawer = main.findViewById(R.id.drawerList);
        // Kept so the wait at the end can tell when the drawer got a new adapter.
        android.widget.ListAdapter before = drawer.getAdapter();
        // Row 0 of the drawer is the member header that carries the photo.
        before.getView(0, null, drawer).findViewById(R.id.photoImage).performClick();
        Activity photo = ClubTestServer.startNext(main);

        File picture = PqrSteps.picture("foto.png", null);
        // A generated picture is picked as if chosen from the device's files.
        PqrSteps.pickFromDevice(photo, picture);
        AlertDialog done = send(photo, null);
        assertEquals("Tu foto fue cambiada", shadowOf(done).getMessage().toString());
        ReservationSteps.press(done, DialogInterface.BUTTON_POSITIVE);
        // Pressing OK on the success dialog closes the photo screen.
        assertTrue(photo.isFinishing());
        // Robolectric does not deliver activity results by itself, so the photo screen's result
        // code and intent are handed back to main by hand; this is what makes main reload the
        // member.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
                shadowOf(photo).getResultCode(), shadowOf(photo).getResultIntent());

        String url = server.table("members").get(0).path("Foto").asText();
        // The stored photo is served by the local test server; the URL is the failure message so a
        // mismatch shows its value.
        assertTrue(url, url.startsWith("http://127.0.0.1:") && url.endsWith("/files/17000"));
        // The drawer is drawn anew with the member read again: its photo is the new one.
        ClubContext context = ((ClubApplication) main.getApplication()).getContext();
        // Waits both for the drawer's adapter to be replaced and for the cached member to carry
        // the new URL, since either can lag behind the other.
        ClubTestServer.waitFor(() -> drawer.getAdapter() != before
                && context.getMemberInfo(null) != null && url.equals(context.getMemberInfo(null).photoUrl));
    }

    @Test
    public void theMemberCardShowsTheFamilyAndTheSecurityCardsPhotoIsSent() throws Exception {
        ClubMainNavigationActivity main = open("Mi carné");
        ViewPager pager = main.findViewById(R.id.viewPager);
        // Page 0 is the member's card and page 1 the family member's; two laid-out children means
        // both pages are drawn.
        ClubTestServer.waitFor(() -> pager.getAdapter() != null && pager.getChildCount() == 2);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Ana María Rodríguez Gómez", text(pager.getChildAt(0), R.id.memberName));
        // Each custom label is followed by a newline, the last one included.
        assertEquals("Casa 12\nGolf\n", text(pager.getChildAt(0), R.id.memberCustomLabels));
        assertEquals("Camila Rodríguez Gómez", text(pager.getChildAt(1), R.id.memberName));
        // Only the suffix of the card number is fixed.
        assertTrue(text(pager.getChildAt(1), R.id.number).endsWith("0457-1"));

        // The photo button on the family member's page, not the member's.
        pager.getChildAt(1).findViewById(R.id.takePhoto).performClick();
        Activity card = ClubTestServer.startNext(main);
        // Sent without a picture: the screen asks for one.
        AlertDialog none = send(card, R.id.send, null);
        assertEquals(card.getString(R.string.must_select_picture), shadowOf(none).getMessage().toString());
        ReservationSteps.press(none, DialogInterface.BUTTON_POSITIVE);

        card.findViewById(R.id.changePhoto).performClick();
        PqrSteps.pickFromDevice(card, PqrSteps.picture("carne.png", null));
        // Waits for the dialog that follows the no-picture one.
        AlertDialog done = send(card, R.id.send, none);
        assertEquals("La foto del carné de seguridad fue guardada", shadowOf(done).getMessage().toString());
        ReservationSteps.press(done, DialogInterface.BUTTON_POSITIVE);
        // Page 1 of the pager maps to entry 0 of NucleoFamiliar, so the picture lands on the first
        // family member.
        assertTrue(server.table("members").get(0).path("NucleoFamiliar").get(0).path("FotoSalud").asText().endsWith("/files/17000"));

        // Back at the main screen with MEMBER_CARD: the member card opens.
        Intent back = shadowOf(card).getNextStartedActivity();
        // The launch parameter tells the new main screen which module to open.
        assertEquals(ClubMainNavigationActivity.MEMBER_CARD, back.getIntExtra(ClubMainNavigationActivity.PARAM_LAUNCH_ACTIVITY, 0));
        // The intent is built into a fresh main activity, which must open the member card fragment
        // with its title.
        ClubMainNavigationActivity home = Robolectric.buildActivity(ClubMainNavigationActivity.class, back).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getFragmentManager().findFragmentById(R.id.container) instanceof ClubMemberFragment);
        assertEquals("Mi carné", home.getTitle().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aReadQRCodeIsSentAndOpened() throws Exception {
        String code = "https://www.clubcampestre.example/bienvenida";
        ClubMainNavigationActivity main = open("Leer código QR");
        // The default instructions are hidden on this module.
        assertEquals(View.GONE, main.findViewById(R.id.instructionsDefault).getVisibility());

        // Closed without reading: nothing is sent.
        ClubQRActivity closed = scanner(main);
        // Closing the scanner without a read must send nothing; the later check that exactly one
        // QR read is stored proves it.
        closed.findViewById(R.id.finishButton).performClick();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
                shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());

        // Points the camera source's picture property at an image holding the code; tearDown
        // clears it.
        System.setProperty(CameraSource.PICTURE_PROPERTY, PqrSteps.picture("qr.png", code).getPath());
        ClubQRActivity qr = scanner(main);
        // The scanner finishes on its own once it has read the code.
        ClubTestServer.waitFor(qr::isFinishing);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
                shadowOf(qr).getResultCode(), shadowOf(qr).getResultIntent());
        // Exactly one read is stored: the one from the scanner that read the code, none from the
        // one closed early.
        ClubTestServer.waitFor(() -> server.table("qr_reads").size() == 1);

        assertEquals(code, server.table("qr_reads").get(0).path("CodigoQR").asText());
        // The code is opened as a link (the scanners started before it are passed over).
        ClubTestServer.waitFor(() -> {
            while (shadowOf(main).peekNextStartedActivity() != null
                    && !Intent.ACTION_VIEW.equals(shadowOf(main).peekNextStartedActivity().getAction()))
                shadowOf(main).getNextStartedActivity();
            return shadowOf(main).peekNextStartedActivity() != null;
        });
        Intent browser = shadowOf(main).getNextStartedActivity();
        // The link opened is the same code that was read.
        assertEquals(Uri.parse(code), browser.getData());
    }

    @Test
    public void sectionsSwitchedOffAreSentAndLeaveTheMembersNews() {
        ClubMainNavigationActivity main = open("Mis preferencias");
        ListView list = main.findViewById(R.id.listView);
        ClubTestServer.waitFor(() -> list.getAdapter() != null);
        // Rows are the section types as headers, each followed by its sections, so rows 8 and 9
        // are the last two sections of Noticia.
        assertEquals(Arrays.asList("Evento", "Sociales", "Deportivos", "Galeria", "Eventos sociales", "Torneos",
                "Noticia", "El club", "Deportes", "Golf"), ReservationSteps.rows(list));

        // Each tick is sent on its own; the wait only makes sure the first send arrived before the
        // second click.
        for (int row : new int[]{8, 9}) {
            ((CheckBox) list.getAdapter().getView(row, null, list).findViewById(R.id.checkbox)).performClick();
            ClubTestServer.waitFor(() -> !server.table("section_preferences").isEmpty());
        }
        // A later send can land after the first record, so the wait is on the final Noticia record
        // with both sections switched off.
        ClubTestServer.waitFor(() -> server.table("section_preferences").stream()
                .anyMatch(p -> p.path("Tipo").asText().equals("Noticia") && p.path("Secciones").asText().equals("11")));

        ClubNewsTest.openModule(main, "Noticias");
        ListView news = main.findViewById(R.id.listView);
        // News is loaded from the server after the module opens, so the test waits for a non-empty
        // adapter.
        ClubTestServer.waitFor(() -> news.getAdapter() != null && news.getAdapter().getCount() > 0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < news.getAdapter().getCount(); i++)
            titles.add(text(news.getAdapter().getView(i, null, news), R.id.title2));
        // Only news outside the switched-off sections remains.
        assertEquals(Arrays.asList("Abre la nueva sede social", "Horario de Semana Santa"), titles);
    }

    // ------------------------------------------------------------------ steps

    /** Logs the member in and taps the drawer's module. */
    private static ClubMainNavigationActivity open(String module) {
        // Both steps must run in this order: the drawer module only exists after login.
        ClubMainNavigationActivity main = ClubTestServer.logIn(ReservationSteps.MEMBER, ReservationSteps.PASSWORD);
        ClubNewsTest.openModule(main, module);
        return main;
    }

    private static LinearLayout fields(Activity main) {
        return main.findViewById(R.id.parentFieldsLayout);
    }

    private static EditText field(Activity main, int position) {
        // Each form row holds its own editText, so the row's position picks the field.
        return fields(main).getChildAt(position).findViewById(R.id.editText);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Presses the screen's send button and waits for the dialog after the one before. */
    private static AlertDialog send(Activity screen, AlertDialog before) {
        return send(screen, R.id.sendButton, before);
    }

    private static AlertDialog send(Activity screen, int button, AlertDialog before) {
        // Clicks first and then waits for the dialog that follows the one passed; null waits for
        // the first dialog.
        screen.findViewById(button).performClick();
        return ReservationSteps.waitForDialog(before);
    }

    /** Taps the QR module's button and starts the scanner; its preview surface is made, as the device does. */
    private static ClubQRActivity scanner(ClubMainNavigationActivity main) {
        // The QR module's button starts the scanner for a result.
        main.findViewById(R.id.sendButton).performClick();
        // Peek leaves the intent queued, so the test can take it later with
        // getNextStartedActivityForResult when handing the scanner's result back.
        Intent intent = shadowOf(main).peekNextStartedActivityForResult().intent;
        ClubQRActivity qr = Robolectric.buildActivity(ClubQRActivity.class, intent).setup().get();
        SurfaceView view = qr.findViewById(R.id.camera_view);
        // Robolectric never creates the surface itself, so each callback the scanner registered on
        // the holder is told the surface exists.
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks())
            callback.surfaceCreated(view.getHolder());
        return qr;
    }
}
