/*
 * Holds the string codes and numeric limits shared by the message layer: command IDs, value codes
 * for power, units, rooms, days and heater kinds, boiler type codes, temperature and
 * repeat-reservation ranges, and schedule-state letters. Two static helpers read these codes.
 * ConvertToDashboardMode turns a device detail item's command ID and schedule letter into a
 * dashboard mode name, rewriting the item's currentValue as it goes. GetTankMode cuts a
 * two-character field out of a storage-mode string. The parser in this package keys its lookup
 * table on the command IDs defined here.
 */
package kr.selvera.kituramiplatform.standalone.message;

import kr.selvera.kituramiplatform.standalone.network.data.device.DeviceModel;

public class MessageDefine {
    ////////////////////
    // Send Message
    ////////////////////
    // 제어값 전송 //


    public static final String MSG_POWER = "0101";
    /**
     * Like MSG_POWER above, these IDs are compared with String.equals and used as switch labels
     * and map keys, so case matters: 010C does not match 010c.
     */
    public static final String MSG_INNER = "0102";
    public static final String MSG_HEATING = "0103";
    public static final String MSG_HOT_WATER = "0104";
    public static final String MSG_BATH = "0105";
    public static final String MSG_OUT = "0106";
    public static final String MSG_RSV_24HOUR = "0107";
    public static final String MSG_RSV_REPEAT = "0108";
    public static final String MSG_RSV_WEEKLY = "010C";
    public static final String MSG_HOT_BTN = "0122";
    public static final String MSG_MQTT_HEATING = "0110";
    public static final String MSG_MQTT_INNER = "010A";
    public static final String MSG_MQTT_ROOM = "010B";
    public static final String MSG_MQTT_ERROR = "0109";
    public static final String MSG_PUSH_ERROR = "010E";
    public static final String MSG_SAVING = "0113";
    public static final String MSG_WARM_WATER = "0114";
    public static final String MSG_WARM_WATER_SETTING = "0115";


    /**
     * MSG_REQ_RSV_TYPE and MSG_RSV_REPEAT_REQUEST share the code 010F, so a switch can list only
     * one of them as a case label.
     */
    public static final String MSG_REQ_RSV_TYPE = "010F";
    public static final String MSG_RSV_REPEAT_REQUEST = "010F";
    public static final String MSG_TYPE_CHANGE = "0006";

    /**
     * These are not final, unlike the command IDs, so they cannot be switch case labels;
     * ConvertToDashboardMode only assigns POWER_OFF from this group.
     */
    public static String POWER_ON = "01";
    public static String POWER_OFF = "02";

    public static final String HEATING_ONLY = "03";

    public static String UNIT_CELSIUS = "00";
    public static String UNIT_FAHRENHEIT = "01";
    /**
     * Each room code is one bit of a byte written in hex: ROOM_05 is 10, that is 0x10 = 1 << 4,
     * and ROOM_08 is 80 = 1 << 7.
     */
    public static String ROOM_01 = "01";
    public static String ROOM_02 = "02";
    public static String ROOM_03 = "04";
    public static String ROOM_04 = "08";
    public static String ROOM_05 = "10";
    public static String ROOM_06 = "20";
    public static String ROOM_07 = "40";
    public static String ROOM_08 = "80";

    public static String DAY_ALL = "ALL";
    public static String DAY_SUN = "SUN";
    public static String DAY_MON = "MON";
    public static String DAY_TUE = "TUE";
    public static String DAY_WED = "WED";
    public static String DAY_THU = "THU";
    public static String DAY_FRI = "FRI";
    public static String DAY_SAT = "SAT";

    /**
     * Heater kinds are also single-bit codes: 01, 02 and 04.
     */
    public static final String TANKLESS_HEATER  = "01";
    public static final String STORAGE_2_HEATER = "02";
    public static final String STORAGE_1_HEATER = "04";


    // 제어명령

    public static final String MSG_MONITORING = "01FD";
    public static final String MSG_SCHEDULING = "FFFE";
    public static final String MSG_STUDY = "FFFF";
    public static final String MSG_WAITING = "01FF";

    public static final String MSG_MINIMUM_CONTROL = "0111";


    public static final String SET0 = "0";
    public static final String SET1 = "1";
    public static final String SET2 = "2";


