/*
 * Drives a device registration wizard held in a ViewFlipper whose children are the root views of
 * four step fragments. The Next button checks which fragment is showing and runs that step:
 * register the serial number and keep the returned node ID, send an address tagged with that node
 * ID, advance, then send a power-off to the new device and close. The node ID in currentNodeID
 * links the register, address and QR-code requests, so step 1 must succeed before the later
 * requests carry a real ID. On creation the model list is fetched and a product picker is shown
 * once.
 */
package kr.selvera.kituramiplatform.standalone.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import kr.selvera.kituramiplatform.standalone.KituramiDefine;
import kr.selvera.kituramiplatform.standalone.KituramiPreferences;
import kr.selvera.kituramiplatform.standalone.R;
import kr.selvera.kituramiplatform.standalone.message.MessageDefine;
import kr.selvera.kituramiplatform.standalone.message.subclass.MessagePower;
import kr.selvera.kituramiplatform.standalone.network.api.KituramiAPIController;
import kr.selvera.kituramiplatform.standalone.network.data.APIResponseBase;
import kr.selvera.kituramiplatform.standalone.network.data.device.AddressModel;
import kr.selvera.kituramiplatform.standalone.network.data.device.ControlModel;
import kr.selvera.kituramiplatform.standalone.network.data.device.QRCodeModel;
import kr.selvera.kituramiplatform.standalone.network.data.device.RegisterDeviceModel;
import kr.selvera.kituramiplatform.standalone.network.data.device.RegisterModel;
import kr.selvera.kituramiplatform.standalone.network.data.device.modelUri;
import kr.selvera.kituramiplatform.standalone.util.Converter;
import kr.selvera.kituramiplatform.standalone.util.Helper;
import kr.selvera.kituramiplatform.standalone.util.listener.RegisterListener;
import kr.selvera.kituramiplatform.standalone.view.fragment.Register_Step01;
import kr.selvera.kituramiplatform.standalone.view.fragment.Register_Step02;
import kr.selvera.kituramiplatform.standalone.view.fragment.Register_Step03;
import kr.selvera.kituramiplatform.standalone.view.fragment.Register_Step04;

import retrofit2.Callback;
import retrofit2.Response;

public class Register extends Base implements RegisterListener {

    private Register_Step01 fragmentRegister01;
    private Register_Step02 fragmentRegister02;
    private Register_Step03 fragmentRegister03;
    private Register_Step04 fragmentRegister04;
    @BindView(R.id.vfRegisterContent)
    ViewFlipper vfRegisterRoot;
    /**
     * Confirmation shown after a QR code is accepted; its button moves the flipper one view
     * forward, and while it is showing, further scans are ignored.
     */
    public AlertDialog dialog;
    /**
     * Set in onResume from the IsFromSetting extra; when false, backing out of step 1 clears the
     * saved login before closing.
     */
    private boolean isFromSetting = false;
    public static String IsFromSetting = "IsFromSetting";
    /**
     * Last node ID returned by the register call, empty until that call answers; used as the topic
     * for the address and QR-code requests.
     */
    private String currentNodeID = "";

    /**
     * Read from the IsProductType extra in onCreate, 0 when the extra is absent.
     */
    private int productType = 0;
    public static String IsProductType = "IsProductType";

    /**
     * Model name picked in the product dialog, empty until a choice is made.
     */
    public String productName = "";
    private MaterialDialog selectProductDialog;
    /**
     * Keeps the product dialog to one showing; onCreate clears it before the model list is
     * requested.
     */
    private boolean isShowSelectProduct = false;
    /**
     * Model names from the model URI response, in response order; the dialog's item positions
     * index into this list.
     */
    private List productList = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // Binding must come before the listeners below, which use vfRegisterRoot.
        ButterKnife.bind(this);

