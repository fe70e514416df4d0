/*
 * Walks the handicap module. A player is looked up by name or by code and its data shown. Its
 * handicap is worked out for a chosen club, field and tee, then its games and one game's detail
 * are opened. A name search offers a pick among the matching players, while a code opens the
 * player screen at once. Both searches run from main, which stays the screen to search on.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import static clubs.zerotwo.com.miclubapp.ReservationSteps.pick;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.EditText;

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
import clubs.zerotwo.com.miclubapp.activities.fedegolf.ClubFedeGolfHandicapActivity_;
import clubs.zerotwo.com.miclubapp.activities.fedegolf.ClubFedegolfHandicapDetailActivity_;
import clubs.zerotwo.com.miclubapp.activities.fedegolf.ClubFedegolfListHandicapActivity_;
import clubserver.ClubServerStandIn;

/**
 * The Fedegolf handicap (drawer "Hándicap Fedegolf"): a player by name or code, its handicap on a
 * club's field and tee brand, its games and a game's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubHandicapTest {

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
    public void aPlayerFoundByNameOrCodeGetsTheHandicapOfATeeAndShowsItsGames() {
        ClubMainNavigationActivity main = ClubTestServer.logIn(ReservationSteps.MEMBER, ReservationSteps.PASSWORD);
        ModuleSteps.openModule(main, "Hándicap Fedegolf");
        // Neither a code nor a name: refused on the screen.
        main.findViewById(R.id.sendButton).performClick();
        // Both fields are empty, so the error is set on the name field and no screen opens.
        assertEquals(main.getString(R.string.invalid_field), ((EditText) main.findViewById(R.id.name)).getError().toString());

        ((EditText) main.findViewById(R.id.name)).setText("gomez");
        main.findViewById(R.id.sendButton).performClick();
        // The search text, lowercase and without an accent, returns three players. The picker
        // checks all three are offered before the third is chosen.
        pick(main, Arrays.asList("Ana María Rodríguez Gómez", "Luis Fernando Gómez Ortiz", "Lucía Gómez Vargas"), "Lucía Gómez Vargas");
        ClubFedeGolfHandicapActivity_ lucia = ClubTestServer.startNext(main);
        assertTrue(text(lucia, R.id.userData).startsWith("Lucía Gómez Vargas\nNivel: Primera\nClub: Club de Golf del Páramo"));

        ((EditText) main.findViewById(R.id.name)).setText("");
        ((EditText) main.findViewById(R.id.code)).setText("25301");
        // The name is cleared first so the search goes by the code alone. A code opens the player
        // screen directly, with no picker.
        main.findViewById(R.id.sendButton).performClick();
        ClubFedeGolfHandicapActivity_ ana = ClubTestServer.startNext(main);
        // The player block joins name, level, club, index and code with newlines. Its index of
        // 12.4 is the value the handicap below is derived from.
        assertEquals("Ana María Rodríguez Gómez\nNivel: Primera\nClub: Club Campestre Los Robles\nIndex 12.4\nCódigo LR01", text(ana, R.id.userData));
        ana.findViewById(R.id.club).performClick();
        pick(ana, Arrays.asList("Club Campestre Los Robles", "Club de Golf del Páramo"), "Club Campestre Los Robles");
        ana.findViewById(R.id.field).performClick();
        pick(ana, "Cancha Los Robles");
        ana.findViewById(R.id.brand).performClick();
        pick(ana, Arrays.asList("Azules", "Blancas"), "Blancas");
        ana.findViewById(R.id.calculateHandicap).performClick();
        // 12.4 x 125 / 113, rounded.
        ClubTestServer.waitFor(() -> text(ana, R.id.handicap).equals("14"));

        // The games list shows each game's score. Tapping the second row opens the game scored 90.
        ana.findViewById(R.id.detailHandicap).performClick();
        ClubFedegolfListHandicapActivity_ games = ClubTestServer.startNext(ana);
        ClubTestServer.waitFor(() -> ReservationSteps.list(games).getAdapter() != null);
        assertEquals(Arrays.asList("86", "90"), ReservationSteps.rows(ReservationSteps.list(games)));
        ReservationSteps.tapRow(ReservationSteps.list(games), 1);
        ClubFedegolfHandicapDetailActivity_ detail = ClubTestServer.startNext(games);
        WebView body = detail.findViewById(R.id.body);
        // The detail loads its HTML into the WebView through loadDataWithBaseURL only after
        // fetching the game, so the test waits for Robolectric's record of that call. The HTML
        // then shows the score, the adjusted score and the differential.
        ClubTestServer.waitFor(() -> shadowOf(body).getLastLoadDataWithBaseURL() != null);
        assertEquals("<h1>Juego del 2024-03-23</h1><p>Score 90, ajustado 89, diferencial 16.2</p>", shadowOf(body).getLastLoadDataWithBaseURL().data);
    }
}
