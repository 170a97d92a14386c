/*
 * Wraps the app's HTTP API. Each public Request method builds a fresh OkHttp client from GetClient
 * and points a Retrofit instance at a base URL and converter. It then creates one service
 * interface (MemberAPIService, DeviceAPIService, ConfigAPIService, NoticeAPIService or
 * CSAPIService) and enqueues a single call. JSON calls use getURL, or getURL2 for the model URI,
 * with a Gson that writes nulls; the two customer-service calls target KRB_SERVICE_DOMAIN with an
 * XML converter and EUC-KR-encoded arguments. Shared state lives in static fields: the auth key,
 * which the interceptor reads when each request is sent, and the host settings that getURL reads
 * on every call.
 */
package kr.selvera.kituramiplatform.standalone.network.api;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import kr.selvera.kituramiplatform.standalone.network.data.APIResponseBase;
import kr.selvera.kituramiplatform.standalone.network.data.configure.ScheduleModel;
import kr.selvera.kituramiplatform.standalone.network.data.device.ASService;
import kr.selvera.kituramiplatform.standalone.network.data.device.ActionModel;
import kr.selvera.kituramiplatform.standalone.network.data.device.AddressListModel;
import kr.selvera.kituramiplatform.standalone.network.data.device.AddressModel;
import kr.selvera.kituramiplatform.standalone.network.data.device.AliasModel;
import kr.selvera.kituramiplatform.standalone.network.data.device.ControlModel;
import kr.selvera.kituramiplatform.standalone.network.data.device.DeviceModel;
import kr.selvera.kituramiplatform.standalone.network.data.device.ErrorModel;
import kr.selvera.kituramiplatform.standalone.network.data.device.GasInfoModel;
import kr.selvera.kituramiplatform.standalone.network.data.device.IsAlive;
import kr.selvera.kituramiplatform.standalone.network.data.device.ModeInfoModel;
import kr.selvera.kituramiplatform.standalone.network.data.device.NodeListModel;
import kr.selvera.kituramiplatform.standalone.network.data.device.QRCodeModel;
import kr.selvera.kituramiplatform.standalone.network.data.device.RegisterDeviceModel;
import kr.selvera.kituramiplatform.standalone.network.data.device.RegisterModel;
import kr.selvera.kituramiplatform.standalone.network.data.device.ServerInfo;
import kr.selvera.kituramiplatform.standalone.network.data.device.StudyDataModel;
import kr.selvera.kituramiplatform.standalone.network.data.device.modelUri;
import kr.selvera.kituramiplatform.standalone.network.data.member.DeviceListInfo;
import kr.selvera.kituramiplatform.standalone.network.data.member.MemberInfo;
import kr.selvera.kituramiplatform.standalone.network.data.member.MemberModel;
import kr.selvera.kituramiplatform.standalone.network.data.member.ParentListInfo;
import kr.selvera.kituramiplatform.standalone.network.data.member.SurveyModel;
import kr.selvera.kituramiplatform.standalone.network.data.member.getTerms;
import kr.selvera.kituramiplatform.standalone.network.data.notice.ServerNotice;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

/**
 * Singleton that issues every REST call of the app. Each Request method builds a new OkHttpClient
 * and Retrofit instance and enqueues one asynchronous call. Results reach the caller only through
 * the given Retrofit callback, on Retrofit's callback executor. Every request but those to the
 * customer-service host carries the AUTH-KEY header.
 */
public class KituramiAPIController {
    /**
     * Static, so one key serves every client this class builds. The interceptor reads it through
     * getAuthKey at send time, not when a method is called, so a later setAuthKey also affects
     * calls already enqueued but not yet sent.
     */
    private  static String AUTH_KEY = "";
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a half-constructed instance.
     */
    private  static volatile KituramiAPIController uniqueInstance = null;

    /**
     * Used in two places: as the Retrofit base URL of the customer-service calls, and as the
     * prefix the interceptors compare against the full request URL to skip the AUTH-KEY header.
     * The startsWith test includes the scheme, so a URL that differs only by http versus https
     * gets the header. Retrofit requires a base URL ending in "/".
     */
    public static String KRB_SERVICE_DOMAIN = System.getProperty("kiturami.cs.url", "https://support.service.example/IOT/");

    /**
     * Built once in the constructor and passed to every JSON converter, so all JSON calls share
     * its settings.
     */
    private Gson gson;
    /**
     * A compile-time constant, so the choice of DEV or DISTRI host for getURL and getURL2 is fixed
     * at build time. With false, all JSON calls go to DISTRI_PROTOCOL + DISTRI_DOMAIN.
     */
    public static final boolean isDev = false;
    public static String DEV_PROTOCOL = "http://";
    public static String DEV_DOMAIN = "devtest.service.example:8080/";
    public static String DEV_MQTT_IP_ADDRESS = "203.0.113.71";
    public static String DEV_MQTT_IP_ADDRESS2 = "devtest.service.example";

