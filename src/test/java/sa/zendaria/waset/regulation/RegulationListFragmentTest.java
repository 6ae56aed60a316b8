/*
 * Opens the rules tab of MainActivity and checks RegulationDetailFragment for two of the backend's
 * regulations. The first shows an attachment line whose click sends an ACTION_VIEW intent, and the
 * second has no attachment, so its line is hidden. open() waits for the four-item list, taps a row
 * and waits until the detail screen has a title. text() reads any TextView in the activity.
 */
package sa.zendaria.waset.regulation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sa.zendaria.waset.Host;
import sa.zendaria.waset.MainActivity;
import sa.zendaria.waset.R;

/**
 * The regulation list and a regulation's details with its attachment link.
 */
@RunWith(RobolectricTestRunner.class)
public class RegulationListFragmentTest {

    private MainActivity main;

    @Before
    public void setUp() {
        Host.reset();
        main = Host.main();
        // Selecting the tab shows and loads the regulation list for every test.
        main.getNavBar().setSelectedItemId(R.id.navigation_rules);
    }

    @Test
    public void regulationShowsItsDetailsAndAttachmentNamedFromTheDecodedUrl() {
        open(0);
        assertEquals("لائحة تنظيم الوساطة العقارية", text(R.id.tv_title));
        assertEquals("تحدد اللائحة شروط الترخيص لمكاتب الوساطة والتزاماتها تجاه المستأجر والمؤجر.", text(R.id.tv_content));
        // The line shows the file name in readable form.
        assertEquals("تحميل المرفق: نظام الوساطة.pdf", text(R.id.tv_attachment));

        main.findViewById(R.id.tv_attachment).performClick();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The intent carries the URL still percent-encoded, not the readable name shown in the
        // line.
        assertEquals("https://files.example.org/docs/%D9%86%D8%B8%D8%A7%D9%85%20%D8%A7%D9%84%D9%88%D8%B3%D8%A7%D8%B7%D8%A9.pdf",
                view.getDataString());
    }

    @Test
    public void regulationWithoutAttachmentHidesTheLine() {
        open(2);
        assertEquals("ضوابط العمولة", text(R.id.tv_title));
        assertEquals(View.GONE, main.findViewById(R.id.tv_attachment).getVisibility());
    }

    /**
     * Taps the row at the position once the list shows the backend's four regulations.
     */
    private void open(int position) {
        Host.waitFor(() -> {
            RecyclerView list = main.findViewById(R.id.rv_list);
            // The list may not exist yet, hence the null check. The child count must also pass the
            // position, so that getChildAt(position) finds a laid-out row.
            return list != null && list.getAdapter().getItemCount() == 4 && list.getChildCount() > position;
        });
        ((RecyclerView) main.findViewById(R.id.rv_list)).getChildAt(position).performClick();
        // The fragment can be in place before its text is bound, so the test also waits for a
        // non-empty title.
        Host.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof RegulationDetailFragment
                && text(R.id.tv_title).length() > 0);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
