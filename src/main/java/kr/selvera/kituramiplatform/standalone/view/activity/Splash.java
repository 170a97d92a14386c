/*
 * Startup screen that, about one second after each resume, sets or clears the API controller's
 * auth key from saved preferences and then asks the server for its notice. onCreate styles the
 * status bar and starts the MQTT service. onResume posts a delayed message through a handler that
 * holds the activity only weakly, and onPause removes it, so the request starts only if the screen
 * stays in front for the whole delay. The notice callback then does one of four things: goes
 * straight to Login, shows a notice or maintenance dialog, offers a store update based on a
 * version comparison, or closes the screen on failure.
 */
package kr.selvera.kituramiplatform.standalone.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.orhanobut.logger.Logger;

import java.lang.ref.WeakReference;
import java.util.regex.Pattern;

import kr.selvera.kituramiplatform.standalone.KituramiApplication;
import kr.selvera.kituramiplatform.standalone.KituramiPreferences;
import kr.selvera.kituramiplatform.standalone.R;
import kr.selvera.kituramiplatform.standalone.network.api.KituramiAPIController;
import kr.selvera.kituramiplatform.standalone.network.data.notice.ServerNotice;
import kr.selvera.kituramiplatform.standalone.util.Helper;

import retrofit2.Call;
import retrofit2.Response;

public class Splash extends Base {

