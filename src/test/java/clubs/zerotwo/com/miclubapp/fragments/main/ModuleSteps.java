/*
 * Drives the main screen's drawer and list rows as a user would, for Robolectric tests: every
 * action clicks a real view, then idles the main looper so the work it posted has run before the
 * caller checks anything. logOut reuses openModule, and logInAfter follows the screens a
 * logged-out main screen starts, through ClubTestServer, until it reaches a logged-in one.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import clubs.zerotwo.com.miclubapp.ClubTestServer;
import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubMainNavigationActivity;

/** Test steps: a drawer module opened as a person does, and a list row's own button pressed. */
final class ModuleSteps {

    private ModuleSteps() {
    }

    /** Opens the drawer and taps the module's row, once the drawer shows it (the home reads the user's modules). */
    static void openModule(ClubMainNavigationActivity main, String name) {
        // The home button opens the drawer, but its rows come from the user's modules and may
        // arrive later, hence the wait.
        shadowOf(main).clickMenuItem(android.R.id.home);
        ListView drawer = main.findViewById(R.id.drawerList);
        ClubTestServer.waitFor(() -> row(drawer, name) > 0);
        int i = row(drawer, name);
        // The row index serves as both the position and the id of the click.
        drawer.performItemClick(drawer.getAdapter().getView(i, null, drawer), i, i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int row(ListView drawer, String name) {
        // Row 0 is never compared. An absent label gives -1, which fails the wait's > 0 test, so
        // polling goes on.
        for (int i = 1; i < drawer.getAdapter().getCount(); i++) {
            View row = drawer.getAdapter().getView(i, null, drawer);
            if (name.equals(((TextView) row.findViewById(R.id.text)).getText().toString()))
                return i;
        }
        return -1;
    }

    /** Logs in from the login screen the logged-out main screen leads to. */
    static ClubMainNavigationActivity logInAfter(ClubMainNavigationActivity loggedOut, String user, String password) {
        Activity splash = ClubTestServer.startNext(loggedOut);
        Activity login = ClubTestServer.startNext(splash);
        ClubTestServer.submitLogin(login, user, password, true);
        return ClubTestServer.startNext(login);
    }

    /** Presses the view (by id) of the list's row. */
    static void pressInRow(ListView list, int position, int id) {
        list.getAdapter().getView(position, null, list).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs out through the drawer's "Cerrar sesión" (see logInAfter). */
    static void logOut(ClubMainNavigationActivity main) {
        openModule(main, "Cerrar sesión");
        ClubTestServer.waitFor(main::isFinishing);
    }
}
