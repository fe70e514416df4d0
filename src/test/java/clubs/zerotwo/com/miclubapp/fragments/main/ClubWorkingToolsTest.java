/*
 * Sends the working tools form of the Dotación module under Robolectric. The first send leaves the
 * required size unchosen, which only raises a toast and stores nothing. The second has a size and
 * a quantity, and its answers are read back from the server's working_tool_answers table. The form
 * activity is built from what the list click started, and ClubPollsTest's helpers fill, choose and
 * send it.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import static clubs.zerotwo.com.miclubapp.ReservationSteps.list;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import clubs.zerotwo.com.miclubapp.ClubTestServer;
import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.miclubapp.activities.workingTools.ClubWorkingToolFormActivity_;
import clubserver.ClubServerStandIn;

/** The working tools (drawer module "Dotación"): a tool's form sent to the club server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ClubWorkingToolsTest {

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
    public void aWorkingToolsFormIsSentWithItsAnswers() {
        ClubMainNavigationActivity main = ClubPollsTest.openModule("Dotación");
        ListView list = list(main);
        assertEquals("Dotación de uniformes", list.getAdapter().getItem(0));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ClubWorkingToolFormActivity_ form = ClubTestServer.startNext(main);
        assertEquals("Dotación de uniformes", ClubPollsTest.text(form, R.id.title));

        // Nothing is filled yet, so validation stops at the first required field, Talla. Idling
        // the looper lets the toast post before it is read.
        ClubPollsTest.sendButton(form).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Completa el campo Talla", ShadowToast.getTextOfLatestToast());
        // The refused send stored no row.
        assertEquals(0, server.table("working_tool_answers").size());

        // The size is chosen by its question's label, and the quantity is typed by its question
        // id. Both are stored in question order, as the expected JSON shows.
        ClubPollsTest.choose(form, "Talla", null, "M");
        ClubPollsTest.fill(form, "24512", "2");
        ClubPollsTest.send(form, "La dotación quedó registrada");
        assertEquals("[{\"IDPreguntaDotacion\":\"24511\",\"Valor\":\"M\"},{\"IDPreguntaDotacion\":\"24512\",\"Valor\":\"2\"}]",
                server.table("working_tool_answers").get(0).path("Respuestas").toString());
    }
}
