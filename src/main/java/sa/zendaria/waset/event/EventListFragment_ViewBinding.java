/*
 * ButterKnife binder for the news-list screen: the constructor copies views from the fragment's
 * root into its fields. unbind drops its own reference first, then nulls every field, so the
 * fragment stops holding the old view tree.
 */
package sa.zendaria.waset.event;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sa.zendaria.waset.R;

/**
 * Binds the six views of EventListFragment from helper_01_recycleview; unbind clears them.
 */
public class EventListFragment_ViewBinding implements Unbinder {
  private EventListFragment target;

  @UiThread
  public EventListFragment_ViewBinding(EventListFragment target, View source) {
    this.target = target;

    // A missing id, or a view of another type, throws IllegalStateException naming the field.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    // findRequiredView does no type check, so any view with this id satisfies the field.
    target.vCircleProgress = Utils.findRequiredView(source, R.id.v_progress, "field 'vCircleProgress'");
    target.tvLoading = Utils.findRequiredViewAsType(source, R.id.tv_loading, "field 'tvLoading'", TextView.class);
    // The empty-list placeholder uses the same untyped lookup.
    target.vEmptyPlaceHolder = Utils.findRequiredView(source, R.id.v_empty_list, "field 'vEmptyPlaceHolder'");
    // The title TextView and the Toolbar are looked up separately, by toolbar_title and toolbar.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventListFragment target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.vCircleProgress = null;
    target.tvLoading = null;
    target.vEmptyPlaceHolder = null;
    target.tvTitle = null;
    target.toolbar = null;
  }
}
