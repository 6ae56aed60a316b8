/*
 * Opens the events screen from the bottom bar and waits for the first row and its image. It checks
 * the row's title and its Arabic-numeral date. It then opens that row's details and checks the
 * same title and date, the body text and the header image. loaded advances the clock on each poll,
 * so that Picasso's batched delivery can reach the ImageView.
 */
package sa.zendaria.waset.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import sa.zendaria.waset.Host;
import sa.zendaria.waset.MainActivity;
import sa.zendaria.waset.R;
import sa.zendaria.waset.backend.BackendServer;
import sa.zendaria.waset.helper.PicassoCache;

/**
 * The news list and an event's details.
 */
@RunWith(RobolectricTestRunner.class)
public class EventListFragmentTest {

    @Before
    public void setUp() {
        Host.reset();
    }

    @Test
    public void eventShowsTitleArabicDateDetailsAndImage() {
        MainActivity main = Host.main();
        main.getNavBar().setSelectedItemId(R.id.navigation_events);
        // One wait covers inflating the list, binding the first row and loading its image.
        // findViewById gives null until the fragment's view is attached.
        Host.waitFor(() -> {
            RecyclerView list = main.findViewById(R.id.rv_list);
            return list != null && list.getChildCount() > 0 && loaded(list.getChildAt(0).findViewById(R.id.iv_image));
        });
        View row = ((RecyclerView) main.findViewById(R.id.rv_list)).getChildAt(0);
        assertEquals("إطلاق منصة الوساطة العقارية", text(row, R.id.tv_title));
        assertEquals("١٥ مارس ٢٠١٨", text(row, R.id.tv_date));

        // The header image, out of the memory cache, loads while a collection runs: Picasso holds
        // its target weakly.
        PicassoCache.getPicassoInstance(main).invalidate(BackendServer.url() + "image/event_blue.png");
        row.performClick();
        // Runs the click's fragment transaction first, so the image load has started before the
        // collection is requested.
        shadowOf(Looper.getMainLooper()).idle();
        System.gc();
        Host.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof EventDetailsFragment
                && loaded(main.findViewById(R.id.iv_news_mainImage)));
        View details = main.findViewById(R.id.content);
        // A fixed pixel height is set on the app bar. MATCH_PARENT and WRAP_CONTENT are negative
        // constants, so a value above 0 rules them out.
        assertTrue(details.findViewById(R.id.appbarlayout).getLayoutParams().height > 0);
        assertEquals("إطلاق منصة الوساطة العقارية", text(details, R.id.tv_news_title));
        assertEquals("١٥ مارس ٢٠١٨", text(details, R.id.tv_news_date));
        assertEquals("أطلقت الوزارة منصة لتنظيم أعمال مكاتب الوساطة العقارية وتوثيق عقود الإيجار.", text(details, R.id.tv_news_details));
    }

    /**
     * Picasso hands loaded images to the main thread in batches 200 ms apart on Robolectric's clock,
     * so the clock moves on while the test waits.
     */
    private static boolean loaded(ImageView image) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(200));
        return image.getDrawable() != null;
    }

    private static String text(View parent, int id) {
        // The cast throws if the id does not belong to a TextView.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
