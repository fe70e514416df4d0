/*
 * Walks a member through the school permissions module: choosing a student, filling an exit
 * permission, and confirming it with a second password. It then follows the app back to the main
 * screen and into the member's authorizations to change one of them. Each step waits for what the
 * previous step starts: tap and secondPassword return the next dialog, and startNext returns the
 * launched activity. setUp gives the first member a second password, which the test later types to
 * confirm. The server's school_auths table is read to check what was stored.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import static clubs.zerotwo.com.miclubapp.ReservationSteps.press;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.rows;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.text;
import static clubs.zerotwo.com.miclubapp.ReservationSteps.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;

import clubs.zerotwo.com.miclubapp.ClubTestServer;
import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.ReservationSteps;
import clubs.zerotwo.com.miclubapp.activities.ClubMainNavigationActivity;
import clubs.zerotwo.com.miclubapp.activities.permissions.SchoolAuthsMemberActivity_;
import clubs.zerotwo.com.miclubapp.activities.permissions.SchoolEditPermissionActivity_;
import clubserver.ClubServerStandIn;

/**
 * School permissions (drawer "Permisos del colegio"): a student's exit permission with the photo of
 * who picks the student up, confirmed with the second password; back on the main screen the
 * member's authorizations open (MY_SCHOOL_AUTHS), and one of them is changed.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubPermissionsTest {

    /**
     * Fresh per test; setUp edits its members table before any login.
     */
    private ClubServerStandIn server;

    @Before
    public void setUp() {
        server = ClubTestServer.start();
        // The test later types this same value into the password dialog.
        server.table("members").get(0).put("SegundaClave", "4321");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aPermissionWithItsPhotoIsSentAndTheMembersAuthorizationsOpen() throws IOException {
        ClubMainNavigationActivity main = ClubTestServer.logIn(ReservationSteps.MEMBER, ReservationSteps.PASSWORD);
        ModuleSteps.openModule(main, "Permisos del colegio");
        ListView students = main.findViewById(R.id.listView);
        // The students list fills after the server answers, hence the wait.
        ClubTestServer.waitFor(() -> students.getAdapter() != null);
        assertEquals(Arrays.asList("Sofía Rodríguez", "Andrés Rodríguez"), rows(students));
        // Row 1 is the second student. Clicking it opens the edit screen, which shows that
        // student's name.
        students.performItemClick(students.getAdapter().getView(1, null, students), 1, 1);
        SchoolEditPermissionActivity_ edit = ClubTestServer.startNext(main);
        assertEquals("Andrés Rodríguez", text(edit, R.id.name1));

        // The checks the screen makes: the dates, then the photo, then who picks the student up.
        AlertDialog noDate = tap(edit, R.id.sendAuth);
        // Checking against the string resource keeps the assertion free of the message's wording.
        assertEquals(edit.getString(R.string.must_select_init_date), shadowOf(noDate).getMessage().toString());
        press(noDate, DialogInterface.BUTTON_POSITIVE);
        // Both dates are set so the next send gets past the date check and reaches the photo
        // check.
        date(edit, R.id.setInitDate, 3);
        date(edit, R.id.setEndDate, 28);
        ((CheckBox) edit.findViewById(R.id.checkTuesday)).setChecked(true);
        ((CheckBox) edit.findViewById(R.id.checkFriday)).setChecked(true);
        AlertDialog noPhoto = tap(edit, R.id.sendAuth);
        assertEquals(edit.getString(R.string.must_select_picture), shadowOf(noPhoto).getMessage().toString());
        press(noPhoto, DialogInterface.BUTTON_POSITIVE);
        // With the photo set, the next check is the pickup person's document. It is left empty, so
        // the field gets an error and no dialog appears; that is why performClick is used here
        // instead of tap, which would wait for a dialog.
        photo(edit);
        ((EditText) edit.findViewById(R.id.name)).setText("Pedro Diaz");
        edit.findViewById(R.id.sendAuth).performClick();
        assertEquals(edit.getString(R.string.invalid_field), ((EditText) edit.findViewById(R.id.document)).getError().toString());
        ((EditText) edit.findViewById(R.id.document)).setText("80123456");
        // With every field valid, sending asks for the second password, and the dialog after that
        // one holds the server's answer.
        AlertDialog sent = secondPassword(tap(edit, R.id.sendAuth), "4321");
        assertEquals("La autorización quedó registrada", shadowOf(sent).getMessage().toString());
        // Index 1 is the new authorization; the table already held one at index 0.
        ObjectNode auth = server.table("school_auths").get(1);
        // Dias is compared through toString, so the JSON array of strings is checked as a whole;
        // the checked Tuesday and Friday give "2" and "5".
        assertEquals(Arrays.asList("25402", "Pedro Diaz", "80123456", "[\"2\",\"5\"]"), Arrays.asList(auth.path("IDEstudiante").asText(),
                auth.path("Nombre").asText(), auth.path("Documento").asText(), auth.path("Dias").toString()));
        // Foto must hold a link into the files path, showing the picture was uploaded with the
        // permission.
        assertTrue(auth.path("Foto").asText().contains("/files/"));

        // Back on the main screen (MY_SCHOOL_AUTHS): the member's authorizations.
        press(sent, DialogInterface.BUTTON_POSITIVE);
        // Accepting the answer relaunches the main activity with PARAM_LAUNCH_ACTIVITY set to
        // MY_SCHOOL_AUTHS. peek leaves the intent queued, so startNext can still start it.
        ClubTestServer.waitFor(() -> shadowOf(edit).peekNextStartedActivity() != null);
        assertEquals(ClubMainNavigationActivity.MY_SCHOOL_AUTHS, shadowOf(edit).peekNextStartedActivity()
                .getIntExtra(ClubMainNavigationActivity.PARAM_LAUNCH_ACTIVITY, 0));
        ClubMainNavigationActivity home = ClubTestServer.startNext(edit);
        // The relaunched main activity starts the authorizations screen itself, which is taken
        // from it with startNext.
        SchoolAuthsMemberActivity_ auths = ClubTestServer.startNext(home);
        ListView list = auths.findViewById(R.id.listView);
        ClubTestServer.waitFor(() -> list.getAdapter() != null);
        // Each item is a plain string joining the student, the pickup person and the date range.
        assertEquals("Sofía Rodríguez: Marta Ruiz (2024-05-01 a 2024-06-30)", list.getAdapter().getItem(0));
        // Two items: the seeded one plus the one just sent.
        assertEquals(2, list.getAdapter().getCount());

        // The first one changed: Wednesday is dropped.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        SchoolEditPermissionActivity_ change = ClubTestServer.startNext(auths);
        // The change screen loads the stored days, so Wednesday starts out checked.
        assertEquals(true, ((CheckBox) change.findViewById(R.id.checkWednesday)).isChecked());
        ((CheckBox) change.findViewById(R.id.checkWednesday)).setChecked(false);
        // Editing also asks for the second password, and the message after it confirms the update.
        assertEquals("La autorización fue actualizada", shadowOf(secondPassword(tap(change, R.id.editAuth), "4321")).getMessage().toString());
        // Dropping Wednesday leaves only "1" in the first authorization's days.
        assertEquals("[\"1\"]", server.table("school_auths").get(0).path("Dias").toString());
    }

    // ------------------------------------------------------------------ steps

    /** The date picker of the field, set to the day of May 2024. */
    private static void date(Activity screen, int field, int day) {
        // Clicking the field opens a DatePickerDialog. Idling lets it show, so getLatestDialog
        // returns it.
        screen.findViewById(field).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months are 0-based, so Calendar.MAY is 4.
        picker.updateDate(2024, Calendar.MAY, day);
        // The positive button delivers the date to the screen's listener, and the idle after it
        // runs that work.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A picture from the device through the picker (the camera allowed). */
    private static void photo(Activity screen) throws IOException {
        // CAMERA is granted up front so the screen's permission check passes.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        File picked = new File(screen.getFilesDir(), "pedro.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A small 40 by 20 PNG is written to the app's files dir, to be handed back as the
            // picked image.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The negative button of the photo dialog leads to the picker. The intent it starts is
        // then answered with the file's Uri.
        press(tap(screen, R.id.changePhoto), DialogInterface.BUTTON_NEGATIVE);
        Intent asked = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The preview gets a drawable once the result is handled, which marks the photo as set.
        ClubTestServer.waitFor(() -> ((android.widget.ImageView) screen.findViewById(R.id.imageViewPrev)).getDrawable() != null);
    }

    /** Presses the screen's button: the dialog it shows. */
    private static AlertDialog tap(Activity screen, int button) {
        // Kept so that waitForDialog waits for a dialog other than this one.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        screen.findViewById(button).performClick();
        return waitForDialog(before);
    }

    /** The second password typed in the dialog that asks for it: the dialog that follows. */
    private static AlertDialog secondPassword(AlertDialog dialog, String password) {
        // The password box is found by walking the dialog's view tree.
        findEditText(dialog.getWindow().getDecorView()).setText(password);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // Waits for a dialog other than the password one, which is the server's answer.
        return waitForDialog(dialog);
    }

    private static EditText findEditText(View view) {
        // Depth-first search that returns the first EditText it meets, or null when the tree has
        // none.
        if (view instanceof EditText)
            return (EditText) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }
}
