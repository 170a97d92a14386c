/*
 * Dispatches incoming messages by ID. One shared instance holds one prebuilt message object per
 * command code from MessageDefine. DoParse looks up the object for an ID, asks it to parse the
 * JSON text, and returns that object on success. An unknown ID or a failed parse yields null. The
 * objects are created once and reused, so every successful parse of the same ID returns the very
 * instance held in the map.
 */
package kr.selvera.kituramiplatform.standalone.message;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;

import kr.selvera.kituramiplatform.standalone.message.subclass.MessageBath;
import kr.selvera.kituramiplatform.standalone.message.subclass.MessageError;
import kr.selvera.kituramiplatform.standalone.message.subclass.MessageHeating;
import kr.selvera.kituramiplatform.standalone.message.subclass.MessageHot;
import kr.selvera.kituramiplatform.standalone.message.subclass.MessageInner;
import kr.selvera.kituramiplatform.standalone.message.subclass.MessageMQTTHeating;
import kr.selvera.kituramiplatform.standalone.message.subclass.MessageMQTTInner;
import kr.selvera.kituramiplatform.standalone.message.subclass.MessageOut;
import kr.selvera.kituramiplatform.standalone.message.subclass.MessagePower;
import kr.selvera.kituramiplatform.standalone.message.subclass.MessageRoom;
import kr.selvera.kituramiplatform.standalone.message.subclass.MessageRsvHour;
import kr.selvera.kituramiplatform.standalone.message.subclass.MessageRsvRepeat;
import kr.selvera.kituramiplatform.standalone.message.subclass.MessageRsvWeekly;
import kr.selvera.kituramiplatform.standalone.message.subclass.MessageSaving;
import kr.selvera.kituramiplatform.standalone.message.subclass.MessageTypeChange;
import kr.selvera.kituramiplatform.standalone.message.subclass.MessageWarmWater;
import kr.selvera.kituramiplatform.standalone.message.subclass.MessageWarmWaterSetting;
import kr.selvera.kituramiplatform.standalone.message.subclass.MessageWater;

public class MessageParser {

    /**
     * Built eagerly at class initialization, so getInstance normally returns it directly; the
     * locked branch runs only if this field is null.
     */
    private static volatile MessageParser uniqueInstance = new MessageParser();

    /**
     * Filled only in the constructor; nothing adds or removes entries later.
     */
    private HashMap<String, Object> messageMap = new HashMap<>();
    private Gson gson = new GsonBuilder().serializeNulls().create();

    // 싱글톤.  외부에서 생성 불가능
    private MessageParser(){
        // Eighteen entries, all with distinct keys; a repeated key would silently replace the
        // earlier object. IDs with no entry here, such as MSG_PUSH_ERROR 010E or MSG_REQ_RSV_TYPE
        // 010F, make DoParse return null.
        messageMap.put(MessageDefine.MSG_TYPE_CHANGE,   new MessageTypeChange());
        messageMap.put(MessageDefine.MSG_POWER,         new MessagePower());
        messageMap.put(MessageDefine.MSG_INNER,         new MessageInner());
        messageMap.put(MessageDefine.MSG_HEATING,       new MessageHeating());
        messageMap.put(MessageDefine.MSG_HOT_WATER,     new MessageWater());
        messageMap.put(MessageDefine.MSG_BATH,          new MessageBath());
        messageMap.put(MessageDefine.MSG_OUT,           new MessageOut());
        messageMap.put(MessageDefine.MSG_HOT_BTN,       new MessageHot());
        messageMap.put(MessageDefine.MSG_RSV_24HOUR,    new MessageRsvHour());
        messageMap.put(MessageDefine.MSG_RSV_REPEAT,    new MessageRsvRepeat());
        messageMap.put(MessageDefine.MSG_RSV_WEEKLY,    new MessageRsvWeekly());
        messageMap.put(MessageDefine.MSG_MQTT_ERROR,    new MessageError());
        messageMap.put(MessageDefine.MSG_MQTT_INNER,    new MessageMQTTInner());
        messageMap.put(MessageDefine.MSG_MQTT_HEATING,  new MessageMQTTHeating());
        // The room ID 010B is parsed by MessageRoom; class names differ from constant names
        // elsewhere too, as MSG_HOT_WATER is parsed by MessageWater.
        messageMap.put(MessageDefine.MSG_MQTT_ROOM,     new MessageRoom());


        messageMap.put(MessageDefine.MSG_SAVING,                new MessageSaving());
        messageMap.put(MessageDefine.MSG_WARM_WATER,            new MessageWarmWater());
        messageMap.put(MessageDefine.MSG_WARM_WATER_SETTING,    new MessageWarmWaterSetting());
    }

