/*
 * Attaches a FAQ row holder to its row view. The constructor looks up the icon, question, answer
 * and expandable section by id and stores them in the holder's fields, and unbind nulls those
 * fields again. Clearing target first means only one unbind can succeed; a second call throws
 * IllegalStateException.
 */
package sa.zendaria.waset.help;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.cachapa.expandablelayout.ExpandableLayout;

import sa.zendaria.waset.R;

public class FAQAdapter$FaqViewHolder_ViewBinding implements Unbinder {
  private FAQAdapter.FaqViewHolder target;

  @UiThread
  public FAQAdapter$FaqViewHolder_ViewBinding(FAQAdapter.FaqViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted field name only labels that error.
    target.faq_image = Utils.findRequiredViewAsType(source, R.id.iv_faq_icon, "field 'faq_image'", ImageView.class);
    target.question = Utils.findRequiredViewAsType(source, R.id.tv_faq_question, "field 'question'", TextView.class);
    target.answer = Utils.findRequiredViewAsType(source, R.id.tv_faq_question_answer, "field 'answer'", TextView.class);
    target.expandableLayout = Utils.findRequiredViewAsType(source, R.id.expandable_layout, "field 'expandableLayout'", ExpandableLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FAQAdapter.FaqViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.faq_image = null;
    target.question = null;
    target.answer = null;
    target.expandableLayout = null;
  }
}
