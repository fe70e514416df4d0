/*
 * Scans a barcode or QR code with the back camera and returns its content to the caller. onCreate
 * builds a BarcodeDetector and a CameraSource fed by it, then ties the camera to the preview
 * surface: surface creation checks the camera permission and starts the source, and surface
 * destruction stops it. The detector's processor takes the first detected item with a non-empty
 * raw value and finishes with RESULT_OK and three extras. The finish button, or any failure while
 * building the camera, finishes with RESULT_CANCELED. Permission prompts and their answers pass
 * through showCamera and onRequestPermissionsResult, which start the camera once access is
 * granted.
 */
package clubs.zerotwo.com.miclubapp.activities.qr;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.activities.ClubesActivity;
import clubs.zerotwo.com.miclubapp.activities.qr.camera.CameraSource;
import clubs.zerotwo.com.miclubapp.dialogs.AlertMessageDialogFragmentListener;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.IOException;

public class ClubQRActivity extends ClubesActivity {

    /**
     * Request code shared by every camera permission request here and matched in
     * onRequestPermissionsResult.
     */
    private final static int MY_PERMISSIONS_REQUEST_FINE = 1;

    /**
     * Result extra keys: the lowercased raw value, the Barcode format constant, and the display
     * value with its case kept.
     */
    public static final String VALUES_PARAM = "VALUES_PARAM";
    public static final String VALUES_FORMAT = "VALUES_FORMAT";
    public static final String VALUES_PARAM_DISPLAY_VALUE = "VALUES_PARAM_DISPLAY_VALUE";

    SurfaceView cameraView;
    CameraSource cameraSource;
    BarcodeDetector barcodeDetector;
    /**
     * Set on the first accepted detection so frames that arrive before the activity is gone do not
     * set the result or call finish again.
     */
    boolean showIntent = false;

