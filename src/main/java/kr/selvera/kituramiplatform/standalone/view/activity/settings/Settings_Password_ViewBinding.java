/*
 * Binds the two password fields of Settings_Password to the layout, and routes taps on the back
 * and change-password buttons to OnBackButton and UpdatePW. The constructor does every lookup and
 * sets up each listener; unbind reverses this and throws if run twice.
 */
package kr.selvera.kituramiplatform.standalone.view.activity.settings;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import kr.selvera.kituramiplatform.standalone.R;

public class Settings_Password_ViewBinding implements Unbinder {
  private Settings_Password target;

  /**
   * Kept so unbind can detach the back button's listener; the next field holds the change-password
   * button.
   */
  private View view2131230821;

  private View view2131230817;

  public Settings_Password_ViewBinding(Settings_Password target) {
    // Uses the window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  public Settings_Password_ViewBinding(final Settings_Password target, View source) {
    this.target = target;

    View view;
    // Fails at once if the layout lacks either field id.
    target.etPWOldUserPassword = Utils.findRequiredViewAsType(source, R.id.etPWOldUserPassword, "field 'etPWOldUserPassword'", EditText.class);
    target.etPWNewUserPassword = Utils.findRequiredViewAsType(source, R.id.etPWNewUserPassword, "field 'etPWNewUserPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bnPrev, "method 'OnBackButton'");
    view2131230821 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBackButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.bnPWFind, "method 'UpdatePW'");
    view2131230817 = view;
    // The listener is debounced, so a second tap that arrives before the first has been handled is
    // dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.UpdatePW();
      }
    });
  }

  @Override
  public void unbind() {
    Settings_Password target = this.target;
    // Throws on a second call, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPWOldUserPassword = null;
    target.etPWNewUserPassword = null;

    view2131230821.setOnClickListener(null);
    view2131230821 = null;
    view2131230817.setOnClickListener(null);
    view2131230817 = null;
  }
}
