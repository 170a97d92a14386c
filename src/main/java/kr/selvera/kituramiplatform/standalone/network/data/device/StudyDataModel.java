/*
 * Gson-mapped reply with three lists of time-indexed values, read from studyTempArray,
 * avgTempArray and autoTempArray, plus an optional error object.
 */
package kr.selvera.kituramiplatform.standalone.network.data.device;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import kr.selvera.kituramiplatform.standalone.network.data.APIResponseBase;

public class StudyDataModel extends APIResponseBase {

    @SerializedName("studyTempArray")
    public ArrayList<UnitItem> studyUnitList;

    @SerializedName("avgTempArray")
    public ArrayList<UnitItem> averageUnitList;

    @SerializedName("autoTempArray")
    public ArrayList<UnitItem> intelUnitList;

    @SerializedName("returnError")
    public ReturnError returnError;



    public class ReturnError {
        public String message;
        public String regTime;
        public String createTime;
    }
    /**
     * With no annotations, the JSON keys are exactly TIME_INDEX and VALUE, and both values stay
     * strings as sent.
     */
    public class UnitItem {
        public String TIME_INDEX;
        public String VALUE;
    }
}
