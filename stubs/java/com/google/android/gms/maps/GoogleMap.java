/*
 * Stand-in for Google Play services maps (com.google.android.gms.maps), which no registry serves:
 * a renderer, written from its caller ClubBenefitDetailActivity with only the members it calls.
 * Keeps the markers added and the camera moved to; draws nothing.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;

    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private int mapType = MAP_TYPE_NORMAL;
    private CameraPosition camera = new CameraPosition(null, 0);

    GoogleMap() {
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.position;
    }

    /**
     * Gives back the last moved-to position unchanged, whereas the Maps SDK clamps the zoom to the
     * map's range.
     */
    public CameraPosition getCameraPosition() {
        return camera;
    }
}
