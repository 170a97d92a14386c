/*
 * Abstract activity base that inflates a layout supplied by the subclass, binds the power-control
 * panel, the error panel and the action buttons, and routes their clicks to helpers inherited from
 * Base. onCreate sets the layout before binding, so every view id named here must exist in the
 * layout returned by getLayoutId. The mail button opens a confirmation dialog. Its confirm
 * listener reads the first error from errorView and passes it to SendASCenterAccept. Both
 * listeners close the dialog held in customDialog.
 */
package kr.selvera.kituramiplatform.standalone.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import kr.selvera.kituramiplatform.standalone.R;
import kr.selvera.kituramiplatform.standalone.util.Helper;
import kr.selvera.kituramiplatform.standalone.view.component.ErrorView;

public abstract class Base2 extends Base {

    @BindView(R.id.llPowerControl) LinearLayout llPowerControl;
    @BindView(R.id.tvPowerTitle) TextView tvPowerTitle;
    @BindView(R.id.bnPowerAction) Button bnPowerAction;

    @BindView(R.id.rlError) RelativeLayout rlError;
    @BindView(R.id.tvFirstErrorTitle)
    TextView tvFirstErrorTitle;
    @BindView(R.id.tvFirstErrorID)
    TextView tvFirstErrorID;
    @BindView(R.id.tvFirstErrorDesc)
    TextView tvFirstErrorDesc;
    @BindView(R.id.tvSecondErrorTitle)
    TextView tvSecondErrorTitle;
    @BindView(R.id.tvSecondErrorID)
    TextView tvSecondErrorID;
    @BindView(R.id.tvSecondErrorDesc)
    TextView tvSecondErrorDesc;
    @BindView(R.id.bnSendCall)
    Button bnSendCall;
    @BindView(R.id.bnSendMail)
    Button bnSendMail;
    @BindView(R.id.bnLoginAgain)
    Button bnLoginAgain;
    @BindView(R.id.ivLoginAgain)
    ImageView ivLoginAgain;
    public ErrorView errorView;

    /**
     * Holds the dialog most recently opened by SendMail; both listeners below dismiss whichever
     * dialog this field refers to when they run.
     */
    private CustomDialog customDialog;

    /*
     * 전원제어 창을 닫습니다.
     */
    @OnClick({R.id.bnPowerCancel, R.id.llPowerControl})
    void HidePowerControl() {
        // Both the cancel button and the panel itself are wired to this method, so tapping the
        // panel's own area also hides it.
        llPowerControl.setVisibility(View.GONE);
    }

    /*
     * Setting 액티비티로 진입합니다.
     */
    @OnClick(R.id.bnSetting)
    void RunSetting() {
        startActivity(new Intent(this, Settings.class));
    }

    /*
     * 저장된 노드 ID 로 MinimumControl 을 요청합니다.
     */
    @OnClick(R.id.bnLoginAgain)
    void SendMinimum() {
        // Reads the node id through Helper.Load on each click instead of caching it in the
        // activity.
        MinimumControl(Helper.Load(this).getNodeId());
    }

    /*
     * 전화 권한 확인을 시작합니다.
     */
    @OnClick({R.id.bnSendCall})
    void SendCall() {
        StartCallPermissionCheck();
    }

    /*
     * A/S 접수 신청 여부를 묻는 다이얼로그를 표시합니다.
     */
    @OnClick(R.id.bnSendMail)
    void SendMail() {
        customDialog = new CustomDialog(Base2.this, positiveListener, negativeListener, "<b><font color=#FA5858>A/S 접수</font></b>를 신청 하시겠습니까?");
        // With cancelable off, the back key cannot close the dialog, so only the two listener
        // buttons dismiss it.
        customDialog.setCancelable(false);
        customDialog.show();
    }

    private View.OnClickListener positiveListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The first error is submitted before the dialog is dismissed. errorView is public and
            // is not assigned in this class, so it must be set elsewhere before this button is
            // pressed.
            SendASCenterAccept(errorView.getErrorFirst());
            customDialog.dismiss();
        }
    };

    private View.OnClickListener negativeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            customDialog.dismiss();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before ButterKnife.bind below, because binding looks up each
        // id among the inflated views and fails on any that are absent.
        super.setContentView(getLayoutId());

        ButterKnife.bind(this);

        // GONE removes the button from layout entirely, while INVISIBLE keeps the icon's space, so
        // the surrounding views keep their positions.
        bnLoginAgain.setVisibility(View.GONE);
        ivLoginAgain.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onBackPressed() {

        /* 서비스 종료를 묻는 다이얼로그를 표시 합니다. */
        ShowAppCloseDialog(this);
    }

    /**
     * 액티비티의 레이아웃 리소스 ID 를 리턴합니다.
     */
    public abstract int getLayoutId();
}
