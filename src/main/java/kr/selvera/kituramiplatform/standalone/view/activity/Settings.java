/*
 * Shows the settings screen: onCreate binds the views, fills a list adapter with eleven rows and
 * refreshes it, and two click handlers serve the back and resign buttons. Resigning asks for
 * confirmation, then sends an UnregisterMember request carrying the stored member id and auth key.
 * On response code "100" it unsubscribes the stored node's topic, clears the login state in the
 * saved preferences, and resets the application. Any other outcome only logs, shows a toast, and
 * for two gateway-type HTTP codes shows the server-down notice.
 */
package kr.selvera.kituramiplatform.standalone.view.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import kr.selvera.kituramiplatform.standalone.KituramiApplication;
import kr.selvera.kituramiplatform.standalone.KituramiPreferences;
import kr.selvera.kituramiplatform.standalone.R;
import kr.selvera.kituramiplatform.standalone.network.api.KituramiAPIController;
import kr.selvera.kituramiplatform.standalone.network.data.APIResponseBase;
import kr.selvera.kituramiplatform.standalone.network.data.member.MemberModel;
import kr.selvera.kituramiplatform.standalone.network.mqtt.MQTTController;
import kr.selvera.kituramiplatform.standalone.util.Helper;
import kr.selvera.kituramiplatform.standalone.view.adapter.SettingContentAdapter;
import kr.selvera.kituramiplatform.standalone.view.model.SettingItem;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 설정화면 액티비티
 */
public class Settings extends Base {
    /**
     * Filled by the view binding in onCreate; it stays null until ButterKnife.bind has run.
     */
    @BindView(R.id.lvContents)
    ListView lvContents;

    /**
     * Created in onCreate with an empty list, which the eleven rows are then added to.
     */
    private SettingContentAdapter settingAdapter;

    /**
     * 뒤로가기 버튼 클릭 리스너
     */
    @OnClick(R.id.bnPrev)
    public void OnBackButton() {
        // Closes this screen, returning to whatever activity sits below it in the back stack.
        finish();
    }

