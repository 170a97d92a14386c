/*
 * Shows a dialog for reading and changing the heating-water and warm-water temperatures of the
 * node stored in preferences. On each resume it reads the heating value and then, only if that
 * read succeeds, the warm-water value from the device API. Each hex selectValue is parsed into a
 * shared temperature field and its text is turned black. Press-and-hold buttons step these fields
 * by one inside fixed bounds, and the warm-water bounds come from the node's tank mode. Confirm
 * writes heating first and writes warm water only after a successful reply, while MQTT events
 * overwrite the fields directly. A loading dialog is shown before the reads and the first write,
 * and every callback dismisses it first.
 */
package kr.selvera.kituramiplatform.standalone.view.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.orhanobut.logger.Logger;

import java.util.Locale;

import kr.selvera.kituramiplatform.standalone.KituramiDefine;
import kr.selvera.kituramiplatform.standalone.KituramiPreferences;
import kr.selvera.kituramiplatform.standalone.R;
import kr.selvera.kituramiplatform.standalone.message.MessageDefine;
import kr.selvera.kituramiplatform.standalone.message.subclass.MessageHeating;
import kr.selvera.kituramiplatform.standalone.message.subclass.MessageWarmWaterSetting;
import kr.selvera.kituramiplatform.standalone.network.api.KituramiAPIController;
import kr.selvera.kituramiplatform.standalone.network.data.APIResponseBase;
import kr.selvera.kituramiplatform.standalone.network.data.device.ActionModel;
import kr.selvera.kituramiplatform.standalone.network.data.device.ControlModel;
import kr.selvera.kituramiplatform.standalone.network.data.device.ModeInfoModel;
import kr.selvera.kituramiplatform.standalone.util.Converter;
import kr.selvera.kituramiplatform.standalone.util.Helper;
import kr.selvera.kituramiplatform.standalone.view.component.LoadingDialog;
import kr.selvera.kituramiplatform.standalone.view.component.PressHoldButton2;
import kr.selvera.kituramiplatform.standalone.view.listener.HeatingAndWarmMQTTListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// 난방수/온수 온도 설정 다이얼로그
public class HeatingAndWarmWater extends DialogFragment implements HeatingAndWarmMQTTListener {
    /**
     * Fragment tag that bnPopupClose looks up. If the dialog was shown under another tag, the
     * close button finds nothing and does nothing.
     */
    public static final String DialogId = "DialogId";
    /**
     * Set in onAttach and needed by onCreateView to load preferences. It is therefore null until
     * the fragment is attached.
     */
    private Context aContext;
    /**
     * Supplies the node id and auth key for every request and for the tank-mode and unit lookups.
     * It is loaded in onCreateView, so the onResume read can rely on it.
     */
    private KituramiPreferences preferences;


    @BindView(R.id.tvWarmWaterTemperature)
    TextView tvWarmWaterTemperature;
    @BindView(R.id.tvHeatingWaterTemperature)
    TextView tvHeatingWaterTemperature;

    @BindView(R.id.bnWarmWaterUp)
    PressHoldButton2 bnWarmWaterUp;
    @BindView(R.id.bnWarmWaterDown)
    PressHoldButton2 bnWarmWaterDown;

    @BindView(R.id.bnHeatingWaterUp)
    PressHoldButton2 bnHeatingWaterUp;
    @BindView(R.id.bnHeatingWaterDown)
    PressHoldButton2 bnHeatingWaterDown;

    @BindView(R.id.bnWaterConfirm)
    Button bnWaterConfirm;

    /**
     * Starting values shown until the device read replaces them. The reads fall back to 50, not
     * 45, when the device reports zero.
     */
    private int heatingTemperature = 45;
    private int warmTemperature = 45;

    /**
     * Heating bounds used only by the button clamp. No shown code changes them, so they are not
     * saved across recreation.
     */
    private int minHeatingTemperature = 45;
    private int maxHeatingTemperature = 85;

    /**
     * Defaults that stay in force when the tank mode matches none of the three heater types
     * checked in onCreateView.
     */
    private int minWarmTemperature = 35;
    private int maxWarmTemperature = 60;

    /**
     * Unit suffix appended to every displayed number: the Celsius or the Fahrenheit unit string.
     */
    private String unitSuffix ="";

    private Unbinder unbinder;