        // Built once here and reused by FindQRCodeDone for every accepted code.
        AlertDialog.Builder builder = new AlertDialog.Builder(Register.this);
        builder.setTitle("QR코드 등록을 완료하였습니다.");
        builder.setNegativeButton("확인", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                vfRegisterRoot.showNext();
            }
        });
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);

        // Each step is recognised by comparing that fragment's root view with the flipper's
        // current view, so these views must be the flipper's children.
        fragmentRegister01 = (Register_Step01) (getFragmentManager().findFragmentById(R.id.registerStep01));
        fragmentRegister02 = (Register_Step02) (getFragmentManager().findFragmentById(R.id.registerStep02));
        fragmentRegister03 = (Register_Step03) (getFragmentManager().findFragmentById(R.id.registerStep03));
        fragmentRegister04 = (Register_Step04) (getFragmentManager().findFragmentById(R.id.registerStep04));

        findViewById(R.id.bnPrev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // On step 1, Prev leaves the wizard; on any later view it slides back one view
                // with left-to-right animations.
                if(vfRegisterRoot.getCurrentView()== fragmentRegister01.getView()){
                    // Outside the settings flow, leaving step 1 turns off auto-login and blanks
                    // the stored auth key before finishing.
                    if (!isFromSetting) {
                        KituramiPreferences pre = Helper.Load(Register.this);
                        pre.setIsAutoLogin("N");
                        pre.setAuthKey("");
                        Helper.Save(Register.this, pre);
                    }
                    finish();
                }else{
                    vfRegisterRoot.setInAnimation(getApplicationContext(), android.R.anim.slide_in_left);
                    vfRegisterRoot.setOutAnimation(getApplicationContext(), android.R.anim.slide_out_right);
                    vfRegisterRoot.showPrevious();
                }
            }
        });

        findViewById(R.id.bnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each branch below compares by reference against a fragment root; a view matching
                // none of them just slides forward.
                View currentFragment = vfRegisterRoot.getCurrentView();

                if (currentFragment == fragmentRegister01.getView()) {
                    final RegisterModel model = new RegisterModel();
                    model.productSerialNumber = fragmentRegister01.getSerialNumber();
                    // The serial must be exactly 4 characters; for example 123 shows the check
                    // toast and sends nothing.
                    if(model.productSerialNumber.length()!=4){
                        Toast.makeText(Register.this, getString(R.string.register_step_1_check), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    ShowLoading();
                    KituramiAPIController api = KituramiAPIController.getInstance();
                    // Each request in this class first copies the stored auth key onto the shared
                    // API controller, or an empty string when none is stored.
                    KituramiPreferences pre = Helper.Load(Register.this);
                    if (!TextUtils.isEmpty(pre.getAuthKey())) {
                        api.setAuthKey(pre.getAuthKey());
                    } else {
                        api.setAuthKey("");
                    }
                    api.RequestRegisterDevice(model, new Callback<RegisterDeviceModel>() {
                        @Override
                        public void onResponse(retrofit2.Call<RegisterDeviceModel> call, Response<RegisterDeviceModel> response) {
                            DismissLoading();
                            // HTTP errors show a network toast; codes equal to the controller's
                            // SERVICE_INAVAILABLE or BAD_GATEWAY constants also open the
                            // server-down screen.
                            if (!response.isSuccessful()) {
                                Logger.e("Response is Unsuccessful");
                                Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
                                if (response.code() == KituramiAPIController.SERVICE_INAVAILABLE || response.code() == KituramiAPIController.BAD_GATEWAY) {
                                    ShowServerDown(Register.this);
                                }
                                return;
                            }

                            // A body code other than "100" is an application-level failure: the
                            // message "Duplicated." gets a fixed toast, any other message is shown
                            // as is, and the wizard stays on step 1.
                            if (!response.body().responseCode.equals("100")) {
                                Logger.e(response.body().responseMessage);
                                if (response.body().responseMessage.equals("Duplicated.")) {
                                    Toast.makeText(Register.this, "이미 등록된 보일러 입니다.", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(Register.this, response.body().responseMessage, Toast.LENGTH_SHORT).show();
                                }
                                return;
                            }

                            // The serial field is cleared once the server accepts it, even if the
                            // node ID below is then rejected.
                            fragmentRegister01.clearEtSerialNumber();

                            // Stored before it is checked, so a rejected ID still becomes the
                            // topic of any later request.
                            currentNodeID = response.body().responseResult;
                            if (!TextUtils.isEmpty(currentNodeID)) {
                                // The ID must be 18 characters and start with one of the listed
                                // two-character prefixes; for example an 18-character ID starting
                                // with 31 is saved and the flipper advances, one starting with 35
                                // gets the not-supported toast, and a 17-character or empty ID
                                // gets the retry toast.
                                if (currentNodeID.length() == 18) {
                                    if (currentNodeID.substring(0, 2).equals("01") || currentNodeID.substring(0, 2).equals("11") || currentNodeID.substring(0, 2).equals("12")  || currentNodeID.substring(0, 2).equals("21")
                                            || currentNodeID.substring(0, 2).equals("22")  || currentNodeID.substring(0, 2).equals("23")  || currentNodeID.substring(0, 2).equals("24")
                                            || currentNodeID.startsWith("31") || currentNodeID.startsWith("32") || currentNodeID.startsWith("33")|| currentNodeID.startsWith("34")
                                            || currentNodeID.startsWith("36") || currentNodeID.startsWith("93") || currentNodeID.startsWith("94")) {
                                            // The accepted node ID is persisted so step 4 can read
                                            // it back from preferences.
                                            KituramiPreferences pre = Helper.Load(Register.this);
                                            pre.setNodeId(currentNodeID);
                                            Helper.Save(Register.this, pre);

                                            Toast.makeText(Register.this, response.body().responseMessage, Toast.LENGTH_SHORT).show();
                                            // Moves to step 2 without setting animations, so the
                                            // flipper keeps whichever ones were last applied.
                                            vfRegisterRoot.showNext();

                                    } else {
                                        Toast.makeText(Register.this, getString(R.string.register_no_support), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(Register.this, getString(R.string.register_retry), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(Register.this, getString(R.string.register_retry), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(retrofit2.Call<RegisterDeviceModel> call, Throwable t) {
                            DismissLoading();
                            Logger.e(t.getLocalizedMessage());
                            Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
                        }
                    });

                } else if (currentFragment == fragmentRegister02.getView()) { // STEP_2
                    // When the fragment returns no address, a default model is sent instead of
                    // stopping.
                    AddressModel model = fragmentRegister02.getAddressModel();
                    if (model == null) {
                        model = AddressModel.MakeDefault();
                    }
                    Log.d("주소 NULL", "====================NULL"+model.GetAddress());
                    // An address string containing three consecutive spaces is treated as empty
                    // and blocks the request.
                    if (model.GetAddress().contains("   ")) {
                        Toast.makeText(getApplicationContext(), getString(R.string.toast_address_empty), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Ties the address to the device through the node ID from step 1.
                    model.topic = currentNodeID;
                    if (!TextUtils.isEmpty(model.newZipCode)) {
                        // Spaces are stripped from the zip code, so "123 45" becomes "12345"; an
                        // empty or null zip is left unchanged.
                        model.newZipCode = model.newZipCode.replace(" ", "");
                    }

                    ShowLoading();
                    KituramiAPIController api = KituramiAPIController.getInstance();
                    KituramiPreferences pre = Helper.Load(Register.this);
                    if (!TextUtils.isEmpty(pre.getAuthKey())) {
                        api.setAuthKey(pre.getAuthKey());
                    } else {
                        api.setAuthKey("");
                    }

                    api.RequestUpdateAddress(model, new Callback<APIResponseBase>() {
                        @Override
                        public void onResponse(retrofit2.Call<APIResponseBase> call, Response<APIResponseBase> response) {
                            DismissLoading();
                            if (!response.isSuccessful()) {
                                Logger.e(response.errorBody().toString());
                                Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
                                if (response.code() == KituramiAPIController.SERVICE_INAVAILABLE || response.code() == KituramiAPIController.BAD_GATEWAY) {
                                    ShowServerDown(Register.this);
                                }
                                return;
                            }

                            // Any body code other than "100" shows the generic network toast, not
                            // the server message, and keeps the wizard on step 2.
                            if (!response.body().responseCode.equals("100")) {
                                Logger.e(response.body().responseMessage);
                                Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            vfRegisterRoot.showNext();
                        }

                        @Override
                        public void onFailure(retrofit2.Call<APIResponseBase> call, Throwable t) {
                            DismissLoading();
                            Logger.e(t.getLocalizedMessage());
                            Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
                        }
                    });

                } else if (currentFragment == fragmentRegister03.getView()) { // STEP_3
                    // Step 3 sends nothing and only advances.
                    vfRegisterRoot.showNext();

                } else if (currentFragment == fragmentRegister04.getView()) { // STEP_4
                    // Sends a power-off to room 1 and closes the screen on success
                    MessagePower control = new MessagePower();
                    // Builds a power-off command for room 1, then converts it into a control model
                    // addressed to the node ID saved in step 1.
                    control.MakeMessage(MessageDefine.ROOM_01, MessageDefine.POWER_OFF);

                    KituramiPreferences pre = Helper.Load(Register.this);

                    ControlModel powerOffModel = Converter.toDeviceControl(pre.getNodeId(), control);

                    ShowLoading();
                    KituramiAPIController api = KituramiAPIController.getInstance();
                    if (!TextUtils.isEmpty(pre.getAuthKey())) {
                        api.setAuthKey(pre.getAuthKey());
                    } else {
                        api.setAuthKey("");
                    }

                    api.RequestDeviceControl(powerOffModel, new Callback<APIResponseBase>() {
                        @Override
                        public void onResponse(retrofit2.Call<APIResponseBase> call, Response<APIResponseBase> response) {
                            DismissLoading();
                            // An HTTP error ends silently, leaving the wizard on step 4.
                            if (!response.isSuccessful()) {
                                return;
                            }

                            APIResponseBase base = response.body();
                            // The screen closes only when the code is "100" and successFlag is not
                            // KituramiDefine.FALSE; other results leave it open with no message.
                            if (!base.responseCode.equals("100")) {
                                // FAIL
                            } else { // SUCCESS
                                if (base.successFlag.equals(KituramiDefine.FALSE)) {
                                    // FAIL
                                } else {
                                    finish();
                                }
                            }
                        }

                        @Override
                        public void onFailure(retrofit2.Call<APIResponseBase> call, Throwable t) {
                            DismissLoading();
                            // A transport failure still closes the screen, unlike an HTTP or
                            // application error.
                            finish();
                        }
                    });

                } else {
                    // Right-to-left animations are set only here; the branches above advance with
                    // whatever animations are current.
                    vfRegisterRoot.setInAnimation(getApplicationContext(), R.anim.slide_in_right);
                    vfRegisterRoot.setOutAnimation(getApplicationContext(), R.anim.slide_out_left);
                    vfRegisterRoot.showNext();
                }
            }
        });

        // Without an intent, neither the product type nor the model list is loaded.
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        // Clearing the flag lets showDialogSelectProduct display the picker once the model list
        // arrives.
        isShowSelectProduct = false;
        productType = intent.getIntExtra(IsProductType, 0);
        GetModeUri(true);

    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();

        if (intent == null) {
            return;
        }

        // Runs on every resume: only "Y" sets isFromSetting, and only "N" or a missing extra
        // clears it; any other value keeps the previous state.
        String isSetting = intent.getStringExtra(IsFromSetting);
        if (TextUtils.isEmpty(isSetting)) {
            isFromSetting = false;
        } else {
            if (isSetting.equals("N")) {
                isFromSetting = false;
            } else if (isSetting.equals("Y")) {
                isFromSetting = true;
            }
        }
    }

    /**
     * Sends a scanned QR code for the current node ID and, on success, shows the confirmation
     * dialog whose button advances the flipper; calls made while that dialog is up, or with an
     * empty code, return before any request.
     */
    public void FindQRCodeDone(String code) {
        if (dialog.isShowing()) {
            return;
        }

        final QRCodeModel model = new QRCodeModel();
        model.qrCode = code;
        if (model.qrCode.length() == 0) {
            return;
        }
        model.topic = currentNodeID;

        ShowLoading();
        KituramiAPIController api = KituramiAPIController.getInstance();
        KituramiPreferences pre = Helper.Load(Register.this);
        if (!TextUtils.isEmpty(pre.getAuthKey())) {
            api.setAuthKey(pre.getAuthKey());
        } else {
            api.setAuthKey("");
        }
        api.RequestUpdateQRCode(model, new Callback<APIResponseBase>() {
            @Override
            public void onResponse(retrofit2.Call<APIResponseBase> call, Response<APIResponseBase> response) {
                DismissLoading();
                if (!response.isSuccessful()) {
                    Logger.e("Response is Unsuccessful");
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
                    if (response.code() == KituramiAPIController.SERVICE_INAVAILABLE || response.code() == KituramiAPIController.BAD_GATEWAY) {
                        ShowServerDown(Register.this);
                    }
                    return;
                }

                // Non-"100" codes show the server's message and leave the dialog hidden, so
                // another scan can be tried.
                if (!response.body().responseCode.equals("100")) {
                    Logger.e(response.body().responseMessage);
                    Toast.makeText(Register.this, response.body().responseMessage, Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(Register.this, response.body().responseMessage, Toast.LENGTH_SHORT).show();

                dialog.show();
            }

            @Override
            public void onFailure(retrofit2.Call<APIResponseBase> call, Throwable t) {
                DismissLoading();
                Logger.e(t.getLocalizedMessage());
                Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Required by RegisterListener; the body is empty, so nothing happens here when it is called.
     */
    @Override
    public void onRequestRegister(String serialNumber) {

    }

    /**
     * Fetches the model names, replaces the contents of the shared KituramiDefine.uriList with
     * them, appends them to productList and opens the product picker; errors are only logged, so
     * no picker appears and productName stays empty.
     */
    private void GetModeUri(boolean useLoader) {
        KituramiAPIController api = KituramiAPIController.getInstance();
        KituramiPreferences pre = Helper.Load(this);
        if (!TextUtils.isEmpty(pre.getAuthKey())) {
            api.setAuthKey(pre.getAuthKey());
        } else {
            api.setAuthKey("");
        }

        api.RequestModelUri(new Callback<modelUri>() {
            @Override
            public void onResponse(retrofit2.Call<modelUri> call, Response<modelUri> response) {
                if (!response.isSuccessful()) {
                    Logger.e(response.errorBody().toString());
                    return;
                }

                modelUri versionModel = response.body();
                List<modelUri.modeluri> uriList = versionModel.GetModelUri();

                // The shared list is emptied before refilling so it mirrors this response, while
                // productList is appended to without being cleared.
                if (KituramiDefine.uriList != null) {
                    KituramiDefine.uriList.clear();
                }

                for (modelUri.modeluri uri : uriList) {
                    KituramiDefine.uriList.add(uri.modelName);
                    productList.add(uri.modelName);
                }

                for (int i = 0; i < productList.size(); i++) {
                    Log.d("Dialog", "============" + productList.get(i).toString());
                }
               // The picker opens only after the lists are filled, because its items come from
               // productList.
               showDialogSelectProduct();
            }

            @Override
            public void onFailure(retrofit2.Call<modelUri> call, Throwable t) {
                Logger.e(t.getLocalizedMessage());
            }
        });
    }

    /**
     * Builds the product picker from productList and shows it unless it is already showing or has
     * been shown since isShowSelectProduct was last cleared.
     */
    private void showDialogSelectProduct() {

        MaterialDialog.Builder builder = null;

        // The dialog cannot be dismissed without choosing a product. The choice is stored in
        // productName and shown on step 1.
        builder = new MaterialDialog.Builder(this)
                .title(getString(R.string.dialog_register_select_product))
                .titleGravity(GravityEnum.CENTER)
                .cancelable(false)
                .items(productList)
                .itemsGravity(GravityEnum.CENTER)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        // The tapped position indexes productList directly, so position 0 picks
                        // the first model name in the response.
                        productName = productList.get(position).toString();
                        fragmentRegister01.setDescription(productName);
                    }
                });

        selectProductDialog = builder.build();
        // Setting the flag before showing keeps a second call from opening another picker.
        if (selectProductDialog != null && !selectProductDialog.isShowing() && !isShowSelectProduct) {
            isShowSelectProduct = true;
            selectProductDialog.show();
        }
    }

}
