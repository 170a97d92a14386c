/*
 * Connects the reservation screen's views and buttons to its activity: the constructor first lets
 * the base binding run, then stores each looked-up widget into the activity's fields and routes
 * each button's clicks to one activity method. The views that carry listeners are also kept here,
 * because unbind needs them to detach those listeners. Calls must go in order: construct once
 * after the layout is in the window, then call unbind exactly once. A second unbind throws.
 */
package kr.selvera.kituramiplatform.standalone.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import kr.selvera.kituramiplatform.standalone.R;

/**
 * Clears, on unbind, both the activity's fields and the click listeners it installed, then hands
 * over to the base binding for the rest.
 */
public class Reservation_ViewBinding extends Base2_ViewBinding {
  private Reservation target;

  /**
   * Each of these eight holds the view that received a click listener, kept only so unbind can set
   * that listener back to null.
   */
  private View bnApplyChangeView;
  private View bnGoToScheduleView;
  private View bnPowerView;
  private View bnPowerActionView;
  private View bnMQTTConnectRetryView;
  private View bnScheduleResetView;
  private View bnWaterSettingView;
  private View bnGoToControlView;

  /**
   * Uses the activity window's decor view as the search root, so setContentView must already have
   * run or every required lookup fails.
   */
  public Reservation_ViewBinding(Reservation target) {
    this(target, target.getWindow().getDecorView());
  }

  public Reservation_ViewBinding(final Reservation target, View source) {
    // The base binding runs before any of this class's lookups, so the fields it fills are set
    // first.
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup throws an IllegalStateException naming the field if the id is missing
    // from the layout or the view has the wrong type, so a layout change that drops one of these
    // ids fails at bind time rather than later.
    target.rlMQTTOff = Utils.findRequiredViewAsType(source, R.id.rlMQTTOff, "field 'rlMQTTOff'", RelativeLayout.class);
    target.rlDeviceState = Utils.findRequiredViewAsType(source, R.id.rlDeviceState, "field 'rlDeviceState'", RelativeLayout.class);
    target.tvDeviceState = Utils.findRequiredViewAsType(source, R.id.tvDeviceState, "field 'tvDeviceState'", TextView.class);
    target.rlRepeat = Utils.findRequiredViewAsType(source, R.id.rlRepeat, "field 'rlRepeat'", RelativeLayout.class);
    target.rlTimeSlot = Utils.findRequiredViewAsType(source, R.id.rlTimeSlot, "field 'rlTimeSlot'", RelativeLayout.class);
    target.rgDayNight = Utils.findRequiredViewAsType(source, R.id.rgDayNight, "field 'rgDayNight'", RadioGroup.class);
    target.rbDay = Utils.findRequiredViewAsType(source, R.id.rbDay, "field 'rbDay'", RadioButton.class);
    target.rbNight = Utils.findRequiredViewAsType(source, R.id.rbNight, "field 'rbNight'", RadioButton.class);
    target.rlTab = Utils.findRequiredViewAsType(source, R.id.rlTab, "field 'rlTab'", RelativeLayout.class);
    target.rgTabMode = Utils.findRequiredViewAsType(source, R.id.rgTabMode, "field 'rgTabMode'", RadioGroup.class);
    target.rbTabLeft = Utils.findRequiredViewAsType(source, R.id.rbTabLeft, "field 'rbTabLeft'", RadioButton.class);
    target.rbTabRight = Utils.findRequiredViewAsType(source, R.id.rbTabRight, "field 'rbTabRight'", RadioButton.class);
    target.rlSwitch = Utils.findRequiredViewAsType(source, R.id.rlSwitch, "field 'rlSwitch'", RelativeLayout.class);
    // bnApplyChange is both an activity field and a click target, so one lookup serves both: it is
    // cast for the field, and the raw view is kept for unbinding.
    view = Utils.findRequiredView(source, R.id.bnApplyChange, "field 'bnApplyChange' and method 'onApply'");
    target.bnApplyChange = Utils.castView(view, R.id.bnApplyChange, "field 'bnApplyChange'", Button.class);
    bnApplyChangeView = view;
    // The debouncing listener drops a second click that arrives before the first one has been
    // handled, so a double tap calls onApply only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApply();
      }
    });
    view = Utils.findRequiredView(source, R.id.bnGoToSchedule, "field 'bnGoToSchedule' and method 'GoToSchedule'");
    target.bnGoToSchedule = Utils.castView(view, R.id.bnGoToSchedule, "field 'bnGoToSchedule'", ImageButton.class);
    bnGoToScheduleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.GoToSchedule();
      }
    });
    target.tvDayNight = Utils.findRequiredViewAsType(source, R.id.tvDayNight, "field 'tvDayNight'", TextView.class);
    target.chatBtn = Utils.findRequiredViewAsType(source, R.id.chatBtn, "field 'chatBtn'", ImageButton.class);
    // bnPower is bound only for its click, so no activity field receives it and unbind clears only
    // its listener.
    view = Utils.findRequiredView(source, R.id.bnPower, "method 'ShowPowerControl'");
    bnPowerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ShowPowerControl();
      }
    });
    view = Utils.findRequiredView(source, R.id.bnPowerAction, "method 'DoPowerAction'");
    bnPowerActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.DoPowerAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.bnMQTTConnectRetry, "method 'MQTTRetry'");
    bnMQTTConnectRetryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.MQTTRetry();
      }
    });
    view = Utils.findRequiredView(source, R.id.bnScheduleReset, "method 'DoScheduleReset'");
    bnScheduleResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.DoScheduleReset();
      }
    });
    view = Utils.findRequiredView(source, R.id.bnWaterSetting, "method 'HeatingAndWarmWaterPopUp'");
    bnWaterSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.HeatingAndWarmWaterPopUp();
      }
    });
    view = Utils.findRequiredView(source, R.id.bnGoToControl, "method 'GoToControl'");
    bnGoToControlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.GoToControl();
      }
    });
  }

  @Override
  public void unbind() {
    Reservation target = this.target;
    // Reading the target and then nulling it makes a second unbind fail at once instead of
    // clearing half-released state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlMQTTOff = null;
    target.rlDeviceState = null;
    target.tvDeviceState = null;
    target.rlRepeat = null;
    target.rlTimeSlot = null;
    target.rgDayNight = null;
    target.rbDay = null;
    target.rbNight = null;
    target.rlTab = null;
    target.rgTabMode = null;
    target.rbTabLeft = null;
    target.rbTabRight = null;
    target.rlSwitch = null;
    target.bnApplyChange = null;
    target.bnGoToSchedule = null;
    target.tvDayNight = null;
    target.chatBtn = null;

    // Detaching the listeners breaks the link from each view to the activity, which every
    // anonymous listener above captures as target.
    bnApplyChangeView.setOnClickListener(null);
    bnApplyChangeView = null;
    bnGoToScheduleView.setOnClickListener(null);
    bnGoToScheduleView = null;
    bnPowerView.setOnClickListener(null);
    bnPowerView = null;
    bnPowerActionView.setOnClickListener(null);
    bnPowerActionView = null;
    bnMQTTConnectRetryView.setOnClickListener(null);
    bnMQTTConnectRetryView = null;
    bnScheduleResetView.setOnClickListener(null);
    bnScheduleResetView = null;
    bnWaterSettingView.setOnClickListener(null);
    bnWaterSettingView = null;
    bnGoToControlView.setOnClickListener(null);
    bnGoToControlView = null;

    // The base cleanup runs last, after this class has released its own fields and listeners.
    super.unbind();
  }
}
