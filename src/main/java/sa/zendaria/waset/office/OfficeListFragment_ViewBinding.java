/*
 * Binds twenty-two view fields of OfficeListFragment from its root view and sets them to null in
 * unbind. The constructor takes the source view explicitly, and every listed id must exist in it
 * or construction throws. Fields declared as plain View use an untyped lookup. The rest are cast
 * to the type shown, which also throws on a mismatch. The description strings carry field names,
 * not ids, and appear only in those error messages.
 */
package sa.zendaria.waset.office;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.aakira.expandablelayout.ExpandableLinearLayout;

import sa.zendaria.waset.R;

public class OfficeListFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind and is null afterwards.
   */
  private OfficeListFragment target;

  @UiThread
  public OfficeListFragment_ViewBinding(OfficeListFragment target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.vProgress = Utils.findRequiredView(source, R.id.v_progress, "field 'vProgress'");
    target.fabFlip = Utils.findRequiredViewAsType(source, R.id.fab_flip, "field 'fabFlip'", FloatingActionButton.class);
    // Field and id names differ here and further down. For example, nestedScrollView reads
    // nestedScroll and tvCityChoosen reads tv_city_chosen, so renaming either side means changing
    // this line.
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScroll, "field 'nestedScrollView'", NestedScrollView.class);
    target.spCity = Utils.findRequiredViewAsType(source, R.id.sp_city, "field 'spCity'", Spinner.class);
    target.ivGps = Utils.findRequiredViewAsType(source, R.id.iv_gps, "field 'ivGps'", ImageView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    // pvLocation, like vProgress, vFavorite and vEmptyPlaceHolder, is bound as a plain View, so
    // any view class in the layout is accepted.
    target.pvLocation = Utils.findRequiredView(source, R.id.pv_location, "field 'pvLocation'");
    target.vVerified = Utils.findRequiredViewAsType(source, R.id.v_verified, "field 'vVerified'", TextView.class);
    target.elTypeOptions = Utils.findRequiredViewAsType(source, R.id.el_type_option, "field 'elTypeOptions'", ExpandableLinearLayout.class);
    target.tvVerificationAll = Utils.findRequiredViewAsType(source, R.id.tv_verification_all, "field 'tvVerificationAll'", TextView.class);
    target.tvVerificationNotVerfied = Utils.findRequiredViewAsType(source, R.id.tv_verification_not_verified, "field 'tvVerificationNotVerfied'", TextView.class);
    target.tvVerificationVefied = Utils.findRequiredViewAsType(source, R.id.tv_verification_verified, "field 'tvVerificationVefied'", TextView.class);
    target.vFavorite = Utils.findRequiredView(source, R.id.v_favorite, "field 'vFavorite'");
    target.tvOrderByFirstOption = Utils.findRequiredViewAsType(source, R.id.tv_orderby_first_option, "field 'tvOrderByFirstOption'", TextView.class);
    target.tvOrderBySecOption = Utils.findRequiredViewAsType(source, R.id.tv_orderby_sec_option, "field 'tvOrderBySecOption'", TextView.class);
    target.elOrderByOption = Utils.findRequiredViewAsType(source, R.id.el_orderby_option, "field 'elOrderByOption'", ExpandableLinearLayout.class);
    target.vEmptyPlaceHolder = Utils.findRequiredView(source, R.id.v_empty_list, "field 'vEmptyPlaceHolder'");
    target.hScroll = Utils.findRequiredViewAsType(source, R.id.hScroll, "field 'hScroll'", HorizontalScrollView.class);
    target.tvCityChoosen = Utils.findRequiredViewAsType(source, R.id.tv_city_chosen, "field 'tvCityChoosen'", TextView.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar_layout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    // appBarLayout is the last lookup; once it succeeds, all twenty-two fields are set.
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.bar_layout, "field 'appBarLayout'", AppBarLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    OfficeListFragment target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is set to null here, so fragment code that touches these
    // fields after unbind sees null. A field added to the constructor needs a matching line here.
    target.rvList = null;
    target.vProgress = null;
    target.fabFlip = null;
    target.nestedScrollView = null;
    target.spCity = null;
    target.ivGps = null;
    target.etSearch = null;
    target.pvLocation = null;
    target.vVerified = null;
    target.elTypeOptions = null;
    target.tvVerificationAll = null;
    target.tvVerificationNotVerfied = null;
    target.tvVerificationVefied = null;
    target.vFavorite = null;
    target.tvOrderByFirstOption = null;
    target.tvOrderBySecOption = null;
    target.elOrderByOption = null;
    target.vEmptyPlaceHolder = null;
    target.hScroll = null;
    target.tvCityChoosen = null;
    target.collapsingToolbarLayout = null;
    target.appBarLayout = null;
  }
}