    public static final String RC_TYPE_COMMON = "01";
    public static final String RC_TYPE_ADVANCED = "02";


    public  static  final  String TYPE_BOILER ="01";
    public static final String TYPE_SAVE_BOILER = "11";
    public static final String TYPE_HANDY_BOILER = "12";



    public  static  final String TYPE_NEW_BOILER ="21";
    public static final String TYPE_NEW_SAVE_BOILER = "22";
    public static final String TYPE_NEW_NOGAS_BOILER = "23";
    public static final String TYPE_NEW_SAVE_NOGAS_BOILER = "24";

    public  static  final String TYPE_NEW_CEL_BOILER ="31";
    public static final String TYPE_NEW_CEL_ECO_BOILER = "32";
    public  static  final String TYPE_NEW_CEL_BOILER_2 ="33";
    public static final String TYPE_NEW_CEL_ECO_BOILER_2 = "34";

    /**
     * These reuse 31 to 34 from the CEL group above, so TYPE_NEW_BOILER2 equals
     * TYPE_NEW_CEL_BOILER and a code alone cannot tell the two names apart.
     */
    public  static  final String TYPE_NEW_BOILER2 ="31";
    public static final String TYPE_NEW_SAVE_BOILER2 = "32";
    public  static  final String TYPE_NEW_NOGAS_BOILER2 ="33";
    public static final String TYPE_NEW_SAVE_NOGAS_BOILER2 = "34";

    public static final String TYPE_NEW_200_BOILER= "36";

    public static final String TYPE_NEW_VALUE_BOILER = "93";
    public static final String TYPE_NEW_VALUE_BOILER2 = "94";

    public static final int INNER_MIN_TEMPERATURE = 10;
    public static final int INNER_MAX_TEMPERATURE = 45;
    public static final int HOT_MIN_TEMPERATURE = 35;
    public static final int HOT_MAX_TEMPERATURE = 60;

    public static final int HOTWATER_MIN_TEMPERATURE = 45;
    public static final int HOTWATER_MAX_TEMPERATURE = 85;

    public static final int STORAGE1_MIN_TEMPERATURE = 55;
    public static final int STORAGE1_MAX_TEMPERATURE = 80;
    public static final int STORAGE2_MIN_TEMPERATURE = 45;
    public static final int STORAGE2_MAX_TEMPERATURE = 85;
    public static final int TANKLESS_MIN_TEMPERATURE = 35;
    public static final int TANKLESS_MAX_TEMPERATURE = 60;

    /**
     * Rest hours step by 1 from 1 to 24, giving 24 choices; active time steps by 5 from 10 to 90,
     * giving (90 - 10) / 5 + 1 = 17 choices.
     */
    public static final int REPEAT_REST_HOUR_MIN  = 1;
    public static final int REPEAT_REST_HOUR_MAX = 24;
    public static final int REPEAT_REST_HOUR_UNIT = 1;
    public static final int REPEAT_ACTIVE_TIME_MIN = 10;
    public static final int REPEAT_ACTIVE_TIME_MAX = 90;
    public static final int REPEAT_ACTIVE_TIME_UNIT = 5;

    public static final int TIME_IN_DAY = 48;


    public static final String SCHEDULE_NOT_IN_USE = "N";  // 예약 미 사용
    public static final String SCHEDULE_HW_SUPPORT = "H";  // HW 적용
    public static final String SCHEDULE_SW_SUPPORT = "S";  // SW 적용
    public static final String SCHEDULE_RSV_REPEAT = "R";  // Repeat 예약
    public static final String SCHEDULE_RSV_WEEKLY = "W";  // Weekly 예약
    public static final String SCHEDULE_SMART_INTEL = "A";  // 스마트 명령 - 간헐적  ( 간헐적 + 보정제어 )
    public static final String SCHEDULE_SMART_PATTERN = "T";  // 스마트 명령 - 고정제어
    public static final String SCHEDULE_SMART_AVERAGE = "V";  // 스마트 명령 - 평균제어
    public static final String SCHEDULE_USER_DEFINE = "U";  // 보일러가 선택한 User Define 값.

