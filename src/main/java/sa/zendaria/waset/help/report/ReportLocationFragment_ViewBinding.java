/*
 * Binds ReportLocationFragment's two view fields: the constructor looks up each required view by
 * id in the source view, and unbind sets both back to null. The target is cleared on the first
 * unbind, so a second call throws IllegalStateException.
 */
package sa.zendaria.waset.help.report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sa.zendaria.waset.R;

public class ReportLocationFragment_ViewBinding implements Unbinder {
  private ReportLocationFragment target;

  @UiThread
  public ReportLocationFragment_ViewBinding(ReportLocationFragment target, View source) {
    this.target = target;

    target.fabMyLocation = Utils.findRequiredViewAsType(source, R.id.fab_my_location, "field 'fabMyLocation'", FloatingActionButton.class);
    target.vChoose = Utils.findRequiredView(source, R.id.v_choose, "field 'vChoose'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportLocationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fabMyLocation = null;
    target.vChoose = null;
  }
}
