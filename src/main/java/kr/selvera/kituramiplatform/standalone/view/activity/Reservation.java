/*
 * Runs the reservation screen for the stored node, with a 24-hour time-slot tab driven by
 * fragmentTimeSlot and a repeat tab driven by fragmentRepeat. onResume subscribes the node's MQTT
 * topic. On success it either applies the START_MODE extra or asks the server through
 * GetDeviceInfo, which picks a tab or moves to another screen. Picking a tab calls
 * SelectViewVisible and then fetches the saved schedule through GetActionState. Apply sends a
 * built message through RequestRSVDeviceControl, and ProcessMessage applies pushed MQTT messages.
 * CurrentViewType and isPowerOn are shared state that gate the buttons, and onPause drops the
 * topic subscribed in onResume.
 */
package kr.selvera.kituramiplatform.standalone.view.activity;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import kr.selvera.kituramiplatform.standalone.KituramiApplication;
import kr.selvera.kituramiplatform.standalone.KituramiDefine;
import kr.selvera.kituramiplatform.standalone.KituramiPreferences;
import kr.selvera.kituramiplatform.standalone.R;
import kr.selvera.kituramiplatform.standalone.message.MessageBase;
import kr.selvera.kituramiplatform.standalone.message.MessageDefine;
import kr.selvera.kituramiplatform.standalone.message.MessageParser;
import kr.selvera.kituramiplatform.standalone.message.subclass.MessageError;
import kr.selvera.kituramiplatform.standalone.message.subclass.MessagePower;
import kr.selvera.kituramiplatform.standalone.message.subclass.MessageRsvHour;
import kr.selvera.kituramiplatform.standalone.message.subclass.MessageRsvRepeat;
import kr.selvera.kituramiplatform.standalone.message.subclass.MessageRsvRepeatRequest;
import kr.selvera.kituramiplatform.standalone.network.api.KituramiAPIController;
import kr.selvera.kituramiplatform.standalone.network.data.APIResponseBase;
import kr.selvera.kituramiplatform.standalone.network.data.APIResponseHandler;
import kr.selvera.kituramiplatform.standalone.network.data.device.ActionModel;
import kr.selvera.kituramiplatform.standalone.network.data.device.ControlModel;
import kr.selvera.kituramiplatform.standalone.network.data.device.DeviceModel;
import kr.selvera.kituramiplatform.standalone.network.data.device.IsAlive;
import kr.selvera.kituramiplatform.standalone.network.data.device.ModeInfoModel;
import kr.selvera.kituramiplatform.standalone.network.mqtt.MQTTController;
import kr.selvera.kituramiplatform.standalone.util.Converter;
import kr.selvera.kituramiplatform.standalone.util.Helper;
import kr.selvera.kituramiplatform.standalone.view.component.ErrorView;
import kr.selvera.kituramiplatform.standalone.view.component.LoadingDialog;
import kr.selvera.kituramiplatform.standalone.view.fragment.HeatingAndWarmWater;
import kr.selvera.kituramiplatform.standalone.view.fragment.Repeat_Control;
import kr.selvera.kituramiplatform.standalone.view.fragment.TimeSlot_Control;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Screen state comes from two sources: REST callbacks (GetIsAlive, GetDeviceInfo,
 * RequestRSVDeviceControl) and MQTT payloads handed to ProcessMessage. Views, loading helpers and
 * VIEW_* constants not declared here are inherited.
 */
public class Reservation extends Base2 {

    /**
     * Intent extra key read in onResume and GetIsAlive and then removed from the intent, so it is
     * applied once per delivered intent.
     */
    public static final String START_MODE = "kStartMode";
    public static final String MODE_24HOUR = "kMode24Hour";
    public static final String MODE_REPEAT = "kModeRepeat";
    /**
     * Handled exactly like MODE_24HOUR: it opens the left tab, because isWeeklyEnabled is reset to
     * false just before the mode is applied.
     */
    public static final String MODE_WEEKLY = "kModeWeekly";
    public static final String SCHEDULE_TYPE = "kScheduleType";
    /**
     * Read into setNum in onCreate; the value "2" blocks navigation to the schedule screen in
     * GoToSchedule.
     */
    public static final String SET_NUM = "SET_NUM";

    /**
     * Last value passed to SelectViewVisible; ShowPowerControl and GoToControl refuse to act while
     * it is VIEW_DISCONNET or VIEW_MQTT_OFF.
     */
    private int CurrentViewType;

    @BindView(R.id.chatBtn)
    ImageButton chatBtn;
    /**
     * Drag state for chatBtn: dX/dY hold the offset between the button's position and the finger's
     * raw coordinates at ACTION_DOWN, and startX/startY hold the touch-down point used to tell a
     * tap from a drag.
     */
    private float dX;
    private float dY;
    private int lastAction;
    private float startX;
    private float startY;


    /**
     * Holds the most recently created heating and warm water dialog instance.
     */
    private DialogFragment heatingAndWarmWaterDialog;

    /**
     * Starts true and is updated only by 0101 power messages in ProcessMessage; it gates the water
     * setting popup and schedule navigation, and DoPowerAction sends its inverse.
     */
    private boolean isPowerOn = true;
    /**
     * Reset to false on every resume or alive check that has an intent. When true, onApply only
     * shows a toast and RequestHourData asks for action "010C" instead of "0107".
     */
    private boolean isWeeklyEnabled = false;

