/*
 * Subclasses TextInputEditText without adding any behavior. Each of the three constructors passes
 * its arguments unchanged to the matching superclass constructor, so instances act exactly like
 * the parent widget.
 */
package sa.zendaria.waset.helper.customViews;

import android.content.Context;
import android.support.design.widget.TextInputEditText;
import android.util.AttributeSet;

public class ForceRightAlignmentTextInputEditText extends TextInputEditText {
    public ForceRightAlignmentTextInputEditText(Context context) {
        super(context);
    }

    public ForceRightAlignmentTextInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ForceRightAlignmentTextInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
