package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Stand-in for Google Maps' Projection: the region a 360 x 640 dp screen shows around the camera
 * target, where the world is 256 dp wide at zoom 0 and twice as wide at each zoom level up.
 */
public final class Projection {
    private final CameraPosition mCamera;

    Projection(CameraPosition camera) {
        mCamera = camera;
    }

    public VisibleRegion getVisibleRegion() {
        double degreesPerDp = 360 / (256 * Math.pow(2, mCamera.zoom));
        double halfLat = 320 * degreesPerDp;
        double halfLng = 180 * degreesPerDp;
        LatLng target = mCamera.target;
        return new VisibleRegion(new LatLngBounds(
                new LatLng(Math.max(-90, target.latitude - halfLat), Math.max(-180, target.longitude - halfLng)),
                new LatLng(Math.min(90, target.latitude + halfLat), Math.min(180, target.longitude + halfLng))));
    }
}
