/*
 * Gson-mapped Wi-Fi settings with an id, SSID, password and use flag.
 */
package kr.selvera.kituramiplatform.standalone.network.data.device;

import com.google.gson.annotations.SerializedName;

public class WIFIInfoModel {

    @SerializedName("wifiId")
    public String wifiID;

    @SerializedName("ssid")
    public String SSID;

    @SerializedName("password")
    public String password;

    @SerializedName("useFlag")
    public String useFlag;

    /**
     * Stores the argument as wifiID, which is sent under the key wifiId.
     */
    public WIFIInfoModel(String nodeId) {
        this.wifiID = nodeId;
    }
}