    public static String DISTRI_DEV_PROTOCOL = "https://";
    public static String DISTRI_DEV_DOMAIN = "stagetest.service.example/";
    public static String DISTRI_DEV_MQTT_IP_ADDRESS = "203.0.113.81";
    public static String DISTRI_DEV_MQTT_IP_ADDRESS2 = "stagetest.service.example";

    /**
     * The DISTRI host fields are read from system properties once, when the class initialises;
     * later property changes have no effect unless a field is reassigned. Because these fields are
     * public and non-final, such reassignment takes effect on the next getURL call.
     */
    public static String DISTRI_PROTOCOL = System.getProperty("kiturami.api.protocol", "https://");
    public static String DISTRI_DOMAIN = System.getProperty("kiturami.api.domain", "stage.service.example/");
    public static String DISTRI_MQTT_IP_ADDRESS = System.getProperty("kiturami.mqtt.host", "203.0.113.71");
    public static String DISTRI_MQTT_IP_ADDRESS2 = "stage.service.example";

    public static String PROTOCOL = "https://";
    public static String DOMAIN = "main.service.example/";
    /**
     * Shared by all MQTT host variants; it is the only MQTT setting here besides the DISTRI host
     * that can come from a system property.
     */
    public static String MQTT_PORT_NUMBER = System.getProperty("kiturami.mqtt.port", "1883");
    public static String MQTT_IP_ADDRESS = "203.0.113.66";
    public static String MQTT_IP_ADDRESS2 = "main.service.example";
    public static String MQTT_IP2_ADDRESS = "203.0.113.65";
    public static String MQTT_IP2_ADDRESS2 = "main2.service.example";
    public static String MQTT_IP3_ADDRESS = "203.0.113.71";
    public static String MQTT_IP3_ADDRESS2 = "main3.service.example";
    public static String MQTT_URL_FORMAT = "tcp://%s:%s";

    /**
     * These match the standard HTTP status codes 502 Bad Gateway and 503 Service Unavailable;
     * callers can compare a response code against them.
     */
    public  static int BAD_GATEWAY = 502;
    public  static int SERVICE_INAVAILABLE = 503;
    public static String HOMESHOPPING_PROTOCOL = "http://";
    public static String HOMESHOPPING_DOMAIN = "192.168.7.119:8080/";
    public static String HOMESHOPPING_MQTT_IP_ADDRESS = "192.168.7.119";

    public  static String PATH = "api/";
    /**
     * Concatenates protocol, domain and PATH. Each domain value ends in "/" and PATH is "api/", so
     * the result ends in "/" as Retrofit's baseUrl requires; a domain without the trailing slash
     * would join into the wrong host and path.
     */
    public static String getURL(){
        if (!isDev)
        {
            return DISTRI_PROTOCOL + DISTRI_DOMAIN + PATH;
        }
        else
        {
            return DEV_PROTOCOL + DEV_DOMAIN + PATH;
        }
    }

    /**
     * Same host as getURL but without PATH, so endpoints created on it resolve from the domain
     * root rather than under "api/".
     */
    public static String getURL2(){
        if (!isDev)
        {
            return DISTRI_PROTOCOL + DISTRI_DOMAIN;
        }
        else
        {
            return DEV_PROTOCOL + DEV_DOMAIN;
        }
    }

    /**
     * Applied to connect and read timeouts in GetClient; write timeouts stay at OkHttp's default.
     */
    public static final int httpTimeoutSecond = 20;

    // 인증키
    public static final String AuthKey = "AUTH-KEY";
    /**
     * An instance method that writes the static field, so the key set here is seen by every later
     * request from any caller.
     */
    public void setAuthKey(String authKey) {
        this.AUTH_KEY = authKey;
    }
    public static String getAuthKey()
    {
        return AUTH_KEY;
    }

    /**
     * Private so that instances come only from getInstance.
     */
    private KituramiAPIController() {
        // serializeNulls makes null fields of request models go out as JSON null instead of being
        // left out of the body.
        this.gson = new GsonBuilder().serializeNulls().create();
    }

    /**
     * Double-checked locking: the outer test avoids taking the lock once the instance exists, and
     * the inner test stops two threads that both saw null from each building an instance.
     */
    public static KituramiAPIController getInstance() {
        if (uniqueInstance == null) {
            synchronized (KituramiAPIController.class) {
                if (uniqueInstance == null) {
                    uniqueInstance = new KituramiAPIController();
                }
            }
        }
        return uniqueInstance;
    }

