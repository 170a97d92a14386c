/*
 * Connects a Register activity's ViewFlipper field to its layout view and releases it again.
 */
package kr.selvera.kituramiplatform.standalone.view.activity;

import android.view.View;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kr.selvera.kituramiplatform.standalone.R;

public class Register_ViewBinding implements Unbinder {
  private Register target;

  public Register_ViewBinding(Register target) {
    // Looks the flipper up under the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public Register_ViewBinding(Register target, View source) {
    this.target = target;

    target.vfRegisterRoot = Utils.findRequiredViewAsType(source, R.id.vfRegisterContent, "field 'vfRegisterRoot'", ViewFlipper.class);
  }

  @Override
  public void unbind() {
    Register target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vfRegisterRoot = null;
  }
}
