/*
 * Binds five views of an attachment item row (overlay, abort, image, delete and progress) to the
 * ItemViewHolder's fields, and unbind nulls them again. Only ivAttachment is cast to a specific
 * type; the other four stay plain View.
 */
package sa.zendaria.waset.help.report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sa.zendaria.waset.R;

public class AttachmentAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private AttachmentAdapter.ItemViewHolder target;

  @UiThread
  public AttachmentAdapter$ItemViewHolder_ViewBinding(AttachmentAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.vOverlay = Utils.findRequiredView(source, R.id.v_overlay, "field 'vOverlay'");
    target.vAbort = Utils.findRequiredView(source, R.id.v_abort, "field 'vAbort'");
    target.ivAttachment = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivAttachment'", ImageView.class);
    target.vDelete = Utils.findRequiredView(source, R.id.v_delete, "field 'vDelete'");
    target.vProgress = Utils.findRequiredView(source, R.id.v_progress, "field 'vProgress'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AttachmentAdapter.ItemViewHolder target = this.target;
    // Clearing twice throws, since this.target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vOverlay = null;
    target.vAbort = null;
    target.ivAttachment = null;
    target.vDelete = null;
    target.vProgress = null;
  }
}
