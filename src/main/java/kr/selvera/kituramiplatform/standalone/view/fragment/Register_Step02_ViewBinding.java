/*
 * Sets Register_Step02's etAlias, etAddress, etDetail and lvAddress from the given view by id,
 * each lookup throwing with the field's name if the view is missing or not of the declared type.
 */
package kr.selvera.kituramiplatform.standalone.view.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kr.selvera.kituramiplatform.standalone.R;

/**
 * Binds the three address fields and the address list. unbind clears them and may run only once.
 */
public class Register_Step02_ViewBinding implements Unbinder {
  private Register_Step02 target;

  public Register_Step02_ViewBinding(Register_Step02 target, View source) {
    this.target = target;

    target.etAlias = Utils.findRequiredViewAsType(source, R.id.etAlias, "field 'etAlias'", EditText.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.etAddress, "field 'etAddress'", EditText.class);
    target.etDetail = Utils.findRequiredViewAsType(source, R.id.etDetail, "field 'etDetail'", EditText.class);
    target.lvAddress = Utils.findRequiredViewAsType(source, R.id.lvAddress, "field 'lvAddress'", ListView.class);
  }

  @Override
  public void unbind() {
    Register_Step02 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled first, so the check above stops a repeated call before any field is
    // touched.
    this.target = null;

    target.etAlias = null;
    target.etAddress = null;
    target.etDetail = null;
    target.lvAddress = null;
  }
}
