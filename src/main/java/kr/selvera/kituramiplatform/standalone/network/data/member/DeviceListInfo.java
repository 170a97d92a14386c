/*
 * Gson reply model for a member's devices. The "memberDeviceList" array becomes a list of
 * DeviceInfo records, each holding string fields for node id, alias, parent, address and error
 * count.
 */
package kr.selvera.kituramiplatform.standalone.network.data.member;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import kr.selvera.kituramiplatform.standalone.network.data.APIResponseBase;

public class DeviceListInfo extends APIResponseBase {

    @SerializedName(value = "memberDeviceList")
    private
    List<DeviceInfo> deviceInfoList;

    /**
     * Returns the list Gson filled; it stays null when the reply has no "memberDeviceList" key.
     */
    public List<DeviceInfo> GetInfoList() {
        return deviceInfoList;
    }

    public class DeviceInfo {
        @SerializedName(value = "nodeId")
        public String deviceTopic;       //  디바이스 아이디 (디바이스별 고유)

        @SerializedName(value = "deviceAlias")
        public String deviceAlias;       //  디바이스 별칭

        @SerializedName(value = "parentId")
        public String parentId;

        @SerializedName(value = "addressId")
        public  String addressId;           //  디바이스 주소

        @SerializedName(value = "errorCount")
        public String errorCount;       //  디바이스 에러 카운트
    }
}
