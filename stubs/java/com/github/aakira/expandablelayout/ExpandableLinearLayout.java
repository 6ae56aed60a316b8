package com.github.aakira.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Stand-in for the aakira ExpandableLinearLayout: a LinearLayout whose children are hidden (GONE)
 * when collapsed and shown when expanded, without animation. It starts collapsed.
 */
public class ExpandableLinearLayout extends LinearLayout {
    private boolean mExpanded;
    private ExpandableLayoutListener mListener;

    public ExpandableLinearLayout(Context context, AttributeSet attrs) {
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

    /**
     * The aakira library also calls onAnimationStart and onAnimationEnd around its animation; this
     * stub never calls them, here or in collapse.
     */
    public void expand() {
        if (mListener != null) mListener.onPreOpen();
        showContent(true);
        if (mListener != null) mListener.onOpened();
    }

    public void collapse() {
        if (mListener != null) mListener.onPreClose();
        showContent(false);
        if (mListener != null) mListener.onClosed();
    }

    public void toggle() {
        if (mExpanded) {
            collapse();
        } else {
            expand();
        }
    }

    public void setListener(ExpandableLayoutListener listener) {
        mListener = listener;
    }

    private void showContent(boolean expanded) {
        mExpanded = expanded;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(expanded ? VISIBLE : GONE);
        }
    }
}
