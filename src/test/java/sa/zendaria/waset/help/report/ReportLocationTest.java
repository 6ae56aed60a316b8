/*
 * Robolectric tests for the report's location picker, driven through MainActivity as a user would
 * drive it. report() opens Help, taps report and waits for the details page. openPicker() taps
 * that page's map overlay and waits for ReportLocationFragment to fill the content container.
 * choose() taps Choose and waits for the picker to leave. The chosen point travels through
 * DataCenter's temporary "report_location" value, which the details map then shows and a reopened
 * picker starts from.
 */
package sa.zendaria.waset.help.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import sa.zendaria.waset.Host;
import sa.zendaria.waset.MainActivity;
import sa.zendaria.waset.R;
import sa.zendaria.waset.helper.DataCenter;
import sa.zendaria.waset.office.NearbyOfficesTest;

/**
 * The report's location picker takes the camera centre, moved here by its my-location button,
 * and Choose hands it to the violation details map.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportLocationTest {

    @Before
    public void setUp() {
        Host.reset();
    }

    /**
     * Reads the GoogleMap of the fragment's child map fragment with id map. The one-element array
     * lets the callback lambda store the map. The method returns whatever the callback has stored
     * by the time getMapAsync returns, and null if the callback has not run yet.
     */
    private static GoogleMap mapOf(Fragment fragment) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) fragment.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        return map[0];
    }

    /**
     * Taps the details page's map and waits for the picker to settle.
     */
    private static Fragment openPicker(MainActivity main) {
        FragmentManager fragments = main.getSupportFragmentManager();
        main.findViewById(R.id.v_map_overlay).performClick();
        // The tap does not hand back the picker, so the helper polls the content container until
        // it holds one.
        Host.waitFor(() -> fragments.findFragmentById(R.id.content) instanceof ReportLocationFragment);
        // Runs the main looper's pending work so the map's camera has settled before callers read
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        return fragments.findFragmentById(R.id.content);
    }

    private static void choose(MainActivity main, Fragment picker) {
        picker.getView().findViewById(R.id.v_choose).performClick();
        // Choose counts as done once the content container holds anything other than the picker.
        Host.waitFor(() -> !(main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof ReportLocationFragment));
    }

    /**
     * Opens Help > report and waits for its details page.
     */
    private static MainActivity report() {
        MainActivity main = Host.main();
        main.getNavBar().setSelectedItemId(R.id.navigation_help);
        // The Help tab's views appear asynchronously, so the report entry is awaited before it is
        // tapped, and the details page's map overlay after that.
        Host.waitFor(() -> main.findViewById(R.id.tv_report) != null);
        main.findViewById(R.id.tv_report).performClick();
        Host.waitFor(() -> main.findViewById(R.id.v_map_overlay) != null);
        return main;
    }

    @Test
    public void chosenCentreMovesTheDetailsMapAndReopensThere() {
        NearbyOfficesTest.giveLocation(24.71, 46.62);
        MainActivity main = report();
        // Page 1 of the report's pager is the details page whose map the chosen point should move;
        // it is kept so its map can be read after the picker closes.
        Fragment details = ((ReportFragment) main.getSupportFragmentManager().findFragmentById(R.id.content)).getPageAdapter().getItem(1);

        Fragment picker = openPicker(main);
        // The picker opens on its own starting centre, not on the device fix given above.
        assertEquals(new LatLng(24.69721690000003, 46.68350620000001), mapOf(picker).getCameraPosition().target);
        // The my-location button moves the camera to the fix 24.71, 46.62; idling lets that move
        // finish before Choose reads the camera centre.
        picker.getView().findViewById(R.id.fab_my_location).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        choose(main, picker);
        LatLng fix = new LatLng(24.71, 46.62);
        // Choose stores the centre as the temporary "report_location", the same key the office
        // dialog fills when a report starts from an office.
        assertEquals(fix, DataCenter.getInstance().getTemp("report_location"));
        GoogleMap detailsMap = mapOf(details);
        assertEquals(fix, detailsMap.getCameraPosition().target);
        // The details map gets exactly one marker, at the chosen point, and its overlay is hidden
        // once a point is chosen.
        assertEquals(1, detailsMap.getMarkers().size());
        assertEquals(fix, detailsMap.getMarkers().get(0).getPosition());
        assertEquals(View.GONE, details.getView().findViewById(R.id.v_map_overlay).getVisibility());

        // Reopened, the picker centres on the saved choice, which Choose keeps as it is.
        picker = openPicker(main);
        assertEquals(fix, mapOf(picker).getCameraPosition().target);
        choose(main, picker);
        assertEquals(fix, DataCenter.getInstance().getTemp("report_location"));
    }

    @Test
    public void aRefusedLocationIsNotAskedForAgain() {
        MainActivity main = report();
        // The offices list's question at start, then the picker's.
        Host.answerPermissions(main, PackageManager.PERMISSION_DENIED);
        openPicker(main).getView().findViewById(R.id.fab_my_location).performClick();
        // The picker's my-location tap raises its own permission request; keeping that object lets
        // the test see whether another request follows the denial.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        Host.answerPermissions(main, PackageManager.PERMISSION_DENIED);
        shadowOf(Looper.getMainLooper()).idle();
        // assertSame on the same request object shows that no new request was made after the
        // second denial.
        assertSame(request, shadowOf(main).getLastRequestedPermission());
    }
}
