/*
 * Stand-in for Google Play services maps (com.google.android.gms.maps), which no registry serves:
 * a renderer, written from its caller ClubBenefitDetailActivity with only the members it calls.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
