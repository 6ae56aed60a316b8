/*
 * Drives the report flow under the help tab. ReportFragment pages between two fragments and opens
 * on the details page (1). Next checks that page and moves to the contact page (0), whose Send
 * posts the complaint. The details page needs the office fields, at least one violation type from
 * a dialog, a location picked on a map screen, and images that have finished uploading. Images are
 * picked through an ACTION_GET_CONTENT result carrying file paths. Uploaded images collect in
 * DataCenter's "uploaded_files" temp list, which the tests read to follow progress and which is
 * gone after a successful send.
 */
package sa.zendaria.waset.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sa.zendaria.waset.Host;
import sa.zendaria.waset.MainActivity;
import sa.zendaria.waset.R;
import sa.zendaria.waset.backend.BackendServer;
import sa.zendaria.waset.help.report.ReportFragment;
import sa.zendaria.waset.help.report.ReportLocationFragment;
import sa.zendaria.waset.helper.DataCenter;

/**
 * Help > report, the details page with its dialog, location picker and attachments, the
 * contact page and the complaint sent to the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    /**
     * Each test gets a new folder for the copied images, and JUnit deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MainActivity main;
    private ReportFragment report;

    @Before
    public void setUp() {
        Host.reset();
        main = Host.main();
        main.getNavBar().setSelectedItemId(R.id.navigation_help);
        Host.waitFor(() -> main.findViewById(R.id.tv_report) != null);
        main.findViewById(R.id.tv_report).performClick();
        // The wait ends only once the pager has created the details page's view, so page(1) is
        // safe to read in the tests.
        Host.waitFor(() -> content() instanceof ReportFragment && page(1) != null);
        report = (ReportFragment) content();
    }

    private Fragment content() {
        return main.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** Page 0 is the contact page, page 1 the details page. */
    private View page(int i) {
        // Returns null until that page's view has been created.
        return ((ReportFragment) content()).getPageAdapter().getItem(i).getView();
    }

    private RecyclerView attachments() {
        return page(1).findViewById(R.id.rv_attachments);
    }

    private void type(View page, int id, String text) {
        ((TextView) page.findViewById(id)).setText(text);
    }

    private CharSequence error(View page, int til) {
        return ((TextInputLayout) page.findViewById(til)).getError();
    }

    private String image() throws Exception {
        // Copies the PNG bundled beside BackendServer into a new temp file and returns its path.
        // Each call therefore yields a distinct file with the same bytes.
        File file = folder.newFile();
        try (InputStream in = BackendServer.class.getResourceAsStream("image/event_blue.png")) {
            Files.write(file.toPath(), in.readAllBytes());
        }
        return file.getPath();
    }

    /** Waits with the clock running, so the list's layout and animations come to rest. */
    private static void until(BooleanSupplier condition) {
        Host.waitFor(() -> {
            // Each poll moves the main looper's clock on by 100 ms, so the condition is checked as
            // time passes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** The add tile, scrolled back into view as the user would. */
    private View header() {
        // The add tile is adapter position 0, and it can scroll out of view once several images
        // are in the row.
        attachments().scrollToPosition(0);
        until(() -> attachments().findViewHolderForAdapterPosition(0) != null);
        return attachments().findViewHolderForAdapterPosition(0).itemView;
    }

    /** Taps the add tile and answers the picker as it would, with these file paths. */
    private void pick(String... paths) {
        header().performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // A wrong request code or action fails here, before a result is delivered. The paths then
        // go back under "EXTRA_IMAGE_PATH" in an ArrayList.
        assertEquals(42141, request.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("EXTRA_IMAGE_PATH", new ArrayList<>(Arrays.asList(paths))));
    }

    private static ArrayList<?> uploaded() {
        // Null while nothing has uploaded, and again after a successful send removes it.
        return (ArrayList<?>) DataCenter.getInstance().getTemp("uploaded_files");
    }

    private void fillDetails() {
        // Sets the four text fields that the details checks require. The phone field is not
        // touched.
        View details = page(1);
        type(details, R.id.et_name, "مكتب الأمانة العقاري");
        type(details, R.id.et_city, "الرياض");
        type(details, R.id.et_district, "العليا");
        type(details, R.id.et_content, "طلب عمولة مضاعفة");
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void filledReportIsSentWithItsTypesLocationAndUploadedImage() throws Exception {
        // The report opens on the details page.
        assertEquals(1, report.getVpContent().getCurrentItem());
        View details = page(1);
        fillDetails();

        details.findViewById(R.id.v_violation_type).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView types = dialog.findViewById(R.id.rv_violations);
        Host.waitFor(() -> types.findViewHolderForAdapterPosition(1) != null);
        // Ticks the first two types. The field then shows their names joined by ", " in list
        // order.
        types.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb_violation).performClick();
        types.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cb_violation).performClick();
        dialog.findViewById(R.id.v_choose).performClick();
        assertEquals("عدم وجود ترخيص, تقاضي عمولة تزيد على النسبة المقررة",
                ((TextView) details.findViewById(R.id.tv_violation_type)).getText().toString());
        // A third type ticked and then cancelled is not sent.
        details.findViewById(R.id.v_violation_type).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        RecyclerView typesAgain = again.findViewById(R.id.rv_violations);
        Host.waitFor(() -> typesAgain.findViewHolderForAdapterPosition(2) != null);
        typesAgain.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.cb_violation).performClick();
        // Cancel throws away the third tick. The sent violations array still has 2 entries.
        again.findViewById(R.id.v_cancel).performClick();

        details.findViewById(R.id.v_map_overlay).performClick();
        Host.waitFor(() -> content() instanceof ReportLocationFragment);
        Fragment picker = content();
        ((SupportMapFragment) picker.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(
                map -> map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(24.71, 46.67), 17)));
        shadowOf(Looper.getMainLooper()).idle();
        picker.getView().findViewById(R.id.v_choose).performClick();
        // The same ReportFragment instance comes back, so the fields typed earlier are still
        // filled.
        Host.waitFor(() -> content() == report);

        pick(image());
        // Picking only starts the upload. It is done once one entry lands in the uploaded list.
        Host.waitFor(() -> uploaded() != null && uploaded().size() == 1);
        page(1).findViewById(R.id.v_next).performClick();
        // All the details checks pass, so Next moves the pager to the contact page.
        assertEquals(0, report.getVpContent().getCurrentItem());

        type(page(0), R.id.et_name, "فهد المبلغ");
        type(page(0), R.id.et_phone, "0598765432");
        page(0).findViewById(R.id.v_send).performClick();
        Host.waitFor(() -> BackendServer.lastComplaint() != null && BackendServer.lastComplaint().contains("فهد المبلغ"));

        JsonObject sent = JsonParser.parseString(BackendServer.lastComplaint()).getAsJsonObject();
        assertEquals("مكتب الأمانة العقاري", sent.get("raName").getAsString());
        assertEquals("العليا", sent.get("raDistrict").getAsString());
        assertEquals("طلب عمولة مضاعفة", sent.get("violationDetails").getAsString());
        assertEquals(2, sent.getAsJsonArray("violations").size());
        assertEquals(24.71, sent.get("raLatitude").getAsDouble(), 1e-9);
        assertEquals("0598765432", sent.get("complainantPhone").getAsString());
        // The attachment id that was sent is one the server recorded as uploaded.
        assertTrue(BackendServer.uploads().contains(sent.getAsJsonArray("attachments").get(0).getAsString()));
        // A successful send removes the uploaded list.
        Host.waitFor(() -> uploaded() == null);
        settle();
        assertEquals(0f, report.geViewSuccessfull().getTranslationY(), 0f);

        report.getView().findViewById(R.id.v_ok).performClick();
        // OK on the success panel leaves the report and returns to help.
        Host.waitFor(() -> content() instanceof HelpFragment);
    }

    @Test
    public void violationTypesOutOfReachLeaveTheDialogEmptyWithoutACrash() {
        ArrayList<Throwable> crashes = new ArrayList<>();
        // Collects errors that reach the Rx global handler instead of letting its default handling
        // report them. Setting null in finally restores the default.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            // As if the details page's own fetch of the types had failed too.
            DataCenter.getInstance().removeTemp("violation_list");
            Host.online(false);
            page(1).findViewById(R.id.v_violation_type).performClick();
            Host.settle();
            // No error reached Rx, and the dialog opened with zero types.
            assertEquals(new ArrayList<>(), crashes);
            assertEquals(0, ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rv_violations)).getAdapter().getItemCount());
        } finally {
            RxJavaPlugins.setErrorHandler(null);
        }
    }

    @Test
    public void nextAndSendCheckEachFieldAndKeepThePage() throws Exception {
        View details = page(1);
        // "123" is too short, so the details page's phone shows invalid_phone.
        type(details, R.id.et_phone, "123");
        details.findViewById(R.id.v_next).performClick();
        assertEquals(main.getString(R.string.enter_name), error(details, R.id.til_name));
        assertEquals(main.getString(R.string.enter_city), error(details, R.id.til_city));
        assertEquals(main.getString(R.string.enter_district), error(details, R.id.til_district));
        assertEquals(main.getString(R.string.enter_content), error(details, R.id.til_content));
        assertEquals(main.getString(R.string.invalid_phone), error(details, R.id.til_phone));
        assertEquals(main.getString(R.string.enter_violation_type),
                ((TextView) details.findViewById(R.id.tv_violation_type_error)).getText().toString());
        // One Next raises several toasts. The latest is attach_violation, and the location toast
        // shows earlier, so showedToast searches the whole history.
        assertEquals(main.getString(R.string.attach_violation), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowToast.showedToast(main.getString(R.string.no_location_chosen)));
        // Failed checks keep the pager on the details page.
        assertEquals(1, report.getVpContent().getCurrentItem());

        // An image picked but not yet uploaded holds the page too.
        fillDetails();
        pick(image());
        page(1).findViewById(R.id.v_next).performClick();
        // The toast now asks the user to wait for the upload, and the name check passes.
        assertEquals(main.getString(R.string.wait_for_upload), ShadowToast.getTextOfLatestToast());
        assertNull(error(details, R.id.til_name));
        assertEquals(1, report.getVpContent().getCurrentItem());

        // Moves straight to the contact page to test its own checks.
        report.getVpContent().setCurrentItem(0);
        View contact = page(0);
        contact.findViewById(R.id.v_send).performClick();
        assertEquals(main.getString(R.string.enter_name), error(contact, R.id.til_name));
        assertEquals(main.getString(R.string.enter_phone), error(contact, R.id.til_phone));
        type(contact, R.id.et_name, "فهد");
        // "0598" is too short, so Send shows invalid_phone.
        type(contact, R.id.et_phone, "0598");
        contact.findViewById(R.id.v_send).performClick();
        assertEquals(main.getString(R.string.invalid_phone), error(contact, R.id.til_phone));
        // Progress stays hidden, so nothing was sent.
        assertEquals(View.GONE, contact.findViewById(R.id.v_progress).getVisibility());
    }

    /** Lays the attachment row out at once, binding what changed, while answers wait in the looper. */
    private void layOut() {
        RecyclerView list = attachments();
        // Measures at the current size with EXACTLY specs, so layout runs at once without a
        // resize, and only the changed holders bind again.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    @Test
    public void anImageBoundAgainWhileUploadingCountsOnce() throws Exception {
        // Picks an image, then lays the row out twice around a change to position 1. The image's
        // holder binds again while its upload is still running.
        pick(image());
        layOut();
        attachments().getAdapter().notifyItemChanged(1);
        layOut();
        Host.waitFor(() -> uploaded() != null && uploaded().size() > 0);
        // The sleep gives a second upload, if the rebind started one, time to finish before the
        // count is taken.
        Thread.sleep(500);
        settle();
        assertEquals(1, uploaded().size());
    }

    @Test
    public void failedUploadAndDeleteDropTheImageAndSixIsTheLimit() throws Exception {
        // A file that does not exist fails its upload. The adapter falls back to 1 item, the add
        // tile alone.
        pick(new File(folder.getRoot(), "missing.png").getPath());
        Host.waitFor(() -> attachments().getAdapter().getItemCount() == 1);

        // Four images are uploaded, so there are 5 items, the tile included.
        pick(image(), image(), image(), image());
        Host.waitFor(() -> uploaded() != null && uploaded().size() == 4);
        // Three more would make seven, which is over the limit. All three are refused with a
        // toast, and the count stays at 5.
        pick(image(), image(), image());
        assertEquals(main.getString(R.string.upload_limit), ShadowToast.getTextOfLatestToast());
        assertEquals(5, attachments().getAdapter().getItemCount());
        // Two more bring the total to six images, the allowed maximum.
        pick(image(), image());
        Host.waitFor(() -> uploaded().size() == 6);
        // With six images, the add tile's rl view lays out at zero width.
        until(() -> header().findViewById(R.id.rl).getWidth() == 0);

        // Deleting the image at position 1 takes it out of both places: the adapter goes from 7
        // items to 6, and the uploaded list from 6 to 5.
        attachments().findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.v_delete).performClick();
        assertEquals(6, attachments().getAdapter().getItemCount());
        assertEquals(5, uploaded().size());
    }
}
