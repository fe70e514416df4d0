/*
 * Exercises the pay screen for a paid reservation and a paid event sign-up. payReservation and the
 * event steps reach ClubStartPayActivity_, choose picks a pay type and accepts the confirmation
 * question, and next waits for the screen the pay screen starts once the server has answered. The
 * checks read the "Pago" object the payment writes into the "reservations" and
 * "event_registrations" tables. For the online gateway the test acts as the browser: submit posts
 * the page's form over HTTP to the server, and the web screen's result is handed back to the pay
 * screen with receiveResult.
 */
package clubs.zerotwo.com.miclubapp.activities.pay;

import static clubs.zerotwo.com.miclubapp.ReservationSteps.list;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.openService;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.pick;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.press;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.tapRow;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.text;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import clubs.zerotwo.com.miclubapp.ClubTestServer;
import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.miclubapp.activities.ClubReservationElementActivity_;
import clubs.zerotwo.com.miclubapp.activities.ClubReservationElementHoursActivity_;
import clubs.zerotwo.com.miclubapp.activities.ClubReservationFinalActivity_;
import clubs.zerotwo.com.miclubapp.activities.events.ClubEventFormActivity_;
import clubs.zerotwo.com.miclubapp.activities.events.ClubEventsDetailActivity_;
import clubs.zerotwo.com.miclubapp.activities.events.ClubEventsMemberActivity_;
import clubs.zerotwo.com.miclubapp.fragments.main.ClubEventsTest;
import clubserver.ClubServerStandIn;

