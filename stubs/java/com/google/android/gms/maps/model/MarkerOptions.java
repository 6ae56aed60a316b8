package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' MarkerOptions: what a new marker starts with.
 */
public final class MarkerOptions {
    private LatLng mPosition;
    private String mSnippet;

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    /** No info window is shown, so the title is not kept. */
    public MarkerOptions title(String title) {
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        mSnippet = snippet;
        return this;
    }

    /** The icon is not drawn, so it is not kept. */
    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public String getSnippet() {
        return mSnippet;
    }
}
