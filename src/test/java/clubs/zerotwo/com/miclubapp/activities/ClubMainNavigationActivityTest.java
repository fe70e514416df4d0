package clubs.zerotwo.com.miclubapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ArrayNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import clubs.zerotwo.com.miclubapp.ClubTestServer;
import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.fragments.main.ClubChangePasswordFragment;
import clubserver.ClubServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class ClubMainNavigationActivityTest {

    private ClubServerStandIn server;

    @Before
    public void setUp() {
        server = ClubTestServer.start();
        // The club's server also offers the password change in the side menu.
        ((ArrayNode) server.table("club").get(0).get("ModulosMenu")).addObject()
                .put("IDModulo", "84").put("NombreModulo", "Cambiar clave")
                .put("Icono", "https://img.clubcampestre.example/iconos/clave.png")
                .put("Orden", "4").put("TieneSubModulos", "N").put("TipoModulo", "Nativo");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theDrawerListsTheMemberAndTheClubsDrawerModules() {
        ClubMainNavigationActivity main = logIn();
        View drawer = main.findViewById(R.id.navigationDrawer);
        assertEquals(View.GONE, drawer.getVisibility());

        shadowOf(main).clickMenuItem(android.R.id.home);

        assertEquals(View.VISIBLE, drawer.getVisibility());
        ListView list = main.findViewById(R.id.drawerList);
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        rows.add(((TextView) adapter.getView(0, null, list).findViewById(R.id.memberName)).getText().toString());
        for (int i = 1; i < adapter.getCount(); i++) {
            rows.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.text)).getText().toString());
        }
        assertEquals(Arrays.asList("Ana María Rodríguez Gómez", "Notificaciones", "Noticias", "Editar perfil", "Cambiar clave",
                "Documentos", "Circulares", "Informes", "Mis documentos", "Galerías", "Eventos", "Tienda en línea", "Deportes", "Invitados", "Reservas",
                "Autorizar invitado", "Autorizar grupo", "Contratistas", "Presalida", "Cerrar sesión"), rows);
    }

    @Test
    public void aDrawerModuleOpensItsScreenAndBackReturnsHome() {
        ClubMainNavigationActivity main = logIn();
        shadowOf(main).clickMenuItem(android.R.id.home);

        clickDrawerRow(main, 4);

        assertEquals(View.GONE, main.findViewById(R.id.navigationDrawer).getVisibility());
        assertTrue(main.getFragmentManager().findFragmentById(R.id.container) instanceof ClubChangePasswordFragment);
        assertEquals("Cambiar clave", main.getTitle().toString());
        assertEquals("Socio2024", ((EditText) main.findViewById(R.id.currentPassword)).getText().toString());

        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(main.getFragmentManager().findFragmentById(R.id.container));
        assertEquals(View.VISIBLE, main.findViewById(R.id.homeView).getVisibility());
    }

    @Test
    public void aModuleWithoutAScreenInTheAppStaysHomeWithAMessage() {
        ClubMainNavigationActivity main = logIn();
        shadowOf(main).clickMenuItem(android.R.id.home);

        clickDrawerRow(main, 3); // "Editar perfil" (module 83)

        assertNull(main.getFragmentManager().findFragmentById(R.id.container));
        assertEquals(View.VISIBLE, main.findViewById(R.id.homeView).getVisibility());
        assertEquals(main.getString(R.string.main_option_unavailable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTappedNotificationOpensItsModule() {
        Activity main = logIn();
        Intent tap = new Intent(main, ClubMainNavigationActivity.class)
                .putExtra(ClubMainNavigationActivity.PARAM_LAUNCH_ACTIVITY, ClubMainNavigationActivity.NOTIFICATION_QR_ACTIVITY)
                .putExtra(ClubMainNavigationActivity.ID_APP_MODULE, "84")
                .putExtra(ClubMainNavigationActivity.ALLOW_LINK, false);

        Activity opened = Robolectric.buildActivity(ClubMainNavigationActivity.class, tap).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(opened.getFragmentManager().findFragmentById(R.id.container) instanceof ClubChangePasswordFragment);
        assertEquals("Cambiar clave", opened.getTitle().toString());
    }

    /** The member logs in through the login screen, which opens the main screen. */
    private static ClubMainNavigationActivity logIn() {
        return ClubTestServer.logIn("ana.rodriguez@correo.example", "Socio2024");
    }

    private static void clickDrawerRow(ClubMainNavigationActivity main, int position) {
        ListView list = main.findViewById(R.id.drawerList);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
