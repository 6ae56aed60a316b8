package com.google.android.gms.maps.model;

import java.util.List;

/**
 * Stand-in for Google Maps' Marker: a point kept in its map's marker list until removed; equal only
 * to itself.
 */
public final class Marker {
    private final List<Marker> mMapMarkers;
    private LatLng mPosition;
    private final String mSnippet;

    /** Made by the map from the options; {@code mapMarkers} is the map's list it is kept in. */
    public Marker(MarkerOptions options, List<Marker> mapMarkers) {
        mMapMarkers = mapMarkers;
        mPosition = options.getPosition();
        mSnippet = options.getSnippet();
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void setPosition(LatLng position) {
        mPosition = position;
    }

    public String getSnippet() {
        return mSnippet;
    }

    public void remove() {
        mMapMarkers.remove(this);
    }
}
