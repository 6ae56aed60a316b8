package sa.zendaria.waset.helper.customViews;

import android.support.v4.widget.NestedScrollView;

/**
 * Scroll listener that calls onScroll when the NestedScrollView reaches the end of its content.
 */
public abstract class NestedScroll implements NestedScrollView.OnScrollChangeListener {

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
            onScroll();
        }
    }

    public abstract void onScroll();
}
