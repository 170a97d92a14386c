/*
 * Serves as both request and reply. The constructor sets the "parentId" sent to the server, and
 * the reply's "memberDeviceExist" array is read back as ParentInfo entries, each with a group id,
 * a name and a device count.
 */
package kr.selvera.kituramiplatform.standalone.network.data.member;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import kr.selvera.kituramiplatform.standalone.network.data.APIResponseBase;

/**
 * Built with only parentCode set; the API controller's Gson sends the other fields as JSON null.
 * The reply fills the list.
 */
public class ParentListInfo extends APIResponseBase {

    @SerializedName(value = "parentId")
    private String parentCode;

    @SerializedName(value = "memberDeviceExist")
    private
    List<ParentInfo> parentInfoList;

    public ParentListInfo(String parentId) {
        this.parentCode = parentId;
    }

    public List<ParentInfo> GetInfoList() {
        return parentInfoList;
    }

    public class ParentInfo {
        @SerializedName(value = "parentId")
        public String parentCode;

        @SerializedName(value = "groupName")
        public String parentName;

        @SerializedName(value = "deviceCount")
        public String deviceCount;

        /**
         * Parses deviceCount as a decimal int, so "0" gives true and "3" gives false; a null or
         * non-numeric count makes Integer.parseInt throw NumberFormatException.
         */
        public boolean haveNoDevice() {
            int count = Integer.parseInt(deviceCount);
            return (count == 0);
        }
    }
}
