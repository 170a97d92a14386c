/*
 * Butter Knife binding for Register_Step03: the constructor finds the required flCamera frame in
 * the inflated view and stores it on the fragment, and unbind clears it again.
 */
package kr.selvera.kituramiplatform.standalone.view.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kr.selvera.kituramiplatform.standalone.R;

public class Register_Step03_ViewBinding implements Unbinder {
  private Register_Step03 target;

  public Register_Step03_ViewBinding(Register_Step03 target, View source) {
    this.target = target;

    target.flCamera = Utils.findRequiredViewAsType(source, R.id.flCamera, "field 'flCamera'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    Register_Step03 target = this.target;
    // A second unbind throws because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flCamera = null;
  }
}
