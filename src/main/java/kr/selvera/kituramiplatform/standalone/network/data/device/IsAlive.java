/*
 * Gson-mapped reply on whether a device is reachable, with isAlive and two status strings,
 * deviceStatus and deviceStat, kept as sent.
 */
package kr.selvera.kituramiplatform.standalone.network.data.device;

import com.google.gson.annotations.SerializedName;

import kr.selvera.kituramiplatform.standalone.network.data.APIResponseBase;

public class IsAlive extends APIResponseBase {

    @SerializedName("isAlive")
    public String isAlive;

    @SerializedName("deviceStatus")
    public String deviceStatus;

    @SerializedName("deviceStat")
    public String deviceStat;
}
