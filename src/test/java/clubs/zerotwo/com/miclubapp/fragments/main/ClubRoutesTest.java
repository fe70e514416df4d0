/*
 * Runs the routes module end to end under Robolectric. A member logs in, picks a route in the
 * choice dialog, waits for the module's list to fill with that route's persons from the test
 * server, signs one person up, and then filters the routes by text. Each test gets a server
 * started in setUp and stopped in tearDown, so the rows read from its tables are ones this test
 * caused. The row and names helpers build rows straight from the RecyclerView's adapter instead of
 * reading laid-out children, so every item can be read whether or not it is on screen.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import static clubs.zerotwo.com.miclubapp.ReservationSteps.items;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.press;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import clubs.zerotwo.com.miclubapp.ClubTestServer;
import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.ReservationSteps;
import clubs.zerotwo.com.miclubapp.activities.ClubMainNavigationActivity;
import clubserver.ClubServerStandIn;

/** The club's routes (drawer "Rutas"): a route chosen or searched, and a person of it signed up. */
@RunWith(RobolectricTestRunner.class)
public class ClubRoutesTest {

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
    public void aChosenRoutesPersonIsSignedUpAndASearchedRouteShowsItsPersons() {
        ClubMainNavigationActivity main = ClubTestServer.logIn(ReservationSteps.MEMBER, ReservationSteps.PASSWORD);
        ModuleSteps.openModule(main, "Rutas");
        // The dialog on screen before the click is handed to waitForDialog, so the wait targets
        // the route choice and not an earlier dialog.
        AlertDialog before = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        main.findViewById(R.id.showSingleRoutes).performClick();
        AlertDialog choice = waitForDialog(before);
        assertEquals(Arrays.asList("Ruta norte", "Ruta sur"), items(choice));
        // The first item is picked before confirming, and the list below then holds that route's
        // persons.
        choice.getListView().performItemClick(null, 0, 0);
        press(choice, DialogInterface.BUTTON_POSITIVE);

        // The module's list (the home under it has a list of the same id).
        RecyclerView list = main.findViewById(R.id.container).findViewById(R.id.newsList);

        // The list fills asynchronously after the choice, so the test polls until the adapter
        // exists and holds the route's three persons.
        ClubTestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertEquals("Personas de la ruta Ruta norte", ((TextView) main.findViewById(R.id.textPersons)).getText().toString());
        // By name, accents aside.
        assertEquals(Arrays.asList("Andrés Rodríguez", "Ángela Pérez", "Sofía Rodríguez"), names(list));
        // Position 2 is the third name in the list above, and its button1 signs that person up.
        // The server's reply arrives in a new dialog, awaited after the choice dialog.
        row(list, 2).findViewById(R.id.button1).performClick();
        assertEquals("Sofía Rodríguez quedó inscrito en la Ruta norte", shadowOf(waitForDialog(choice)).getMessage().toString());
        // The first row of route_persons is the sign-up just made. Its member, route, person and
        // type fields are compared together as one list.
        ObjectNode signed = server.table("route_persons").get(0);
        assertEquals(Arrays.asList("1001", "25201", "25211", "Beneficiario"), Arrays.asList(signed.path("IDSocio").asText(),
                signed.path("IDRuta").asText(), signed.path("IDPersona").asText(), signed.path("Tipo").asText()));

        ((EditText) main.findViewById(R.id.filterText)).setText("sur");
        main.findViewById(R.id.filterButton).performClick();
        // The filter result replaces the list's contents, so the wait is on the item count
        // becoming one.
        ClubTestServer.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("Tomás Gómez"), names(list));
    }

    /** The list's row at the position, made and bound by its adapter. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        // The unchecked cast lets the holder be passed back to bindViewHolder. The holder is never
        // attached to the RecyclerView, and idling the main looper lets any work the binding
        // posted finish before the view is read.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        shadowOf(Looper.getMainLooper()).idle();
        return holder.itemView;
    }

    /**
     * Reads each row's title1 in adapter order, binding a fresh holder per position. Callers wait
     * for the adapter first, because a null adapter throws here.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            names.add(((TextView) row(list, i).findViewById(R.id.title1)).getText().toString());
        return names;
    }
}
