package sa.zendaria.waset.launch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sa.zendaria.waset.R;

/**
 * ButterKnife binding for WalkThroughActivity: looks up the continue button and clears it on
 * unbind.
 */
public class WalkThroughActivity_ViewBinding implements Unbinder {
  private WalkThroughActivity target;

  @UiThread
  public WalkThroughActivity_ViewBinding(WalkThroughActivity target) {
    // Binds against the window's decor view, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WalkThroughActivity_ViewBinding(WalkThroughActivity target, View source) {
    this.target = target;

    target.vContinue = Utils.findRequiredView(source, R.id.tv_continue, "field 'vContinue'");
  }

  @CallSuper
  @Override
  public void unbind() {
    WalkThroughActivity target = this.target;
    // Bindings can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vContinue = null;
  }
}
