package kr.selvera.kituramiplatform.standalone.message.subclass;

import kr.selvera.kituramiplatform.standalone.message.MessageBase;
import kr.selvera.kituramiplatform.standalone.message.MessageDefine;

/**
 * MessageError .java
 *
 */
public class MessageError extends MessageBase
{
    public String errorFirst;
    public String errorSecond;

    /**
     * 입력받은 메시지를 문자열 형태로 파싱한다.<p>
     * @param receivedMessage   파싱할 메시지
     * @return                  [true - 파싱 성공, false - 파싱 실패]
     */
    public boolean DoParse(String receivedMessage) {
        // Only a 12-character frame is accepted; otherwise nothing is changed.
        if(receivedMessage.length() != 12) {
            return false;
        } else {
            this.messageID = MessageDefine.MSG_MQTT_ERROR;
            this.messageData = receivedMessage;
            // Only the last two fields are extracted. Characters 0-8 remain available only through
            // messageData.
            errorFirst = this.messageData.substring(8, 10);
            errorSecond = this.messageData.substring(10, 12);
        }
        return true;
    }
}
