/*
 * Drives the office map screen of MainActivity under Robolectric. openMap() gives a location,
 * presses the list's GPS button and flips to OfficeMapFragment. It then captures the GoogleMap
 * through getMapAsync and waits for a known office's marker, leaving main, screen and map in
 * fields for the tests. The tests open the office dialog from a marker, open and close a report in
 * the content_map container over the map, and send a full report that BackendServer must accept.
 * They also refuse the location permission twice, and move the camera away to check that the
 * my-location button brings it back.
 */
package sa.zendaria.waset.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;
import static sa.zendaria.waset.office.NearbyOfficesTest.giveLocation;
import static sa.zendaria.waset.office.NearbyOfficesTest.text;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import sa.zendaria.waset.Host;
import sa.zendaria.waset.MainActivity;
import sa.zendaria.waset.R;
import sa.zendaria.waset.backend.BackendServer;
import sa.zendaria.waset.help.report.ReportFragment;
import sa.zendaria.waset.helper.DataCenter;

/**
 * The map loads and clusters the offices near its camera; a marker tap opens the office
 * dialog, whose report opens over the map; the list and the map switch both ways.
 */
@RunWith(RobolectricTestRunner.class)
public class OfficeMapTest {

    /**
     * Holds the image file that the report test attaches. JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * openMap() fills all three fields; aRefusedLocationIsNotAskedForAgain sets only main, so
     * screen and map stay null there.
     */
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
        // The GPS button is pressed only once the list is visible.
        Host.waitFor(() -> main.findViewById(R.id.rv_list).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.iv_gps).performClick();
        main.findViewById(R.id.fab_flip).performClick();
        Host.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof OfficeMapFragment);
        // The map screen replaces the list in the content container, and its own child fragment
        // manager holds the SupportMapFragment.
        screen = main.getSupportFragmentManager().findFragmentById(R.id.content);
        ((SupportMapFragment) screen.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map = m);
        // The callback stores the map that marker() reads. A marker whose snippet names this
        // office means the offices have been loaded and drawn.
        Host.waitFor(() -> marker("مكتب البيان للخدمات العقارية") != null);
    }

    private Marker marker(String snippet) {
        for (Marker marker : map.getMarkers()) {
            // A null snippet matches a marker without one, which is how a cluster marker is found.
            // Otherwise the snippet must be equal, and the first match is returned.
            if (snippet == null ? marker.getSnippet() == null : snippet.equals(marker.getSnippet())) return marker;
        }
        return null;
    }

    private int visibility(int id) {
        // The ids are looked up in the map fragment's own view, not across the whole activity.
        return screen.getView().findViewById(id).getVisibility();
    }

    @Test
    public void markerOpensTheOfficeWhoseReportOpensOverTheMap() {
        openMap();
        // The camera starts on the location given in openMap().
        assertEquals(new LatLng(24.64, 46.70), map.getCameraPosition().target);
        // The listener is called directly in place of a real tap, and the newest dialog is then
        // taken as the office dialog.
        map.getOnMarkerClickListener().onMarkerClick(marker("مكتب الديار للتسويق العقاري"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("مكتب الديار للتسويق العقاري  ", text(dialog.getWindow().getDecorView(), R.id.tv_name));

        dialog.findViewById(R.id.tv_report).performClick();
        // The report goes into content_map, while the map screen stays in content.
        Host.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_map) instanceof ReportFragment);
        // While the report is open the container shows and both floating buttons hide; after back,
        // all three flip the other way.
        assertEquals(View.VISIBLE, visibility(R.id.content_map));
        assertEquals(View.GONE, visibility(R.id.fab_flip));
        assertEquals(View.GONE, visibility(R.id.fab_my_location));

        main.onBackPressed();
        Host.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_map) == null);
        assertEquals(View.GONE, visibility(R.id.content_map));
        assertEquals(View.VISIBLE, visibility(R.id.fab_flip));
        assertEquals(View.VISIBLE, visibility(R.id.fab_my_location));

        // The same flip button leads back to the list.
        screen.getView().findViewById(R.id.fab_flip).performClick();
        Host.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof OfficeListFragment);
    }

    private ReportFragment report() {
        // Gives null while content_map holds no fragment, which is why the wait below checks it
        // first.
        return (ReportFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_map);
    }

    @Test
    public void aReportSentOverTheMapShowsItsSuccessPanel() throws Exception {
        openMap();
        map.getOnMarkerClickListener().onMarkerClick(marker("مكتب الديار للتسويق العقاري"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_report).performClick();
        // The details page is item 1 of the report's pager and the contact page is item 0. A
        // page's view exists only once the page is created.
        Host.waitFor(() -> report() != null && report().getPageAdapter().getItem(1).getView() != null);
        View details = report().getPageAdapter().getItem(1).getView();
        ((TextView) details.findViewById(R.id.et_content)).setText("طلب عمولة مضاعفة");
        details.findViewById(R.id.v_violation_type).performClick();
        // The newest dialog is the violation type chooser that the previous click opened.
        Dialog types = ShadowDialog.getLatestDialog();
        RecyclerView typeList = types.findViewById(R.id.rv_violations);
        Host.waitFor(() -> typeList.findViewHolderForAdapterPosition(0) != null);
        typeList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb_violation).performClick();
        types.findViewById(R.id.v_choose).performClick();

        File image = folder.newFile("office.png");
        // Copies a PNG resource kept beside BackendServer into the temp file, so the picker's
        // answer names a real file.
        try (InputStream in = BackendServer.class.getResourceAsStream("image/event_blue.png")) {
            Files.write(image.toPath(), in.readAllBytes());
        }
        RecyclerView attachments = details.findViewById(R.id.rv_attachments);
        Host.waitFor(() -> attachments.findViewHolderForAdapterPosition(0) != null);
        attachments.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The first attachment slot starts an activity for result. receiveResult answers it with
        // the file path as an ArrayList under EXTRA_IMAGE_PATH.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("EXTRA_IMAGE_PATH", new ArrayList<>(List.of(image.getPath()))));
        // A value under uploaded_files in DataCenter marks the upload as done, so the next step is
        // not taken before it.
        Host.waitFor(() -> DataCenter.getInstance().getTemp("uploaded_files") != null);
        details.findViewById(R.id.v_next).performClick();

        View contact = report().getPageAdapter().getItem(0).getView();
        ((TextView) contact.findViewById(R.id.et_name)).setText("سارة المبلغة");
        ((TextView) contact.findViewById(R.id.et_phone)).setText("0598765432");
        contact.findViewById(R.id.v_send).performClick();
        // BackendServer keeps a complaint only when every required field is non-empty and each
        // attachment names a kept upload. A stored body naming the office therefore means the
        // whole report was accepted.
        Host.waitFor(() -> BackendServer.lastComplaint() != null && BackendServer.lastComplaint().contains("مكتب الديار"));
        Host.settle();
        // After the answer arrives, the main looper runs one more second of posted work. Only then
        // is the success panel expected at translationY 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0f, report().geViewSuccessfull().getTranslationY(), 0f);
    }

    @Test
    public void aRefusedLocationIsNotAskedForAgain() {
        main = Host.main();
        // The list's question at start, then the map's.
        Host.answerPermissions(main, PackageManager.PERMISSION_DENIED);
        main.findViewById(R.id.fab_flip).performClick();
        Host.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof OfficeMapFragment);
        main.getSupportFragmentManager().findFragmentById(R.id.content).getView().findViewById(R.id.fab_my_location).performClick();
        // Captures the request made by the my-location tap, so it can be compared with what comes
        // after.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        Host.answerPermissions(main, PackageManager.PERMISSION_DENIED);
        shadowOf(Looper.getMainLooper()).idle();
        // The same object means no new request was made after the second refusal.
        assertSame(request, shadowOf(main).getLastRequestedPermission());
    }

    @Test
    public void onlyAMarkerNamingAnOfficeOpensItAndMyLocationComesBack() {
        openMap();
        // Two offices stand almost on one spot, so their cluster's marker names no office:
        // a tap zooms in instead.
        map.getOnMarkerClickListener().onMarkerClick(marker(null));
        // A tap on the cluster marker must open no dialog.
        assertNull(ShadowDialog.getLatestDialog());
        // The tap zooms in, and the camera must end at this exact zoom.
        assertEquals(15.799f, map.getCameraPosition().zoom, 0.0001f);

        // A name matches with spaces around it.
        map.getOnMarkerClickListener().onMarkerClick(map.addMarker(new MarkerOptions().snippet(" مكتب الديار للتسويق العقاري ")));
        // The marker added just above, with spaces around its snippet, still opens the named
        // office.
        assertEquals("مكتب الديار للتسويق العقاري  ", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_name));

        // Moves the camera to another point at zoom 10, so the return to the stored location can
        // be seen.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(21.5, 39.2), 10));
        screen.getView().findViewById(R.id.fab_my_location).performClick();
        // The camera moves asynchronously, so the test waits for the target and then expects zoom
        // 15.
        Host.waitFor(() -> new LatLng(24.64, 46.70).equals(map.getCameraPosition().target));
        assertEquals(15, map.getCameraPosition().zoom, 0);
    }
}
