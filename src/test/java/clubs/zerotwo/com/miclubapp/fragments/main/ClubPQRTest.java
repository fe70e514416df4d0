/*
 * Exercises the PQR module for a member and for an employee, checking both the screens and the
 * server's pqrs table. Member tests open the module through PqrSteps.openModule and wait for the
 * list adapter. They then move into the create or detail activities with ClubTestServer.startNext,
 * which returns the activity the previous screen launched. In the detail screen, the last list
 * cell holds the reply controls: a comment box, a rating bar or a state picker, and a send button.
 * Dialogs are confirmed with accept, whose return value is compared with the expected message.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import static clubs.zerotwo.com.miclubapp.ReservationSteps.MEMBER;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.PASSWORD;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.list;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.pick;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.press;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.rows;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.waitForDialog;
import static clubs.zerotwo.com.miclubapp.fragments.main.PqrSteps.EMPLOYEE;
import static clubs.zerotwo.com.miclubapp.fragments.main.PqrSteps.EMPLOYEE_PASSWORD;
import static clubs.zerotwo.com.miclubapp.fragments.main.PqrSteps.accept;
import static clubs.zerotwo.com.miclubapp.fragments.main.PqrSteps.openModule;
import static clubs.zerotwo.com.miclubapp.fragments.main.PqrSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import clubs.zerotwo.com.miclubapp.ClubTestServer;
import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubCreatePQRActivity_;
import clubs.zerotwo.com.miclubapp.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.miclubapp.activities.ClubPQRDetailActivity_;
import clubserver.ClubServerStandIn;

/**
 * PQR (requests, complaints, claims): the member's list, creating one, answering and rating it,
 * and the employee's lists of the areas it attends, answering and closing one, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class ClubPQRTest {

    /**
     * Fresh per test. Its tables hold the seeded PQRs and receive whatever the app sends.
     */
    private ClubServerStandIn server;

    @Before
    public void setUp() {
        server = ClubTestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ClubMainNavigationActivity openMemberPQRs() {
        // Logs the member in and opens the module named "PQR". The list fills only after the
        // server answers, so the adapter is awaited before returning.
        ClubMainNavigationActivity main = openModule(MEMBER, PASSWORD, "PQR");
        ListView list = PqrSteps.moduleView(main, R.id.listView);
        ClubTestServer.waitFor(() -> list.getAdapter() != null);
        return main;
    }

    private static ListView memberList(ClubMainNavigationActivity main) {
        // The member's PQR list, found inside the module's view through PqrSteps.moduleView.
        return PqrSteps.moduleView(main, R.id.listView);
    }

    /** The member's create screen with a type and an area chosen, and the subject written. */
    private ClubCreatePQRActivity_ startPQR(ClubMainNavigationActivity main) {
        // The create button sits in the module's screen; the create activity it launches is taken
        // with startNext.
        tap(main, R.id.createPQR);
        ClubCreatePQRActivity_ create = ClubTestServer.startNext(main);
        // Type and area are each set through a picker. pick receives the options the picker should
        // offer and the one to choose.
        tap(create, R.id.setType);
        pick(create, List.of("Petición", "Queja"), "Queja");
        tap(create, R.id.setArea);
        pick(create, List.of("Recepción", "Deportes"), "Deportes");
        ((EditText) create.findViewById(R.id.setTitle)).setText("Casillero dañado");
        return create;
    }

    private ObjectNode pqr(String id) {
        // Finds the stored PQR by its IDPqr text. orElseThrow makes a missing id fail the test at
        // this point with NoSuchElementException.
        return server.table("pqrs").stream().filter(p -> p.path("IDPqr").asText().equals(id)).findFirst().orElseThrow();
    }

    /** The detail screen of the list's row. */
    private ClubPQRDetailActivity_ openDetail(Activity from, ListView list, int row) {
        // Clicks with a freshly built row view, then idles the looper so the detail activity has
        // been started before startNext reads it.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        shadowOf(Looper.getMainLooper()).idle();
        ClubPQRDetailActivity_ detail = ClubTestServer.startNext(from);
        // The detail's list fills from the server, so it is awaited before any cell is read.
        ClubTestServer.waitFor(() -> list(detail).getAdapter() != null);
        return detail;
    }

    private static View bottomCell(ClubPQRDetailActivity_ detail) {
        ListView list = list(detail);
        // The last cell of the detail list: with a count of n it is position n - 1. The cell is
        // built anew on each call, so a caller that changes the screen must call again.
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    @Test
    public void memberCreatesAPQRWithItsPhotoThatShowsInTheListAndTheStore() throws Exception {
        ClubMainNavigationActivity main = openMemberPQRs();
        assertEquals("Mis PQR", ((TextView) PqrSteps.moduleView(main, R.id.textView3)).getText().toString());
        assertEquals(List.of("Luz dañada en el parqueadero", "Toallas en la piscina"), rows(memberList(main)));
        ClubCreatePQRActivity_ create = startPQR(main);
        ((EditText) create.findViewById(R.id.setComment)).setText("La puerta del casillero 12 no cierra.");
        ImageView preview = create.findViewById(R.id.imageViewPrev);
        // The photo counts as picked once the preview shows a drawable; pickPhoto waits on that
        // condition.
        PqrSteps.pickPhoto(create, R.id.setFile, PqrSteps.picture(create, "casillero.png"), () -> preview.getDrawable() != null);
        tap(create, R.id.sendButton);
        // The confirmation carries the id the server gave the new PQR, and that id is then looked
        // up in the table.
        assertEquals("Tu PQR No.23104 fue radicada", accept(null));
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());

        ObjectNode stored = pqr("23104");
        assertEquals("1001", stored.path("IDSocio").asText());
        assertEquals("23012", stored.path("IDArea").asText());
        assertEquals("La puerta del casillero 12 no cierra.", stored.path("Respuestas").get(0).path("Comentario").asText());
        // The stored Archivo must end with the id of the single uploaded file, showing that the
        // photo went to the files table and the PQR points at it.
        assertTrue(stored.path("Archivo").asText().endsWith("/files/" + server.table("files").get(0).path("IDArchivo").asText()));
        // Back on the list (it reloads on resume), the new PQR shows.
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment's onResume is called by hand so the list reloads. A count of 3 is the two
        // seeded rows plus the new one, which shows last.
        main.getFragmentManager().findFragmentById(R.id.container).onResume();
        ClubTestServer.waitFor(() -> memberList(main).getAdapter().getCount() == 3);
        assertEquals("Casillero dañado", rows(memberList(main)).get(2));
    }

    @Test
    public void aPQRWithItsTextEmptyIsNotSent() {
        ClubCreatePQRActivity_ create = startPQR(openMemberPQRs());
        tap(create, R.id.sendButton);
        // The comment is required, so the send is refused with an error set on that field.
        assertEquals("Completa el campo", ((EditText) create.findViewById(R.id.setComment)).getError().toString());
        // The pqrs table holds three rows from the start, so still three means nothing was posted.
        assertEquals(3, server.table("pqrs").size());
    }

    @Test
    public void memberAnswersAnOpenPQRAndRatesAClosedOne() {
        ClubMainNavigationActivity main = openMemberPQRs();
        // Row 0 is an open PQR, so its bottom cell has a comment box and a send button.
        ClubPQRDetailActivity_ open = openDetail(main, memberList(main), 0);
        View bottom = bottomCell(open);
        ((EditText) bottom.findViewById(R.id.comment)).setText("Sigue sin luz.");
        bottom.findViewById(R.id.button).performClick();
        assertEquals("Tu respuesta fue enviada", accept(null));
        // The detail's list grows to 4 cells once it reloads with the answer. The server keeps
        // that answer as the second entry of Respuestas.
        ClubTestServer.waitFor(() -> list(open).getAdapter().getCount() == 4);
        assertEquals("Sigue sin luz.", pqr("23101").path("Respuestas").get(1).path("Comentario").asText());

        // Row 1 is a closed PQR, and its bottom cell offers a rating bar.
        ClubPQRDetailActivity_ closed = openDetail(main, memberList(main), 1);
        bottom = bottomCell(closed);
        ((RatingBar) bottom.findViewById(R.id.ratingBar)).setRating(4);
        bottom.findViewById(R.id.button).performClick();
        // The question is kept before it is answered: the thanks may show while the answer's click runs.
        AlertDialog rate = waitForDialog(null);
        // The question repeats the chosen rating of 4. The rating is stored as Calificacion "4"
        // only after the positive button.
        assertEquals("¿Calificar la atención con 4 estrellas?", shadowOf(rate).getMessage().toString());
        press(rate, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Gracias por calificar la atención", accept(rate));
        assertEquals("4", pqr("23102").path("Calificacion").asText());
    }

    @Test
    public void employeeSeesTheMembersPQRsOfItsAreasAndClosesOne() {
        // The employee logs in with the extra argument "232" passed to openModule. The module then
        // shows an expandable list grouped by whose PQRs they are.
        ClubMainNavigationActivity main = openModule(EMPLOYEE, EMPLOYEE_PASSWORD, "PQR", "232");
        ExpandableListView groups = PqrSteps.moduleView(main, R.id.listView);
        ClubTestServer.waitFor(() -> groups.getExpandableListAdapter() != null);
        ExpandableListAdapter adapter = groups.getExpandableListAdapter();
        List<String> headers = new ArrayList<>();
        // The group headers are read from freshly built group views, so the order checked is the
        // adapter's order.
        for (int group = 0; group < adapter.getGroupCount(); group++)
            headers.add(((TextView) adapter.getGroupView(group, false, null, groups).findViewById(R.id.title1)).getText().toString());
        assertEquals(List.of("PQR de socios", "PQR de empleados", "Mis PQR"), headers);
        // Counts per group: both member PQRs, none from employees, and one of the employee's own.
        assertEquals(2, adapter.getChildrenCount(0));
        assertEquals(0, adapter.getChildrenCount(1));
        assertEquals(1, adapter.getChildrenCount(2));
        assertEquals("Luz dañada en el parqueadero", ((TextView) adapter.getChildView(0, 0, false, null, groups).findViewById(R.id.title1)).getText().toString());

        // The first member PQR is opened by clicking its built child view; idling lets the detail
        // activity start.
        adapter.getChildView(0, 0, false, null, groups).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ClubPQRDetailActivity_ detail = ClubTestServer.startNext(main);
        ClubTestServer.waitFor(() -> list(detail).getAdapter() != null);
        View bottom = bottomCell(detail);
        // After the state is picked, the bottom cell is built again from the adapter before the
        // comment is typed.
        bottom.findViewById(R.id.setType).performClick();
        pick(detail, List.of("Abierta", "En trámite", "Cerrada"), "Cerrada");
        bottom = bottomCell(detail);
        ((EditText) bottom.findViewById(R.id.comment)).setText("Cambiamos la lámpara.");
        bottom.findViewById(R.id.button).performClick();
        assertEquals("Tu respuesta fue enviada", accept(null));

        ObjectNode answered = pqr("23101");
        // The answer both closes the PQR and stores the employee's reply as its second entry, with
        // the employee's name as Usuario.
        assertEquals("Cerrada", answered.path("Estado").asText());
        assertEquals("Carlos Andrés Pérez Díaz", answered.path("Respuestas").get(1).path("Usuario").asText());
        assertNotNull(answered.path("Respuestas").get(1));
    }
}
