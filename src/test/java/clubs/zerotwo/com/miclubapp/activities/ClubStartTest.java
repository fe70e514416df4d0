/*
 * Drives the program's first screens under Robolectric against a club server started fresh in
 * setUp and stopped in tearDown, so every test begins from the same seeded tables. Each test opens
 * the login through ClubTestServer, acts on views by their ids, and then checks two things: the
 * screen that comes next, and the rows the server recorded in its sessions, mails and members
 * tables. The private helpers read a view's text or hint, type into an EditText, and wait for a
 * new AlertDialog. That wait matters because the server's answers arrive asynchronously, so a
 * message is read only after its dialog appears.
 */
package clubs.zerotwo.com.miclubapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import clubs.zerotwo.com.miclubapp.ClubTestServer;
import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.changePassword.ChangePasswordActivity;
import clubserver.ClubServerStandIn;

/**
 * The program's start, each job from a clean launch of the splash against the club server
 * stand-in: the splash's routing, the login, the terms, the password recovery and the forced
 * password change.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubStartTest {

    /**
     * Seeded member with a working password, used for the ordinary logins;
     * loginReachesTheMainScreenOnlyWithTheRightPassword expects this member's session to carry
     * IDSocio 1001.
     */
    private static final String ANA = "ana.rodriguez@correo.example";
    /** The seed's member whose password the server asks to change. */
    private static final String LUIS = "luis.gomez@correo.example";

    /**
     * A new instance for each test; the tests read its tables to see what the app actually sent.
     */
    private ClubServerStandIn server;

    @Before
    public void setUp() {
        // Started before every test so that no session, mail or password change carries over from
        // one test to the next.
        server = ClubTestServer.start();
    }

    @After
    public void tearDown() {
        // JUnit runs this even when the test fails, so the server never outlives its test.
        server.stop();
    }

    @Test
    public void splashLoadsTheClubAndOpensTheLoginThenTheMainScreenOnceAMemberIsIn() {
        ClubLoginActivity_ login = ClubTestServer.openLogin();
        // The labels (get_labels) and the club's parameters (splash) are on the login screen.
        assertEquals("Bienvenido al club", login.getTitle().toString());
        // Passing true reads the field's hint rather than its typed text.
        assertEquals("Correo electrónico", text(login, R.id.emailUser, true));
        assertEquals("Ingresa el correo registrado en el club", text(login, R.id.labeluser, false));

        // The last argument ticks the terms box; it is true here so that the login goes through.
        ClubTestServer.submitLogin(login, ANA, "Socio2024", true);
        // The screen the login starts is taken but not checked; this test is about what the next
        // launch does with the member now logged in.
        ClubTestServer.startNext(login);
        // The next launch logs the stored member in again and goes straight to the main screen.
        Activity next = ClubTestServer.startNext(Robolectric.buildActivity(ClubSplashActivity_.class).setup().get());
        assertTrue(next instanceof ClubMainNavigationActivity);
        // Two sessions: one from the typed login and one from the splash logging the member in
        // again on relaunch.
        assertEquals(2, server.table("sessions").size());
    }

    @Test
    public void loginReachesTheMainScreenOnlyWithTheRightPassword() {
        ClubLoginActivity_ login = ClubTestServer.openLogin();
        ClubTestServer.submitLogin(login, ANA, "otra", true);
        // A wrong password brings the server's refusal back as a dialog and opens no new screen.
        assertEquals("Usuario o clave incorrectos", dialogMessage());
        assertFalse(login.isFinishing());
        // Null means the failed attempt started no activity at all.
        assertNull(shadowOf(login).getNextStartedActivity());

        assertTrue(ClubTestServer.logIn(ANA, "Socio2024") instanceof ClubMainNavigationActivity);
        // The refused attempt left no session, so get(0) is the row written by this login.
        assertEquals("1001", server.table("sessions").get(0).path("IDSocio").asText());
    }

    @Test
    public void loginRefusesAnEmptyFieldAndTermsNotAccepted() {
        ClubLoginActivity_ login = ClubTestServer.openLogin();
        ClubTestServer.submitLogin(login, ANA, "", true);
        // An empty password is marked on its own field with the invalid_field text.
        assertEquals(login.getString(R.string.invalid_field), ((EditText) login.findViewById(R.id.passwordUser)).getError());

        // The form is complete this time, but the terms box is left unticked (false).
        ClubTestServer.submitLogin(login, ANA, "Socio2024", false);
        // The toast can appear after the click returns, so the test polls for it before reading
        // it.
        ClubTestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(login.getString(R.string.terms_conditions_warning), ShadowToast.getTextOfLatestToast());
        // Neither refusal reached the server, because no session was recorded.
        assertTrue(server.table("sessions").isEmpty());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void termsOpenFromTheLoginWithTheClubsText() {
        ClubLoginActivity_ login = ClubTestServer.openLogin();
        login.findViewById(R.id.showTermsConditions).performClick();
        Activity terms = ClubTestServer.startNext(login);
        assertTrue(terms instanceof ClubTermsAndConditionsActivity_);
        assertEquals("Al usar la aplicación aceptas el reglamento del club.", text(terms, R.id.textView, false));
    }

    @Test
    public void passwordRecoverySendsTheUserAndShowsTheAnswer() {
        ClubLoginActivity_ login = ClubTestServer.openLogin();
        login.findViewById(R.id.forgetPassword).performClick();
        ClubForgetPasswordActivity_ recovery = ClubTestServer.startNext(login);

        // An unknown address: the server's refusal comes back as the dialog text and names that
        // address.
        recover(recovery, "nadie@correo.example");
        assertEquals("No encontramos un socio registrado con el correo nadie@correo.example", dialogMessage());
        recover(recovery, ANA);
        // dialogMessage waits for a dialog newer than the last one, so this answer cannot be
        // mistaken for the refusal above.
        assertEquals("Enviamos las instrucciones para recuperar tu clave al correo " + ANA, dialogMessage());
        // The mails table shows the instructions went to the typed address, in its Para field.
        assertEquals(ANA, server.table("mails").get(0).path("Para").asText());
    }

    @Test
    public void aFlaggedMemberChangesThePasswordAndReachesTheMainScreen() {
        ClubLoginActivity_ login = ClubTestServer.openLogin();
        // This member's row asks for a password change, so the login leads to
        // ChangePasswordActivity and not to the main screen.
        ClubTestServer.submitLogin(login, LUIS, "Temporal123", true);
        ChangePasswordActivity change = ClubTestServer.startNext(login);
        // The current password is the one just used.
        assertEquals("Temporal123", text(change, R.id.currentPassword, false));

        setText(change, R.id.newPassword, "Robles2025");
        // The confirmation differs from the new password by one digit, which the screen refuses.
        setText(change, R.id.confirmPassword, "Robles2024");
        change.findViewById(R.id.changePassword).performClick();
        assertEquals(change.getString(R.string.fragment_change_password_error_dialog), dialogMessage());
        // Row 1 of members is the flagged member; after the refused attempt the stored password is
        // still the temporary one.
        assertEquals("Temporal123", server.table("members").get(1).path("Clave").asText());

        setText(change, R.id.confirmPassword, "Robles2025");
        change.findViewById(R.id.changePassword).performClick();
        assertEquals("Tu clave fue cambiada", dialogMessage());
        assertEquals("Robles2025", server.table("members").get(1).path("Clave").asText());
        // The successful change also sets the CambioClave flag to N.
        assertEquals("N", server.table("members").get(1).path("CambioClave").asText());

        // Pressing OK on the confirmation is the step that leads on to the main screen here.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(ClubTestServer.startNext(change) instanceof ClubMainNavigationActivity);
    }

    /**
     * Types the address into emailUser and presses send; each recovery attempt in the test goes
     * through this.
     */
    private static void recover(Activity recovery, String user) {
        setText(recovery, R.id.emailUser, user);
        recovery.findViewById(R.id.sendButton).performClick();
    }

    /** Waits for a new message dialog and gives its text. */
    private static String dialogMessage() {
        // Remembers the dialog shown before the action; waiting for a different one keeps a stale
        // message from being read.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        ClubTestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        // The message is read through the shadow, because AlertDialog itself has no public getter
        // for it.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * The hint flag picks between the view's hint and its text; toString turns the CharSequence
     * into a String so assertEquals can compare it.
     */
    private static String text(Activity screen, int id, boolean hint) {
        TextView view = screen.findViewById(id);
        return (hint ? view.getHint() : view.getText()).toString();
    }

    /**
     * The cast assumes that every id passed here is an editable field.
     */
    private static void setText(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }
}
