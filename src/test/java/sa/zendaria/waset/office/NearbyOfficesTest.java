/*
 * Robolectric tests of the location paths of the offices list; giveLocation(), row() and text()
 * are reused by other test classes. With a fix, the GPS button, the sort-by-location option and a
 * later launcher start each list offices nearest first with distances. The GPS button and the sort
 * option also store the fix as "location". With the permission denied or GPS switched off, the
 * list stays on the city, hides distances and shows a disabled no-GPS icon.
 */
package sa.zendaria.waset.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import sa.zendaria.waset.Host;
import sa.zendaria.waset.MainActivity;
import sa.zendaria.waset.R;
import sa.zendaria.waset.helper.DataCenter;

/**
 * The GPS button and sort-by-location list the offices nearest the device fix with their
 * distances; without permission or location services the list stays on the city.
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyOfficesTest {

    @Before
    public void setUp() {
        Host.reset();
    }

    /**
     * Grants location permission and gives the GPS provider, switched on, a fix at the point.
     */
    public static void giveLocation(double lat, double lng) {
        // Permission, an enabled provider and a last known location are all set; the tests below
        // leave out the permission or switch the provider off to reach the no-GPS path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Name of the office in the list's row.
     */
    static String row(RecyclerView list, int position) {
        // Reads the name shown in the row at that position among the RecyclerView's current child
        // views.
        return text(list.getChildAt(position), R.id.tv_name);
    }

    /**
     * The distance the row shows, in km, read from its Arabic digits.
     */
    static double distance(RecyclerView list, int position) {
        StringBuilder km = new StringBuilder();
        for (char c : text(list.getChildAt(position), R.id.tv_dist).replace(" كم", "").toCharArray()) {
            // Character.digit maps Arabic-Indic digits to their values and the dot is kept, so
            // "٠.١ كم" becomes "0.1" and parses to 0.1.
            km.append(c == '.' ? "." : String.valueOf(Character.digit(c, 10)));
        }
        return Double.parseDouble(km.toString());
    }

    @Test
    public void gpsButtonListsNearestFirstWithDistancesAndSearchesNearby() {
        giveLocation(24.64, 46.70);
        MainActivity main = Host.main();
        RecyclerView list = main.findViewById(R.id.rv_list);
        // The city list loads first; the GPS tap is made only after it has rows.
        Host.waitFor(() -> list.getChildCount() > 0);

        main.findViewById(R.id.iv_gps).performClick();
        // Once the GPS list replaces the city list, the nearest office, 0.1 km from the fix,
        // leads.
        Host.waitFor(() -> list.getChildCount() > 1 && row(list, 0).equals("مكتب البيان للخدمات العقارية"));
        assertEquals("مكتب الديار للتسويق العقاري", row(list, 1));
        assertEquals("٠.١ كم", text(list.getChildAt(0), R.id.tv_dist));
        // Distances never fall from one row to the next.
        for (int i = 1; i < list.getChildCount(); i++) assertTrue(distance(list, i - 1) <= distance(list, i));
        // The city label reads current location, and the fix is persisted under "location".
        assertEquals(main.getString(R.string.current_location), text(main.findViewById(R.id.content), R.id.tv_city_chosen));
        assertEquals(new LatLng(24.64, 46.70), DataCenter.getInstance().get("location"));

        ((EditText) main.findViewById(R.id.et_search)).setText("الواحة");
        Host.waitFor(() -> list.getChildCount() > 1 && row(list, 0).equals("مكتب الواحة للخدمات العقارية"));
        for (int i = 0; i < list.getChildCount(); i++) assertTrue(row(list, i).contains("الواحة"));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tv_dist).getVisibility());
    }

    @Test
    public void aLaterStartFromTheLauncherOpensOnTheNearestOffices() throws Exception {
        giveLocation(24.64, 46.70);
        // The first launcher start shows a screen that is passed with its continue button; the
        // second start then opens on the nearest offices with the current-location label.
        Host.start(Host.launch()).findViewById(R.id.tv_continue).performClick();
        MainActivity main = Host.start(Host.launch());
        RecyclerView list = main.findViewById(R.id.rv_list);
        Host.waitFor(() -> list.getChildCount() > 0 && row(list, 0).equals("مكتب البيان للخدمات العقارية"));
        assertEquals(main.getString(R.string.current_location), text(main.findViewById(R.id.content), R.id.tv_city_chosen));
        assertEquals("٠.١ كم", text(list.getChildAt(0), R.id.tv_dist));
    }

    @Test
    public void sortByLocationTakesAFixAndListsNearestFirst() {
        giveLocation(24.64, 46.70);
        MainActivity main = Host.main();
        RecyclerView list = main.findViewById(R.id.rv_list);
        Host.waitFor(() -> list.getChildCount() > 0);

        main.findViewById(R.id.tv_orderby_first_option).performClick();
        // Tapping the first and then the second order-by option sorts by location, taking a fix
        // and storing it as the GPS button does.
        main.findViewById(R.id.tv_orderby_sec_option).performClick();
        Host.waitFor(() -> list.getChildCount() > 0 && row(list, 0).equals("مكتب البيان للخدمات العقارية"));
        assertEquals("٠.١ كم", text(list.getChildAt(0), R.id.tv_dist));
        assertEquals(new LatLng(24.64, 46.70), DataCenter.getInstance().get("location"));
    }

    @Test
    public void deniedPermissionKeepsTheCityOnceAndShowsNoGps() {
        MainActivity main = Host.main();
        RecyclerView list = main.findViewById(R.id.rv_list);
        Host.waitFor(() -> list.getChildCount() > 0);

        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // Denies the request made at start for both permissions it asked for.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertCityListWithNoGps(main, list);
        // The city's first page is listed once, not again for each delivery of the result.
        assertEquals(30, list.getAdapter().getItemCount());
    }

    @Test
    public void servicesOffKeepsTheCityAndShowsNoGps() {
        giveLocation(24.64, 46.70);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Permission and a fix stay in place, so only the switched-off GPS provider leads to the
        // city list.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MainActivity main = Host.main();
        assertCityListWithNoGps(main, main.findViewById(R.id.rv_list));
    }

    private static void assertCityListWithNoGps(MainActivity main, RecyclerView list) {
        ImageView gps = main.findViewById(R.id.iv_gps);
        // Waits until loading ends, rows show and the GPS icon is the bitmap made from the no_gps
        // drawable, read through Robolectric's shadow bitmap.
        Host.waitFor(() -> main.findViewById(R.id.v_progress).getVisibility() == View.GONE && list.getChildCount() > 0
                && gps.getDrawable() instanceof BitmapDrawable
                && shadowOf(((BitmapDrawable) gps.getDrawable()).getBitmap()).getCreatedFromResId() == R.drawable.no_gps);
        assertFalse(gps.isEnabled());
        // The city stays الرياض, with الأمانة first and no distance on its row.
        assertEquals("الرياض", text(main.findViewById(R.id.content), R.id.tv_city_chosen));
        assertEquals("مكتب الأمانة للتسويق العقاري", row(list, 0));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tv_dist).getVisibility());
    }
}
