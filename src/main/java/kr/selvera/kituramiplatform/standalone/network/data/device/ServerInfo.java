/*
 * Gson-mapped body that sends a country code and reads back a server address. The constructor sets
 * only countryCode, so serverAddress is filled only by Gson from the reply.
 */
package kr.selvera.kituramiplatform.standalone.network.data.device;

import com.google.gson.annotations.SerializedName;

import kr.selvera.kituramiplatform.standalone.network.data.APIResponseBase;

/**
 * Device service model for retrieving server information
 */

public class ServerInfo extends APIResponseBase {


    @SerializedName("country")
    public String countryCode;

    @SerializedName("serverAddress")
    public String serverAddress;

    public ServerInfo(String countryCode) {
        this.countryCode = countryCode;
    }
}