    RelativeLayout parentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_qr);
        parentLayout = (RelativeLayout) findViewById(R.id.parentLayout);
        init();
        showIntent = false;
        cameraView = (SurfaceView) findViewById(R.id.camera_view);
        Button buttonFinish = (Button) findViewById(R.id.finishButton);
        buttonFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                errorIntent();
            }
        });
        // The detector must exist before setupCamera, which passes it to CameraSource.Builder.
        barcodeDetector = new BarcodeDetector.Builder(this).build();
        setupCamera();

        // Starting waits for the surface to exist because start needs its holder; stopping on
        // destruction halts the camera when the view goes away.
        cameraView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                showCamera();
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                hideCamera();
            }
        });

        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void release() {
            }

            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                // Only the first item is used, e.g. a raw value "ABC-123" of format QR_CODE comes
                // back as "abc-123" with the format code and the display value unchanged.
                SparseArray<Barcode> listQr = detections.getDetectedItems();
                if (listQr.size() != 0) {
                    String value = listQr.valueAt(0).rawValue;
                    String displayValue = listQr.valueAt(0).displayValue;
                    int formatValue = listQr.valueAt(0).format;
                    // An empty raw value is ignored and scanning goes on.
                    if (!TextUtils.isEmpty(value) && !showIntent) {
                        showIntent = true;
                        Intent data = getIntent();
                        data.putExtra(VALUES_PARAM, value.toLowerCase());
                        data.putExtra(VALUES_FORMAT, formatValue);
                        data.putExtra(VALUES_PARAM_DISPLAY_VALUE, displayValue);
                        setResult(Activity.RESULT_OK, data);
                        finish();
                    }
                }
            }
        });
    }//onCreate

    /**
     * Metodo para que pone el resultado invalido cuando el usuario sale de la camara
     */
    private void errorIntent() {
        // Reuses the launching intent, so the caller gets its own extras back with the cancel
        // code.
        Intent data = getIntent();
        setResult(Activity.RESULT_CANCELED, data);
        finish();
    }

    /**
     * Metodo para iniciar el activity
     */
    void init() {
        this.parentClubLayout = parentLayout;
        setupClubInfo(true, null);
    }

    /**
     * Metodo para iniciar la camara
     */
    private void setupCamera() {
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Requests the back camera with a 1600x1024 preview at 15 frames per second.
            CameraSource.Builder builder = new CameraSource.Builder(getApplicationContext(), barcodeDetector)
                    .setFacing(Camera.CameraInfo.CAMERA_FACING_BACK)
                    .setRequestedPreviewSize(1600, 1024)
                    .setRequestedFps(15.0f);
            // make sure that auto focus is an available option
            builder = Build.VERSION.SDK_INT >= 14 ?
                    builder.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE) : builder;
            cameraSource = builder
                    .setFlashMode(null)
                    .build();
        } catch (Exception e) {
            // Any failure while building leaves cameraSource null and ends the scan as cancelled;
            // the null checks in showCamera and hideCamera cover that state.
            errorIntent();
        } catch (Throwable e) {
            errorIntent();
        }
    }//setupCamera

    /**
     * hide Camera on app
     */
    private void hideCamera() {
        // Skipped when setupCamera failed; an error on stop is only logged.
        if (cameraSource != null && cameraView != null) {
            try {
                cameraSource.stop();
            } catch (Exception e) {
                Log.e("CAMERA SOURCE", e.getMessage());
            }
        }
    }//hideCamera

    /**
     * Show camera in app
     */
    private void showCamera() {
        // Granted starts the preview at once; denied either explains first, when the system
        // advises a rationale, or asks directly, and the answer arrives in
        // onRequestPermissionsResult.
        switch (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)) {
            case PackageManager.PERMISSION_GRANTED:
                if (cameraSource != null && cameraView != null) {
                    try {
                        cameraSource.start(cameraView.getHolder());
                    } catch (IOException e) {
                        Log.e("CAMERA SOURCE", e.getMessage());
                    }
                }
                break;
            case PackageManager.PERMISSION_DENIED:
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                    // OK asks again with the same request code; cancel only shows a message and
                    // the camera stays stopped.
                    showMessageTwoButton(getString(R.string.camera_permissions), R.string.dialog_ok, R.string.dialog_cancel, new AlertMessageDialogFragmentListener() {
                        @Override
                        public void doButtonPositive() {
                            ActivityCompat.requestPermissions(ClubQRActivity.this, new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_FINE);
                        }

                        @Override
                        public void doButtonNegative() {
                            showDialogResponse(getString(R.string.not_permissions_checkin));
                        }
                    });

                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_FINE);
                }
                break;
        }
    }//showCamera

    /**
     *
     * @param requestCode The request code passed in {@link ActivityCompat#requestPermissions(
     *android.app.Activity, String[], int)}
     * @param permissions The requested permissions. Never null.
     * @param grantResults The grant results for the corresponding permissions
     *     which is either {@link android.content.pm.PackageManager#PERMISSION_GRANTED}
     *     or {@link android.content.pm.PackageManager#PERMISSION_DENIED}. Never null.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Other request codes are ignored.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_FINE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if (cameraSource != null && cameraView != null) {
                            try {
                                // The permission is checked again right before start, even though
                                // the result just reported a grant.
                                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                                        cameraSource.start(cameraView.getHolder());
                                }
                            } catch (IOException e) {
                                Log.e("CAMERA SOURCE", e.getMessage());
                            }
                        }
                    } else {
                        // After a denial with no rationale advised, a message asks the user to
                        // check permissions instead of prompting again; with a rationale, the same
                        // two-button dialog as in showCamera appears.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                            showDialogResponse(getString(R.string.check_permissions_checkin));
                        } else {
                            showMessageTwoButton(getString(R.string.camera_permissions), R.string.dialog_ok, R.string.dialog_cancel, new AlertMessageDialogFragmentListener() {
                                @Override
                                public void doButtonPositive() {
                                    ActivityCompat.requestPermissions(ClubQRActivity.this, new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_FINE);
                                }

                                @Override
                                public void doButtonNegative() {
                                    showDialogResponse(getString(R.string.not_permissions_checkin));
                                }
                            });
                        }
                    }
                }
            }
        }//switch
    }//onRequestPermissionsResult

}
