/*
 * Binds the Control activity's layout views to its fields and routes their clicks to its handler
 * methods, following Butter Knife's binding pattern. The constructor first lets Base2_ViewBinding
 * bind its own views. It then looks up each required view by id, casts it into a Control field,
 * and for clickable views installs a debouncing listener that calls the matching Control method.
 * Each view that gets a listener is also kept in a field of this object so unbind can detach it.
 * unbind may run only once: it nulls the activity's fields, removes every listener installed here,
 * then hands over to the base class.
 */
package kr.selvera.kituramiplatform.standalone.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import kr.selvera.kituramiplatform.standalone.R;
import kr.selvera.kituramiplatform.standalone.view.component.PressHoldButton;

public class Control_ViewBinding extends Base2_ViewBinding {
  /**
   * Activity whose fields this binding fills. unbind sets it to null, which is how a second unbind
   * call is detected and rejected.
   */
  private Control target;

  /**
   * Views that received a click listener in the constructor, held only so unbind can detach those
   * listeners. The bn* views from bnMQTTConnectRetryView onward are not stored in any Control
   * field by this binding.
   */
  private View tvBathImgView;
  private View tvEcoImgView;
  private View tvHeatingImgView;
  private View tvOndolImgView;
  private View tvOutdoorImgView;
  private View tvShowerImgView;
  private View rgInnerBtnView;
  private View rgBathBtnView;
  private View rgEcoBtnView;
  private View rgHotWaterBtnView;
  private View rgOutBtnView;
  private View rgWarmWaterBtnView;
  private View bnApplyChangeView;
  private View bnMQTTConnectRetryView;
  private View bnPowerView;
  private View bnPowerActionView;
  private View bnGoToReservationView;
  private View bnGoToScheduleView;
  private View bnWaterSettingView;

