/*
 * Base activity that the app's screens extend: it registers itself with KituramiApplication, owns
 * one loading dialog, and wraps the REST calls for device control, mode queries and after-service
 * requests. Each request follows the same path: show the loading dialog, copy the stored auth key
 * onto the singleton KituramiAPIController, send, then dismiss the dialog and sort the reply into
 * HTTP failure, authorization failure (codes 101 to 103, which clear login data and reset the app)
 * or a result code. MQTT events arrive through ReceiveMessage and go to empty hooks that
 * subclasses override. Dialog helpers cover app exit, server maintenance and the call-center dial
 * flow.
 */
package kr.selvera.kituramiplatform.standalone.view.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import kr.selvera.kituramiplatform.standalone.KituramiApplication;
import kr.selvera.kituramiplatform.standalone.KituramiDefine;
import kr.selvera.kituramiplatform.standalone.KituramiPreferences;
import kr.selvera.kituramiplatform.standalone.R;
import kr.selvera.kituramiplatform.standalone.message.MessageDefine;
import kr.selvera.kituramiplatform.standalone.message.subclass.MessageMinimumControl;
import kr.selvera.kituramiplatform.standalone.message.subclass.MessagePower;
import kr.selvera.kituramiplatform.standalone.network.api.KituramiAPIController;
import kr.selvera.kituramiplatform.standalone.network.data.APIResponseBase;
import kr.selvera.kituramiplatform.standalone.network.data.APIResponseHandler;
import kr.selvera.kituramiplatform.standalone.network.data.device.ASService;
import kr.selvera.kituramiplatform.standalone.network.data.device.ActionModel;
import kr.selvera.kituramiplatform.standalone.network.data.device.ControlModel;
import kr.selvera.kituramiplatform.standalone.network.data.device.ModeInfoModel;
import kr.selvera.kituramiplatform.standalone.network.mqtt.MQTTController;
import kr.selvera.kituramiplatform.standalone.util.Converter;
import kr.selvera.kituramiplatform.standalone.util.Helper;
import kr.selvera.kituramiplatform.standalone.util.listener.MessageListener;
import kr.selvera.kituramiplatform.standalone.view.activity.settings.Settings_Address;
import kr.selvera.kituramiplatform.standalone.view.component.LoadingDialog;
import kr.selvera.kituramiplatform.standalone.view.model.CSAcceptItem;
import kr.selvera.kituramiplatform.standalone.view.model.CSAcceptItemList;

import okhttp3.ResponseBody;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements MessageListener so the MQTT layer can hand messages to whichever screen is
 * registered; subclasses override the On... hooks and ProcessMessage instead of ReceiveMessage.
 */
