/*
 * Shows the connection message for the chosen access point and sends the SSID, the password, a
 * server address and a URI to the controller over UDP. The host activity must be Setup.
 * SendingProInfo copies its productName into protype. SendingInfo reads SSIDName and SSIDPassword
 * and starts a SendAPInfoToRC thread, which later reads productIP and productURI from the same
 * activity. SendingProInfo has to run before that thread does, because run() calls equals on
 * protype.
 */
package kr.selvera.kituramiplatform.standalone.view.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.orhanobut.logger.Logger;

import kr.selvera.kituramiplatform.standalone.KituramiPreferences;
import kr.selvera.kituramiplatform.standalone.R;
import kr.selvera.kituramiplatform.standalone.network.UDPCommForRC;
import kr.selvera.kituramiplatform.standalone.network.api.KituramiAPIController;
import kr.selvera.kituramiplatform.standalone.network.data.device.modelUri;
import kr.selvera.kituramiplatform.standalone.util.Helper;
import kr.selvera.kituramiplatform.standalone.view.activity.Setup;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @brief 제어기 설정 화면 6번째 단계의 프레그먼트
 * @details setup_step_6_desc(AP 설정 정보 전송) 을 출력
 *          AP 이름(SSID)과 AP 비밀번호를 제어기에 전송
 *
 * @see Setup
 * @see View
 * @see Fragment
 * @see Fragment - onAttach(), onCreateView(),  onDestroyView()
 * @see TextView
 */
public class Setup_Step06 extends Fragment {

    private Object Context ;
    private Activity activity ;
    private Unbinder unbinder ;
    //SSID 이름을 지정
    @BindView(R.id.tvConnectionInfo) TextView tvConnectionInfo ;

    private SendAPInfoToRC threadSend ;     //데이터 전송 쓰레드
    private String protype ;    //제어기 모델명 갖고 있는 변수

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    /**
     * On M and later the Context overload above already stores the activity. On older versions
     * only this overload is called, so the assignment is limited to them.
     */
    @Override
    @SuppressWarnings("deprecation")
    public void onAttach(Activity activity) {

        super.onAttach(activity);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

            this.activity = activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_setup_06, container, false);
        // The Unbinder is kept so onDestroyView can clear tvConnectionInfo. SendingInfo writes to
        // that view, so it must be called between onCreateView and onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        return view ;
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();

