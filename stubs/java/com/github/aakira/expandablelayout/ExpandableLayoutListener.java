package com.github.aakira.expandablelayout;

/**
 * Stand-in for the aakira ExpandableLayoutListener: told when an ExpandableLinearLayout opens and
 * closes.
 */
public interface ExpandableLayoutListener {
    void onAnimationStart();

    void onAnimationEnd();

    void onPreOpen();

    void onPreClose();

    void onOpened();

    void onClosed();
}
