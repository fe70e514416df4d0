/*
 * The fix is read from Android's LocationManager at the call, not from Play services' fused
 * provider, and is the newest among the enabled providers.
 */
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.tasks.Task;

// Stand-in of Google Play services' FusedLocationProviderClient (play-services-location), which no
// registry the build reaches serves. It reads the device's own location service: the last known
// location is the newest fix any of its providers has, or null when there is none (as the real
// client answers without a fix).
public class FusedLocationProviderClient {

    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    @SuppressLint("MissingPermission")
    public Task<Location> getLastLocation() {
        Location newest = null;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime()))
                    newest = location;
            }
        }
        return new Task<>(newest, null);
    }
}
