/*
 * Gson-mapped request and reply body for heating schedules. It carries a node, an optional slave
 * or an array of node ids, a one-letter schedule type, and a list of index, value and action
 * entries. The list is filled by Gson from a reply or set with SetScheduleList before sending, and
 * GetTemperature reads an entry's value as hexadecimal.
 */
package kr.selvera.kituramiplatform.standalone.network.data.configure;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import kr.selvera.kituramiplatform.standalone.network.data.APIResponseBase;

public class ScheduleModel extends APIResponseBase {

    /**
     * Single-letter codes for scheduleType, the kind of value MakeModel takes as its type
     * argument.
     */
    public static String SCHEDULE_TYPE_WEEKLY = "W", SCHEDULE_TYPE_REPEAT = "R", SCHEDULE_TYPE_AVERAGE = "V";
    public static String SCHEDULE_TYPE_STUDY = "T", SCHEDULE_TYPE_INTEL = "A";
    public static String SCHEDULE_TYPE_SW_24HOUR = "S", SCHEDULE_TYPE_HW_24HOUR = "H";
    public static String SCHEDULE_TYPE_USER = "U", SCHEDULE_TYPE_NOT_IN_USE = "N";

    @SerializedName("nodeId")
    public String nodeId;

    @SerializedName("slaveId")
    public String slaveId;

    @SerializedName("scheduleType")
    public String scheduleType;

    /**
     * Read from the JSON key scheduleArr, and null until Gson fills it or SetScheduleList is
     * called.
     */
    @SerializedName("scheduleArr")
    private List<IndexValue> scheduleList;

    @SerializedName("nodeIds")
    public String[] nodeIds;

    public List<IndexValue> GetScheduleList() {
        return this.scheduleList;
    }

    public void SetScheduleList(ArrayList<IndexValue> dataSource) {


        this.scheduleList = dataSource;
    }

    /**
     * Parses the entry's value in base 16, so "1E" gives 30. Empty or non-hex text throws
     * NumberFormatException, and a null list or an index out of range fails too.
     */
    public int GetTemperature(int index) {
        return Integer.parseInt(this.scheduleList.get(index).temperature, 16);
    }


    public ScheduleModel() {
    }

    public ScheduleModel(String[] nodeIds) {
        this.nodeIds = nodeIds;
    }

    public ScheduleModel(String node) {
        this.nodeId = node;
    }

    public ScheduleModel(String node, String slave) {
        this.nodeId = node;
        this.slaveId = slave;
    }


    public class IndexValue {
        @SerializedName("index")
        public String unitIndex;

        @SerializedName("value")
        public String temperature;

        @SerializedName("action")
        public String action;
    }

    /**
     * Builds a body for one node and slave with the given type; the schedule list stays null.
     */
    public static ScheduleModel MakeModel(String nodeID, String slave, String type) {
        ScheduleModel scheduleModel = new ScheduleModel(nodeID, slave);
        scheduleModel.scheduleType = type;
        return scheduleModel;
    }
}