    @OnClick(R.id.bnPower)
    void ShowPowerControl() {
        // The power panel is offered only while the device is reachable; the disconnected and
        // MQTT-off states show a toast instead.
        if (CurrentViewType == VIEW_DISCONNET || CurrentViewType == VIEW_MQTT_OFF) {
            Toast.makeText(this, getString(R.string.control_device_connected_confirm), Toast.LENGTH_SHORT).show();
        } else {
            llPowerControl.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.bnPowerAction)
    void DoPowerAction() {
        // Sends the opposite of the last reported power state for ROOM_01 and hides the panel at
        // once; isPowerOn itself changes only when the 0101 reply arrives.
        KituramiPreferences preferences = Helper.Load(this);
        PowerControl(preferences.getNodeId(), MessageDefine.ROOM_01, !isPowerOn);
        llPowerControl.setVisibility(View.GONE);
    }

    @OnClick(R.id.bnMQTTConnectRetry)
    void MQTTRetry() {
        // Restarts the MQTT service and resubscribes. On success the screen waits and GetIsAlive,
        // with a spinner, decides the next view; otherwise the MQTT-off panel stays.
        KituramiApplication app = (KituramiApplication) getApplication();
        app.StartMQTTService();
        KituramiPreferences preferences = Helper.Load(this);
        if (MQTTController.getInstance().subscribeATopic(preferences.getNodeId()) == true) {
            SelectViewVisible(Base.VIEW_WATING);
            GetIsAlive(true);
        } else {
            SelectViewVisible(Base.VIEW_MQTT_OFF);
        }
    }

    @BindView(R.id.rlMQTTOff)
    RelativeLayout rlMQTTOff;
    @BindView(R.id.rlDeviceState)
    RelativeLayout rlDeviceState;
    @BindView(R.id.tvDeviceState)
    TextView tvDeviceState;

/// 24시간 모드 뷰
    @BindView(R.id.rlTab)
    RelativeLayout rlTab;
    @BindView(R.id.rgTabMode)
    RadioGroup rgTabMode;
    @BindView(R.id.rbTabLeft)
    RadioButton rbTabLeft;
    @BindView(R.id.rbTabRight)
    RadioButton rbTabRight;

    /**
     * Tab switch handler; it ignores callbacks for a button that is not checked. It is detached
     * while onResume and GetIsAlive apply a start mode, so their explicit ShowXxxTab call is not
     * doubled by the check() that precedes it.
     */
    private RadioGroup.OnCheckedChangeListener tabChangedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            RadioButton checkedbBtn = findViewById(checkedId);
            if (!checkedbBtn.isChecked()) {
                return;
            }

            if (checkedId == R.id.rbTabLeft) {
                ShowHourTab();
            } else if (checkedId == R.id.rbTabRight) {
                ShowRepeatTab();
            }
        }
    };

    @BindView(R.id.rlTimeSlot)
    RelativeLayout rlTimeSlot;
    @BindView(R.id.rgDayNight)
    RadioGroup rgDayNight;

    @BindView(R.id.rbDay)
    RadioButton rbDay;
    @BindView(R.id.rbNight)
    RadioButton rbNight;
    @BindView(R.id.tvDayNight)
    TextView tvDayNight;

    /**
     * The fragment is told the current day/night state before the checked guard, so it is updated
     * even on callbacks for a button that is not checked.
     */
    private RadioGroup.OnCheckedChangeListener dayChangedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            RadioButton checkedbBtn = findViewById(checkedId);
            Logger.v("rbDay.isChecked() :: "+rbDay.isChecked());

            fragmentTimeSlot.ChangeDayAndNight(rbDay.isChecked());

            if (!checkedbBtn.isChecked()) {
                return;
            }

            if (checkedId == R.id.rbNight) {
                rgDayNight.check(R.id.rbNight);
            } else if (checkedId == R.id.rbDay) {
                rgDayNight.check(R.id.rbDay);
            }
        }
    };
    @BindView(R.id.bnApplyChange)
    Button bnApplyChange;

