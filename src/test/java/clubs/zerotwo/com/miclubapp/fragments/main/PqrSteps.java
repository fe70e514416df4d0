/*
 * Shared test steps for screens reached from the drawer. They log in through ClubTestServer, open
 * a module by its drawer label and read views of the fragment that module put in the container.
 * They also answer dialogs through ReservationSteps and feed a picture file back to a screen's
 * photo chooser. Pictures are made two ways: an Android Bitmap written into an activity's files,
 * or a java.awt PNG, optionally a ZXing QR code, written into the application's cache directory.
 * Each click is followed by idling the main looper so its posted work runs first.
 */
package clubs.zerotwo.com.miclubapp.fragments.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;

import javax.imageio.ImageIO;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import clubs.zerotwo.com.miclubapp.ClubTestServer;
import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.ReservationSteps;
import clubs.zerotwo.com.miclubapp.activities.ClubMainNavigationActivity;

/** Steps the PQR, lost objects, profile and mail tests share: opening a drawer module, answering a dialog, picking a photo. */
public final class PqrSteps {

    /**
     * Login used by tests that act as the employee account rather than a member.
     */
    static final String EMPLOYEE = "carlos.perez@clubcampestre.example";
    static final String EMPLOYEE_PASSWORD = "Empleado2024";

    private PqrSteps() {
    }

    /** Logs in and taps the drawer's module of that name. */
    static ClubMainNavigationActivity openModule(String user, String password, String module) {
        // A null idModule skips the wait on the application's module list.
        return openModule(user, password, module, null);
    }

    /** The same, once the user's modules (the splash asked again with the user) hold idModule. */
    public static ClubMainNavigationActivity openModule(String user, String password, String module, String idModule) {
        ClubMainNavigationActivity main = ClubTestServer.logIn(user, password);
        if (idModule != null)
            ClubTestServer.waitFor(() -> ((clubs.zerotwo.com.miclubapp.ClubApplication) main.getApplication()).getContext().getAppModule(idModule) != null);
        shadowOf(main).clickMenuItem(android.R.id.home);
        ListView drawer = main.findViewById(R.id.drawerList);
        // The drawer shows the user's own modules once the splash was asked again with the user.
        ClubTestServer.waitFor(() -> {
            // Row 0 is never examined, so a label there is never matched.
            for (int i = 1; i < drawer.getAdapter().getCount(); i++)
                if (module.contentEquals(((TextView) drawer.getAdapter().getView(i, null, drawer).findViewById(R.id.text)).getText()))
                    return true;
            return false;
        });
        // This scan has no upper bound, so it relies on the wait above having already seen the
        // label.
        int row = 1;
        while (!module.contentEquals(((TextView) drawer.getAdapter().getView(row, null, drawer).findViewById(R.id.text)).getText()))
            row++;
        // The row index is passed as both position and id.
        drawer.performItemClick(drawer.getAdapter().getView(row, null, drawer), row, row);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The view of the module's screen (the main screen's fragment), once it shows. */
    static <T extends android.view.View> T moduleView(ClubMainNavigationActivity main, int id) {
        // The fragment is placed after the drawer click and gets its view only after onCreateView,
        // so both must exist before findViewById. An id missing from that view gives null.
        ClubTestServer.waitFor(() -> main.getFragmentManager().findFragmentById(R.id.container) != null
                && main.getFragmentManager().findFragmentById(R.id.container).getView() != null);
        return main.getFragmentManager().findFragmentById(R.id.container).getView().findViewById(id);
    }

    /** Waits for the next dialog, checks nothing, presses its positive button and returns its message. */
    static String accept(AlertDialog before) {
        AlertDialog dialog = ReservationSteps.waitForDialog(before);
        // The message is read before pressing, since pressing the button can dismiss the dialog.
        String message = shadowOf(dialog).getMessage().toString();
        ReservationSteps.press(dialog, DialogInterface.BUTTON_POSITIVE);
        return message;
    }

    /** Taps a button of the screen and runs the main looper. */
    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A small picture on the device. */
    static File picture(Activity screen, String name) throws Exception {
        // The file goes in the activity's files directory, and FileOutputStream replaces any file
        // of that name.
        File picked = new File(screen.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // This writes a blank 40x20 bitmap. PNG is lossless, so the quality of 100 has no
            // effect.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return picked;
    }

    /** Taps the photo button, chooses the device in the screen's question, picks the file there and waits till it is chosen. */
    static void pickPhoto(Activity screen, int button, File picked, java.util.function.BooleanSupplier chosen) {
        // The camera permission is granted in Robolectric's shadow application before the tap, so
        // a permission check made on the tap finds it held.
        shadowOf(screen.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        // The dialog already showing before the tap is handed to waitForDialog, so the one the tap
        // opens can be told apart.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        tap(screen, button);
        // The negative button is the device choice in this question, the same one pickFromDevice
        // checks by its message.
        ReservationSteps.press(ReservationSteps.waitForDialog(before), DialogInterface.BUTTON_NEGATIVE);
        Intent asked = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // chosen is the caller's own test that the screen took the photo.
        ClubTestServer.waitFor(chosen);
    }

    /** Chooses "from the device" in the photo dialog and picks the file in the chooser. */
    public static void pickFromDevice(Activity screen, File file) throws Exception {
        AlertDialog choose = ReservationSteps.waitForDialog(null);
        // Unlike pickPhoto, this first checks that the open dialog asks for the file source.
        assertEquals(screen.getString(R.string.activity_file_msg_select), shadowOf(choose).getMessage().toString());
        ReservationSteps.press(choose, DialogInterface.BUTTON_NEGATIVE);
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // choosenImage is a private field read by reflection. getSuperclass means the screen's
        // class must directly extend the class declaring it, otherwise NoSuchFieldException is
        // thrown.
        java.lang.reflect.Field chosen = screen.getClass().getSuperclass().getDeclaredField("choosenImage");
        chosen.setAccessible(true);
        ClubTestServer.waitFor(() -> {
            try {
                return chosen.get(screen) != null;
            } catch (IllegalAccessException e) {
                // Rethrown unchecked because the lambda cannot throw a checked exception.
                throw new AssertionError(e);
            }
        });
    }

    /** A PNG made here: the QR code of the text, or a plain picture when none. */
    public static File picture(String name, String qrText) throws Exception {
        BufferedImage image;
        if (qrText != null) {
            // ZXing gives a 300x300 matrix. Each set bit becomes a black pixel and each clear bit
            // a white one.
            BitMatrix matrix = new QRCodeWriter().encode(qrText, BarcodeFormat.QR_CODE, 300, 300);
            image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 300; x++)
                for (int y = 0; y < 300; y++)
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
        } else {
            // With no text, the picture is a 64x48 image filled with one solid colour.
            image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 64; x++)
                for (int y = 0; y < 48; y++)
                    image.setRGB(x, y, 0x1B5E20);
        }
        // The file is written under the application's cache directory, replacing any file of that
        // name, so no activity is needed.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(image, "png", file);
        return file;
    }
}
