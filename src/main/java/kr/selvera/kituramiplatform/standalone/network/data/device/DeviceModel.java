/*
 * Gson-mapped reply describing a device: a list of slave entries, a list of mode entries and the
 * device mode string. Both lists hold DetailItem, whose decimalValue turns the hex value field
 * into decimal text.
 */
package kr.selvera.kituramiplatform.standalone.network.data.device;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import kr.selvera.kituramiplatform.standalone.network.data.APIResponseBase;

public class DeviceModel extends APIResponseBase {

    @SerializedName("deviceSlaveInfo")
    private List<DetailItem> detailItemList;

    @SerializedName("deviceModeInfo")
    private List<DetailItem> detailModeList;

    @SerializedName("deviceMode")
    public String deviceMode;

    public List<DetailItem> GetDetailList() {
        return this.detailItemList;
    }

    public List<DetailItem> GetDeviceMode() {
        return this.detailModeList;
    }

    public class DetailItem {
        @SerializedName("nodeId")
        public String topicID;

        @SerializedName("slaveId")
        public String eachRoomID;

        @SerializedName("value")
        public String currentValue;
        @SerializedName("nodeModel")
        public String nodeModel;
        @SerializedName("actionId")
        public String commandID;

        @SerializedName("alias")
        public String deviceName;

        /**
         * Read from the JSON key scheduleType.
         */
        @SerializedName("scheduleType")
        public String isScheduleUse;

        @SerializedName("option1")
        public String valueOption1;

        @SerializedName("option2")
        public String valueOption2;

        @SerializedName("option3")
        public String valueOption3;

        /**
         * Returns empty text for a missing value and for zero, and otherwise the base-16 value in
         * decimal. For example, "19" gives "25" and "00" gives "". Non-hex text throws
         * NumberFormatException.
         */
        public String decimalValue() {
            if(TextUtils.isEmpty(currentValue))
                return "";

            int processValue = Integer.parseInt(currentValue, 16);

            if(processValue == 0)
                return "";

            return String.valueOf(processValue);
        }
    }
}