/// 24시간 모드 뷰 완료
    @BindView(R.id.rlRepeat)
    RelativeLayout rlRepeat;
    /**
     * Looked up by id in onCreate; used by onApply to build the repeat message and by
     * ProcessMessage and RequestRepeatData to show repeat values.
     */
    Repeat_Control fragmentRepeat;
    @BindView(R.id.bnGoToSchedule)
    ImageButton bnGoToSchedule;

    @BindView(R.id.rlSwitch)
    RelativeLayout rlSwitch;


    /**
     * Defaults to "0", but onCreate overwrites it with the SET_NUM extra whenever an intent
     * exists, so it becomes null if the extra is absent; GoToSchedule checks for null.
     */
    private String setNum = "0";
    /**
     * Looked up by id in onCreate; holds the 24-hour slot selection that onApply reads and that
     * RequestHourData and 0107 messages fill in.
     */
    TimeSlot_Control fragmentTimeSlot;

    @OnClick(R.id.bnScheduleReset)
    void DoScheduleReset() {
        // Builds an all-off slot array of TIME_IN_DAY entries for ROOM_01; MakeMessage is called
        // here only to log the resulting payload before conversion.
        boolean[] newHourData = new boolean[MessageDefine.TIME_IN_DAY];
        Arrays.fill(newHourData, false);
        MessageRsvHour message = new MessageRsvHour();
        message.SetData(MessageDefine.ROOM_01, newHourData);
        if (message.MakeMessage(MessageDefine.ROOM_01) == true) {
            Logger.i("24 Hour Date : " + message.messageData);
        }
        // isToggle=true and isReset=true make the success path clear fragmentTimeSlot instead of
        // showing the "24-hour reservation" toast.
        RequestRSVDeviceControl(true, true, Converter.toDeviceControl(Helper.Load(this).getNodeId(), message));
    }

    @OnClick(R.id.bnWaterSetting)
    void HeatingAndWarmWaterPopUp() {


        // The popup requires power on; when power is off only a toast is shown.
        if (isPowerOn == false) {
            Toast.makeText(this, getString(R.string.dashboard_error_power_on), Toast.LENGTH_SHORT).show();
            return;
        }
        // Shows a non-cancelable loading dialog for about one second while the popup opens.
        new waitForDeviceTask2().execute();
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // Any earlier dialog tagged "DialogId" is removed in the same transaction so only one copy
        // is shown, and the back stack entry lets Back close it.
        Fragment prev = getFragmentManager().findFragmentByTag("DialogId");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        heatingAndWarmWaterDialog = HeatingAndWarmWater.newInstance();
        if (!heatingAndWarmWaterDialog.isVisible()) {
            heatingAndWarmWaterDialog.show(ft, "DialogId");
        }
    }

    @OnClick(R.id.bnApplyChange)
    void onApply() {
        // The active tab is inferred from rlRepeat's visibility, which SelectViewVisible sets to
        // INVISIBLE in the 24-hour state and VISIBLE in the repeat state.
        if (rlRepeat.getVisibility() == View.INVISIBLE) {
            ///24시간
            if (isWeeklyEnabled == true) {
                Toast.makeText(this, "주간 예약 실행", Toast.LENGTH_SHORT).show();
            } else {
                boolean[] hourData = fragmentTimeSlot.GetHourData();
                boolean isDirty = false;
                // The 24-hour request is sent only if at least one slot is selected; with every
                // slot false the user gets a toast and nothing is sent.
                for (int idx = 0; idx < hourData.length; idx++) {
                    if (hourData[idx] == true) {
                        isDirty = true;
                    }
                }

                if (isDirty == true) {
                    MessageRsvHour message = new MessageRsvHour();
                    message.SetData(MessageDefine.ROOM_01, fragmentTimeSlot.GetHourData());
                    if (message.MakeMessage(MessageDefine.ROOM_01) == true) {
                        Logger.i("24 Hour Date : " + message.messageData);
                    }
                    // isToggle=true, isReset=false: on success the "24-hour reservation" toast is
                    // shown.
                    RequestRSVDeviceControl(true, false, Converter.toDeviceControl(Helper.Load(this).getNodeId(), message));
                } else {
                    Toast.makeText(this, "24시간 예약을 실행할 시간을 선택해 주세요.", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            MessageRsvRepeat message = fragmentRepeat.BuildRepeatMessage();
            // isToggle=false, isReset=false: on success the "repeat reservation" toast is shown.
            RequestRSVDeviceControl(false, false, Converter.toDeviceControl(Helper.Load(this).getNodeId(), message));
        }
    }

    @OnClick(R.id.bnGoToControl)
    void GoToControl() {

        if (CurrentViewType == VIEW_DISCONNET || CurrentViewType == VIEW_MQTT_OFF) {
            Toast.makeText(this, getString(R.string.control_device_connected_confirm), Toast.LENGTH_SHORT).show();
        } else {
            // Control is opened with CallLastNextAction empty and CallLastFirstAction "Y", and
            // this screen finishes so it is not left under it.
            Intent intent = new Intent(this, Control.class);
            intent.putExtra(Control.CallLastNextAction, "");
            intent.putExtra(Control.CallLastFirstAction, "Y");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @OnClick(R.id.bnGoToSchedule)
    void GoToSchedule() {
        if (isPowerOn) {
            // Schedule navigation needs power on and a set number other than "2"; each refusal has
            // its own toast.
            if (setNum != null && setNum.equals("2")) {
                Toast.makeText(this, getString(R.string.dashboard_error_set2), Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(this, Schedule.class);
                intent.putExtra(START_MODE, "kModeSchedule");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        } else {
            Toast.makeText(this, getString(R.string.dashboard_error_power_on), Toast.LENGTH_SHORT).show();
        }
    }





    /**
     * 뷰 상태에 따라 각 영역의 표시 여부를 바꾼다.
     *
     * @param viewType
     */
    void SelectViewVisible(int viewType) {
        // Every call records viewType in CurrentViewType. The waiting, disconnected and MQTT-off
        // states hide the schedule panels as INVISIBLE, which keeps their layout space. The
        // MQTT-off retry panel stays hidden while the error panel is up, and a type not listed
        // here changes no visibility.
        Log.d("Reservation", "===SelectViewVisible===" + viewType);
        this.CurrentViewType = viewType;

        if (viewType == VIEW_WATING) {
            rlDeviceState.setVisibility(View.VISIBLE);
            tvDeviceState.setText(getString(R.string.control_loading));
            rlMQTTOff.setVisibility(View.GONE);

            rlTab.setVisibility(View.INVISIBLE);
            rlTimeSlot.setVisibility(View.INVISIBLE);
            rlRepeat.setVisibility(View.INVISIBLE);
            rlSwitch.setVisibility(View.INVISIBLE);

        } else if (viewType == VIEW_DISCONNET) {
            rlDeviceState.setVisibility(View.VISIBLE);
            tvDeviceState.setText(getString(R.string.control_device_disconnected));
            rlMQTTOff.setVisibility(View.GONE);

            rlTab.setVisibility(View.INVISIBLE);
            rlTimeSlot.setVisibility(View.INVISIBLE);
            rlRepeat.setVisibility(View.INVISIBLE);
            rlSwitch.setVisibility(View.INVISIBLE);

        } else if (viewType == VIEW_MQTT_OFF) {
            rlDeviceState.setVisibility(View.GONE);
            tvDeviceState.setText("");
            if (rlError.getVisibility() == View.VISIBLE) {
                rlMQTTOff.setVisibility(View.GONE);
            } else {
                rlMQTTOff.setVisibility(View.VISIBLE);
            }

            rlTab.setVisibility(View.INVISIBLE);
            rlTimeSlot.setVisibility(View.INVISIBLE);
            rlRepeat.setVisibility(View.INVISIBLE);
            rlSwitch.setVisibility(View.INVISIBLE);

        } else if (viewType == VIEW_RSV_ON) {
            rlDeviceState.setVisibility(View.GONE);
            tvDeviceState.setText("");
            rlMQTTOff.setVisibility(View.GONE);

            rlTab.setVisibility(View.VISIBLE);
            rlTimeSlot.setVisibility(View.INVISIBLE);
            rlRepeat.setVisibility(View.VISIBLE);
            rlSwitch.setVisibility(View.VISIBLE);

        } else if (viewType == VIEW_24HOUR_ON) {
            rlDeviceState.setVisibility(View.GONE);
            tvDeviceState.setText("");
            rlMQTTOff.setVisibility(View.GONE);

            rlTab.setVisibility(View.VISIBLE);
            rlTimeSlot.setVisibility(View.VISIBLE);
            rlRepeat.setVisibility(View.INVISIBLE);
            rlSwitch.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Both fragments are resolved before the day/night code below, which calls into
        // fragmentTimeSlot.
        fragmentTimeSlot = (TimeSlot_Control) getFragmentManager().findFragmentById(R.id.fragmentTimeSlot);
        fragmentRepeat = (Repeat_Control) getFragmentManager().findFragmentById(R.id.fragmentRepeat);
/// 24시간 예약 시간대 코드
        int amPm= Calendar.getInstance().get(Calendar.AM_PM);
        Logger.v(amPm+"");

        if(amPm==Calendar.AM){
            rgDayNight.check(R.id.rbDay);
            tvDayNight.setText(R.string.reservation_24hour_am);
        }else{
            rgDayNight.check(R.id.rbNight);
            tvDayNight.setText(R.string.reservation_24hour_pm);
        }

        // The listeners are attached only after the initial check, so that check does not notify
        // them; this call and the label set above do their work by hand.
        fragmentTimeSlot.ChangeDayAndNight(rbDay.isChecked());

        // rbDay flips whenever the group moves between day and night, so this one listener keeps
        // the AM/PM label and the fragment in step for both directions.
        rbDay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                fragmentTimeSlot.ChangeDayAndNight(rbDay.isChecked());
                if(rbDay.isChecked()){
                    tvDayNight.setText(R.string.reservation_24hour_am);
                }else{
                    tvDayNight.setText(R.string.reservation_24hour_pm);
                }
            }
        });


        rgDayNight.setOnCheckedChangeListener(dayChangedListener);
        rgTabMode.setOnCheckedChangeListener(tabChangedListener);
        // Wraps the inherited error panel widgets; onResume supplies its node id before errors can
        // be shown.
        errorView = new ErrorView(
                rlError,
                tvFirstErrorTitle, tvFirstErrorID, tvFirstErrorDesc,
                tvSecondErrorTitle, tvSecondErrorID, tvSecondErrorDesc);

        Intent intent = getIntent();
        // The assignment runs whenever an intent exists, so a missing SET_NUM extra leaves setNum
        // null.
        if (intent != null && !TextUtils.isEmpty(setNum = intent.getStringExtra(SET_NUM))) {
            if (setNum.equals("2")) {


            }
        }

        // Lets chatBtn be dragged and treats a near-stationary touch as a tap. The handler returns
        // true for down, move and up, so it consumes them, and false for other actions such as
        // cancel.
        chatBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KituramiPreferences preferences = Helper.Load(Reservation.this);

                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:

                        // Stores the offset from finger to view so the view keeps its relative
                        // position while moving; for example, a view at x=300 touched at raw x=320
                        // gives dX=-20.
                        dX = v.getX() - event.getRawX();
                        dY = v.getY() - event.getRawY();
                        startX = event.getRawX();
                        startY = event.getRawY();
                        lastAction = MotionEvent.ACTION_DOWN;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        v.setX(event.getRawX() + dX);
                        v.setY(event.getRawY() + dY);
                        lastAction = MotionEvent.ACTION_MOVE;
                        break;

                    case MotionEvent.ACTION_UP:
                        float endX = event.getRawX();
                        float endY = event.getRawY();

                        Log.d("이동거리 ::::::::::::::","::"+endX+"//"+ (int)Math.abs(endX-startX));
                        Log.d("이동거리 ::::::::::::::","::"+endY+"//"+ (int)Math.abs(endY-startY));

                        /// 거의 움직이지 않았으면 클릭으로 보고 챗봇 화면을 연다.
                        if ((int)Math.abs(endX-startX) < 10 && (int)Math.abs(endY-startY) < 10){

                            String memberId = preferences.memberId;
                            Log.d("클릭클릭클릭클릭클릭","======================================="+memberId);

                            // Opens chatView with a URL that carries the stored memberId as a
                            // query parameter.
                            Intent intent = new Intent(v.getContext(), chatView.class);
                            intent.putExtra("url","https://chatbot.vendor.example/api/chatbot/chatBotPopup5?memberId="+memberId);

                            v.getContext().startActivity(intent);

                        }
                        break;

                    default:
                        return false;
                }

                return true;
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.v("onResume");
        // Panels left open before pausing are hidden so each resume starts from a clean state.
        llPowerControl.setVisibility(View.GONE);
        rlError.setVisibility(View.GONE);

        /// 정상적으로 동작할 수 있는 상태를 확인한다.
        KituramiPreferences preferences = Helper.Load(this);
        boolean result = false;
        // A failed subscription sends the screen straight to the MQTT-off state with no server
        // call.
        result = MQTTController.getInstance().subscribeATopic(preferences.getNodeId());
        Log.d("Reservation", "===onResume===" + result);

        if (result) {
            errorView.setNodeId(preferences.getNodeId());
            SelectViewVisible(VIEW_WATING);

            /// Tab Mode Change Logic
            Intent intent = getIntent();
            // Without an intent there is no start mode, so the server decides the tab.
            if (intent == null) {
                GetDeviceInfo();
                return;
            } else {
                isWeeklyEnabled = false;
                rbTabLeft.setText(getString(R.string.reservation_24hour));
                fragmentTimeSlot.SetWeeklyMode(isWeeklyEnabled);
            }

            /// 시작 모드를 적용하는 동안 탭 변경 리스너를 잠시 해제한다.
            rgTabMode.setOnCheckedChangeListener(null);

            String startMode = intent.getStringExtra(START_MODE);
            // The start mode is removed after reading, so a later resume with the same intent
            // falls through to GetDeviceInfo instead of reapplying an old mode.
            if (getIntent().getExtras() != null) {
                getIntent().removeExtra(START_MODE);
            }
            if (!TextUtils.isEmpty(startMode)) {
                if (startMode.equals(MODE_REPEAT)) {
                    rgTabMode.check(R.id.rbTabRight);
                    ShowRepeatTab();
                }
                if (startMode.equals(MODE_24HOUR)) {
                    rgTabMode.check(R.id.rbTabLeft);
                    ShowHourTab();
                }
                if (startMode.equals(MODE_WEEKLY)) {
                    rgTabMode.check(R.id.rbTabLeft);
                    ShowHourTab();
                }
            } else { /// 아직 예약그룹에서 넘어온 값이 없을 때
                // An empty or missing start mode also defers to the server. A non-empty mode other
                // than the three constants applies no tab and leaves the waiting view.
                GetDeviceInfo();
            }
            // Reattached only after the tab has been set programmatically, so later user taps
            // again trigger ShowHourTab/ShowRepeatTab.
            rgTabMode.setOnCheckedChangeListener(tabChangedListener);
        } else {
            SelectViewVisible(VIEW_MQTT_OFF);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        KituramiPreferences preferences = Helper.Load(this);
        // Pairs with the subscription in onResume, so MQTT messages for this node stop reaching
        // the screen while it is paused.
        MQTTController.getInstance().unsubscribeTopic(preferences.getNodeId());
    }

    /**
     * Asks the server whether the node is usable and moves to the matching view; with hasLoading
     * true a spinner covers the request. On a TRUE alive state it repeats onResume's start-mode
     * handling.
     */
    private void GetIsAlive(final boolean hasLoading) {
        if (hasLoading) {
            ShowLoading();
        }
        KituramiPreferences preferences = Helper.Load(this);
        ActionModel requestData = new ActionModel(preferences.getNodeId());
        KituramiAPIController controller = KituramiAPIController.getInstance();
        // The API controller is a shared singleton, so the key is set before every request; an
        // empty stored key is sent as "".
        if (!TextUtils.isEmpty(preferences.getAuthKey())) {
            controller.setAuthKey(preferences.getAuthKey());
        } else {
            controller.setAuthKey("");
        }
        controller.RequestGetIsAlive(requestData, new retrofit2.Callback<IsAlive>() {
            @Override
            public void onResponse(Call<IsAlive> call, Response<IsAlive> response) {
                if (hasLoading) {
                    DismissLoading();
                }
                if (!response.isSuccessful()) {
                    Logger.e(response.errorBody().toString());
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
                    // Service-unavailable and bad-gateway codes also show the server-down notice
                    // on top of the network toast.
                    if (response.code() == KituramiAPIController.SERVICE_INAVAILABLE
                        || response.code() == KituramiAPIController.BAD_GATEWAY) {
                        ShowServerDown(Reservation.this);
                    }
                    return;
                }

                IsAlive data = response.body();
                // Checks run in this order: device registration (deviceStat) first, then
                // connection (deviceStatus), then MQTT liveness. An isAlive value other than TRUE
                // or FALSE leaves the current view unchanged.
                if (data.deviceStat.equals(KituramiDefine.FALSE)){
                    Intent intent = new Intent(Reservation.this, Login.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else if (data.deviceStatus.equals(KituramiDefine.FALSE)) {
                    SelectViewVisible(Base.VIEW_DISCONNET);
                    Toast.makeText(getApplicationContext(), getString(R.string.control_device_disconnected), Toast.LENGTH_SHORT).show();
                } else if (data.isAlive.equals(KituramiDefine.FALSE)) {
                    SelectViewVisible(Base.VIEW_MQTT_OFF);
                } else if (data.isAlive.equals(KituramiDefine.TRUE)) {
                    Intent intent = getIntent();
                    Log.d("Reservation", "===receivedIntent===" + intent);
                    if (intent == null) {
                        GetDeviceInfo();
                        return;
                    } else {
                        isWeeklyEnabled = false;
                        rbTabLeft.setText(getString(R.string.reservation_24hour));
                        fragmentTimeSlot.SetWeeklyMode(isWeeklyEnabled);
                    }
                    rgTabMode.setOnCheckedChangeListener(null);
                    String startMode = intent.getStringExtra(START_MODE);

                    if (getIntent().getExtras() != null) {
                        getIntent().removeExtra(START_MODE);
                    }

                    if (!TextUtils.isEmpty(startMode)) {
                        if (startMode.equals(MODE_REPEAT)) {
                            rgTabMode.check(R.id.rbTabRight);
                            ShowRepeatTab();
                        }
                        if (startMode.equals(MODE_24HOUR)) {
                            rgTabMode.check(R.id.rbTabLeft);
                            ShowHourTab();
                        }
                        if (startMode.equals(MODE_WEEKLY)) {
                            rgTabMode.check(R.id.rbTabLeft);
                            ShowHourTab();
                        }
                    } else { /// 아직 예약그룹에서 넘어온 값이 없을 때
                        GetDeviceInfo();
                    }
                    rgTabMode.setOnCheckedChangeListener(tabChangedListener);
                }
            }

            @Override
            public void onFailure(Call<IsAlive> call, Throwable t) {
                // The spinner is dismissed even when hasLoading was false, and any transport
                // failure is shown as the MQTT-off state.
                DismissLoading();
                Logger.e(t.getLocalizedMessage());
                SelectViewVisible(Base.VIEW_MQTT_OFF);
            }
        });
    }

    /**
     * Reads the node's current state from the server and either selects a tab or moves to another
     * screen. Code 105 means MQTT off; 101 to 103 clear auto-login and the auth key and restart
     * the app; 100 carries the state; anything else is a toast.
     */
    private void GetDeviceInfo() {
        KituramiPreferences preferences = Helper.Load(this);
        ActionModel requestData = new ActionModel(preferences.getNodeId());
        ShowLoading();
        KituramiAPIController controller = KituramiAPIController.getInstance();
        if (!TextUtils.isEmpty(preferences.getAuthKey())) {
            controller.setAuthKey(preferences.getAuthKey());
        } else {
            controller.setAuthKey("");
        }
        controller.RequestGetDeviceInfo(requestData, new retrofit2.Callback<DeviceModel>() {
            @Override
            public void onResponse(Call<DeviceModel> call, Response<DeviceModel> response) {
                DismissLoading();
                if (!response.isSuccessful()) {
                    Logger.e(response.errorBody().toString());
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
                    if (response.code() == KituramiAPIController.SERVICE_INAVAILABLE
                        || response.code() == KituramiAPIController.BAD_GATEWAY) {
                        ShowServerDown(Reservation.this);
                    }
                    return;
                }

                DeviceModel data = response.body();
                if (data.responseCode.equals("105")) {
                    SelectViewVisible(Base.VIEW_MQTT_OFF);
                } else if (data.responseCode.equals("101") || data.responseCode.equals("102") || data.responseCode.equals("103")) {
                    /// Invalid Token
                    KituramiPreferences preferences = Helper.Load(Reservation.this);
                    preferences.setIsAutoLogin("N");
                    preferences.setAuthKey("");
                    Helper.Save(Reservation.this, preferences);
                    KituramiApplication.resetApplication();
                } else if (data.responseCode.equals("100")) {
                    List<DeviceModel.DetailItem> detailItems = data.GetDetailList();

                    // With no room entries there is nothing to show, so the user goes back to
                    // Login.
                    if (detailItems == null || detailItems.size() == 0) {
                        Logger.e("No Room Info Found");
                        Intent intent = new Intent(Reservation.this, Login.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        return;
                    }
                    // Only the first room entry is read. isScheduleUse is checked before
                    // commandID, so a schedule type of "H" with command "0108" opens the 24-hour
                    // tab.
                    DeviceModel.DetailItem detail = detailItems.get(0);
                    String commandId = detail.commandID;
                    String scheduleType = detail.isScheduleUse;
                    Logger.v("scheduleType ::: "+scheduleType);
                    Log.d("Reservation", "======681======" + commandId);

                    /// 예약그룹 체킹 :: (입구에서 예약탭에 관한 부분만 처리해주면 되기 때문에 공통된 부분만 처리한다.)
                    if (scheduleType.equals("R")) {// 반복예약
                        rgTabMode.check(R.id.rbTabRight);
                        ShowRepeatTab();
                    } else if (scheduleType.equals("H")) {// 시간대예약
                        rgTabMode.check(R.id.rbTabLeft);
                        ShowHourTab();
                    }else if(scheduleType.equals("U")){
                        Intent intent = new Intent(Reservation.this, Schedule.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else if (commandId.equals("0108")) { // 반복 예약
                        rgTabMode.check(R.id.rbTabRight);
                        ShowRepeatTab();
                    } else if (commandId.equals("0107")) {// 24 시간
                        rgTabMode.check(R.id.rbTabLeft);
                        ShowHourTab();
                    } else if (scheduleType.equals("A") || scheduleType.equals("T") || scheduleType.equals("V") ) {
                        Intent intent = new Intent(Reservation.this, Smart.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else if (commandId.equals("0109")) {// 에러일 때
                        tvDeviceState.setText("");
                        // Error command: the error panel shows the detail's current value and
                        // option fields, and the waiting text is cleared.
                        errorView.ShowErrorView(Reservation.this, detail.currentValue, detail.valueOption1);
                    } else if (commandId.equals("0101") || commandId.equals("0102") || commandId.equals("0113") ||
                               commandId.equals("0104") || commandId.equals("0115") || commandId.equals("0114") ||
                               commandId.equals("0105") || commandId.equals("0106")) { //// 메인그룹으로 리다이렉트 된 경우
                        Intent intent = new Intent(Reservation.this, Control.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    Logger.e(data.responseMessage);
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<DeviceModel> call, Throwable t) {
                DismissLoading();
                Logger.e(t.getLocalizedMessage());
                Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean ProcessMessage(String topic, String payload) {
        super.ProcessMessage(topic, payload);
        Logger.v("ProcessMessage\n" + payload);

        // Payloads shorter than 24 characters are dropped. The first 4 characters are the message
        // id and parsing starts at index 12, so for a 30-character payload the parser gets
        // characters 12 to 29.
        if (TextUtils.isEmpty(payload)) {
            return false;
        }

        if (payload.length() < 24) {
            return false;
        }

        String messageId = payload.substring(0, 4);
        String dataMessage = payload.substring(12, payload.length());

        // These two ids act before parsing and before the topic check, so they take effect even
        // for a payload on another node's topic.
        if (messageId.equals("01DD")) {
            SelectViewVisible(VIEW_DISCONNET);
        } else if (messageId.equals("01FA")) {
            GetDeviceInfo();
        }

        MessageBase messageBase = MessageParser.getInstance().DoParse(messageId, dataMessage);
        if (messageBase == null) {
            Logger.e("Error Found on Handling MQTT Message");
            return false;
        }

        KituramiPreferences preferences = Helper.Load(this);
        // Only messages on the stored node's topic update this screen.
        if (!topic.equals(preferences.getNodeId())) {
            Logger.i("MQTT Received, but Not Current Displayed Device");
            return false;
        }

        // Every accepted message except 010A hides the error panel, and each one closes the power
        // panel.
        if (!messageBase.messageID.equals("010A")) {
            rlError.setVisibility(View.GONE);
        }

        llPowerControl.setVisibility(View.GONE);

        Log.d("Reservation", "===messageID===" + messageBase.messageID);
        switch (messageBase.messageID) {

            case "0101":
                // The inherited flag marks a pending PowerControl request; its spinner is
                // dismissed once, on the first power report.
                if (isPowerControlRequested) {
                    DismissLoading();
                    isPowerControlRequested = false;
                }

                MessagePower powerobj = (MessagePower) messageBase;
                // Power on relabels the panel for turning off; power off relabels it for turning
                // on and then leaves for Control.
                if (powerobj.powerState.equals(MessageDefine.POWER_ON)) {
                    isPowerOn = true;
                    tvPowerTitle.setText(getString(R.string.power_handle_title_for_off));
                    bnPowerAction.setText(getString(R.string.power_handle_off));
                } else if (powerobj.powerState.equals(MessageDefine.POWER_OFF)) {
                    isPowerOn = false;
                    tvPowerTitle.setText(getString(R.string.power_handle_title_for_on));
                    bnPowerAction.setText(getString(R.string.power_handle_on));
                    Intent intent = new Intent(this, Control.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
                break;

            case "0109":
                errorView.ShowErrorView(this, ((MessageError) messageBase).errorFirst, ((MessageError) messageBase).errorSecond);

                // A shown error hides the MQTT-off retry panel so the two never appear together.
                if (rlMQTTOff.getVisibility() == View.VISIBLE) {
                    rlMQTTOff.setVisibility(View.GONE);
                }
                break;

            case "0107": {
                MessageRsvHour message = (MessageRsvHour) messageBase;
                fragmentTimeSlot.SetHourData(MessageDefine.ROOM_01, message);
                // If the right tab was active, this check fires tabChangedListener, which calls
                // ShowHourTab and fetches the hour data again.
                rgTabMode.check(R.id.rbTabLeft);
            }
            break;

            case "0108": {
                MessageRsvRepeat message = (MessageRsvRepeat) messageBase;
                fragmentRepeat.UpdateRepeatInfo(message.activeMinute, message.stopHour);
                // If the left tab was active, this check fires tabChangedListener, which calls
                // ShowRepeatTab and fetches the repeat data again.
                rgTabMode.check(R.id.rbTabRight);
            }
            break;

            /// 제어 그룹 메시지를 받으면 제어 화면으로 이동한다.
            case "0102":
            case "0104":
            case "0105":
            case "0106":
            case "0113":
            case "0114": {
                Intent intent = new Intent(this, Control.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
            break;
        }

        // Returns true for any parsed message on the current node's topic, even when no case above
        // matched its id.
        return true;
    }

    /**
     * Sends a reservation control request. isToggle picks the success toast (true for 24-hour,
     * false for repeat), and isReset=true replaces the toast with clearing the time-slot fragment.
     * The callers use (true,false) for apply, (true,true) for reset and (false,false) for repeat.
     */
    private void RequestRSVDeviceControl(final boolean isToggle, final boolean isReset, ControlModel controlModel) {

        ShowLoading();
        KituramiAPIController controller = KituramiAPIController.getInstance();
        KituramiPreferences preferences = Helper.Load(this);
        if (!TextUtils.isEmpty(preferences.getAuthKey())) {
            controller.setAuthKey(preferences.getAuthKey());
        } else {
            controller.setAuthKey("");
        }

        controller.RequestDeviceControl(controlModel, new retrofit2.Callback<APIResponseBase>() {
            @Override
            public void onResponse(Call<APIResponseBase> call, Response<APIResponseBase> response) {


                DismissLoading();
                if (!response.isSuccessful()) {
                    Logger.e(response.errorBody().toString());
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
                    if (response.code() == KituramiAPIController.SERVICE_INAVAILABLE
                        || response.code() == KituramiAPIController.BAD_GATEWAY) {
                        ShowServerDown(Reservation.this);
                    }
                    return;
                }

                APIResponseBase data = response.body();
                // Codes 101 to 103 are handled like an invalid token: auto-login is turned off,
                // the key is cleared and saved, and the app restarts.
                if (data.responseCode.equals("101") || data.responseCode.equals("102") || data.responseCode.equals("103")) {
                    KituramiPreferences preferences = Helper.Load(Reservation.this);
                    preferences.setIsAutoLogin("N");
                    preferences.setAuthKey("");
                    Helper.Save(Reservation.this, preferences);

                    /// Invalid Token
                    KituramiApplication.resetApplication();
                } else if (data.responseCode.equals("100")) {
                    // Code 100 with successFlag FALSE means the server took the request but the
                    // device command failed.
                    if (data.successFlag.equals(KituramiDefine.FALSE)) {// 24 시간 예약 실패
                        Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
                        Logger.e(data.responseMessage);
                    } else {
                        if (!isReset) {
                            if (isToggle) {/// 24시간 예약
                                Toast.makeText(getApplicationContext(), "24시간 예약 실행", Toast.LENGTH_SHORT).show();
                            } else { /// 반복 예약
                                Toast.makeText(getApplicationContext(), "반복 예약 실행", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // The fragment is cleared only after the server accepts the reset, so
                            // a failed reset leaves the user's selection on screen.
                            fragmentTimeSlot.reset();
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
                    Logger.e(data.responseMessage);
                }
            }

            @Override
            public void onFailure(Call<APIResponseBase> call, Throwable t) {
                DismissLoading();
                Logger.e(t.getLocalizedMessage());
                Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void ShowHourTab() {
        // The view is switched before the fetch, so the right panel is visible while its data
        // loads.
        SelectViewVisible(VIEW_24HOUR_ON);
        RequestHourData();
    }

    private void ShowRepeatTab() {
        SelectViewVisible(VIEW_RSV_ON);
        RequestRepeatData();
    }

    /**
     * Shows its own non-cancelable LoadingDialog, waits 1000 ms on a background thread, then
     * closes both that dialog and the inherited loading indicator.
     */
    private class waitForDeviceTask2 extends AsyncTask<Void, Void, Void> {
        private static final int deviceAllControlDelay = 1000;
        private LoadingDialog mLoading;

        @Override
        protected void onPreExecute() {
            Logger.v("onPreExecute");
            // A new dialog is created on each run, so the isShowing check below sees a dialog that
            // has never been shown.
            mLoading = new LoadingDialog(Reservation.this);
            mLoading.setCancelable(false);
            if(mLoading.isShowing())
                return;
            mLoading.show("");
        }

        @Override
        protected Void doInBackground(Void... params) {
            Logger.v("doInBackground");

            try {
                Thread.sleep(deviceAllControlDelay);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
                DismissLoading();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Logger.v("onPostExecute");
            DismissLoading();
            if (mLoading != null)
                mLoading.dismiss("");
        }
    }

    private void RequestHourData() {
        // Apply stays hidden until the fetch ends; both the success and failure handlers show it
        // again, so a failed fetch does not leave it hidden.
        bnApplyChange.setVisibility(View.INVISIBLE);
        /// 주간 예약에 대한 부분
        String actionCode = "0107";
        // Weekly mode asks for action 010C instead of 0107; because onResume resets
        // isWeeklyEnabled, 0107 is requested in practice.
        if (isWeeklyEnabled == true) {
            actionCode = "010C";
        }
        GetActionState(
            Helper.Load(this).getNodeId(),
            MessageDefine.ROOM_01,
            actionCode,
            new APIResponseHandler() {
                @Override
                public void run() {
                    bnApplyChange.setVisibility(View.VISIBLE);
                    ModeInfoModel data = (ModeInfoModel) GetResponse();
                    MessageRsvHour message = new MessageRsvHour();
                    // An empty selectValue returns after Apply is shown, leaving the fragment's
                    // current slots unchanged.
                    if (TextUtils.isEmpty(data.selectValue)) {
                        return;
                    }

                    // A 96-character value gets "00" in front, so DoParse receives 98 characters;
                    // values of any other length are parsed as they are.
                    if (data.selectValue.length() == 96) {
                        message.DoParse("00" + data.selectValue);
                    } else {
                        message.DoParse(data.selectValue);
                    }
                    // The room id comes from the response, not from the ROOM_01 that was
                    // requested.
                    fragmentTimeSlot.SetHourData(data.eachRoomID, message);
                }
            },
            new APIResponseHandler() {
                @Override
                public void run() {
                    bnApplyChange.setVisibility(View.VISIBLE);
                }
            });
    }

    private void RequestRepeatData() {
        // Hides Apply until the repeat fetch ends, the same way as RequestHourData.
        bnApplyChange.setVisibility(View.INVISIBLE);
        GetActionState(
            Helper.Load(this).getNodeId(),
            MessageDefine.ROOM_01,
            "0108",
            new APIResponseHandler() {
                @Override
                public void run() {
                    bnApplyChange.setVisibility(View.VISIBLE);
                    APIResponseBase data = GetResponse();
                    MessageRsvRepeat message = new MessageRsvRepeat();
                    message.DoParse((ModeInfoModel) data);

                    // If the stored repeat has no active minute or stop hour, a repeat request
                    // message is sent to the device instead. The fragment is then updated only
                    // when a 0108 message reaches ProcessMessage.
                    if (TextUtils.isEmpty(message.activeMinute) || TextUtils.isEmpty(message.stopHour)) {
                        /// 초기 반복 요청
                        MessageRsvRepeatRequest reqMesge = new MessageRsvRepeatRequest();
                        reqMesge.MakeMessage(MessageDefine.ROOM_01);
                        ControlModel model = Converter.toDeviceControl(Helper.Load(Reservation.this).getNodeId(), reqMesge);
                        RequestDeviceControl(model);
                        return;
                    }

                    fragmentRepeat.UpdateRepeatInfo(message.activeMinute, message.stopHour);
                }
            },
            new APIResponseHandler() {
                @Override
                public void run() {
                    bnApplyChange.setVisibility(View.VISIBLE);
                }
            });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_reservation;
    }


}
