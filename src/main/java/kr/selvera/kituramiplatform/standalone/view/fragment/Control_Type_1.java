/*
 * Displays one heating or hot-water mode of a device and lets the user adjust its target
 * temperature. The host activity pushes state in through onRefresh, which records the mode id,
 * shows the current and selected temperatures, picks the flame and mode icons and seeds
 * settingTemperature. The up and down PressHoldButtons share one listener that steps
 * settingTemperature, clamps it to the current mode's range and shows it in tvUserSettingTemp;
 * when a hold ends, the value goes out through the activity callback. onAttach must have set the
 * callback, and onCreateView must have bound the views, before onRefresh or a button event runs.
 */
package kr.selvera.kituramiplatform.standalone.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.orhanobut.logger.Logger;

import kr.selvera.kituramiplatform.standalone.R;
import kr.selvera.kituramiplatform.standalone.message.MessageDefine;
import kr.selvera.kituramiplatform.standalone.network.data.device.ModeInfoModel;
import kr.selvera.kituramiplatform.standalone.view.component.PressHoldButton;
import kr.selvera.kituramiplatform.standalone.view.listener.IFragmentToControlActivity;

public class Control_Type_1 extends Fragment {

    @BindView(R.id.tvCurrentTemp)
    TextView tvCurrentTemp;

    @BindView(R.id.tvSettingTemp)
    TextView tvSettingTemp;

    @BindView(R.id.tvUserSettingTemp)
    TextView tvUserSettingTemp;

    @BindView(R.id.ivFlame)
    ImageView ivFlame;

    @BindView(R.id.ivFuctionMode)
    ImageView ivFuctionMode;

    @BindView(R.id.bnControlUp)
    PressHoldButton bnControlUp;

    @BindView(R.id.bnControlDown)
    PressHoldButton bnControlDown;

    private Unbinder unbinder;

    /**
     * Read from the fragment arguments under "nodeId". Only the "0114" range choice uses it, to
     * look up the tank mode.
     */
    private String nodeId;
    // Container Activity must implement this interface
    private IFragmentToControlActivity mCallback;
    /**
     * Stays 0 until onRefresh brings a selected temperature; presses before that, with no mode id
     * yet, do nothing.
     */
    private int settingTemperature = 0;
    /**
     * These are the current clamp bounds, starting at the inner range. Each press rewrites them
     * for the four known mode ids. A mode id, or a "0114" tank mode, that matches no case keeps
     * whatever bounds were last set.
     */
    private int minTemperature = MessageDefine.INNER_MIN_TEMPERATURE;
    private int maxTemperature = MessageDefine.INNER_MAX_TEMPERATURE;

    /**
     * Holds the mode id from the latest full onRefresh. It is null until then, which makes the
     * button, release and help handlers return early.
     */
    private String msgId;

