/*
 * Checks where the app goes on its first launch and on a later one. On the first launch the
 * walkthrough comes up, and its continue button starts the next activity and finishes itself. That
 * next activity is MainActivity, which shows the office list. Once the walkthrough has been
 * passed, a new launch resolves straight to MainActivity.
 */
package sa.zendaria.waset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sa.zendaria.waset.launch.WalkThroughActivity;
import sa.zendaria.waset.office.OfficeListFragment;

/**
 * The splash leads to the walkthrough on the first launch and straight to MainActivity later.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() {
        // The test relies on this reset so that its first launch really counts as a first launch.
        Host.reset();
    }

    @Test
    public void firstLaunchGoesThroughTheWalkthroughAndLaterLaunchesStraightToMain() throws Exception {
        Intent next = Host.launch();
        assertEquals(WalkThroughActivity.class.getName(), next.getComponent().getClassName());
        Activity walkThrough = Host.start(next);
        walkThrough.findViewById(R.id.tv_continue).performClick();
        next = shadowOf(walkThrough).getNextStartedActivity();
        assertTrue(walkThrough.isFinishing());

        MainActivity main = Host.start(next);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof OfficeListFragment);

        // A second launch in the same test now skips the walkthrough, which shows that passing it
        // once was recorded.
        assertEquals(MainActivity.class.getName(), Host.launch().getComponent().getClassName());
    }
}
