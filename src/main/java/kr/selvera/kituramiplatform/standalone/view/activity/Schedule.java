/*
 * Shows and edits the heating schedule of one room (ROOM_01) on the device whose node id is stored
 * in preferences, and sends the user to other screens when the device is in another mode. On
 * resume it subscribes to the node's MQTT topic. An HTTP device-info request then either loads the
 * schedule into the Schedule_Control fragment or opens Control, Reservation or Smart. Tapping a
 * schedule cell makes the fragment call FoundUnitInformation, which fills the unit panel, and
 * ApplySchedule checks the edited range against the fragment's 30-minute slot mask before writing
 * it back. MQTT messages reach ProcessMessage and can change the visible state or close the
 * screen.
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
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.orhanobut.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kr.selvera.kituramiplatform.standalone.KituramiApplication;
import kr.selvera.kituramiplatform.standalone.KituramiDefine;
import kr.selvera.kituramiplatform.standalone.KituramiPreferences;
import kr.selvera.kituramiplatform.standalone.R;
import kr.selvera.kituramiplatform.standalone.message.MessageBase;
import kr.selvera.kituramiplatform.standalone.message.MessageDefine;
import kr.selvera.kituramiplatform.standalone.message.MessageParser;
import kr.selvera.kituramiplatform.standalone.message.subclass.MessageError;
import kr.selvera.kituramiplatform.standalone.message.subclass.MessageInner;
import kr.selvera.kituramiplatform.standalone.message.subclass.MessageOut;
import kr.selvera.kituramiplatform.standalone.message.subclass.MessagePower;
import kr.selvera.kituramiplatform.standalone.message.subclass.MessageSaving;
import kr.selvera.kituramiplatform.standalone.network.api.KituramiAPIController;
import kr.selvera.kituramiplatform.standalone.network.data.APIResponseBase;
import kr.selvera.kituramiplatform.standalone.network.data.configure.ScheduleModel;
import kr.selvera.kituramiplatform.standalone.network.data.device.ActionModel;
import kr.selvera.kituramiplatform.standalone.network.data.device.DeviceModel;
import kr.selvera.kituramiplatform.standalone.network.data.device.IsAlive;
import kr.selvera.kituramiplatform.standalone.network.data.device.StudyDataModel;
import kr.selvera.kituramiplatform.standalone.network.mqtt.MQTTController;
import kr.selvera.kituramiplatform.standalone.util.Converter;
import kr.selvera.kituramiplatform.standalone.util.Helper;
import kr.selvera.kituramiplatform.standalone.view.component.ErrorView;
import kr.selvera.kituramiplatform.standalone.view.component.LoadingDialog;
import kr.selvera.kituramiplatform.standalone.view.fragment.HeatingAndWarmWater;
import kr.selvera.kituramiplatform.standalone.view.fragment.Schedule_Control;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Several members used below are inherited through Base2 rather than declared here: the loading
 * dialog, llPowerControl, rlError, errorView, the VIEW_ state constants and the ProcessMessage
 * hook. Implementing ShowUnitInfoDelegate is how the schedule fragment reports a tapped cell back
 * to this activity.
 */