    public Control_Type_1() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_control_type_1, container, false);
        // Binding has to come before setupButton, because the button fields stay null until
        // ButterKnife fills them.
        unbinder = ButterKnife.bind(this, view);

        bnControlUp.setupButton(getActivity(), pressHoldButtonListener, true);
        bnControlDown.setupButton(getActivity(), pressHoldButtonListener, false);

        Bundle bundle = getArguments();
        if (bundle != null) {
            nodeId = bundle.getString("nodeId");
        }


        return view;
    }

    /**
     * One listener serves both buttons. onChangedValue changes only the local value and its label,
     * while onReleaseHold is the only place that sends a request.
     */
    private PressHoldButton.PressHoldButtonListener pressHoldButtonListener = new PressHoldButton.PressHoldButtonListener() {
        @Override
        public void onChangedValue(boolean increaseOrDecrease) {
            if (getMsgId() == null) return;
            if (increaseOrDecrease) {
                settingTemperature++;
            } else {
                settingTemperature--;
            }

            // Allowed range depends on the current mode
            switch (getMsgId()) {
                case "0102":
                    minTemperature = MessageDefine.INNER_MIN_TEMPERATURE;
                    maxTemperature = MessageDefine.INNER_MAX_TEMPERATURE;
                    break;
                case "0104":
                    minTemperature = MessageDefine.HOTWATER_MIN_TEMPERATURE;
                    maxTemperature = MessageDefine.HOTWATER_MAX_TEMPERATURE;
                    break;
                case "0113":
                    minTemperature = 10;
                    maxTemperature = 45;
                    break;
                case "0114":
                    // Without a nodeId the tank type can't be looked up, so a fixed range of 35 to
                    // 60 is used.
                    if (TextUtils.isEmpty(nodeId)) {
                        minTemperature = 35;
                        maxTemperature = 60;
                    } else {
                        if (MessageDefine.GetTankMode(nodeId).equals(MessageDefine.TANKLESS_HEATER)) {
                            minTemperature = MessageDefine.TANKLESS_MIN_TEMPERATURE;
                            maxTemperature = MessageDefine.TANKLESS_MAX_TEMPERATURE;
                        } else if (MessageDefine.GetTankMode(nodeId).equals(MessageDefine.STORAGE_1_HEATER)) {
                            minTemperature = MessageDefine.STORAGE1_MIN_TEMPERATURE;
                            maxTemperature = MessageDefine.STORAGE1_MAX_TEMPERATURE;
                        } else if (MessageDefine.GetTankMode(nodeId).equals(MessageDefine.STORAGE_2_HEATER)) {
                            minTemperature = MessageDefine.STORAGE2_MIN_TEMPERATURE;
                            maxTemperature = MessageDefine.STORAGE2_MAX_TEMPERATURE;
                        }
                    }
                    break;

            }

            // The clamp runs after the step. In "0113" (10 to 45), pressing up from 45 gives 46,
            // which min brings back to 45; pressing down from 10 gives 9, which max lifts to 10.
            settingTemperature = Math.max(minTemperature, settingTemperature);
            settingTemperature = Math.min(maxTemperature, settingTemperature);
            String tempStr = settingTemperature + getActivity().getResources().getString(R.string.unit_celsius);
            tvUserSettingTemp.setText(tempStr);
        }

        @Override
        public void onReleaseHold() {
            Logger.v("onReleaseHold");
            if (getMsgId() == null) return;
            // Each known mode sends its own id with the clamped value; any other id sends nothing.
            switch (getMsgId()) {
                case "0102":
                    mCallback.RequestChangeMode("0102", settingTemperature);
                    break;
                case "0104":
                    mCallback.RequestChangeMode("0104", settingTemperature);
                    break;
                case "0113":
                    mCallback.RequestChangeMode("0113", settingTemperature);
                    break;
                case "0114":
                    mCallback.RequestChangeMode("0114", settingTemperature);
                    break;
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            mCallback = (IFragmentToControlActivity) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement IFragmentToActivity");
        }
    }

    @Override
    public void onDetach() {
        // Clearing the callback drops the reference to the activity once the fragment is detached.
        mCallback = null;
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound view fields, so onRefresh must not run between this and the
        // next onCreateView.
        unbinder.unbind();
    }

    @OnClick(R.id.ivQuestionMark)
    void onClickIvQuestionMark() {
        Logger.v("getMsgId() : " + getMsgId());
        // Opens a help dialog whose title and text match the current mode. With no mode id yet, or
        // an id outside the four cases, nothing opens.
        if (!TextUtils.isEmpty(getMsgId())) {
            switch (getMsgId()) {
                case "0102":
                    // 내부설정 modal 팝업
                    MaterialDialog dialogInner = new MaterialDialog.Builder(getContext()).title(
                            getString(R.string.control_question_inner_title)).titleGravity(GravityEnum.START)
                            .content(getString(R.string.control_question_inner_content))
                            .contentGravity(GravityEnum.START).positiveText(
                                    getString(R.string.control_question_confirm))
                            .show();
                    break;
                case "0104":
                    // 온수설정 modal 팝업
                    MaterialDialog dialogHotWater = new MaterialDialog.Builder(getContext()).title(getString(
                            R.string.control_question_hotwater_title)).titleGravity(GravityEnum.START)
                            .content(getString(R.string.control_question_hotwater_content))
                            .contentGravity(GravityEnum.START).positiveText(
                                    getString(R.string.control_question_confirm)).show();
                    break;
                case "0113":
                    // 에너지절약 modal 팝업
                    MaterialDialog dialogSaving = new MaterialDialog.Builder(getContext()).title(getString(
                            R.string.control_question_saving_title)).titleGravity(GravityEnum.START)
                            .content(getString(R.string.control_question_saving_content))
                            .contentGravity(GravityEnum.START).positiveText(
                                    getString(R.string.control_question_confirm))
                            .show();
                    break;
                case "0114":
                    // 따뜻한물 modal 팝업
                    MaterialDialog dialogWarm = new MaterialDialog.Builder(getContext()).title(getString(
                            R.string.control_question_warmwater_title)).titleGravity(GravityEnum.START)
                            .content(getString(R.string.control_question_warmwater_content))
                            .contentGravity(GravityEnum.START).positiveText(
                                    getString(R.string.control_question_confirm))
                            .show();
                    break;
            }
        }

    }

    public void onRefresh(ModeInfoModel modeInfoModel) {
        // Delegates with commandID as the mode id, so the model's current and selected
        // temperatures follow the three-argument path.
        onRefresh(modeInfoModel.commandID, modeInfoModel.CurrentTemperature(), modeInfoModel.SelectTemperature());
    }

    /**
     * This partial refresh updates only the current temperature and the flame. It compares against
     * the settingTemperature left by the last full refresh or the last button step, and it leaves
     * the mode id and the set-value labels unchanged.
     */
    public void onRefresh(String msgId, String currentTemp) {
        String tempStr = currentTemp + getActivity().getResources().getString(R.string.unit_celsius);
        tvCurrentTemp.setText(tempStr);

        // Text that isn't an integer is logged and counts as 0, so the flame turns on whenever
        // settingTemperature is above 0.
        int currentTemp2 = 0;
        try {
            currentTemp2 = Integer.parseInt(currentTemp);
        } catch (NumberFormatException e) {
            Logger.v(e.getMessage());
        }


        if (currentTemp2 < settingTemperature) {
            ivFlame.setImageResource(R.mipmap.flame_on);
        } else {
            ivFlame.setImageResource(R.mipmap.flame_off);
        }
    }

    /**
     * This full refresh must run after onCreateView, since it writes to the bound views. msgId
     * must not be null, because the switch below throws on a null String.
     */
    public void onRefresh(String msgId, String currentTemp, String selectTemp) {
        setMsgId(msgId);

        String currentTempStr = currentTemp + getActivity().getResources().getString(R.string.unit_celsius);
        String selectTempStr = selectTemp + getActivity().getResources().getString(R.string.unit_celsius);
        tvCurrentTemp.setText(currentTempStr);
        tvSettingTemp.setText(selectTempStr);
        // Both set-value labels get the device value, which replaces any unsent adjustment shown
        // in tvUserSettingTemp.
        tvUserSettingTemp.setText(selectTempStr);

        int currentTemp2 = 0;
        try {
            currentTemp2 = Integer.parseInt(currentTemp);
        } catch (NumberFormatException e) {
            Logger.v(e.getMessage());
        }

        int selectTemp2 = 0;
        try {
            selectTemp2 = Integer.parseInt(selectTemp);
        } catch (NumberFormatException e) {
            Logger.v(e.getMessage());
        }
        // An unparsable selected temperature leaves 0 here. The next press then steps from 0 and
        // is clamped to the mode's range; in "0113", for example, 1 becomes max(10, 1) = 10.
        settingTemperature = selectTemp2;

        // The flame is on only when the current temperature is below the selected one: current 22
        // with selected 25 gives flame_on, while 25 with 25 gives flame_off.
        if (currentTemp2 < selectTemp2) {
            ivFlame.setImageResource(R.mipmap.flame_on);
        } else {
            ivFlame.setImageResource(R.mipmap.flame_off);
        }


        // "0104" and "0114" hide the current temperature, while "0102" and "0113" show it. Any
        // other id changes neither the icon nor the visibility.
        switch (msgId) {
            case "0102":  // 난방
                ivFuctionMode.setImageResource(R.mipmap.function01_icn_mode01);
                tvCurrentTemp.setVisibility(View.VISIBLE);
                break;
            case "0104":  // 온수
                ivFuctionMode.setImageResource(R.mipmap.function01_icn_mode011);
                tvCurrentTemp.setVisibility(View.GONE);
                break;
            case "0113":  // 에너지절약
                ivFuctionMode.setImageResource(R.mipmap.function01_icn_mode12);
                tvCurrentTemp.setVisibility(View.VISIBLE);
                break;
            case "0114": // 따뜻한 물
                ivFuctionMode.setImageResource(R.mipmap.function01_icn_mode14);
                tvCurrentTemp.setVisibility(View.GONE);
                break;

        }


    }

    /**
     * The stored id also decides which range the buttons clamp to, which request onReleaseHold
     * sends and which help dialog opens.
     */
    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgId() {
        return msgId;
    }
}
