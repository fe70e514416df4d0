/*
 * Stand-in for Google Play services maps (com.google.android.gms.maps), which no registry serves:
 * a renderer, written from its caller ClubBenefitDetailActivity with only the members it calls.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    /** A camera over the point at the zoom (e.g. 15: a few streets). */
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        // This needs no initialized map, unlike the Maps SDK factory.
        return new CameraUpdate(new CameraPosition(latLng, zoom));
    }
}
