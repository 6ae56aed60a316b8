/*
 * Finds each of the fragment's report-form views inside a given root view and stores it in the
 * matching field of the fragment, then sets all those fields back to null on unbind. The
 * constructor needs a root view that already holds every one of these ids. A binding can be
 * unbound only once; a second call throws. After unbind the fragment's view fields are null, so
 * the fragment must not touch them until a new binding is made.
 */
package sa.zendaria.waset.help.report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sa.zendaria.waset.R;

public class ViolationDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields this binding fills; set to null by unbind, which is how a repeated
   * unbind is detected.
   */
  private ViolationDetailsFragment target;

  /**
   * Every lookup here is required: if an id is absent from source, or the view found is not of the
   * requested class, the Utils helper throws with the quoted field name in its message. A layout
   * change that drops or retypes one of these views therefore fails at binding time, not at first
   * use.
   */
  @UiThread
  public ViolationDetailsFragment_ViewBinding(ViolationDetailsFragment target, View source) {
    this.target = target;

    target.rvAttachment = Utils.findRequiredViewAsType(source, R.id.rv_attachments, "field 'rvAttachment'", RecyclerView.class);
    // Bound as a plain View because no class is requested, so any widget type may carry this id;
    // the same holds for the violation type and map overlay views below.
    target.vNext = Utils.findRequiredView(source, R.id.v_next, "field 'vNext'");
    target.tilName = Utils.findRequiredViewAsType(source, R.id.til_name, "field 'tilName'", TextInputLayout.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.tilPhone = Utils.findRequiredViewAsType(source, R.id.til_phone, "field 'tilPhone'", TextInputLayout.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.tilCommercialRegister = Utils.findRequiredViewAsType(source, R.id.til_commercial_register, "field 'tilCommercialRegister'", TextInputLayout.class);
    target.etCommercialRegister = Utils.findRequiredViewAsType(source, R.id.et_commercial_register, "field 'etCommercialRegister'", EditText.class);
    target.tilDistrict = Utils.findRequiredViewAsType(source, R.id.til_district, "field 'tilDistrict'", TextInputLayout.class);
    target.etDistrict = Utils.findRequiredViewAsType(source, R.id.et_district, "field 'etDistrict'", EditText.class);
    target.tilCity = Utils.findRequiredViewAsType(source, R.id.til_city, "field 'tilCity'", TextInputLayout.class);
    target.etCity = Utils.findRequiredViewAsType(source, R.id.et_city, "field 'etCity'", EditText.class);
    target.tilStreet = Utils.findRequiredViewAsType(source, R.id.til_street, "field 'tilStreet'", TextInputLayout.class);
    target.etStreet = Utils.findRequiredViewAsType(source, R.id.et_street, "field 'etStreet'", EditText.class);
    target.tilContent = Utils.findRequiredViewAsType(source, R.id.til_content, "field 'tilContent'", TextInputLayout.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.tvViolationTypeError = Utils.findRequiredViewAsType(source, R.id.tv_violation_type_error, "field 'tvViolationTypeError'", TextView.class);
    target.tvViolationType = Utils.findRequiredViewAsType(source, R.id.tv_violation_type, "field 'tvViolationType'", TextView.class);
    target.vViolationType = Utils.findRequiredView(source, R.id.v_violation_type, "field 'vViolationType'");
    target.vMapOverLay = Utils.findRequiredView(source, R.id.v_map_overlay, "field 'vMapOverLay'");
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
  }

  /**
   * The target is read and the binding's reference cleared before any field is touched, so the
   * state check and the reset stay in step even for a long field list.
   */
  @Override
  @CallSuper
  public void unbind() {
    ViolationDetailsFragment target = this.target;
    // Reached on a second unbind, since the first one left this.target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAttachment = null;
    target.vNext = null;
    target.tilName = null;
    target.etName = null;
    target.tilPhone = null;
    target.etPhone = null;
    target.tilCommercialRegister = null;
    target.etCommercialRegister = null;
    target.tilDistrict = null;
    target.etDistrict = null;
    target.tilCity = null;
    target.etCity = null;
    target.tilStreet = null;
    target.etStreet = null;
    target.tilContent = null;
    target.etContent = null;
    target.tvViolationTypeError = null;
    target.tvViolationType = null;
    target.vViolationType = null;
    target.vMapOverLay = null;
    target.scrollView = null;
  }
}
