/*
 * Serializable model for one dashboard tile describing a device: its slave ID, derived main flag,
 * alias, current mode, parent and device IDs, temperature, room alias and schedule type. The mode
 * is one of the string constants, and getActionID maps it to a four-character action code. Setting
 * the slave ID also recomputes isMain, which has no setter of its own.
 */
package kr.selvera.kituramiplatform.standalone.view.model;

import java.io.Serializable;

/**
 * 대시보드 아이템 데이터를 담는 모델입니다.
 */

public class UIDashboardItem implements Serializable {
    /**
     * Mode and reservation keys stored in state; SCHEDULING, SMART_HEATING and NOT_SUPPORT have no
     * action code in getActionID and yield an empty string there.
     */
    public final static String MODE_POWER_ON = "kModePowerOn";
    public final static String MODE_POWER_OFF = "kModePowerOff";
    public final static String MODE_INNER = "kModeInner";
    public final static String MODE_WARM_WATER = "kModeWarmWater";
    public final static String MODE_HOT_WATER = "kModeHotWater";
    public final static String MODE_HEATING = "kModeHeating";
    public final static String MODE_SAVING = "kModeSaving";
    public final static String MODE_BATH = "kModeBath";
    public final static String MODE_OUTSIDE = "kModeOutside";
    public final static String MODE_HOT = "kModeHot";
    public final static String MODE_WARM_WATER_SETTING = "kModeWarmWaterSetting";
    public final static String RESERVE_24HOUR = "kReserve24Hour";
    public final static String RESERVE_REPEAT = "kReserveRepeat";
    public final static String SCHEDULING = "kScheduling";
    public final static String RESERVE_WEEKLY = "kReserveWeekly";
    public final static String SMART_HEATING = "kSmartHeating";
    public final static String NOT_SUPPORT = "kNotSupport";

    /**
     * The defaults describe a non-main unit in MODE_INNER with an empty alias and temperature; the
     * other IDs, the room alias and the schedule type start null.
     */
    private  String slaveID = "00";
    /**
     * Stored as "Y" or "N" text and changed only through setSlaveID, so it always matches the last
     * slave ID that was set.
     */
    private String isMain = "N";
    private String deviceAlias = "";
    private String state = MODE_INNER;
    private  String parentID;
    private  String deviceID;
    private String temperature = "";
    private String roomAlias;
    private String scheduleType;

    public String getSlaveID() {
        return slaveID;
    }

    public void setSlaveID(String slaveID){
        this.slaveID = slaveID;
        // Only "01" marks the main unit, so "02" gives "N"; a null slaveID throws
        // NullPointerException here.
        isMain = slaveID.equals("01") ? "Y" : "N";
    }

    public String getIsMain() {
        return isMain;
    }

    public String getDeviceAlias() {
        return deviceAlias;
    }

    public void setDeviceAlias(String deviceAlias) {
        this.deviceAlias = deviceAlias;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * 현재 상태에 해당하는 동작 코드, 없으면 빈 문자열
     */
    public String getActionID() {
        // Power on and power off share 0101, so the code alone does not tell them apart, and
        // unknown modes give an empty string. A null state throws NullPointerException from the
        // string switch.
        switch (state) {
            case MODE_POWER_ON:
            case MODE_POWER_OFF:
                return "0101";
            case MODE_INNER:
                return "0102";
            case MODE_HEATING:
                return "0103";
            case MODE_HOT_WATER:
                return "0104";
            case MODE_BATH:
                return "0105";
            case MODE_OUTSIDE:
                return "0106";
            case RESERVE_24HOUR:
                return "0107";
            case RESERVE_REPEAT:
                return "0108";
            case RESERVE_WEEKLY:
                return "010C";
            case MODE_SAVING:
                return "0113";
            case MODE_WARM_WATER:
                return "0114";
            case MODE_WARM_WATER_SETTING:
                return "0115";
            case MODE_HOT:
                return "0122";
            default:
                return "";
        }
    }

    public String getParentID() {
        return parentID;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getRoomAlias() {
        return roomAlias;
    }

    public void setRoomAlias(String roomAlias) {
        this.roomAlias = roomAlias;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public void setTemperature(String temperature, int radix) {

        // Parses in the given radix and stores decimal text, so "1A" with radix 16 becomes "26".
        // Unparsable input throws NumberFormatException and keeps the old value.
        this.temperature = String.valueOf(Integer.parseInt(temperature, radix));
    }

    public String getScheduleType() {
        return scheduleType;
    }

    public void setScheduleType(String scheduleType) {
        this.scheduleType = scheduleType;
    }
}
