/*
 * Receives the latitude and longitude chosen on the report map.
 */
package sa.zendaria.waset.help.report;

public interface LocationSelectedListner {
    void onLocationSelected(double lat, double lng);
}
