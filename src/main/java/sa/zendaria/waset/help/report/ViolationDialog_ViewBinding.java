/*
 * Binds the dialog's Choose view and violation list from a root view and clears them on unbind.
 * The one-argument constructor uses the window's decor view as the root, so it needs the content
 * view to be set first.
 */
package sa.zendaria.waset.help.report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sa.zendaria.waset.R;

public class ViolationDialog_ViewBinding implements Unbinder {
  private ViolationDialog target;

  @UiThread
  public ViolationDialog_ViewBinding(ViolationDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ViolationDialog_ViewBinding(ViolationDialog target, View source) {
    this.target = target;

    target.vChoose = Utils.findRequiredView(source, R.id.v_choose, "field 'vChoose'");
    target.rvViolations = Utils.findRequiredViewAsType(source, R.id.rv_violations, "field 'rvViolations'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViolationDialog target = this.target;
    // A second unbind finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vChoose = null;
    target.rvViolations = null;
  }
}
