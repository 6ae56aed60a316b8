/*
 * Links EventDetailsFragment to its layout by copying each view found by resource id into the
 * fragment's matching package-private field, and clears those fields on unbind. The constructor
 * fills the fields and needs every id to be present. unbind may succeed only once, because the
 * stored fragment reference doubles as the "still bound" flag.
 */
package sa.zendaria.waset.event;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sa.zendaria.waset.R;

public class EventDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while the bindings are live. unbind sets it to null to mark them as cleared.
   */
  private EventDetailsFragment target;

  @UiThread
  public EventDetailsFragment_ViewBinding(EventDetailsFragment target, View source) {
    this.target = target;

    // Each lookup is required. A missing id or a view of the wrong class fails here, and the
    // quoted field name identifies the field that could not be bound.
    target.cTLayout = Utils.findRequiredViewAsType(source, R.id.ctl_news, "field 'cTLayout'", CollapsingToolbarLayout.class);
    target.ivNewsImage = Utils.findRequiredViewAsType(source, R.id.iv_news_mainImage, "field 'ivNewsImage'", ImageView.class);
    target.tvNewsDate = Utils.findRequiredViewAsType(source, R.id.tv_news_date, "field 'tvNewsDate'", TextView.class);
    target.tvNewsDetails = Utils.findRequiredViewAsType(source, R.id.tv_news_details, "field 'tvNewsDetails'", TextView.class);
    target.tvNewsTitle = Utils.findRequiredViewAsType(source, R.id.tv_news_title, "field 'tvNewsTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tb_news, "field 'toolbar'", Toolbar.class);
    // Uses the untyped lookup because vBack, vBackBg and vContent are declared as plain View, so
    // no class check is needed.
    target.vBack = Utils.findRequiredView(source, R.id.v_back, "field 'vBack'");
    target.vBackBg = Utils.findRequiredView(source, R.id.v_back_bg, "field 'vBackBg'");
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbarlayout, "field 'appBarLayout'", AppBarLayout.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.rcl_news, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.vContent = Utils.findRequiredView(source, R.id.ll_content, "field 'vContent'");
  }

  @Override
  @CallSuper
  public void unbind() {
    EventDetailsFragment target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the references stops the fragment from keeping the old view hierarchy reachable
    // after unbinding.
    target.cTLayout = null;
    target.ivNewsImage = null;
    target.tvNewsDate = null;
    target.tvNewsDetails = null;
    target.tvNewsTitle = null;
    target.toolbar = null;
    target.vBack = null;
    target.vBackBg = null;
    target.appBarLayout = null;
    target.coordinatorLayout = null;
    target.vContent = null;
  }
}
