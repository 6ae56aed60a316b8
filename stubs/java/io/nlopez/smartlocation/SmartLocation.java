package io.nlopez.smartlocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the SmartLocation library: location state and single fixes read from Android's
 * LocationManager, with the GPS and network providers.
 */
public class SmartLocation {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    private final Context mContext;

    private SmartLocation(Context context) {
        mContext = context;
    }

    public static SmartLocation with(Context context) {
        return new SmartLocation(context);
    }

    public LocationControl location() {
        return new LocationControl((LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE));
    }

    /** Asks for location fixes; also answers for the state of the location services. */
    public static class LocationControl {
        private final LocationManager mLocationManager;

        LocationControl(LocationManager locationManager) {
            mLocationManager = locationManager;
        }

        /** Every start gives one fix. */
        public LocationControl oneFix() {
            return this;
        }

        public LocationControl state() {
            return this;
        }

        /** True when the GPS or the network provider is enabled. */
        public boolean locationServicesEnabled() {
            for (String provider : PROVIDERS) {
                if (mLocationManager.isProviderEnabled(provider)) return true;
            }
            return false;
        }

        /**
         * Hands {@code listener}, from the main looper once this call has returned, the last known
         * location of an enabled provider, or else waits there for one update from the first
         * enabled provider (the GPS if none is).
         */
        public void start(LocationListener listener) {
            String waitOn = null;
            for (String provider : PROVIDERS) {
                if (!mLocationManager.isProviderEnabled(provider)) continue;
                Location last = mLocationManager.getLastKnownLocation(provider);
                if (last != null) {
                    new Handler(Looper.getMainLooper()).post(() -> listener.onLocationChanged(last));
                    return;
                }
                if (waitOn == null) waitOn = provider;
            }
            mLocationManager.requestSingleUpdate(waitOn != null ? waitOn : LocationManager.GPS_PROVIDER,
                    listener, Looper.getMainLooper());
        }
    }
}
