/*
 * Sets Setup_Step01's tvDescription from the given view by id, throwing with the field's name if
 * it is missing or not a TextView.
 */
package kr.selvera.kituramiplatform.standalone.view.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kr.selvera.kituramiplatform.standalone.R;

/**
 * Binds tvDescription. unbind clears it and may run only once.
 */
public class Setup_Step01_ViewBinding implements Unbinder {
  private Setup_Step01 target;

  public Setup_Step01_ViewBinding(Setup_Step01 target, View source) {
    this.target = target;

    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    Setup_Step01 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field, so a repeated unbind stops at the check above.
    this.target = null;

    target.tvDescription = null;
  }
}
