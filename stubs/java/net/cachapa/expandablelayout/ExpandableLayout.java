package net.cachapa.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the cachapa ExpandableLayout: a frame whose content is hidden (GONE) when collapsed
 * and shown when expanded, without animation. It starts collapsed.
 */
public class ExpandableLayout extends FrameLayout {
    private boolean mExpanded;

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showContent(false);
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    public void expand() {
        showContent(true);
    }

    public void collapse() {
        showContent(false);
    }

    private void showContent(boolean expanded) {
        mExpanded = expanded;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(expanded ? VISIBLE : GONE);
        }
    }
}
