/*
 * Wires a Control_Type_1 fragment to its inflated layout. The constructor looks up seven views by
 * id and stores them in the target's fields, then attaches a click listener on the question-mark
 * image that calls the target's onClickIvQuestionMark. unbind reverses this by clearing those
 * fields and the listener, and it may run only once per binding.
 */
package kr.selvera.kituramiplatform.standalone.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import kr.selvera.kituramiplatform.standalone.R;
import kr.selvera.kituramiplatform.standalone.view.component.PressHoldButton;

public class Control_Type_1_ViewBinding implements Unbinder {
  private Control_Type_1 target;

  /**
   * Kept only so unbind can detach the listener, because the target holds no field for this view.
   */
  private View questionMarkView;

  public Control_Type_1_ViewBinding(final Control_Type_1 target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or the view is not of the requested
    // class, so a layout mismatch fails here instead of later.
    target.ivFuctionMode = Utils.findRequiredViewAsType(source, R.id.ivFuctionMode, "field 'ivFuctionMode'", ImageView.class);
    target.ivFlame = Utils.findRequiredViewAsType(source, R.id.ivFlame, "field 'ivFlame'", ImageView.class);
    target.tvCurrentTemp = Utils.findRequiredViewAsType(source, R.id.tvCurrentTemp, "field 'tvCurrentTemp'", TextView.class);
    target.tvSettingTemp = Utils.findRequiredViewAsType(source, R.id.tvSettingTemp, "field 'tvSettingTemp'", TextView.class);
    target.tvUserSettingTemp = Utils.findRequiredViewAsType(source, R.id.tvUserSettingTemp, "field 'tvUserSettingTemp'", TextView.class);
    target.bnControlUp = Utils.findRequiredViewAsType(source, R.id.bnControlUp, "field 'bnControlUp'", PressHoldButton.class);
    target.bnControlDown = Utils.findRequiredViewAsType(source, R.id.bnControlDown, "field 'bnControlDown'", PressHoldButton.class);
    view = Utils.findRequiredView(source, R.id.ivQuestionMark, "method 'onClickIvQuestionMark'");
    questionMarkView = view;
    // The debouncing listener ignores a tap that arrives before the previous one has been
    // dispatched, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickIvQuestionMark();
      }
    });
  }

  @Override
  public void unbind() {
    Control_Type_1 target = this.target;
    // Nulling target before clearing the views makes a second unbind throw instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivFuctionMode = null;
    target.ivFlame = null;
    target.tvCurrentTemp = null;
    target.tvSettingTemp = null;
    target.tvUserSettingTemp = null;
    target.bnControlUp = null;
    target.bnControlDown = null;

    questionMarkView.setOnClickListener(null);
    questionMarkView = null;
  }
}
