/*
 * Holds process-wide constants and shared state, all static, so callers use the class itself and
 * never an instance. It holds integer boiler type codes, model numbers, string flags, and static
 * maps and lists that every caller reads and writes. CreateCodeMap fills four code-to-label maps
 * from Android string resources, and they stay null until it runs. The temperature-mode map is
 * keyed by topic and read through isCelsiusMode, which falls back to Celsius for any topic that
 * UpdateTemperatureMode never recorded.
 */
package kr.selvera.kituramiplatform.standalone;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class KituramiDefine {

    /* 보일러버튼 형상관련 변수 */
    public static final int TYPE_NEW_BOILER = 0x21000000;
    /**
     * Family codes set only the top byte (0x22 here); the variant codes further down repeat that
     * byte, so TYPE_NEW_SAVE_BOILER_STORAGE_1, 0x22040000, starts with the same 0x22.
     */
    public static final int TYPE_NEW_SAVE_BOILER = 0x22000000;
    public static final int TYPE_NEW_NOGAS_BOILER = 0x23000000;
    public static final int TYPE_NEW_SAVE_NOGAS_BOILER = 0x24000000;
    public static final int TYPE_HANDY_BOILER_SET1_TANKLESS = 0x00001201;
    public static final int TYPE_HANDY_BOILER_SET1_STORAGE_1 = 0x00001204;
    public static final int TYPE_HANDY_BOILER_SET1_STORAGE_2 = 0x00001202;
    public static final int TYPE_SAVE_BOILER_TANKLESS = 0x00001101;
    public static final int TYPE_SAVE_BOILER_STORAGE_1 = 0x00001104;
    public static final int TYPE_SAVE_BOILER_STORAGE_2 = 0x00001102;
    public static final int TYPE_BOILER_TANKLESS = 0x00000101;
    public static final int TYPE_BOILER_STORAGE_1 = 0x00000104;
    public static final int TYPE_BOILER_STORAGE_2 = 0x00000102;
    /**
     * Codes starting with 0xfe or 0xfd exceed Integer.MAX_VALUE, so Java stores them as negative
     * ints: 0xfe001201 is -33549823, and ordering comparisons, or widening to long without a mask,
     * see a negative number.
     */
    public static final int TYPE_HANDY_BOILER_SET2_TANKLESS = 0xfe001201;
    public static final int TYPE_HANDY_BOILER_SET2_STORAGE_1 = 0xfe001204;
    public static final int TYPE_HANDY_BOILER_SET2_STORAGE_2 = 0xfe001202;
    public static final int TYPE_SAVE_BOILER_TANKLESS_SAVING = 0xfd001101;
    public static final int TYPE_SAVE_BOILER_STORAGE_1_SAVING = 0xfd001104;
    public static final int TYPE_SAVE_BOILER_STORAGE_2_SAVING = 0xfd001102;
    public static final int TYPE_SAVE_BOILER_TANKLESS_WARM_WATER = 0xfe001101;
    public static final int TYPE_SAVE_BOILER_STORAGE_1_WARM_WATER = 0xfe001104;
    public static final int TYPE_SAVE_BOILER_STORAGE_2_WARM_WATER = 0xfe001102;

    /**
     * Tankless, storage 1 and storage 2 variants differ only in the second byte (0x01, 0x04,
     * 0x02), while the lowest byte separates plain codes (0) from _WARM_WATER (1) and _SAVING (2)
     * codes.
     */
    public static final int TYPE_NEW_BOILER_TANKLESS = 0x21010000;
    public static final int TYPE_NEW_BOILER_STORAGE_1 = 0x21040000;
    public static final int TYPE_NEW_BOILER_STORAGE_2 = 0x21020000;

    public static final int TYPE_NEW_BOILER_TANKLESS_WARM_WATER = 0x21010001;
    public static final int TYPE_NEW_BOILER_STORAGE_1_WARM_WATER = 0x21040001;
    public static final int TYPE_NEW_BOILER_STORAGE_2_WARM_WATER = 0x21020001;

    public static final int TYPE_NEW_SAVE_BOILER_TANKLESS = 0x22010000;
    public static final int TYPE_NEW_SAVE_BOILER_STORAGE_1 = 0x22040000;
    public static final int TYPE_NEW_SAVE_BOILER_STORAGE_2 = 0x22020000;

    public static final int TYPE_NEW_SAVE_BOILER_TANKLESS_WARM_WATER = 0x22010001;
    public static final int TYPE_NEW_SAVE_BOILER_STORAGE_1_WARM_WATER = 0x22040001;
    public static final int TYPE_NEW_SAVE_BOILER_STORAGE_2_WARM_WATER = 0x22020001;

    public static final int TYPE_NEW_SAVE_BOILER_TANKLESS_SAVING = 0x22010002;
    public static final int TYPE_NEW_SAVE_BOILER_STORAGE_1_SAVING = 0x22040002;
    public static final int TYPE_NEW_SAVE_BOILER_STORAGE_2_SAVING = 0x22020002;

    public static final int TYPE_NEW_SAVE_NOGAS_BOILER_TANKLESS = 0x24010000;
    public static final int TYPE_NEW_SAVE_NOGAS_BOILER_STORAGE_1 = 0x24040000;
    public static final int TYPE_NEW_SAVE_NOGAS_BOILER_STORAGE_2 = 0x24020000;

    public static final int TYPE_NEW_SAVE_NOGAS_BOILER_TANKLESS_WARM_WATER = 0x24010001;
    public static final int TYPE_NEW_SAVE_NOGAS_BOILER_STORAGE_1_WARM_WATER = 0x24040001;
    public static final int TYPE_NEW_SAVE_NOGAS_BOILER_STORAGE_2_WARM_WATER = 0x24020001;

    public static final int TYPE_NEW_SAVE_NOGAS_BOILER_TANKLESS_SAVING = 0x24010002;
    public static final int TYPE_NEW_SAVE_NOGAS_BOILER_STORAGE_1_SAVING = 0x24040002;
    public static final int TYPE_NEW_SAVE_NOGAS_BOILER_STORAGE_2_SAVING = 0x24020002;

    public static final int TYPE_NEW_NOGAS_BOILER_TANKLESS = 0x23010000;
    public static final int TYPE_NEW_NOGAS_BOILER_STORAGE_1 = 0x23040000;
    public static final int TYPE_NEW_NOGAS_BOILER_STORAGE_2 = 0x23020000;

    public static final int TYPE_NEW_NOGAS_BOILER_TANKLESS_WARM_WATER = 0x23010001;
    public static final int TYPE_NEW_NOGAS_BOILER_STORAGE_1_WARM_WATER = 0x23040001;
    public static final int TYPE_NEW_NOGAS_BOILER_STORAGE_2_WARM_WATER = 0x23020001;

    public static final int TYPE_NEW_BOILER_CEL = 0x31000000;
    public static final int TYPE_NEW_BOILER_CEL_ECO = 0x32000000;
    public static final int TYPE_NEW_BOILER_CEL2 = 0x33000000;
    public static final int TYPE_NEW_BOILER_CEL_ECO2 = 0x34000000;
    public static final int TYPE_NEW_BOILER_200WF = 0x36000000;

    /**
     * Each CEL and 200WF variant keeps its family's top byte; _1, _2 and _3 put 0x01, 0x02 and
     * 0x04 in the second byte, and all of them end in 1.
     */
    public static final int TYPE_NEW_BOILER_CEL_1 = 0x31010001;
    public static final int TYPE_NEW_BOILER_CEL_ECO_1 = 0x32010001;
    public static final int TYPE_NEW_BOILER_CEL2_1 = 0x33010001;
    public static final int TYPE_NEW_BOILER_CEL_ECO2_1 = 0x34010001;
    public static final int TYPE_NEW_BOILER_200WF_1 = 0x36010001;

    public static final int TYPE_NEW_BOILER_CEL_2 = 0x31020001;
    public static final int TYPE_NEW_BOILER_CEL_ECO_2 = 0x32020001;
    public static final int TYPE_NEW_BOILER_CEL2_2 = 0x33020001;
    public static final int TYPE_NEW_BOILER_CEL_ECO2_2 = 0x34020001;
    public static final int TYPE_NEW_BOILER_200WF_2 = 0x36020001;

    public static final int TYPE_NEW_BOILER_CEL_3 = 0x31040001;
    public static final int TYPE_NEW_BOILER_CEL_ECO_3 = 0x32040001;
    public static final int TYPE_NEW_BOILER_CEL2_3 = 0x33040001;
    public static final int TYPE_NEW_BOILER_CEL_ECO2_3 = 0x34040001;
    public static final int TYPE_NEW_BOILER_200WF_3 = 0x36040001;

    public static final int TYPE_BOILER_TANKLESS_WARM_WATER = 0xfe000101;
    public static final int TYPE_BOILER_STORAGE_1_WARM_WATER = 0xfe000104;
    public static final int TYPE_BOILER_STORAGE_2_WARM_WATER = 0xfe000102;

    /**
     * These model numbers are plain non-final ints, unlike the TYPE_ constants, so they are not
     * compile-time constants and a reassignment anywhere is seen by every reader.
     */
    public static int NCTR100WF = 100;

    public static int CTR65WF = 65;

    public static int NCTR60WF = 60;

    /**
     * These are String values matching Boolean.toString output, so compare them with equals rather
     * than by reference.
     */
    public static String TRUE = "true";

    public static String FALSE = "false";

    /**
     * Shared lists created once when the class loads; callers change them in place, and nothing in
     * this class clears them.
     */
    public static ArrayList<String> uriList = new ArrayList<>();

    public static ArrayList<String> termList = new ArrayList<>();

    public static int CTR15WF = 15;

    public static int NCTR10WF = 10;

    /**
     * Topic-keyed Celsius flags written by UpdateTemperatureMode and read by isCelsiusMode; as a
     * HashMap it also accepts a null topic as a key.
     */
    public static HashMap<String, Boolean> temperatureModeOfTopic = new HashMap<>();

    /**
     * Null until CreateCodeMap runs, so a get before then throws NullPointerException.
     */
    public static Map<String, String> CodeLivingType = null;

    public static Map<String, String> CodePopulation = null;

    public static Map<String, String> CodeRoomCount = null;

    public static int NRS1200WF = 101;

    public static int NRS70WF = 70;

    /**
     * Each call replaces all four maps with new HashMaps keyed "00" to "04". Labels are resolved
     * from the given Context at call time, so a later configuration change is picked up only by
     * calling this again.
     */
    public static void CreateCodeMap(Context context){

        CodeLivingType = new HashMap<>();
        CodeLivingType.put("00", ""); // question 00은 초기값 또는 미해당.
        CodeLivingType.put("01", context.getString(R.string.smart_q_01_a_01));
        CodeLivingType.put("02", context.getString(R.string.smart_q_01_a_02));
        CodeLivingType.put("03", context.getString(R.string.smart_q_01_a_03));
        CodeLivingType.put("04", context.getString(R.string.smart_q_01_a_04));

        CodePopulation = new HashMap<>();
        CodePopulation.put("00", ""); // question 00은 초기값 또는 미해당.
        CodePopulation.put("01", context.getString(R.string.smart_q_03_a_01));
        CodePopulation.put("02", context.getString(R.string.smart_q_03_a_02));
        CodePopulation.put("03", context.getString(R.string.smart_q_03_a_03));
        CodePopulation.put("04", context.getString(R.string.smart_q_03_a_04));

        // Room count takes its labels from the smart_q_02 strings and population takes them from
        // smart_q_03, so the map order here does not follow question numbering.
        CodeRoomCount = new HashMap<>();
        CodeRoomCount.put("00", ""); // question 00은 초기값 또는 미해당.
        CodeRoomCount.put("01", context.getString(R.string.smart_q_02_a_01));
        CodeRoomCount.put("02", context.getString(R.string.smart_q_02_a_02));
        CodeRoomCount.put("03", context.getString(R.string.smart_q_02_a_03));
        CodeRoomCount.put("04", context.getString(R.string.smart_q_02_a_04));

        CodeConstitution = new HashMap<>();
        CodeConstitution.put("00", ""); // question 00은 초기값 또는 미해당.
        CodeConstitution.put("01", context.getString(R.string.smart_q_04_a_01));
        CodeConstitution.put("02", context.getString(R.string.smart_q_04_a_02));
        CodeConstitution.put("03", context.getString(R.string.smart_q_04_a_03));
        CodeConstitution.put("04", context.getString(R.string.smart_q_04_a_04));
    }

    /**
     * Although declared after CreateCodeMap, this null initializer runs during class
     * initialization, which finishes before any outside call, so it never wipes a map the method
     * built.
     */
    public static Map<String, String> CodeConstitution = null;

    /**
     * A missing topic and a topic stored with a null value both default to true, since get returns
     * null in both cases. After UpdateTemperatureMode("t", false), isCelsiusMode("t") is false
     * while isCelsiusMode("u") is true.
     */
    public static Boolean isCelsiusMode(String topic){
        Boolean isCelsiusMode = temperatureModeOfTopic.get(topic);
        if(isCelsiusMode == null){
            return true;
        }else {
            return isCelsiusMode;
        }
    }
    /**
     * Overwrites any earlier flag for the topic; storing null makes isCelsiusMode report Celsius
     * again.
     */
    public static void UpdateTemperatureMode(String topic, Boolean isCelsiusMode){
        temperatureModeOfTopic.put(topic, isCelsiusMode);
    }

    /**
     * Three app state codes counting down from 0xffff; each is a distinct positive int.
     */
    public static int APP_STATE_MQTT_DISCONNECTED = 0xffff;

    public static int APP_STATE_MQTT_CONNECTED = 0xfffe;

    public static int APP_STATE_MQTT_SUBSCRIBED= 0xfffd;
}