  /**
   * Uses the window's decor view as the search root, so every id looked up below must already be
   * in the activity's view hierarchy. Construct it only after the content view is set, or the
   * required lookups fail.
   */
  public Control_ViewBinding(Control target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * If an id below is missing from source, Butter Knife's Utils lookup throws
   * IllegalStateException carrying the quoted description. A view of the wrong class fails the
   * cast the same way. A layout edit that removes or retypes one of these views therefore fails at
   * bind time, not later.
   */
  public Control_ViewBinding(final Control target, View source) {
    // Base bindings run first, so the fields handled by Base2_ViewBinding are set before the
    // Control-specific ones below.
    super(target, source);

    this.target = target;

    // Reused for each clickable view. It holds the untyped view long enough to cast it into the
    // target field and also attach the listener.
    View view;
    target.rlPowerOff = Utils.findRequiredViewAsType(source, R.id.rlPowerOff, "field 'rlPowerOff'", LinearLayout.class);
    target.tvPowerOff = Utils.findRequiredViewAsType(source, R.id.tvPowerOff, "field 'tvPowerOff'", TextView.class);
    target.rlMQTTOff = Utils.findRequiredViewAsType(source, R.id.rlMQTTOff, "field 'rlMQTTOff'", LinearLayout.class);
    target.llControl = Utils.findRequiredViewAsType(source, R.id.llControl, "field 'llControl'", LinearLayout.class);
    target.rlModeViewPager = Utils.findRequiredViewAsType(source, R.id.rlModeViewPager, "field 'rlModeViewPager'", LinearLayout.class);
    target.rgFuctionTop = Utils.findRequiredViewAsType(source, R.id.rgFuctionTop, "field 'rgFuctionTop'", RadioGroup.class);
    target.rgFuctionBottom = Utils.findRequiredViewAsType(source, R.id.rgFuctionBottom, "field 'rgFuctionBottom'", RadioGroup.class);
    target.bnControlUp = Utils.findRequiredViewAsType(source, R.id.bnControlUp, "field 'bnControlUp'", PressHoldButton.class);
    target.bnControlDown = Utils.findRequiredViewAsType(source, R.id.bnControlDown, "field 'bnControlDown'", PressHoldButton.class);
    target.tvTempSet1 = Utils.findRequiredViewAsType(source, R.id.tvTempSet1, "field 'tvTempSet1'", TextView.class);
    target.tvTempSet2 = Utils.findRequiredViewAsType(source, R.id.tvTempSet2, "field 'tvTempSet2'", TextView.class);
    target.tvTempCurr2 = Utils.findRequiredViewAsType(source, R.id.tvTempCurr2, "field 'tvTempCurr2'", TextView.class);
    target.tvTempCurrUnit2 = Utils.findRequiredViewAsType(source, R.id.tvTempCurrUnit2, "field 'tvTempCurrUnit2'", TextView.class);
    target.setTempTitle = Utils.findRequiredViewAsType(source, R.id.setTempTitle, "field 'setTempTitle'", RelativeLayout.class);
    target.currTempTitle = Utils.findRequiredViewAsType(source, R.id.currTempTitle, "field 'currTempTitle'", RelativeLayout.class);
    target.tvModeDisplay = Utils.findRequiredViewAsType(source, R.id.tvModeDisplay, "field 'tvModeDisplay'", TextView.class);
    // Each mode icon below shares a handler with one radio button. tvBathImg and rgBathBtn both
    // call onClickRgBathBtn, so tapping either the picture or the button takes the same path in
    // Control.
    view = Utils.findRequiredView(source, R.id.tvBathImg, "field 'tvBathImg' and method 'onClickRgBathBtn'");
    target.tvBathImg = Utils.castView(view, R.id.tvBathImg, "field 'tvBathImg'", ImageButton.class);
    tvBathImgView = view;
    // The debounce state in DebouncingOnClickListener is shared by all such listeners. After one
    // click, clicks on any bound view are ignored until the main thread runs the re-enable step it
    // posts, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRgBathBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvEcoImg, "field 'tvEcoImg' and method 'onClickRgEcoBtn'");
    target.tvEcoImg = Utils.castView(view, R.id.tvEcoImg, "field 'tvEcoImg'", ImageButton.class);
    tvEcoImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRgEcoBtn();
      }
    });
    // Handler names don't follow the view names here. tvHeatingImg calls onClickRgInnerBtn, the
    // same handler as rgInnerBtn.
    view = Utils.findRequiredView(source, R.id.tvHeatingImg, "field 'tvHeatingImg' and method 'onClickRgInnerBtn'");
    target.tvHeatingImg = Utils.castView(view, R.id.tvHeatingImg, "field 'tvHeatingImg'", ImageButton.class);
    tvHeatingImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRgInnerBtn();
      }
    });
    // tvOndolImg calls onClickRgHotWaterBtn, the same handler as rgHotWaterBtn.
    view = Utils.findRequiredView(source, R.id.tvOndolImg, "field 'tvOndolImg' and method 'onClickRgHotWaterBtn'");
    target.tvOndolImg = Utils.castView(view, R.id.tvOndolImg, "field 'tvOndolImg'", ImageButton.class);
    tvOndolImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRgHotWaterBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvOutdoorImg, "field 'tvOutdoorImg' and method 'onClickRgOutBtn'");
    target.tvOutdoorImg = Utils.castView(view, R.id.tvOutdoorImg, "field 'tvOutdoorImg'", ImageButton.class);
    tvOutdoorImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRgOutBtn();
      }
    });
    // tvShowerImg calls onClickRgWarmWaterBtn, the same handler as rgWarmWaterBtn.
    view = Utils.findRequiredView(source, R.id.tvShowerImg, "field 'tvShowerImg' and method 'onClickRgWarmWaterBtn'");
    target.tvShowerImg = Utils.castView(view, R.id.tvShowerImg, "field 'tvShowerImg'", ImageButton.class);
    tvShowerImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRgWarmWaterBtn();
      }
    });
    // Bound as a field only, with no listener. That is why it has no matching *View field and
    // unbind only nulls it.
    target.tvFlameImg = Utils.findRequiredViewAsType(source, R.id.tvFlameImg, "field 'tvFlameImg'", ImageButton.class);
    view = Utils.findRequiredView(source, R.id.rgInnerBtn, "field 'rgInnerBtn' and method 'onClickRgInnerBtn'");
    target.rgInnerBtn = Utils.castView(view, R.id.rgInnerBtn, "field 'rgInnerBtn'", RadioButton.class);
    rgInnerBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRgInnerBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.rgBathBtn, "field 'rgBathBtn' and method 'onClickRgBathBtn'");
    target.rgBathBtn = Utils.castView(view, R.id.rgBathBtn, "field 'rgBathBtn'", RadioButton.class);
    rgBathBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRgBathBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.rgEcoBtn, "field 'rgEcoBtn' and method 'onClickRgEcoBtn'");
    target.rgEcoBtn = Utils.castView(view, R.id.rgEcoBtn, "field 'rgEcoBtn'", RadioButton.class);
    rgEcoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRgEcoBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.rgHotWaterBtn, "field 'rgHotWaterBtn' and method 'onClickRgHotWaterBtn'");
    target.rgHotWaterBtn = Utils.castView(view, R.id.rgHotWaterBtn, "field 'rgHotWaterBtn'", RadioButton.class);
    rgHotWaterBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRgHotWaterBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.rgOutBtn, "field 'rgOutBtn' and method 'onClickRgOutBtn'");
    target.rgOutBtn = Utils.castView(view, R.id.rgOutBtn, "field 'rgOutBtn'", RadioButton.class);
    rgOutBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRgOutBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.rgWarmWaterBtn, "field 'rgWarmWaterBtn' and method 'onClickRgWarmWaterBtn'");
    target.rgWarmWaterBtn = Utils.castView(view, R.id.rgWarmWaterBtn, "field 'rgWarmWaterBtn'", RadioButton.class);
    rgWarmWaterBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRgWarmWaterBtn();
      }
    });
    // Layout containers bound without listeners. unbind just nulls them.
    target.rlTemperature0TYPE = Utils.findRequiredViewAsType(source, R.id.rlTemperature0TYPE, "field 'rlTemperature0TYPE'", RelativeLayout.class);
    target.rlTemperature1TYPE = Utils.findRequiredViewAsType(source, R.id.rlTemperature1TYPE, "field 'rlTemperature1TYPE'", RelativeLayout.class);
    target.rlTemperature2TYPE = Utils.findRequiredViewAsType(source, R.id.rlTemperature2TYPE, "field 'rlTemperature2TYPE'", RelativeLayout.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rlTop, "field 'rlTop'", LinearLayout.class);
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rlBottom, "field 'rlBottom'", LinearLayout.class);
    target.rlBottomText = Utils.findRequiredViewAsType(source, R.id.rlBottomText, "field 'rlBottomText'", RelativeLayout.class);
    // Calls onApplyChange on the activity. The shared debounce keeps a quick double tap from
    // applying the change twice.
    view = Utils.findRequiredView(source, R.id.bnApplyChange, "field 'bnApplyChange' and method 'onApplyChange'");
    target.bnApplyChange = Utils.castView(view, R.id.bnApplyChange, "field 'bnApplyChange'", Button.class);
    bnApplyChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApplyChange();
      }
    });
    target.tvImgView = Utils.findRequiredViewAsType(source, R.id.tvImgView, "field 'tvImgView'", ImageView.class);
    target.rlWaterSetting = Utils.findRequiredViewAsType(source, R.id.rlWaterSetting, "field 'rlWaterSetting'", RelativeLayout.class);
    target.chatBtn = Utils.findRequiredViewAsType(source, R.id.chatBtn, "field 'chatBtn'", ImageButton.class);
    // From here on, views are bound for their click handler only. The description names just the
    // method and nothing is written into Control. The reference lives solely in this binding's
    // field so unbind can reach it.
    view = Utils.findRequiredView(source, R.id.bnMQTTConnectRetry, "method 'MQTTRetry'");
    bnMQTTConnectRetryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.MQTTRetry();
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
    view = Utils.findRequiredView(source, R.id.bnGoToReservation, "method 'GoToReservation'");
    bnGoToReservationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.GoToReservation();
      }
    });
    view = Utils.findRequiredView(source, R.id.bnGoToSchedule, "method 'GoToSchedule'");
    bnGoToScheduleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.GoToSchedule();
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
    Control target = this.target;
    // target is nulled on the first call, so a second unbind throws here. The local copy keeps the
    // activity reachable for the clearing steps below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's view references so they no longer point into the torn-down hierarchy.
    target.rlPowerOff = null;
    target.tvPowerOff = null;
    target.rlMQTTOff = null;
    target.llControl = null;
    target.rlModeViewPager = null;
    target.rgFuctionTop = null;
    target.rgFuctionBottom = null;
    target.bnControlUp = null;
    target.bnControlDown = null;
    target.tvTempSet1 = null;
    target.tvTempSet2 = null;
    target.tvTempCurr2 = null;
    target.tvTempCurrUnit2 = null;
    target.setTempTitle = null;
    target.currTempTitle = null;
    target.tvModeDisplay = null;
    target.tvBathImg = null;
    target.tvEcoImg = null;
    target.tvHeatingImg = null;
    target.tvOndolImg = null;
    target.tvOutdoorImg = null;
    target.tvShowerImg = null;
    target.tvFlameImg = null;
    target.rgInnerBtn = null;
    target.rgBathBtn = null;
    target.rgEcoBtn = null;
    target.rgHotWaterBtn = null;
    target.rgOutBtn = null;
    target.rgWarmWaterBtn = null;
    target.rlTemperature0TYPE = null;
    target.rlTemperature1TYPE = null;
    target.rlTemperature2TYPE = null;
    target.rlTop = null;
    target.rlBottom = null;
    target.rlBottomText = null;
    target.bnApplyChange = null;
    target.tvImgView = null;
    target.rlWaterSetting = null;
    target.chatBtn = null;

    // Each anonymous listener captures target. Detaching them before dropping the references stops
    // a view that outlives this binding from still calling into the activity.
    tvBathImgView.setOnClickListener(null);
    tvBathImgView = null;
    tvEcoImgView.setOnClickListener(null);
    tvEcoImgView = null;
    tvHeatingImgView.setOnClickListener(null);
    tvHeatingImgView = null;
    tvOndolImgView.setOnClickListener(null);
    tvOndolImgView = null;
    tvOutdoorImgView.setOnClickListener(null);
    tvOutdoorImgView = null;
    tvShowerImgView.setOnClickListener(null);
    tvShowerImgView = null;
    rgInnerBtnView.setOnClickListener(null);
    rgInnerBtnView = null;
    rgBathBtnView.setOnClickListener(null);
    rgBathBtnView = null;
    rgEcoBtnView.setOnClickListener(null);
    rgEcoBtnView = null;
    rgHotWaterBtnView.setOnClickListener(null);
    rgHotWaterBtnView = null;
    rgOutBtnView.setOnClickListener(null);
    rgOutBtnView = null;
    rgWarmWaterBtnView.setOnClickListener(null);
    rgWarmWaterBtnView = null;
    bnApplyChangeView.setOnClickListener(null);
    bnApplyChangeView = null;
    bnMQTTConnectRetryView.setOnClickListener(null);
    bnMQTTConnectRetryView = null;
    bnPowerView.setOnClickListener(null);
    bnPowerView = null;
    bnPowerActionView.setOnClickListener(null);
    bnPowerActionView = null;
    bnGoToReservationView.setOnClickListener(null);
    bnGoToReservationView = null;
    bnGoToScheduleView.setOnClickListener(null);
    bnGoToScheduleView = null;
    bnWaterSettingView.setOnClickListener(null);
    bnWaterSettingView = null;

    // Base cleanup runs last, the reverse of the constructor, where the base binding ran first.
    super.unbind();
  }
}