    /**
     * Bundle keys for the warm-water bounds and unit suffix. Both temperatures are left out
     * because onResume reads them again from the device.
     */
    private static final String saveInstanceMinWarmTemperature  = "saveInstanceMinWarmTemperature";
    private static final String saveInstanceMaxWarmTemperature  = "saveInstanceMaxWarmTemperature";
    private static final String saveInstanceCelsiusMode ="saveInstanceCelsiusMode";

    /**
     * Saves the bounds and suffix so that a recreated dialog keeps them instead of recomputing
     * them from preferences.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putSerializable(saveInstanceCelsiusMode, unitSuffix);
        savedInstanceState.putSerializable(saveInstanceMinWarmTemperature, minWarmTemperature);
        savedInstanceState.putSerializable(saveInstanceMaxWarmTemperature, maxWarmTemperature);

    }

    /**
     * One listener is shared by the heating up and down buttons; the flag given to setupButton
     * sets the direction.
     */
    private PressHoldButton2.PressHoldButtonListener pressHoldHeatingButtonListener = new PressHoldButton2.PressHoldButtonListener() {
        @Override
        public void onChangedValue(final boolean isIncreased) {
            Logger.v("heatingTemperature    : " + heatingTemperature +
                            "\nminHeatingTemperature : " + minHeatingTemperature +
                            "\nmaxHeatingTemperature : " + maxHeatingTemperature
            );
            if(isIncreased) {
                heatingTemperature++;
            } else {
                heatingTemperature--;
            }
            // Clamps after stepping, so a press past a bound leaves the value where it was. For
            // example, 85 pressed up gives 86, and min(85, 86) gives back 85. A device value
            // outside the range is only pulled back on the next press.
            heatingTemperature = Math.max(minHeatingTemperature, heatingTemperature);
            heatingTemperature = Math.min(maxHeatingTemperature, heatingTemperature);
            String text = heatingTemperature + unitSuffix;
            if(text == null){
                text = "";
            }
            tvHeatingWaterTemperature.setText(text);

        }
        @Override
        public void onReleaseHold() {
        }
    };

    /**
     * Warm-water counterpart of the heating listener, bounded by the tank-mode limits instead of
     * fixed ones.
     */
    private PressHoldButton2.PressHoldButtonListener pressHoldWarmButtonListener = new PressHoldButton2.PressHoldButtonListener() {
        @Override
        public void onChangedValue(final boolean isIncreased) {
            Logger.v("warmTemperature    : " + warmTemperature +
                    "\nminWarmTemperature : " + minWarmTemperature +
                    "\nmaxWarmTemperature : " + maxWarmTemperature
            );
            if(isIncreased) {
                warmTemperature++;
            } else {
                warmTemperature--;
            }
            // With the default bounds, 35 pressed down gives 34, and max(35, 34) gives 35.
            warmTemperature = Math.max(minWarmTemperature, warmTemperature);
            warmTemperature = Math.min(maxWarmTemperature, warmTemperature);
            String text = warmTemperature + unitSuffix;
            Log.d("tempUnit","-=-=-=-=-=-=-"+text);

            if(text == null){
                text = "";
            }
            tvWarmWaterTemperature.setText(text);

        }
        @Override
        public void onReleaseHold() {
        }
    };

    /**
     * 팝업 닫기 버튼
     */
    @OnClick(R.id.btn_popup_close)
    void bnPopupClose(){
        // Looks the dialog up by tag instead of dismissing this instance directly.
        Fragment dialog = getFragmentManager().findFragmentByTag(DialogId);
        if(dialog != null) {
            ((DialogFragment)dialog).dismiss();
        }
    }

    /**
     * 설정 확인 버튼
     */
    @OnClick(R.id.bnWaterConfirm)
    void bnWaterConfirm(){

        Logger.v("warmTemperature    : " + warmTemperature +
                "\nheatingTemperature : " + heatingTemperature
        );
        // Sends whatever the fields hold now. These may be button-adjusted values, values read
        // from the device or values from MQTT events.
        RequestControlHeatingTemperature();

    }