    /**
     * Double-checked locking: the unlocked read skips synchronization in the usual case. The
     * second check inside the lock stops two threads that both saw null from each building an
     * instance, and volatile makes the finished object visible to other threads.
     */
    public static MessageParser getInstance(){
        if(uniqueInstance == null)
        {
            synchronized(MessageParser.class) {
                if(uniqueInstance == null) {
                    uniqueInstance = new MessageParser();
                }
            }
        }
        return uniqueInstance;
    }

    /**
     * Returns the map's own object after it parses messageJsonData. It returns null when the ID
     * has no entry or the object's DoParse returns false. Example: DoParse("0101", json) picks the
     * MessagePower entry and returns it only if its DoParse(json) is true.
     */
    public MessageBase DoParse(String messageID, String messageJsonData){

        // HashMap.get returns null for a missing key and also for a null messageID, since no null
        // key is ever stored.
        Object obj = messageMap.get(messageID);

        if(obj == null){
            return null;
        }else if(obj.getClass() == MessageTypeChange.class){
            MessageTypeChange retValue = (MessageTypeChange)obj;
            if(retValue.DoParse(messageJsonData) == true) return retValue;
            else return null;
        }else if(obj.getClass() == MessagePower.class){
            MessagePower retValue = (MessagePower)obj;
            if(retValue.DoParse(messageJsonData) == true) return retValue;
            else return null;
        }else if(obj.getClass() == MessageInner.class){
            MessageInner retValue = (MessageInner)obj;
            if(retValue.DoParse(messageJsonData) == true) return retValue;
            else return null;
        }else if(obj.getClass() == MessageHeating.class){
            MessageHeating retValue = (MessageHeating)obj;
            if(retValue.DoParse(messageJsonData) == true) return retValue;
            else return null;
        }else if(obj.getClass() == MessageWater.class){
            MessageWater retValue = (MessageWater)obj;
            if(retValue.DoParse(messageJsonData) == true) return retValue;
            else return null;
        }else if(obj.getClass() == MessageHot.class){
            MessageHot retValue = (MessageHot)obj;
            if(retValue.DoParse(messageJsonData) == true) return retValue;
            else return null;
        }else if(obj.getClass() == MessageBath.class){
            MessageBath retValue = (MessageBath)obj;
            if(retValue.DoParse(messageJsonData) == true) return retValue;
            else return null;
        }else if(obj.getClass() == MessageOut.class){
            MessageOut retValue = (MessageOut)obj;
            if(retValue.DoParse(messageJsonData) == true) return retValue;
            else return null;
        }else if(obj.getClass() == MessageRsvHour.class){
            MessageRsvHour retValue = (MessageRsvHour)obj;
            if(retValue.DoParse(messageJsonData) == true) return retValue;
            else return null;
        }else if(obj.getClass() == MessageRsvRepeat.class){
            MessageRsvRepeat retValue = (MessageRsvRepeat)obj;
            if(retValue.DoParse(messageJsonData) == true) return retValue;
            else return null;
        }else if(obj.getClass() == MessageRsvWeekly.class){
            MessageRsvWeekly retValue = (MessageRsvWeekly)obj;
            if(retValue.DoParse(messageJsonData) == true) return retValue;
            else return null;
        }else if(obj.getClass() == MessageError.class){
            MessageError retValue = (MessageError) obj;
            if(retValue.DoParse(messageJsonData) == true) return retValue;
            else return null;
        }else if(obj.getClass() == MessageRoom.class){
            MessageRoom retValue = (MessageRoom) obj;
            if(retValue.DoParse(messageJsonData) == true) return retValue;
            else return null;
        }else if(obj.getClass() == MessageMQTTInner.class){
            MessageMQTTInner retValue = (MessageMQTTInner) obj;
            if(retValue.DoParse(messageJsonData) == true) return retValue;
            else return null;
        }else if(obj.getClass() == MessageMQTTHeating.class){
            MessageMQTTHeating retValue = (MessageMQTTHeating) obj;
            if(retValue.DoParse(messageJsonData) == true) return retValue;
            else return null;
        }else if(obj.getClass() == MessageSaving.class){
            MessageSaving retValue = (MessageSaving) obj;
            if(retValue.DoParse(messageJsonData) == true) return retValue;
            else return null;
        }else if(obj.getClass() == MessageWarmWater.class){
            MessageWarmWater retValue = (MessageWarmWater) obj;
            if(retValue.DoParse(messageJsonData) == true) return retValue;
            else return null;
        }else if(obj.getClass() == MessageWarmWaterSetting.class){
            MessageWarmWaterSetting retValue = (MessageWarmWaterSetting) obj;
            if(retValue.DoParse(messageJsonData) == true) return retValue;
            else return null;
        }


        // Reached only for a stored object whose class has no branch above. A new map entry needs
        // a matching branch here, or every parse of its ID returns null.
        return null;
    }
}
