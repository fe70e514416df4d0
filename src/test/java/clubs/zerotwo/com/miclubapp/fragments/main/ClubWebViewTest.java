/*
 * Checks two ways the app shows web pages under Robolectric. The first is the web module opened
 * from the drawer, which loads the address the server gives into the body WebView and HTML into
 * the header WebView. The second is the web activity started directly with a PARAM_URL extra. The
 * WebView shadows record the last URL and data loaded, so the tests read those instead of any
 * rendered page. Each test waits for a load before comparing, because the load is not in place
 * right after the screen opens.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import clubs.zerotwo.com.miclubapp.ClubTestServer;
import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.miclubapp.activities.web.ClubWebActivity_;
import clubserver.ClubServerStandIn;

/**
 * Web pages in the app: the club's web module (drawer module "Tienda en línea"), whose page the
 * server gives, and the web screen other screens open with a URL; from a login against the club
 * server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubWebViewTest {

    /**
     * Serves as both the page the server gives for the shop module and the URL the second test
     * passes in, so both tests compare against one address.
     */
    private static final String SHOP = "https://tienda.clubcampestre.example/socios";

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
    public void theWebModuleShowsThePageTheServerGivesWithItsHeaderAndControls() {
        ClubMainNavigationActivity main = logIn();
        ClubNewsTest.openModule(main, "Tienda en línea");

        WebView body = main.findViewById(R.id.body);
        // The body's URL is loaded only some time after the module opens, so the test waits for
        // any load before comparing.
        ClubTestServer.waitFor(() -> shadowOf(body).getLastLoadedUrl() != null);
        assertEquals(SHOP, shadowOf(body).getLastLoadedUrl());
        assertEquals("Tienda en línea", main.getTitle().toString());
        // The header is loaded as data, not from a URL, so its HTML is read through
        // getLastLoadDataWithBaseURL. The HTML is also the assertion message, so a failure shows
        // it.
        String header = shadowOf((WebView) main.findViewById(R.id.header)).getLastLoadDataWithBaseURL().data;
        assertTrue(header, header.contains("Compra en la tienda del club"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.header).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.webViewControls).getVisibility());
        // The code to send belongs to bills only.
        assertEquals(View.GONE, main.findViewById(R.id.inputParent).getVisibility());
    }

    @Test
    public void theWebScreenOpenedWithAUrlShowsIt() {
        ClubMainNavigationActivity main = logIn();
        // As the polls' results and the classifieds' site open it.
        Intent open = new Intent(main, ClubWebActivity_.class).putExtra("PARAM_URL", SHOP);

        // setup takes the activity through create, start and resume, so the URL extra is read
        // during a full launch.
        ClubWebActivity_ web = Robolectric.buildActivity(ClubWebActivity_.class, open).setup().get();
        ClubTestServer.waitFor(() -> shadowOf((WebView) web.findViewById(R.id.body)).getLastLoadedUrl() != null);

        assertEquals(SHOP, shadowOf((WebView) web.findViewById(R.id.body)).getLastLoadedUrl());
        // The waiting text is still visible after the load is requested.
        assertEquals(View.VISIBLE, web.findViewById(R.id.textWebWait).getVisibility());
    }

    private static ClubMainNavigationActivity logIn() {
        return ClubTestServer.logIn("ana.rodriguez@correo.example", "Socio2024");
    }
}
