/*
 * Wires six buttons of the Survey screen on top of the bindings its base class makes. The
 * constructor lets Base2_ViewBinding bind first, then finds each required button in the root view,
 * keeps it in a field and forwards its clicks to a matching Survey method. unbind clears these
 * listeners and fields before handing off to the base unbind, reversing the setup order; a second
 * call throws because target is already null.
 */
package kr.selvera.kituramiplatform.standalone.view.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import kr.selvera.kituramiplatform.standalone.R;

public class Survey_ViewBinding extends Base2_ViewBinding {
  private Survey target;

  private View view2131230849;

  private View view2131230847;

  private View view2131230863;

  private View view2131230855;

  private View view2131230857;

  private View view2131230867;

  public Survey_ViewBinding(Survey target) {
    // Searches the window's decor view, so setContentView must have run before this binding is
    // created.
    this(target, target.getWindow().getDecorView());
  }

  public Survey_ViewBinding(final Survey target, View source) {
    // The base binding runs first and keeps its own reference to the activity, which is released
    // later through super.unbind.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, so every one of these buttons
    // must exist in the screen.
    view = Utils.findRequiredView(source, R.id.bnPower, "method 'ShowPowerControl'");
    view2131230849 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ShowPowerControl();
      }
    });
    view = Utils.findRequiredView(source, R.id.bnPowerAction, "method 'DoPowerAction'");
    view2131230847 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.DoPowerAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.bnNext, "method 'OnGoNextPage'");
    view2131230863 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnGoNextPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.bnGoToControl, "method 'GoToControl'");
    view2131230855 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.GoToControl();
      }
    });
    view = Utils.findRequiredView(source, R.id.bnGoToReservation, "method 'GoToReservation'");
    view2131230857 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.GoToReservation();
      }
    });
    view = Utils.findRequiredView(source, R.id.bnWaterSetting, "method 'HeatingAndWarmWaterPopUp'");
    view2131230867 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.HeatingAndWarmWaterPopUp();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131230849.setOnClickListener(null);
    view2131230849 = null;
    view2131230847.setOnClickListener(null);
    view2131230847 = null;
    view2131230863.setOnClickListener(null);
    view2131230863 = null;
    view2131230855.setOnClickListener(null);
    view2131230855 = null;
    view2131230857.setOnClickListener(null);
    view2131230857 = null;
    view2131230867.setOnClickListener(null);
    view2131230867 = null;

    // Called last so the base bindings are released only after this class has cleared its own
    // listeners.
    super.unbind();
  }
}
