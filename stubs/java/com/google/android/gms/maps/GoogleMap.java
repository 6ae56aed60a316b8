package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Maps' GoogleMap: keeps camera, the bounds for the camera target, markers and
 * listeners; draws nothing. Every camera move ends at once; as on a device, the camera-idle listener
 * hears of it afterwards on the main thread, once for moves made together.
 */
public class GoogleMap {
    private CameraPosition mCameraPosition = new CameraPosition(new LatLng(0, 0), 0);
    private LatLngBounds mTargetBounds;
    private final List<Marker> mMarkers = new ArrayList<>();
    private OnCameraIdleListener mOnCameraIdleListener;
    private OnMarkerClickListener mOnMarkerClickListener;
    private OnMapClickListener mOnMapClickListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mIdle = new Runnable() {
        @Override
        public void run() {
            if (mOnCameraIdleListener != null) {
                mOnCameraIdleListener.onCameraIdle();
            }
        }
    };

    public final CameraPosition getCameraPosition() {
        return mCameraPosition;
    }

    public final Projection getProjection() {
        return new Projection(mCameraPosition);
    }

    public final void moveCamera(CameraUpdate update) {
        mCameraPosition = new CameraPosition(clamp(update.mTarget), update.mZoom);
        mHandler.removeCallbacks(mIdle);
        mHandler.post(mIdle);
    }

    /** Nothing is animated: the camera jumps as with moveCamera. */
    public final void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /** Keeps the camera target inside {@code bounds}, moving it there now if it is outside. */
    public final void setLatLngBoundsForCameraTarget(LatLngBounds bounds) {
        mTargetBounds = bounds;
        if (!bounds.contains(mCameraPosition.target)) {
            moveCamera(new CameraUpdate(mCameraPosition.target, mCameraPosition.zoom));
        }
    }

    private LatLng clamp(LatLng target) {
        if (mTargetBounds == null) return target;
        return new LatLng(
                Math.min(Math.max(target.latitude, mTargetBounds.southwest.latitude), mTargetBounds.northeast.latitude),
                Math.min(Math.max(target.longitude, mTargetBounds.southwest.longitude), mTargetBounds.northeast.longitude));
    }

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, mMarkers);
        mMarkers.add(marker);
        return marker;
    }

    /** The markers on the map, for a test to pick one to tap. */
    public final List<Marker> getMarkers() {
        return mMarkers;
    }

    /** Removes all markers. */
    public final void clear() {
        mMarkers.clear();
    }

    public final void setOnCameraIdleListener(OnCameraIdleListener listener) {
        mOnCameraIdleListener = listener;
    }

    /** Kept for a tap, which a map without a screen never gets. */
    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    /** The listener a marker tap would reach, for a test to tap with. */
    public final OnMarkerClickListener getOnMarkerClickListener() {
        return mOnMarkerClickListener;
    }

    /** Kept for a tap, which a map without a screen never gets. */
    public final void setOnMapClickListener(OnMapClickListener listener) {
        mOnMapClickListener = listener;
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }
}
