/*
 * Binds the four image and text fields of a Control_Type_2 fragment from its inflated layout and
 * sends taps on the question-mark image to onClickIvQuestionMark. unbind clears them all once the
 * fragment's view is destroyed.
 */
package kr.selvera.kituramiplatform.standalone.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import kr.selvera.kituramiplatform.standalone.R;

public class Control_Type_2_ViewBinding implements Unbinder {
  private Control_Type_2 target;

  /**
   * Held only so unbind can remove the listener, because the fragment has no field for this view.
   */
  private View questionMarkView;

  public Control_Type_2_ViewBinding(final Control_Type_2 target, View source) {
    this.target = target;

    View view;
    target.ivFuctionMode = Utils.findRequiredViewAsType(source, R.id.ivFuctionMode, "field 'ivFuctionMode'", ImageView.class);
    target.ivFlame = Utils.findRequiredViewAsType(source, R.id.ivFlame, "field 'ivFlame'", ImageView.class);
    target.tvCurrentTemp = Utils.findRequiredViewAsType(source, R.id.tvCurrentTemp, "field 'tvCurrentTemp'", TextView.class);
    target.tvSettingTemp = Utils.findRequiredViewAsType(source, R.id.tvSettingTemp, "field 'tvSettingTemp'", TextView.class);
    // The lookup throws if ivQuestionMark is missing, and the message names the method that needed
    // it.
    view = Utils.findRequiredView(source, R.id.ivQuestionMark, "method 'onClickIvQuestionMark'");
    questionMarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickIvQuestionMark();
      }
    });
  }

  @Override
  public void unbind() {
    Control_Type_2 target = this.target;
    // Clearing target first makes a repeated unbind throw, so each binding made in onCreateView
    // must be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivFuctionMode = null;
    target.ivFlame = null;
    target.tvCurrentTemp = null;
    target.tvSettingTemp = null;

    questionMarkView.setOnClickListener(null);
    questionMarkView = null;
  }
}