public class Base extends AppCompatActivity implements MessageListener {
    static {
        // Runs once when the class loads, before any subclass inflates layouts, so vector
        // drawables referenced from resources work through AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    protected final String[] months = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    /**
     * Eight entries with Sunday at both index 0 and index 7, so a day index counted either from 0
     * or from 1 through 7 still finds a label.
     */
    protected final String[] weeks = {"일", "월", "화", "수", "목", "금", "토", "일"};
    /**
     * View-state codes 0 through 9 that subclasses compare against to choose which layout state to
     * show; they are plain ints, not an enum.
     */
    protected static int VIEW_WATING = 0;
    protected static int VIEW_DISCONNET = 1;
    protected static int VIEW_MQTT_OFF = 2;
    protected static int VIEW_POWER_OFF = 3;
    protected static int VIEW_TEM_OFF = 4;
    protected static int VIEW_TEM_ON_CURR_OFF = 5;
    protected static int VIEW_TEM_ON_CURR_ON = 6;
    protected static int VIEW_RSV_ON = 7;
    protected static int VIEW_24HOUR_ON = 8;
    protected static int VIEW_SCHEDULE = 9;
    /**
     * Request code passed with the dialer intent and matched in onActivityResult to detect the
     * return from a call.
     */
    private static int intent_call_code = 101;
    /**
     * Created lazily on the first ShowLoading and reused for the life of the activity.
     */
    protected LoadingDialog mLoading;
    /**
     * Guards PowerControl against overlapping requests; only the failure paths of PowerControl
     * clear it, so after a successful reply it stays true and later calls on this instance return
     * at once.
     */
    protected boolean isPowerControlRequested = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and removing in onDestroy keeps the application's activity list matched
        // to live screens, which resetApplication and exit rely on.
        KituramiApplication.addActivity(this);

        KituramiApplication mApplication = (KituramiApplication) getApplication();
        // Loads stored preferences before any subclass code runs, so GetPreferences returns the
        // saved values.
        mApplication.loadPreferences();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity is removed and destroyed, so it does not
        // outlive its window.
        DismissLoading();
        KituramiApplication.removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void ShowLoading() {
        // Showing a dialog on a finishing activity would fail because its window is going away.
        if (isFinishing()) return;
        if (mLoading == null) {
            mLoading = new LoadingDialog(this);
            mLoading.setCancelable(false);
        } else mLoading.dismiss("");
        // The dismiss above usually makes this false; it only returns early if the dialog still
        // reports itself as showing.
        if (mLoading.isShowing()) return;
        mLoading.show("");
    }

    public void DismissLoading() {
        if (mLoading != null) mLoading.dismiss("");
    }

    /**
     * Returns the application-wide preferences object, while the network methods below reload a
     * copy with Helper.Load instead.
     */
    protected KituramiPreferences GetPreferences() {
        return ((KituramiApplication) getApplication()).getPreferences();
    }

    protected void SavePreferences() {
        ((KituramiApplication) getApplication()).SavePreferences();
    }

    public void HideSoftKeyboard() {
        // With no focused view there is no window token to hide the keyboard from, so the call is
        // skipped.
        if (getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    public void ShowSoftKeyboard(View view) {
        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus is requested first because the input method only shows for the view that holds
        // focus.
        view.requestFocus();
        inputManager.showSoftInput(view, 0);
    }

    /**
     * Sends the minimum-control command for nodeId; unlike PowerControl it has no in-flight guard,
     * so repeated taps send repeated requests.
     */
    public void MinimumControl(final String nodeId) {
        MessageMinimumControl message = new MessageMinimumControl();
        message.MakeMessage();
        ControlModel model = Converter.toDeviceControl(nodeId, message);

        ShowLoading();

        KituramiAPIController controller = KituramiAPIController.getInstance();
        KituramiPreferences tmpPreferences = Helper.Load(this);

        // The API controller is a shared singleton, so the key must be set before every request;
        // an empty stored key is passed as an empty string.
        if (!TextUtils.isEmpty(tmpPreferences.getAuthKey()))
            controller.setAuthKey(tmpPreferences.getAuthKey());
        else
            controller.setAuthKey("");

        controller.RequestDeviceControl(model, new Callback<APIResponseBase>() {
            @Override
            public void onResponse(Call<APIResponseBase> call, Response<APIResponseBase> response) {
                DismissLoading();

                // Non-2xx HTTP status: a toast always shows, and the server-down dialog is added
                // only for the two codes the controller defines for unavailable service and bad
                // gateway.
                if (!response.isSuccessful()) {
                    Logger.e(response.errorBody().toString());
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();

                    if (response.code() == KituramiAPIController.SERVICE_INAVAILABLE ||
                            response.code() == KituramiAPIController.BAD_GATEWAY)
                        ShowServerDown(Base.this);

                    return;
                }

                KituramiPreferences tmpPreferences = Helper.Load(Base.this);
                APIResponseBase tmpResponse = response.body();

                // Result codes 101, 102 and 103 all mean the stored session is rejected, so
                // auto-login is turned off and the key cleared before the app resets.
                if (tmpResponse.responseCode.equals("101") ||
                        tmpResponse.responseCode.equals("102") ||
                        tmpResponse.responseCode.equals("103")) {
                    // Authorization Failed
                    tmpPreferences.setIsAutoLogin("N");
                    tmpPreferences.setAuthKey("");

                    Helper.Save(Base.this, tmpPreferences);
                    KituramiApplication.resetApplication();
                } else if (tmpResponse.responseCode.equals("100")) {
                    // Reset Successed
                    MQTTController.getInstance().unsubscribeTopic(tmpPreferences.getNodeId());
                    KituramiApplication.resetApplication();
                } else {
                    Logger.e(tmpResponse.responseMessage);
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

    /**
     * Builds a power message for modelCode, for example isOn true selects MessageDefine.POWER_ON,
     * and sends it as a device-control request for nodeId.
     */
    public void PowerControl(final String nodeId, String modelCode, boolean isOn) {
        // Returns silently while a previous power request is outstanding or has succeeded, so the
        // loading dialog is not shown either.
        if (isPowerControlRequested) return;

        MessagePower message = new MessagePower();
        message.MakeMessage(modelCode, (isOn) ? MessageDefine.POWER_ON : MessageDefine.POWER_OFF);
        ControlModel model = Converter.toDeviceControl(nodeId, message);

        ShowLoading();

        // Set only after the message is built and the dialog shown, right before the request goes
        // out.
        isPowerControlRequested = true;
        KituramiAPIController controller = KituramiAPIController.getInstance();
        KituramiPreferences tmpPreferences = Helper.Load(this);

        if (!TextUtils.isEmpty(tmpPreferences.getAuthKey()))
            controller.setAuthKey(tmpPreferences.getAuthKey());
        else
            controller.setAuthKey("");

        controller.RequestDeviceControl(model, new Callback<APIResponseBase>() {
            @Override
            public void onResponse(Call<APIResponseBase> call, Response<APIResponseBase> response) {
                DismissLoading();

                if (!response.isSuccessful()) {
                    Logger.e(response.errorBody().toString());
                    isPowerControlRequested = false;
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();

                    if (response.code() == KituramiAPIController.SERVICE_INAVAILABLE ||
                            response.code() == KituramiAPIController.BAD_GATEWAY)
                        ShowServerDown(Base.this);

                    return;
                }

                APIResponseBase tmpResponse = response.body();

                if (tmpResponse.responseCode.equals("101") ||
                        tmpResponse.responseCode.equals("102") ||
                        tmpResponse.responseCode.equals("103")) {
                    // Authorization Failed
                    KituramiPreferences tmpPreferences = Helper.Load(Base.this);
                    tmpPreferences.setIsAutoLogin("N");
                    tmpPreferences.setAuthKey("");

                    Helper.Save(Base.this, tmpPreferences);
                    KituramiApplication.resetApplication();
                    return;
                } else if (tmpResponse.responseCode.equals("100")) {
                    // SUCCESS
                    if (!tmpResponse.successFlag.equals(KituramiDefine.FALSE)) {
                        return;
                    }
                }

                // Reached for any code other than 101 to 103 or a successful 100, for example
                // "100" with successFlag FALSE: the user sees the network-fail toast and the guard
                // is cleared so power can be tried again.
                Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
                Logger.e(tmpResponse.responseMessage);
                isPowerControlRequested = false;
            }

            @Override
            public void onFailure(Call<APIResponseBase> call, Throwable t) {
                DismissLoading();

                Logger.e(t.getLocalizedMessage());
                isPowerControlRequested = false;
                Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Generic device-control sender for subclasses that build their own ControlModel; a successful
     * reply has no effect here beyond closing the loading dialog.
     */
    protected void RequestDeviceControl(ControlModel model) {
        ShowLoading();

        KituramiAPIController controller = KituramiAPIController.getInstance();
        KituramiPreferences tmpPreferences = Helper.Load(this);

        if (!TextUtils.isEmpty(tmpPreferences.getAuthKey()))
            controller.setAuthKey(tmpPreferences.getAuthKey());
        else
            controller.setAuthKey("");

        controller.RequestDeviceControl(model, new Callback<APIResponseBase>() {
            @Override
            public void onResponse(Call<APIResponseBase> call, Response<APIResponseBase> response) {
                DismissLoading();

                if (!response.isSuccessful()) {
                    Logger.e(response.errorBody().toString());
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();

                    if (response.code() == KituramiAPIController.SERVICE_INAVAILABLE ||
                            response.code() == KituramiAPIController.BAD_GATEWAY)
                        ShowServerDown(Base.this);

                    return;
                }

                APIResponseBase tmpResponse = response.body();

                Log.d("Base responseMessge", "=========================" + tmpResponse);

                // A body without a result code is ignored with no toast, which also keeps the
                // equals calls below from running on null.
                if (tmpResponse.responseCode == null) return;

                if (tmpResponse.responseCode.equals("101") ||
                        tmpResponse.responseCode.equals("102") ||
                        tmpResponse.responseCode.equals("103")) {
                    // Authorization Failed
                    KituramiPreferences tmpPreferences = Helper.Load(Base.this);
                    tmpPreferences.setIsAutoLogin("N");
                    tmpPreferences.setAuthKey("");

                    Helper.Save(Base.this, tmpPreferences);
                    KituramiApplication.resetApplication();
                } else if (!tmpResponse.responseCode.equals("100") ||
                        tmpResponse.successFlag.equals(KituramiDefine.FALSE)) {
                    // Response Failed
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
                    Logger.e(tmpResponse.responseMessage);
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

    /**
     * Asks the server for the device's mode information at the given sequence and hands the reply
     * to the success handler; failed runs only when the request itself fails in transport.
     */
    protected void GetActionState(String nodeId, String modelCode, String sequence, final APIResponseHandler success, final APIResponseHandler failed) {
        ShowLoading();

        ActionModel model = new ActionModel(nodeId, modelCode, sequence);

        KituramiAPIController controller = KituramiAPIController.getInstance();
        KituramiPreferences tmpPreferences = Helper.Load(this);

        if (!TextUtils.isEmpty(tmpPreferences.getAuthKey()))
            controller.setAuthKey(tmpPreferences.getAuthKey());
        else
            controller.setAuthKey("");

        // The reply type ModeInfoModel is read below as APIResponseBase, so success receives the
        // full ModeInfoModel through SetResponse.
        controller.RequestDeviceModeInfo(model, new Callback<ModeInfoModel>() {
            @Override
            public void onResponse(Call<ModeInfoModel> call, Response<ModeInfoModel> response) {
                DismissLoading();

                // HTTP errors, authorization failures and non-"100" codes all return without
                // running either handler, so callers must not rely on one of them always running.
                if (!response.isSuccessful()) {
                    Logger.e(response.errorBody().toString());
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();

                    if (response.code() == KituramiAPIController.SERVICE_INAVAILABLE ||
                            response.code() == KituramiAPIController.BAD_GATEWAY)
                        ShowServerDown(Base.this);

                    return;
                }

                APIResponseBase tmpResponse = response.body();

                if (tmpResponse.responseCode.equals("101") ||
                        tmpResponse.responseCode.equals("102") ||
                        tmpResponse.responseCode.equals("103")) {
                    // Authorization Failed
                    KituramiPreferences tmpPreferences = Helper.Load(Base.this);
                    tmpPreferences.setIsAutoLogin("N");
                    tmpPreferences.setAuthKey("");

                    Helper.Save(Base.this, tmpPreferences);
                    KituramiApplication.resetApplication();
                    return;
                } else if (!tmpResponse.responseCode.equals("100")) {
                    // Response Failed
                    Logger.e(tmpResponse.responseMessage);
                    return;
                }

                // Responsed Success
                success.SetResponse(tmpResponse);
                success.run();
            }

            @Override
            public void onFailure(Call<ModeInfoModel> call, Throwable t) {
                DismissLoading();

                Logger.e(t.getLocalizedMessage());
                Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
                failed.run();
            }
        });
    }


    /**
     * Dispatches by msg.what: the three MQTT state codes go to their hooks, and any other value is
     * assumed to carry a HashMap with "TOPIC" and "MESSAGE" keys for ProcessMessage.
     */
    public void ReceiveMessage(Message msg) {
        if (msg.what == KituramiDefine.APP_STATE_MQTT_SUBSCRIBED) {
            OnSubscriptionDone();
        } else if (msg.what == KituramiDefine.APP_STATE_MQTT_CONNECTED) {
            OnNetworkConnected();
        } else if (msg.what == KituramiDefine.APP_STATE_MQTT_DISCONNECTED) {
            OnNetworkDisconnected();
        } else {
            // The cast is unchecked; a message whose obj is not such a map would throw here.
            HashMap<String, String> map = (HashMap<String, String>) msg.obj;
            ProcessMessage(map.get("TOPIC"), map.get("MESSAGE"));
        }
    }

    /**
     * Empty hooks, so a subclass only overrides the MQTT events it cares about.
     */
    protected void OnSubscriptionDone() {
    }

    protected void OnNetworkDisconnected() {
    }

    protected void OnNetworkConnected() {
    }

    @Override
    public boolean ProcessMessage(String topic, String message) {
        return true;
    }

    /**
     * Asks for the CALL_PHONE permission through TedPermission, which shows the rationale and
     * denied messages set below, then opens the dialer on the fixed call-center number.
     */
    public void StartCallPermissionCheck() {
        PermissionListener permissionListener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                Intent intent = new Intent(Intent.ACTION_DIAL)
                        .setData(Uri.parse("tel:" + "15550100"));
                // Started for a result so onActivityResult can recognise the return from the
                // dialer by intent_call_code.
                startActivityForResult(intent, intent_call_code);
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                // On denial only a toast is shown; no dial intent is sent.
                Toast.makeText(getApplicationContext(), getString(R.string.toast_display_callcenter), Toast.LENGTH_SHORT).show();
            }
        };

        new TedPermission(this)
                .setPermissionListener(permissionListener)
                .setRationaleMessage("'전화 걸기' 설정이 필요합니다.")
                .setDeniedMessage("설정에서 '전화 걸기'를 설정해주세요.")
                .setPermissions(Manifest.permission.CALL_PHONE)
                .check();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.v("requestCode : " + requestCode + "resultCode : " + resultCode);
        // Any return from the dialer, whatever the resultCode, unsubscribes the node's topic and
        // resets the app.
        if(requestCode == intent_call_code)
        {
            KituramiPreferences tmpPreferences = Helper.Load(Base.this);
            MQTTController.getInstance().unsubscribeTopic(tmpPreferences.getNodeId());
            KituramiApplication.resetApplication();
        }
    }

    /**
     * Two-step after-service request: first fetch the member's contact, address and QR data, then
     * submit it with code to the AS-accept endpoint and show the XML verdict.
     */
    public void SendASCenterAccept(final String code) {
        // RequestSendQRCode
        ASService model = new ASService();
        // Member and node ids come from the application preferences, not from a Helper.Load copy.
        model.memberId = GetPreferences().getMemberId();
        model.nodeId = GetPreferences().getNodeId();

        ShowLoading();

        KituramiAPIController controller = KituramiAPIController.getInstance();

        if (!TextUtils.isEmpty(GetPreferences().getAuthKey()))
            controller.setAuthKey(GetPreferences().getAuthKey());
        else
            controller.setAuthKey("");

        controller.RequestSendQRCode(model, new Callback<ASService>() {
            @Override
            public void onResponse(Call<ASService> call, Response<ASService> response) {
                // The loading dialog covers only the first request; the second runs with no dialog
                // shown.
                DismissLoading();

                if (!response.isSuccessful()) {
                    Logger.e(response.errorBody().toString());
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();

                    if (response.code() == KituramiAPIController.SERVICE_INAVAILABLE ||
                            response.code() == KituramiAPIController.BAD_GATEWAY)
                        ShowServerDown(Base.this);

                    return;
                }

                ASService tmpService = response.body();
                // Any code other than "100" is only logged, with no message to the user.
                if (!tmpService.responseCode.equals("100")) {
                    Logger.e(tmpService.responseMessage);
                    return;
                }

                Log.d("BASE", "=====addr=====" + tmpService.addr1 + "//" + tmpService.addr2 + "//" + tmpService.addr3 + "//" + tmpService.addr4);
                // Check Address: the default address must be re-registered first
                if (tmpService.addr1.contains("샘플로 100")) {
                    Toast.makeText(getApplicationContext(), "주소지가 기본 주소지로 되어있습니다." + "\n" +
                            "주소를 다시 등록해 주세요.", Toast.LENGTH_LONG).show();

                    Intent intent = new Intent(Base.this, Settings_Address.class);
                    startActivity(intent);
                    Base.this.finish();
                    return;
                }

                // Every field from the first reply is forwarded unchanged, with the caller's code
                // added last.
                KituramiAPIController.getInstance().RequestSendASAccept(
                        tmpService.phone,
                        tmpService.postNo,
                        tmpService.qrCode,
                        tmpService.postSeq,
                        tmpService.addr1,
                        tmpService.addr2,
                        tmpService.addr3,
                        tmpService.addr4,
                        tmpService.email,
                        tmpService.mobile,
                        tmpService.modelunicode,
                        tmpService.memberName,
                        code,
                        new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                if (!response.isSuccessful()) {
                                    Logger.e(response.errorBody().toString());
                                    Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                // The body is read as raw text because the reply is XML parsed
                                // with Simple XML below rather than by the JSON converter; a null
                                // result means the stream could not be read.
                                StringBuilder xmlResult = Helper.converInputStreamToString(response.body().byteStream());

                                if (xmlResult == null) {
                                    Toast.makeText(getApplicationContext(), getString(R.string.toast_as_accept_error), Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                Serializer serializer = new Persister();
                                try {
                                    CSAcceptItemList csItemList = serializer.read(CSAcceptItemList.class, xmlResult.toString());
                                    // Exactly one item is expected; its errorName text is what the
                                    // user sees, while an empty or longer list gets the generic AS
                                    // error toast.
                                    if (csItemList.itemList.size() == 1) {
                                        CSAcceptItem item = csItemList.itemList.get(0);
                                        Toast.makeText(getApplicationContext(), item.errorName, Toast.LENGTH_SHORT).show();
                                    } else
                                        Toast.makeText(getApplicationContext(), getString(R.string.toast_as_accept_error), Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(getApplicationContext(), getString(R.string.toast_as_accept_error), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                Logger.e(t.getLocalizedMessage());
                                Toast.makeText(getApplicationContext(), getString(R.string.toast_as_accept_error), Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                );
            }

            @Override
            public void onFailure(Call<ASService> call, Throwable t) {
                DismissLoading();

                Logger.e(t.getLocalizedMessage());
                Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Confirms exit; Yes unsubscribes the node topic, saves preferences and exits, in that order,
     * so the last settings are saved before the app closes.
     */
    protected void ShowAppCloseDialog(final Activity activity) {
        AlertDialog.Builder alert_confirm = new AlertDialog.Builder(activity);

        alert_confirm.setTitle(getApplicationContext().getString(R.string.dialog_exit_title));
        alert_confirm.setPositiveButton(getApplicationContext().getString(R.string.dialog_exit_yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        MQTTController.getInstance().unsubscribeTopic(GetPreferences().getNodeId());
                        KituramiApplication.getInstance().SavePreferences();
                        Exit.exitApplication(activity);
                    }
                });

        alert_confirm.setNegativeButton(getApplicationContext().getString(R.string.dialog_exit_no),
                new DialogInterface.OnClickListener() {
                    // No shuts the dialog and does nothing else.
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        AlertDialog alert = alert_confirm.create();
        // Touching outside the dialog cancels it the same way as No.
        alert.setCanceledOnTouchOutside(true);
        alert.show();
    }

    /**
     * Shows a centred server-maintenance notice; its only button finishes the given activity,
     * which is the caller itself at every call site in this class.
     */
    protected void ShowServerDown(final Activity activity) {
        new MaterialDialog.Builder(activity)
                .title("현재 서버 점검중 입니다")
                .titleGravity(GravityEnum.CENTER)
                .content("보다 안정적인 서비스 환경을 만들기 위해 현재 서비스 점검중입니다")
                .contentGravity(GravityEnum.CENTER)
                .positiveText("확인")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        activity.finish();
                    }
                })
                .show();
    }
}
