/*
 * Gson-mapped body that holds the JSON authNumber value in the field productSerialNumber.
 */
package kr.selvera.kituramiplatform.standalone.network.data.device;

import com.google.gson.annotations.SerializedName;

import kr.selvera.kituramiplatform.standalone.network.data.APIResponseBase;

public class RegisterModel extends APIResponseBase {

    @SerializedName("authNumber")
    public String productSerialNumber;
}
