/*
 * Sets RegulationViewHolder.tvTitle from the row view when the holder's constructor calls
 * ButterKnife.bind, and clears it on unbind.
 */
package sa.zendaria.waset.regulation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sa.zendaria.waset.R;

/**
 * Fills RegulationViewHolder's field from the row view.
 */
public class RegulationAdapter$RegulationViewHolder_ViewBinding implements Unbinder {
  private RegulationAdapter.RegulationViewHolder target;

  @UiThread
  public RegulationAdapter$RegulationViewHolder_ViewBinding(RegulationAdapter.RegulationViewHolder target, View source) {
    this.target = target;

    // Throws IllegalStateException, naming the field, when holder creation finds no TextView with
    // id tv_title in item_01_regulation.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegulationAdapter.RegulationViewHolder target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}
