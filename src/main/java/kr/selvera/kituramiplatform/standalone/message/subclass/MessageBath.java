package kr.selvera.kituramiplatform.standalone.message.subclass;

import kr.selvera.kituramiplatform.standalone.message.MessageBase;
import kr.selvera.kituramiplatform.standalone.message.MessageDefine;

/**
 * MessageBath.java
 * <p>목욕 온도 제어 메시지를 정의한다.</p>
 *
 */
public class MessageBath extends MessageBase
{
    /**
     * Both fields are two-character slices of messageData and stay null until DoParse succeeds.
     */
    public String temperatureMode;
    public String temperature;

    /**
     * ID를 "0105"로 셋팅한 후 입력 파라미터로 메시지를 작성한다.<p>
     * 작성한 메시지 : {@link #messageData}<p>
     *
     * @param mode      [온도 모드(2자리)]
     * @param temper    [온도(00~99)]
     * @return          작성 여부 [true - 작성됨, false - 작성 실패]
     */
    public boolean MakeMessage(String mode, String temper) {

        // The ID is set before the length check, so a rejected call still leaves messageID as
        // "0105".
        this.messageID = MessageDefine.MSG_BATH;
        // Each argument must be exactly two characters so the frame stays 12 characters long; a
        // null argument throws NullPointerException.
        if(mode.length() != 2 || temper.length() != 2) {
            return false;
        }
        // Mode lands at 6-8 and temperature at 8-10, the same slices DoParse reads. For example,
        // "01" and "45" give "000000014500".
        this.messageData = "000000"+ mode +temper+ "00";
        return true;
    }

    /**
     * 입력받은 메시지를 문자열 형태로 파싱한다.<p>
     * @param receivedMessage   파싱할 메시지
     * @return                  [true - 파싱 성공, false - 파싱 실패]
     */
    public boolean DoParse(String receivedMessage) {

        // Any length other than 12 is rejected and leaves the fields and messageData unchanged.
        if(receivedMessage.length() != 12) {
            return false;
        } else {
            this.messageID = MessageDefine.MSG_BATH;
            this.messageData = receivedMessage;
            temperatureMode = messageData.substring(6, 8);
            temperature = messageData.substring(8, 10);
            return true;
        }
    }
}
