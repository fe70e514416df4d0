/*
 * Drives the job offers module under Robolectric against a server that ClubTestServer starts fresh
 * for every test. Each test opens the module from the drawer with openJobs, then either follows an
 * offer to its apply screen or opens the publishing screen with openPublish. The assertions read
 * both the screens and the server's "job_applications" and "jobs" tables, so they depend on what
 * those tables hold at start. The only state shared between steps is publishAsked: openPublish
 * records the intent the jobs screen started for a result, so a test can later hand the publishing
 * screen's result back to it.
 */
package clubs.zerotwo.com.miclubapp.activities.jobs;

import static clubs.zerotwo.com.miclubapp.ReservationSteps.list;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.pick;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.press;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.rows;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.text;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.waitForDialog;
import static clubs.zerotwo.com.miclubapp.activities.classifieds.ClubClassifiedsTest.chooseFile;
import static clubs.zerotwo.com.miclubapp.activities.classifieds.ClubClassifiedsTest.openModule;
import static clubs.zerotwo.com.miclubapp.activities.classifieds.ClubClassifiedsTest.pickDate;
import static clubs.zerotwo.com.miclubapp.activities.classifieds.ClubClassifiedsTest.waitForMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Calendar;

import clubs.zerotwo.com.miclubapp.ClubTestServer;
import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubMainNavigationActivity;
import clubserver.ClubServerStandIn;

