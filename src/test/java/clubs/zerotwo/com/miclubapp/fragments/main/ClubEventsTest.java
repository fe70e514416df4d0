/*
 * Tests the events module. The events are grouped by section buttons, and the club's
 * TipoFiltroEvento setting chooses the date filter: a calendar, a date picker, or no filter. An
 * event's detail screen shows its fields and a sign-up button only for events that take sign-ups.
 * Each test changes the server's club row before login where needed, then drives the screen
 * through the helpers. The helpers wait for the event list's adapter to be replaced, because that
 * shows the server's answer for the new section or date has been bound. openEvents, openEvent and
 * text are public for use by other test classes.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import clubs.zerotwo.com.miclubapp.ClubTestServer;
import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.miclubapp.activities.events.ClubEventsDetailActivity_;
import clubs.zerotwo.com.miclubapp.view.SectionScrollView;
import clubserver.ClubServerStandIn;

/**
 * The club's events (drawer module "Eventos"): the sections and their events, the date filter the
 * club configures (a calendar or a date picker) and an event's detail, from a login against the
 * club server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubEventsTest {

    /**
     * Titles shared by several assertions; the list shows them in this order when no filter
     * applies.
     */
    private static final String GALA = "Noche de gala de aniversario";
    private static final String GOLF = "Copa de golf del club";
    private static final String CINEMA = "Cine al aire libre para niños";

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
    public void theSectionsAreListedAndChoosingOneListsItsEvents() {
        ClubMainNavigationActivity main = openEvents("ana.rodriguez@correo.example", "Socio2024");

        // The first section, all the events, is named by the club's news configuration.
        assertEquals(Arrays.asList("Todos los eventos", "Sociales", "Deportivos"), sections(main));
        // The first section lists every event, so all four titles appear before any filter is
        // chosen.
        assertEquals(Arrays.asList(GALA, GOLF, CINEMA, "Clase de cocina italiana"), titles(main));

        // Section button 2 lists only the sports events, which here is just the golf cup.
        chooseSection(main, 2);
        assertEquals(Arrays.asList(GOLF), titles(main));
    }

    @Test
    public void withTheClubsCalendarTheChosenDayListsItsEvents() {
        ClubMainNavigationActivity main = openEvents("ana.rodriguez@correo.example", "Socio2024");
        // With the server's default club row the calendar filter (parentFilter2) is shown and the
        // search filter (parentFilter1) is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.parentFilter1).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.parentFilter2).getVisibility());

        main.findViewById(R.id.expandCalendar).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.frameCalendar).getVisibility());

        // A day inside the two days of the golf cup.
        chooseOnCalendar(main, 2024, Calendar.JUNE, 9);
        assertEquals(Arrays.asList(GOLF), titles(main));
        // After a choice, the calendar's toggle button shows the chosen date in place of its
        // label.
        assertEquals("2024-06-09", text(main, R.id.expandCalendar));

        ListAdapter before = list(main).getAdapter();
        // Removing the filter reloads the full list and restores the filter_event label on the
        // toggle button.
        main.findViewById(R.id.removeFilter2).performClick();
        ClubTestServer.waitFor(() -> list(main).getAdapter() != before);
        assertEquals(Arrays.asList(GALA, GOLF, CINEMA, "Clase de cocina italiana"), titles(main));
        assertEquals(main.getString(R.string.filter_event), text(main, R.id.expandCalendar));
    }

    @Test
    public void withTheClubsSearcherThePickedDateListsItsEvents() {
        // Switching the club's filter type to Buscador before login makes the screen show the date
        // picker filter instead of the calendar.
        server.table("club").get(0).put("TipoFiltroEvento", "Buscador");
        ClubMainNavigationActivity main = openEvents("ana.rodriguez@correo.example", "Socio2024");
        assertEquals(View.VISIBLE, main.findViewById(R.id.parentFilter1).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.parentFilter2).getVisibility());

        ListAdapter before = list(main).getAdapter();
        main.findViewById(R.id.filterEvent).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month uses zero-based Calendar constants, as DatePickerDialog expects.
        picker.updateDate(2024, Calendar.MAY, 25);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ClubTestServer.waitFor(() -> list(main).getAdapter() != before);

        assertEquals(Arrays.asList(CINEMA), titles(main));
        assertEquals("2024-05-25", text(main, R.id.filterEvent));
        // Once a date is picked, the button that clears the search filter becomes visible.
        assertEquals(View.VISIBLE, main.findViewById(R.id.removeFilter).getVisibility());
    }

    @Test
    public void anyOtherFilterTypeShowsNoFilter() {
        // A filter type that is neither of the two known values hides both filters.
        server.table("club").get(0).put("TipoFiltroEvento", "Ninguno");
        ClubMainNavigationActivity main = openEvents("ana.rodriguez@correo.example", "Socio2024");

        assertEquals(View.GONE, main.findViewById(R.id.parentFilter1).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.parentFilter2).getVisibility());
    }

    @Test
    public void anEventOpensItsDetailWithTheSignUpWhenItTakesSignUps() {
        ClubMainNavigationActivity main = openEvents("ana.rodriguez@correo.example", "Socio2024");

        ClubEventsDetailActivity_ gala = openEvent(main, 0);
        assertEquals(GALA, text(gala, R.id.title1));
        assertEquals("2024-05-18", text(gala, R.id.tDate));
        assertEquals("Fecha: 2024-05-18", text(gala, R.id.text1));
        assertEquals("Lugar: Salón principal", text(gala, R.id.text2));
        assertEquals("Valor: Sin costo", text(gala, R.id.text3));
        // The gala takes sign-ups, so its detail shows the sign-up button; the cinema event does
        // not.
        assertEquals(View.VISIBLE, gala.findViewById(R.id.inscriptionButton).getVisibility());
        // The club's label for the contact link.
        assertEquals("Escribir al comité de eventos", text(gala, R.id.sendButton));

        ClubEventsDetailActivity_ cinema = openEvent(main, 2);
        assertEquals(CINEMA, text(cinema, R.id.title1));
        assertEquals(View.GONE, cinema.findViewById(R.id.inscriptionButton).getVisibility());
    }

    @Test
    public void anEmployeeGetsTheEmployeesEvents() {
        ClubMainNavigationActivity main = openEvents("carlos.perez@clubcampestre.example", "Empleado2024");

        assertEquals(Arrays.asList("Integración de fin de año de los empleados"), titles(main));
    }

    // ------------------------------------------------------------------ helpers (also used by the sign-up tests)

    /** Logs in, taps "Eventos" in the drawer and waits for the sections and the events. */
    public static ClubMainNavigationActivity openEvents(String user, String password) {
        ClubMainNavigationActivity main = ClubTestServer.logIn(user, password);
        shadowOf(main).clickMenuItem(android.R.id.home);
        ListView drawer = main.findViewById(R.id.drawerList);
        // Row 0 is skipped. The loop walks the rows until one reads Eventos, and contentEquals
        // compares the text as a CharSequence.
        int row = 1;
        while (!"Eventos".contentEquals(((TextView) drawer.getAdapter().getView(row, null, drawer).findViewById(R.id.text)).getText()))
            row++;
        drawer.performItemClick(drawer.getAdapter().getView(row, null, drawer), row, row);
        shadowOf(Looper.getMainLooper()).idle();
        // The list may not exist until the events fragment has inflated its view, so it is checked
        // for null before its adapter.
        ClubTestServer.waitFor(() -> list(main) != null && list(main).getAdapter() != null);
        return main;
    }

    /** Taps the event's row and returns the detail it opens. */
    public static ClubEventsDetailActivity_ openEvent(Activity main, int position) {
        ListView list = list(main);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // No idle is run here; startNext returns the detail activity that the tap asked main to
        // start.
        return ClubTestServer.startNext(main);
    }

    /** Taps the section's button and waits for its events. */
    private static void chooseSection(Activity main, int position) {
        ListAdapter before = list(main).getAdapter();
        // Button index equals section index, with 0 being the all-events section.
        buttons(main).getChildAt(position).performClick();
        ClubTestServer.waitFor(() -> list(main).getAdapter() != before);
    }

    /**
     * Moves the calendar to the day and reports the choice as the calendar does on a tap on that
     * day (to its date-change listener, the events screen), then waits for the day's events.
     */
    private static void chooseOnCalendar(ClubMainNavigationActivity main, int year, int month, int day) {
        CalendarView calendar = main.findViewById(R.id.calendarView);
        Calendar date = Calendar.getInstance();
        // Noon places the chosen instant well inside the day.
        date.set(year, month, day, 12, 0);
        // Moving the calendar does not report a selection to its listener, so the listener is
        // called directly below.
        calendar.setDate(date.getTimeInMillis());
        ListAdapter before = list(main).getAdapter();
        ((CalendarView.OnDateChangeListener) main.getFragmentManager().findFragmentById(R.id.container))
                .onSelectedDayChange(calendar, year, month, day);
        ClubTestServer.waitFor(() -> list(main).getAdapter() != before);
    }

    private static ListView list(Activity main) {
        return main.findViewById(R.id.listView);
    }

    private static ViewGroup buttons(Activity main) {
        SectionScrollView strip = main.findViewById(R.id.sectionScrollView);
        // The section buttons sit two levels inside the scroll strip: the strip's first child, and
        // then that child's first child.
        return (ViewGroup) ((ViewGroup) strip.getChildAt(0)).getChildAt(0);
    }

    private static List<String> sections(Activity main) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < buttons(main).getChildCount(); i++)
            names.add(((TextView) buttons(main).getChildAt(i)).getText().toString());
        return names;
    }

    /** The events' titles, as the list shows them. */
    private static List<String> titles(Activity main) {
        ListView list = list(main);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.title2)).getText().toString());
        return titles;
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
