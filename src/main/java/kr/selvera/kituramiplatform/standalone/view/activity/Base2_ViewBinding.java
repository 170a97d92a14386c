/*
 * Binds Base2's fields to views found under a source view and attaches click listeners that
 * forward to Base2's handler methods; unbind reverses both steps. The one-argument constructor
 * uses the activity window's decor view as the source, so the content view must already be set
 * when it runs. Each listener is a DebouncingOnClickListener, which drops a click that arrives
 * right after another one. Views that only carry a listener are kept in private fields so that
 * unbind can detach them. After unbind the target is null, and a second call throws.
 */
package kr.selvera.kituramiplatform.standalone.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import kr.selvera.kituramiplatform.standalone.R;

public class Base2_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value here marks the bindings as already released.
   */
  private Base2 target;

  private View powerControlView;
  private View loginAgainView;
  private View sendCallView;
  private View sendMailView;
  private View bnPowerCancelView;
  private View bnSettingView;

  public Base2_ViewBinding(Base2 target) {
    // The decor view holds the whole window hierarchy, so the lookups below cover the content set
    // through setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public Base2_ViewBinding(final Base2 target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description if the id is missing, so a layout without
    // llPowerControl fails here instead of leaving a null field to fail later.
    view = Utils.findRequiredView(source, R.id.llPowerControl, "field 'llPowerControl' and method 'HidePowerControl'");
    // castView throws, naming the field, if the found view is not a LinearLayout.
    target.llPowerControl = Utils.castView(view, R.id.llPowerControl, "field 'llPowerControl'", LinearLayout.class);
    // Kept so unbind can remove this listener, since llPowerControl is both a bound field and a
    // click target.
    powerControlView = view;
    // A tap on the panel itself calls HidePowerControl, the same handler the cancel button gets
    // below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.HidePowerControl();
      }
    });
    target.tvPowerTitle = Utils.findRequiredViewAsType(source, R.id.tvPowerTitle, "field 'tvPowerTitle'", TextView.class);
    target.bnPowerAction = Utils.findRequiredViewAsType(source, R.id.bnPowerAction, "field 'bnPowerAction'", Button.class);
    target.rlError = Utils.findRequiredViewAsType(source, R.id.rlError, "field 'rlError'", RelativeLayout.class);
    target.tvFirstErrorTitle = Utils.findRequiredViewAsType(source, R.id.tvFirstErrorTitle, "field 'tvFirstErrorTitle'", TextView.class);
    target.tvFirstErrorID = Utils.findRequiredViewAsType(source, R.id.tvFirstErrorID, "field 'tvFirstErrorID'", TextView.class);
    target.tvFirstErrorDesc = Utils.findRequiredViewAsType(source, R.id.tvFirstErrorDesc, "field 'tvFirstErrorDesc'", TextView.class);
    target.tvSecondErrorTitle = Utils.findRequiredViewAsType(source, R.id.tvSecondErrorTitle, "field 'tvSecondErrorTitle'", TextView.class);
    target.tvSecondErrorID = Utils.findRequiredViewAsType(source, R.id.tvSecondErrorID, "field 'tvSecondErrorID'", TextView.class);
    target.tvSecondErrorDesc = Utils.findRequiredViewAsType(source, R.id.tvSecondErrorDesc, "field 'tvSecondErrorDesc'", TextView.class);
    // The call, mail and login-again buttons each follow the same pattern: find, cast into the
    // field, remember the view and attach a forwarding listener.
    view = Utils.findRequiredView(source, R.id.bnSendCall, "field 'bnSendCall' and method 'SendCall'");
    target.bnSendCall = Utils.castView(view, R.id.bnSendCall, "field 'bnSendCall'", Button.class);
    sendCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SendCall();
      }
    });
    view = Utils.findRequiredView(source, R.id.bnSendMail, "field 'bnSendMail' and method 'SendMail'");
    target.bnSendMail = Utils.castView(view, R.id.bnSendMail, "field 'bnSendMail'", Button.class);
    sendMailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SendMail();
      }
    });
    view = Utils.findRequiredView(source, R.id.bnLoginAgain, "field 'bnLoginAgain' and method 'SendMinimum'");
    target.bnLoginAgain = Utils.castView(view, R.id.bnLoginAgain, "field 'bnLoginAgain'", Button.class);
    loginAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SendMinimum();
      }
    });
    // The icon is only bound as a field and gets no listener, so no view reference is kept for it.
    target.ivLoginAgain = Utils.findRequiredViewAsType(source, R.id.ivLoginAgain, "field 'ivLoginAgain'", ImageView.class);
    // bnPowerCancel has no field in Base2, so only this local reference is stored, for unbinding.
    view = Utils.findRequiredView(source, R.id.bnPowerCancel, "method 'HidePowerControl'");
    bnPowerCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.HidePowerControl();
      }
    });
    // The settings button also has no field; its listener simply forwards to RunSetting.
    view = Utils.findRequiredView(source, R.id.bnSetting, "method 'RunSetting'");
    bnSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.RunSetting();
      }
    });
  }

  @Override
  public void unbind() {
    Base2 target = this.target;
    // Guards against a second unbind, because the target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null drops the activity's references to its views.
    target.llPowerControl = null;
    target.tvPowerTitle = null;
    target.bnPowerAction = null;
    target.rlError = null;
    target.tvFirstErrorTitle = null;
    target.tvFirstErrorID = null;
    target.tvFirstErrorDesc = null;
    target.tvSecondErrorTitle = null;
    target.tvSecondErrorID = null;
    target.tvSecondErrorDesc = null;
    target.bnSendCall = null;
    target.bnSendMail = null;
    target.bnLoginAgain = null;
    target.ivLoginAgain = null;

    // Each listener is removed before its view reference is dropped, so these views no longer call
    // into the released target.
    powerControlView.setOnClickListener(null);
    powerControlView = null;
    sendCallView.setOnClickListener(null);
    sendCallView = null;
    sendMailView.setOnClickListener(null);
    sendMailView = null;
    loginAgainView.setOnClickListener(null);
    loginAgainView = null;
    bnPowerCancelView.setOnClickListener(null);
    bnPowerCancelView = null;
    bnSettingView.setOnClickListener(null);
    bnSettingView = null;
  }
}