public class Schedule extends Base2
 implements Schedule_Control.ShowUnitInfoDelegate{

    /**
     * rlDeviceState is toggled only by SelectViewVisible, and it carries tvDeviceState's waiting
     * or disconnected text over the hidden schedule.
     */
    @BindView(R.id.rlDeviceState)
    RelativeLayout rlDeviceState;
    /**
     * Retry panel shown when the MQTT subscription or the is-alive check fails; its retry button
     * leads to MQTTRetry.
     */
    @BindView(R.id.rlMQTTOff)
    RelativeLayout rlMQTTOff;

    /**
     * Holds the Schedule_Control fragment, and it is made INVISIBLE rather than GONE in every
     * state except the schedule state.
     */
    @BindView(R.id.rlFragmentSchedule)
    RelativeLayout rlFragmentSchedule;
    @BindView(R.id.rlSwitch)
    RelativeLayout rlSwitch;

    /**
     * Editing panel for one schedule entry. FoundUnitInformation opens it, while confirm, clear
     * and cancel close it, and so does a tap on the panel itself.
     */
    @BindView(R.id.rlUnitControl)
    RelativeLayout rlUnitControl;
    /**
     * The four date and time labels show the entry being edited and also open the date-time
     * pickers when tapped.
     */
    @BindView(R.id.tvStartDate)
    TextView tvStartDate;
    @BindView(R.id.tvStartTime)
    TextView tvStartTime;
    @BindView(R.id.tvFinishDate)
    TextView tvFinishDate;
    @BindView(R.id.tvFinishTime)
    TextView tvFinishTime;
    @BindView(R.id.tvTemperature)
    TextView tvTemperature;
    @BindView(R.id.tvDeviceState)
    TextView tvDeviceState;

    /**
     * chatBtn can be dragged around the screen; the touch listener set in onCreate treats a press
     * that barely moves as a click.
     */
    @BindView(R.id.chatBtn)
    ImageButton chatBtn;

    /**
     * Offset between the view's position and the raw touch point at ACTION_DOWN. It is added to
     * later raw coordinates so the button follows the finger without jumping.
     */
    private float dX;
    private float dY;
    private int lastAction;
    /**
     * Raw screen coordinates at ACTION_DOWN, compared at ACTION_UP against the 10-pixel click
     * threshold.
     */
    private float startX;
    private float startY;

    public static final String MODE_SCHEDULE = "kModeSchedule";

    /**
     * Intent extra key. When it holds a non-empty string, onResume and GetIsAlive load the
     * schedule directly instead of asking for device info first.
     */
    public static final String START_MODE = "kStartMode";

    /**
     * Last state passed to SelectViewVisible. ShowPowerControl reads it to refuse the power panel
     * while the device is disconnected or MQTT is off.
     */
    private int CurrentViewType;

    /**
     * Formats edited times for the unit panel: two-digit month and day separated by a slash, and a
     * 24-hour clock such as 14:30.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd", Locale.KOREA);
    SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("HH:mm", Locale.KOREA);

    /**
     * Single editing buffer shared by FoundUnitInformation, both pickers, the temperature buttons
     * and the apply and clear handlers. Its before-values hold the cell as the fragment reported
     * it, and its after-values hold the user's edits.
     */
    UnitUpdateItem unitUpdateItem = new UnitUpdateItem();

    /**
     * Starts true and changes only when a 0101 power message arrives. DoPowerAction sends the
     * opposite state, and HeatingAndWarmWaterPopUp refuses to open while this is false.
     */
    private boolean isPowerOn = true;

    /**
     * Found in onCreate through the framework fragment manager; every schedule read and write on
     * this screen goes through it.
     */
    Schedule_Control fragmentSchedule;

    /**
     * minDate is today at 00:00:00.000 and maxDate is seven days later minus one second. Both
     * bound the pickers, and minDate is also the origin for the slot indexes in UnitUpdateItem.
     */
    Date minDate;
    Date maxDate;

    /**
     * Sends the whole schedule for ROOM_01, then sets the schedule type to user in a second
     * request. The second request is made only from inside the first one's callback and only after
     * it returned "100", so the type is never changed when registration failed.
     */
    @OnClick(R.id.bnApplyChange)
    void onApplyChange(){
        ScheduleModel scheduleModel = new ScheduleModel(GetPreferences().getNodeId(), MessageDefine.ROOM_01);
        // GetScheduleDataFromView reads the grid as currently shown, so entries changed with
        // ApplySchedule are sent here for the first time.
        scheduleModel.SetScheduleList(fragmentSchedule.GetScheduleDataFromView());
        ShowLoading();
        KituramiAPIController apiController = KituramiAPIController.getInstance();
        KituramiPreferences pref = Helper.Load(this);

        // Setting the key, even to an empty string, replaces whatever the shared controller
        // instance held from an earlier request.
        if(!TextUtils.isEmpty(pref.getAuthKey())){
            apiController.setAuthKey(pref.getAuthKey());
        }else{
            apiController.setAuthKey("");
        }

        apiController.RequestRegisterSchedule(scheduleModel, new Callback<APIResponseBase>() {
            @Override
            public void onResponse(Call<APIResponseBase> call, Response<APIResponseBase> response) {
                // The loading dialog shown before the first request is dismissed as soon as that
                // request answers, so the follow-up type request runs without a dialog.
                DismissLoading();
                if (!response.isSuccessful()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
                    // Every unsuccessful HTTP status gets the toast, and only the controller's
                    // service-unavailable and bad-gateway codes also open the server-down screen.
                    if(response.code() == KituramiAPIController.SERVICE_INAVAILABLE || response.code() == KituramiAPIController.BAD_GATEWAY) {
                        ShowServerDown(Schedule.this);
                    }
                    return;
                }

                KituramiPreferences pref = Helper.Load(Schedule.this);
                APIResponseBase responseBase = response.body();

                // Codes 101, 102 and 103 end the session: auto-login is switched off, the stored
                // auth key is cleared and saved, and the application is reset, so nothing after
                // this runs.
                if (responseBase.responseCode.equals("101") || responseBase.responseCode.equals("102") || responseBase.responseCode.equals("103")) {
                    pref.setIsAutoLogin("N");
                    pref.setAuthKey("");
                    Helper.Save(Schedule.this, pref);
                    KituramiApplication.resetApplication();
                    return;
                }

                // Any code other than "100" is only logged here, with no toast to the user.
                if (!responseBase.responseCode.equals("100")) {
                    Logger.e(responseBase.responseMessage);
                    return;
                }

                KituramiAPIController apiController = KituramiAPIController.getInstance();

                if(!TextUtils.isEmpty(pref.getAuthKey())){
                    apiController.setAuthKey(pref.getAuthKey());
                }else{
                    apiController.setAuthKey("");
                }

                // A separate model built by MakeModel asks for the node's ROOM_01 schedule type to
                // become SCHEDULE_TYPE_USER.
                ScheduleModel sModel = ScheduleModel.MakeModel(pref.getNodeId(), MessageDefine.ROOM_01, ScheduleModel.SCHEDULE_TYPE_USER);

                apiController.RequestUpdateScheduleType(sModel, new Callback<APIResponseBase>() {
                    @Override
                    public void onResponse(Call<APIResponseBase> call, Response<APIResponseBase> response) {
                        DismissLoading();
                        if (!response.isSuccessful()) {
                            Logger.e(response.errorBody().toString());
                            Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
                            if(response.code() == KituramiAPIController.SERVICE_INAVAILABLE || response.code() == KituramiAPIController.BAD_GATEWAY) {
                                ShowServerDown(Schedule.this);
                            }

                            return;
                        }

                        APIResponseBase responseBase = response.body();

                        if (responseBase.responseCode.equals("101") || responseBase.responseCode.equals("102") || responseBase.responseCode.equals("103")) {
                            KituramiPreferences pref = Helper.Load(Schedule.this);
                            pref.setIsAutoLogin("N");
                            pref.setAuthKey("");
                            Helper.Save(Schedule.this, pref);
                            KituramiApplication.resetApplication();
                            return;
                        }

                        if (!responseBase.responseCode.equals("100")) {
                            Logger.e(response.body().responseMessage);
                            return;
                        }

                        // This toast appears only after both chained requests returned "100".
                        Toast.makeText(getApplicationContext(), "스케줄이 설정되었습니다.", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(Call<APIResponseBase> call, Throwable t) {
                        Logger.e(t.getLocalizedMessage());
                        DismissLoading();
                        Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onFailure(Call<APIResponseBase> call, Throwable t) {
                Logger.e(t.getLocalizedMessage());
                DismissLoading();
                Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**********************************************************
     * OnClick Listener
     **********************************************************/

    @OnClick(R.id.bnPower)
    void ShowPowerControl() {
        // In the disconnected and MQTT-off states a toast replaces the power panel; every other
        // state, including waiting, opens it.
        if (CurrentViewType == VIEW_DISCONNET || CurrentViewType == VIEW_MQTT_OFF) {
            Toast.makeText(this, getString(R.string.control_device_connected_confirm), Toast.LENGTH_SHORT).show();
        } else {
            llPowerControl.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.bnPowerAction)
    void DoPowerAction() {
        KituramiPreferences pref = Helper.Load(this);
        // Requests the opposite of isPowerOn. The flag is not flipped here; it changes only when
        // the device answers with a 0101 message in ProcessMessage.
        PowerControl(pref.getNodeId(), MessageDefine.ROOM_01, !isPowerOn);
        llPowerControl.setVisibility(View.GONE);
    }

    /**
     * Restarts the MQTT service and resubscribes to the node's topic. On success it shows the
     * waiting state and runs GetIsAlive with a loading dialog; otherwise it stays on the MQTT-off
     * panel.
     */
    @OnClick(R.id.bnMQTTConnectRetry)
    void MQTTRetry() {
        KituramiApplication app = (KituramiApplication) getApplication();
        app.StartMQTTService();

        KituramiPreferences pref = Helper.Load(this);
        if (MQTTController.getInstance().subscribeATopic(pref.getNodeId())) {
            SelectViewVisible(VIEW_WATING);
            Log.d("스케쥴", "================1");
            GetIsAlive(true);
        } else {
            SelectViewVisible(VIEW_MQTT_OFF);
        }
    }

    /**
     * The picker listeners only write the chosen time into the after-fields and the labels, and
     * nothing is checked until ApplySchedule. Cancelling leaves the previous values in place.
     */
    private SlideDateTimeListener startDateTimeListener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            unitUpdateItem.afterStart = date;
            tvStartDate.setText(simpleDateFormat.format(date));
            tvStartTime.setText(simpleTimeFormat.format(date));
        }

        @Override
        public void onDateTimeCancel() {

        }
    };

    private SlideDateTimeListener finishDateTimeListener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            unitUpdateItem.afterFinish = date;
            tvFinishDate.setText(simpleDateFormat.format(date));
            tvFinishTime.setText(simpleTimeFormat.format(date));
        }

        @Override
        public void onDateTimeCancel() {

        }
    };


    /**
     * Both pickers are bounded by minDate and maxDate. Each opens at the before-value of the
     * edited cell, not at a time picked earlier in the same edit.
     */
    @OnClick({R.id.tvStartDate, R.id.tvStartTime})
    void OpenStartDateTimePicker() {
        new SlideDateTimePicker.Builder(getSupportFragmentManager())
                .setListener(startDateTimeListener)
                .setIs24HourTime(true)
                .setMinDate(minDate)
                .setMaxDate(maxDate)
                .setInitialDate(unitUpdateItem.beforeStart)
                .build()
                .show();
    }

    @OnClick({R.id.tvFinishDate, R.id.tvFinishTime})
    void OpenFinishDateTimePicker() {
        new SlideDateTimePicker.Builder(getSupportFragmentManager())
                .setListener(finishDateTimeListener)
                .setIs24HourTime(true)
                .setMinDate(minDate)
                .setMaxDate(maxDate)
                .setInitialDate(unitUpdateItem.beforeFinish)
                .build()
                .show();
    }

    /**
     * Recomputes both index pairs so the fragment gets current slot numbers, then asks it to clear
     * the edited entry and closes the panel.
     */
    @OnClick(R.id.bnClear)
    void ClearDateTime() {
        unitUpdateItem.CalculateIndexBefore();
        unitUpdateItem.CalculateIndexAfter();
        fragmentSchedule.ClearScheduleDataToView(unitUpdateItem);
        rlUnitControl.setVisibility(View.GONE);
    }

    @OnClick(R.id.bnUnitConfirm)
    void ApplySchedule() {
        // Indexes are recomputed here because the pickers change only the Date fields. For
        // example, an after-start of 01:30 today gives (5,400,000 + 1,000) / 1,800,000 = slot 3.
        unitUpdateItem.CalculateIndexBefore();
        unitUpdateItem.CalculateIndexAfter();

        // hasBlank starts true and is cleared by any slot in the half-open range from
        // afterStartIndex up to, but not including, afterFinishIndex whose mask value is not -1.
        // For example, start 3 and finish 5 check only slots 3 and 4.
        boolean hasBlank = true;

        int[] mask = fragmentSchedule.GetMasking();
        for (int i = unitUpdateItem.afterStartIndex; i < unitUpdateItem.afterFinishIndex; i++) {
            if (mask[i] != -1) {
                hasBlank = false;
            }
        }

        // An empty or reversed range never counts as free. In that case the loop above did not
        // run, so hasBlank would otherwise still be true.
        if (unitUpdateItem.afterStartIndex >= unitUpdateItem.afterFinishIndex) {
            hasBlank = false;
        }

        if (hasBlank) {
            fragmentSchedule.SetScheduleDataToView(unitUpdateItem);
        } else {
            // When slots are taken, the edit is still accepted if both index pairs are unchanged,
            // which lets an existing entry change only its temperature. A moved or resized range
            // that touches any occupied slot, including the entry's own, gets the duplicate toast.
            // Example: editing 2..4 into 2..5, where slots 2 and 3 are held by the entry itself,
            // is rejected.
            if (unitUpdateItem.afterStartIndex >= unitUpdateItem.afterFinishIndex) {
                Toast.makeText(this, getString(R.string.schedule_over_time), Toast.LENGTH_SHORT).show();
            } else if (unitUpdateItem.beforeStartIndex == unitUpdateItem.afterStartIndex && unitUpdateItem.beforeFinishIndex == unitUpdateItem.afterFinishIndex) {
                fragmentSchedule.SetScheduleDataToView(unitUpdateItem);
            } else {
                Toast.makeText(this, getString(R.string.schedule_duplicate), Toast.LENGTH_SHORT).show();
            }
        }

        // The panel closes in every branch, including after the two error toasts.
        rlUnitControl.setVisibility(View.GONE);
    }

    /**
     * Also bound to the panel's background, so a tap outside the inner controls closes it without
     * applying anything.
     */
    @OnClick({R.id.bnCancel, R.id.rlUnitControl})
    void CancelUnitSetting() {
        rlUnitControl.setVisibility(View.GONE);
    }

    @OnClick(R.id.bnTemperatureUp)
    void TemperatureUp() {
        // Increments, then clamps into INNER_MIN_TEMPERATURE..INNER_MAX_TEMPERATURE, so a press at
        // the maximum leaves the value unchanged. A new entry that starts at 0 rises to at least
        // the minimum on its first press.
        unitUpdateItem.afterTemperature++;
        unitUpdateItem.afterTemperature = Math.max(MessageDefine.INNER_MIN_TEMPERATURE, Math.min(MessageDefine.INNER_MAX_TEMPERATURE, unitUpdateItem.afterTemperature));
        UpdateTemperature(unitUpdateItem.afterTemperature);
    }

    @OnClick(R.id.bnTemperatureDown)
    void TemperatureDown() {
        // Decrements, then clamps to the same range, so a press at the minimum leaves the value
        // unchanged.
        unitUpdateItem.afterTemperature--;
        unitUpdateItem.afterTemperature = Math.min(MessageDefine.INNER_MAX_TEMPERATURE, Math.max(MessageDefine.INNER_MIN_TEMPERATURE, unitUpdateItem.afterTemperature));
        UpdateTemperature(unitUpdateItem.afterTemperature);
    }

    /**********************************************************
     * View Helper
     **********************************************************/

    void SelectViewVisible(int aType) {
        // The state is recorded first so ShowPowerControl can check it. Each of the four known
        // states sets all of these layouts; any other value changes only CurrentViewType.
        CurrentViewType = aType;

        if (aType ==  VIEW_WATING) {
            rlDeviceState.setVisibility(View.VISIBLE);
            tvDeviceState.setText(getString(R.string.control_loading));

            rlMQTTOff.setVisibility(View.GONE);

            // INVISIBLE rather than GONE keeps the schedule and switch layouts' space reserved, so
            // the screen does not reflow when the schedule state returns.
            rlFragmentSchedule.setVisibility(View.INVISIBLE);
            rlSwitch.setVisibility(View.INVISIBLE);
        } else if (aType ==  VIEW_DISCONNET) {
            rlDeviceState.setVisibility(View.VISIBLE);
            tvDeviceState.setText(getString(R.string.control_device_disconnected));

            rlMQTTOff.setVisibility(View.GONE);

            rlFragmentSchedule.setVisibility(View.INVISIBLE);
            rlSwitch.setVisibility(View.INVISIBLE);
        } else if (aType ==  VIEW_MQTT_OFF) {
            rlDeviceState.setVisibility(View.GONE);
            tvDeviceState.setText("");

            // The MQTT-off panel is held back while the error view is showing, so it does not
            // cover the device error details.
            if (rlError.getVisibility() == View.VISIBLE) {
                rlMQTTOff.setVisibility(View.GONE);
            } else {
                rlMQTTOff.setVisibility(View.VISIBLE);
            }

            rlFragmentSchedule.setVisibility(View.INVISIBLE);
            rlSwitch.setVisibility(View.INVISIBLE);
        } else if (aType ==  VIEW_SCHEDULE) {
            rlDeviceState.setVisibility(View.GONE);
            tvDeviceState.setText("");

            rlMQTTOff.setVisibility(View.GONE);

            rlFragmentSchedule.setVisibility(View.VISIBLE);
            rlSwitch.setVisibility(View.VISIBLE);
        }
    }

    private DialogFragment heatingAndWarmWaterDialog;

    /***********************
     *  1) onCreate
     * 액티비티가 생성될 때 호출됩니다.
     * 화면 구성요소와 리스너를 초기화 합니다.
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //1-1) super 입니다.
        super.onCreate(savedInstanceState);

        //1-2) 스케줄 fragment 를 찾습니다.
        fragmentSchedule = (Schedule_Control) getFragmentManager().findFragmentById(R.id.fragmentSchedule);

        //1-3 Calendar : 절대적인 시간과 달력 필드간에 변환 및 몇가지 달력 작업 을 위한 다양한 방법을 제공하는 추상 클래스입니다 .
        // Calendar 클래의  getInstance 메소드 호출
        Calendar minCal = Calendar.getInstance();

        //1-5) 시간을 0시로 설정합니다.
        minCal.set(Calendar.HOUR_OF_DAY, 0);

        //1-6) 분을 초기화하고, 초를 초기화 합니다.
        minCal.set(Calendar.MINUTE, 0);
        minCal.set(Calendar.SECOND, 0);
        minCal.set(Calendar.MILLISECOND, 0);

        //1-7) 오늘 0시부터 7일 뒤(1초 전)까지를 선택 가능한 범위로 지정합니다.
        minDate = new Date(minCal.getTimeInMillis());
        // 86400000 * 7 is int arithmetic, and 604,800,000 stays below Integer.MAX_VALUE.
        // Subtracting 1000 places maxDate at 23:59:59 six days after today, so the range covers
        // seven calendar days including today.
        maxDate = new Date(minDate.getTime() + 86400000 * 7 - 1000);

        //1-8) bnGoToControl 버튼의 클릭 이벤트를 처리합니다 .
        findViewById(R.id.bnGoToControl).setOnClickListener(new View.OnClickListener() {
            //1-9) Control 버튼 클릭 이벤트 처리
            @Override
            public void onClick(View v) {
                //1-10) Control 화면으로 이동할 intent 생성
                Intent newActivity = new Intent(Schedule.this, Control.class);
                //1-11) Schedule 에서 파라미터 전송
                newActivity.putExtra(Control.CallLastNextAction, "");
                // Control gets an empty CallLastNextAction and "Y" for CallLastFirstAction. With
                // CLEAR_TOP, an existing Control instance in the task is brought forward and the
                // activities above it are closed.
                newActivity.putExtra(Control.CallLastFirstAction, "Y");
                newActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(newActivity);

                //1-12) 현재 액티비티를 종료합니다.
                finish();
            }
        });

        // The Smart button first asks the server for study data for ROOM_01. It leaves the screen
        // only inside the callback, and only on code "100".
        findViewById(R.id.bnGoToSmart).setOnClickListener(new View.OnClickListener() {
            //1-9) Smart 버튼 클릭 이벤트 처리
            @Override
            public void onClick(View v) {
                ShowLoading();
                KituramiAPIController apiController = KituramiAPIController.getInstance();
                KituramiPreferences pref = Helper.Load(Schedule.this);
                if(!TextUtils.isEmpty(pref.getAuthKey())){
                    apiController.setAuthKey(pref.getAuthKey());
                }else{
                    apiController.setAuthKey("");
                }

                ActionModel aModel = ActionModel.MakeNodeAndSlave(GetPreferences().getNodeId(), MessageDefine.ROOM_01);
                apiController.RequestGetStudyData(aModel, new Callback<StudyDataModel>() {
                    @Override
                    public void onResponse(Call<StudyDataModel> call, Response<StudyDataModel> response) {
                        DismissLoading();
                        if(! response.isSuccessful()){
                            Logger.e(response.errorBody().toString());
                            Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
                            if(response.code() == KituramiAPIController.SERVICE_INAVAILABLE || response.code() == KituramiAPIController.BAD_GATEWAY) {
                                ShowServerDown(Schedule.this);
                            }
                            return;
                        }

                        StudyDataModel sModel = response.body();
                        KituramiPreferences pref = Helper.Load(Schedule.this);


                        // Code 113 stops with a dialog that shows the server's returnError message
                        // and its regTime, and the user stays on this screen.
                        if (sModel.responseCode.equals("113")) {
                            new MaterialDialog.Builder(Schedule.this)
                                    .title("알림")
                                    .titleGravity(GravityEnum.CENTER)
                                    .content(sModel.returnError.message + "\n사용가능일 : " + sModel.returnError.regTime)
                                    .positiveText(getString(R.string.smart_confirm))
                                    .show();
                            return;
                        }

                        if (sModel.responseCode.equals("101") || sModel.responseCode.equals("102") || sModel.responseCode.equals("103")) {
                            pref.setIsAutoLogin("N");
                            pref.setAuthKey("");
                            Helper.Save(Schedule.this, pref);
                            KituramiApplication.resetApplication();
                            return;
                        }

                        if (!sModel.responseCode.equals("100")) {
                            Logger.e(sModel.responseMessage);
                            Toast.makeText(Schedule.this, getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        //1-11) 이동할 화면의 intent 생성
                        Intent newActivity;

                        //1-12) 스마트 기능을 처음 실행하는 경우 설문조사로 이동
                        if(pref.getIsFirstSmartRun() == null || !pref.getIsFirstSmartRun().equals("Y"))
                        {
                            // A stored IsFirstSmartRun of exactly "Y" leads to Survey; null or any
                            // other value leads to Smart.
                            newActivity = new Intent(Schedule.this, Smart.class);
                        }
                        else
                        {
                            newActivity = new Intent(Schedule.this, Survey.class);
                        }
                        newActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(newActivity);
                        //1-12) 현재 액티비티를 종료합니다.
                        finish();
                    }

                    @Override
                    public void onFailure(Call<StudyDataModel> call, Throwable t) {
                        Logger.e(t.getLocalizedMessage());
                        DismissLoading();
                        Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        // Preferences are reloaded on every touch so the memberId put in the URL is current.
        // Returning true for down, move and up consumes the gesture, so the view's own click
        // handling does not run.
        chatBtn.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                KituramiPreferences pref = Helper.Load(Schedule.this);

                switch(event.getActionMasked()){
                    case MotionEvent.ACTION_DOWN:

                        // 뷰 위의 터치이벤트 좌표와, 화면 전체의 터치이벤트 좌표값의 차이를 구함.
                        dX = v.getX() - event.getRawX();
                        dY = v.getY() - event.getRawY();

                        startX = event.getRawX();
                        startY = event.getRawY();

                        // 마지막 이벤트가 뭘로인지 구분
                        lastAction = MotionEvent.ACTION_DOWN;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Moves the button in absolute coordinates: the raw point plus the offset
                        // saved at ACTION_DOWN keeps the finger on the same spot of the button.
                        v.setX(event.getRawX() + dX);
                        v.setY(event.getRawY() + dY);

                        lastAction = MotionEvent.ACTION_MOVE;
                        break;

                    case MotionEvent.ACTION_UP:
                        float prevX = event.getRawX();
                        float prevY = event.getRawY();

                        Log.d("이동거리 ::::::::::::::", "::" + prevX + "//" + ((int)Math.abs(prevX - startX)));
                        Log.d("이동거리 ::::::::::::::", "::" + prevY + "//" + ((int)Math.abs(prevY - startY)));

                        // Both axes must move less than 10 pixels. For example, a release 4 px
                        // right and 12 px down counts as a drag and opens nothing.
                        int clickGap = 10;

                        // 거의 움직이지 않았다면 클릭으로 보고 챗봇 화면을 엽니다.
                        if((int)Math.abs(prevX - startX) < clickGap && (int)Math.abs(prevY - startY) < clickGap)
                        {
                            String memberId = pref.memberId;

                            Log.d("클릭클릭클릭클릭", "======================================="+  memberId);

                            // Opens chatView with a url extra that carries the stored memberId as
                            // a query parameter.
                            Intent intent = new Intent(v.getContext(), chatView.class);
                            intent.putExtra("url", "https://chatbot.service.example/api/chatbot/chatBotPopup5?memberId=" + memberId);
                            v.getContext().startActivity(intent);
                        }

                        break;
                    // Other actions, such as ACTION_CANCEL, are not consumed.
                    default :
                        return false;
                }

                return true;
            }
        });

        //1-14) errorView 를 초기화 합니다.
        errorView = new ErrorView(rlError, tvFirstErrorTitle, tvFirstErrorID, tvFirstErrorDesc, tvSecondErrorTitle, tvSecondErrorID, tvSecondErrorDesc);
    }

    /***********************
     *  2) onResume
     * 사용자가 이 액티비티로 돌아올 때 호출됩니다.
     */
    @Override
    protected void onResume() {
        // Runs on every return to the screen, and the subscription made here pairs with the
        // unsubscribe in onPause. The waiting state stays up until ShowSchedule or the
        // GetDeviceInfo callback replaces it.
        super.onResume();

        //2-1) errorView , layout(llPowerControl) 상태를 초기화
        rlError.setVisibility(View.GONE);
        llPowerControl.setVisibility(View.GONE);

        //MQTT  Message 를 받을 Device 정보를 읽어옵니다 .
        KituramiPreferences pref = Helper.Load(this);

        //2-2) subscribeATopic()
        if (MQTTController.getInstance().subscribeATopic(pref.getNodeId())) {
            //errorView 의 node id 를 pref 에 들어있는 값으로 초기화 합니다.
            errorView.setNodeId(pref.getNodeId());

            //선택된 화면에 따라 UI 를 변경합니다.
            SelectViewVisible(VIEW_WATING);

            Intent intent = getIntent();
            Log.d("스케쥴", "================2" + intent);

            // 2-3) intent  가 null 일때 GetDeviceInfo 메소드 호출
            if(intent == null) {
                //장치 정보를 가져오기 위해 서버에 요청 합니다.
                GetDeviceInfo();
                return;
            }

            //!! intent  에 StartMode 값이 있다면 해당 값을 읽어 옵니다.
            String startMode = intent.getStringExtra(Schedule.START_MODE);

            //2-4) intent 에서 StartMode 값 제거
            //(재진입시 다시 사용되지 않도록 삭제)
            if (getIntent().getExtras() != null)
                getIntent().removeExtra(Schedule.START_MODE);

            //2-5) StartMode 값이 있으면 스케줄을 표시하고, 없으면 장치 정보를 요청합니다.
            if(!TextUtils.isEmpty(startMode)) {
                // A non-empty START_MODE skips the device-info routing entirely, so this path goes
                // straight to the schedule even when the device is in another mode.
                ShowSchedule();
            }else {
                GetDeviceInfo();
            }
        } else {
            SelectViewVisible(VIEW_MQTT_OFF);
        }
    }


    /***********************
     *  3) onPuase
     * 액티비티가 일시 정지될 때 호출됩니다.
     */
    @Override
    protected void onPause() {
        //3-1) super 입니다.
        super.onPause();

        //3-2) 현재 장치의 MQTT 메시지를 더이상 수신 받지 않음.
        KituramiPreferences pref = Helper.Load(this);
        // Pairs with the subscribe calls in onResume and MQTTRetry, so the node's topic is not
        // left subscribed while this screen is hidden.
        MQTTController.getInstance().unsubscribeTopic(pref.getNodeId());

    }

    /**
     * Called only from MQTTRetry. It checks three flags in order: a false deviceStat goes to
     * Login, a false deviceStatus shows the disconnected state, and a false isAlive shows MQTT
     * off. A TRUE isAlive repeats onResume's START_MODE routing, and any other value leaves the
     * waiting state on screen.
     */
    private void GetIsAlive(boolean withLoading) {
        if (withLoading)
            ShowLoading();
        //3-4-1) 장치 ID 를 생성 합니다.
        //필요한 것 : 장치 ID
        KituramiPreferences pref = Helper.Load(this);
        ActionModel aModel = new ActionModel(pref.getNodeId());

        //3-4-2) API controller 를 가져오고 인증키를 설정합니다.
        KituramiAPIController apiController = KituramiAPIController.getInstance();
        if(!TextUtils.isEmpty(pref.getAuthKey())){
            apiController.setAuthKey(pref.getAuthKey());
        }else{
            apiController.setAuthKey("");
        }

        //3-4-3) Request
        apiController.RequestGetIsAlive(aModel, new Callback<IsAlive>() {
            @Override
            public void onResponse(Call<IsAlive> call, Response<IsAlive> response) {
                if (withLoading)
                    DismissLoading();
                //3-5-1) isSuccessful 값이 false 일때
                if (!response.isSuccessful()) {
                    //3-5-2) 요청생성 후 실패시 - toast 로 메세지를 띄움.
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
                    if(response.code() == KituramiAPIController.SERVICE_INAVAILABLE || response.code() == KituramiAPIController.BAD_GATEWAY) {
                        ShowServerDown(Schedule.this);
                    }
                    return;
                } else {
                    //3-5-3) body(HTTP CONTENT) 반환
                    IsAlive isAlive = response.body();

                    //3-5-4) 디바이스가 존재 하지 않을 때는 (deviceStat)
                    if (isAlive.deviceStat.equals(KituramiDefine.FALSE)) {
                        Intent intent = new Intent(Schedule.this, Login.class);
                        //3-5-5) 기존에 있던 액티비티 위의 액티비티를 정리하고 실행합니다.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        //3-5-6) 로그인 화면으로 이동하고 현재 액티비티를 종료합니다.
                        startActivity(intent);
                        finish();

                    }
                    //3-6-1) 디바이스가 기기와 플랫폼서버간 연결이 끊겨있을 때는 (deviceStatus)
                    else if (isAlive.deviceStatus.equals(KituramiDefine.FALSE)) {
                        //3-6-2) 디바이스 연결끊김 화면 - SelectViewVisible
                        SelectViewVisible(VIEW_DISCONNET);
                        //3-6-3) toast 로 메세지를 띄움.
                        Toast.makeText(getApplicationContext(), getString(R.string.control_device_disconnected), Toast.LENGTH_SHORT).show();
                    }
                    //3-7-2) isAlive(플랫폼 서버와 디바이스 서버간 연결)가 안되어있을 때는 (isAlive)
                    else if (isAlive.isAlive.equals(KituramiDefine.FALSE)) {
                          //3-7-3) mqtt off 화면 - SelectViewVisible
                        SelectViewVisible(VIEW_MQTT_OFF);
                    } else if (isAlive.isAlive.equals(KituramiDefine.TRUE)) {

                        Intent intent = getIntent();
                        if(intent == null) {
                            GetDeviceInfo();
                            return;
                        }

                        String startMode = intent.getStringExtra(Schedule.START_MODE);

                        if (getIntent().getExtras() != null)
                            getIntent().removeExtra(Schedule.START_MODE);


                        if (!TextUtils.isEmpty(startMode)) {
                            ShowSchedule();
                        } else {
                            GetDeviceInfo();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<IsAlive> call, Throwable t) {
                // A transport failure falls back to the MQTT-off panel, so the user can retry with
                // the same button.
                DismissLoading();
                Logger.e(t.getLocalizedMessage());
                SelectViewVisible(VIEW_MQTT_OFF);
            }
        });
    }

    /**********************************************************
     * HTTP  Methods
     ***********************
     *  2) GetDeviceInfo
     * 디바이스의 상태 정보를 요청하는 Http 명령.
     * response 받은 값에 따라 표시할 화면을 결정
     *
     * (HTTP  - 디바이스 정보요청 / 서버 <-> 앱 )
     */
    private void GetDeviceInfo() {
        // 2-1)ActionModel 생성 , preference 에서 장치 ID 를 가져와 생성합니다.
        //필요한 것 : 장치 ID
        KituramiPreferences pref = Helper.Load(this);
        // Only the node id goes into the request; which room entry decides the route is settled in
        // the callback.
        ActionModel aModel = new ActionModel(pref.getNodeId());

        // 2-2) API controller 를 가져오고 인증키를 설정합니다.
        ShowLoading();
        KituramiAPIController apiController = KituramiAPIController.getInstance();
        if(!TextUtils.isEmpty(pref.getAuthKey())){
            apiController.setAuthKey(pref.getAuthKey());
        }else{
            apiController.setAuthKey("");
        }

        //2-3) RequestGetDeviceInfo
        //디바이스의 정보를 가져오기 위해 서버에 요청합니다 (HTTP  )
        apiController.RequestGetDeviceInfo(aModel, new Callback<DeviceModel>() {
            @Override
            public void onResponse(Call<DeviceModel> call, Response<DeviceModel> response) {
                DismissLoading();
                //2-4) isSuccessful 값이 false 일때
                if (!response.isSuccessful()) {
                    Logger.e(response.errorBody().toString());
                    //2-5) 요청생성 후 실패시 - toast 로 메세지를 띄움.
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
                    if(response.code() == KituramiAPIController.SERVICE_INAVAILABLE || response.code() == KituramiAPIController.BAD_GATEWAY) {
                        ShowServerDown(Schedule.this);
                    }

                    return;
                }

                //2-6) 정상적으로 요청이 된 경우 응답 body 를 가져 옵니다.
                DeviceModel dModel = response.body();

                //2-7) responseCode 값이 105 일 때
                if (dModel.responseCode.equals("105")) {
                    //2-7-1) mqtt off 화면 - SelectViewVisible
                    SelectViewVisible(VIEW_MQTT_OFF);
                    return;
                }

                //2-8) responseCode 값이 값이 101 102 103 일때 (기기 정보, 로그인 고유 토큰이 유효하지 않음)
                if (dModel.responseCode.equals("101") || dModel.responseCode.equals("102") || dModel.responseCode.equals("103")) {
                    KituramiPreferences pref = Helper.Load(Schedule.this);
                    pref.setIsAutoLogin("N");
                    pref.setAuthKey("");
                    Helper.Save(Schedule.this, pref);
                    KituramiApplication.resetApplication();
                    return;
                }

                //2-9) responseCode 값이 100 이 아니
                if (!dModel.responseCode.equals("100")) {
                    Logger.e(dModel.responseMessage);
                    //2-10) toast 로 메세지를 띄움.
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
                    return;
                }

                //2-11) 등록된 방 정보를 가져옵니다.
                //등록된 장치 정보가 최소 1개 이상
                List<DeviceModel.DetailItem> detailList = dModel.GetDetailList();
                // A missing or empty room list sends the user back to Login.
                if (detailList == null || detailList.size() == 0) {
                    Logger.e("No Room Info Found");
                    //2-12) 로그인 화면으로 이동할 intent 생성
                    Intent intent = new Intent(Schedule.this, Login.class);
                    //2-13) 기존에 있던 액티비티 위의 액티비티를 정리하고 실행합니다.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    //2-14) 로그인 화면으로 이동하고 현재 액티비티를 종료합니다.
                    startActivity(intent);
                    finish();
                } else {
                    //2-15) isScheduleUse, commandID 값에 따라 처리를 결정하기 위해 변수 정의
                    String commandID = detailList.get(0).commandID;
                    // Only the first room entry decides where to go, using its isScheduleUse
                    // letter and its commandID.
                    String scheduleType = detailList.get(0).isScheduleUse;

                    //2-16) 디바이스 상태 정보를 받은 화면이 스케줄화면일때 (VIEW_SCHEDULE)
                    if (scheduleType.equals("U")) {
                        ShowSchedule();
                        return;
                    }
                    //2-17) isScheduleUse 값이 예약화면 일때 (VIEW_RESERVATION)
                    else if (scheduleType.equals("R") || scheduleType.equals("H") || commandID.equals("0108") || commandID.equals("0107")) {
                        // The schedule type is checked before the command id, so "U" wins even
                        // when commandID is 0108 or 0107. "R" or "H", or either of those two
                        // commands, goes to Reservation.
                        Intent intent = new Intent(Schedule.this, Reservation.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        //2-17-1) 현재 액티비티를 종료합니다.
                        finish();
                        return;
                    }
                    //2-18) isScheduleUse 값이 스마트화면 일때 (VIEW_SMART)
                    else if (scheduleType.equals("A") || scheduleType.equals("T") || scheduleType.equals("V")) {
                        // "A", "T" and "V" open Smart. Only when no schedule type matched does
                        // commandID choose between the error view for 0109 and Control for the
                        // listed commands; any other combination leaves the waiting state on
                        // screen.
                        Intent intent = new Intent(Schedule.this, Smart.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        //2-18-1) 현재 액티비티를 종료합니다.
                        finish();
                        return;
                    }

                    //2-19) commandID 가 0109 일 때
                    else if (commandID.equals("0109")) {
                        tvDeviceState.setText("");
                        // Shows the error view from the first room's currentValue and
                        // valueOption1, after clearing the waiting text.
                        errorView.ShowErrorView(Schedule.this, detailList.get(0).currentValue, detailList.get(0).valueOption1);
                    } else if (commandID.equals("0101") || commandID.equals("0102") || commandID.equals("0113") || commandID.equals("0104") || commandID.equals("0115") || commandID.equals("0114") || commandID.equals("0105") || commandID.equals("0106")) {
                        Intent intent = new Intent(Schedule.this, Control.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        //2-20-1) 현재 액티비티를 종료합니다.
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<DeviceModel> call, Throwable t) {
                DismissLoading();
                Logger.e(t.getLocalizedMessage());
                //2-20)Request 실패했을 경우 toast 로 메세지를 띄움.
                Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /***********************
     *  3) ShowSchedule
     * 디바이스의 상태가 스케줄 사용인 경우 - UI 를 변경, 등록된 스케줄 정보를 가져옵니다 (HTTP  - 디바이스 정보요청 / 서버 <-> 앱 )
     */
    private void ShowSchedule() {
        //3-1) 화면 상태를 결정할 때 사용되는 변수인 VIEW_SCHEDULE 로 초기화 합니다 .
        SelectViewVisible(VIEW_SCHEDULE);

        //3-2)preference 에서 장치 ID 를 가져 옵니다.
        KituramiPreferences pref = Helper.Load(this);
        //3-3 ) ScheduleModel 을 생성합니다 (get model)
        ScheduleModel sModel = new ScheduleModel(pref.getNodeId(), MessageDefine.ROOM_01);
        // The schedule state is shown before the request is sent. The fragment is filled only on
        // code "100"; on any failure it keeps whatever it displayed before.
        ShowLoading();
        KituramiAPIController apiController = KituramiAPIController.getInstance();
        if(!TextUtils.isEmpty(pref.getAuthKey())){
            apiController.setAuthKey(pref.getAuthKey());
        }else{
            apiController.setAuthKey("");
        }
        apiController.RequestGetSchedule(sModel, new Callback<ScheduleModel>() {
            @Override
            public void onResponse(Call<ScheduleModel> call, Response<ScheduleModel> response) {
                DismissLoading();
                //request 에 실패한 경우
                if (!response.isSuccessful()) {
                    Logger.e(response.errorBody().toString());
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
                    if(response.code() == KituramiAPIController.SERVICE_INAVAILABLE || response.code() == KituramiAPIController.BAD_GATEWAY) {
                        ShowServerDown(Schedule.this);
                    }

                    return;
                }

                //request 에 성공한 경우
                ScheduleModel sModel = response.body();

                if (sModel.responseCode.equals("101") || sModel.responseCode.equals("102") || sModel.responseCode.equals("103")) {
                    KituramiPreferences pref = Helper.Load(Schedule.this);
                    pref.setIsAutoLogin("N");
                    pref.setAuthKey("");
                    Helper.Save(Schedule.this, pref);
                    KituramiApplication.resetApplication();
                    return;
                }

                if (!sModel.responseCode.equals("100")) {
                    Logger.e(sModel.responseMessage);
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
                    return;
                }

                //data GetScheduleList()로부터 받고, SetScheduleDataToView 함수 호출
                fragmentSchedule.SetScheduleDataToView(sModel.GetScheduleList());
            }

            @Override
            public void onFailure(Call<ScheduleModel> call, Throwable t) {
                Logger.e(t.getLocalizedMessage());
                DismissLoading();
                Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**********************************************************
     * MQTT  Message Handling Methods
     **********************************************************/

    /***********************
     *  1) ProcessMessage
     * mqtt 메시지를 처리하는 함수
     * mqtt 메시지 id 에 따라 화면을 변경함.
     *
     */
    @Override
    public boolean ProcessMessage(String topic, String message) {
        // The base handler always runs first. This returns false for an empty message, one shorter
        // than 24 characters, one the parser rejects or one for another topic, and true otherwise,
        // including cases that keep the screen.
        super.ProcessMessage(topic, message);
        Logger.v("ProcessMessage\n" + message);
        //1-1) message 내용 유효성 체크
        if (TextUtils.isEmpty(message))     return false;

        //1-2) 24 바이트(최소한의 CTRL 형식의 msg 길이 체크)
        if(message.length() < 24)           return false;

        //1-3) message id 와 message 값 부분 분리
        String id = message.substring(0 ,4);
        // The first four characters are the message id and the content starts at index 12, so
        // characters 4 to 11 are skipped. A 24-character message yields 12 characters of content.
        String content = message.substring(12, message.length());

        // 01DD and 01FA are acted on before parsing and before the topic check, so they take
        // effect even when the parser rejects them or the topic belongs to another node.
        if (id.equals("01DD")) {
            //1-3-1) VIEW_DISCONNET(디바이스 연결 끊김) 로 초기화
            SelectViewVisible(VIEW_DISCONNET);

        } else if (id.equals("01FA")) {
            //1-3-2) GetDeviceInfo 메소드 호출 (디바이스 정보 요청, http)
            GetDeviceInfo();
        }

        //1-4) message type 에 따라 분리된 message 값을 파싱합니다.
        MessageBase msg = MessageParser.getInstance().DoParse(id, content);

        //1-5) message 가 존재하지 않을 경우 false
        if (msg == null) {
            Logger.e("Error Found on Handling MQTT Message");
            return false;
        }

        //1-6) topic 이 현재 표시중인 디바이스 id 와 다르면 무시
        KituramiPreferences pref = Helper.Load(this);
        if (!topic.equals(pref.getNodeId())) {
            Logger.i("MQTT Received, but Not Current Displayed Device");
            return false;
        }

        //1-7) message id 가 010A 가 아니면 에러 화면 제거
        if (!msg.messageID.equals("010A"))
            rlError.setVisibility(View.GONE);
        //1-8) 전원 제어 레이아웃 숨김
        llPowerControl.setVisibility(View.GONE);

        Log.d("스케쥴 ", "========================== :: " + msg.messageID);
        //1-9) message id 에 따라 처리
        switch (msg.messageID) {
            //1-10) 0105, 0104, 0114
            case "0105":
            // 0105, 0104 and 0114 always leave for Control, with no owner-state check.
            case "0104":
            case "0114":
                //컨트롤 화면으로 이동
                Intent intent3 = new Intent(Schedule.this, Control.class);
                intent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent3);
                finish();
                break;

            //1-11) 0108, 0107 두개의 case 중 하나
            case "0108":
            case "0107":
                //예약화면으로 이동
                Intent intent = new Intent(Schedule.this, Reservation.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;

            case "0113":
                // Each cast relies on the parser returning the subclass that matches the id. An
                // owner state of 05 or 06 keeps this screen and returns true early; any other
                // owner state opens Control.
                MessageSaving msgSaving = (MessageSaving) msg;

                //message 를 처리하는 디바이스 오너 상태가 05, 06 이면 화면 유지
                if (msgSaving.ownerState.equals("05") || msgSaving.ownerState.equals("06")) {
                    return true;
                }
                //컨트롤 화면으로 이동 - 그 외의 경우
                Intent intent4 = new Intent(Schedule.this, Control.class);
                intent4.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent4);
                finish();
                break;

            case "0102":
                MessageInner msgInner = (MessageInner) msg;

                //message 를 처리하는 디바이스 오너 상태가 05, 06 이면 화면 유지
                if (msgInner.ownerState.equals("05") || msgInner.ownerState.equals("06")) {
                    return true;
                }
                //컨트롤 화면으로 이동 - 그 외의 경우
                Intent intent6 = new Intent(Schedule.this, Control.class);
                intent6.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent6);
                finish();
                break;

            case "0101":
                //1-11) isPowerControlRequested  값이 true 일 경우
                //Power 제어 중 (POWER ON, POWER OFF)
                if (isPowerControlRequested) {
                    // The flag is inherited. When it is set, the loading dialog shown for a power
                    // request closes once the device reports its state.
                    DismissLoading(); //loading Dialog 제거
                    isPowerControlRequested = false;
                }

                //1-12)Message casting
                MessagePower msgPower = (MessagePower) msg;

                //1-12-1) powerState  값이 POWER ON 일 경우
                if (msgPower.powerState.equals(MessageDefine.POWER_ON)) {
                    // Power on only relabels the power panel for switching off. Power off relabels
                    // it for switching on and then leaves for Control, so this screen stays open
                    // only while the device is on.
                    isPowerOn = true;
                    //1-12-1-1) power off 를 해야한다고 변경함 (view 변화)
                    tvPowerTitle.setText(getString(R.string.power_handle_title_for_off));
                    bnPowerAction.setText(getString(R.string.power_handle_off));

                    //1-12-2) powerState  값이 POWER OFF 일 경우
                } else if (msgPower.powerState.equals(MessageDefine.POWER_OFF)) {
                    isPowerOn = false;
                    //1-12-2-1) power on 을 해야한다고 변경함 (view 변화)
                    tvPowerTitle.setText(getString(R.string.power_handle_title_for_on));
                    bnPowerAction.setText(getString(R.string.power_handle_on));

                    //컨트롤 화면으로 이동
                    Intent intent5 = new Intent(Schedule.this, Control.class);
                    intent5.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent5);
                    finish();
                }
                break;

            case "0106":
                //1-13) Message casting
                MessageOut msgOut = (MessageOut) msg;

                //message 를 처리하는 디바이스 오너 상태가 05, 06 이면 화면 유지
                if (msgOut.ownerState.equals("05") || msgOut.ownerState.equals("06")) {
                    return true;
                }

                //1-14) 컨트롤 화면으로 이동 - 그 외의 경우
                Intent intent2 = new Intent(Schedule.this, Control.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent2);
                finish();
                break;

            case "0109":
                //1-15) errorState 텍스트 변환
                //message casting
                MessageError msgError = (MessageError) msg;
                // The error view is refreshed from both error codes. When both are "00", a
                // MessageOut for ROOM_01 with value "05" is built and sent through
                // RequestDeviceControl.
                errorView.ShowErrorView(this, msgError.errorFirst, msgError.errorSecond);

                //에러없을때
                if (msgError.errorFirst.equals("00") && msgError.errorSecond.equals("00")) {
                    MessageOut msgOut2 = new MessageOut();
                    msgOut2.MakeMessage(MessageDefine.ROOM_01, "05");
                    // 디바이스 상태를 바꾸기 위한 제어 요청.
                    RequestDeviceControl(Converter.toDeviceControl(pref.getNodeId(), msgOut2));
                }

                // A 0109 message also hides an MQTT-off panel left up by an earlier failure.
                if (rlMQTTOff.getVisibility() == View.VISIBLE)
                    rlMQTTOff.setVisibility(View.GONE);

                // An open unit panel is closed, so an edit in progress is dropped when this
                // message arrives.
                if (rlUnitControl.getVisibility() != View.GONE)
                    rlUnitControl.setVisibility(View.GONE);
                break;
        }

        return true;
    }

    /**********************************************************
     * Schedule Setting with UnitInformation Popup
     **********************************************************/

    @Override
    public void FoundUnitInformation(int temperature, Date startDate, Date finishDate) {
        //1) 온도가 0이면 새로 추가하는 항목임
        unitUpdateItem.isNewItem = temperature == 0;

        // Before and after values start out equal, so ApplySchedule's unchanged-range test passes
        // when only the temperature is edited. isNewItem is true when the reported temperature is
        // 0.
        unitUpdateItem.beforeStart = startDate;
        unitUpdateItem.beforeFinish = finishDate;
        unitUpdateItem.beforeTemperature = temperature;

        unitUpdateItem.afterStart = startDate;
        unitUpdateItem.afterFinish = finishDate;
        unitUpdateItem.afterTemperature = temperature;

        UpdateTemperature(unitUpdateItem.beforeTemperature);
        tvStartDate.setText(simpleDateFormat.format(startDate));
        tvStartTime.setText(simpleTimeFormat.format(startDate));
        tvFinishDate.setText(simpleDateFormat.format(finishDate));
        tvFinishTime.setText(simpleTimeFormat.format(finishDate));

        // The panel is shown only if it was GONE, so a second report while it is open just
        // refreshes the fields.
        if (rlUnitControl.getVisibility() == View.GONE)
            rlUnitControl.setVisibility(View.VISIBLE);
    }

    /**
     * Formats the integer followed by the unit_temperature string, for example 24 followed by that
     * unit.
     */
    private void UpdateTemperature(int temperature) {
        tvTemperature.setText(String.format(Locale.KOREA, "%d" + getString(R.string.unit_temperature), temperature));
    }

    /**********************************************************
     * AsyncTask - waitForDeviceTask2
     **********************************************************/

    private class waitForDeviceTask2 extends AsyncTask<Void, Void, Void> {
        /**
         * Shows its own non-cancelable LoadingDialog and sleeps 1000 ms on the AsyncTask worker
         * thread, so the UI stays responsive. onPostExecute then closes that dialog on the UI
         * thread and also calls the inherited DismissLoading.
         */
        private final static int deviceAllControlDelay = 1000;

        private LoadingDialog mLoading;

        @Override
        protected void onPreExecute() {
            Logger.v("onPreExecute");
            mLoading = new LoadingDialog(Schedule.this);
            mLoading.setCancelable(false);

            if(mLoading.isShowing())return;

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
            if (null != mLoading) {
                mLoading.dismiss("");
            }
        }
    }

    /**
     * Requires isPowerOn. The one-second loading task runs alongside the dialog, which is shown at
     * once rather than after the delay.
     */
    @OnClick(R.id.bnWaterSetting)
    void HeatingAndWarmWaterPopUp()
    {
        //1) power가 on 상태가 아니라면, toast를 띄워주고 반환
        if (!isPowerOn) {
            Toast.makeText(this, getString(R.string.dashboard_error_power_on), Toast.LENGTH_SHORT).show();
            return;
        }

        //2) 장치 응답을 기다리는 동안 로딩을 표시
        new waitForDeviceTask2().execute();


        // Any earlier dialog tagged "DialogId" is removed in the same transaction that shows the
        // new one. Adding the transaction to the back stack lets Back undo it.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("DialogId");
        if(prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        //3) 새로 만든 다이얼로그가 보이지 않는다면 표시
        if(!(heatingAndWarmWaterDialog = HeatingAndWarmWater.newInstance()).isVisible())
            heatingAndWarmWaterDialog.show(ft, "DialogId");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_schedule;
    }

    /**
     * Editing buffer for one schedule entry. Its indexes count 30-minute slots from minDate: slot
     * 0 is 00:00 to 00:30 today, and a 23:30 start on the sixth following day is slot 335.
     */
    public class UnitUpdateItem {
        public int beforeStartIndex, beforeFinishIndex;
        public Date beforeStart, beforeFinish;
        public int beforeTemperature;

        public int afterStartIndex, afterFinishIndex;
        public Date afterStart, afterFinish;
        public int afterTemperature;

        /**
         * Set in FoundUnitInformation from a reported temperature of 0.
         */
        public boolean isNewItem;

        // 30분 단위 index 계산
        private void CalculateIndexBefore() {
            // One second is added before dividing by 1,800,000 ms, so a time one second short of a
            // boundary lands in the next slot: maxDate gives (604,799,000 + 1,000) / 1,800,000 =
            // 336. Results are written through the outer unitUpdateItem field, which holds the
            // only instance created in this class. A null date throws, the exception is caught,
            // and the previous indexes stay.
            try {
                long diff1 = (beforeStart.getTime() - minDate.getTime()) + 1000;
                long diff2 = (beforeFinish.getTime() - minDate.getTime()) + 1000;

                unitUpdateItem.beforeStartIndex = (int) (diff1 / (60 * 30 * 1000));
                unitUpdateItem.beforeFinishIndex = (int) (diff2 / (60 * 30 * 1000));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Same arithmetic for the edited times. For example, an after-finish of 02:30 today gives
         * (9,000,000 + 1,000) / 1,800,000 = slot 5, so the range ends before slot 5.
         */
        private void CalculateIndexAfter() {
            try {
                long diff3 = (afterStart.getTime() - minDate.getTime()) + 1000;
                long diff4 = (afterFinish.getTime() - minDate.getTime()) + 1000;

                unitUpdateItem.afterStartIndex = (int) (diff3 / (60 * 30 * 1000));
                unitUpdateItem.afterFinishIndex = (int) (diff4 / (60 * 30 * 1000));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
