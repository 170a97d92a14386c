/*
 * Connects Settings_QRCode's spinner field and back button to its views through ButterKnife.
 * Clicks on the back button are routed to OnBackButton, and unbind clears the field and removes
 * the listener.
 */
package kr.selvera.kituramiplatform.standalone.view.activity.settings;

import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import kr.selvera.kituramiplatform.standalone.R;

public class Settings_QRCode_ViewBinding implements Unbinder {
  private Settings_QRCode target;

  /**
   * Kept so that unbind can remove the click listener from the same view.
   */
  private View view2131230821;

  public Settings_QRCode_ViewBinding(Settings_QRCode target) {
    this(target, target.getWindow().getDecorView());
  }

  public Settings_QRCode_ViewBinding(final Settings_QRCode target, View source) {
    this.target = target;

    View view;
    target.spDevice = Utils.findRequiredViewAsType(source, R.id.spDevice, "field 'spDevice'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.bnPrev, "method 'OnBackButton'");
    view2131230821 = view;
    // ButterKnife's debouncing listener ignores a second click that arrives in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBackButton();
      }
    });
  }

  @Override
  public void unbind() {
    Settings_QRCode target = this.target;
    // Bindings can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spDevice = null;

    view2131230821.setOnClickListener(null);
    view2131230821 = null;
  }
}