    private final Pattern PATTERN = Pattern
            .compile("^(([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.){3}([01]?\\d\\d?|2[0-4]\\d|25[0-5])$");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // setStatusBarColor exists only from API 21, so older devices keep the theme's status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(Color.DKGRAY);
        }

        // Connect to MQTT Service

        ((KituramiApplication) getApplication()).StartMQTTService();

    }

    /**
     * A new handler is made on every resume, and onPause cancels the message of the one made most
     * recently.
     */
    private SplashFinishHandler handler;

    @Override
    protected void onResume() {
        super.onResume();

        handler = new SplashFinishHandler(this);
        // The notice request starts one second after resume unless onPause removes this message
        // code 0 first.
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A message still pending is dropped; the next resume posts its own.
        handler.removeMessages(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning false without calling super skips the default back handling, so the back key
        // does not leave this screen while the notice check runs.
        if(keyCode == KeyEvent.KEYCODE_BACK) // 뒤로가기 버튼
        {
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    public boolean validate(final String ip){
        // The whole string must fit PATTERN, so leading or trailing spaces make it fail.
        return PATTERN.matcher(ip).matches();
    }

    /**
     * Static, with only a weak reference to the activity, so a delayed message waiting on the main
     * looper does not keep a destroyed Splash reachable.
     */
    static class SplashFinishHandler extends Handler {

        private final WeakReference<Splash> splashWeakReference;

        SplashFinishHandler(Splash activity) {
            splashWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            final Splash activity = splashWeakReference.get();
            // The reference is null once the activity has been collected, and then no request is
            // made.
            if(activity != null) {
                activity.handleMessage();
            }
        }
    }

    /**
     * 타이머에 의해 처리하는 함수
     */
    private void handleMessage() {

        KituramiAPIController requestController = KituramiAPIController.getInstance();
        KituramiPreferences preferences = Helper.Load(this);

        // The saved auth key is used only when GetPreferences() is non-null and the key from
        // Helper.Load is non-empty. Otherwise the controller is given an empty key rather than
        // keeping whatever it held before.
        if(GetPreferences() != null && !TextUtils.isEmpty(preferences.getAuthKey()))
        {
            requestController.setAuthKey(preferences.getAuthKey());
        }
        else
        {
            requestController.setAuthKey("");
        }

        // The result arrives later in serverNoticeCallback, and this method does not wait for it.
        requestController.RequestServerNotice(serverNoticeCallback);
    }

    private retrofit2.Callback<ServerNotice> serverNoticeCallback = new retrofit2.Callback<ServerNotice>() {

        @Override
        public void onResponse(Call<ServerNotice> call, Response<ServerNotice> response) {
            // Any non-2xx reply shows the network toast, and only the two codes checked below also
            // call ShowServerDown. The screen then stays on the splash, and the next request comes
            // only after another pause and resume.
            if (!response.isSuccessful()) {
                Logger.e(response.errorBody().toString());
                Toast.makeText(Splash.this.getApplicationContext(), Splash.this.getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();

                if(response.code() == KituramiAPIController.SERVICE_INAVAILABLE ||
                        response.code() == KituramiAPIController.BAD_GATEWAY)
                {
                    ShowServerDown(Splash.this);
                }

                return;
            }

            ServerNotice data = response.body();

            // A successful HTTP reply carries its own result code. Only "100" continues, and any
            // other value logs the server message and stops here.
            if(!data.responseCode.equals("100"))
            {
                Logger.e(data.responseMessage);
                Toast.makeText(Splash.this, getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
                return;
            }

            final ServerNotice.NoticeMap noticeMap = data.noticeMap;

            // Routing uses two flags. useFlag "N" goes straight to login. "Y" with statusFlag "N"
            // is a notice that may come with an update check. "Y" with "Y" is a maintenance notice
            // that goes to login after confirming. Any other pair of non-empty values, such as
            // useFlag "X", matches no branch and leaves the user on the splash.
            if(!TextUtils.isEmpty(noticeMap.getUseFlag()) && !TextUtils.isEmpty(noticeMap.getStatusFlag())) {
                /**
                 * 사용유무 체크
                 */
                if (noticeMap.getUseFlag().equals("N")) {
                    // 바로 로그인 화면으로 이동한다.
                    GoLogin();
                } else if (noticeMap.getUseFlag().equals("Y") && noticeMap.getStatusFlag().equals("N")) {
                    // With no Android URL, the notice is shown without the version check, and its
                    // confirm button goes on to login.
                    if (TextUtils.isEmpty(noticeMap.getNoticeAndroidUrl())) {
                        // 버전 체크 없이 메시지 창 띄운다.
                        new MaterialDialog.Builder(Splash.this)
                                .title(noticeMap.getNoticeTitle())
                                .titleGravity(GravityEnum.CENTER)
                                .content(noticeMap.getNoticeContents())
                                .contentGravity(GravityEnum.CENTER)
                                .positiveText("확인")
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        // Login starts only after the user confirms; the dialog
                                        // has no other button.
                                        GoLogin();
                                    }
                                })
                                .show();
                    } else {
                        /**
                         * 버전체크를 해서 창 띄운다.
                         */
                        String serverVersion = noticeMap.getAndroidVersion();
                        String localVersion = KituramiApplication.getAppVersionName();

                        Logger.v("serverVersion : " + serverVersion);
                        Logger.v("localVersion : " + localVersion);

                        // A limit of 0 drops trailing empty strings. Every index read below must
                        // hold digits: a missing part raises ArrayIndexOutOfBoundsException and a
                        // non-numeric part raises NumberFormatException. The equal-version branch
                        // also reads a third part.
                        String[] sv = serverVersion.split("\\.", 0);
                        String[] lv = localVersion.split("\\.", 0);

                        // Both version strings need at least two dot-separated numeric parts.
                        // Major and minor are compared as numbers, so "1.2.5" becomes 1002 and
                        // "1.10.0" becomes 1010. The third part is not used by this comparison.
                        int svInt = Integer.parseInt(sv[0]) * 1000 + Integer.parseInt(sv[1]);
                        int lcInt = Integer.parseInt(lv[0]) * 1000 + Integer.parseInt(lv[1]);

                        // Example: server "2.0.0" gives 2000 against local "1.9.3" at 1009, so the
                        // update dialog appears. Server "1.9.0" gives 1009, equal to local, and
                        // falls through to the third-part check.
                        if(svInt > lcInt) {
                            /**
                             * - 서버의 버전이 로컬 버전보다 높은 버전일 때 플레이스토어 이동하기 / 종료
                             */
                            new MaterialDialog.Builder(Splash.this)
                                    .title(noticeMap.getNoticeTitle())
                                    .titleGravity(GravityEnum.CENTER)
                                    .content(noticeMap.getNoticeContents())
                                    .positiveText("플레이스토어 이동하기")
                                    .neutralText("종료")
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog dialog, DialogAction which) {
                                            // Opens the server-given Android URL with whichever
                                            // app handles ACTION_VIEW. The splash stays open
                                            // behind it, and this dialog has no button that leads
                                            // to login.
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            intent.setData(Uri.parse(noticeMap.getNoticeAndroidUrl()));
                                            startActivity(intent);
                                        }
                                    })
                                    .onNeutral(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog dialog, DialogAction which) {
                                            // Finishes only this activity, and Login is never
                                            // started on this path.
                                            finish();
                                        }
                                    })
                                    .show();
                        } else if(svInt < lcInt)
                        {
                            /**
                             * - 서버의 버전이 로컬 버전보다 낮은 버전일 경우 시작
                             */
                            GoLogin();
                        }
                        else
                        {
                            /**
                             * - 각자의 자리수가 모두 같을 때 그 다음 자리수를 체크하여 서버의 것이 더 크면 플레이스토어 이동하기 / 계속
                             */
                            int svInt2 = Integer.parseInt(sv[2]);
                            // This branch is reached only when major and minor are equal. Example:
                            // server "1.2.5" against local "1.2.3" gives 5 > 3 and an optional
                            // update dialog. An equal or lower third part goes straight to login.
                            int lcInt2 = Integer.parseInt(lv[2]);

                            Logger.v("svInt : " + svInt2);
                            Logger.v("lcInt : " + lcInt2);

                            if(svInt2 > lcInt2) {
                                new MaterialDialog.Builder(Splash.this)
                                        .title(noticeMap.getNoticeTitle())
                                        .titleGravity(GravityEnum.CENTER)
                                        .content(noticeMap.getNoticeContents())
                                        .positiveText("플레이스토어 이동하기")
                                        .neutralText("계속")
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                intent.setData(Uri.parse(noticeMap.getNoticeAndroidUrl()));
                                                startActivity(intent);
                                            }
                                        })
                                        .onNeutral(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                                // Here the neutral button continues to login, unlike
                                                // the dialog for a newer major or minor version,
                                                // whose neutral button finishes the screen.
                                                GoLogin();
                                            }
                                        })
                                        .show();
                            }
                            else
                            {
                                /**
                                 * - 그 다음 자리수가 클 경우 바로 넘어감
                                 */
                                GoLogin();
                            }
                        }
                    }
                } else if (noticeMap.getUseFlag().equals("Y") && noticeMap.getStatusFlag().equals("Y")) {
                    // 서버점검 창을 띄운 후 확인 시 로그인 화면으로 이동
                    new MaterialDialog.Builder(Splash.this)
                            .title(noticeMap.getNoticeTitle())
                            .titleGravity(GravityEnum.CENTER)
                            .content(noticeMap.getNoticeContents())
                            .contentGravity(GravityEnum.CENTER)
                            .positiveText("확인")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    GoLogin();
                                }
                            })
                            .show();
                }
            } else {
                // 둘중에 한개라도 비어 있으면 로그인 창으로 이동
                GoLogin();
            }
        }

        @Override
        public void onFailure(Call<ServerNotice> call, Throwable t) {
            // Ends here when no HTTP reply is handled, for example when there is no connection.
            // Confirming the dialog closes the splash, with no retry.
            Logger.e(t.getLocalizedMessage());

            new MaterialDialog.Builder(Splash.this)
                    .title(getResources().getString(R.string.dialog_not_connected_server_title))
                    .titleGravity(GravityEnum.CENTER)
                    .content(getResources().getString(R.string.dialog_not_connected_server_content))
                    .contentGravity(GravityEnum.CENTER)
                    .positiveText("확인")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            finish();
                        }
                    })
                    .show();
        }
    };

    /**
     * The short-lived thread only posts the block back through runOnUiThread, so the intent and
     * finish() run on the main thread. finish() removes the splash, so going back from Login does
     * not return here.
     */
    private void GoLogin()
    {
        new Thread()
        {
            public void run()
            {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent i = new Intent(Splash.this, Login.class);
                        startActivity(i);
                        finish();
                    }
                });
            }
        }.start();
    }
}