        unbinder.unbind() ;
    }


    /**
     * SSID 접속 안내 문구를 보여주고 AP 정보를 제어기에 전송
     */
    public void SendingInfo(){

        // The message is the SSID followed by the setup_step_6_desc text. The cast throws
        // ClassCastException if the host activity is not Setup.
        String strInfo = ((Setup)activity).SSIDName ;
        strInfo += this.activity.getString(R.string.setup_step_6_desc) ;

        tvConnectionInfo.setText(strInfo) ;

        //SSID 이름과 비밀번호를 전송하기 위한 쓰레드
        threadSend = new SendAPInfoToRC(((Setup)activity).SSIDName, ((Setup)activity).SSIDPassword) ;
        // The UDP send and receive block, so they run on this worker thread rather than the main
        // thread, where Android rejects network I/O.
        threadSend.start() ;

    }

    public void SendingProInfo(){

        protype = ((Setup)activity).productName ;
        Logger.v("제어기 제품 선택 ::::" + protype) ;
    }

    /**
     *
     * URI 정보 가져오기
     */
    private void GetModeUri(final boolean bShowLoader)
    {
        // Passes the stored auth key, or an empty string when none is stored, and then requests
        // the model URI. The callback only logs the outcome, and a non-2xx response logs its error
        // body and stops before the body is read.
        KituramiAPIController apiHelper = KituramiAPIController.getInstance();


        Log.d("getModeUri","===setup 222222222===" + protype);
        KituramiPreferences appPreferences = Helper.Load(activity.getApplicationContext());

        if (!TextUtils.isEmpty(appPreferences.getAuthKey())) {
            apiHelper.setAuthKey(appPreferences.getAuthKey());
        } else {
            apiHelper.setAuthKey("");
        }

        apiHelper.RequestModelUri(new Callback<modelUri>() {
            @Override
            public void onResponse(Call<modelUri> call, Response<modelUri> response) {


                if (!response.isSuccessful()) {
                    Logger.e(response.errorBody().toString());
                    return;
                }

                Log.d("Setup_Step06","================="+response.body());
            }

            @Override
            public void onFailure(Call<modelUri> call, Throwable t) {

                Logger.e(t.getLocalizedMessage());
            }
        });
    }

    /**
     * Sends the AP settings to the controller once. The SSID and password are fixed at
     * construction, while the product IP and URI are read from the Setup activity when run()
     * executes.
     */
    class SendAPInfoToRC extends Thread{

        private String strSSIDName ;            //SSID 이름 저장 변수
        private String strPassword ;            //SSID 비밀번호 저장 변수

        SendAPInfoToRC(String strSSID, String strPwd){
            this.strSSIDName = strSSID ;
            this.strPassword = strPwd ;
        }


        @Override
        public void run() {

            String strCommand ;

            /**
             * 제어기 제품마다 서버(MQTT Server) 가 다르기 때문에 제품을 구분해서 파라미터를 서로 다르게 지정해 준다.
             */
            String server = "" ;
            String Uri = "";
            Log.v("proType : ", "!!!!!!!!!!!!!!!" + ((Setup)activity).productIP) ;

            // For these WIFI models the fourth format argument is productURI. For any other model
            // both the server and that argument are productIP.
            if (protype.equals("NCTR-60C WIFI") || protype.equals("CTR-65C WIFI") || protype.equals("NCTR-100C WIFI") || protype.equals("NCTR-70 WIFI")
                    || protype.equals("NCTR-200 WIFI") || protype.equals("NCTR-60W WIFI")){

                server = ((Setup)activity).productIP ;
                Uri = ((Setup)activity).productURI ;
            } else {
                server = ((Setup)activity).productIP;
                Uri = ((Setup)activity).productIP;
            }

            // The batch joins its AT commands with \r, and its four %s slots take SSID, password,
            // server and Uri in that order. The masked log below checks for an empty password
            // first, because replacing an empty string would insert the mask between every
            // character.
            Log.v("MQTT server :: ", server+"//"+Uri);
            //SSID 설정을 위해 전송할 명령어
            strCommand = String.format("WizFi250AirCmd:AT+WSET=0,%s\rAT+WSEC=0,,%s\rAT+WNET=1\rAT+SCON=S,TCN,%s,20000,,1\rAT+ABCD=S,TCN,%s,20000,,1\rAT+FSOCK=6,15\rAT+MPROF=S\r",
                    strSSIDName, strPassword, server, Uri) ;
            //비밀번호는 로그에 남기지 않음
            Logger.v(TextUtils.isEmpty(strPassword) ? strCommand : strCommand.replace(strPassword, "****"));


            UDPCommForRC UDPComm = new UDPCommForRC() ;

            boolean isSend  = UDPComm.SendMsg(strCommand) ; //SSID 정보 전송

            if(isSend){ //전송이 성공적으로 되었으면
                // Any reply other than ERROR, compared without regard to case, counts as success
                // and leads to the reset command.
                String rcvMsg = UDPComm.ReceiveMsg() ;  //응답 메시지 처리를 위해 메시지 수신

                if(!rcvMsg.equalsIgnoreCase("ERROR")){
                    //응답 메시지가 성공이면 리부팅 명령 전달
                    strCommand = "WizFi250AirCmd:AT+MRESET\r";
                    // The reply to the reset command is not read.
                    UDPComm.SendMsg(strCommand) ;
                }

            }
        }
    }
}
