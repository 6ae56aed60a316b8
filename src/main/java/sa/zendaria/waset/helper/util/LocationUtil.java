package sa.zendaria.waset.helper.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * to handle all location functions
 */

public class LocationUtil {

    private static final double EARTH_RADIUS_KM = 6371.0;

    /**
     * Great-circle distance in kilometres between two points (haversine).
     */
    public static double distFrom(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return EARTH_RADIUS_KM * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * Opens a maps app on the point, labelled with name.
     */
    public static void openGoogleMaps(Context context, double lat, double lng, String name) {
        Uri uri = Uri.parse("geo:" + lat + "," + lng + "?q=" + lat + "," + lng + "(" + name + ")");
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
