/*
 * Provides shared setup for Robolectric tests that drive the app through its real screens. start
 * resets WorkManager and the background executor, starts ClubServerStandIn, and publishes its URL
 * in a system property. waitFor pumps the main looper until a condition holds and all counted
 * background tasks have finished. startNext turns the next started intent into a live activity.
 * openLogin, submitLogin and logIn chain these steps from the splash screen to the main screen.
 * start must run first, so that the executor waitFor counts is the one the app uses.
 */
package clubs.zerotwo.com.miclubapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.work.testing.WorkManagerTestInitHelper;

import org.androidannotations.api.BackgroundExecutor;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import clubs.zerotwo.com.miclubapp.activities.ClubLoginActivity_;
import clubs.zerotwo.com.miclubapp.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.miclubapp.activities.ClubSplashActivity_;
import clubserver.ClubServerStandIn;

/**
 * Test helper: starts the club server stand-in with its seed and points the app's client at it.
 */
public final class ClubTestServer {

    /**
     * The test's background work (AndroidAnnotations' executor), counted so that a wait also waits
     * for all of it to end, the loads that screens start on their own included.
     */
    private static ScheduledThreadPoolExecutor background = new ScheduledThreadPoolExecutor(4);

    /**
     * Only static helpers, so there is never an instance.
     */
    private ClubTestServer() {
    }


    public static ClubServerStandIn start() {
        // The main screen's home schedules the reminders' background work: WorkManager (which the
        // app starts on first use) runs here as its test instance, synchronously (the previous
        // test's instance closes its database first).
        WorkManagerTestInitHelper.closeWorkDatabase();
        WorkManagerTestInitHelper.initializeTestWorkManager(RuntimeEnvironment.getApplication());
        // The previous executor is stopped and replaced, so its leftover tasks no longer count.
        // The new one starts with task counts at zero, and AndroidAnnotations' BackgroundExecutor
        // is pointed at it.
        background.shutdownNow();
        background = new ScheduledThreadPoolExecutor(4);
        BackgroundExecutor.setExecutor(background);
        // The seed's images (icons, photos) are on hosts that do not resolve here: each download
        // the screens try leaves a socket open until it is collected, so the earlier tests' are
        // collected before they exhaust the process's open files.
        System.gc();
        ClubServerStandIn server = ClubServerStandIn.start();
        // Set only after the server has started, so it holds the url of the running server.
        System.setProperty("club.server.url", server.url());
        return server;
    }

    /**
     * Runs the main looper, moving its clock on (delayed posts run too), while the screens'
     * background work runs, until the condition holds and that work has ended; fails after 30 seconds (a slow machine runs the screens' background work slowly).
     */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is on the wall clock, not on the looper's clock that idleFor moves forward.
        long end = System.currentTimeMillis() + 30_000;
        // Both conditions must hold at once. For example, with 5 tasks scheduled and 4 completed,
        // the loop keeps going even though the condition is already true.
        while (!condition.getAsBoolean() || background.getCompletedTaskCount() != background.getTaskCount()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting");
            // Advances the paused main looper by 100 ms so delayed posts fire. The short real
            // sleep gives the executor threads time to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupted sleep becomes a test failure rather than being swallowed.
                throw new AssertionError(e);
            }
        }
        // A last idle runs anything the final background tasks posted back to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the screen to start another one and starts it as Android does, with its intent. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T startNext(Activity from) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        // The peek in waitFor does not consume the intent. This call takes it, so the next
        // startNext sees the next one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // The class comes from the intent's component, so the screen is created as exactly the
            // class that was started. If T does not match, a ClassCastException surfaces in the
            // caller.
            Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup drives the activity through create, start and resume and makes it visible. The
            // intent is passed along so its extras reach the screen.
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A clean launch of the app (the splash) with nobody logged in: the login screen it opens. */
    public static ClubLoginActivity_ openLogin() {
        // With nobody logged in, the splash is expected to start the login screen. If it starts
        // another screen, the cast fails in the caller.
        return startNext(Robolectric.buildActivity(ClubSplashActivity_.class).setup().get());
    }

    /** Fills the login form, accepts the terms or not, and presses the button. */
    public static void submitLogin(Activity login, String user, String password, boolean acceptTerms) {
        ((EditText) login.findViewById(R.id.emailUser)).setText(user);
        ((EditText) login.findViewById(R.id.passwordUser)).setText(password);
        ((CheckBox) login.findViewById(R.id.checkTerms)).setChecked(acceptTerms);
        // The click only begins the login; logIn's startNext then waits for the screen it leads
        // to.
        login.findViewById(R.id.sendButton).performClick();
    }

    /**
     * Logs a member (whose password needs no change) in through the login screen, from a clean
     * launch of the app, and returns the main screen it reaches.
     */
    public static ClubMainNavigationActivity logIn(String user, String password) {
        ClubLoginActivity_ login = openLogin();
        submitLogin(login, user, password, true);
        // With the terms accepted and a password that needs no change, the next screen started is
        // the main screen.
        return startNext(login);
    }
}
