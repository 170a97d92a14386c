/*
 * Static conversion helpers: integer Celsius to Fahrenheit, a number string in a given radix to a
 * decimal string, and a MessageBase plus topic into a ControlModel.
 */
package kr.selvera.kituramiplatform.standalone.util;

import android.util.Log;

import kr.selvera.kituramiplatform.standalone.message.MessageBase;
import kr.selvera.kituramiplatform.standalone.network.data.device.ControlModel;

//==========================================================================================================
// String <-> Number(Int, Float) 변환하는 클래스
public class Converter
{
    // 화씨 섭씨 변환
    public static int CelsiusToFahrenheit(int celsius)
    {

        // ugly code. ㅜㅜ
        if (celsius == 30) return 86;
        if (celsius == 35) return 95;
        if (celsius == 60) return 140;
        // 83 is pinned to 180, while the formula would give 181 (83*1.8 = 149.4, truncated to 149,
        // plus 32).
        if (celsius == 83) return 180;

        // The product is truncated before adding 32, e.g. 31 gives 55.8, then 55, then 87.
        return ((int)(celsius*1.8) + 32);
    }

    // cmd to to decimal string value
    // ex> toStringValue("10", 16) => "16"
    public static String toStringValue(String value, int radix)
    {
        // Input that is not a valid number in the given radix throws NumberFormatException.
        return String.valueOf(Integer.parseInt(value, radix));
    }

    // 메시지 변환
    public static ControlModel toDeviceControl(String topic, MessageBase message)
    {
        Log.d("toDeviceControl", "==================" +message.messageID+ "//"+message.messageData);

        return new ControlModel(topic, message.messageID, message.messageData);
    }

    public static ControlModel toDeviceControl(String[] topic, MessageBase message)
    {
        return new ControlModel(topic, message.messageID, message.messageData);
    }
}
