/*
 * Hands a detector frames read from a picture file named by a system property, at a fixed pace on
 * one daemon thread. The Builder fills one instance and build returns it. start spawns the thread,
 * and stop interrupts it. Both are synchronized on the instance, so start and stop from different
 * threads see the same frames field.
 */
package clubs.zerotwo.com.miclubapp.activities.qr.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.SurfaceHolder;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.io.IOException;

/**
 * The camera of the scanner screens: once started on the preview's surface it hands the detector
 * one frame after another, at the requested rate, until stopped. No camera device runs here: the
 * frames are the picture named by the system property club.camera.picture (a path), read anew for
 * each frame; with none set the camera sees nothing.
 */
public class CameraSource {

    /** The system property naming the picture the camera sees. */
    public static final String PICTURE_PROPERTY = "club.camera.picture";

    private final Detector<?> detector;
    /**
     * The default rate gives a pause of 33 ms between frames. The rate is read only when start
     * runs.
     */
    private float fps = 30.0f;
    private Thread frames;

    private CameraSource(Detector<?> detector) {
        this.detector = detector;
    }

    /** Starts handing frames to the detector on a thread of its own. */
    public synchronized CameraSource start(SurfaceHolder surfaceHolder) throws IOException {
        // Calling start again while frames are running is a no-op and returns this same instance.
        if (frames != null) {
            return this;
        }
        // The division is done in float and then truncated. At 30 fps, 1000/30 ≈ 33.3, so the
        // pause is 33 ms. Above 1000 fps the pause is 0. At 0 fps the division gives infinity,
        // which becomes Long.MAX_VALUE.
        final long pause = (long) (1000 / fps);
        frames = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!Thread.currentThread().isInterrupted()) {
                    // The property is read on every pass, so changing it takes effect from the
                    // next frame. With no property set, no frame is sent.
                    String picture = System.getProperty(PICTURE_PROPERTY);
                    Bitmap bitmap = picture == null ? null : BitmapFactory.decodeFile(picture);
                    // decodeFile gives null for a missing or unreadable file, and that frame is
                    // skipped rather than sent empty.
                    if (bitmap != null) {
                        detector.receiveFrame(new Frame.Builder().setBitmap(bitmap).build());
                    }
                    try {
                        // An interrupt during the sleep ends the loop through this catch. An
                        // interrupt at any other point is caught by the loop's check.
                        Thread.sleep(pause);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "CameraSource");
        // As a daemon thread, it does not keep the process alive if stop is never called.
        frames.setDaemon(true);
        frames.start();
        return this;
    }

    public synchronized void stop() {
        if (frames != null) {
            // After the interrupt, the field is cleared at once so a later start can begin a new
            // thread. The old thread may still deliver the frame it is working on.
            frames.interrupt();
            frames = null;
        }
    }

    public static class Builder {
        private final CameraSource cameraSource;

        public Builder(Context context, Detector<?> detector) {
            cameraSource = new CameraSource(detector);
        }

        /** Which camera (back or front): there is one picture here. */
        public Builder setFacing(int facing) {
            return this;
        }

        /** The preview's size: the frames keep the picture's size. */
        public Builder setRequestedPreviewSize(int width, int height) {
            return this;
        }

        public Builder setRequestedFps(float fps) {
            // The Builder changes the shared instance directly. A rate set after build but before
            // start still applies, because the pause is computed in start.
            cameraSource.fps = fps;
            return this;
        }

        /** Focus and flash: a picture needs neither. */
        public Builder setFocusMode(String mode) {
            return this;
        }

        public Builder setFlashMode(String mode) {
            return this;
        }

        public CameraSource build() {
            // Every call returns the same instance, so building twice gives one shared source.
            return cameraSource;
        }
    }
}
