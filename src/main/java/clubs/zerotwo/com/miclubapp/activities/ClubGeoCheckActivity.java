/*
 * Gets the device location through Google Play services and either returns it to the caller or
 * checks it against a reservation point for check-in. init reads the caller's extras: a
 * ClubGeoInfo in PARAM_GEO_OBJ selects the range check, otherwise the screen only returns
 * coordinates. Location permission is requested on Android M and newer. Once a connection or a
 * permission grant finds it granted, checkLastLocationUser fetches the last known fix
 * asynchronously and setInformation picks the same branch again. Results go back through setResult
 * on the starting intent with PARAM_RESULT and, on success, PARAM_LATITUDE and PARAM_LONGITUDE.
 * The client connects in onCreate and onStart and disconnects in onStop.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.core.app.ActivityCompat;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.dialogs.AlertMessageDialogFragmentListener;
import clubs.zerotwo.com.miclubapp.wrappers.gps.ClubGeoInfo;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Vista que permite hacer CheckIn de una Reservación
 */
@EActivity(R.layout.activity_club_geo_check)
public class ClubGeoCheckActivity extends ClubesActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Request code matched in onRequestPermissionsResult to recognise this activity's permission
     * prompt.
     */
    private static final int MY_PERMISSIONS_REQUEST_FINE = 1;


    /**
     * Intent extra keys shared with callers, both for input (geo object, permission message) and
     * for output (result flag and coordinates).
     */
    public static final String PARAM_LATITUDE = "PARAM_LATITUDE";
    public static final String PARAM_LONGITUDE = "PARAM_LONGITUDE";
    public static final String PARAM_RESULT = "PARAM_RESULT";
    public static final String PARAM_GEO_OBJ = "PARAM_GEO_OBJ";
    public static final String PARAM_MESSAGE_PERMISSONS = "PARAM_MESSAGE_PERMISSONS";

    /**
     * Precise and approximate location are requested together; checkLastLocationUser proceeds if
     * either one is granted.
     */
    private static String[] PERMISSIONS_LOCATION= {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * Used here only for its connection callbacks; the location itself comes from
     * mFusedLocationClient.
     */
    GoogleApiClient mGoogleApiClient;
    FusedLocationProviderClient mFusedLocationClient;
    /**
     * Stays null until getLastLocation succeeds with a non-null location; both result paths wait
     * on it.
     */
    Location mUserLastLocation;

    @ViewById
    View mServiceProgressView;

    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    ImageView logoClub;

    ClubGeoInfo geoInfo;

    /**
     * Text shown when asking the user to reconsider a denied permission; it falls back to
     * checkin_position_permissions when the caller sends none.
     */
    String messagePermissons;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        // Connecting leads to onConnected, which checks the permission and starts the location
        // lookup.
        mGoogleApiClient.connect();

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

    }


    @AfterViews
    void init(){
        parentClubLayout = parentLayout;
        parentClubLogo = logoClub;
        mProgressView = mServiceProgressView;

        setupClubInfo(true,null);
        messagePermissons = getIntent().getStringExtra(PARAM_MESSAGE_PERMISSONS);
        if (TextUtils.isEmpty(messagePermissons))
            messagePermissons = getString(R.string.checkin_position_permissions);

        // The mode is chosen here from the extras; acept and setInformation repeat the same
        // choice.
        geoInfo = getIntent().getParcelableExtra(PARAM_GEO_OBJ);
        if (geoInfo != null)
            checkPositionReservationSelected();
        else
            checkAndReturnPosition();
    }

    /**
     * Iniciar proceso para obtener la posición del dispositivo utillizando el GPS
     */
    private void checkAndReturnPosition(){
        // On API 22 and below, permissions are granted at install, so this goes straight to
        // setupPositionReturn, which does nothing yet if no fix has arrived.
        if (shouldAskPermission()) {
            requestPermissions();
        } else {
            //Si tiene permisos concedidos
            setupPositionReturn();
        }
    }

    /**
     * Iniciar verificación del rango de la reserva seleccionada
     */
    private void checkPositionReservationSelected(){
        if (shouldAskPermission()){
            requestPermissions();
        }else {
            // If no fix is known yet, calculateRange asks for a fresh one in its else branch.
            calculateRange();
        }
    }

    @Click
    public void acept(){
        // Lets the user start the flow again, for example after answering a permission prompt.
        if (geoInfo != null)
            checkPositionReservationSelected();
        else
            checkAndReturnPosition();
    }

    @Click
    public void cancel(){
        finish();
    }

    /**
     * Called from the location success callback, so it resumes whichever mode init chose once a
     * fix is available.
     */
    private void setInformation() {
        if (geoInfo != null){
            calculateRange();
        }else{
            setupPositionReturn();
        }
    }


    /**
     * Devolver la posición del usuario como resultado
     */
    @UiThread
    public void setupPositionReturn() {
        mIsStateAlreadySaved = false;

        // With no fix yet nothing happens; the later success callback calls this again through
        // setInformation.
        if (mUserLastLocation != null) {
            Intent intent = getIntent();
            // The starting intent is reused as the result, so its original extras also go back to
            // the caller.
            intent.putExtra(PARAM_RESULT, true);
            if (mUserLastLocation != null) {
                intent.putExtra(PARAM_LATITUDE, mUserLastLocation.getLatitude());
                intent.putExtra(PARAM_LONGITUDE, mUserLastLocation.getLongitude());
            }
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Calcular el rango
     */
    @UiThread
    public void calculateRange() {
        mIsStateAlreadySaved = false;

        //calculate distance of user with the geo point of reservation
        if (mUserLastLocation != null) {

            Location locationUser = mUserLastLocation;
            // The provider string only labels the Location object; only its coordinates are used.
            Location locationClub = new Location("locationA");
            double distance = 0;
            double range = geoInfo.range;

            try {
                locationClub.setLatitude(geoInfo.latitude);
                locationClub.setLongitude(geoInfo.longitude);
            }catch (Exception e){
                locationClub.setLatitude(0);
                locationClub.setLongitude(0);
            }

            // Distance in metres between the two points; with a range of 100, a distance of 85.2
            // passes and 100.0 fails, because the comparison is strict.
            distance = locationClub.distanceTo(locationUser);

            Log.d("clubes", "distance"+distance);

            if (distance < range) {
                //if range is OK
                showMessageOneButton(getString(R.string.range_checkin), R.string.accept_gps_dialog, new AlertMessageDialogFragmentListener() {
                    @Override
                    public void doButtonPositive() {
                        Intent intent = getIntent();
                        intent.putExtra(PARAM_RESULT, true);
                        if (mUserLastLocation != null) {
                            intent.putExtra(PARAM_LATITUDE, mUserLastLocation.getLatitude());
                            intent.putExtra(PARAM_LONGITUDE, mUserLastLocation.getLongitude());
                        }
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void doButtonNegative() {

                    }
                });
            } else {   //if range is not OK
                // A caller-supplied rangeMessage replaces the default not_range_checkin text.
                showMessageOneButton(!TextUtils.isEmpty(geoInfo.rangeMessage) ? geoInfo.rangeMessage : getString(R.string.not_range_checkin), R.string.accept, new AlertMessageDialogFragmentListener() {
                    @Override
                    public void doButtonPositive() {
                        Intent intent = getIntent();
                        // Being out of range still returns RESULT_OK, so callers read PARAM_RESULT
                        // false to learn that the check failed.
                        intent.putExtra(PARAM_RESULT, false);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void doButtonNegative() {

                    }
                });
            }
        }else{
            //no user location found yet, new try
            mGoogleApiClient.connect();
            // The success callback re-enters calculateRange through setInformation once a fix
            // arrives.
            checkLastLocationUser();
        }
    }


    /**
     * Verificar si la app requiere permisos
     */
    private boolean shouldAskPermission(){
        // True for API 23 and above, where runtime permission prompts exist.
        return(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }


    /**
     * Solicitar permisos de ubicación
     */
    private void requestPermissions(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The Activity's own requestPermissions; the answer arrives in
            // onRequestPermissionsResult with MY_PERMISSIONS_REQUEST_FINE.
            requestPermissions(PERMISSIONS_LOCATION, MY_PERMISSIONS_REQUEST_FINE);
        }
    }

    /**
     * Verificar si permisos fueron concedidos
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        mIsStateAlreadySaved = false;
        // Only fine location is checked here, so a user who granted only coarse location goes down
        // the denied branch.
        switch (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            case PackageManager.PERMISSION_GRANTED:
                // The last location arrives asynchronously; its callback goes on (setInformation).
                checkLastLocationUser();
                break;
            case PackageManager.PERMISSION_DENIED:
                // A rationale is shown only when the user denied before without choosing not to be
                // asked again; otherwise the system prompt appears directly.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)){
                    //Ask the user to grant permision
                    showMessageTwoButton(messagePermissons, R.string.dialog_ok, R.string.dialog_cancel, new AlertMessageDialogFragmentListener() {
                        @Override
                        public void doButtonPositive() {
                            requestPermissions();
                        }

                        @Override
                        public void doButtonNegative() {
                            showDialogResponse(getString(R.string.not_permissions_checkin));
                        }
                    });
                } else {
                    //First time asking the permision
                    requestPermissions();
                }
                break;
        }
    }


    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }


    /**
     * Obtener la última posición del Usuario
     */
    private void checkLastLocationUser(){
        // Returns quietly when the client is missing or both permissions are missing, so no result
        // is delivered in that case.
        if (mFusedLocationClient == null)
            return;

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            return;

        // Registered with this activity so the listener goes away when it stops; a null location,
        // meaning no fix is known, is ignored and the flow keeps waiting.
        mFusedLocationClient.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (location != null) {
                    mUserLastLocation = location;
                    setInformation();
                }
            }
        });
    }

    /**
     * Evento para verificar respuesta de la solitud de permisos
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        mIsStateAlreadySaved = false;
        if (requestCode == MY_PERMISSIONS_REQUEST_FINE) {
            // An empty array means the prompt was interrupted and nothing happens; otherwise only
            // the first entry, fine location, decides the outcome.
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    // When no rationale should be shown after a denial, a plain message is shown
                    // instead of prompting again.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)){
                        showDialogResponse(getString(R.string.check_permissions_checkin));
                    }else{
                        //Ask the user to grant permision Again
                        showMessageTwoButton(messagePermissons, R.string.dialog_ok, R.string.dialog_cancel, new AlertMessageDialogFragmentListener() {
                            @Override
                            public void doButtonPositive() {
                                requestPermissions();
                            }

                            @Override
                            public void doButtonNegative() {
                                showDialogResponse(getString(R.string.not_permissions_checkin));
                            }
                        });
                    }

                }
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // After a grant, the fix is fetched directly without waiting for another
                    // onConnected.
                    checkLastLocationUser();
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mGoogleApiClient != null)
            mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        // Disconnects before super.onStop; onStart connects again, which calls onConnected and
        // restarts the lookup.
        if (mGoogleApiClient != null)
            mGoogleApiClient.disconnect();
        super.onStop();
    }
}
