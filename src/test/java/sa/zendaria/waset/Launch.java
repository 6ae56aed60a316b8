/*
 * Drives one start of the app and dumps its visible text. The test resets shared state and lets
 * the launcher's splash run its two seconds. It steps through the walkthrough only when the splash
 * chose it. It then starts MainActivity and waits until the offices list is both attached in
 * R.id.content and visible before printing.
 */
package sa.zendaria.waset;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sa.zendaria.waset.launch.WalkThroughActivity;
import sa.zendaria.waset.office.OfficeListFragment;

/**
 * The app's start (see README): runs it in Robolectric against the backend replacement, from the
 * manifest's launcher through the splash and the walkthrough to MainActivity, and prints the text
 * of the screen it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        // Must come first: it starts the backend replacement and drops any DataCenter or EventBus
        // instance an earlier test left in their static fields.
        Host.reset();
        Intent next = Host.launch();
        // The splash leads either to the walkthrough or straight to MainActivity; in the first
        // case, the intent started by the continue tap replaces next.
        if (next.getComponent().getClassName().equals(WalkThroughActivity.class.getName())) {
            Activity walkThrough = Host.start(next);
            System.out.println("WalkThroughActivity: continue");
            walkThrough.findViewById(R.id.tv_continue).performClick();
            next = shadowOf(walkThrough).getNextStartedActivity();
        }
        MainActivity main = Host.start(next);
        // The fragment can be attached before its list is made visible, so both conditions are
        // needed; waitFor fails after a minute if either never holds.
        Host.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof OfficeListFragment
                && main.findViewById(R.id.rv_list).getVisibility() == View.VISIBLE);
        System.out.println("MainActivity shows " + main.getSupportFragmentManager().findFragmentById(R.id.content).getClass().getSimpleName() + ":");
        print(main.findViewById(R.id.content));
    }

    /**
     * Depth-first walk: an invisible or gone view skips its whole subtree, and a TextView with
     * empty text prints nothing and is not descended into.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
