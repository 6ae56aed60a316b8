/*
 * Drives MainActivity through its bottom bar and its back button. After each step it checks that
 * the fragment in R.id.content and the bar's selected item agree. Each test starts from Host.reset
 * and a fresh MainActivity. assertScreen waits for the expected fragment before it reads the bar,
 * because the fragment swap can land after the selection changes. The last test also checks what
 * the first back press on a top-level screen clears: the "report" temp in DataCenter and the
 * sticky Office event.
 */
package sa.zendaria.waset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import sa.zendaria.waset.api.help.ReportForm;
import sa.zendaria.waset.api.office.Office;
import sa.zendaria.waset.event.EventListFragment;
import sa.zendaria.waset.help.ContactUsFragment;
import sa.zendaria.waset.help.HelpFragment;
import sa.zendaria.waset.help.report.ReportFragment;
import sa.zendaria.waset.helper.DataCenter;
import sa.zendaria.waset.office.OfficeListFragment;
import sa.zendaria.waset.regulation.RegulationListFragment;
import sa.zendaria.waset.videos.VideoListFragment;

/**
 * The bottom bar opens each screen and stays in step with it; back returns from nested screens
 * and needs a second press within 2 s on a top-level one.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * The activity under test, created again for each test in setUp.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        Host.reset();
        main = Host.main();
    }

    @Test
    public void barOpensEachScreenAndBackKeepsTheBarInStep() {
        assertScreen(OfficeListFragment.class, R.id.navigation_mediators);
        // Parallel arrays, so items[i] must open screens[i]. The office list is the start screen
        // and is checked apart from them.
        int[] items = {R.id.navigation_help, R.id.navigation_videos, R.id.navigation_rules, R.id.navigation_events};
        Class<?>[] screens = {HelpFragment.class, VideoListFragment.class, RegulationListFragment.class, EventListFragment.class};
        for (int i = 0; i < items.length; i++) {
            main.getNavBar().setSelectedItemId(items[i]);
            assertScreen(screens[i], items[i]);
        }
        // After the first loop the events screen (index 3) is showing. Starting at items.length -
        // 2 = 2, each press pops one screen: rules, then videos, then help. The press after the
        // loop reaches the office list.
        for (int i = items.length - 2; i >= 0; i--) {
            main.onBackPressed();
            assertScreen(screens[i], items[i]);
        }
        main.onBackPressed();
        assertScreen(OfficeListFragment.class, R.id.navigation_mediators);
    }

    @Test
    public void backInsideNestedScreensReturns() {
        main.getNavBar().setSelectedItemId(R.id.navigation_help);
        assertScreen(HelpFragment.class, R.id.navigation_help);

        main.findViewById(R.id.tv_contact).performClick();
        // Contact us is a nested screen, so back returns to help without a toast.
        Host.waitFor(() -> visible() instanceof ContactUsFragment);
        main.onBackPressed();
        assertScreen(HelpFragment.class, R.id.navigation_help);

        // The report's contact page (0) steps back to its details page (1) before leaving.
        main.findViewById(R.id.tv_report).performClick();
        Host.waitFor(() -> visible() instanceof ReportFragment);
        ReportFragment report = (ReportFragment) visible();
        report.getVpContent().setCurrentItem(0);
        main.onBackPressed();
        assertEquals(1, report.getVpContent().getCurrentItem());
        assertTrue(visible() instanceof ReportFragment);
        main.onBackPressed();
        assertScreen(HelpFragment.class, R.id.navigation_help);
    }

    @Test
    public void backOnATopLevelScreenClearsTheReportAndExitsOnASecondPressWithinTwoSeconds() {
        // Waits for the start screen, so that the back press acts on a top-level screen.
        Host.waitFor(() -> visible() instanceof OfficeListFragment);
        DataCenter.getInstance().saveTemp("report", new ReportForm());
        EventBus.getDefault().postSticky(new Office());

        // The first press only warns. It also drops the saved report and the sticky Office, while
        // the activity stays open.
        main.onBackPressed();
        assertEquals(main.getString(R.string.click_back_again), ShadowToast.getTextOfLatestToast());
        assertNull(DataCenter.getInstance().getTemp("report"));
        assertNull(EventBus.getDefault().getStickyEvent(Office.class));
        assertFalse(main.isFinishing());

        // Moving the main looper's clock by the full 2000 ms lets the first press expire. The next
        // press therefore counts as a first press again and shows a second toast instead of
        // exiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        main.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());

        // This press comes within the window opened by the one before, so the activity finishes.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    private Fragment visible() {
        // The fragment currently in the content container, or null before any is added.
        return main.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    private void assertScreen(Class<?> screen, int item) {
        // Polls until the content fragment is an instance of the expected class, then checks that
        // the bar points at the matching item.
        Host.waitFor(() -> screen.isInstance(visible()));
        assertEquals(item, main.getNavBar().getSelectedItemId());
    }
}
