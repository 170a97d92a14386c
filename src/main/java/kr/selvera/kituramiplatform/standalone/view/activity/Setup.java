/*
 * Runs a six-step device setup wizard whose steps are fragments inside one ViewFlipper, moved by
 * Prev and Next buttons. On start it fetches the model list from the server and shows a product
 * chooser, storing the pick in public fields. Next checks the shown step before flipping: step
 * three needs Wi-Fi joined to the device network, step four a chosen SSID, and step five a
 * password of eight or more characters, after which step six is told to send. Next on step six
 * ends the wizard, and Prev on step one leaves it.
 */
package kr.selvera.kituramiplatform.standalone.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import kr.selvera.kituramiplatform.standalone.KituramiDefine;
import kr.selvera.kituramiplatform.standalone.KituramiPreferences;
import kr.selvera.kituramiplatform.standalone.R;
import kr.selvera.kituramiplatform.standalone.network.api.KituramiAPIController;
import kr.selvera.kituramiplatform.standalone.network.data.device.modelUri;
import kr.selvera.kituramiplatform.standalone.util.Helper;
import kr.selvera.kituramiplatform.standalone.view.fragment.Setup_Step01;
import kr.selvera.kituramiplatform.standalone.view.fragment.Setup_Step02;
import kr.selvera.kituramiplatform.standalone.view.fragment.Setup_Step03;
import kr.selvera.kituramiplatform.standalone.view.fragment.Setup_Step04;
import kr.selvera.kituramiplatform.standalone.view.fragment.Setup_Step05;
import kr.selvera.kituramiplatform.standalone.view.fragment.Setup_Step06;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Setup extends Base
{
    /**
     * Intent extra key. When its value is "Y", the user is first asked whether the access point is
     * already set, the wizard ends in Register, and leaving from step one clears the saved login.
     */
    public static String DoRegister = "kDoRegister";

    @BindView(R.id.vfSetupContent) ViewFlipper vfSetupRoot;

    /**
     * Taken from the Register.IsFromSetting extra, or forced true when DoRegister is "Y"; when
     * true, finishing the last step opens Register with this activity's extras.
     */
    private boolean isRegisterRequired = false;

    private MaterialDialog selectProductDialog;

    public int productType = 0;
    /**
     * Filled by the product chooser from one shared index of the four lists below.
     */
    public String productName ="";
    public String productIP ="";
    public String productURI = "";
    public String productRnum = "";

    /**
     * Four parallel lists appended together for each server model, so index i in every list
     * belongs to the same model; the chooser's index depends on this alignment.
     */
    private List productList = new ArrayList();
    private List productURIList = new ArrayList();
    private List productIPList = new ArrayList();
    private List productRnumList = new ArrayList();

    public String SSIDName;
    /**
     * Set only after step five's password passes the length check, just before step six is told to
     * send.
     */
    public String SSIDPassword;

    private Setup_Step01 fragmentSetup01;
    private Setup_Step02 fragmentSetup02;
    private Setup_Step03 fragmentSetup03;
    private Setup_Step04 fragmentSetup04;
    private Setup_Step05 fragmentSetup05;
    private Setup_Step06 fragmentSetup06;

    private String useLogin;
    LocationManager locationManager;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);

        ButterKnife.bind(this);

        // 프레그먼트 초기화
        fragmentSetup01 = (Setup_Step01)getFragmentManager().findFragmentById(R.id.setupStep01);
        fragmentSetup02 = (Setup_Step02)getFragmentManager().findFragmentById(R.id.setupStep02);
        fragmentSetup03 = (Setup_Step03)getFragmentManager().findFragmentById(R.id.setupStep03);
        fragmentSetup04 = (Setup_Step04)getFragmentManager().findFragmentById(R.id.setupStep04);
        fragmentSetup05 = (Setup_Step05)getFragmentManager().findFragmentById(R.id.setupStep05);
        fragmentSetup06 = (Setup_Step06)getFragmentManager().findFragmentById(R.id.setupStep06);

        findViewById(R.id.bnPrev).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Any step after the first slides back one step; on step one Prev closes the
                // wizard instead.
                if (vfSetupRoot.getCurrentView() != fragmentSetup01.getView())
                {
                    vfSetupRoot.setInAnimation(getApplicationContext(), android.R.anim.slide_in_left);
                    vfSetupRoot.setOutAnimation(getApplicationContext(), android.R.anim.slide_out_right);

                    vfSetupRoot.showPrevious();
                }
                else
                {

                    if(!TextUtils.isEmpty(useLogin) && useLogin.equals("Y")) {

                        //저장된 로그인 정보 삭제
                        KituramiPreferences mPrefs = Helper.Load(Setup.this);
                        // Turns off auto-login and blanks the stored auth key so the next launch
                        // does not sign in with them.
                        mPrefs.setIsAutoLogin("N");
                        mPrefs.setAuthKey("");
                        Helper.Save(Setup.this, mPrefs);

                    }

                    finish();
                }
            }
        });

        findViewById(R.id.bnNext).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                View CurrentStep = vfSetupRoot.getCurrentView();
                if (CurrentStep == fragmentSetup03.getView())
                {
                    //하단 버튼을 클릭하였을 경우 해당 디바이스의 ap에 접속되어있는지 확인하고 다음 단계로 이동한다.
                    Logger.v("ANDROID Build.VERSION.SDK_INT : " + Build.VERSION.SDK_INT);

                    // Above API level O (27 and up) the SSID check runs only after a fine-location
                    // permission request, and the forward flip happens in that callback; returning
                    // here keeps the showNext below from flipping a second time.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                        StartPermissionCheck();
                        return;
                    }
                    else{
                        // On API level O or lower the SSID is read directly, with no permission
                        // step.
                        if(!CheckConnectKRBSET()) {
                            Toast.makeText(Setup.this, getString(R.string.toast_setup_select_krb_set), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
                else if (CurrentStep == fragmentSetup04.getView())
                {
                    //SSID 검색리스트에서 SSID를 선택하지 않았을 경우
                    if (!fragmentSetup04.getIsSelectSSID())
                    {
                        Toast.makeText(Setup.this, getString(R.string.toast_setup_select_ap), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                else if (CurrentStep == fragmentSetup05.getView())
                {
                    String password = fragmentSetup05.GetPassword();
                    //입력된 SSID의 연결에 필요한 패스워드의 길이가 8자 미만일 경우
                    if (TextUtils.isEmpty(password) || password.length() < 8)
                    {
                        Toast.makeText(Setup.this, getString(R.string.toast_setup_invalid_password), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    SSIDPassword = password;

                    // Both calls run while step five is still shown; the flip below then moves to
                    // step six.
                    fragmentSetup06.SendingProInfo();
                    fragmentSetup06.SendingInfo();
                }

                // Every step but the last flips forward; Next on the last step ends the wizard.
                if (CurrentStep != fragmentSetup06.getView())
                {
                    vfSetupRoot.setInAnimation(getApplicationContext(), R.anim.slide_in_right);
                    vfSetupRoot.setOutAnimation(getApplicationContext(), R.anim.slide_out_left);

                    vfSetupRoot.showNext();
                }
                else
                {
                    if (isRegisterRequired)
                    {
                        Intent intent = new Intent(Setup.this, Register.class);
                        // Passes all extras of the launching intent on to Register.
                        intent.putExtras(getIntent());
                        startActivity(intent);
                    }

                    finish();
                }
            }
        });

        useLogin = getIntent().getStringExtra(DoRegister);
        // "Y".equals(...) yields false when the extra is missing, so no null check is needed.
        isRegisterRequired = "Y".equals(getIntent().getStringExtra(Register.IsFromSetting));

        // Yes goes straight to Register with IsFromSetting set to "N" and closes the wizard; No,
        // like the path with no DoRegister extra, loads the product list.
        if(!TextUtils.isEmpty(useLogin) && useLogin.equals("Y"))
        {
            //가입 절차를 밟게 되는 경우에만 알림창을 표시한다.
            isRegisterRequired = true;

            AlertDialog.Builder alert_confirm = new AlertDialog.Builder(Setup.this);
            alert_confirm.setMessage(getString(R.string.toast_setup_already_ap_setting)).setCancelable(false)
                    .setPositiveButton(getString(R.string.toast_setup_yes), new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int id)
                        {
                            // 회원가입 화면으로 이동
                            Intent intent = new Intent(Setup.this, Register.class);
                            intent.putExtra(Register.IsFromSetting, "N");
                            startActivity(intent);

                            finish();
                        }
                    }).setNegativeButton(getString(R.string.toast_setup_no), new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int id)
                {
                    dialog.cancel();
                    GetModeUri(true);
                }
            });
            AlertDialog alert = alert_confirm.create();
            alert.show();
        }
        else
        {
            GetModeUri(true);
        }
    }

    /**
     * Shows a list dialog of model names that cannot be dismissed without picking one; the picked
     * index copies the matching entries of the four lists into the product fields and updates step
     * one's text.
     */
    private void showDialogSelectProduct(){

        if (KituramiDefine.uriList != null) {
            Log.d("showDialog..", "=========" + productList);
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .title(getString(R.string.toast_setup_select_product))
                .titleGravity(GravityEnum.CENTER)
                .cancelable(false)
                .items(productList)
                .itemsGravity(GravityEnum.CENTER)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                        public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {

                        // For example, which = 1 takes the second entry of each list, which is why
                        // the lists must stay the same length and order.
                        productName =productList.get(which).toString();
                        productURI = productURIList.get(which).toString();
                        productIP = productIPList.get(which).toString();
                        productRnum = productRnumList.get(which).toString();
                        Log.d("선택한 조절기", "==============="+productName+"/"+productURI+"/"+productIP+"/"+productRnum);

                        fragmentSetup01.setDescription(productName,productRnum);
                        }
                });

        selectProductDialog = builder.build();
        if (selectProductDialog != null)
        {
            if (!selectProductDialog.isShowing())
            {
                selectProductDialog.show();
            }
        }
    }


    /**
     * Returns true only when the current network's SSID, which getSSID() returns in quotes,
     * matches "krb_set" ignoring case.
     */
    private boolean CheckConnectKRBSET()
    {
        WifiManager wm = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wm.getConnectionInfo();
        String currentSSID = wifiInfo.getSSID();
        // getSSID()는 SSID를 큰따옴표로 감싸서 반환한다.
        if (!currentSSID.equalsIgnoreCase("\"krb_set\"")){
            return false;
        }
        return true;
    }

    /**
     * Sends the saved auth key to the API controller (an empty string when none is saved), then
     * requests the model list asynchronously; on success the lists are filled and the chooser
     * opens.
     */
    private void GetModeUri(final boolean useLoader)
    {

        KituramiAPIController apiController = KituramiAPIController.getInstance();

        KituramiPreferences mPrefs = Helper.Load(Setup.this);

        if(!TextUtils.isEmpty(mPrefs.getAuthKey()))
            apiController.setAuthKey(mPrefs.getAuthKey());
        else
            apiController.setAuthKey("");

        apiController.RequestModelUri(new Callback<modelUri>() {
            @Override
            public void onResponse(Call <modelUri> call, Response<modelUri> response) {
                // A failed HTTP status or a network failure is only logged, so no chooser appears
                // and the product fields stay empty.
                if (!response.isSuccessful()) {
                    Logger.e(response.errorBody().toString());
                    return;
                }

                modelUri modelUri = response.body();
                List<modelUri.modeluri> uriList = modelUri.GetModelUri();

                // The shared global list is cleared so it holds only this response's model names.
                if (KituramiDefine.uriList != null) {
                    KituramiDefine.uriList.clear();
                }

                // Each model adds its name, IP, URI and rnum to the matching lists in the same
                // pass, which keeps their indexes aligned.
                for (modelUri.modeluri model : uriList) {
                    KituramiDefine.uriList.add(model.modelName);
                    productList.add(model.modelName);
                    productIPList.add(model.ip);
                    productURIList.add(model.uri);
                    productRnumList.add(model.rnum);
                }
                showDialogSelectProduct();
            }
            @Override
            public void onFailure (Call <modelUri> call, Throwable t){
                Logger.e(t.getLocalizedMessage());
            }
        });

    }

    /**
     * Asks for fine location through TedPermission; the grant callback repeats the SSID check, and
     * a denial is only logged, leaving the wizard on step three.
     */
    private void StartPermissionCheck() {

        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                if (!CheckConnectKRBSET()) {

                    locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
                    boolean gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

                    // With GPS off the location settings screen opens, and the user must come back
                    // and press Next again to retry.
                    if(gps_enabled==false){

                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        startActivity(intent);

                    }else {
                        // GPS is on but the phone is not on the device network, so only a hint is
                        // shown.
                        Toast.makeText(Setup.this, getString(R.string.toast_setup_select_krb_set), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                else{

                    // Uses the same slide animations as a forward flip from the Next button.
                    vfSetupRoot.setInAnimation(getApplicationContext(), R.anim.slide_in_right);
                    vfSetupRoot.setOutAnimation(getApplicationContext(), R.anim.slide_out_left);

                    vfSetupRoot.showNext();
                }
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                Logger.d(deniedPermissions.toString());
            }
        };

        //권한 체크 -> 위치정보 사용으로 인한 권한
        new TedPermission(this)
                .setPermissionListener(permissionlistener)
                .setRationaleMessage("Using This App Requires WiFi Permission")
                .setDeniedMessage("Turn On 'Coarse Location' in Settings")
                .setPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
                .check();

    }

}