    /**
     * No arguments are stored; all setup comes from preferences when the view is created.
     */
    public static HeatingAndWarmWater newInstance() {
        return new HeatingAndWarmWater();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The dialog's host activity is kept as the context for loading preferences.
        aContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dailog_heatingandwarmwater, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Only the close button or a successful dismiss can close the dialog. A tap outside it
        // does not.
        getDialog().setCanceledOnTouchOutside(false);
        // Preferences must be loaded before the tank-mode and unit checks below and before the
        // read in onResume.
        preferences = Helper.Load(aContext);

        // Each pair shares one listener, and true means step up.
        bnHeatingWaterUp.setupButton(getActivity(), pressHoldHeatingButtonListener, true);
        bnHeatingWaterDown.setupButton(getActivity(), pressHoldHeatingButtonListener, false);

        bnWarmWaterUp.setupButton(getActivity(), pressHoldWarmButtonListener, true);
        bnWarmWaterDown.setupButton(getActivity(), pressHoldWarmButtonListener, false);

        // A saved bound wins over a tank-mode lookup, so recreation does not query the tank mode
        // again.
        if(savedInstanceState != null && savedInstanceState.getSerializable(saveInstanceMinWarmTemperature) != null){
            minWarmTemperature = (Integer)savedInstanceState.getSerializable(saveInstanceMinWarmTemperature);
        } else {
            // The same GetTankMode check chooses min and max from matching constant pairs. An
            // unmatched mode keeps the defaults of 35 and 60.
            if (MessageDefine.GetTankMode(preferences.getNodeId()).equals(MessageDefine.TANKLESS_HEATER)) {
                minWarmTemperature = MessageDefine.TANKLESS_MIN_TEMPERATURE;
            } else if (MessageDefine.GetTankMode(preferences.getNodeId()).equals(MessageDefine.STORAGE_1_HEATER)) {
                minWarmTemperature = MessageDefine.STORAGE1_MIN_TEMPERATURE;
            } else if (MessageDefine.GetTankMode(preferences.getNodeId()).equals(MessageDefine.STORAGE_2_HEATER)) {
                minWarmTemperature = MessageDefine.STORAGE2_MIN_TEMPERATURE;
            }
        }

        if(savedInstanceState != null && savedInstanceState.getSerializable(saveInstanceMaxWarmTemperature) != null){
            maxWarmTemperature = (Integer)savedInstanceState.getSerializable(saveInstanceMaxWarmTemperature);
        } else {
            if (MessageDefine.GetTankMode(preferences.getNodeId()).equals(MessageDefine.TANKLESS_HEATER)) {
                maxWarmTemperature = MessageDefine.TANKLESS_MAX_TEMPERATURE;
            } else if (MessageDefine.GetTankMode(preferences.getNodeId()).equals(MessageDefine.STORAGE_1_HEATER)) {
                maxWarmTemperature = MessageDefine.STORAGE1_MAX_TEMPERATURE;
            } else if (MessageDefine.GetTankMode(preferences.getNodeId()).equals(MessageDefine.STORAGE_2_HEATER)) {
                maxWarmTemperature = MessageDefine.STORAGE2_MAX_TEMPERATURE;
            }
        }
        // The suffix is fixed when the view is created and used for all later display. The write
        // requests instead check the node's Celsius mode again each time.
        if(savedInstanceState != null && savedInstanceState.getSerializable(saveInstanceCelsiusMode) != null) {
            unitSuffix = (String) savedInstanceState.getSerializable(saveInstanceCelsiusMode);
        } else {
            if(KituramiDefine.isCelsiusMode(preferences.getNodeId())) {
                unitSuffix = getString(R.string.unit_celsius);
            } else {
                unitSuffix = getString(R.string.unit_fahrenheit);
            }
        }

        Logger.v("GetTankMode        : " + MessageDefine.GetTankMode(preferences.getNodeId()) +
                "\nminWarmTemperature : " + minWarmTemperature +
                "\nmaxWarmTemperature : " + maxWarmTemperature
        );

        // White text marks values that have not been read yet; each successful read sets black.
        tvWarmWaterTemperature.setTextColor(Color.WHITE);
        tvHeatingWaterTemperature.setTextColor(Color.WHITE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The read runs on every resume, so values edited but not confirmed are replaced whenever
        // the dialog comes back to the foreground.
        RequestHeatingTemperature();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views; the network callbacks check isAdded before they touch them.
        unbinder.unbind();
    }

    private void RequestHeatingTemperature() {
        ShowLoading();

        KituramiAPIController apiController = KituramiAPIController.getInstance();
        // Builds the read request for the heating value. The warm-water read differs only in its
        // last code.
        ActionModel model = new ActionModel(preferences.getNodeId(), "01", "0103");
        // Sets the shared controller's key on every request; a null or empty stored key becomes an
        // empty string.
        if (!TextUtils.isEmpty(preferences.getAuthKey())) {
            apiController.setAuthKey(preferences.getAuthKey());
        } else {
            apiController.setAuthKey("");
        }
        // The result arrives in the callback. The warm-water read is started from there, so the
        // two reads never overlap.
        apiController.RequestDeviceModeInfo(model, new Callback<ModeInfoModel>() {
            @Override
            public void onResponse(Call<ModeInfoModel> call, Response<ModeInfoModel> response) {
                DismissLoading();
                // The dialog may have closed while the read was pending; its views are then unbound.
                if (!isAdded()) return;
                if (!response.isSuccessful()) {
                    Logger.e(response.errorBody().toString());
                    Toast.makeText(getActivity(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
                    return;
                }
                ModeInfoModel result = response.body();
                // These three codes end the read silently, with no toast and no warm-water read.
                if (result.responseCode.equals("101") || result.responseCode.equals("102") || result.responseCode.equals("103")) {
                    return;
                }
                if (!result.responseCode.equals("100")) {
                    Logger.e(result.responseMessage);
                    return;
                }

                // selectValue is hex: "32" gives 50 and "2D" gives 45.
                heatingTemperature = Integer.parseInt(result.selectValue,16);
                Log.d("heatingTemperature","===================="+heatingTemperature);
                // Zero is replaced with 50 before display.
                if(heatingTemperature == 0){
                    heatingTemperature = 50;
                }
                String text = heatingTemperature + unitSuffix;
                Log.d("tempUnit","======" + text);
                if(text == null){
                    text = "";
                }
                tvHeatingWaterTemperature.setText(text);
                // Black text shows that the value has been read from the device.
                tvHeatingWaterTemperature.setTextColor(Color.BLACK);

                // Chained here, so a failed heating read also skips the warm-water read.
                RequestWarmWaterTemperature();
            }

            @Override
            public void onFailure(Call<ModeInfoModel> call, Throwable t) {
                DismissLoading();
                if (!isAdded()) return;
                Logger.e(t.getLocalizedMessage());
                Toast.makeText(getActivity(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void RequestWarmWaterTemperature() {

        ShowLoading();

        KituramiAPIController apiController = KituramiAPIController.getInstance();
        // Same flow as the heating read, with its own code. Its result ends the chain.
        ActionModel model = new ActionModel(preferences.getNodeId(), "01", "0115");
        if (!TextUtils.isEmpty(preferences.getAuthKey())) {
            apiController.setAuthKey(preferences.getAuthKey());
        } else {
            apiController.setAuthKey("");
        }
        apiController.RequestDeviceModeInfo(model, new Callback<ModeInfoModel>() {
            @Override
            public void onResponse(Call<ModeInfoModel> call, Response<ModeInfoModel> response) {
                DismissLoading();
                if (!isAdded()) return;
                if (!response.isSuccessful()) {
                    Logger.e(response.errorBody().toString());
                    Toast.makeText(getActivity(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
                    return;
                }
                ModeInfoModel result = response.body();
                Log.d("온수온도","========response body==========="+result.selectValue);
                if (result.responseCode.equals("101") || result.responseCode.equals("102") || result.responseCode.equals("103")) {
                    return;
                }
                if (!result.responseCode.equals("100")) {
                    Logger.e(result.responseMessage);
                    return;
                }

                // Parsed as hex, like the heating value, and given the same zero fallback below.
                warmTemperature = Integer.parseInt(result.selectValue,16);

                if(warmTemperature == 0){
                    warmTemperature = 50;
                }
                String text = warmTemperature + unitSuffix;
                Log.d("tempUnit2","======" + text);
                if(text == null){
                    text = "";
                }
                tvWarmWaterTemperature.setText(text);
                tvWarmWaterTemperature.setTextColor(Color.BLACK);
            }

            @Override
            public void onFailure(Call<ModeInfoModel> call, Throwable t) {
                DismissLoading();
                if (!isAdded()) return;
                Logger.e(t.getLocalizedMessage());
                Toast.makeText(getActivity(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Writes heating, waits one second, then writes warm water. The unit flag is taken from the
     * node setting, not from unitSuffix.
     */
    private void RequestControlHeatingTemperature() {
        ShowLoading();

        MessageHeating message = new MessageHeating();
        // The temperature is sent as two uppercase hex digits: 45 becomes "2D" and 5 becomes "05".
        // The unit constant is chosen again from the node's Celsius mode.
        message.MakeMessage(KituramiDefine.isCelsiusMode(preferences.getNodeId()) ? MessageDefine.UNIT_CELSIUS : MessageDefine.UNIT_FAHRENHEIT,
                String.format(Locale.KOREA, "%02X", heatingTemperature));
        // Converter wraps the message with the node id into the control payload that the API
        // controller posts.
        ControlModel model = Converter.toDeviceControl(preferences.getNodeId(), message);

        KituramiAPIController apiController = KituramiAPIController.getInstance();
        apiController.RequestDeviceControl(model, new Callback<APIResponseBase>() {
            @Override
            public void onResponse(Call<APIResponseBase> call, Response<APIResponseBase> response) {
                DismissLoading();
                if (!response.isSuccessful()) {
                    Logger.e(response.errorBody().toString());
                    Toast.makeText(getActivity(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
                    return;
                }
                APIResponseBase result = response.body();
                if (result.responseCode.equals("101") || result.responseCode.equals("102") || result.responseCode.equals("103")) {
                    return;
                }
                // Success requires code "100" and a successFlag that is not FALSE. Any other code,
                // apart from the three silent ones, shows the network-failure toast.
                if (result.responseCode.equals("100") && !result.successFlag.equals(KituramiDefine.FALSE)) {

                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Started only after heating is accepted, so warm water is never written
                    // alone.
                    RequestControlWarmWaterTemperature();
                } else {
                    Logger.e(result.responseMessage);
                    Toast.makeText(getActivity(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            @Override
            public void onFailure(Call<APIResponseBase> call, Throwable t) {
                DismissLoading();
                Logger.e(t.getLocalizedMessage());
                Toast.makeText(getActivity(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Second step of the confirm flow, called only from the heating write's success path.
     */
    private void RequestControlWarmWaterTemperature() {

        MessageWarmWaterSetting message = new MessageWarmWaterSetting();
        message.MakeMessage(KituramiDefine.isCelsiusMode(preferences.getNodeId()) ? MessageDefine.UNIT_CELSIUS : MessageDefine.UNIT_FAHRENHEIT,
                String.format(Locale.KOREA, "%02X", warmTemperature));
        Log.d("RequestContro...","============"+message);
        ControlModel model = Converter.toDeviceControl(preferences.getNodeId(), message);

        KituramiAPIController apiController = KituramiAPIController.getInstance();
        apiController.RequestDeviceControl(model, new Callback<APIResponseBase>() {
            @Override
            public void onResponse(Call<APIResponseBase> call, Response<APIResponseBase> response) {
                DismissLoading();
                if (!response.isSuccessful()) {
                    Logger.e(response.errorBody().toString());
                    Toast.makeText(getActivity(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
                    return;
                }
                APIResponseBase result = response.body();
                if (result.responseCode.equals("101") || result.responseCode.equals("102") || result.responseCode.equals("103")) {
                    return;
                }
                // Success needs no further action. The dialog stays open with its current values.
                if (result.responseCode.equals("100") && !result.successFlag.equals(KituramiDefine.FALSE)) {

                } else {
                    Logger.e(result.responseMessage);
                    Toast.makeText(getActivity(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            @Override
            public void onFailure(Call<APIResponseBase> call, Throwable t) {
                DismissLoading();
                Logger.e(t.getLocalizedMessage());
                Toast.makeText(getActivity(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onHeatingEvent(String value) {
        if(!TextUtils.isEmpty(value)) {
            // Event values are parsed as decimal, unlike the hex selectValue of the reads. The
            // text is updated without changing its color.
            heatingTemperature = Integer.parseInt(value);
            String text = value+unitSuffix;
            tvHeatingWaterTemperature.setText(text);
        }
    }

    @Override
    public void onWarmEvent(String value) {
        if(!TextUtils.isEmpty(value)) {
            warmTemperature = Integer.parseInt(value);
            String text = value+unitSuffix;
            tvWarmWaterTemperature.setText(text);
        }
    }

    /**
     * Created on first use and reused for every request of this dialog.
     */
    protected LoadingDialog mLoading;
    public void ShowLoading() {

        // Does nothing while the host activity is finishing.
        if (getActivity().isFinishing()) {
            return;
        }
        if (mLoading == null) {
            mLoading = new LoadingDialog(getActivity());
            mLoading.setCancelable(false);
        } else {
            // An existing dialog is dismissed first, so the isShowing check below normally passes
            // and show is called again.
            mLoading.dismiss("");
        }
        if (mLoading.isShowing()) {
            return;
        }
        mLoading.show("");
    }

    public void DismissLoading() {
        // Safe to call before any ShowLoading, because it does nothing while mLoading is null.
        if (mLoading != null) {
            mLoading.dismiss("");
        }
    }
}
