/*
 * Gson-mapped reply for device registration that keeps the result field as the raw string
 * responseResult.
 */
package kr.selvera.kituramiplatform.standalone.network.data.device;

import com.google.gson.annotations.SerializedName;

import kr.selvera.kituramiplatform.standalone.network.data.APIResponseBase;

public class RegisterDeviceModel extends APIResponseBase {

    @SerializedName("result")
    public String responseResult;
}
