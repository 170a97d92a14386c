/*
 * Binds tvConnectionInfo from the inflated source view into a Setup_Step06 and clears it again in
 * unbind. The first unbind nulls the target, so a second call throws IllegalStateException.
 */
package kr.selvera.kituramiplatform.standalone.view.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kr.selvera.kituramiplatform.standalone.R;

public class Setup_Step06_ViewBinding implements Unbinder {
  private Setup_Step06 target;

  public Setup_Step06_ViewBinding(Setup_Step06 target, View source) {
    this.target = target;

    target.tvConnectionInfo = Utils.findRequiredViewAsType(source, R.id.tvConnectionInfo, "field 'tvConnectionInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    Setup_Step06 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvConnectionInfo = null;
  }
}
