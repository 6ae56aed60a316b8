/*
 * Fills OfficeDialog's view fields by id from a source view and clears them again in unbind. Each
 * lookup throws an exception naming the field if the id is missing or, for TextViews, if the view
 * has the wrong type.
 */
package sa.zendaria.waset.office;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sa.zendaria.waset.R;

public class OfficeDialog_ViewBinding implements Unbinder {
  private OfficeDialog target;

  @UiThread
  public OfficeDialog_ViewBinding(OfficeDialog target) {
    // Uses the window's decor view, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OfficeDialog_ViewBinding(OfficeDialog target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.tvDist = Utils.findRequiredViewAsType(source, R.id.tv_dist, "field 'tvDist'", TextView.class);
    target.vMap = Utils.findRequiredView(source, R.id.tv_map, "field 'vMap'");
    target.vCall = Utils.findRequiredView(source, R.id.tv_call, "field 'vCall'");
    target.vFavorite = Utils.findRequiredView(source, R.id.iv_favorite, "field 'vFavorite'");
    target.vReport = Utils.findRequiredView(source, R.id.tv_report, "field 'vReport'");
  }

  @CallSuper
  @Override
  public void unbind() {
    OfficeDialog target = this.target;
    // target is cleared first, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind the dialog's view fields are null.
    target.tvName = null;
    target.tvLocation = null;
    target.tvDist = null;
    target.vMap = null;
    target.vCall = null;
    target.vFavorite = null;
    target.vReport = null;
  }
}
