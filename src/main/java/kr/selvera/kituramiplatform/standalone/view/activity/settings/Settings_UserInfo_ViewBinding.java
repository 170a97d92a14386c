/*
 * Binds a Settings_UserInfo screen to its layout. It looks up four EditText fields by id and
 * stores them on the target, then wires the previous and save buttons to the target's OnBackButton
 * and OnSave methods through ButterKnife debouncing click listeners. The one-argument constructor
 * uses the activity window's decor view as the lookup root. unbind clears those fields and
 * listeners and can run only once per binding.
 */
package kr.selvera.kituramiplatform.standalone.view.activity.settings;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import kr.selvera.kituramiplatform.standalone.R;

public class Settings_UserInfo_ViewBinding implements Unbinder {
  private Settings_UserInfo target;

  /**
   * The button views are kept only so unbind can detach their listeners.
   */
  private View bnPrevView;
  private View bnSaveInfoView;

  public Settings_UserInfo_ViewBinding(Settings_UserInfo target) {
    this(target, target.getWindow().getDecorView());
  }

  public Settings_UserInfo_ViewBinding(final Settings_UserInfo target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception when the id is absent from the source view, so
    // the layout must contain all four fields and both buttons.
    target.etUserID = Utils.findRequiredViewAsType(source, R.id.etUserID, "field 'etUserID'", EditText.class);
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.etUserName, "field 'etUserName'", EditText.class);
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.etPhoneNumber, "field 'etPhoneNumber'", EditText.class);
    target.etEmailAddress = Utils.findRequiredViewAsType(source, R.id.etEmailAddress, "field 'etEmailAddress'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bnPrev, "method 'OnBackButton'");
    bnPrevView = view;
    // The debouncing listener drops a second tap that arrives in the same frame, so a double tap
    // does not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBackButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.bnSaveInfo, "method 'OnSave'");
    bnSaveInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnSave();
      }
    });
  }

  @Override
  public void unbind() {
    Settings_UserInfo target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the rest makes a second unbind call fail at the check above instead
    // of running twice.
    this.target = null;

    target.etUserID = null;
    target.etUserName = null;
    target.etPhoneNumber = null;
    target.etEmailAddress = null;

    bnPrevView.setOnClickListener(null);
    bnPrevView = null;
    bnSaveInfoView.setOnClickListener(null);
    bnSaveInfoView = null;
  }
}
