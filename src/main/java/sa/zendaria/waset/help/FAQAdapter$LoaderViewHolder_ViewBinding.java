/*
 * Attaches a loader holder's footer field to the footer view in its row, and unbind nulls it
 * again. A second unbind throws because target is already cleared.
 */
package sa.zendaria.waset.help;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sa.zendaria.waset.R;

public class FAQAdapter$LoaderViewHolder_ViewBinding implements Unbinder {
  private FAQAdapter.LoaderViewHolder target;

  @UiThread
  public FAQAdapter$LoaderViewHolder_ViewBinding(FAQAdapter.LoaderViewHolder target, View source) {
    this.target = target;

    // Fails at bind time if the row has no footer view of that type.
    target.RLFooter = Utils.findRequiredViewAsType(source, R.id.footer, "field 'RLFooter'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FAQAdapter.LoaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.RLFooter = null;
  }
}
