/*
 * Looks up the four views of one office row by id when OfficeViewHolder's constructor calls
 * ButterKnife.bind, and sets them back to null on unbind. The adapter's onBindViewHolder uses all
 * four fields without null checks. A row layout that lacks any of these ids therefore fails when
 * the holder is created, not later when a row is bound.
 */
package sa.zendaria.waset.office;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sa.zendaria.waset.R;

/**
 * Fills OfficeViewHolder's fields from the row view.
 */
public class OfficeAdapter$OfficeViewHolder_ViewBinding implements Unbinder {
  private OfficeAdapter.OfficeViewHolder target;

  @UiThread
  public OfficeAdapter$OfficeViewHolder_ViewBinding(OfficeAdapter.OfficeViewHolder target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, naming the field, if the id is missing or the view
    // has another type.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.ivVerified = Utils.findRequiredViewAsType(source, R.id.iv_verified, "field 'ivVerified'", ImageView.class);
    target.tvDist = Utils.findRequiredViewAsType(source, R.id.tv_dist, "field 'tvDist'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfficeAdapter.OfficeViewHolder target = this.target;
    // Because target is nulled right after this check, a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvAddress = null;
    target.ivVerified = null;
    target.tvDist = null;
  }
}
