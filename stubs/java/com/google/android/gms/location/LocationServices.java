package com.google.android.gms.location;

import android.app.Activity;

import com.google.android.gms.common.api.Api;

// Stand-in of Google Play services' LocationServices (play-services-location), which no registry
// the build reaches serves: the location API and its fused location client.
public class LocationServices {

    public static final Api API = new Api();

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }
}
