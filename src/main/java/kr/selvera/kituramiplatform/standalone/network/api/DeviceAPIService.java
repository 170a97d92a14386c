/*
 * Retrofit calls for device status, registration, control, gas usage graphs, aliases, addresses,
 * QR codes, Wi-Fi info and liveness. Each method posts a request model as the body and returns a
 * Call typed to the model the reply is parsed into. Many endpoints share request types such as
 * ActionModel, and many share APIResponseBase as their reply. The interface has package access, so
 * only code in this package can reference it.
 */
package kr.selvera.kituramiplatform.standalone.network.api;

import kr.selvera.kituramiplatform.standalone.network.data.APIResponseBase;
import kr.selvera.kituramiplatform.standalone.network.data.device.ASService;
import kr.selvera.kituramiplatform.standalone.network.data.device.ActionModel;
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
import kr.selvera.kituramiplatform.standalone.network.data.device.WIFIInfoModel;
import kr.selvera.kituramiplatform.standalone.network.data.device.modelUri;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

interface DeviceAPIService {
    //기기 상태 조회 모델
    @POST("device/getDeviceInfo")
    Call<DeviceModel> GetInfo(@Body ActionModel model);

    /**
     * Both last-action lookups take the same ActionModel as GetInfo and parse into the same
     * DeviceModel, differing only by endpoint path.
     */
    @POST("device/getDeviceLastFirstAction")
    Call<DeviceModel> GetLastFirstAction(@Body ActionModel model);

    @POST("device/getDeviceLastNextAction")
    Call<DeviceModel> GetLastNextAction(@Body ActionModel model);

    @POST("device/getDeviceModeInfo")
    Call<ModeInfoModel> GetModeInfo(@Body ActionModel model);

    //등록 및 삭제 모델
    @POST("device/registerDevice")
    Call<RegisterDeviceModel> Register(@Body RegisterModel model);

    /**
     * Removal takes a NodeListModel rather than the RegisterModel used to register, and returns
     * only the common result.
     */
    @POST("device/unregisterDevices")
    Call<APIResponseBase> Unregister(@Body NodeListModel model);

    //동작 및 모드 명령 모델
    @POST("device/deviceAllControl")
    Call<APIResponseBase> DeviceAllControl(@Body ControlModel model);

    /**
     * DeviceAllControl and DeviceControl send the same ControlModel to different paths and both
     * return only the common result.
     */
    @POST("device/deviceControl")
    Call<APIResponseBase> DeviceControl(@Body ControlModel model);

    /**
     * The three gas endpoints take a GasInfoModel and parse replies into ModeInfoModel, the type
     * GetModeInfo returns; year, month and day differ only by path.
     */
    @POST("gas/yearGas")
    Call<ModeInfoModel> GetGraphInfoYear(@Body GasInfoModel model);

    @POST("gas/yearMonthGas")
    Call<ModeInfoModel> GetGraphInfoMonth(@Body GasInfoModel model);

    @POST("gas/yearMonthDayGas")
    Call<ModeInfoModel> GetGraphInfoDay(@Body GasInfoModel model);

    @POST("device/getErrorInfo")
    Call<ErrorModel> GetErrorInfo(@Body ActionModel model);

    /**
     * ServerInfo is both the request body and the reply type.
     */
    @POST("device/getServerAddress")
    Call<ServerInfo> GetServerInfo(@Body ServerInfo model);

    /**
     * Device and slave aliases use the same AliasModel body on separate paths.
     */
    @POST("device/updateDeviceAlias")
    Call<APIResponseBase> UpdateDeviceAlias(@Body AliasModel model);

    @POST("device/updateSlaveAlias")
    Call<APIResponseBase> UpdateSlaveAlias(@Body AliasModel model);

    @POST("device/updateAddress")
    Call<APIResponseBase> UpdateAddress(@Body AddressModel model);

    @POST("device/updateQrCode")
    Call<APIResponseBase> UpdateQrCode(@Body QRCodeModel model);

    /**
     * Unlike UpdateQrCode, this call sends and receives an ASService instead of a QRCodeModel.
     */
    @POST("device/sendQrCode")
    Call<ASService> SendQrCode(@Body ASService model);

    @POST("device/getWifiInfo")
    Call<WIFIInfoModel> GetWiFiInfo(@Body WIFIInfoModel model);

    @POST("device/isAliveNormal")
    Call<IsAlive> GetIsAlive(@Body ActionModel model);

    @POST("device/getStudyData")
    Call<StudyDataModel> GetStudyData(@Body ActionModel model);

    /**
     * The only call here without a body; Retrofit still issues the POST, with an empty request
     * body.
     */
    @POST("modelUri")
    Call<modelUri> GetModelUri();

}
