/*
 * Wires SmartDetail's three mode buttons to both its fields and its click handlers, and its back
 * and apply buttons to handlers only. Each bound view is kept here so unbind can detach its
 * listener, and unbind also clears the activity's button fields; it may run only once per binding.
 */
package kr.selvera.kituramiplatform.standalone.view.activity;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import kr.selvera.kituramiplatform.standalone.R;

public class SmartDetail_ViewBinding implements Unbinder {
  private SmartDetail target;

  private View ibMode01ViewField;
  private View ibMode02ViewField;
  private View ibMode03ViewField;
  private View bnPrevViewField;
  private View bnApplyChangeViewField;

  /**
   * Searches the activity's whole window decor view.
   */
  public SmartDetail_ViewBinding(SmartDetail target) {
    this(target, target.getWindow().getDecorView());
  }

  public SmartDetail_ViewBinding(final SmartDetail target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, with a message naming the field
    // and method, so a layout that drops a button fails at bind time.
    view = Utils.findRequiredView(source, R.id.ibMode01, "field 'ibMode01' and method 'SetModeToStudy'");
    target.ibMode01 = Utils.castView(view, R.id.ibMode01, "field 'ibMode01'", ImageButton.class);
    ibMode01ViewField = view;
    // The debouncing listener ignores further taps until the first has been handled, then calls
    // the activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SetModeToStudy();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibMode02, "field 'ibMode02' and method 'SetModeToIntel'");
    target.ibMode02 = Utils.castView(view, R.id.ibMode02, "field 'ibMode02'", ImageButton.class);
    ibMode02ViewField = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SetModeToIntel();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibMode03, "field 'ibMode03' and method 'SetModeToAverage'");
    target.ibMode03 = Utils.castView(view, R.id.ibMode03, "field 'ibMode03'", ImageButton.class);
    ibMode03ViewField = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SetModeToAverage();
      }
    });
    // Back and apply have no field in the activity, so only the view reference needed for
    // unbinding is kept.
    view = Utils.findRequiredView(source, R.id.bnPrev, "method 'OnBackButton'");
    bnPrevViewField = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBackButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.bnApplyChange, "method 'ApplyChange'");
    bnApplyChangeViewField = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ApplyChange();
      }
    });
  }

  @Override
  public void unbind() {
    SmartDetail target = this.target;
    // Clearing target first makes a second unbind throw instead of touching views that are already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibMode01 = null;
    target.ibMode02 = null;
    target.ibMode03 = null;

    ibMode01ViewField.setOnClickListener(null);
    ibMode01ViewField = null;
    ibMode02ViewField.setOnClickListener(null);
    ibMode02ViewField = null;
    ibMode03ViewField.setOnClickListener(null);
    ibMode03ViewField = null;
    bnPrevViewField.setOnClickListener(null);
    bnPrevViewField = null;
    bnApplyChangeViewField.setOnClickListener(null);
    bnApplyChangeViewField = null;
  }
}
