/*
 * Five lookups fill ReportFragment from its root view: the TabLayout and the ViewPager must match
 * their types, and the other three are untyped Views. unbind clears all five and may run only
 * once.
 */
package sa.zendaria.waset.help.report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sa.zendaria.waset.R;

/**
 * Binds the tabs, pager, success panel and buttons of ReportFragment.
 */
public class ReportFragment_ViewBinding implements Unbinder {
  private ReportFragment target;

  @UiThread
  public ReportFragment_ViewBinding(ReportFragment target, View source) {
    this.target = target;

    // A missing id, or a view of another type, throws IllegalStateException naming the field.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    // vpContent must be a ViewPager or a subclass, or binding throws.
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager.class);
    // Untyped lookups: only the ids v_successfull, v_back and v_ok must exist.
    target.vSuccessfull = Utils.findRequiredView(source, R.id.v_successfull, "field 'vSuccessfull'");
    target.vBack = Utils.findRequiredView(source, R.id.v_back, "field 'vBack'");
    target.vOk = Utils.findRequiredView(source, R.id.v_ok, "field 'vOk'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportFragment target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment holds none of the five views.
    target.tabLayout = null;
    target.vpContent = null;
    target.vSuccessfull = null;
    target.vBack = null;
    target.vOk = null;
  }
}
