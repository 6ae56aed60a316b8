/*
 * Connects the list fragment's recycler view, toolbar, toolbar title, progress view and empty
 * placeholder to ids in its layout, and nulls them on unbind. vCircleProgress and
 * vEmptyPlaceHolder are taken as plain Views, so any view type under those ids is accepted. The
 * other three fields must match their declared types.
 */
package sa.zendaria.waset.regulation;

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
 * Binds the five views of RegulationListFragment from helper_01_recycleview; unbind clears them.
 */
public class RegulationListFragment_ViewBinding implements Unbinder {
  private RegulationListFragment target;

  @UiThread
  public RegulationListFragment_ViewBinding(RegulationListFragment target, View source) {
    this.target = target;

    // A missing id, or a view of another type, throws IllegalStateException naming the field.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    // The field tvTitle reads id toolbar_title, not tv_title, which RegulationDetailFragment's
    // binding uses for its own title.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvTitle'", TextView.class);
    target.vCircleProgress = Utils.findRequiredView(source, R.id.v_progress, "field 'vCircleProgress'");
    target.vEmptyPlaceHolder = Utils.findRequiredView(source, R.id.v_empty_list, "field 'vEmptyPlaceHolder'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegulationListFragment target = this.target;
    // target is nulled after this check, so only the first unbind clears the fields and later
    // calls throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.tvTitle = null;
    target.vCircleProgress = null;
    target.vEmptyPlaceHolder = null;
    target.toolbar = null;
  }
}
