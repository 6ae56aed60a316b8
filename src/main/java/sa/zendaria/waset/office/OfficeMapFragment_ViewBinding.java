/*
 * Binds OfficeMapFragment's two floating buttons from its inflated view and sets them back to null
 * on unbind.
 */
package sa.zendaria.waset.office;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sa.zendaria.waset.R;

public class OfficeMapFragment_ViewBinding implements Unbinder {
  private OfficeMapFragment target;

  @UiThread
  public OfficeMapFragment_ViewBinding(OfficeMapFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and names
    // the field in the message.
    target.fabFlip = Utils.findRequiredViewAsType(source, R.id.fab_flip, "field 'fabFlip'", FloatingActionButton.class);
    target.fabMyLocation = Utils.findRequiredViewAsType(source, R.id.fab_my_location, "field 'fabMyLocation'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfficeMapFragment target = this.target;
    // Calling unbind a second time throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fabFlip = null;
    target.fabMyLocation = null;
  }
}
