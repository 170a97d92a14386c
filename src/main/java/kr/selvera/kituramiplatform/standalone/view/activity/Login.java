/*
 * Login screen: it checks credentials against the server, keeps the auth key and auto-login choice
 * in KituramiPreferences, and then goes to the control screen or the setup screen depending on the
 * device list. Manual login (DoLogin) and auto-login (onResume) both set the stored auth key on
 * the shared KituramiAPIController singleton and send one request. On success, both call
 * GetDeviceListOf, which picks the next screen. The preferences field is loaded before either
 * request, and GetDeviceListOf reads it afterwards. Every request shows the loading indicator
 * first, and every callback dismisses it before doing anything else.
 */
package kr.selvera.kituramiplatform.standalone.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.iid.FirebaseInstanceId;
import com.orhanobut.logger.Logger;

import java.util.List;

import kr.selvera.kituramiplatform.standalone.KituramiApplication;
import kr.selvera.kituramiplatform.standalone.KituramiPreferences;
import kr.selvera.kituramiplatform.standalone.R;
import kr.selvera.kituramiplatform.standalone.network.api.KituramiAPIController;
import kr.selvera.kituramiplatform.standalone.network.data.APIResponseBase;
import kr.selvera.kituramiplatform.standalone.network.data.member.Authentication;
import kr.selvera.kituramiplatform.standalone.network.data.member.DeviceListInfo;
import kr.selvera.kituramiplatform.standalone.network.data.member.MemberModel;
import kr.selvera.kituramiplatform.standalone.util.Helper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 로그인 화면
 */
public class Login extends Base {
    /**
     * These views are filled by Login_ViewBinding when ButterKnife.bind runs in onCreate, so they
     * are null before that call.
     */
    @BindView(R.id.etID) EditText etID;
    @BindView(R.id.etPW) EditText etPW;
    @BindView(R.id.cbAutoLogin) CheckBox cbAutoLogin;
    @BindView(R.id.tvTestServer) TextView tvTestServer;

    /**
     * Loaded in onResume and again in DoLogin. GetDeviceListOf reads the auth key from it and
     * writes the node id into it, so it must be loaded before GetDeviceListOf runs.
     */
    private KituramiPreferences preferences;

