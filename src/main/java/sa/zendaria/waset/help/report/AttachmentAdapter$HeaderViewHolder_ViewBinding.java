/*
 * Binds the one RelativeLayout of an attachment header row to the holder's relativeLayout field
 * and nulls it again on unbind; a second unbind throws IllegalStateException.
 */
package sa.zendaria.waset.help.report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sa.zendaria.waset.R;

public class AttachmentAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private AttachmentAdapter.HeaderViewHolder target;

  @UiThread
  public AttachmentAdapter$HeaderViewHolder_ViewBinding(AttachmentAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    // Throws if the rl view is absent or is not a RelativeLayout.
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.rl, "field 'relativeLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttachmentAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relativeLayout = null;
  }
}
