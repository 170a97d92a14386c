/*
 * Connects the schedule screen's views and buttons to its activity: after the base binding runs,
 * each widget is looked up in the given root and stored in an activity field, and fifteen views
 * get debounced click listeners that call activity methods. Several entry points share a handler:
 * both start fields open the start picker, both finish fields open the finish picker, and both the
 * unit-control area and the unit cancel button call CancelUnitSetting. The listening views are
 * kept so that unbind can detach them. Construct once after the layout is set, and call unbind
 * exactly once.
 */
package kr.selvera.kituramiplatform.standalone.view.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import kr.selvera.kituramiplatform.standalone.R;

/**
 * Clears, on unbind, the activity fields and the listeners it set, then calls the base cleanup.
 */
public class Schedule_ViewBinding extends Base2_ViewBinding {
  private Schedule target;

  /**
   * Each of these fifteen holds a view that received a click listener, so unbind can remove it.
   */
  private View rlUnitControlView;
  private View tvStartDateView;
  private View tvStartTimeView;
  private View tvFinishDateView;
  private View tvFinishTimeView;
  private View bnApplyChangeView;
  private View bnPowerView;
  private View bnPowerActionView;
  private View bnMQTTConnectRetryView;
  private View bnClearView;
  private View bnUnitConfirmView;
  private View bnUnitCancelView;
  private View bnTemperatureUpView;
  private View bnTemperatureDownView;
  private View bnWaterSettingView;

  /**
   * The decor view is the search root, so this constructor only works after the activity has set
   * its content view.
   */
  public Schedule_ViewBinding(Schedule target) {
    this(target, target.getWindow().getDecorView());
  }

