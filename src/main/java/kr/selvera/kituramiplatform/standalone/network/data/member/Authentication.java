/*
 * Gson reply model that adds the "authKey" string to the common response fields of
 * APIResponseBase.
 */
package kr.selvera.kituramiplatform.standalone.network.data.member;

import com.google.gson.annotations.SerializedName;

import kr.selvera.kituramiplatform.standalone.network.data.APIResponseBase;

public class Authentication extends APIResponseBase {
    @SerializedName("authKey")
    public String authenticationKey;
}
