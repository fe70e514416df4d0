/*
 * Stand-in for Google Play services maps (com.google.android.gms.maps), which no registry serves:
 * a renderer, written from its caller ClubBenefitDetailActivity with only the members it calls.
 * The map's fragment shows an empty view and hands its GoogleMap, which keeps the markers and the
 * camera it is given.
 */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    /** The map is ready at once: the callback gets it on the main thread. */
    public void getMapAsync(OnMapReadyCallback callback) {
        // The callback runs before this returns, on the caller's thread, while the Maps SDK calls
        // onMapReady later on the main thread.
        callback.onMapReady(map);
    }
}
