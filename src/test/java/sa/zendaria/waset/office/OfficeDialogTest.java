/*
 * Robolectric tests of the dialog opened from an office row. start() stores a location before
 * MainActivity starts so the dialog can show a distance, openDialog() taps a row, and report()
 * taps the dialog's report entry and waits for the form. A verified office shows a badge and can
 * be called and opened in the maps app. Its report form is prefilled and locked, and its
 * coordinates are kept as the temporary "report_location". An unverified office gets only its name
 * prefilled.
 */
package sa.zendaria.waset.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sa.zendaria.waset.office.NearbyOfficesTest.text;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import sa.zendaria.waset.Host;
import sa.zendaria.waset.MainActivity;
import sa.zendaria.waset.R;
import sa.zendaria.waset.help.report.ReportFragment;
import sa.zendaria.waset.helper.DataCenter;

/**
 * The office dialog shows the office and its distance, calls, opens the maps app and opens the
 * report form prefilled from the office.
 */
@RunWith(RobolectricTestRunner.class)
public class OfficeDialogTest {

    @Before
    public void setUp() {
        Host.reset();
    }

    /**
     * Opens the office list, with a stored location, and the dialog of the office in the row.
     */
    private static Dialog openDialog(MainActivity main, int position) {
        RecyclerView list = main.findViewById(R.id.rv_list);
        // Waits until a child exists at that position before tapping it.
        Host.waitFor(() -> list.getChildCount() > position);
        list.getChildAt(position).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static MainActivity start() {
        DataCenter.init(RuntimeEnvironment.getApplication());
        // Saved before the activity starts, so the dialog measures distance from 24.64, 46.70.
        DataCenter.getInstance().save("location", new LatLng(24.64, 46.70));
        return Host.main();
    }

    /**
     * Opens the report from the dialog and waits for its details page.
     */
    private static View report(MainActivity main, Dialog dialog) {
        dialog.findViewById(R.id.tv_report).performClick();
        // Both conditions are awaited: the report fragment in the content container and its name
        // field in the view tree.
        Host.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof ReportFragment
                && main.findViewById(R.id.et_name) != null);
        return main.findViewById(R.id.content);
    }

    @Test
    public void dialogShowsTheOfficeCallsMapsAndReportsIt() {
        // Granting CALL_PHONE lets the call tap start an ACTION_CALL intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        MainActivity main = start();
        Dialog dialog = openDialog(main, 0);
        CharSequence name = ((TextView) dialog.findViewById(R.id.tv_name)).getText();
        // The verified name ends in two spaces and carries one ImageSpan, the badge the unverified
        // case lacks.
        assertEquals("مكتب الأمانة للتسويق العقاري  ", name.toString());
        assertEquals(1, ((Spanned) name).getSpans(0, name.length(), ImageSpan.class).length);
        assertEquals("حي النخيل، الرياض", text(dialog.getWindow().getDecorView(), R.id.tv_location));
        // 21.7 km is the distance from the stored location to the office, written in Arabic-Indic
        // digits.
        assertEquals("٢١.٧ كم", text(dialog.getWindow().getDecorView(), R.id.tv_dist));

        dialog.findViewById(R.id.tv_call).performClick();
        // getNextStartedActivity takes started intents in order, so the call intent and then the
        // map intent are read one after the other.
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0589078666", call.getDataString());
        dialog.findViewById(R.id.tv_map).performClick();
        Intent map = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The geo URI centres on the office coordinates and labels the pin with the office name.
        assertEquals("geo:24.75372,46.5249?q=24.75372,46.5249(مكتب الأمانة للتسويق العقاري)", map.getDataString());
        // Opening the maps app closes the dialog, so the report is tested from a freshly opened
        // dialog below.
        assertFalse(dialog.isShowing());

        View form = report(main, openDialog(main, 0));
        assertEquals("مكتب الأمانة للتسويق العقاري", text(form, R.id.et_name));
        assertEquals("0589078666", text(form, R.id.et_phone));
        assertEquals("الرياض", text(form, R.id.et_city));
        assertEquals("حي النخيل", text(form, R.id.et_district));
        // The name field is locked, and the office coordinates become the temporary
        // "report_location" that the location picker starts from.
        assertFalse(form.findViewById(R.id.et_name).isEnabled());
        assertEquals(new LatLng(24.75372, 46.5249), DataCenter.getInstance().getTemp("report_location"));
    }

    @Test
    public void unverifiedOfficeHasNoBadgeNoCallNoMapAndNoPrefilledPhone() {
        MainActivity main = start();
        // Row 2 holds an unverified office.
        Dialog dialog = openDialog(main, 2);
        CharSequence name = ((TextView) dialog.findViewById(R.id.tv_name)).getText();
        assertEquals("مكتب الإعمار للتسويق العقاري", name.toString());
        assertFalse(name instanceof Spanned && ((Spanned) name).getSpans(0, name.length(), ImageSpan.class).length > 0);
        assertFalse(dialog.findViewById(R.id.tv_call).isEnabled());
        assertFalse(dialog.findViewById(R.id.tv_map).isEnabled());

        View form = report(main, dialog);
        assertEquals("مكتب الإعمار للتسويق العقاري", text(form, R.id.et_name));
        // No phone is prefilled, so the field stays editable, and no location is handed to the
        // picker.
        assertEquals("", text(form, R.id.et_phone));
        assertTrue(form.findViewById(R.id.et_phone).isEnabled());
        assertNull(DataCenter.getInstance().getTemp("report_location"));
    }
}
