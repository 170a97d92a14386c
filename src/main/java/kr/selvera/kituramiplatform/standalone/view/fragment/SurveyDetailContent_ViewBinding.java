/*
 * Wires the sixteen check box fields of a SurveyDetailContent, four per question group, to views
 * looked up by id in a given root view, and clears them again on unbind. The constructor must run
 * against a view that contains every listed id, and unbind may be called only once per binding.
 */
package kr.selvera.kituramiplatform.standalone.view.fragment;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kr.selvera.kituramiplatform.standalone.R;

public class SurveyDetailContent_ViewBinding implements Unbinder {
  /**
   * Held so unbind can null the same instance's fields; it is set to null on unbind, which also
   * marks this binding as used up.
   */
  private SurveyDetailContent target;

  public SurveyDetailContent_ViewBinding(SurveyDetailContent target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws if the id is absent or the view is not a
    // CheckBox; the quoted field name only appears in that error message.
    target.cbQ01A01 = Utils.findRequiredViewAsType(source, R.id.cbQ01A01, "field 'cbQ01A01'", CheckBox.class);
    target.cbQ01A02 = Utils.findRequiredViewAsType(source, R.id.cbQ01A02, "field 'cbQ01A02'", CheckBox.class);
    target.cbQ01A03 = Utils.findRequiredViewAsType(source, R.id.cbQ01A03, "field 'cbQ01A03'", CheckBox.class);
    target.cbQ01A04 = Utils.findRequiredViewAsType(source, R.id.cbQ01A04, "field 'cbQ01A04'", CheckBox.class);
    target.cbQ02A01 = Utils.findRequiredViewAsType(source, R.id.cbQ02A01, "field 'cbQ02A01'", CheckBox.class);
    target.cbQ02A02 = Utils.findRequiredViewAsType(source, R.id.cbQ02A02, "field 'cbQ02A02'", CheckBox.class);
    target.cbQ02A03 = Utils.findRequiredViewAsType(source, R.id.cbQ02A03, "field 'cbQ02A03'", CheckBox.class);
    target.cbQ02A04 = Utils.findRequiredViewAsType(source, R.id.cbQ02A04, "field 'cbQ02A04'", CheckBox.class);
    target.cbQ03A01 = Utils.findRequiredViewAsType(source, R.id.cbQ03A01, "field 'cbQ03A01'", CheckBox.class);
    target.cbQ03A02 = Utils.findRequiredViewAsType(source, R.id.cbQ03A02, "field 'cbQ03A02'", CheckBox.class);
    target.cbQ03A03 = Utils.findRequiredViewAsType(source, R.id.cbQ03A03, "field 'cbQ03A03'", CheckBox.class);
    target.cbQ03A04 = Utils.findRequiredViewAsType(source, R.id.cbQ03A04, "field 'cbQ03A04'", CheckBox.class);
    target.cbQ04A01 = Utils.findRequiredViewAsType(source, R.id.cbQ04A01, "field 'cbQ04A01'", CheckBox.class);
    target.cbQ04A02 = Utils.findRequiredViewAsType(source, R.id.cbQ04A02, "field 'cbQ04A02'", CheckBox.class);
    target.cbQ04A03 = Utils.findRequiredViewAsType(source, R.id.cbQ04A03, "field 'cbQ04A03'", CheckBox.class);
    target.cbQ04A04 = Utils.findRequiredViewAsType(source, R.id.cbQ04A04, "field 'cbQ04A04'", CheckBox.class);
  }

  @Override
  public void unbind() {
    SurveyDetailContent target = this.target;
    // A second unbind finds target already null and fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the target holds no references to the old views.
    target.cbQ01A01 = null;
    target.cbQ01A02 = null;
    target.cbQ01A03 = null;
    target.cbQ01A04 = null;
    target.cbQ02A01 = null;
    target.cbQ02A02 = null;
    target.cbQ02A03 = null;
    target.cbQ02A04 = null;
    target.cbQ03A01 = null;
    target.cbQ03A02 = null;
    target.cbQ03A03 = null;
    target.cbQ03A04 = null;
    target.cbQ04A01 = null;
    target.cbQ04A02 = null;
    target.cbQ04A03 = null;
    target.cbQ04A04 = null;
  }
}
