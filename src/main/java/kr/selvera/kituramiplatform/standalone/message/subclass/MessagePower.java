package kr.selvera.kituramiplatform.standalone.message.subclass;

import kr.selvera.kituramiplatform.standalone.message.MessageBase;
import kr.selvera.kituramiplatform.standalone.message.MessageDefine;

/**
 * MessagePower.java
 * <p>전원 제어 메시지를 정의한다.</p>
 * 
 * 
 */
public class MessagePower extends MessageBase
{
    public String roomID;
	public String powerState;

	/**
	 * ID를 "0101"로 셋팅한 후 입력 파라미터로 메시지를 작성한다.<p>
	 * 작성한 메시지 : {@link #messageData}<p>
	 *
     * @param room_id  방관련 ID
     * @param power    전원 상태
	 * @return         작성 여부 [true - 작성됨]
	 */
	public boolean MakeMessage(String room_id, String power) {

		// Set before validation, so a rejected call still alters messageID.
		this.messageID = MessageDefine.MSG_POWER;

        // Room and power must each be two characters to keep the frame at 12.
        if(room_id.length() != 2 || power.length() != 2) {
            return false;
        }
		// Power goes to the last slot, 10-12. "03" and "01" give "030000000001".
		this.messageData = room_id + "00000000" + power;
		return true;
	}

    /**
     * 입력받은 메시지를 문자열 형태로 파싱한다.<p>
     * @param receivedMessage   파싱할 메시지
     * @return                  [true - 파싱 성공, false - 파싱 실패]
     */
	public boolean DoParse(String receivedMessage) {

	    // Only 12-character frames are parsed; the fields keep their previous values otherwise.
	    if(receivedMessage.length() != 12) {
            return false;
        } else {
            this.messageID = MessageDefine.MSG_POWER;
            this.messageData = receivedMessage;
            roomID = messageData.substring(0, 2);
            // Power state is read from the tail of the frame, where MakeMessage puts it.
            powerState = messageData.substring(10, 12);
            return true;
        }
	}
}
