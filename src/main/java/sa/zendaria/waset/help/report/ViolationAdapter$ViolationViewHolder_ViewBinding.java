/*
 * ButterKnife binder that gives a violation row's holder its CheckBox and takes it away again on
 * unbind.
 */
package sa.zendaria.waset.help.report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sa.zendaria.waset.R;

/**
 * Fills ViolationViewHolder's field from the row view.
 */
public class ViolationAdapter$ViolationViewHolder_ViewBinding implements Unbinder {
  private ViolationAdapter.ViolationViewHolder target;

  @UiThread
  public ViolationAdapter$ViolationViewHolder_ViewBinding(ViolationAdapter.ViolationViewHolder target, View source) {
    this.target = target;

    // The row layout must contain cb_violation as a CheckBox or a subclass, or an
    // IllegalStateException names the field.
    target.cbViolation = Utils.findRequiredViewAsType(source, R.id.cb_violation, "field 'cbViolation'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViolationAdapter.ViolationViewHolder target = this.target;
    // Unbinding a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbViolation = null;
  }
}