    /**
     * Maps a detail item to a dashboard mode name and may rewrite item.currentValue as a side
     * effect. A power command is handled first. Otherwise the schedule letter decides: N sends the
     * command ID through the first switch, and any other letter goes to the second. Example:
     * commandID 0104 with isScheduleUse N gives kModeHotWater and leaves currentValue alone. The
     * same item with W gives kReserveWeekly and sets currentValue to empty.
     */
    public static String ConvertToDashboardMode(DeviceModel.DetailItem item)
    {
        // This default is returned as-is only by the power early return; every switch branch below
        // overwrites it.
        String result = "kModePowerOff";
        // Calls equals on isScheduleUse, so a null schedule letter throws NullPointerException
        // before any other check runs.
        boolean isSpecificMode = !item.isScheduleUse.equals(MessageDefine.SCHEDULE_NOT_IN_USE );
        // The power command is checked before the schedule flag. It always reports "kModePowerOff"
        // with currentValue POWER_OFF ("02"), even while a schedule is active.
        boolean isInFunctionMode = item.commandID.equals(MessageDefine.MSG_POWER);

        if( isInFunctionMode )
        {
            item.currentValue =  MessageDefine.POWER_OFF;
            return  result;
        }


        // Only the letter N reaches here. Inner, heating, hot-water and hot-button modes keep
        // currentValue, while bath, out, saving and both warm-water modes blank it. Heating 0103
        // reports the same kModeInner as 0102.
        if( !isSpecificMode )
        {
            switch (item.commandID)
            {
                case MessageDefine.MSG_POWER:
                    result =  "kModePowerOff";
                    item.currentValue =  MessageDefine.POWER_OFF;
                    break;
                case MessageDefine.MSG_INNER:
                    result =  "kModeInner";
                    break;
                case MessageDefine.MSG_HEATING:
                    result =  "kModeInner";
                    break;
                case MessageDefine.MSG_HOT_WATER:
                    result =  "kModeHotWater";
                    break;
                case MessageDefine.MSG_BATH:
                    result =  "kModeBath";
                    item.currentValue =  "";
                    break;
                case MessageDefine.MSG_OUT:
                    result =  "kModeOutside";
                    item.currentValue =  "";
                    break;
                case MessageDefine.MSG_HOT_BTN:
                    result =  "kModeHot";
                    break;

                case MessageDefine.MSG_SAVING:
                    result =  "kModeSaving";
                    item.currentValue =  "";
                    break;

                case MessageDefine.MSG_WARM_WATER:
                    result =  "kModeWarmWater";
                    item.currentValue =  "";
                    break;

                case MessageDefine.MSG_WARM_WATER_SETTING:
                    result =  "kModeWarmWaterSetting";
                    item.currentValue =  "";
                    break;

                // Any command ID without a case, for example 0107, yields kNotSupport and leaves
                // currentValue untouched.
                default:
                    result =  "kNotSupport";
                    break;
            }
        }
        else
        {
            // Every schedule mode clears currentValue before the switch, including the kNotSupport
            // fallback for an unknown letter.
            item.currentValue =  "";
            switch (item.isScheduleUse)
            {
                case MessageDefine.SCHEDULE_RSV_REPEAT:
                    result =  "kReserveRepeat";
                    break;
                case MessageDefine.SCHEDULE_RSV_WEEKLY:
                    result =  "kReserveWeekly";
                    break;
                case MessageDefine.SCHEDULE_HW_SUPPORT:
                case MessageDefine.SCHEDULE_SW_SUPPORT:
                    result =  "kReserve24Hour";                // SW Support도 24 시간 모드와 동일 처리
                    break;
                case MessageDefine.SCHEDULE_SMART_AVERAGE:
                case MessageDefine.SCHEDULE_SMART_INTEL:
                case MessageDefine.SCHEDULE_SMART_PATTERN:
                    result =  "kSmartHeating";                   // 모두 스마트 난방 처리
                    break;
                case MessageDefine.SCHEDULE_USER_DEFINE:
                    result =  "kScheduling";                   // 스케줄 대기 중
                    break;
                default:
                    result =  "kNotSupport";
                    break;
            }
        }

        return  result;
    }

    /**
     * Returns the characters at index 2 and 3, so "0104" gives "04". A string shorter than four
     * characters throws StringIndexOutOfBoundsException, and null throws NullPointerException.
     */
    public static String GetTankMode(String storageMode )
    {
        return storageMode.substring(2,4);
    }
}