    /**
     * The three dialog rows map by index to Manual extras: 0 to nctr10, 1 to nctr60 and 2 to
     * nctr100. Manual.nctr65 is never offered here.
     */
    @OnClick(R.id.bnQuestion) void StartPDFActivity() {
        final String[] modelType = new String[]{getString(R.string.setting_model_10_15), getString(R.string.setting_model_60_65), getString(R.string.setting_model_100)};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // A checked index of -1 starts the dialog with no row selected, so the first tap makes the
        // choice.
        builder.setTitle(getString(R.string.login_model_choice))
                .setSingleChoiceItems(modelType, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int position) {
                        if(position == 0) {
                            Intent intent = new Intent(Login.this, Manual.class);
                            intent.putExtra(Manual.nctr, Manual.nctr10);
                            startActivity(intent);
                        } else if(position == 1) {
                            Intent intent = new Intent(Login.this, Manual.class);
                            intent.putExtra(Manual.nctr, Manual.nctr60);
                            startActivity(intent);
                        } else if(position == 2) {
                            Intent intent = new Intent(Login.this, Manual.class);
                            intent.putExtra(Manual.nctr, Manual.nctr100);
                            startActivity(intent);
                        }

                        // The dialog is cancelled after any tap, so each opening of the dialog
                        // starts at most one Manual screen.
                        dialog.cancel();
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @OnClick(R.id.bnJoin) void StartJoinActivity() {
        // false keeps Login on the back stack, so pressing back from Join returns here.
        StartActivity(Join.class, false);
    }

    @OnClick(R.id.bnFind) void StartFindActivity() {
        StartActivity(Find.class, false);
    }

    /**
     * Validates the input, builds a MemberModel with the encrypted password and any push token,
     * and posts it as the "Login" request.
     */
    @OnClick(R.id.bnLogin) void DoLogin() {
        // 입력값 체크
        String id = etID.getText().toString();
        String pw = etPW.getText().toString();

        // If either field is empty, only a toast is shown and no request or loading indicator is
        // started.
        if(TextUtils.isEmpty(id) || TextUtils.isEmpty(pw)) {
            Toast.makeText(this, "아이디 / 패스워드를 입력하세요", Toast.LENGTH_SHORT).show();
            return;
        }

        MemberModel member = new MemberModel();
        member.userIdentifier = id;
        // Only the result of Helper.EncryptPassword is placed in the request; the typed password
        // itself is not sent.
        member.password = Helper.EncryptPassword(pw);

        // FCM Token
        String fcm_token_id = FirebaseInstanceId.getInstance().getToken();
        Log.d("Login" , " :::::::::::::::::::::::::::::: " +  fcm_token_id);

        // The push token is set only when one is available; otherwise pushToken keeps whatever
        // default MemberModel gives it.
        if (!TextUtils.isEmpty(fcm_token_id)) {
            member.pushToken = fcm_token_id;
        }

        // Web API 호출
        ShowLoading();

        KituramiAPIController client = KituramiAPIController.getInstance();
        // Preferences are reloaded so that a previously saved auth key, or "" when there is none,
        // goes onto the singleton client used by this and later requests.
        preferences = Helper.Load(Login.this);
        if (!TextUtils.isEmpty(preferences.getAuthKey())) {
            client.setAuthKey(preferences.getAuthKey());
        } else {
            client.setAuthKey("");
        }
        client.Request("Login", member, new Callback<APIResponseBase>() {
            @Override
            public void onResponse(Call<APIResponseBase> call, Response<APIResponseBase> response) {
                DismissLoading();

                // 응답 실패
                if(!response.isSuccessful()) {
                    Logger.e("Response is Unsuccessful");
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
                    // Every unsuccessful HTTP status shows the network toast. Only
                    // SERVICE_INAVAILABLE and BAD_GATEWAY also open the server-down screen.
                    if (response.code() == KituramiAPIController.SERVICE_INAVAILABLE
                            || response.code() == KituramiAPIController.BAD_GATEWAY) {
                        ShowServerDown(Login.this);
                    }
                    return;
                }

                // 응답 실패. 로그인 실패
                if(!response.body().responseCode.equals("100")) {
                    Logger.e(response.body().responseMessage);
                    Toast.makeText(Login.this, getString(R.string.login_no_matching), Toast.LENGTH_SHORT).show();
                    return;
                }

                // 응답 성공. 로그인 성공
                // Preferences 저장
                // 자동로그인 설정
                if(cbAutoLogin.isChecked()) {
                    preferences.setIsAutoLogin("Y");
                } else {
                    preferences.setIsAutoLogin("N");
                }
                // 인증 키 저장
                Authentication auth = (Authentication) response.body();
                preferences.setAuthKey(auth.authenticationKey);
                preferences.setMemberId(etID.getText().toString());    // 회원 아이디 저장
                // Saved before the device list request. GetDeviceListOf reads the new key from
                // this same preferences object.
                Helper.Save(Login.this, preferences);

                // 노드 ID 얻기를 위해 기기리스트 조회 API요청
                GetDeviceListOf("1");
            }

            @Override
            public void onFailure(Call<APIResponseBase> call, Throwable t) {
                // On a transport failure nothing is saved, and the user stays on this screen.
                DismissLoading();
                Logger.e(t.getLocalizedMessage());
                Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        tvTestServer.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();

        preferences = Helper.Load(this);

        String token = FirebaseInstanceId.getInstance().getToken();

        Logger.d("FirebaseInstanceId token: " + token);

        MemberModel member = new MemberModel();

        // A null or empty token is sent as "".
        if (TextUtils.isEmpty(token) || token.equals("")) {
            member.pushToken = "";
        } else {
            member.pushToken = token;
        }

        // 자동 로그인
        if(TextUtils.isEmpty(preferences.getIsAutoLogin())) {
            // Check-box check off
            cbAutoLogin.setChecked(false);

        } else if(preferences.getIsAutoLogin().equals("Y")) {
            // Check-box check ok
            cbAutoLogin.setChecked(true);

            // 인증키의 유효성을 확인한다.
            ShowLoading();
            KituramiAPIController client = KituramiAPIController.getInstance();
            // The stored key, or "" when none was saved, is what the server validates.
            if (!TextUtils.isEmpty(preferences.getAuthKey())) {
                client.setAuthKey(preferences.getAuthKey());
            } else {
                client.setAuthKey("");
            }
            client.RequestCheckAuthKey(member, new Callback<APIResponseBase>() {
                @Override
                public void onResponse(Call<APIResponseBase> call, Response<APIResponseBase> response) {
                    DismissLoading();

                    if(!response.isSuccessful()) {
                        Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
                        if (response.code() == KituramiAPIController.SERVICE_INAVAILABLE
                                || response.code() == KituramiAPIController.BAD_GATEWAY) {
                            ShowServerDown(Login.this);
                        }
                        return;
                    }

                    // On a responseCode other than "100", the server's own message is shown as the
                    // toast, and the user stays here to log in by hand.
                    if(!response.body().responseCode.equals("100")) {
                        Logger.e(response.body().responseMessage);
                        Toast.makeText(Login.this, response.body().responseMessage, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // 자동 로그인 유효
                    GetDeviceListOf("1");
                }

                @Override
                public void onFailure(Call<APIResponseBase> call, Throwable t) {
                    DismissLoading();
                    Logger.e(t.getLocalizedMessage());
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
                }
            });

        } else if(preferences.getIsAutoLogin().equals("N")) {
            // 자동로그인 선택하지 않음
            // Check-box check off
            cbAutoLogin.setChecked(false);
        }
    }

    /**
     * Setup is always started with DoRegister set to "Y". bFinish removes Login from the back
     * stack; only the Control transition passes true.
     */
    private void StartActivity(Class<?> cls, boolean bFinish) {
        Intent intent = new Intent(this, cls);
        if(cls == Setup.class) intent.putExtra(Setup.DoRegister, "Y");
        startActivity(intent);
        if(bFinish) finish();
    }

    // 기기 리스트
    private void GetDeviceListOf(String groupDeviceId) {
        ShowLoading();
        KituramiAPIController client = KituramiAPIController.getInstance();
        if (!TextUtils.isEmpty(preferences.getAuthKey())) {
            client.setAuthKey(preferences.getAuthKey());
        } else {
            client.setAuthKey("");
        }
        client.RequestGroupNormalDeviceInfo(groupDeviceId, new Callback<DeviceListInfo>() {
            @Override
            public void onResponse(Call<DeviceListInfo> call, Response<DeviceListInfo> response) {
                DismissLoading();

                // 응답 실패
                if(!response.isSuccessful()) {
                    // On an unsuccessful status the error body is logged, and the same toast and
                    // server-down handling as the login request applies.
                    Logger.e(response.errorBody().toString());
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
                    if (response.code() == KituramiAPIController.SERVICE_INAVAILABLE
                            || response.code() == KituramiAPIController.BAD_GATEWAY) {
                        ShowServerDown(Login.this);
                    }
                    return;
                }

                DeviceListInfo deviceListInfo = response.body();

                Log.d("Login" , "===devicelistinfo===" + deviceListInfo.GetInfoList());

                // For codes "101", "102" and "103", auto-login is set to "N" and the auth key is
                // cleared in a freshly loaded copy of preferences. That copy is saved, and then
                // the application is reset.
                if (deviceListInfo.responseCode.equals("101") || deviceListInfo.responseCode.equals("102") || deviceListInfo.responseCode.equals("103")) {
                    // 로그아웃 처리
                    KituramiPreferences prevPreferences= Helper.Load(Login.this);
                    prevPreferences.setIsAutoLogin("N");
                    prevPreferences.setAuthKey("");
                    Helper.Save(Login.this, prevPreferences);

                    KituramiApplication.resetApplication();
                    return;
                }

                // 응답 실패. 실패 결과 코드
                if(!deviceListInfo.responseCode.equals("100")) {
                    Logger.e(deviceListInfo.responseMessage);
                    return;
                }

                List<DeviceListInfo.DeviceInfo> list = deviceListInfo.GetInfoList();
                // A null or empty list sends the user to Setup while keeping Login in the back
                // stack.
                if(list == null || list.size() == 0) {
                    Logger.e("No Device Info Found");
                    // Setup 시작
                    StartActivity(Setup.class, false);
                    return;
                }

                // Only the first device is used. With three devices listed, the node id comes from
                // index 0 and the other two are ignored.
                DeviceListInfo.DeviceInfo info = list.get(0);

                preferences.setNodeId(info.deviceTopic);
                Helper.Save(Login.this, preferences);

                // 제어 화면으로 전환
                StartActivity(Control.class, true);
            }

            @Override
            public void onFailure(Call<DeviceListInfo> call, Throwable t) {
                Logger.e(t.getLocalizedMessage());
                DismissLoading();
                Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
