/*
 * Tests two services of the ClubesActivity base class on their own, without starting the club
 * server: the two-button message dialog and the way an image picked on the device comes back. The
 * dialog test idles the main looper so that the dialog is shown, and then idles again so its click
 * is delivered before it checks which listener method ran. The picker test uses PhotoScreen, which
 * records the image handed to setCurrentPhotoTakePath. It writes a real PNG, answers the picker's
 * started activity with that file, and waits for the image to arrive. The NATIVE graphics mode
 * lets Bitmap actually encode PNG bytes.
 */
package clubs.zerotwo.com.miclubapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.kbeanie.multipicker.api.entity.ChosenImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import clubs.zerotwo.com.miclubapp.ClubTestServer;
import clubs.zerotwo.com.miclubapp.dialogs.AlertMessageDialogFragmentListener;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClubesActivityTest {

    /** The smallest screen on the base that keeps the image it is handed. */
    public static class PhotoScreen extends ClubesActivity {
        /**
         * Set only after the base class has handled the image; the test polls this field until it
         * is no longer null.
         */
        ChosenImage image;

        @Override
        protected void setCurrentPhotoTakePath(ChosenImage image) {
            // super runs first so the base class's own handling still happens, and the image is
            // recorded after it.
            super.setCurrentPhotoTakePath(image);
            this.image = image;
        }
    }

    @Test
    public void aTwoButtonMessageCallsTheChosenButtonsListenerMethod() {
        ClubesActivity screen = Robolectric.buildActivity(ClubesActivity_.class).setup().get();
        // Collects the name of each pressed button in order; at the end it must hold only "No".
        final List<String> pressed = new ArrayList<>();
        screen.showMessageTwoButton("¿Cancelar la reserva?", "Sí", "No", new AlertMessageDialogFragmentListener() {
            @Override
            public void doButtonPositive() {
                pressed.add("Sí");
            }

            @Override
            public void doButtonNegative() {
                pressed.add("No");
            }
        });
        // The dialog is shown through posted work, so idling the looper runs it and lets
        // getLatestDialog find the dialog.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("No", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The listener call is posted as well, so the looper is idled again before the list is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("No"), pressed);
    }

    @Test
    public void anImagePickedOnTheDeviceComesBackToSetCurrentPhotoTakePath() throws Exception {
        PhotoScreen screen = Robolectric.buildActivity(PhotoScreen.class).setup().get();
        File picked = new File(screen.getFilesDir(), "cancha.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A 40x20 PNG at quality 100; its byte length is compared later with the file at the
            // image's original path.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        screen.createImagePicker();
        screen.imagePicker.pickImage();
        Intent asked = shadowOf(screen).getNextStartedActivity();
        // Answers the picker's request the way the device would, with RESULT_OK and the file's
        // Uri.
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The picked image is processed off the main thread, so the test waits until the override
        // has received it.
        ClubTestServer.waitFor(() -> screen.image != null);

        assertEquals("cancha.png", screen.image.getDisplayName());
        // An equal length shows that the original path holds the whole picked file, and a
        // thumbnail file has been written beside it.
        assertTrue(new File(screen.image.getOriginalPath()).length() == picked.length());
        assertTrue(new File(screen.image.getThumbnailPath()).exists());
    }
}
