/*
 * ButterKnife binder for the contact-us form: the constructor fills 21 fields of ContactUsFragment
 * from the root view, and unbind nulls the same 21 after dropping its own reference. Each form
 * entry comes as a pair, a TextInputLayout (til) and a TextInputEditText (et), for phone, name,
 * city, message, message header and email.
 */
package sa.zendaria.waset.help;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sa.zendaria.waset.R;

/**
 * Binds the contact form's fields, sender options, send button and panels into ContactUsFragment.
 */
public class ContactUsFragment_ViewBinding implements Unbinder {
  private ContactUsFragment target;

  @UiThread
  public ContactUsFragment_ViewBinding(ContactUsFragment target, View source) {
    this.target = target;

    // A missing id, or a view of another type, throws IllegalStateException naming the field.
    target.tilPhone = Utils.findRequiredViewAsType(source, R.id.til_phone, "field 'tilPhone'", TextInputLayout.class);
    // Each til/et pair needs matching ids in the layout; a missing or wrongly typed view throws
    // when the fragment binds, not later.
    target.tilName = Utils.findRequiredViewAsType(source, R.id.til_name, "field 'tilName'", TextInputLayout.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", TextInputEditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", TextInputEditText.class);
    // The field is named toolbar but its id is tb_contactus, so renaming the id in the layout
    // means changing it here too.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tb_contactus, "field 'toolbar'", Toolbar.class);
    target.etCity = Utils.findRequiredViewAsType(source, R.id.et_city, "field 'etCity'", TextInputEditText.class);
    target.tilCity = Utils.findRequiredViewAsType(source, R.id.til_city, "field 'tilCity'", TextInputLayout.class);
    target.etMessage = Utils.findRequiredViewAsType(source, R.id.et_message, "field 'etMessage'", TextInputEditText.class);
    target.tilMessage = Utils.findRequiredViewAsType(source, R.id.til_message, "field 'tilMessage'", TextInputLayout.class);
    target.etMessageHeader = Utils.findRequiredViewAsType(source, R.id.et_message_header, "field 'etMessageHeader'", TextInputEditText.class);
    target.tilMessageHeader = Utils.findRequiredViewAsType(source, R.id.til_message_header, "field 'tilMessageHeader'", TextInputLayout.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", TextInputEditText.class);
    target.tilEmail = Utils.findRequiredViewAsType(source, R.id.til_email, "field 'tilEmail'", TextInputLayout.class);
    // The send control is typed only as TextView, so any TextView subclass with this id passes.
    target.tvSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tvSend'", TextView.class);
    // vRent, vRenter and vMediator are plain Views found without a type check, so the layout may
    // use any view type for them.
    target.vRent = Utils.findRequiredView(source, R.id.v_rent, "field 'vRent'");
    target.vRenter = Utils.findRequiredView(source, R.id.v_renter, "field 'vRenter'");
    target.vMediator = Utils.findRequiredView(source, R.id.v_meditor, "field 'vMediator'");
    // The progress, ok and success views are also untyped; only their ids must exist.
    target.vProgress = Utils.findRequiredView(source, R.id.v_progress, "field 'vProgress'");
    // This must be a ScrollView or a subclass of it.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.vOk = Utils.findRequiredView(source, R.id.v_ok, "field 'vOk'");
    target.vSuccessfull = Utils.findRequiredView(source, R.id.v_successfull, "field 'vSuccessfull'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactUsFragment target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is cleared, in the same order.
    target.tilPhone = null;
    target.tilName = null;
    target.etName = null;
    target.etPhone = null;
    target.toolbar = null;
    target.etCity = null;
    target.tilCity = null;
    target.etMessage = null;
    target.tilMessage = null;
    target.etMessageHeader = null;
    target.tilMessageHeader = null;
    target.etEmail = null;
    target.tilEmail = null;
    target.tvSend = null;
    target.vRent = null;
    target.vRenter = null;
    target.vMediator = null;
    target.vProgress = null;
    target.scrollView = null;
    target.vOk = null;
    target.vSuccessfull = null;
  }
}
