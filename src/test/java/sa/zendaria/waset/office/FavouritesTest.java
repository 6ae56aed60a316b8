/*
 * Robolectric tests of favourites in the offices list. toggleFavourite() opens an office's dialog
 * from its row and taps the favourite toggle, and stored() reads the persisted "favoriteList" back
 * from DataCenter. The tests check what the toggle stores and removes, and how the favourites view
 * orders and filters what was kept. They also check that distances appear once location is allowed
 * through the permission prompt, and that changing the filter or city over the favourites returns
 * to the city list.
 */
package sa.zendaria.waset.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sa.zendaria.waset.office.NearbyOfficesTest.giveLocation;
import static sa.zendaria.waset.office.NearbyOfficesTest.row;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import sa.zendaria.waset.Host;
import sa.zendaria.waset.MainActivity;
import sa.zendaria.waset.R;
import sa.zendaria.waset.api.office.Office;
import sa.zendaria.waset.helper.DataCenter;

/**
 * The office dialog's favourite toggle is persisted, and the favourites view filters and sorts
 * what was kept.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    @Before
    public void setUp() {
        Host.reset();
    }

    /**
     * Opens the dialog of the office in the row, taps its favourite toggle and closes it.
     */
    private static Dialog toggleFavourite(RecyclerView list, int position) {
        // Tapping the row opens the office dialog, which ShadowDialog then returns as the latest
        // one shown.
        list.getChildAt(position).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.iv_favorite).performClick();
        dialog.dismiss();
        // The dialog is returned after dismissal so a caller can still read the toggle's state.
        return dialog;
    }

    @SuppressWarnings("unchecked")
    private static ArrayList<Office> stored() {
        // The empty default means a list that was never saved reads as empty, not null.
        return (ArrayList<Office>) DataCenter.getInstance().get("favoriteList", new ArrayList<Office>());
    }

    @Test
    public void favouritesAreKeptFilteredAndSortedByDistanceOrName() {
        giveLocation(24.64, 46.70);
        MainActivity main = Host.main();
        RecyclerView list = main.findViewById(R.id.rv_list);
        Host.waitFor(() -> list.getChildCount() > 0);
        // The GPS button reorders the list nearest first from the fix given above; the wait asks
        // for more than five rows so that positions 3 and 5 exist.
        main.findViewById(R.id.iv_gps).performClick();
        Host.waitFor(() -> list.getChildCount() > 5 && row(list, 0).equals("مكتب البيان للخدمات العقارية"));
        toggleFavourite(list, 3); // مكتب الواحة للخدمات العقارية, not verified
        toggleFavourite(list, 5); // مكتب الإعمار للوساطة العقارية, verified
        assertEquals(2, stored().size());

        main.findViewById(R.id.v_favorite).performClick();
        Host.waitFor(() -> list.getChildCount() == 2);
        // The favourites keep the nearest-first order: the office from row 3 comes before the one
        // from row 5.
        assertEquals("مكتب الواحة للخدمات العقارية", row(list, 0));
        assertEquals("مكتب الإعمار للوساطة العقارية", row(list, 1));

        main.findViewById(R.id.tv_orderby_first_option).performClick();
        // Tapping the first and then the second order-by option changes the order so that الإعمار
        // leads.
        main.findViewById(R.id.tv_orderby_sec_option).performClick();
        Host.waitFor(() -> row(list, 0).equals("مكتب الإعمار للوساطة العقارية"));
        assertEquals("مكتب الواحة للخدمات العقارية", row(list, 1));

        main.findViewById(R.id.v_verified).performClick();
        // The verified filter leaves only the office marked as verified.
        main.findViewById(R.id.tv_verification_verified).performClick();
        Host.waitFor(() -> list.getChildCount() == 1);
        assertEquals("مكتب الإعمار للوساطة العقارية", row(list, 0));
    }

    @Test
    public void locationAllowedThroughThePermissionQuestionShowsFavouriteDistances() {
        MainActivity main = Host.main();
        RecyclerView list = main.findViewById(R.id.rv_list);
        giveLocation(24.64, 46.70);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // The request made at start is answered as granted for both permissions it asked for, the
        // path a user takes through the prompt.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Host.waitFor(() -> list.getChildCount() > 0 && row(list, 0).equals("مكتب البيان للخدمات العقارية"));
        toggleFavourite(list, 0);

        main.findViewById(R.id.v_favorite).performClick();
        Host.waitFor(() -> list.getChildCount() == 1);
        // The favourite row shows its distance, and the order-by option is enabled.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tv_dist).getVisibility());
        assertTrue(main.findViewById(R.id.tv_orderby_first_option).isEnabled());
    }

    @Test
    public void aFilterOrACityChosenOverTheFavouritesBringsTheCityListBack() {
        MainActivity main = Host.main();
        RecyclerView list = main.findViewById(R.id.rv_list);
        // 30 rows is the city's first page as the list opens.
        Host.waitFor(() -> list.getChildCount() == 30);
        toggleFavourite(list, 0);
        View favourites = main.findViewById(R.id.v_favorite);

        // Verified only while the favourites show, then favourites off: the city's verified offices.
        favourites.performClick();
        main.findViewById(R.id.tv_verification_verified).performClick();
        favourites.performClick();
        // 24 rows: turning favourites off shows the city's offices under the verified filter
        // chosen while the favourites were shown.
        Host.waitFor(() -> list.getChildCount() == 24);

        // Another city while the favourites show, then all offices: the city's eight.
        favourites.performClick();
        ((Spinner) main.findViewById(R.id.sp_city)).setSelection(3); // جدة
        // The verified filter still applies, so 4 of جدة's offices show until all is chosen and
        // the city's eight return.
        Host.waitFor(() -> list.getChildCount() == 4);
        main.findViewById(R.id.tv_verification_all).performClick();
        Host.waitFor(() -> list.getChildCount() == 8);
    }

    @Test
    public void aFavouriteTappedAgainIsRemoved() {
        MainActivity main = Host.main();
        RecyclerView list = main.findViewById(R.id.rv_list);
        Host.waitFor(() -> list.getChildCount() > 0);
        toggleFavourite(list, 0);
        // The first row's office, الأمانة, is stored after one tap.
        assertEquals("مكتب الأمانة للتسويق العقاري", stored().get(0).getName());

        // The office read back from storage is the one shown, so the toggle shows it as kept.
        Dialog dialog = toggleFavourite(list, 0);
        // A second tap on the same office empties the store and clears the toggle's selected
        // state.
        assertTrue(stored().isEmpty());
        assertFalse(dialog.findViewById(R.id.iv_favorite).isSelected());

        main.findViewById(R.id.v_favorite).performClick();
        // With no favourites, the list is hidden and the empty view is shown.
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.v_empty_list).getVisibility());
    }
}