  public Schedule_ViewBinding(final Schedule target, View source) {
    // Base fields are bound first, then this class's lookups run against the same root.
    super(target, source);

    this.target = target;

    View view;
    target.chatBtn = Utils.findRequiredViewAsType(source, R.id.chatBtn, "field 'chatBtn'", ImageButton.class);
    target.rlSwitch = Utils.findRequiredViewAsType(source, R.id.rlSwitch, "field 'rlSwitch'", RelativeLayout.class);
    target.rlMQTTOff = Utils.findRequiredViewAsType(source, R.id.rlMQTTOff, "field 'rlMQTTOff'", RelativeLayout.class);
    // rlUnitControl is a layout container that also reacts to clicks; tapping it cancels unit
    // setting just as the cancel button does.
    view = Utils.findRequiredView(source, R.id.rlUnitControl, "field 'rlUnitControl' and method 'CancelUnitSetting'");
    target.rlUnitControl = Utils.castView(view, R.id.rlUnitControl, "field 'rlUnitControl'", RelativeLayout.class);
    rlUnitControlView = view;
    // A debouncing listener ignores a repeat click that comes before the previous one is handled,
    // so a fast double tap runs CancelUnitSetting once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.CancelUnitSetting();
      }
    });
    // The date and time text for the start share the handler OpenStartDateTimePicker, so tapping
    // either opens the same picker.
    view = Utils.findRequiredView(source, R.id.tvStartDate, "field 'tvStartDate' and method 'OpenStartDateTimePicker'");
    target.tvStartDate = Utils.castView(view, R.id.tvStartDate, "field 'tvStartDate'", TextView.class);
    tvStartDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OpenStartDateTimePicker();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvStartTime, "field 'tvStartTime' and method 'OpenStartDateTimePicker'");
    target.tvStartTime = Utils.castView(view, R.id.tvStartTime, "field 'tvStartTime'", TextView.class);
    tvStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OpenStartDateTimePicker();
      }
    });
    // Likewise, the finish date and finish time text both open OpenFinishDateTimePicker.
    view = Utils.findRequiredView(source, R.id.tvFinishDate, "field 'tvFinishDate' and method 'OpenFinishDateTimePicker'");
    target.tvFinishDate = Utils.castView(view, R.id.tvFinishDate, "field 'tvFinishDate'", TextView.class);
    tvFinishDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OpenFinishDateTimePicker();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvFinishTime, "field 'tvFinishTime' and method 'OpenFinishDateTimePicker'");
    target.tvFinishTime = Utils.castView(view, R.id.tvFinishTime, "field 'tvFinishTime'", TextView.class);
    tvFinishTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OpenFinishDateTimePicker();
      }
    });
    // These four are only displayed or filled by the activity, so they get a field but no
    // listener.
    target.tvTemperature = Utils.findRequiredViewAsType(source, R.id.tvTemperature, "field 'tvTemperature'", TextView.class);
    target.rlDeviceState = Utils.findRequiredViewAsType(source, R.id.rlDeviceState, "field 'rlDeviceState'", RelativeLayout.class);
    target.tvDeviceState = Utils.findRequiredViewAsType(source, R.id.tvDeviceState, "field 'tvDeviceState'", TextView.class);
    target.rlFragmentSchedule = Utils.findRequiredViewAsType(source, R.id.rlFragmentSchedule, "field 'rlFragmentSchedule'", RelativeLayout.class);
    // The apply button has no activity field; only its click is bound, and it calls onApplyChange.
    view = Utils.findRequiredView(source, R.id.bnApplyChange, "method 'onApplyChange'");
    bnApplyChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApplyChange();
      }
    });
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
    view = Utils.findRequiredView(source, R.id.bnClear, "method 'ClearDateTime'");
    bnClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ClearDateTime();
      }
    });
    // The unit confirm button applies the schedule, and the cancel button beside it calls the same
    // method as a tap on rlUnitControl.
    view = Utils.findRequiredView(source, R.id.bnUnitConfirm, "method 'ApplySchedule'");
    bnUnitConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ApplySchedule();
      }
    });
    view = Utils.findRequiredView(source, R.id.bnUnitCancel, "method 'CancelUnitSetting'");
    bnUnitCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.CancelUnitSetting();
      }
    });
    // The up and down buttons each call their own handler; any step size or limit lies with the
    // activity.
    view = Utils.findRequiredView(source, R.id.bnTemperatureUp, "method 'TemperatureUp'");
    bnTemperatureUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.TemperatureUp();
      }
    });
    view = Utils.findRequiredView(source, R.id.bnTemperatureDown, "method 'TemperatureDown'");
    bnTemperatureDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.TemperatureDown();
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
  }

  @Override
  public void unbind() {
    Schedule target = this.target;
    // Nulling the target after reading it makes any later unbind throw at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chatBtn = null;
    target.rlSwitch = null;
    target.rlMQTTOff = null;
    target.rlUnitControl = null;
    target.tvStartDate = null;
    target.tvStartTime = null;
    target.tvFinishDate = null;
    target.tvFinishTime = null;
    target.tvTemperature = null;
    target.rlDeviceState = null;
    target.tvDeviceState = null;
    target.rlFragmentSchedule = null;

    // Detaching the listeners removes the references each view holds to the activity through its
    // anonymous listener.
    rlUnitControlView.setOnClickListener(null);
    rlUnitControlView = null;
    tvStartDateView.setOnClickListener(null);
    tvStartDateView = null;
    tvStartTimeView.setOnClickListener(null);
    tvStartTimeView = null;
    tvFinishDateView.setOnClickListener(null);
    tvFinishDateView = null;
    tvFinishTimeView.setOnClickListener(null);
    tvFinishTimeView = null;
    bnApplyChangeView.setOnClickListener(null);
    bnApplyChangeView = null;
    bnPowerView.setOnClickListener(null);
    bnPowerView = null;
    bnPowerActionView.setOnClickListener(null);
    bnPowerActionView = null;
    bnMQTTConnectRetryView.setOnClickListener(null);
    bnMQTTConnectRetryView = null;
    bnClearView.setOnClickListener(null);
    bnClearView = null;
    bnUnitConfirmView.setOnClickListener(null);
    bnUnitConfirmView = null;
    bnUnitCancelView.setOnClickListener(null);
    bnUnitCancelView = null;
    bnTemperatureUpView.setOnClickListener(null);
    bnTemperatureUpView = null;
    bnTemperatureDownView.setOnClickListener(null);
    bnTemperatureDownView = null;
    bnWaterSettingView.setOnClickListener(null);
    bnWaterSettingView = null;

    // Base cleanup runs after this class has released its own fields.
    super.unbind();
  }
}
