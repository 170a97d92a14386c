/*
 * Binds the Smart activity's summary text, two state layouts and three mode buttons to its fields,
 * and attaches click handlers to the summary and seven buttons. It extends Base2_ViewBinding: the
 * base constructor binds with the same target and source before this class does, and unbind clears
 * this class's views before calling the base unbind. The mode buttons here get fields but no
 * listeners, unlike in SmartDetail's binding.
 */
package kr.selvera.kituramiplatform.standalone.view.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import kr.selvera.kituramiplatform.standalone.R;

public class Smart_ViewBinding extends Base2_ViewBinding {
  /**
   * Kept separately from the base class's reference so this class's unbind can detect a second
   * call.
   */
  private Smart target;

  private View tvSummaryViewField;
  private View bnPowerViewField;
  private View bnPowerActionViewField;
  private View bnStateOffViewField;
  private View bnShowDetailViewField;
  private View bnGoToControlViewField;
  private View bnGoToReservationViewField;
  private View bnWaterSettingViewField;

  public Smart_ViewBinding(Smart target) {
    this(target, target.getWindow().getDecorView());
  }

  public Smart_ViewBinding(final Smart target, View source) {
    // The base class binds its own views first, with the same target and source.
    super(target, source);

    this.target = target;

    View view;
    // The summary text is both a field and a click target that calls EditSurvey.
    view = Utils.findRequiredView(source, R.id.tvSummary, "field 'tvSummary' and method 'EditSurvey'");
    target.tvSummary = Utils.castView(view, R.id.tvSummary, "field 'tvSummary'", TextView.class);
    tvSummaryViewField = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.EditSurvey();
      }
    });
    // These five views are looked up and cast in one step; having no listener, they need no stored
    // view for unbinding.
    target.rlStateEnable = Utils.findRequiredViewAsType(source, R.id.rlStateEnable, "field 'rlStateEnable'", RelativeLayout.class);
    target.rlStateDisable = Utils.findRequiredViewAsType(source, R.id.rlStateDisable, "field 'rlStateDisable'", RelativeLayout.class);
    target.ibMode01 = Utils.findRequiredViewAsType(source, R.id.ibMode01, "field 'ibMode01'", ImageButton.class);
    target.ibMode02 = Utils.findRequiredViewAsType(source, R.id.ibMode02, "field 'ibMode02'", ImageButton.class);
    target.ibMode03 = Utils.findRequiredViewAsType(source, R.id.ibMode03, "field 'ibMode03'", ImageButton.class);
    view = Utils.findRequiredView(source, R.id.bnPower, "method 'ShowPowerControl'");
    bnPowerViewField = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ShowPowerControl();
      }
    });
    view = Utils.findRequiredView(source, R.id.bnPowerAction, "method 'DoPowerAction'");
    bnPowerActionViewField = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.DoPowerAction();
      }
    });
    // Tapping the off-state button calls EnableSmart.
    view = Utils.findRequiredView(source, R.id.bnStateOff, "method 'EnableSmart'");
    bnStateOffViewField = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.EnableSmart();
      }
    });
    view = Utils.findRequiredView(source, R.id.bnShowDetail, "method 'ShowDetail'");
    bnShowDetailViewField = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ShowDetail();
      }
    });
    view = Utils.findRequiredView(source, R.id.bnGoToControl, "method 'GoToControl'");
    bnGoToControlViewField = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.GoToControl();
      }
    });
    view = Utils.findRequiredView(source, R.id.bnGoToReservation, "method 'GoToReservation'");
    bnGoToReservationViewField = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.GoToReservation();
      }
    });
    view = Utils.findRequiredView(source, R.id.bnWaterSetting, "method 'HeatingAndWarmWaterPopUp'");
    bnWaterSettingViewField = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.HeatingAndWarmWaterPopUp();
      }
    });
  }

  @Override
  public void unbind() {
    Smart target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSummary = null;
    target.rlStateEnable = null;
    target.rlStateDisable = null;
    target.ibMode01 = null;
    target.ibMode02 = null;
    target.ibMode03 = null;

    // Listeners are detached from every stored view so the views stop holding the activity through
    // their handlers.
    tvSummaryViewField.setOnClickListener(null);
    tvSummaryViewField = null;
    bnPowerViewField.setOnClickListener(null);
    bnPowerViewField = null;
    bnPowerActionViewField.setOnClickListener(null);
    bnPowerActionViewField = null;
    bnStateOffViewField.setOnClickListener(null);
    bnStateOffViewField = null;
    bnShowDetailViewField.setOnClickListener(null);
    bnShowDetailViewField = null;
    bnGoToControlViewField.setOnClickListener(null);
    bnGoToControlViewField = null;
    bnGoToReservationViewField.setOnClickListener(null);
    bnGoToReservationViewField = null;
    bnWaterSettingViewField.setOnClickListener(null);
    bnWaterSettingViewField = null;

    // The base unbind runs last, releasing what the base constructor bound.
    super.unbind();
  }
}
