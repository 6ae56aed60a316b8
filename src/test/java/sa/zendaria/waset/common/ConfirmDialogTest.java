/*
 * Exercises ConfirmDialog on a bare Activity that Robolectric builds and sets up. With a listener,
 * the yes and cancel views call onConfirm and onCancel and leave dismissing to the listener, so
 * the dialog keeps showing. Built without a listener, either button dismisses it.
 */
package sa.zendaria.waset.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sa.zendaria.waset.R;

/**
 * The dialog shows its message; yes and cancel reach the listener, or dismiss without one.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {

    /**
     * JUnit creates a new instance for each test method, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void yesAndCancelReachTheListenerWhichKeepsTheDialogOpen() {
        // Records the calls in order, so "confirm cancel" proves that each callback fired exactly
        // once, yes first.
        StringBuilder calls = new StringBuilder();
        ConfirmDialog dialog = new ConfirmDialog(activity, "حذف المرفق؟", new ConfirmDialog.ConfirmLisntener() {
            @Override
            public void onConfirm() {
                calls.append("confirm ");
            }

            @Override
            public void onCancel() {
                calls.append("cancel");
            }
        });
        dialog.show();
        assertEquals("حذف المرفق؟", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());

        dialog.findViewById(R.id.v_yes).performClick();
        dialog.findViewById(R.id.v_cancel).performClick();
        assertEquals("confirm cancel", calls.toString());
        // The listener did not dismiss the dialog, and the dialog did not dismiss itself either.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void withoutAListenerEitherButtonDismisses() {
        // A fresh dialog for each button, since the first click already dismisses it.
        for (int button : new int[]{R.id.v_yes, R.id.v_cancel}) {
            ConfirmDialog dialog = new ConfirmDialog(activity, "حذف المرفق؟");
            dialog.show();
            dialog.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
        }
    }
}
