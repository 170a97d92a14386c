/*
 * Stores four views from a layout in a Join_Step02 by ID: two checkboxes and two text views.
 * unbind() nulls them again and can run only once.
 */
package kr.selvera.kituramiplatform.standalone.view.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kr.selvera.kituramiplatform.standalone.R;

public class Join_Step02_ViewBinding implements Unbinder {
  private Join_Step02 target;

  public Join_Step02_ViewBinding(Join_Step02 target, View source) {
    this.target = target;

    target.cbAgreement = Utils.findRequiredViewAsType(source, R.id.cbAgreement, "field 'cbAgreement'", CheckBox.class);
    target.cbPrivacy = Utils.findRequiredViewAsType(source, R.id.cbPrivacy, "field 'cbPrivacy'", CheckBox.class);
    // etAgreement and etPrivacy are bound as TextView, so a layout entry of any TextView subtype
    // satisfies them.
    target.etAgreement = Utils.findRequiredViewAsType(source, R.id.etAgreement, "field 'etAgreement'", TextView.class);
    target.etPrivacy = Utils.findRequiredViewAsType(source, R.id.etPrivacy, "field 'etPrivacy'", TextView.class);
  }

  @Override
  public void unbind() {
    Join_Step02 target = this.target;
    // Calling unbind a second time throws an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbAgreement = null;
    target.cbPrivacy = null;
    target.etAgreement = null;
    target.etPrivacy = null;
  }
}
