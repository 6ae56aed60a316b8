package sa.zendaria.waset.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static sa.zendaria.waset.office.NearbyOfficesTest.giveLocation;
import static sa.zendaria.waset.office.NearbyOfficesTest.text;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import sa.zendaria.waset.Host;
import sa.zendaria.waset.MainActivity;
import sa.zendaria.waset.R;
import sa.zendaria.waset.help.report.ReportFragment;

/**
 * J7: the map loads and clusters the offices near its camera; a marker tap opens the office
 * dialog, whose report opens over the map; the list and the map switch both ways.
 */
@RunWith(RobolectricTestRunner.class)
public class OfficeMapTest {

    private MainActivity main;
    private Fragment screen;
    private GoogleMap map;

    @Before
    public void setUp() {
        Host.reset();
    }

    /**
     * Stores the device location through the list's GPS button, flips to the map and waits for the
     * marker of the nearest office.
     */
    private void openMap() {
        giveLocation(24.64, 46.70);
        main = Host.main();
        Host.waitFor(() -> main.findViewById(R.id.rv_list).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.iv_gps).performClick();
        main.findViewById(R.id.fab_flip).performClick();
        Host.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof OfficeMapFragment);
        screen = main.getSupportFragmentManager().findFragmentById(R.id.content);
        ((SupportMapFragment) screen.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map = m);
        Host.waitFor(() -> marker("مكتب البيان للخدمات العقارية") != null);
    }

    private Marker marker(String snippet) {
        for (Marker marker : map.getMarkers()) {
            if (snippet == null ? marker.getSnippet() == null : snippet.equals(marker.getSnippet())) return marker;
        }
        return null;
    }

    private int visibility(int id) {
        return screen.getView().findViewById(id).getVisibility();
    }

    @Test
    public void markerOpensTheOfficeWhoseReportOpensOverTheMap() {
        openMap();
        assertEquals(new LatLng(24.64, 46.70), map.getCameraPosition().target);
        map.getOnMarkerClickListener().onMarkerClick(marker("مكتب الديار للتسويق العقاري"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("مكتب الديار للتسويق العقاري  ", text(dialog.getWindow().getDecorView(), R.id.tv_name));

        dialog.findViewById(R.id.tv_report).performClick();
        Host.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_map) instanceof ReportFragment);
        assertEquals(View.VISIBLE, visibility(R.id.content_map));
        assertEquals(View.GONE, visibility(R.id.fab_flip));
        assertEquals(View.GONE, visibility(R.id.fab_my_location));

        main.onBackPressed();
        Host.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_map) == null);
        assertEquals(View.GONE, visibility(R.id.content_map));
        assertEquals(View.VISIBLE, visibility(R.id.fab_flip));
        assertEquals(View.VISIBLE, visibility(R.id.fab_my_location));

        screen.getView().findViewById(R.id.fab_flip).performClick();
        Host.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof OfficeListFragment);
    }

    @Test
    public void onlyAMarkerNamingAnOfficeOpensItAndMyLocationComesBack() {
        openMap();
        // Two offices stand almost on one spot, so their cluster's marker names no office:
        // a tap zooms in instead.
        map.getOnMarkerClickListener().onMarkerClick(marker(null));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(15.799f, map.getCameraPosition().zoom, 0.0001f);

        // A name matches with spaces around it.
        map.getOnMarkerClickListener().onMarkerClick(map.addMarker(new MarkerOptions().snippet(" مكتب الديار للتسويق العقاري ")));
        assertEquals("مكتب الديار للتسويق العقاري  ", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_name));

        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(21.5, 39.2), 10));
        screen.getView().findViewById(R.id.fab_my_location).performClick();
        Host.waitFor(() -> new LatLng(24.64, 46.70).equals(map.getCameraPosition().target));
        assertEquals(15, map.getCameraPosition().zoom, 0);
    }
}
