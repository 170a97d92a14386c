/*
 * Connects the fields and click handlers of HeatingAndWarmWater to the views of its inflated
 * layout. ButterKnife.bind creates it in onCreateView, and the fragment's unbind in onDestroyView
 * undoes it.
 */
package kr.selvera.kituramiplatform.standalone.view.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import kr.selvera.kituramiplatform.standalone.R;
import kr.selvera.kituramiplatform.standalone.view.component.PressHoldButton2;

public class HeatingAndWarmWater_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which is how a second unbind call is detected.
   */
  private HeatingAndWarmWater target;

  /**
   * Views are kept so that unbind can remove their click listeners.
   */
  private View bnWaterConfirmView;

  private View btnPopupCloseView;

  public HeatingAndWarmWater_ViewBinding(final HeatingAndWarmWater target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the layout lacks the id or the view has another type, so the
    // layout must contain every bound view.
    target.tvWarmWaterTemperature = Utils.findRequiredViewAsType(source, R.id.tvWarmWaterTemperature, "field 'tvWarmWaterTemperature'", TextView.class);
    target.tvHeatingWaterTemperature = Utils.findRequiredViewAsType(source, R.id.tvHeatingWaterTemperature, "field 'tvHeatingWaterTemperature'", TextView.class);
    target.bnWarmWaterUp = Utils.findRequiredViewAsType(source, R.id.bnWarmWaterUp, "field 'bnWarmWaterUp'", PressHoldButton2.class);
    target.bnWarmWaterDown = Utils.findRequiredViewAsType(source, R.id.bnWarmWaterDown, "field 'bnWarmWaterDown'", PressHoldButton2.class);
    target.bnHeatingWaterUp = Utils.findRequiredViewAsType(source, R.id.bnHeatingWaterUp, "field 'bnHeatingWaterUp'", PressHoldButton2.class);
    target.bnHeatingWaterDown = Utils.findRequiredViewAsType(source, R.id.bnHeatingWaterDown, "field 'bnHeatingWaterDown'", PressHoldButton2.class);
    view = Utils.findRequiredView(source, R.id.bnWaterConfirm, "field 'bnWaterConfirm' and method 'bnWaterConfirm'");
    target.bnWaterConfirm = Utils.castView(view, R.id.bnWaterConfirm, "field 'bnWaterConfirm'", Button.class);
    bnWaterConfirmView = view;
    // The debouncing listener drops a rapid repeat click, which keeps a double tap from sending
    // the confirm writes twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bnWaterConfirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_popup_close, "method 'bnPopupClose'");
    btnPopupCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bnPopupClose();
      }
    });
  }

  @Override
  public void unbind() {
    HeatingAndWarmWater target = this.target;
    // Unbinding twice throws instead of quietly clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWarmWaterTemperature = null;
    target.tvHeatingWaterTemperature = null;
    target.bnWarmWaterUp = null;
    target.bnWarmWaterDown = null;
    target.bnHeatingWaterUp = null;
    target.bnHeatingWaterDown = null;
    target.bnWaterConfirm = null;

    // Removing the listeners releases the references that the anonymous classes keep to the
    // fragment.
    bnWaterConfirmView.setOnClickListener(null);
    bnWaterConfirmView = null;
    btnPopupCloseView.setOnClickListener(null);
    btnPopupCloseView = null;
  }
}
