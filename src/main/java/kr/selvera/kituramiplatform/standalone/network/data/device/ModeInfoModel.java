/*
 * Gson-mapped reply for one room's mode. It holds the node and slave ids, the room and device
 * names, current and chosen values in hex, the schedule type, the device mode, three options and a
 * gas usage list. CurrentTemperature and SelectTemperature turn the two hex values into decimal
 * text, with empty text for a missing value or zero.
 */
package kr.selvera.kituramiplatform.standalone.network.data.device;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import kr.selvera.kituramiplatform.standalone.network.data.APIResponseBase;

public class ModeInfoModel extends APIResponseBase {

    @SerializedName("nodeId")
    public String topicID;

    @SerializedName("slaveId")
    public String eachRoomID;

    @SerializedName("slaveAlias")
    public String roomName;

    @SerializedName("currentTemp")
    public String currentValue;

    @SerializedName("actionId")
    public String commandID;

    @SerializedName("value")
    public String selectValue;

    @SerializedName("deviceAlias")
    public String deviceName;

    @SerializedName("scheduleType")
    public String isScheduleUse;

    @SerializedName("deviceMode")
    public String deviceMode;

    /**
     * Read from gasList, and null when the reply lacks that key.
     */
    @SerializedName("gasList")
    private List<DetailItem> detailItemList;

    @SerializedName("option1")
    public String valueOption1;

    @SerializedName("option2")
    public String valueOption2;

    @SerializedName("option3")
    public String valueOption3;

    public List<DetailItem> GetDetailList() {
        return this.detailItemList;
    }

    /**
     * One usage row keyed by month, week of month and weekday; every field keeps the reply's text.
     */
    public class DetailItem {
        @SerializedName("waterValue")
        public String waterValue;

        @SerializedName("month")
        public String month;

        @SerializedName("heatValue")
        public String heatValue;

        @SerializedName("weekOfMonth")
        public String weekOfMonth;

        @SerializedName("weekday")
        public String weekday;
    }

    /**
     * Parses currentValue in base 16, so "16" gives "22" while empty or "00" gives "". Non-hex
     * text throws NumberFormatException.
     */
    public String CurrentTemperature() {
        if(TextUtils.isEmpty(this.currentValue))
            return "";
        int processValue = Integer.parseInt(this.currentValue, 16);

        if(processValue == 0)
            return "";

        return String.valueOf(processValue);
    }

    /**
     * Same conversion for selectValue, so a zero setting shows as empty text instead of "0".
     */
    public String SelectTemperature() {
        if(TextUtils.isEmpty(this.selectValue))
            return "";
        int processValue = Integer.parseInt(this.selectValue, 16);

        if(processValue == 0)
            return "";

        return String.valueOf(processValue);
    }
}