/**
 * The payment of what asks for it: a reservation of the seed's paid service and a sign-up to its paid
 * event reach the pay screen from the main screen, pay with a plain pay type, with a code, or at the
 * gateway (whose stand-in declines unless the test approves), against the club server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubStartPayTest {

    /**
     * Handle to the running server; its tables and gateway are read and set by the tests.
     */
    private ClubServerStandIn server;

    @Before
    public void setUp() {
        // A new server for each test, so payments and removals never carry from one test to the
        // next.
        server = ClubTestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aPaidReservationIsChargedToTheMembersAccountAndEndsOnTheirReservations() {
        ClubStartPayActivity_ pay = payReservation();
        // The whole text is passed as the assertion message, so a failure shows what the screen
        // said. The amount appears as "80000.0", the way a decimal value prints.
        assertTrue(text(pay, R.id.textView), text(pay, R.id.textView).endsWith("La cancha se paga al reservarla.\n\nValor a pagar: $80000.0"));

        choose(pay, "Cargo a la cuenta del socio");
        // The pay screen moves on only after the server has answered, which is why next polls.
        Intent home = next(pay);

        assertEquals(ClubMainNavigationActivity.MY_RESERVATIONS_LAUNCH_ACTIVITY, home.getIntExtra(ClubMainNavigationActivity.PARAM_LAUNCH_ACTIVITY, 0));
        // Compared as one JSON string, so the field order and every field matter. IDTipoPago is
        // "3", CodigoPago is empty because this type asks for no code, the reference is "RS-R1"
        // and the state is "Registrado".
        ObjectNode paid = (ObjectNode) server.table("reservations").get(0).get("Pago");
        assertEquals("{\"IDTipoPago\":\"3\",\"TipoPago\":\"Cargo a la cuenta del socio\",\"CodigoPago\":\"\",\"IDSocio\":\"1001\","
                + "\"Referencia\":\"RS-R1\",\"Estado\":\"Registrado\"}", paid.toString());
    }

    @Test
    public void aPaidSignUpIsPaidWithACodeOnlyOnceOneIsTypedAndEndsOnTheMembersEvents() {
        ClubMainNavigationActivity main = ClubEventsTest.openEvents("ana.rodriguez@correo.example", "Socio2024");
        // openEvent is given 3, which picks the paid event the pay screen is reached from.
        ClubEventsDetailActivity_ detail = ClubEventsTest.openEvent(main, 3);
        detail.findViewById(R.id.inscriptionButton).performClick();
        ClubEventFormActivity_ form = ClubTestServer.startNext(detail);
        ViewGroup column = (ViewGroup) form.findViewById(R.id.parentFieldsLayout).getParent();
        // The sign-up form's send control is the view right after parentFieldsLayout in its parent
        // column, so it is found by index (position + 1).
        column.getChildAt(column.indexOfChild(form.findViewById(R.id.parentFieldsLayout)) + 1).performClick();
        // The form starts one screen, which in turn starts the pay screen, hence the two startNext
        // hops.
        ClubStartPayActivity_ pay = ClubTestServer.startNext(ClubTestServer.startNext(form));
        // The node is taken before paying and read again after it, once the code was refused and
        // once it was accepted.
        ObjectNode signUp = server.table("event_registrations").get(2);

        // The code left empty: nothing is sent, the member stays to try again.
        AlertDialog code = waitForDialog(choose(pay, "Bono de regalo"));
        // The first dialog after accepting "Bono de regalo" asks for the code.
        assertEquals("Escribe el código de pago", shadowOf(code).getMessage().toString());
        press(code, DialogInterface.BUTTON_POSITIVE);
        // An empty code sends nothing: the sign-up has no "Pago" and the pay screen stays open.
        assertFalse(signUp.has("Pago"));
        assertFalse(pay.isFinishing());

        // choose returns the question dialog, so waitForDialog with it returns the code dialog
        // opened after the question.
        code = waitForDialog(choose(pay, "Bono de regalo"));
        ((EditText) shadowOf(code).getView()).setText("BONO-2024");
        press(code, DialogInterface.BUTTON_POSITIVE);
        Intent home = next(pay);

        assertEquals(ClubMainNavigationActivity.MY_EVENTS_LAUNCH_ACTIVITY, home.getIntExtra(ClubMainNavigationActivity.PARAM_LAUNCH_ACTIVITY, 0));
        assertEquals("BONO-2024", signUp.path("Pago").path("CodigoPago").asText());
        // This pay type is stored as IDTipoPago "2", unlike "3" for the account charge.
        assertEquals("2", signUp.path("Pago").path("IDTipoPago").asText());
        // The pay screen starts the main screen, which starts the member's events.
        ClubEventsMemberActivity_ myEvents = ClubTestServer.startNext(ClubTestServer.startNext(pay));
        // The wait ends when both sign-ups are listed; this test's paid one is at row 1.
        ClubTestServer.waitFor(() -> list(myEvents).getAdapter() != null && list(myEvents).getAdapter().getCount() == 2);
        list(myEvents).getAdapter().getView(1, null, list(myEvents)).findViewById(R.id.parentText).performClick();
        assertEquals("Pago: Pago aprobado", text(ClubTestServer.startNext(myEvents), R.id.text2));
    }

    @Test
    public void theGatewaysPageShowsThePaymentAndItComesBackDeclinedSoTheReservationIsRemoved() throws IOException {
        ClubStartPayActivity_ pay = payReservation();
        ObjectNode reservation = server.table("reservations").get(0);
        choose(pay, "Pago en línea");
        ClubTestServer.waitFor(() -> shadowOf(pay).peekNextStartedActivityForResult() != null);
        Intent asked = shadowOf(pay).peekNextStartedActivityForResult().intent;
        // The web screen is started for a result under LAUNCH_PAY_ACTIVITY, which is how the pay
        // screen recognises its return.
        assertEquals(ClubStartPayActivity.LAUNCH_PAY_ACTIVITY, shadowOf(pay).peekNextStartedActivityForResult().requestCode);
        ClubPayWebActivity_ web = ClubTestServer.startNext(pay);
        // Before the gateway answers, the reservation's payment is already stored as "Pendiente".
        assertEquals("Pendiente", reservation.path("Pago").path("Estado").asText());

        // The WebView posts PayManager's web params to the gateway's page; the gateway's return declines.
        ShadowWebView.LoadDataWithBaseURL form = shadowOf((WebView) web.findViewById(R.id.body)).getLastLoadDataWithBaseURL();
        // The form's action is resolved against this base URL in submit.
        assertEquals("https://pagos.example/pasarela/pago", form.baseUrl);
        // The first post sends the web params and returns the gateway's page, which shows the
        // reference and the amount.
        String page = submit(form.baseUrl, form.data);
        assertTrue(page, page.contains("Referencia RS-R1 por $80000"));
        // Posting that page's own form returns the decline, because this test never approved
        // "RS-R1".
        assertTrue(submit(form.baseUrl, page).contains("Transacción rechazada"));

        web.onBackPressed();
        // The result code is RESULT_CANCELED both here and in the approval test. The outcome the
        // pay screen shows therefore depends on the server's answer, not on the code.
        shadowOf(pay).receiveResult(asked, Activity.RESULT_CANCELED, shadowOf(web).getResultIntent());
        // null means any dialog counts, since no dialog was open on the pay screen before.
        AlertDialog removed = waitForDialog(null);
        assertEquals("Tu reserva fue cancelada", shadowOf(removed).getMessage().toString());
        // The node was taken before the removal, so it still shows the state written before the
        // row left the table.
        assertEquals("Rechazado", reservation.path("Pago").path("Estado").asText());
        assertTrue(server.table("reservations").isEmpty());
    }

    @Test
    public void aPaymentApprovedAtTheGatewayIsConfirmedAndEndsOnTheMembersReservations() {
        ClubStartPayActivity_ pay = payReservation();
        choose(pay, "Pago en línea");
        ClubTestServer.waitFor(() -> shadowOf(pay).peekNextStartedActivityForResult() != null);
        Intent asked = shadowOf(pay).peekNextStartedActivityForResult().intent;
        ClubPayWebActivity_ web = ClubTestServer.startNext(pay);
        // Approval is recorded at the gateway before the web screen returns, so the pay screen's
        // check finds it approved.
        server.gateway().approve("RS-R1");

        web.onBackPressed();
        shadowOf(pay).receiveResult(asked, Activity.RESULT_CANCELED, shadowOf(web).getResultIntent());
        AlertDialog approved = waitForDialog(null);
        assertEquals("Tu pago fue aprobado", shadowOf(approved).getMessage().toString());
        assertEquals("Aprobado", server.table("reservations").get(0).path("Pago").path("Estado").asText());
        press(approved, DialogInterface.BUTTON_POSITIVE);
        // Only after the approval dialog is accepted does the pay screen start the main screen on
        // the member's reservations.
        assertEquals(ClubMainNavigationActivity.MY_RESERVATIONS_LAUNCH_ACTIVITY, next(pay).getIntExtra(ClubMainNavigationActivity.PARAM_LAUNCH_ACTIVITY, 0));
    }

    // ------------------------------------------------------------------ steps

    /** Books the paid service's first hour; the main screen then opens the pay screen. */
    private static ClubStartPayActivity_ payReservation() {
        // The first element and its first hour are booked, so each test's reservation is identical
        // and carries reference "RS-R1".
        ClubMainNavigationActivity main = openService("Fútbol");
        ClubReservationElementActivity_ elements = ClubTestServer.startNext(main);
        ClubTestServer.waitFor(() -> list(elements).getAdapter() != null);
        tapRow(list(elements), 0);
        ClubReservationElementHoursActivity_ hours = ClubTestServer.startNext(elements);
        ClubTestServer.waitFor(() -> list(hours).getAdapter() != null);
        tapRow(list(hours), 0);
        ClubReservationFinalActivity_ confirm = ClubTestServer.startNext(hours);
        confirm.findViewById(R.id.sendButton).performClick();
        // The confirm screen starts the main screen, which starts the pay screen, hence the two
        // hops.
        return ClubTestServer.startNext(ClubTestServer.startNext(confirm));
    }

    /** Presses pay, picks the pay type in the list and accepts the question whether to pay with it (returned). */
    private static AlertDialog choose(ClubStartPayActivity_ pay, String payType) {
        // Kept so the wait below returns the question this pick raises, not an older dialog.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        pay.findViewById(R.id.payButton).performClick();
        pick(pay, payType);
        AlertDialog ask = waitForDialog(before);
        // The question is built from the pay type's name, so this also checks that the right type
        // was picked.
        assertEquals("¿Quieres pagar con " + payType + "?", shadowOf(ask).getMessage().toString());
        press(ask, DialogInterface.BUTTON_POSITIVE);
        return ask;
    }

    /** The intent of the screen the pay screen goes to once the server answered. */
    private static Intent next(Activity pay) {
        // peek leaves the intent queued, so a later startNext on the same screen can still start
        // it.
        ClubTestServer.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        return shadowOf(pay).peekNextStartedActivity();
    }

    /**
     * The browser's part: sends the page's form (its action resolved against the page's address) to the
     * gateway stand-in, which stands at the club server stand-in's address, and returns the page it answers.
     */
    private String submit(String base, String html) throws IOException {
        // Only the first action attribute is used; the assertion fails with the page as its
        // message if there is none.
        Matcher action = Pattern.compile("action=\"([^\"]*)\"").matcher(html);
        assertTrue(html, action.find());
        StringBuilder body = new StringBuilder();
        // Only inputs written as name="…" followed directly by value="…" are matched; fields in
        // another attribute order are not sent.
        Matcher input = Pattern.compile("name=\"([^\"]*)\" value=\"([^\"]*)\"").matcher(html);
        // Builds a URL-encoded body, with & before every pair but the first. Inputs a=1 and b=x y
        // give "a=1&b=x+y".
        while (input.find())
            body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(input.group(1), StandardCharsets.UTF_8))
                    .append('=').append(URLEncoder.encode(input.group(2), StandardCharsets.UTF_8));
        // The action may be relative, so it is resolved against the page's address, and only its
        // path is kept.
        String path = URI.create(base).resolve(action.group(1)).getRawPath();
        // That path is sent to the server's own URL, because the gateway is served there and not
        // at the page's host.
        HttpURLConnection post = (HttpURLConnection) URI.create(server.url()).resolve(path).toURL().openConnection();
        // Writing a body makes HttpURLConnection send a POST instead of a GET.
        post.setDoOutput(true);
        // try-with-resources closes the body before the response is read, which completes the
        // request.
        try (OutputStream out = post.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // The answer page is returned as text; getInputStream throws IOException on an error
        // status.
        return new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
