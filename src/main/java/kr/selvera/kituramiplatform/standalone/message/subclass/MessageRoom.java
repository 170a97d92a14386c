package kr.selvera.kituramiplatform.standalone.message.subclass;

import kr.selvera.kituramiplatform.standalone.message.MessageBase;
import kr.selvera.kituramiplatform.standalone.message.MessageDefine;

/**
 * MessageRoom.java
 * <p>방 정보 조회 메시지를 정의한다.</p>
 * 
 * 
 */
public class MessageRoom extends MessageBase
{
	public String changedCount;

    /**
     * 입력받은 메시지를 문자열 형태로 파싱한다.<p>
     * @param receivedMessage   파싱할 메시지
     * @return                  [true - 파싱 성공, false - 파싱 실패]
     */
    public boolean DoParse(String receivedMessage) {
        // Requires exactly 12 characters. Only the last two become changedCount.
        if(receivedMessage.length() != 12) {
            return false;
        } else {
            this.messageID = MessageDefine.MSG_MQTT_ROOM;
            this.messageData = receivedMessage;
            changedCount = messageData.substring(10, 12);
            return true;
        }
    }
}
