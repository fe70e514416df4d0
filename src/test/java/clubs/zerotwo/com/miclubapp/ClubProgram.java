/*
 * Drives the whole app once under Robolectric with native graphics, so views are laid out and
 * drawn for real. ClubTestServer starts the server, and logIn goes through the splash and login
 * screens. The drawer is then opened and idled. The texts of the window and of each drawer row are
 * printed before the window is rendered to a PNG. The server is stopped in finally even if a step
 * throws.
 */
package clubs.zerotwo.com.miclubapp;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import clubs.zerotwo.com.miclubapp.activities.ClubMainNavigationActivity;
import clubserver.ClubServerStandIn;

/**
 * The program's start (README, "Start the program"): `mvn -B test -Dtest=ClubProgram`. Launches the
 * app as Android does (ClubSplashActivity_) against the club server stand-in, logs the seed's member
 * in through the login screen, opens the drawer, prints what the main screen shows and saves a
 * picture of it as target/main-screen.png. Not part of the test suite (its name is no test's).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClubProgram {

    @Test
    public void start() throws Exception {
        ClubServerStandIn server = ClubTestServer.start();
        try {
            ClubMainNavigationActivity main = ClubTestServer.logIn("ana.rodriguez@correo.example", "Socio2024");
            shadowOf(main).clickMenuItem(android.R.id.home);
            // Opening the drawer posts work to the main looper; idle runs it before any view is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== " + main.getTitle());
            print(main.getWindow().getDecorView());
            ListView drawer = main.findViewById(R.id.drawerList);
            ListAdapter modules = drawer.getAdapter();
            // Each drawer row is built from the adapter with no recycled view, so every row prints
            // even if the ListView has not laid it out.
            for (int i = 0; i < modules.getCount(); i++)
                print(modules.getView(i, null, drawer));

            View screen = main.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size, and createBitmap rejects a zero
            // width or height. The native graphics mode and the activity setup give the view a
            // real size.
            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(picture));
            try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
                // PNG is lossless, so the quality of 100 does not affect the output.
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== picture: target/main-screen.png");
        } finally {
            server.stop();
        }
    }

    /** Prints the texts of the shown views, in order. */
    private static void print(View view) {
        // A view that is not VISIBLE is skipped along with its whole subtree. Empty TextViews
        // print nothing, and children are visited depth first, in child order.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
