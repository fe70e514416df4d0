/*
 * Drives the member's card module end to end under Robolectric. It logs in the member against the
 * test server and opens the module from the drawer. It then checks the player data the server
 * returns, picks a club, field and tee to have a handicap computed, and opens the games list. Each
 * check waits on the screen's text, because the data arrives only after the server answers.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import static clubs.zerotwo.com.miclubapp.ReservationSteps.pick;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.text;
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import clubs.zerotwo.com.miclubapp.ClubTestServer;
import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.ReservationSteps;
import clubs.zerotwo.com.miclubapp.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.miclubapp.activities.fedegolf.ClubFedegolfListHandicapActivity_;
import clubserver.ClubServerStandIn;

/** The member's Fedegolf card (drawer "Carné Fedegolf"): the player's data, its games, its handicap on a tee. */
@RunWith(RobolectricTestRunner.class)
public class ClubFedegolfCardTest {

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
    public void theCardShowsTheMembersPlayerItsHandicapOnATeeAndItsGames() {
        ClubMainNavigationActivity main = ClubTestServer.logIn(ReservationSteps.MEMBER, ReservationSteps.PASSWORD);
        ModuleSteps.openModule(main, "Carné Fedegolf");
        // The test waits on the name rather than asserting at once, because the card fills in only
        // after the server's reply. The index and type checked next are set in the same pass.
        ClubTestServer.waitFor(() -> text(main, R.id.memberName).equals("Ana María Rodríguez Gómez"));
        assertEquals("Index:12.4", text(main, R.id.memberIndex));
        assertEquals("Primera", text(main, R.id.memberType));

        // Club, field and tee are picked in that order, so each picker is opened after the choice
        // before it. The club picker also checks that both clubs are offered before one is chosen.
        main.findViewById(R.id.club).performClick();
        pick(main, Arrays.asList("Club Campestre Los Robles", "Club de Golf del Páramo"), "Club de Golf del Páramo");
        main.findViewById(R.id.field).performClick();
        pick(main, "Cancha Páramo Norte");
        main.findViewById(R.id.brand).performClick();
        pick(main, "Rojas");
        main.findViewById(R.id.calculateHandicap).performClick();
        // 12.4 x 118 / 113, rounded.
        ClubTestServer.waitFor(() -> text(main, R.id.memberHandicap).equals("13"));

        // The detail button opens the games list as a new activity. Its rows are the games'
        // scores, and the wait covers the list's adapter arriving after the server's reply.
        main.findViewById(R.id.btn_ver_detalle).performClick();
        ClubFedegolfListHandicapActivity_ games = ClubTestServer.startNext(main);
        ClubTestServer.waitFor(() -> ReservationSteps.list(games).getAdapter() != null);
        assertEquals(Arrays.asList("86", "90"), ReservationSteps.rows(ReservationSteps.list(games)));
    }
}
