/*
 * ButterKnife binder for ContactInfoFragment: it pulls the name and phone inputs, their
 * TextInputLayouts and three untyped views from the root view, and unbind reverses that exactly
 * once.
 */
package sa.zendaria.waset.help.report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sa.zendaria.waset.R;

/**
 * Binds the name and phone fields and the back, send and progress views of ContactInfoFragment.
 */
public class ContactInfoFragment_ViewBinding implements Unbinder {
  private ContactInfoFragment target;

  @UiThread
  public ContactInfoFragment_ViewBinding(ContactInfoFragment target, View source) {
    this.target = target;

    // A missing id, or a view of another type, throws IllegalStateException naming the field.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.tilName = Utils.findRequiredViewAsType(source, R.id.til_name, "field 'tilName'", TextInputLayout.class);
    // etName and etPhone are typed as EditText, so a TextInputEditText in the layout also passes
    // the cast.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.tilPhone = Utils.findRequiredViewAsType(source, R.id.til_phone, "field 'tilPhone'", TextInputLayout.class);
    // vBack, vSend and vProgress are plain Views with no type check; any view with these ids will
    // do.
    target.vBack = Utils.findRequiredView(source, R.id.v_back, "field 'vBack'");
    target.vSend = Utils.findRequiredView(source, R.id.v_send, "field 'vSend'");
    target.vProgress = Utils.findRequiredView(source, R.id.v_progress, "field 'vProgress'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactInfoFragment target = this.target;
    // A second unbind throws, since the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment holds no view references from this binding.
    target.etName = null;
    target.tilName = null;
    target.etPhone = null;
    target.tilPhone = null;
    target.vBack = null;
    target.vSend = null;
    target.vProgress = null;
  }
}
