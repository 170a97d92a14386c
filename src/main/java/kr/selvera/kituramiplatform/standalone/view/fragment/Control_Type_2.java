/*
 * Shows one operating mode. onCreateView inflates the layout and binds the image and text fields.
 * onRefresh(String) or onRefresh(ModeInfoModel) stores the mode code and switches the icon and
 * visibilities, and onRefresh(int) writes the current temperature. The stored code is read back on
 * a tap of the question-mark image to pick which explanatory dialog to show. Only "0105" and
 * "0106" change anything, and the bound fields exist only between onCreateView and onDestroyView,
 * so every onRefresh call must fall in that window.
 */
package kr.selvera.kituramiplatform.standalone.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import kr.selvera.kituramiplatform.standalone.network.data.device.ModeInfoModel;

public class Control_Type_2 extends Fragment {

    @BindView(R.id.ivFuctionMode)
    ImageView ivFuctionMode;

    @BindView(R.id.ivFlame)
    ImageView ivFlame;

    @BindView(R.id.tvCurrentTemp)
    TextView tvCurrentTemp;

    @BindView(R.id.tvSettingTemp)
    TextView tvSettingTemp;

    /**
     * Mode code from the last onRefresh(String) call. It stays null until then, and while it is
     * null a tap on the question mark does nothing.
     */
    private String msgId;
    /**
     * Handle returned by ButterKnife.bind, needed to clear the bound views when the view is
     * destroyed.
     */
    private Unbinder unbinder;

    public Control_Type_2() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the layout's root to be a RelativeLayout. attachToRoot is false
        // because the framework attaches the returned view itself.
        RelativeLayout rootView = (RelativeLayout) inflater.inflate(R.layout.fragment_control_type_2, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the view fields and the click listener, so the fragment keeps no
        // references into the destroyed view hierarchy.
        unbinder.unbind();
    }

    // ---------------------- //
    // - ClickListener
    // ---------------------- //

    @OnClick(R.id.ivQuestionMark)
    void onClickIvQuestionMark() {
        // isEmpty covers both null and the empty string, so the switch never receives null.
        if (!TextUtils.isEmpty(getMsgId())) {
            switch (getMsgId()) {
                case "0105":               // 욕조 목욕
                    // Both dialogs share the same confirm button and start-aligned text, and
                    // differ only in their title and content strings.
                    new MaterialDialog.Builder(getContext())
                            .title(getString(R.string.control_question_bath_title))
                            .titleGravity(GravityEnum.START)
                            .content(getString(R.string.control_question_bath_content))
                            .contentGravity(GravityEnum.START)
                            .positiveText(getString(R.string.control_question_confirm))
                            .show();
                    break;
                case "0106":               // 외출 모드
                    new MaterialDialog.Builder(getContext())
                            .title(getString(R.string.control_question_out_title))
                            .titleGravity(GravityEnum.START)
                            .content(getString(R.string.control_question_out_content))
                            .contentGravity(GravityEnum.START)
                            .positiveText(getString(R.string.control_question_confirm))
                            .show();
                    break;
                default:
                    break;
            }
        }
    }

    public void onRefresh(ModeInfoModel mode) {
        // Only the model's commandID is used, so both overloads lead to the same switch.
        onRefresh(mode.commandID);
    }

    public void onRefresh(String msgId) {

        // The code is stored before the switch, so an unrecognized code still replaces the
        // previous one, and the question-mark dialogs stop until a known code arrives.
        setMsgId(msgId);

        // 기능모드 이미지 변경 작업
        switch (msgId) {
            // Each case sets all three visibilities explicitly because the views keep whatever the
            // previous mode left. The default branch leaves the previous icon and visibilities on
            // screen.
            case "0105":                       // 욕조 목욕
                ivFuctionMode.setImageResource(R.mipmap.function01_icn_mode02);
                ivFlame.setVisibility(View.VISIBLE);
                tvCurrentTemp.setVisibility(View.GONE);
                tvSettingTemp.setVisibility(View.GONE);
                break;

            case "0106":                       // 외출 모드
                ivFuctionMode.setImageResource(R.mipmap.function01_icn_mode03);
                ivFlame.setVisibility(View.GONE);
                tvCurrentTemp.setVisibility(View.VISIBLE);
                tvSettingTemp.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    public void onRefresh(int temperature) {
        // A zero reading leaves the previous text in place. For example, 23 becomes "23" followed
        // by the unit_celsius string. The fragment must be attached, since the unit string comes
        // through getActivity().
        if (temperature != 0) {
            Logger.v("currentTemperature : " + temperature);
            tvCurrentTemp.setText(Integer.toString(temperature)+ getActivity().getResources().getString(R.string.unit_celsius));
        }
    }

    // ---------------------- //
    // - Setter && Getter
    // ---------------------- //

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgId() {
        return msgId;
    }
}
