/*
 * Activity screen that shows whether a smart schedule (study, intelligent or average) is enabled
 * for the stored node and which one is active, together with a survey summary. On resume it
 * subscribes to the node's MQTT topic and starts a chain of REST calls: GetIsAlive leads to
 * GetDeviceInfo, which on most "100" paths leads to ShowSurveyState and the survey request. MQTT
 * messages arrive in ProcessMessage, which parses them and either moves to the Control or
 * Reservation screens, shows device errors, or updates the power panel. Buttons open detail,
 * survey editing and other screens, toggle power, and show a heating and warm water dialog behind
 * a short loading delay.
 */
package kr.selvera.kituramiplatform.standalone.view.activity;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;

import java.util.List;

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
import kr.selvera.kituramiplatform.standalone.network.data.configure.ScheduleModel;
import kr.selvera.kituramiplatform.standalone.network.data.device.ActionModel;
import kr.selvera.kituramiplatform.standalone.network.data.device.DeviceModel;
import kr.selvera.kituramiplatform.standalone.network.data.device.IsAlive;
import kr.selvera.kituramiplatform.standalone.network.data.member.SurveyModel;
import kr.selvera.kituramiplatform.standalone.network.mqtt.MQTTController;
import kr.selvera.kituramiplatform.standalone.util.Converter;
import kr.selvera.kituramiplatform.standalone.util.Helper;
import kr.selvera.kituramiplatform.standalone.view.component.ErrorView;
import kr.selvera.kituramiplatform.standalone.view.component.LoadingDialog;
import kr.selvera.kituramiplatform.standalone.view.fragment.HeatingAndWarmWater;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Smart extends Base2 {
    /**
     * ChangeModeTo compares against these values to pick which of the three mode buttons is
     * highlighted; they only need to differ from each other.
     */
    public static final int MODE_STUDY = 0xF00001;
    public static final int MODE_INTEL = 0xF00002;
    public static final int MODE_AVERAGE = 0xF00004;

    @BindView(R.id.tvSummary)
    TextView tvSummary;

    /**
     * rlStateDisable and rlStateEnable are always switched as a pair in this class, so exactly one
     * of them is visible after each switch.
     */
    @BindView(R.id.rlStateDisable)
    RelativeLayout rlStateDisable;
    @BindView(R.id.rlStateEnable)
    RelativeLayout rlStateEnable;

    @BindView(R.id.ibMode01)
    ImageButton ibMode01;
    @BindView(R.id.ibMode02)
    ImageButton ibMode02;
    @BindView(R.id.ibMode03)
    ImageButton ibMode03;

    /**
     * Updated only by 0101 power messages in ProcessMessage; it starts as true, so until the first
     * power message arrives the water dialog is allowed and DoPowerAction asks for power off.
     */
    private boolean isPowerOn = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_smart;
    }

    @OnClick(R.id.bnPower)
    void ShowPowerControl() {
        // The panel is hidden again by DoPowerAction, by onResume, and by every MQTT message that
        // passes ProcessMessage's parse and node checks.
        llPowerControl.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.bnPowerAction)
    void DoPowerAction() {
        // Requests the opposite of the last known power state for room 01; isPowerOn itself
        // changes only when the device answers with a 0101 message.
        PowerControl(Helper.Load(Smart.this).getNodeId(), MessageDefine.ROOM_01, !isPowerOn);
        llPowerControl.setVisibility(View.GONE);
    }

    @OnClick(R.id.bnStateOff)
    void EnableSmart() {
        rlStateEnable.setVisibility(View.VISIBLE);
        rlStateDisable.setVisibility(View.INVISIBLE);
        // Switching on from the disabled panel only highlights study mode locally; no request is
        // sent from here.
        ChangeModeTo(MODE_STUDY);
    }

    @OnClick(R.id.bnShowDetail)
    void ShowDetail() {
        Intent intent = new Intent(this, SmartDetail.class);
        startActivity(intent);
    }

    @OnClick(R.id.tvSummaryLabel)
    void EditSurvey() {
        Intent intent = new Intent(Smart.this, SurveyDetail.class);
        // receiveModel is set only when the survey request succeeds, so a tap before that passes
        // null as the extra.
        intent.putExtra(Survey.SURVEY_INFO, receiveModel);
        startActivity(intent);
    }

    @OnClick(R.id.bnGoToControl)
    void GoToControl() {
        Intent intent = new Intent(this, Control.class);
        intent.putExtra(Control.CallLastNextAction, "");
        intent.putExtra(Control.CallLastFirstAction, "Y");
        // Clearing the top of the stack and finishing here leaves no Smart screen behind the
        // Control screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        this.finish();
    }

    @OnClick(R.id.bnGoToReservation)
    void GoToReservation() {
        Intent intent = new Intent(this, Reservation.class);
        // Same start mode that a 0107 MQTT message uses in ProcessMessage.
        intent.putExtra("kStartMode", "kMode24Hour");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once and reused: onResume gives it the node ID, and both GetDeviceInfo and 0109
        // messages display errors through it.
        errorView = new ErrorView(rlError,
                tvFirstErrorTitle, tvFirstErrorID, tvFirstErrorDesc,
                tvSecondErrorTitle, tvSecondErrorID, tvSecondErrorDesc);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Panels are reset each time the screen comes back, since a previous visit may have left
        // them open.
        llPowerControl.setVisibility(View.GONE);
        rlError.setVisibility(View.GONE);

        KituramiPreferences preferences = Helper.Load(Smart.this);
        // Paired with the unsubscribe in onPause, so this screen listens to the node's topic while
        // it is resumed.
        MQTTController.getInstance().subscribeATopic(preferences.getNodeId());
        errorView.setNodeId(preferences.getNodeId());
        // true makes the loading dialog cover the first request of the chain.
        GetIsAlive(true);
    }

    @Override
    protected void onPause() {
        super.onPause();

        KituramiPreferences preferences = Helper.Load(Smart.this);
        MQTTController.getInstance().unsubscribeTopic(preferences.getNodeId());
    }

    /**
     * Checks the node's state; if deviceStat equals KituramiDefine.FALSE it returns to Login,
     * otherwise it continues with GetDeviceInfo. useLoader decides whether the loader is shown and
     * dismissed on a response, but onFailure dismisses it either way.
     */
    private void GetIsAlive(final boolean useLoader){
        if (useLoader) ShowLoading();
        KituramiPreferences preferences = Helper.Load(Smart.this);
        ActionModel actionModel = new ActionModel(preferences.getNodeId());
        KituramiAPIController.getInstance().RequestGetIsAlive(actionModel, new Callback<IsAlive>() {
            @Override
            public void onResponse(Call<IsAlive> call, Response<IsAlive> response) {
                if(useLoader) DismissLoading();
                if(!response.isSuccessful()){
                    Logger.e(response.errorBody().toString());
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();

                    int responseCode = response.code();
                    // Besides the toast, the two codes held in SERVICE_INAVAILABLE and BAD_GATEWAY
                    // also open the server-down screen; other HTTP errors only toast.
                    if(responseCode == KituramiAPIController.SERVICE_INAVAILABLE || responseCode == KituramiAPIController.BAD_GATEWAY) ShowServerDown(Smart.this);

                    return;
                }

                IsAlive isAlive = response.body();
                if(isAlive.deviceStat.equals(KituramiDefine.FALSE)){
                    Intent intent = new Intent(Smart.this, Login.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    Smart.this.finish();
                    return;
                }

                if(isAlive.isAlive.equals(KituramiDefine.FALSE)){
                }

                // GetDeviceInfo shows its own loader, so the chain keeps a loader on screen.
                GetDeviceInfo();
            }

            @Override
            public void onFailure(Call<IsAlive> call, Throwable t) {
                Logger.e(t.getLocalizedMessage());
                DismissLoading();
                Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Applies the stored auth key (an empty string when none is stored) to the shared API
     * controller, then requests device info. The string responseCode picks the branch: "105"
     * toasts a disconnect, "101"–"103" end the session, "100" inspects the first room, and
     * anything else logs and toasts.
     */
    private void GetDeviceInfo(){
        ActionModel actionModel = new ActionModel(GetPreferences().getNodeId());
        ShowLoading();

        KituramiAPIController apiController = KituramiAPIController.getInstance();
        KituramiPreferences preferences = Helper.Load(Smart.this);
        if(!TextUtils.isEmpty(preferences.getAuthKey()))
            apiController.setAuthKey(preferences.getAuthKey());
        else
            apiController.setAuthKey("");

        apiController.RequestGetDeviceInfo(actionModel, new Callback<DeviceModel>() {
            @Override
            public void onResponse(Call<DeviceModel> call, Response<DeviceModel> response) {
                DismissLoading();

                if(!response.isSuccessful()){
                    Logger.e(response.errorBody().toString());
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();

                    int responseCode = response.code();
                    if(responseCode == KituramiAPIController.SERVICE_INAVAILABLE || responseCode == KituramiAPIController.BAD_GATEWAY) ShowServerDown(Smart.this);

                    return;
                }

                DeviceModel returnModel = response.body();

                // The loader is already dismissed above, so on "105" the screen stays as it was,
                // with only the toast.
                if(returnModel.responseCode.equals("105")){
                    Toast.makeText(getApplicationContext(), getString(R.string.control_device_disconnected), Toast.LENGTH_SHORT).show();
                }else if(returnModel.responseCode.equals("101")
                        || returnModel.responseCode.equals("102")
                        || returnModel.responseCode.equals("103")){
                    KituramiPreferences preferences = Helper.Load(Smart.this);
                    // Auto-login and the auth key are cleared and saved before the reset, so the
                    // stored session is not used again after restart.
                    preferences.setIsAutoLogin("N");
                    preferences.setAuthKey("");
                    Helper.Save(Smart.this, preferences);
                    KituramiApplication.resetApplication();
                }else if (returnModel.responseCode.equals("100")) {
                    List<DeviceModel.DetailItem> detailList = returnModel.GetDetailList();
                    // A "100" reply with no room details is treated like a lost device and returns
                    // to Login.
                    if(detailList == null || detailList.size() == 0){
                        Logger.e("No Room Info Found");
                        Intent intent = new Intent(Smart.this, Login.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        Smart.this.finish();

                        return;
                    }

                    // Only the first detail item is read; any further rooms are ignored here.
                    String commandId = detailList.get(0).commandID;
                    String isScheduleUse = detailList.get(0).isScheduleUse;

                    // These schedule flags and command IDs go straight to ShowSurveyState and skip
                    // the error check below; for example isScheduleUse "H" with commandId "0109"
                    // shows the survey state and never the error view.
                    if(isScheduleUse.equals("R")
                            || isScheduleUse.equals("H")
                            || commandId.equals("0108")
                            || commandId.equals("0107")
                            || commandId.equals("U")
                            || isScheduleUse.equals("A")
                            || isScheduleUse.equals("T")
                            || isScheduleUse.equals("V")) {

                        ShowSurveyState(isScheduleUse);
                        return;
                    }

                    // Show the device error instead of the survey state
                    if(commandId.equals("0109")){
                        // On a 0109 command the error view takes currentValue and valueOption1 as
                        // its two error codes, and ShowSurveyState is skipped, so neither the
                        // panels nor the summary are refreshed.
                        errorView.ShowErrorView(Smart.this, detailList.get(0).currentValue, detailList.get(0).valueOption1);
                        return;
                    }else if(commandId.equals("0101")
                            ||commandId.equals("0102")
                            ||commandId.equals("0113")
                            ||commandId.equals("0104")
                            ||commandId.equals("0115")
                            ||commandId.equals("0114")
                            ||commandId.equals("0105")){
                    }else if(commandId.equals("0106")){
                    }

                    // Every other command ID, including the ones in the empty branches above, ends
                    // here.
                    ShowSurveyState(isScheduleUse);
                }else{
                    // Response codes outside the known set are logged with the server's message
                    // and reported as a network failure.
                    Logger.e(returnModel.responseMessage);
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

    /**
     * Picks the enabled or disabled panel from the schedule type and highlights the matching mode,
     * then, whatever the type, requests the survey summary with the stored auth key. Example:
     * SCHEDULE_TYPE_AVERAGE shows the enabled panel and lights ibMode03; any other value outside
     * the three types shows the disabled panel.
     */
    private void ShowSurveyState(String setupStatus){
        if(setupStatus.equals(ScheduleModel.SCHEDULE_TYPE_INTEL)
                ||setupStatus.equals(ScheduleModel.SCHEDULE_TYPE_STUDY)
                ||setupStatus.equals(ScheduleModel.SCHEDULE_TYPE_AVERAGE)) {
            rlStateEnable.setVisibility(View.VISIBLE);
            rlStateDisable.setVisibility(View.INVISIBLE);

            // INTEL lights ibMode02, STUDY ibMode01 and AVERAGE ibMode03, matching the images set
            // in ChangeModeTo.
            if(setupStatus.equals(ScheduleModel.SCHEDULE_TYPE_INTEL)){
                ChangeModeTo(MODE_INTEL);
            }

            if(setupStatus.equals(ScheduleModel.SCHEDULE_TYPE_STUDY)){
                ChangeModeTo(MODE_STUDY);
            }

            if(setupStatus.equals(ScheduleModel.SCHEDULE_TYPE_AVERAGE)){
                ChangeModeTo(MODE_AVERAGE);
            }
        } else {
            rlStateEnable.setVisibility(View.INVISIBLE);
            rlStateDisable.setVisibility(View.VISIBLE);
        }

        KituramiAPIController apiController = KituramiAPIController.getInstance();
        KituramiPreferences preferences = Helper.Load(Smart.this);
        // The key is applied again because the survey call goes through the same shared
        // controller.
        if(!TextUtils.isEmpty(preferences.getAuthKey()))
            apiController.setAuthKey(preferences.getAuthKey());
        else
            apiController.setAuthKey("");

        apiController.RequestGetSurveyInfo(new Callback<SurveyModel>() {
            @Override
            public void onResponse(Call<SurveyModel> call, Response<SurveyModel> response) {
                DismissLoading();

                if(!response.isSuccessful()){
                    Logger.e(response.errorBody().toString());
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();

                    int responseCode = response.code();
                    if(responseCode == KituramiAPIController.SERVICE_INAVAILABLE || responseCode == KituramiAPIController.BAD_GATEWAY) ShowServerDown(Smart.this);

                    return;
                }

                SurveyModel returnModel = response.body();
                // The summary is only replaced on a successful response; on failure the previous
                // text and receiveModel stay.
                ShowSummary(returnModel);
            }

            @Override
            public void onFailure(Call<SurveyModel> call, Throwable t) {
                Logger.e(t.getLocalizedMessage());
                DismissLoading();
                Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Last survey received, handed to SurveyDetail by EditSurvey.
     */
    private SurveyModel receiveModel;
    private void ShowSummary(SurveyModel model){
        receiveModel = model;
        // On a first try the placeholder text is set but the view is hidden, so it only appears if
        // something later makes the view visible.
        if(model.isFirstTry()){
            tvSummary.setVisibility(View.GONE);
            tvSummary.setText(getString(R.string.smart_survey_no_data));
        }else{
            tvSummary.setVisibility(View.VISIBLE);
            tvSummary.setText(model.GetString());
        }
    }

    /**
     * Each known mode switches its own button to the highlighted image and the other two to the
     * off images; an unknown value leaves all three unchanged.
     */
    private void ChangeModeTo(int mode){
        switch (mode){
            case MODE_STUDY:
                ibMode01.setImageResource(R.mipmap.smart_btn_011);
                ibMode02.setImageResource(R.mipmap.smart_btn_off_012);
                ibMode03.setImageResource(R.mipmap.smart_btn_off_013);
                break;
            case MODE_INTEL:
                ibMode01.setImageResource(R.mipmap.smart_btn_off_011);
                ibMode02.setImageResource(R.mipmap.smart_btn_012);
                ibMode03.setImageResource(R.mipmap.smart_btn_off_013);
                break;
            case MODE_AVERAGE:
                ibMode01.setImageResource(R.mipmap.smart_btn_off_011);
                ibMode02.setImageResource(R.mipmap.smart_btn_off_012);
                ibMode03.setImageResource(R.mipmap.smart_btn_013);
                break;
        }
    }

    /**
     * Expects the first 4 characters to be the message ID and everything from character 12 on to
     * be the data. Returns false when the message is empty, shorter than 24 characters, unparsable
     * or from another node, and true otherwise, even for IDs the switch ignores. Example: a
     * 30-character message gives a 4-character ID and 18 characters of data.
     */
    @Override
    public boolean ProcessMessage(String nodeID, String message) {
        // The base class sees every message, including those rejected below.
        super.ProcessMessage(nodeID, message);

        Logger.v("ProcessMessage\n" + message);

        if(TextUtils.isEmpty(message)) return false;

        // The 24-character minimum keeps both substring calls in range and leaves at least 12
        // characters of data.
        if(message.length() < 24) return false;

        String messageIDRaw = message.substring(0, 4);
        String messageData = message.substring(12, message.length());

        MessageParser messageParser = MessageParser.getInstance();
        // A null result means the parser could not build an object for this ID and data.
        MessageBase messageObject = messageParser.DoParse(messageIDRaw, messageData);

        if(messageObject == null){
            Logger.e("Error Found on Handling MQTT Message");
            return false;
        }

        /*
        * Current Network Device is Not Current Selected Node ID Device
        * */

        if(!nodeID.equals(GetPreferences().getNodeId())){
            Logger.i("MQTT Received, but Not Current Displayed Device");
            return false;
        }

        /*
        * Hide the error and power panels before handling the new state;
        * an error message shows the error state again
        * */

        rlError.setVisibility(View.GONE);
        llPowerControl.setVisibility(View.GONE);

        // IDs not listed still return true, with the error and power panels already hidden above.
        switch (messageObject.messageID){
            case "0106":
                // Owner states "05" and "06" keep this screen open; any other owner state leaves
                // for Control.
                MessageOut messageOut = (MessageOut) messageObject;
                if(!messageOut.ownerState.equals("05")
                        && !messageOut.ownerState.equals("06")) {
                    Intent gotoControlIntent = new Intent(Smart.this, Control.class);
                    gotoControlIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(gotoControlIntent);
                    this.finish();
                }
                break;

            case "0108":
                // 0108 opens Reservation in repeat mode and 0107 in 24-hour mode, both replacing
                // this screen.
                Intent gotoRepeatControlIntent = new Intent(Smart.this, Reservation.class);
                gotoRepeatControlIntent.putExtra("kStartMode", "kModeRepeat");
                gotoRepeatControlIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(gotoRepeatControlIntent);
                Smart.this.finish();
                break;
            case "0107":
                Intent gotoHourControlIntent = new Intent(Smart.this, Reservation.class);
                gotoHourControlIntent.putExtra("kStartMode", "kMode24Hour");
                gotoHourControlIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(gotoHourControlIntent);
                Smart.this.finish();
                break;

            case "0113":
                // Same owner-state rule as 0106.
                MessageSaving messageSaving = (MessageSaving) messageObject;
                if(!messageSaving.ownerState.equals("05")
                        && !messageSaving.ownerState.equals("06")) {
                    Intent gotoSavingControlIntent = new Intent(Smart.this, Control.class);
                    gotoSavingControlIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(gotoSavingControlIntent);
                    Smart.this.finish();
                }
                break;
            case "0104":
            case "0105":
            case "0114":
            case "0115":
                // These four IDs always leave for Control, whatever their content.
                Intent gotoControlIntent = new Intent(Smart.this, Control.class);
                gotoControlIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(gotoControlIntent);
                this.finish();
                break;
            case "0109":
                MessageError messageError = (MessageError) messageObject;
                // The error view is called even when both codes are "00".
                errorView.ShowErrorView(Smart.this, messageError.errorFirst, messageError.errorSecond);

                // With both codes "00", a room 01 MessageOut built with "05" is sent, the same
                // owner state that the 0106 case treats as staying on this screen.
                if(messageError.errorFirst.equals("00") && messageError.errorSecond.equals("00")){
                    MessageOut cycleFinalMessage = new MessageOut();
                    cycleFinalMessage.MakeMessage(MessageDefine.ROOM_01, "05");
                    RequestDeviceControl(Converter.toDeviceControl(Helper.Load(Smart.this).getNodeId(), cycleFinalMessage));
                }

                break;
            case "0101":
                // Closes the loader left open while a power request waits for its reply.
                if(isPowerControlRequested) {
                    DismissLoading();
                    isPowerControlRequested = false;
                }

                MessagePower powerMessage = (MessagePower) messageObject;
                // Power on sets the panel texts to offer turning off; power off sets them to offer
                // turning on and then leaves for Control. Any other powerState changes nothing.
                if(powerMessage.powerState.equals(MessageDefine.POWER_ON)){
                    isPowerOn = true;
                    tvPowerTitle.setText(getString(R.string.power_handle_title_for_off));
                    bnPowerAction.setText(getString(R.string.power_handle_off));
                }else if(powerMessage.powerState.equals(MessageDefine.POWER_OFF)){
                    isPowerOn = false;
                    tvPowerTitle.setText(getString(R.string.power_handle_title_for_on));
                    bnPowerAction.setText(getString(R.string.power_handle_on));

                    Intent gotoStartPage = new Intent(Smart.this, Control.class);
                    gotoStartPage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(gotoStartPage);
                    this.finish();
                }
                break;
            case "0102":
                MessageInner messageInner = (MessageInner) messageObject;
                // Same owner-state rule as 0106 and 0113.
                if(!messageInner.ownerState.equals("05")
                        && !messageInner.ownerState.equals("06")) {
                    Intent gotoInnerControlIntent = new Intent(Smart.this, Control.class);
                    gotoInnerControlIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(gotoInnerControlIntent);
                    Smart.this.finish();
                }
                break;
        }

        return true;
    }

    /**
     * Refuses while the last known state is power off. Otherwise it starts waitForDeviceTask2,
     * whose loading dialog is shown for about a second, and shows the dialog fragment at once,
     * removing any earlier "DialogId" fragment in the same transaction.
     */
    @OnClick(R.id.bnWaterSetting)
    void HeatingAndWarmWaterPopUp() {
        if( !isPowerOn ) {
            Toast.makeText(this, getString(R.string.dashboard_error_power_on), Toast.LENGTH_SHORT).show();
            return;
        }

        new waitForDeviceTask2().execute();

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("DialogId");
        if (prev != null)
            transaction.remove(prev);

        transaction.addToBackStack(null);
        heatingAndWarmWaterDialog  = HeatingAndWarmWater.newInstance();
        // A fragment just returned by newInstance has not been added yet, so this check passes and
        // the dialog is shown.
        if( !heatingAndWarmWaterDialog.isVisible() )
            heatingAndWarmWaterDialog.show(transaction, "DialogId");
    }
    private DialogFragment heatingAndWarmWaterDialog;

    /**
     * Holds a non-cancelable loading dialog for deviceAllControlDelay milliseconds: it shows the
     * dialog on the UI thread, sleeps on a background thread, then dismisses it on the UI thread.
     */
    private class waitForDeviceTask2 extends AsyncTask<Void, Void, Void> {
        private static final int deviceAllControlDelay = 1000;
        private LoadingDialog mLoading;

        @Override
        protected void onPreExecute() {
            Logger.v("onPreExecute");
            mLoading = new LoadingDialog(Smart.this);
            mLoading.setCancelable(false);
            if(mLoading.isShowing()) {

            } else {
                mLoading.show("");
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            Logger.v("doInBackground");
            try {
                // 1000 ms pause before the loaders are closed.
                Thread.sleep(deviceAllControlDelay);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
                Smart.this.DismissLoading();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Logger.v("onPostExecute");
            // The activity's own loader is closed too, in case one was still showing.
            Smart.this.DismissLoading();
            if ( mLoading != null ) mLoading.dismiss("");
        }
    }
}