    /**
     * 회원 탈퇴 프로세스를 통해 계정 삭제
     */
    @OnClick(R.id.bnResign)
    void DoResign() {
        // The dialog is not cancelable, so the user must choose yes or no; only yes sends the
        // request.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(getString(R.string.dialog_resign_title))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.dialog_resign_yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                MemberModel member = new MemberModel();
                                // Preferences are loaded when the user confirms, so the member id
                                // and auth key are whatever is stored at that moment.
                                KituramiPreferences setting = Helper.Load(Settings.this);
                                member.userIdentifier = setting.getMemberId();
                                KituramiAPIController apiController = KituramiAPIController.getInstance();
                                // Setting an empty key when none is stored overwrites any key left
                                // on the shared controller instance from an earlier call.
                                if (!TextUtils.isEmpty(setting.getAuthKey())) {
                                    apiController.setAuthKey(setting.getAuthKey());
                                } else {
                                    apiController.setAuthKey("");
                                }

                                apiController.Request("UnregisterMember", member, new Callback<APIResponseBase>() {
                                    @Override
                                    public void onResponse(Call<APIResponseBase> call,
                                                           Response<APIResponseBase> response) {
                                        // An HTTP-level failure ends here with a toast; the stored
                                        // login state is left unchanged.
                                        if (!response.isSuccessful()) {
                                            Logger.e("Response is Unsuccessful");
                                            Toast.makeText(Settings.this.getApplicationContext(),
                                                    Settings.this.getString(R.string.toast_network_fail),
                                                    Toast.LENGTH_SHORT).show();
                                            if (response.code() == KituramiAPIController.SERVICE_INAVAILABLE
                                                    || response.code() == KituramiAPIController.BAD_GATEWAY)
                                                ShowServerDown(Settings.this);
                                            return;
                                        }
                                        // Only response code "100" counts as success; any other
                                        // code shows the server's message and leaves the account
                                        // state as it was.
                                        if (response.body().responseCode.equals("100")) {

                                            // Preferences are reloaded here, and the node id is
                                            // read for the unsubscribe before it is cleared below;
                                            // swapping these steps would unsubscribe an empty
                                            // topic.
                                            KituramiPreferences setting = Helper.Load(Settings.this);
                                            MQTTController.getInstance().unsubscribeTopic(setting.getNodeId());

                                            // Auto-login is turned off and the auth key and node
                                            // id are blanked, then saved, so a restart does not
                                            // log back into the deleted account.
                                            setting.setIsAutoLogin("N");
                                            setting.setAuthKey("");
                                            setting.setNodeId("");
                                            Helper.Save(Settings.this, setting);

                                            // Runs only after the cleared preferences have been
                                            // saved, so the reset application starts with no
                                            // stored login.
                                            KituramiApplication.resetApplication();
                                        } else {
                                            Logger.e(response.body().responseMessage);
                                            Toast.makeText(Settings.this,
                                                    response.body().responseMessage,
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<APIResponseBase> call, Throwable t) {
                                        /**
                                         * 회원 탈퇴 요청 실패
                                         */
                                        Logger.e(t.getLocalizedMessage());
                                        // A transport failure gets the same network toast as an
                                        // unsuccessful response, but never the server-down notice.
                                        Toast.makeText(Settings.this.getApplicationContext(),
                                                Settings.this.getString(R.string.toast_network_fail),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }).setNegativeButton(getString(R.string.dialog_resign_no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancelling only closes the dialog; no request is sent.
                        dialog.cancel();
                    }
                });
        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    /**
     * 액티비티 생성
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind, which looks the bound views up in
        // the window.
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);

        // The resource argument is 0, and the list starts empty; rows are added one by one below.
        this.settingAdapter = new SettingContentAdapter(this, 0, new ArrayList<SettingItem>());
        lvContents.setAdapter(this.settingAdapter);

        // The third argument is a class name relative to the app package; the register, version,
        // manual and logout rows pass an empty one instead.
        SettingItem alias = new SettingItem(getString(R.string.setting_alias), "", ".view.activity.settings.Settings_Alias");
        settingAdapter.add(alias);

        SettingItem userInfo = new SettingItem(getString(R.string.setting_user_info), "", ".view.activity.settings.Settings_UserInfo");
        settingAdapter.add(userInfo);

        SettingItem address = new SettingItem(getString(R.string.setting_address), "", ".view.activity.settings.Settings_Address");
        settingAdapter.add(address);

        SettingItem password = new SettingItem(getString(R.string.setting_password), "", ".view.activity.settings.Settings_Password");
        settingAdapter.add(password);

        SettingItem product = new SettingItem(getString(R.string.setting_product), "", ".view.activity.settings.Settings_Product");
        settingAdapter.add(product);

        SettingItem qrCode = new SettingItem(getString(R.string.setting_qr_code), "", ".view.activity.settings.Settings_QRCode");
        settingAdapter.add(qrCode);

        SettingItem gas = new SettingItem(getString(R.string.setting_gas), "", ".view.activity.settings.Settings_Gas");
        settingAdapter.add(gas);

        SettingItem register = new SettingItem(getString(R.string.setting_register), "", "");
        settingAdapter.add(register);

        // Only the version row has a non-empty second value, the app version name.
        SettingItem version = new SettingItem(getString(R.string.setting_version), KituramiApplication.getAppVersionName(), "");
        settingAdapter.add(version);

        SettingItem manual = new SettingItem(getString(R.string.setting_menual), "", "");
        settingAdapter.add(manual);

        SettingItem logout = new SettingItem(getString(R.string.setting_logout), "", "");
        settingAdapter.add(logout);

        // The adapter is refreshed once, after all eleven rows have been added.
        settingAdapter.notifyDataSetChanged();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on create, so the keyboard stays hidden even when the
        // user returns from another screen.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
}
