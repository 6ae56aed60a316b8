package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' VisibleRegion: only the box the screen shows.
 */
public final class VisibleRegion {
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
