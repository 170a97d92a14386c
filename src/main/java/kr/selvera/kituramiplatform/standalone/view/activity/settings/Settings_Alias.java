/*
 * Lets the user pick one of their devices from a spinner, see that device's detail items in a
 * list, and rename the device through a text dialog. Every resume calls GetDeviceList, which
 * refills the spinner adapter. Each spinner selection calls GetRoomList with the chosen device's
 * topic, which clears and refills the list adapter. The dialog's OK button calls
 * UpdateDeviceAlias, which on success writes the new alias into the selected DeviceInfo object.
 * Every request first sets the auth key from saved preferences on the KituramiAPIController
 * singleton; reply code "100" counts as success, and in GetRoomList and UpdateDeviceAlias the
 * codes "101", "102" and "103" clear the login and restart the app.
 */
package kr.selvera.kituramiplatform.standalone.view.activity.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import kr.selvera.kituramiplatform.standalone.KituramiApplication;
import kr.selvera.kituramiplatform.standalone.KituramiPreferences;
import kr.selvera.kituramiplatform.standalone.R;
import kr.selvera.kituramiplatform.standalone.network.api.KituramiAPIController;
import kr.selvera.kituramiplatform.standalone.network.data.APIResponseBase;
import kr.selvera.kituramiplatform.standalone.network.data.device.ActionModel;
import kr.selvera.kituramiplatform.standalone.network.data.device.AliasModel;
import kr.selvera.kituramiplatform.standalone.network.data.device.DeviceModel;
import kr.selvera.kituramiplatform.standalone.network.data.member.DeviceListInfo;
import kr.selvera.kituramiplatform.standalone.util.Helper;
import kr.selvera.kituramiplatform.standalone.view.activity.Base;
import kr.selvera.kituramiplatform.standalone.view.adapter.DeviceAliasAdapter;
import kr.selvera.kituramiplatform.standalone.view.adapter.Setting_AliasAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Settings_Alias extends Base {

    /**
     * Rows of the list view: the detail items of the device currently selected in the spinner,
     * cleared at the start of every GetRoomList call.
     */
    private Setting_AliasAdapter settingAliasAdapter;
    /**
     * Backs the spinner. Its DeviceInfo objects are the ones OpenDialog reads and
     * UpdateDeviceAlias edits in place, so a rename shows without reloading the list.
     */
    private DeviceAliasAdapter deviceAliasAdapter;
    @BindView(R.id.lvContents)
    ListView lvContents;

    @BindView(R.id.spDevice)
    Spinner spDevice;

    @OnClick(R.id.bnPrev)
    public void OnBackButton() {
        finish();
    }

    /**
     * Opens a rename dialog for the spinner's current device. OK sends whatever was typed, an
     * empty entry included, and Cancel just closes the dialog.
     */
    @OnClick(R.id.bnOpenDeviceAlias)
    void OpenDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        DeviceListInfo.DeviceInfo item = (DeviceListInfo.DeviceInfo) spDevice.getSelectedItem();

        // getSelectedItem gives null while the spinner has no items, for example before the first
        // device list arrives, so no dialog opens then.
        if(item == null) {
            return;
        }

        // The title quotes the device's current alias so the user sees which name is being
        // replaced.
        alert.setTitle("\"" + item.deviceAlias + "\" 를 다음으로 변경");

        // The field is read only when OK is pressed, so the text sent is its final content.
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_TEXT );
        alert.setView(input);

        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // The DeviceInfo itself is passed along with its topic so the callback can store
                // the new alias on the same object the spinner shows.
                UpdateDeviceAlias(item.deviceTopic, input.getText().toString(), item);
                dialog.dismiss();
            }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });

        alert.show();


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_alias);
        ButterKnife.bind(this);

        deviceAliasAdapter = new DeviceAliasAdapter(this, R.layout.spinner_setting_alias, new ArrayList<DeviceListInfo.DeviceInfo>());
        spDevice.setAdapter(deviceAliasAdapter);
        // Each selection loads the detail list for that device, so changing the spinner replaces
        // the list contents.
        spDevice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                DeviceListInfo.DeviceInfo targetInfo = deviceAliasAdapter.getItem(position);
                // A null entry is skipped, and the list keeps its previous contents.
                if(targetInfo != null)
                    GetRoomList(targetInfo.deviceTopic);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Starts empty; GetRoomList refills it for each selected device.
        settingAliasAdapter = new Setting_AliasAdapter(this, 0, new ArrayList<DeviceModel.DetailItem>());
        lvContents.setAdapter(settingAliasAdapter);
        // Lets focusable views inside the rows take focus instead of the whole row taking it.
        lvContents.setItemsCanFocus(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the front, not only after creation, so the device list is
        // fetched again each time.
        GetDeviceList();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides any keyboard still open, using the list's window token, as the screen leaves the
        // foreground.
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(lvContents.getWindowToken(), 0);
    }

    /**
     * Shows the loading indicator, requests the device list and, on success, replaces the
     * spinner's items. The indicator is dismissed in both the response and the failure callbacks.
     */
    private void GetDeviceList() {
        ShowLoading();
        KituramiAPIController retrofitAPI = KituramiAPIController.getInstance();
        KituramiPreferences loadPreferences = Helper.Load(this);

        // The saved key, or an empty string when none is stored, is set on the singleton, so the
        // request never carries a key left over from an earlier call.
        if (!TextUtils.isEmpty(loadPreferences.getAuthKey())) {
            retrofitAPI.setAuthKey(loadPreferences.getAuthKey());
        } else {
            retrofitAPI.setAuthKey("");
        }

        final Callback<DeviceListInfo> callback = new Callback<DeviceListInfo>() {
            @Override
            public void onResponse(Call<DeviceListInfo> call, Response<DeviceListInfo> response) {
                DismissLoading();
                // A non-success HTTP status logs the error body and shows the network toast. For
                // the service-unavailable or bad-gateway status it also opens the server-down
                // screen. The spinner is left as it was.
                if (!response.isSuccessful()) {
                    Logger.e(response.errorBody().toString());
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
                    if ((response.code() == KituramiAPIController.SERVICE_INAVAILABLE) ||
                            (response.code() == KituramiAPIController.BAD_GATEWAY))
                        ShowServerDown(Settings_Alias.this);
                    return;
                }

                DeviceListInfo deviceListInfo = response.body();
                // Any code other than "100" is only logged here, and the spinner keeps its earlier
                // items.
                if (!deviceListInfo.responseCode.equals("100")) {
                    Logger.e(deviceListInfo.responseMessage);
                    return;
                }

                List<DeviceListInfo.DeviceInfo> deviceInfoList = deviceListInfo.GetInfoList();

                // When the body holds no list, the earlier items also stay.
                if (deviceInfoList == null) {
                    Logger.e("No Device Found");
                    return;
                }

                // Replace the previous list so returning to the screen does not duplicate devices
                deviceAliasAdapter.clear();
                for(DeviceListInfo.DeviceInfo item : deviceInfoList) {
                    deviceAliasAdapter.add(item);
                }

                deviceAliasAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<DeviceListInfo> call, Throwable t) {
                Logger.e(t.getLocalizedMessage());
                DismissLoading();
                Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
            }
        };

        // Asks for the device list with the fixed argument "1".
        retrofitAPI.RequestGroupNormalDeviceInfo("1", callback);
    }


    /**
     * Clears the list before the request, so the rows of a previously selected device vanish even
     * if this request fails.
     */
    private void GetRoomList(String nodeId) {
        settingAliasAdapter.clear();
        ShowLoading();
        KituramiAPIController retrofitAPI = KituramiAPIController.getInstance();

        // Same auth-key step as in GetDeviceList, read here through GetPreferences.
        if (!TextUtils.isEmpty(GetPreferences().getAuthKey())) {
            retrofitAPI.setAuthKey(GetPreferences().getAuthKey());
        } else {
            retrofitAPI.setAuthKey("");
        }

        final Callback<DeviceModel> callback = new Callback<DeviceModel>() {
            @Override
            public void onResponse(Call<DeviceModel> call, Response<DeviceModel> response) {
                DismissLoading();
                // Same non-success handling as in GetDeviceList, and the list stays empty.
                if (!response.isSuccessful()) {
                    Logger.e(response.errorBody().toString());
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
                    if ((response.code() == KituramiAPIController.SERVICE_INAVAILABLE) ||
                            (response.code() == KituramiAPIController.BAD_GATEWAY))
                        ShowServerDown(Settings_Alias.this);
                    return;
                }

                DeviceModel deviceInfo = response.body();
                if (deviceInfo.responseCode.equals("101") || deviceInfo.responseCode.equals("102") || deviceInfo.responseCode.equals("103")) {
                    // These codes force a logout: clear the saved login and restart the app
                    KituramiPreferences preferences = Helper.Load(Settings_Alias.this);
                    preferences.setIsAutoLogin("N");
                    preferences.setAuthKey("");
                    Helper.Save(Settings_Alias.this, preferences);
                    // Preferences are saved before the restart, so the restarted app starts
                    // without auto login or a stored key.
                    KituramiApplication.resetApplication();
                    return;
                } else if (!deviceInfo.responseCode.equals("100")) {
                    Logger.e(deviceInfo.responseMessage);
                    return;
                }

                List<DeviceModel.DetailItem> deviceInfoList = deviceInfo.GetDetailList();


                if (deviceInfoList == null) {
                    Logger.e("No Device Found");
                    return;
                }

                // Appends to the list that was cleared at the start of this call, so the rows are
                // exactly this device's detail items.
                for (DeviceModel.DetailItem item : deviceInfoList) {
                    settingAliasAdapter.add(item);
                }
                deviceAliasAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<DeviceModel> call, Throwable t) {
                Logger.e(t.getLocalizedMessage());
                DismissLoading();
                Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
            }
        };

        // The device topic travels wrapped in an ActionModel.
        retrofitAPI.RequestGetDeviceInfo(new ActionModel(nodeId), callback);
    }

    /**
     * Sends the new alias for nodeId without a loading indicator. Only after a "100" reply does it
     * copy the alias into targetItem and refresh the spinner, so any failure leaves the old name
     * shown.
     */
    private void UpdateDeviceAlias(String nodeId, final String alias, final DeviceListInfo.DeviceInfo targetItem) {
        KituramiAPIController api = KituramiAPIController.getInstance();
        KituramiPreferences preferences = Helper.Load(this);
        if (!TextUtils.isEmpty(preferences.getAuthKey())) {
            api.setAuthKey(preferences.getAuthKey());
        } else {
            api.setAuthKey("");
        }

        final Callback<APIResponseBase> callback = new Callback<APIResponseBase>() {
            @Override
            public void onResponse(Call<APIResponseBase> call, Response<APIResponseBase> response) {
                // Same non-success handling as the other requests, and the displayed alias is
                // unchanged.
                if (!response.isSuccessful()) {
                    Logger.e(response.errorBody().toString());
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
                    if ((response.code() == KituramiAPIController.SERVICE_INAVAILABLE) ||
                            (response.code() == KituramiAPIController.BAD_GATEWAY))
                        ShowServerDown(Settings_Alias.this);
                    return;
                }

                APIResponseBase result = response.body();
                if (result.responseCode.equals("101") || result.responseCode.equals("102") || result.responseCode.equals("103")) {
                    // These codes force a logout: clear the saved login and restart the app
                    KituramiPreferences preferences = Helper.Load(Settings_Alias.this);
                    preferences.setIsAutoLogin("N");
                    preferences.setAuthKey("");
                    Helper.Save(Settings_Alias.this, preferences);
                    // Same order as in GetRoomList: the cleared login is saved before the app is
                    // reset.
                    KituramiApplication.resetApplication();
                    return;
                } else if (!result.responseCode.equals("100")) {
                    Logger.e(result.responseMessage);
                    return;
                }

                // The local object changes only now, so it matches what the server accepted.
                targetItem.deviceAlias = alias;
                deviceAliasAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<APIResponseBase> call, Throwable t) {
                Logger.e(t.getLocalizedMessage());
                Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
            }
        };
        // The topic and the new alias travel together in one AliasModel.
        api.RequestUpdateDeviceAlias(new AliasModel(nodeId, alias), callback);
    }
}
