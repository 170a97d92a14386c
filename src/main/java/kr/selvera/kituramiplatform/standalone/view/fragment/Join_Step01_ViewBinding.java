/*
 * Connects a Join_Step01 to its inflated layout. The constructor looks up each view by ID and
 * stores it in the fragment's fields, and it routes the checkbox's check changes to
 * DuplicationChanged. unbind() clears those fields and removes the listener. A binding can be
 * released only once.
 */
package kr.selvera.kituramiplatform.standalone.view.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kr.selvera.kituramiplatform.standalone.R;

public class Join_Step01_ViewBinding implements Unbinder {
  private Join_Step01 target;

  private View cbDuplicateView;

  /**
   * Each findRequiredView call throws if the layout lacks the ID or the view has the wrong type,
   * so a layout mismatch fails here instead of at the first use.
   */
  public Join_Step01_ViewBinding(final Join_Step01 target, View source) {
    this.target = target;

    View view;
    target.etUserID = Utils.findRequiredViewAsType(source, R.id.etUserID, "field 'etUserID'", EditText.class);
    target.etUserPW = Utils.findRequiredViewAsType(source, R.id.etUserPW, "field 'etUserPW'", EditText.class);
    target.etPWConfirm = Utils.findRequiredViewAsType(source, R.id.etPWConfirm, "field 'etPWConfirm'", EditText.class);
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.etUserName, "field 'etUserName'", EditText.class);
    target.etNickName = Utils.findRequiredViewAsType(source, R.id.etNickName, "field 'etNickName'", EditText.class);
    target.etUserPhone = Utils.findRequiredViewAsType(source, R.id.etUserPhone, "field 'etUserPhone'", EditText.class);
    target.etUserEMail = Utils.findRequiredViewAsType(source, R.id.etUserEMail, "field 'etUserEMail'", EditText.class);
    // The checkbox is looked up as a plain View first so that the same reference can carry both
    // the field and the listener.
    view = Utils.findRequiredView(source, R.id.cbDuplicate, "field 'cbDuplicate' and method 'DuplicationChanged'");
    target.cbDuplicate = Utils.castView(view, R.id.cbDuplicate, "field 'cbDuplicate'", CheckBox.class);
    // The view is kept here because unbind nulls the fragment's field but still has to detach the
    // listener.
    cbDuplicateView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.DuplicationChanged(p1);
      }
    });
  }

  @Override
  public void unbind() {
    Join_Step01 target = this.target;
    // A second unbind throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etUserID = null;
    target.etUserPW = null;
    target.etPWConfirm = null;
    target.etUserName = null;
    target.etNickName = null;
    target.etUserPhone = null;
    target.etUserEMail = null;
    target.cbDuplicate = null;

    ((CompoundButton) cbDuplicateView).setOnCheckedChangeListener(null);
    cbDuplicateView = null;
  }
}
