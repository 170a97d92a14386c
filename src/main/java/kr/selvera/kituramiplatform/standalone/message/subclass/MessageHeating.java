package kr.selvera.kituramiplatform.standalone.message.subclass;

import kr.selvera.kituramiplatform.standalone.message.MessageBase;
import kr.selvera.kituramiplatform.standalone.message.MessageDefine;

/**
 * MessageHeating.java
 * <p>난방 온습도, 제어 메시지를 정의한다.</p>
 *
 *
 */
public class MessageHeating extends MessageBase
{
    /**
     * curTemperature is filled only by DoParse; MakeMessage always sends "00" in that slot.
     */
    public String curTemperature;
    public String temperatureMode;
    public String setTemperature;

    /**
     * ID를 "0103"으로 셋팅한 후 입력 파라미터로 메시지를 작성한다.<p>
     * 작성한 메시지 : {@link #messageData}<p>
     *
     * @param mode      [온도 모드(2자리)]
     * @param temper    [온도(00~99)]
     * @return          작성 여부 [true - 작성됨, false - 작성 실패]
     */
    public boolean MakeMessage(String mode, String temper) {

        // Set ahead of validation, so a failed call still changes messageID.
        this.messageID = MessageDefine.MSG_HEATING;
        // Both arguments must be two characters to keep the 12-character layout that DoParse
        // expects.
        if(mode.length() != 2 || temper.length() != 2) {
            return false;
        }
        // Layout is six zeros, mode at 6-8, set temperature at 8-10 and two zeros. "02" and "50"
        // give "000000025000".
        this.messageData = "000000"+ mode +temper+ "00";
        return true;
    }

    /**
     * 입력받은 메시지를 문자열 형태로 파싱한다.<p>
     * @param receivedMessage   파싱할 메시지
     * @return                  [true - 파싱 성공, false - 파싱 실패]
     */
    public boolean DoParse(String receivedMessage) {

        // Frames that are not 12 characters are refused without touching any field.
        if(receivedMessage.length() != 12) {
            return false;
        } else {
            this.messageID = MessageDefine.MSG_HEATING;
            this.messageData = receivedMessage;
            // Characters 4-6 carry the current temperature, which this class never writes when
            // sending.
            curTemperature = messageData.substring(4, 6);
            temperatureMode = messageData.substring(6, 8);
            setTemperature = messageData.substring(8, 10);
            return true;
        }
    }
}
