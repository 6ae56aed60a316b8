/*
 * Connects four fields of RegulationDetailFragment to views in its layout by id, and releases them
 * on unbind. The constructor assigns them in a fixed order and stops at the first failed lookup,
 * leaving the fields after it unset. unbind nulls all four fields and the target, so the fragment
 * keeps no reference to these views.
 */
package sa.zendaria.waset.regulation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sa.zendaria.waset.R;

/**
 * Binds the title, text, attachment link and toolbar of RegulationDetailFragment.
 */
public class RegulationDetailFragment_ViewBinding implements Unbinder {
  private RegulationDetailFragment target;

  @UiThread
  public RegulationDetailFragment_ViewBinding(RegulationDetailFragment target, View source) {
    this.target = target;

    // A missing id, or a view of another type, throws IllegalStateException naming the field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvAttachment = Utils.findRequiredViewAsType(source, R.id.tv_attachment, "field 'tvAttachment'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegulationDetailFragment target = this.target;
    // Nulling this.target before clearing the fields makes a repeated unbind throw rather than
    // clear twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvContent = null;
    target.tvAttachment = null;
    target.toolbar = null;
  }
}