/**
 * Job offers from the drawer: applying to another member's offer with a CV from the device, and
 * publishing an offer, which shows among the member's own on reread.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubJobsTest {

    /**
     * Handle to the running server; tests read its tables directly to check what the app actually
     * sent.
     */
    private ClubServerStandIn server;
    /** The publishing screen the jobs screen asked for, to hand it its result. */
    private Intent publishAsked;

    @Before
    public void setUp() {
        // A new server is started before each test and stopped after it, so rows one test adds
        // never reach the next.
        server = ClubTestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void anApplicationWithItsFileIsStoredForTheMember() throws IOException {
        ClubMainNavigationActivity main = openJobs();
        // openJobs has already waited for the adapter, so the list holds the server's answer: a
        // single offer from another member.
        assertEquals(Arrays.asList("Analista contable"), rows(list(main)));
        // The row is built straight from the adapter and its button1 is clicked; the screen this
        // starts is then taken up with startNext.
        list(main).getAdapter().getView(0, null, list(main)).findViewById(R.id.button1).performClick();
        ClubJobDetailActivity_ detail = ClubTestServer.startNext(main);
        assertEquals(View.GONE, detail.findViewById(R.id.edit).getVisibility()); // another member's offer
        detail.findViewById(R.id.applyForMe).performClick();
        ClubJobApplyActivity_ apply = ClubTestServer.startNext(detail);
        ((EditText) apply.findViewById(R.id.email)).setText("ana.rodriguez@correo.example");
        ((EditText) apply.findViewById(R.id.phone)).setText("3105550101");
        // loadCurriculum opens a file chooser, which chooseFile answers with a name and the bytes
        // to return as the file.
        apply.findViewById(R.id.loadCurriculum).performClick();
        chooseFile(apply, "hoja-de-vida.pdf", "%PDF-1.4 hoja de vida".getBytes(StandardCharsets.US_ASCII));
        // Polls until the label names the chosen file, so apply is only pressed once the CV is
        // attached.
        ClubTestServer.waitFor(() -> text(apply, R.id.tFile).equals("Archivo: hoja-de-vida.pdf"));
        // Remembering the latest dialog before the click lets waitForDialog tell the new
        // confirmation apart from any earlier one.
        android.app.AlertDialog before = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        apply.findViewById(R.id.apply).performClick();
        android.app.AlertDialog confirmation = waitForDialog(before);
        // The positive button sends the application; waitForMessage then returns the message that
        // follows the confirmation.
        press(confirmation, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Tu postulación fue enviada", waitForMessage(confirmation));

        // get(1) needs at least two rows in "job_applications"; the row checked carries offer
        // 22080 and member 1001.
        ObjectNode application = server.table("job_applications").get(1);
        assertEquals("22080", application.path("IDOferta").asText());
        assertEquals("1001", application.path("IDSocio").asText());
        // The CV is kept and served at the address the offer's owner opens.
        assertEquals("%PDF-1.4 hoja de vida", new String(URI.create(application.path("HojaVida").asText()).toURL().openStream().readAllBytes(), StandardCharsets.US_ASCII));
    }

    @Test
    public void aPublishedOfferShowsAmongTheMembersOffersOnReread() {
        ClubMainNavigationActivity main = openJobs();
        ClubJobPublishActivity_ publish = openPublish(main);
        fill(publish, "Diseñador gráfico");
        // The same before-and-after dialog check as in the application test isolates the publish
        // confirmation.
        android.app.AlertDialog before = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        publish.findViewById(R.id.register).performClick();
        android.app.AlertDialog confirmation = waitForDialog(before);
        press(confirmation, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Tu oferta fue publicada", waitForMessage(confirmation));

        // The third test shows "jobs" still has 2 rows when nothing is sent, so index 2 is the row
        // this publish added.
        ObjectNode offer = server.table("jobs").get(2);
        assertEquals("1001", offer.path("IDSocio").asText());
        // The industry is the one picked in openPublish, which shows it reached the server.
        assertEquals("Tecnología", offer.path("Industria").asText());
        // The current adapter is kept so the wait below can see it being replaced by the reread.
        Object adapter = list(main).getAdapter();
        // Robolectric does not return results on its own; the publishing screen's result is handed
        // to the jobs screen with the intent that asked for it, which triggers the reread.
        shadowOf(main).receiveResult(publishAsked, Activity.RESULT_OK, shadowOf(publish).getResultIntent());
        ClubTestServer.waitFor(() -> list(main).getAdapter() != adapter);
        // After the reread, the list no longer shows the other member's offer seen on opening; it
        // lists the member's two offers, including the new one.
        assertEquals(Arrays.asList("Asistente administrativo", "Diseñador gráfico"), rows(list(main)));
    }

    @Test
    public void anOfferWithoutItsTitleIsNotSent() {
        ClubMainNavigationActivity main = openJobs();
        ClubJobPublishActivity_ publish = openPublish(main);
        // An empty position leaves every other field filled, so only the title can be what blocks
        // sending.
        fill(publish, "");
        publish.findViewById(R.id.register).performClick();
        // Running the main looper lets any work posted by the click finish before the checks run.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(((EditText) publish.findViewById(R.id.position)).getError());
        // The table still has its 2 starting rows, so no request was stored.
        assertEquals(2, server.table("jobs").size());
    }

    private static ClubMainNavigationActivity openJobs() {
        // openModule opens the drawer entry by its label; the wait ends once the list's adapter is
        // set.
        ClubMainNavigationActivity main = openModule("Ofertas laborales");
        ClubTestServer.waitFor(() -> list(main).getAdapter() != null);
        return main;
    }

    /**
     * Also records publishAsked. Every test that publishes must go through here, or receiveResult
     * has no intent to match.
     */
    private ClubJobPublishActivity_ openPublish(ClubMainNavigationActivity main) {
        main.findViewById(R.id.createJob).performClick();
        ClubTestServer.waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        // getNext, unlike peek, takes the intent off the queue; the publishing screen is then
        // built by hand from that same intent.
        publishAsked = shadowOf(main).getNextStartedActivityForResult().intent;
        ClubJobPublishActivity_ publish = org.robolectric.Robolectric.buildActivity(ClubJobPublishActivity_.class, publishAsked).setup().get();
        // The industries and contract types come with the club's configuration.
        ClubTestServer.waitFor(() -> {
            // The click is repeated on every poll until it starts an activity for result. A click
            // before that point starts nothing the check can see.
            publish.findViewById(R.id.setIndustry).performClick();
            return shadowOf(publish).peekNextStartedActivityForResult() != null;
        });
        // pick checks that the chooser offers exactly these two industries, then selects the
        // first.
        pick(publish, Arrays.asList("Tecnología", "Salud"), "Tecnología");
        return publish;
    }

    /**
     * Fills every field the form sends; only the position varies, so a test can leave it empty.
     */
    private static void fill(ClubJobPublishActivity_ publish, String position) {
        ((EditText) publish.findViewById(R.id.eName)).setText("Rodríguez Diseño");
        ((EditText) publish.findViewById(R.id.position)).setText(position);
        ((EditText) publish.findViewById(R.id.city)).setText("Bogotá");
        ((EditText) publish.findViewById(R.id.positionName)).setText("Ana María Rodríguez Gómez");
        ((EditText) publish.findViewById(R.id.email)).setText("ana.rodriguez@correo.example");
        // pickDate answers the date picker that setInitDate opens with the given year, month and
        // day.
        pickDate(publish, R.id.setInitDate, 2024, Calendar.JUNE, 1);
        publish.findViewById(R.id.setContractType).performClick();
        // The contract type is chosen from the list that setContractType opened.
        pick(publish, "Término indefinido");
        ((EditText) publish.findViewById(R.id.eDescription)).setText("Piezas para redes sociales");
    }
}
