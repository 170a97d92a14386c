/*
 * Retrofit calls for schedules, each posting a ScheduleModel body and getting back either a
 * ScheduleModel or the common APIResponseBase result.
 */
package kr.selvera.kituramiplatform.standalone.network.api;

import kr.selvera.kituramiplatform.standalone.network.data.APIResponseBase;
import kr.selvera.kituramiplatform.standalone.network.data.configure.ScheduleModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ConfigAPIService {
    /**
     * The same model type serves as both request and reply here.
     */
    @POST("configure/getSchedule")
    Call<ScheduleModel> GetSchedule(@Body ScheduleModel model);

    @POST("configure/registerSchedule")
    Call<APIResponseBase> RegisterSchedule(@Body ScheduleModel model);

    @POST("configure/updateDeviceSchedule")
    Call<APIResponseBase> RequestUpdateScheduleType(@Body ScheduleModel model);
}
