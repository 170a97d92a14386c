/*
 * Sets Register_Step01's etSerialNumber and tvDescription from the given view by id; a missing
 * view or a wrong type throws with the field named.
 */
package kr.selvera.kituramiplatform.standalone.view.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kr.selvera.kituramiplatform.standalone.R;

/**
 * Binds etSerialNumber and tvDescription. unbind clears them and may run only once.
 */
public class Register_Step01_ViewBinding implements Unbinder {
  private Register_Step01 target;

  public Register_Step01_ViewBinding(Register_Step01 target, View source) {
    this.target = target;

    // Each lookup casts to the declared type, so a layout with another widget under these ids
    // fails here rather than later.
    target.etSerialNumber = Utils.findRequiredViewAsType(source, R.id.etSerialNumber, "field 'etSerialNumber'", EditText.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    Register_Step01 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSerialNumber = null;
    target.tvDescription = null;
  }
}
