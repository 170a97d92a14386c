/*
 * Shows the survey entry screen for the current device and moves away from it whenever the device
 * state calls for another screen. Each resume subscribes to the device's MQTT topic and starts a
 * chain of three requests: the alive check, then device info, then survey info. Each request is
 * started only from the previous one's success callback. MQTT reports handled in ProcessMessage
 * can also send the user to Control or Reservation, and they update the power flag that the power
 * buttons and the heating and warm water popup read. The node id and auth key are read from stored
 * preferences on each call rather than kept in fields.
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
import android.widget.Toast;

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

public class Survey extends Base2
{
    /**
     * Intent extra key under which a SurveyModel is passed to Smart; SurveyDetail uses the same
     * key when it opens Smart after the answers are submitted.
     */
    public static String       SURVEY_INFO    = "kSurveyInfo";
    /**
     * Last power state known to this screen. It starts true and changes only when ProcessMessage
     * receives a 0101 report. DoPowerAction requests its inverse, and the water setting popup
     * opens only while it is true.
     */
    private boolean            isPowerOn      = true;
    /**
     * Holds the most recently created heating and warm water dialog; a fresh instance is assigned
     * each time the popup opens.
     */
    private DialogFragment     heatingAndWarmWaterDialog;

    @OnClick(R.id.bnPower)
    void ShowPowerControl()
    {
        // Only reveals the power panel; the command itself is sent from bnPowerAction.
        llPowerControl.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.bnPowerAction)
    void DoPowerAction()
    {
        // Requests the opposite of the last reported state for room 01, so with isPowerOn true
        // this asks for power off. isPowerOn is not changed here; it changes only when a 0101
        // report arrives.
        PowerControl(Helper.Load(this).getNodeId(), MessageDefine.ROOM_01, !isPowerOn);

        llPowerControl.setVisibility(View.GONE);
    }

    @OnClick(R.id.bnNext)
    void OnGoNextPage()
    {
        // This screen is not finished, so it stays in the back stack under SurveyDetail.
        startActivity(new Intent(this, SurveyDetail.class));
    }

    @OnClick(R.id.bnGoToControl)
    void GoToControl()
    {
        Intent intent = new Intent(this, Control.class);
        // Passes an empty next action and "Y" as the first action; together with clear-top and
        // finish, this screen leaves the stack.
        intent.putExtra(Control.CallLastNextAction, "");
        intent.putExtra(Control.CallLastFirstAction, "Y");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.bnGoToReservation)
    void GoToReservation()
    {
        Intent intent = new Intent(this, Reservation.class);
        // Opens Reservation in its 24-hour start mode; a 0108 MQTT report uses the repeat mode
        // instead.
        intent.putExtra("kStartMode", "kMode24Hour");

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The error view holds title, id and description views for two error slots. The device
        // info check and 0109 MQTT reports both use it.
        errorView = new ErrorView(rlError, tvFirstErrorTitle, tvFirstErrorID, tvFirstErrorDesc, tvSecondErrorTitle,
                tvSecondErrorID, tvSecondErrorDesc);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Both panels are hidden on every resume, so power or error state from before the pause
        // does not show while the checks run.
        llPowerControl.setVisibility(View.GONE);
        rlError.setVisibility(View.GONE);

        KituramiPreferences pref = Helper.Load(this);

        // Subscribed here and unsubscribed in onPause, so this screen listens to the device's
        // topic only between resume and pause.
        MQTTController.getInstance().subscribeATopic(pref.getNodeId());

        errorView.setNodeId(pref.getNodeId());

        // Starts the request chain with a loading dialog.
        GetIsAlive(true);
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        KituramiPreferences pref = Helper.Load(this);
        // Pairs with the subscription in onResume; the node id is read again from preferences.
        MQTTController.getInstance().unsubscribeTopic(pref.getNodeId());
    }

    /**
     * Asks the server whether the device is registered and alive. The loading flag decides whether
     * a response dismisses the dialog, but a transport failure always dismisses it. A deviceStat
     * of FALSE sends the user to Login; otherwise device info is requested next.
     */
    private void GetIsAlive(final boolean loading)
    {
        KituramiPreferences pref = Helper.Load(this);

        ActionModel model = new ActionModel(pref.getNodeId());

        if (loading)
            ShowLoading();
        KituramiAPIController controller = KituramiAPIController.getInstance();
        // The controller is a shared instance, so the auth key is set before every request; a null
        // or empty stored key is sent as an empty string.
        if (!TextUtils.isEmpty(pref.getAuthKey()))
            controller.setAuthKey(pref.getAuthKey());
        else
            controller.setAuthKey("");

        controller.RequestGetIsAlive(model, new Callback<IsAlive>()
        {

            @Override
            public void onResponse(Call<IsAlive> call, Response<IsAlive> response)
            {
                if (loading)
                    DismissLoading();

                if (!response.isSuccessful())
                {
                    Logger.e(response.errorBody().toString());
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();

                    // Only the service-unavailable and bad-gateway codes open the server-down
                    // screen; any other HTTP error stops after the toast.
                    if (response.code() == KituramiAPIController.SERVICE_INAVAILABLE || response.code() == KituramiAPIController.BAD_GATEWAY)
                        ShowServerDown(Survey.this);

                    return;
                }

                IsAlive result = response.body();
                // The device is not usable for this login, so the user returns to Login with
                // clear-top and this screen closes.
                if (result.deviceStat.equals(KituramiDefine.FALSE))
                {
                    Intent intent = new Intent(Survey.this, Login.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    return;
                }

                result.isAlive.equals(KituramiDefine.FALSE);

                // Device info is requested whatever the isAlive value is.
                GetDeviceInfo();
            }

            @Override
            public void onFailure(Call<IsAlive> call, Throwable t)
            {
                Logger.e(t.getLocalizedMessage());
                DismissLoading();
                Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * Loads the device's detail list and uses its first item to decide whether to show an error or
     * to continue to the survey state. Code 105 shows a disconnected toast and stops. Codes 101 to
     * 103 end the session. Any other code except 100 shows the network toast. An empty list goes
     * to Login.
     */
    private void GetDeviceInfo()
    {
        KituramiPreferences pref = Helper.Load(this);

        ActionModel model = new ActionModel(pref.getNodeId());
        ShowLoading();

        KituramiAPIController controller = KituramiAPIController.getInstance();
        if (!TextUtils.isEmpty(pref.getAuthKey()))
            controller.setAuthKey(pref.getAuthKey());
        else
            controller.setAuthKey("");

        controller.RequestGetDeviceInfo(model, new Callback<DeviceModel>()
        {

            @Override
            public void onResponse(Call<DeviceModel> call, Response<DeviceModel> response)
            {
                DismissLoading();

                if (!response.isSuccessful())
                {
                    Logger.e(response.errorBody().toString());
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();

                    if (response.code() == KituramiAPIController.SERVICE_INAVAILABLE || response.code() == KituramiAPIController.BAD_GATEWAY)
                        ShowServerDown(Survey.this);

                    return;
                }

                DeviceModel result = response.body();

                // Response codes are checked before the detail list is read, so an error response
                // never reaches the room checks.
                if (result.responseCode.equals("105"))
                {
                    Toast.makeText(getApplicationContext(), getString(R.string.control_device_disconnected), Toast.LENGTH_SHORT).show();
                    return;
                }

                // device no longer usable by this account: drop the session and restart
                if (result.responseCode.equals("101") || result.responseCode.equals("102") || result.responseCode.equals("103"))
                {
                    // Auto-login is switched off and the auth key is cleared and saved before the
                    // reset, so the saved preferences no longer hold either when the application
                    // restarts.
                    KituramiPreferences newPref = Helper.Load(Survey.this);
                    newPref.setIsAutoLogin("N");
                    newPref.setAuthKey("");

                    Helper.Save(Survey.this, newPref);
                    KituramiApplication.resetApplication();
                    return;
                }

                if (!result.responseCode.equals("100"))
                {
                    Logger.e(result.responseMessage);
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
                    return;
                }

                List<DeviceModel.DetailItem> detailList = result.GetDetailList();
                // A null list and an empty list both count as having no room information.
                if (detailList == null || detailList.size() == 0)
                {
                    Logger.e("No Room Info Found");
                    Intent intent = new Intent(Survey.this, Login.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    return;
                }

                // Only the first detail item is examined.
                String commandID = detailList.get(0).commandID;
                String isScheduleUse = detailList.get(0).isScheduleUse;

                // The error check runs only when isScheduleUse is none of R, H, A, T or V and
                // commandID is none of 0108, 0107 or U. For example, commandID 0109 with
                // isScheduleUse R skips the block and continues to ShowSurveyState. The same
                // commandID with an unlisted isScheduleUse shows the error view and stops.
                if (
                        !isScheduleUse.equals("R")
                        && !isScheduleUse.equals("H")
                        && !commandID.equals("0108")
                        && !commandID.equals("0107")
                        && !commandID.equals("U")
                        && !isScheduleUse.equals("A")
                        && !isScheduleUse.equals("T")
                        && !isScheduleUse.equals("V")
                        )
                {
                    if (commandID.equals("0109"))
                    {
                        // currentValue and valueOption1 fill the first and second error slots.
                        // Returning here means the survey info is never requested.
                        errorView.ShowErrorView(Survey.this, detailList.get(0).currentValue, detailList.get(0).valueOption1);
                        return;
                    }

                    if (commandID.equals("0101") || commandID.equals("0102") ||
                            commandID.equals("0113") || commandID.equals("0104") ||
                            commandID.equals("0115") || commandID.equals("0114") ||
                            commandID.equals("0105") || commandID.equals("0106"))
                    {
                        // normal operating state, nothing extra to do
                    }
                }

                ShowSurveyState();
            }

            @Override
            public void onFailure(Call<DeviceModel> call, Throwable t)
            {
                DismissLoading();
                Logger.e(t.getLocalizedMessage());
                Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * First Try of Smart Mode
     */
    private void ShowSurveyState()
    {
        // Asks for the account's survey info. When it is not a first try, Smart opens with the
        // returned model and this screen closes. On a first try nothing happens, so this screen
        // stays up with its next button leading to SurveyDetail.
        ShowLoading();
        KituramiAPIController controller = KituramiAPIController.getInstance();
        KituramiPreferences pref = Helper.Load(this);

        if (!TextUtils.isEmpty(pref.getAuthKey()))
            controller.setAuthKey(pref.getAuthKey());
        else
            controller.setAuthKey("");

        controller.RequestGetSurveyInfo(new Callback<SurveyModel>()
        {

            @Override
            public void onResponse(Call<SurveyModel> call, Response<SurveyModel> response)
            {
                DismissLoading();

                if (!response.isSuccessful())
                {
                    Logger.e(response.errorBody().toString());
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();

                    if (response.code() == KituramiAPIController.SERVICE_INAVAILABLE || response.code() == KituramiAPIController.BAD_GATEWAY)
                        ShowServerDown(Survey.this);

                    return;
                }

                SurveyModel result = response.body();

                if (!result.isFirstTry())
                {
                    Intent i = new Intent(Survey.this, Smart.class);
                    // The model is passed as an intent extra, so SurveyModel must be Serializable
                    // or Parcelable.
                    i.putExtra(SURVEY_INFO, result);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<SurveyModel> call, Throwable t)
            {
                Logger.e(t.getLocalizedMessage());

                DismissLoading();
                Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * Handles one MQTT report. The base class receives every message first. This screen then
     * returns false for empty content, content shorter than 24 characters, unparsable messages and
     * reports from other node ids. Accepted reports hide both panels and may move to Control or
     * Reservation. The result is true even for message ids the switch does not handle.
     */
    @Override
    public boolean ProcessMessage(String deviceID, String content)
    {
        super.ProcessMessage(deviceID, content);

        Logger.v("ProcessMessage\n" + content);

        if (TextUtils.isEmpty(content))
            return false;

        if (content.length() < 24)
            return false;

        // The id is the first four characters and the body starts at index 12, so characters 4 to
        // 11 are skipped. For a 24-character message, the id is characters 0 to 3 and the body is
        // characters 12 to 23.
        String messageID = content.substring(0, 4);
        String messageBody = content.substring(12, content.length());

        MessageBase data = MessageParser.getInstance().DoParse(messageID, messageBody);
        if (data == null)
        {
            Logger.e("Error Found on Handling MQTT Message");
            return false;
        } else
        {
            // Parsing happens before the device check, so a parse failure on another device's
            // report is still logged as an error.
            if(!deviceID.equals(GetPreferences().getNodeId()))
            {
                Logger.i("MQTT Received, but Not Current Displayed Device");
                return false;
            }

        }

        // Hidden for every accepted report, including ids that lead to no action below.
        rlError.setVisibility(View.GONE);
        llPowerControl.setVisibility(View.GONE);

        switch (data.messageID)
        {
        case "0106":
            MessageOut dataOut = (MessageOut) data;
            // Owner states 05 and 06 keep the survey screen; any other owner state moves to
            // Control. The 0102 and 0113 reports follow the same rule.
            if (dataOut.ownerState.equals("05") || dataOut.ownerState.equals("06"))
            {
                // stay on this screen
            } else
            {
                Intent i = new Intent(this, Control.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
            break;

        case "0109":
            MessageError dataError = (MessageError) data;
            errorView.ShowErrorView(this, dataError.errorFirst, dataError.errorSecond);
            // When both error codes are 00, a MessageOut for room 01 with value "05" is built and
            // sent as a device control request for the current node id.
            if (dataError.errorFirst.equals("00") && dataError.errorSecond.equals("00"))
            {
                MessageOut turnOff = new MessageOut();
                turnOff.MakeMessage(MessageDefine.ROOM_01, "05");
                RequestDeviceControl(Converter.toDeviceControl(Helper.Load(this).getNodeId(), turnOff));
            }

            break;

        case "0101":
            // When a power request is flagged as pending, the first 0101 report clears both the
            // loading dialog and the flag.
            if (isPowerControlRequested)
            {
                DismissLoading();
                isPowerControlRequested = false;
            }

            MessagePower powerData = (MessagePower) data;
            // When power is on, the panel offers to turn it off, and the reverse. A power-off
            // report also moves to Control. A power state that matches neither constant changes
            // nothing.
            if (powerData.powerState.equals(MessageDefine.POWER_ON))
            {
                isPowerOn = true;
                tvPowerTitle.setText(getString(R.string.power_handle_title_for_off));
                bnPowerAction.setText(getString(R.string.power_handle_off));
            } else if (powerData.powerState.equals(MessageDefine.POWER_OFF))
            {
                isPowerOn = false;
                tvPowerTitle.setText(getString(R.string.power_handle_title_for_on));
                bnPowerAction.setText(getString(R.string.power_handle_on));

                Intent intent = new Intent(this, Control.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            break;

        case "0102":
            MessageInner dataInner = (MessageInner) data;
            if (dataInner.ownerState.equals("05") || dataInner.ownerState.equals("06"))
            {
                // stay on this screen
            } else
            {
                Intent intent = new Intent(this, Control.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            break;

        case "0104":
        case "0105":
        case "0114":
        case "0115":
            // These four report ids always move to Control, whatever their content.
            Intent iControl = new Intent(this, Control.class);
            iControl.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(iControl);
            finish();
            break;

        case "0113":
            MessageSaving dataSaving = (MessageSaving) data;
            if (dataSaving.ownerState.equals("05") || dataSaving.ownerState.equals("06"))
            {
                // stay on this screen
            } else
            {
                Intent iSaving = new Intent(this, Control.class);
                iSaving.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(iSaving);
                finish();
            }

            break;

        case "0107":
            // 0107 and 0108 open Reservation in 24-hour and repeat mode respectively, using the
            // same start mode key as GoToReservation.
            Intent iReservation = new Intent(this, Reservation.class);
            iReservation.putExtra("kStartMode", "kMode24Hour");
            iReservation.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(iReservation);
            finish();
            break;

        case "0108":
            Intent iReservationRepeat = new Intent(this, Reservation.class);
            iReservationRepeat.putExtra("kStartMode", "kModeRepeat");
            iReservationRepeat.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(iReservationRepeat);
            finish();
            break;

        }

        return true;
    }
    /**
     * Opens the heating and warm water dialog only while the last known power state is on;
     * otherwise it shows a toast. A one-second loading dialog runs alongside the new dialog.
     */
    @OnClick(R.id.bnWaterSetting)
    void HeatingAndWarmWaterPopUp()
    {
        if(isPowerOn){
            new waitForDeviceTask2().execute();

            // Any dialog already shown under the "DialogId" tag is removed in the same
            // transaction. The transaction goes on the back stack, so Back undoes it and closes
            // the new dialog.
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            Fragment prev = getFragmentManager().findFragmentByTag("DialogId");
            if (prev != null)
            {
                ft.remove(prev);
            }
            ft.addToBackStack(null);

            heatingAndWarmWaterDialog = HeatingAndWarmWater.newInstance();
            if (!heatingAndWarmWaterDialog.isVisible())
                heatingAndWarmWaterDialog.show(ft, "DialogId");

        }else{

            Toast.makeText(this, getString(R.string.dashboard_error_power_on), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_survey;
    }

    /**
     * Keeps a non-cancelable loading dialog up for deviceAllControlDelay milliseconds. The dialog
     * is shown in onPreExecute on the UI thread and the worker thread only sleeps. onPostExecute
     * then closes both the screen's shared loading dialog and this task's own dialog.
     */
    private class waitForDeviceTask2 extends AsyncTask<Void, Void, Void>
    {
        private final static int deviceAllControlDelay = 1000;                  // time in ms the loading dialog is kept up

        private LoadingDialog mLoading;

        @Override
        protected void onPreExecute()
        {
            Logger.v("onPreExecute");

            mLoading = new LoadingDialog(Survey.this);
            mLoading.setCancelable(false);

            if(mLoading.isShowing() == true)
                return;

            mLoading.show("");
        }

        @Override
        protected Void doInBackground(Void... voids)
        {

            Logger.v("doInBackground");

            try
            {
                // Only the worker thread waits, so the UI stays responsive during the delay.
                Thread.sleep(deviceAllControlDelay);
            }catch(InterruptedException e)
            {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
                DismissLoading();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void res)
        {

            Logger.v("onPostExecute");

            DismissLoading();

            if(mLoading != null)
                mLoading.dismiss("");
        }
    };
}
