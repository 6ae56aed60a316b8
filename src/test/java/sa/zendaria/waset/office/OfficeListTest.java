/*
 * Drives the office list of MainActivity under Robolectric and reads each shown row back as a
 * "name|address" string through rows(). The first test checks the city spinner's default entry,
 * the address suffix and the order of the first rows. It then scrolls to the bottom to load more
 * rows and switches on the verification filter. The second test types into the search field until
 * one row matches and then until none do. The third starts offline and expects the no-connection
 * view where the progress view was.
 */
package sa.zendaria.waset.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sa.zendaria.waset.Host;
import sa.zendaria.waset.MainActivity;
import sa.zendaria.waset.R;

/**
 * The offices of a city, paged on scroll, filtered by verification and searched in the city.
 */
@RunWith(RobolectricTestRunner.class)
public class OfficeListTest {

    private static final String RIYADH = "الرياض";

    @Before
    public void setUp() {
        // Each test starts from what Host.reset() leaves, not from what an earlier test left
        // behind.
        Host.reset();
    }

    @Test
    public void cityPagesOnScrollAndFiltersByVerification() {
        MainActivity main = Host.main();
        Spinner city = main.findViewById(R.id.sp_city);
        RecyclerView list = main.findViewById(R.id.rv_list);
        // The spinner and the list fill asynchronously, so nothing is read until the spinner holds
        // 21 entries and 30 office rows are laid out.
        Host.waitFor(() -> city.getCount() == 21 && rows(list).size() == 30);
        assertEquals(18, city.getSelectedItemPosition());
        assertEquals(RIYADH, city.getSelectedItem());
        List<String> firstPage = rows(list);
        // Each address must end in an Arabic comma, a space and RIYADH, so a row from any other
        // city fails here.
        assertTrue(firstPage.stream().allMatch(row -> row.endsWith("، " + RIYADH)));
        // Comparing with a sorted copy checks ascending order of the joined strings, which begin
        // with the office name.
        assertEquals(firstPage.stream().sorted().toList(), firstPage);

        NestedScrollView scroll = main.findViewById(R.id.nestedScroll);
        // The child's height minus the viewport's height is the furthest scroll. For example, a
        // 3000 px child in an 800 px view scrolls to 2200, which reaches the end of the list.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight() - scroll.getHeight());
        Host.waitFor(() -> rows(list).size() == 40);
        // The next rows are appended, so the first 30 must stay exactly as they were.
        assertEquals(firstPage, rows(list).subList(0, 30));

        // The first click opens the verification choice and the second picks the verified option.
        main.findViewById(R.id.v_verified).performClick();
        main.findViewById(R.id.tv_verification_verified).performClick();
        Host.waitFor(() -> rows(list).size() == 24);
        for (int i = 0; i < list.getChildCount(); i++) {
            View verified = list.getChildAt(i).findViewById(R.id.iv_verified);
            // A child without the badge view gives null and passes, but every badge that is
            // present must be visible.
            assertTrue(verified == null || verified.getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void searchKeepsToTheCityAndAnEmptyResultShowsThePlaceholder() {
        MainActivity main = Host.main();
        RecyclerView list = main.findViewById(R.id.rv_list);
        Host.waitFor(() -> rows(list).size() == 30);
        EditText search = main.findViewById(R.id.et_search);

        search.setText("الفجر");
        Host.waitFor(() -> rows(list).size() == 1);
        assertEquals("مكتب الفجر للخدمات العقارية|حي المروج، " + RIYADH, rows(list).get(0));

        search.setText("لا يوجد");
        View empty = main.findViewById(R.id.v_empty_list);
        // Once nothing matches, the placeholder replaces the list rather than showing beside an
        // empty one.
        Host.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void aFailedRequestWhileOfflineShowsTheNoConnectionView() {
        // Going offline before the activity exists makes its very first request fail.
        Host.online(false);
        MainActivity main = Host.main();
        View noConnection = main.findViewById(R.id.v_root);
        // Visible alone is not enough: translationY 0 means the view sits fully in place.
        Host.waitFor(() -> noConnection.getVisibility() == View.VISIBLE && noConnection.getTranslationY() == 0);
        assertEquals(View.GONE, main.findViewById(R.id.v_progress).getVisibility());
    }

    /**
     * Name and address of each office row the list shows, "name|address".
     */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
            // Children without a name view are skipped, so the result counts office rows only. For
            // example, the search test expects one entry of the form "name|district، RIYADH".
            if (name != null) {
                rows.add(name.getText() + "|" + ((TextView) list.getChildAt(i).findViewById(R.id.tv_address)).getText());
            }
        }
        return rows;
    }
}