    /**
     * Returns a builder rather than a client so callers build a fresh OkHttpClient per request; no
     * connection pool or dispatcher is shared between calls.
     */
    private static OkHttpClient.Builder GetClient()
    {
        // okhttp log interceptor
        HttpLoggingInterceptor _logging = new HttpLoggingInterceptor();
        _logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        // keep the auth key out of the log
        _logging.redactHeader(AuthKey);

        // Only connect and read timeouts are set, both to httpTimeoutSecond seconds.
        OkHttpClient.Builder _httpClient = new OkHttpClient.Builder()
                .readTimeout(httpTimeoutSecond, TimeUnit.SECONDS)
                .connectTimeout(httpTimeoutSecond, TimeUnit.SECONDS);
        // Added before the logging interceptor, so logging sees the request after AUTH-KEY is
        // attached; that is why the header is redacted above.
        _httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                // The full URL string is compared, so only requests whose URL begins exactly with
                // KRB_SERVICE_DOMAIN pass through unchanged.
                Request original = chain.request();
                // the customer-service host gets no AUTH-KEY
                if (original.url().toString().startsWith(KRB_SERVICE_DOMAIN)) return chain.proceed(original);
                // Request customization: add request headers
                Request.Builder requestBuilder = original.newBuilder().header(AuthKey, getAuthKey())
                        .method(original.method(), original.body());

                // header() replaces any AUTH-KEY value already on the request, and
                // method(original.method(), original.body()) keeps the method and body the same.
                Request request = requestBuilder.build();
                return chain.proceed(request);
            }
        });
        // Same effect as addInterceptor; position matters, since application interceptors run in
        // the order they were added.
        _httpClient.interceptors().add(_logging);

        return _httpClient;
    }

    /**
     * 호출 함수(MemberController용 함수)
     * @param memberModel : controller에 정의된 api 속성
     * @param p : 변수
     * @param callback : 데이터를 받음
     */
    public void Request(String memberModel, MemberModel p,
                               Callback<APIResponseBase> callback) {

        // The JSON calls below all share this shape: build a client, build Retrofit on getURL with
        // the Gson converter, create the service, obtain one Call and enqueue it.
        OkHttpClient _httpClient = GetClient().build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getURL())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(_httpClient)
                .build();

        // Looks up a MemberAPIService method by its name at run time, so memberModel must match a
        // method name exactly, including case.
        Method meth = null;
        MemberAPIService _requestService = retrofit.create(MemberAPIService.class);

        try {
            // The null check picks the overload: a null p looks up a method with no parameters,
            // otherwise one taking exactly a MemberModel. For example "GetCheckAuthKey" with a
            // non-null p resolves to GetCheckAuthKey(MemberModel).
            if (p == null) {
                meth = _requestService.getClass().getMethod(memberModel);
            }
            else {
                // getMethod works on Retrofit's proxy class because the proxy declares every
                // interface method as public.
                meth = _requestService.getClass().getMethod(memberModel, MemberModel.class);
            }
        } catch (SecurityException | NoSuchMethodException e) {
            Logger.e(e.getLocalizedMessage());
        }


        // On a failed lookup the method returns without calling the callback, so the caller
        // receives neither onResponse nor onFailure.
        if (meth == null)
        {
            Logger.e("Request Method Not Found");
            return;
        }

        // The cast is unchecked; the named method is expected to return a Call<APIResponseBase>.
        Call<APIResponseBase> _call;
        try {
            if (p == null) {
                _call =(Call<APIResponseBase>) meth.invoke(_requestService);
            }
            else {
                _call =(Call<APIResponseBase>) meth.invoke(_requestService, p);
            }

            // If invoke throws, enqueue is skipped and the error is only logged, so again the
            // callback never runs.
            _call.enqueue(callback);
        } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
            Logger.e(e.getLocalizedMessage());
        }
    }

    /**
     * Direct, typed form of the reflective Request path for the GetCheckAuthKey endpoint.
     */
    public void RequestCheckAuthKey(MemberModel p,
                                    Callback<APIResponseBase> callback) {

        OkHttpClient _httpClient = GetClient().build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getURL())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(_httpClient)
                .build();

        retrofit2.Call<APIResponseBase> _call1;

        MemberAPIService _requestService = retrofit.create(MemberAPIService.class);
        _call1 = _requestService.GetCheckAuthKey(p);

        _call1.enqueue(callback);
    }

    /**
     * Takes no arguments; the member is identified only by the AUTH-KEY header the interceptor
     * adds.
     */
    public void RequestMemberInfo(
            Callback<MemberInfo> callback) {

        OkHttpClient _httpClient = GetClient().build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getURL())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(_httpClient)
                .build();

        retrofit2.Call<MemberInfo> _call1;

        MemberAPIService _requestService = retrofit.create(MemberAPIService.class);
        _call1 = _requestService.RequestMemberInfo();

        _call1.enqueue(callback);
    }


    /**
     * Calls GetParentInfo and delivers a ParentListInfo to the callback.
     */
    public void RequestDeviceCountOfGroup(
            Callback<ParentListInfo> callback) {

        OkHttpClient _httpClient = GetClient().build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getURL())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(_httpClient)
                .build();

        retrofit2.Call<ParentListInfo> _call1;

        MemberAPIService _requestService = retrofit.create(MemberAPIService.class);
        _call1 = _requestService.GetParentInfo();

        _call1.enqueue(callback);
    }



    /**
     * Uses the no-argument GetMemberDeviceList overload; RequestGroupDeviceInfo uses the overload
     * that takes a ParentListInfo.
     */
    public void RequestAllDeviceList(Callback<DeviceListInfo> callback) {
        OkHttpClient _httpClient = GetClient().build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getURL())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(_httpClient)
                .build();

        retrofit2.Call<DeviceListInfo> _call1;

        MemberAPIService _requestService = retrofit.create(MemberAPIService.class);
        _call1 = _requestService.GetMemberDeviceList();

        _call1.enqueue(callback);
    }

    public void RequestGroupDeviceInfo(String p,
                                       Callback<DeviceListInfo> callback) {

        OkHttpClient _httpClient = GetClient().build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getURL())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(_httpClient)
                .build();

        retrofit2.Call<DeviceListInfo> _call1;

        MemberAPIService _requestService = retrofit.create(MemberAPIService.class);
        // Wraps the plain string p in a ParentListInfo before it reaches the service.
        _call1 = _requestService.GetMemberDeviceList(new ParentListInfo(p));

        _call1.enqueue(callback);
    }

    /**
     * Same wrapping as RequestGroupDeviceInfo, but calls GetMemberNormalDeviceList.
     */
    public void RequestGroupNormalDeviceInfo(String p, Callback<DeviceListInfo> callback) {

        OkHttpClient _httpClient = GetClient().build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getURL())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(_httpClient)
                .build();

        retrofit2.Call<DeviceListInfo> _call1;

        MemberAPIService _requestService = retrofit.create(MemberAPIService.class);
        _call1 = _requestService.GetMemberNormalDeviceList(new ParentListInfo(p));

        _call1.enqueue(callback);
    }


    /**
     * The ServerInfo model serves as both the argument and the callback's result type.
     */
    public void RequestServerInfo(ServerInfo p,
                                                 Callback<ServerInfo> callback) {

        OkHttpClient _httpClient = GetClient().build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getURL())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(_httpClient)
                .build();


        DeviceAPIService _requestService = retrofit.create(DeviceAPIService.class);
        retrofit2.Call<ServerInfo> _call1 = _requestService.GetServerInfo(p);

        _call1.enqueue(callback);
    }

    public void RequestGetErrorInfo(ActionModel p,
                                    Callback<ErrorModel> callback) {

        OkHttpClient _httpClient = GetClient().build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getURL())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(_httpClient)
                .build();


        DeviceAPIService _requestService = retrofit.create(DeviceAPIService.class);
        retrofit2.Call<ErrorModel> _call1 = _requestService.GetErrorInfo(p);

        _call1.enqueue(callback);
    }

    /**
     * The callback's result type is RegisterDeviceModel rather than the shared APIResponseBase.
     */
    public void RequestRegisterDevice(RegisterModel p,
                                      Callback<RegisterDeviceModel> callback) {

        OkHttpClient _httpClient = GetClient().build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getURL())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(_httpClient)
                .build();


        DeviceAPIService _requestService = retrofit.create(DeviceAPIService.class);
        retrofit2.Call<RegisterDeviceModel> _call1 = _requestService.Register(p);

        _call1.enqueue(callback);
    }

    /**
     * Sends a NodeListModel, so several nodes can be named in one call.
     */
    public void RequestUnregisterDevices(NodeListModel p,
                                        Callback<APIResponseBase> callback) {

        OkHttpClient _httpClient = GetClient().build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getURL())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(_httpClient)
                .build();


        DeviceAPIService _requestService = retrofit.create(DeviceAPIService.class);
        retrofit2.Call<APIResponseBase> _call1 = _requestService.Unregister(p);

        _call1.enqueue(callback);
    }

    public void RequestGetDeviceInfo(ActionModel p,
                                            Callback<DeviceModel> callback) {

        OkHttpClient _httpClient = GetClient().build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getURL())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(_httpClient)
                .build();


        DeviceAPIService _requestService = retrofit.create(DeviceAPIService.class);
        retrofit2.Call<DeviceModel> _call1 = _requestService.GetInfo(p);

        _call1.enqueue(callback);
    }


    /**
     * Logs a marker line before building the client; otherwise built like the other device calls.
     */
    public void RequestGetDeviceLastNextAction(ActionModel p,
                                     Callback<DeviceModel> callback) {
        Log.d("GDeviceLastNextAction","-----------------");

        OkHttpClient _httpClient = GetClient().build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getURL())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(_httpClient)
                .build();

        DeviceAPIService _requestService = retrofit.create(DeviceAPIService.class);
        retrofit2.Call<DeviceModel> _call1 = _requestService.GetLastNextAction(p);

        _call1.enqueue(callback);
    }

    /**
     * Day, month and year graph calls differ only in the service method; all take a GasInfoModel
     * and return a ModeInfoModel.
     */
    public void RequestDeviceGraphInfoDay(GasInfoModel p,
                                          Callback<ModeInfoModel> callback) {

        OkHttpClient _httpClient = GetClient().build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getURL())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(_httpClient)
                .build();


        DeviceAPIService _requestService = retrofit.create(DeviceAPIService.class);
        retrofit2.Call<ModeInfoModel> _call1 = _requestService.GetGraphInfoDay(p);

        _call1.enqueue(callback);
    }

    public void RequestDeviceGraphInfoMonth(GasInfoModel p,
                                            Callback<ModeInfoModel> callback) {

        OkHttpClient _httpClient = GetClient().build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getURL())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(_httpClient)
                .build();


        DeviceAPIService _requestService = retrofit.create(DeviceAPIService.class);
        retrofit2.Call<ModeInfoModel> _call1 = _requestService.GetGraphInfoMonth(p);

        _call1.enqueue(callback);
    }
    public void RequestDeviceGraphInfoYear(GasInfoModel p,
                                           Callback<ModeInfoModel> callback) {

        OkHttpClient _httpClient = GetClient().build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getURL())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(_httpClient)
                .build();

        DeviceAPIService _requestService = retrofit.create(DeviceAPIService.class);
        retrofit2.Call<ModeInfoModel> _call1 = _requestService.GetGraphInfoYear(p);

        _call1.enqueue(callback);
    }

    /**
     * Pairs with RequestGetDeviceLastNextAction: same argument and result types, different service
     * method.
     */
    public void RequestGetDeviceLastFirstAction(ActionModel p,
                                               Callback<DeviceModel> callback) {
        Log.d("GDeviceLastFirstAction","-----------------");
        OkHttpClient _httpClient = GetClient().build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getURL())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(_httpClient)
                .build();

        DeviceAPIService _requestService = retrofit.create(DeviceAPIService.class);
        retrofit2.Call<DeviceModel> _call1 = _requestService.GetLastFirstAction(p);

        _call1.enqueue(callback);
    }
    public void RequestDeviceModeInfo(ActionModel p,
                                           Callback<ModeInfoModel> callback) {

        OkHttpClient _httpClient = GetClient().build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getURL())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(_httpClient)
                .build();


        DeviceAPIService _requestService = retrofit.create(DeviceAPIService.class);
        retrofit2.Call<ModeInfoModel> _call1 = _requestService.GetModeInfo(p);

        _call1.enqueue(callback);
    }

    public void RequestUpdateAddress(AddressModel p,
                                     Callback<APIResponseBase> callback){
        OkHttpClient _httpClient = GetClient().build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getURL())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(_httpClient)
                .build();


        DeviceAPIService _requestService = retrofit.create(DeviceAPIService.class);
        retrofit2.Call<APIResponseBase> _call1 = _requestService.UpdateAddress(p);

        _call1.enqueue(callback);
    }

    /**
     * Has the same name as the String overload further down, but takes no text and goes to the
     * JSON API under getURL.
     */
    public void RequestGetAddressList(Callback<AddressListModel> callback){
        OkHttpClient _httpClient = GetClient().build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getURL())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(_httpClient)
                .build();

        MemberAPIService _requestService = retrofit.create(MemberAPIService.class);
        retrofit2.Call<AddressListModel> _call1 = _requestService.GetAddressList();

        _call1.enqueue(callback);

    }

    /**
     * Takes an ActionModel, unlike the no-argument address list call above.
     */
    public void RequestGetAddressNomalList(ActionModel p, Callback<AddressListModel> callback){

        OkHttpClient _httpClient = GetClient().build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getURL())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(_httpClient)
                .build();

        MemberAPIService _requestService = retrofit.create(MemberAPIService.class);
        retrofit2.Call<AddressListModel> _call1 = _requestService.GetAddressNomalList(p);

        _call1.enqueue(callback);

    }

    /**
     * Write side of the survey pair; RequestGetSurveyInfo reads it back as a SurveyModel.
     */
    public void UpdateSurveyInfo(SurveyModel p,
                                 Callback<APIResponseBase> callback) {

        OkHttpClient _httpClient = GetClient().build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getURL())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(_httpClient)
                .build();

        MemberAPIService _requestService = retrofit.create(MemberAPIService.class);
        retrofit2.Call<APIResponseBase> _call1 = _requestService.SetSurvey(p);

        _call1.enqueue(callback);
    }

    public void RequestGetSurveyInfo(
            Callback<SurveyModel> callback) {

        OkHttpClient _httpClient = GetClient().build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getURL())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(_httpClient)
                .build();

        MemberAPIService _requestService = retrofit.create(MemberAPIService.class);
        retrofit2.Call<SurveyModel> _call1 = _requestService.GetSurvey();

        _call1.enqueue(callback);
    }


    /**
     * Result arrives as an IsAlive model through the callback.
     */
    public void RequestGetIsAlive(ActionModel p,
                                  Callback<IsAlive> callback) {
        OkHttpClient _httpClient = GetClient().build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getURL())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(_httpClient)
                .build();


        DeviceAPIService _requestService = retrofit.create(DeviceAPIService.class);
        retrofit2.Call<IsAlive> _call1 = _requestService.GetIsAlive(p);

        _call1.enqueue(callback);
    }


    public  void RequestModelUri(Callback<modelUri> callback){
        OkHttpClient _httpClient = GetClient().build();
        // The only JSON call built on getURL2, so GetModelUri's path resolves without the "api/"
        // prefix.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getURL2())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(_httpClient)
                .build();

        DeviceAPIService _requestService = retrofit.create(DeviceAPIService.class);
        retrofit2.Call<modelUri> _call1 = _requestService.GetModelUri();

        _call1.enqueue(callback);

    }

    /**
     * The MemberModel passed in is handed to GetTerms, and the result arrives as a getTerms model.
     */
    public void RequestGetTerms(MemberModel p,
                                Callback<getTerms> callback){
        OkHttpClient _httpClient = GetClient().build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getURL())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(_httpClient)
                .build();

        MemberAPIService _requestService = retrofit.create(MemberAPIService.class);
        Call<getTerms> _call1 = _requestService.GetTerms(p);

        _call1.enqueue(callback);


    }

    /**
     * Goes to UpdateQrCode on the JSON API, unlike the customer-service calls at the end.
     */
    public  void RequestUpdateQRCode(QRCodeModel p,
                                  Callback<APIResponseBase> callback){
        OkHttpClient _httpClient = GetClient().build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getURL())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(_httpClient)
                .build();


        DeviceAPIService _requestService = retrofit.create(DeviceAPIService.class);
        retrofit2.Call<APIResponseBase> _call1 = _requestService.UpdateQrCode(p);

        _call1.enqueue(callback);
    }


   /**
    * Sends and receives the same ASService type through DeviceAPIService's SendQrCode.
    */
   public  void RequestSendQRCode(ASService p,
                                  Callback<ASService> callback){
       OkHttpClient _httpClient = GetClient().build();

       Retrofit retrofit = new Retrofit.Builder()
               .baseUrl(getURL())
               .addConverterFactory(GsonConverterFactory.create(gson))
               .client(_httpClient)
               .build();


       DeviceAPIService _requestService = retrofit.create(DeviceAPIService.class);
       retrofit2.Call<ASService> _call1 = _requestService.SendQrCode(p);

       _call1.enqueue(callback);
   }

    /**
     * Single-device and all-device control take the same ControlModel and differ only in the
     * service method.
     */
    public  void RequestDeviceControl(ControlModel p,
                                        Callback<APIResponseBase> callback){
        OkHttpClient _httpClient = GetClient().build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getURL())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(_httpClient)
                .build();


        DeviceAPIService _requestService = retrofit.create(DeviceAPIService.class);
        retrofit2.Call<APIResponseBase> _call1 = _requestService.DeviceControl(p);

        _call1.enqueue(callback);
    }

    public  void RequestDeviceAllControl(ControlModel p,
                                      Callback<APIResponseBase> callback){
        OkHttpClient _httpClient = GetClient().build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getURL())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(_httpClient)
                .build();


        DeviceAPIService _requestService = retrofit.create(DeviceAPIService.class);
        retrofit2.Call<APIResponseBase> _call1 = _requestService.DeviceAllControl(p);

        _call1.enqueue(callback);
    }


    /**
     * Device and slave alias updates share the AliasModel argument and differ only in the service
     * method.
     */
    public void RequestUpdateDeviceAlias(AliasModel p,
                                     Callback<APIResponseBase> callback){
        OkHttpClient _httpClient = GetClient().build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getURL())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(_httpClient)
                .build();


        DeviceAPIService _requestService = retrofit.create(DeviceAPIService.class);
        retrofit2.Call<APIResponseBase> _call1 = _requestService.UpdateDeviceAlias(p);

        _call1.enqueue(callback);

    }


    public void RequestUpdateSlaveAlias(AliasModel p,
                                         Callback<APIResponseBase> callback){
        OkHttpClient _httpClient = GetClient().build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getURL())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(_httpClient)
                .build();


        DeviceAPIService _requestService = retrofit.create(DeviceAPIService.class);
        retrofit2.Call<APIResponseBase> _call1 = _requestService.UpdateSlaveAlias(p);

        _call1.enqueue(callback);

    }

    /**
     * Builds its own client instead of calling GetClient: the interceptor and log redaction are
     * the same, but no timeouts are set, so OkHttp's defaults apply.
     */
    public void RequestGetStudyData(ActionModel p,
                                    Callback<StudyDataModel> callback){
        HttpLoggingInterceptor _logging = new HttpLoggingInterceptor();
        _logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        // keep the auth key out of the log
        _logging.redactHeader(AuthKey);

        // The header interceptor is added before logging here too, so the redacted AUTH-KEY still
        // shows as present in the log.
        OkHttpClient.Builder _httpClient = new OkHttpClient.Builder();
        _httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                // the customer-service host gets no AUTH-KEY
                if (original.url().toString().startsWith(KRB_SERVICE_DOMAIN)) return chain.proceed(original);
                // Request customization: add request headers
                Request.Builder requestBuilder = original.newBuilder().header(AuthKey, getAuthKey())
                        .method(original.method(), original.body());

                Request request = requestBuilder.build();
                return chain.proceed(request);
            }
        });
        _httpClient.interceptors().add(_logging);

        OkHttpClient _client = _httpClient.build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getURL())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(_client)
                .build();

        DeviceAPIService _requestService = retrofit.create(DeviceAPIService.class);
        retrofit2.Call<StudyDataModel> _call1 = _requestService.GetStudyData(p);

        _call1.enqueue(callback);

    }

    /**
     * Schedule calls use ConfigAPIService, unlike the member and device calls above.
     */
    public void RequestRegisterSchedule(ScheduleModel p, Callback<APIResponseBase> callback){

        OkHttpClient _httpClient = GetClient().build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getURL())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(_httpClient)
                .build();


        ConfigAPIService _requestService = retrofit.create(ConfigAPIService.class);
        retrofit2.Call<APIResponseBase> _call1 = _requestService.RegisterSchedule(p);

        _call1.enqueue(callback);


    }


    /**
     * Takes and returns a ScheduleModel; the callback gets the server's schedule.
     */
    public  void RequestGetSchedule(ScheduleModel p, Callback<ScheduleModel> callback){
        OkHttpClient _httpClient = GetClient().build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getURL())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(_httpClient)
                .build();


        ConfigAPIService _requestService = retrofit.create(ConfigAPIService.class);
        retrofit2.Call<ScheduleModel> _call1 = _requestService.GetSchedule(p);

        _call1.enqueue(callback);
    }


    /**
     * Calls the service method RequestUpdateScheduleType with the given ScheduleModel.
     */
    public void RequestUpdateScheduleType(ScheduleModel p, Callback<APIResponseBase> callback){
        OkHttpClient _httpClient = GetClient().build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getURL())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(_httpClient)
                .build();

        ConfigAPIService _requestService = retrofit.create(ConfigAPIService.class);
        retrofit2.Call<APIResponseBase> _call1 = _requestService.RequestUpdateScheduleType(p);

        _call1.enqueue(callback);

    }


    /**
     * The only call on NoticeAPIService; it takes no arguments.
     */
    public void  RequestServerNotice(Callback<ServerNotice> callback){
        OkHttpClient _httpClient = GetClient().build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getURL())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(_httpClient)
                .build();

        NoticeAPIService _requestService = retrofit.create(NoticeAPIService.class);
        retrofit2.Call<ServerNotice> _call1 = _requestService.GetServerNotice();

        _call1.enqueue(callback);
    }

    // 주소검색 > 친고스 호출
    public boolean RequestGetAddressList(String text, Callback<ResponseBody> callback){
        // This call goes to KRB_SERVICE_DOMAIN, not to getURL(). GetClient's interceptor sends no
        // AUTH-KEY header to that host.
        OkHttpClient _httpClient = GetClient().build();

        // Logs the client object, not the search text; the encoded text is logged below.
        Log.d("RequestGetAddressList","================"+_httpClient);
        // The XML converter factory is registered, but a ResponseBody result is handled by
        // Retrofit's built-in converter, so the callback receives the raw body to parse.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(KRB_SERVICE_DOMAIN)
                .client(_httpClient)
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .build();

        // The interceptor skips AUTH-KEY for this host because the URL starts with
        // KRB_SERVICE_DOMAIN.
        CSAPIService _requestService = retrofit.create(CSAPIService.class);

        String encodeText = null;
        try {
            // URLEncoder leaves ASCII letters and digits as they are, turns a space into "+", and
            // writes each other byte as %XX. A Hangul syllable is two bytes in EUC-KR, so it
            // becomes six characters, for example "%XX%XX".
            encodeText = URLEncoder.encode(text,"EUC-KR");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Returning false means no call was enqueued and the callback will never run.
            return false;
        }
        Log.d("RequestGetAddressList","================"+encodeText);
        retrofit2.Call<ResponseBody> _call = _requestService.GetPostInfo(encodeText);
        _call.enqueue(callback);

        // True only means the call was enqueued; success or failure still arrives through the
        // callback.
        return  true;

    }

    // AS 신청 (보내는 필드명은 친고스정의된 서버API따라감)
    public boolean RequestSendASAccept(
            String phone, // 전화번호1
            String postNo, //우편번호
            String qrCode, //QR코드
            String postSeq, //우편번호B
            String addr1, //주소1
            String addr2, // 주소2
            String addr3, // 주소3
            String addr4, //주소4
            String email, //이메일
            String mobile, //전화번호2
            String modelunicode, //모델명
            String memberName, // 회원명,
            String errorCode, //에러코드
            Callback<ResponseBody> callback){
        // The builder is set up like RequestGetAddressList: same host, same converter, no AUTH-KEY
        // header.
        OkHttpClient _httpClient = GetClient().build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(KRB_SERVICE_DOMAIN)
                .client(_httpClient)
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .build();

        CSAPIService _requestService = retrofit.create(CSAPIService.class);

        // Only UnsupportedEncodingException is caught. Every String argument must be non-null,
        // since a null reaches URLEncoder.encode and its NullPointerException escapes this method.
        try {
            // Both fixed values are ASCII letters or digits, so encoding leaves them unchanged:
            // "K" stays "K" and "14" stays "14".
            String contact_h = URLEncoder.encode("K","EUC-KR");// 고정접두사
            String contact_class2 = URLEncoder.encode("14","EUC-KR"); // 고정값
            String cName = URLEncoder.encode(memberName, "EUC-KR");
            // "NV" in phone, mobile, postSeq, postNo, addr2, addr3 or addr4 becomes an empty
            // field; for example phone "NV" makes cTel "". memberName, addr1, email, errorCode,
            // qrCode and modelunicode get no such check, so "NV" there is sent as is.
            String cTel = URLEncoder.encode((TextUtils.equals(phone,"NV") ? "" : phone), "EUC-KR");
            String cHp = URLEncoder.encode((TextUtils.equals(mobile,"NV") ? "" : mobile), "EUC-KR");
            String cPoB = URLEncoder.encode((TextUtils.equals(postSeq,"NV") ? "" : postSeq), "EUC-KR");
            String cPo = URLEncoder.encode((TextUtils.equals(postNo,"NV") ? "" : postNo), "EUC-KR");
            String cAdd = URLEncoder.encode(addr1, "EUC-KR");
            String cAdd1 = URLEncoder.encode((TextUtils.equals(addr2,"NV") ? "" : addr2), "EUC-KR");
            String cAdd2 = URLEncoder.encode((TextUtils.equals(addr3,"NV") ? "" : addr3), "EUC-KR");
            String cAdd3 = URLEncoder.encode((TextUtils.equals(addr4,"NV") ? "" : addr4), "EUC-KR");
            String cMail = URLEncoder.encode(email, "EUC-KR");
            // These four fields are always sent empty. The mobile argument goes in cHp.
            String cTitle = "";
            String cDemand = "";
            String cVisitDate = "";
            String cHopeTime = "";
            String cErrCode = URLEncoder.encode(errorCode, "EUC-KR");
            String cQrCode = URLEncoder.encode(qrCode, "EUC-KR");
            String cModelNum = URLEncoder.encode(modelunicode, "EUC-KR");

            // The 19 values are passed by position, so this order must match SendASAccept's
            // parameter order exactly; swapping two would send each value under the other's field
            // name.
            retrofit2.Call<ResponseBody> _call = _requestService.SendASAccept(contact_h,
                    contact_class2 ,cName,cTel,cHp,cPoB,cPo,cAdd,cAdd1,cAdd2,cAdd3,cMail,cTitle,cDemand,cVisitDate,cHopeTime,cErrCode,cQrCode,cModelNum);

            _call.enqueue(callback);

        } catch (UnsupportedEncodingException e) {
            // As in the address search, false means nothing was enqueued and the callback will not
            // be called.
            e.printStackTrace();
            return false;
        }

        // True only confirms the request was enqueued; the server's answer comes through the
        // callback.
        return  true;
    }

}
