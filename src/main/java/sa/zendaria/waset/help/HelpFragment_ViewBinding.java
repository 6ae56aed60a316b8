/*
 * Binds views from a HelpFragment's layout to that fragment's fields, wires their clicks, and
 * undoes both on unbind. The constructor looks up each view in source by id and stores it in the
 * target's field. For eight views it also attaches a debouncing listener that forwards the click
 * to target.helpClick. The private view fields keep those eight clickable views so unbind can
 * still detach their listeners after the target's fields are nulled.
 */
package sa.zendaria.waset.help;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sa.zendaria.waset.R;

public class HelpFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here marks the bindings as already cleared.
   */
  private HelpFragment target;

  /**
   * This and the seven fields below hold the clickable views only so unbind can remove their
   * listeners later: by then the target's fields are nulled, and the report view never had a
   * target field.
   */
  private View view2131296385;

  private View view2131296383;

  private View view2131296386;

  private View view2131296384;

  private View view2131296387;

  private View view2131296390;

  private View view2131296535;

  private View view2131296551;

  /**
   * Must run on the UI thread. Each lookup throws if its id is missing from source, so a layout
   * lacking any of these views fails here rather than at first use.
   */
  @UiThread
  public HelpFragment_ViewBinding(final HelpFragment target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the error message raised when the view is missing or, in
    // castView, has the wrong type.
    view = Utils.findRequiredView(source, R.id.iv_help_facebook, "field 'ivFaceBook' and method 'helpClick'");
    target.ivFaceBook = Utils.castView(view, R.id.iv_help_facebook, "field 'ivFaceBook'", ImageView.class);
    view2131296385 = view;
    // DebouncingOnClickListener filters rapid repeat clicks before doClick; passing the clicked
    // view on tells the shared helpClick which view was tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.helpClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_help_call, "field 'ivCall' and method 'helpClick'");
    target.ivCall = Utils.castView(view, R.id.iv_help_call, "field 'ivCall'", ImageView.class);
    view2131296383 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.helpClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_help_twitter, "field 'ivTwitter' and method 'helpClick'");
    target.ivTwitter = Utils.castView(view, R.id.iv_help_twitter, "field 'ivTwitter'", ImageView.class);
    view2131296386 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.helpClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_help_email, "field 'ivEmail' and method 'helpClick'");
    target.ivEmail = Utils.castView(view, R.id.iv_help_email, "field 'ivEmail'", ImageView.class);
    view2131296384 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.helpClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_help_youtube, "field 'ivYoutube' and method 'helpClick'");
    target.ivYoutube = Utils.castView(view, R.id.iv_help_youtube, "field 'ivYoutube'", ImageView.class);
    view2131296387 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.helpClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_website, "field 'ivWebsite' and method 'helpClick'");
    target.ivWebsite = Utils.castView(view, R.id.iv_website, "field 'ivWebsite'", ImageView.class);
    view2131296390 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.helpClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_contact, "field 'tvContactUs' and method 'helpClick'");
    target.tvContactUs = Utils.castView(view, R.id.tv_contact, "field 'tvContactUs'", TextView.class);
    view2131296535 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.helpClick(p0);
      }
    });
    // These seven views are bound as fields only, with no click listener; the ones fetched with
    // plain findRequiredView stay typed as View.
    target.vNoResults = Utils.findRequiredView(source, R.id.v_no_results, "field 'vNoResults'");
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_faq_recycler, "field 'rvList'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tb_help, "field 'toolbar'", Toolbar.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_questions, "field 'etSearch'", EditText.class);
    target.vEmptyPlaceHolder = Utils.findRequiredView(source, R.id.v_empty_list, "field 'vEmptyPlaceHolder'");
    target.tvLoading = Utils.findRequiredViewAsType(source, R.id.tv_loading, "field 'tvLoading'", TextView.class);
    target.vCircleProgress = Utils.findRequiredView(source, R.id.v_progress, "field 'vCircleProgress'");
    // The report view gets a click handler but no target field, so this binding holds the only
    // reference to it.
    view = Utils.findRequiredView(source, R.id.tv_report, "method 'helpClick'");
    view2131296551 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.helpClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpFragment target = this.target;
    // A second unbind throws instead of doing nothing, because this.target is nulled on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the target's references lets the view tree be collected while the fragment object
    // lives on.
    target.ivFaceBook = null;
    target.ivCall = null;
    target.ivTwitter = null;
    target.ivEmail = null;
    target.ivYoutube = null;
    target.ivWebsite = null;
    target.tvContactUs = null;
    target.vNoResults = null;
    target.rvList = null;
    target.toolbar = null;
    target.etSearch = null;
    target.vEmptyPlaceHolder = null;
    target.tvLoading = null;
    target.vCircleProgress = null;

    // Listeners are detached through the stored views because the target fields above are already
    // null.
    view2131296385.setOnClickListener(null);
    view2131296385 = null;
    view2131296383.setOnClickListener(null);
    view2131296383 = null;
    view2131296386.setOnClickListener(null);
    view2131296386 = null;
    view2131296384.setOnClickListener(null);
    view2131296384 = null;
    view2131296387.setOnClickListener(null);
    view2131296387 = null;
    view2131296390.setOnClickListener(null);
    view2131296390 = null;
    view2131296535.setOnClickListener(null);
    view2131296535 = null;
    view2131296551.setOnClickListener(null);
    view2131296551 = null;
  }
}
