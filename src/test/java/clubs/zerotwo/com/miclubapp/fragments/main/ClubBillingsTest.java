/*
 * Drives the bills module end to end: it opens "Mis facturas" through ClubPollsTest.openModule,
 * opens the first bill's detail, starts its web payment screen, and checks that an empty code is
 * refused while a written one is stored on the server's bill row. A fresh server is started before
 * each test and stopped after it, so every test begins from the bills that ClubTestServer.start
 * provides. The bill row is taken before paying and read after it, so those checks rely on the
 * server changing that same node.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import static clubs.zerotwo.com.miclubapp.ReservationSteps.list;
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
import android.widget.EditText;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import clubs.zerotwo.com.miclubapp.ClubTestServer;
import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.miclubapp.activities.billing.ClubBillingDetailActivity_;
import clubs.zerotwo.com.miclubapp.activities.billing.ClubWebBillingActivity;
import clubserver.ClubServerStandIn;

/** The member's bills (drawer module "Mis facturas"): a bill paid on its web page with its code, against the club server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ClubBillingsTest {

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
    public void aBillIsPaidWithItsCodeOnlyOnceOneIsWrittenAndThenShowsPaid() {
        ClubMainNavigationActivity main = ClubPollsTest.openModule("Mis facturas");
        // The list holds a header row for each bill kind followed by its bill, so position 1,
        // which openBill taps, is FV-0457-05.
        assertEquals(List.of("Cuotas de sostenimiento", "FV-0457-05", "Consumos", "FC-0457-114"), rows(list(main)));
        ClubBillingDetailActivity_ detail = openBill(main);
        detail.findViewById(R.id.payButton).performClick();
        // Peeked rather than taken, so the request is still there for ClubTestServer.startNext;
        // the same intent is handed back to receiveResult below.
        Intent asked = shadowOf(detail).peekNextStartedActivityForResult().intent;
        ClubWebBillingActivity web = ClubTestServer.startNext(detail);
        // Runs pending main-thread work so the web screen is set up before its views are read.
        shadowOf(Looper.getMainLooper()).idle();
        ObjectNode bill = server.table("bills").get(0);

        EditText code = web.findViewById(R.id.code);
        // With the code left empty, the finish button puts an error on the field instead of
        // paying; String.valueOf turns a missing error into "null", so the assertion fails instead
        // of throwing.
        web.findViewById(R.id.finishButton).performClick();
        assertEquals("Escribe el código", String.valueOf(code.getError()));
        code.setText("CONS-7781");
        web.findViewById(R.id.finishButton).performClick();
        // Null because no dialog was shown earlier in this test; the other tests pass the last
        // dialog seen so that only a newer one counts.
        AlertDialog paid = waitForDialog(null);
        assertEquals("Registramos el pago de tu factura FV-0457-05", shadowOf(paid).getMessage().toString());
        press(paid, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
        // Robolectric does not hand results back by itself, so the web screen's result goes to the
        // detail under the intent it asked with; the detail then finishes.
        shadowOf(detail).receiveResult(asked, Activity.RESULT_OK, shadowOf(web).getResultIntent());
        assertTrue(detail.isFinishing());
        assertEquals("Pagada", bill.path("Estado").asText());
        assertEquals("CONS-7781", bill.path("CodigoPago").asText());

        // Reopened after payment, the same bill hides its pay button.
        assertEquals(View.GONE, openBill(main).findViewById(R.id.payButton).getVisibility());
    }

    /** Taps the member's first bill; its detail once read. */
    private static ClubBillingDetailActivity_ openBill(ClubMainNavigationActivity main) {
        // Builds the row view for position 1 from the adapter and taps its button1; the list is
        // looked up again for the parent view.
        list(main).getAdapter().getView(1, null, list(main)).findViewById(R.id.button1).performClick();
        ClubBillingDetailActivity_ detail = ClubTestServer.startNext(main);
        // The detail is ready once its progress view stops showing.
        ClubTestServer.waitFor(() -> detail.findViewById(R.id.mServiceProgressView).getVisibility() != View.VISIBLE);
        return detail;
    }
}
