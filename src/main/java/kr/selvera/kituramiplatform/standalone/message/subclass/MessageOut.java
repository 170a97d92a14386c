package kr.selvera.kituramiplatform.standalone.message.subclass;

import kr.selvera.kituramiplatform.standalone.message.MessageBase;
import kr.selvera.kituramiplatform.standalone.message.MessageDefine;

/**
 * MessageOut.java
 * <p>외출 제어 메시지를 정의한다.</p>
 * 
 * 
 */
public class MessageOut extends MessageBase
{
    public String roomID;
	public String ownerState;

	/**
	 * ID를 "0106"로 셋팅한 후 입력 파라미터로 메시지를 작성한다.<p>
	 * 작성한 메시지 : {@link #messageData}<p>
	 *
     * @param room_id  방관련 ID
     * @param control  재실 상태
	 * @return         작성 여부 [true - 작성됨]
	 */
	public boolean MakeMessage(String room_id, String control) {

		// The ID changes even if the argument check below fails.
		this.messageID = MessageDefine.MSG_OUT;

        // Both values must be two characters so that room and control fill 0-4 of the 12-character
        // frame.
        if(room_id.length() != 2 || control.length() != 2) {
            return false;
        }
        // The control value sits at 2-4, the slot DoParse reads back as ownerState.
        this.messageData = room_id + control + "00000000";
        return true;
	}

    /**
     * 입력받은 메시지를 문자열 형태로 파싱한다.<p>
     * @param receivedMessage   파싱할 메시지
     * @return                  [true - 파싱 성공, false - 파싱 실패]
     */
	public boolean DoParse(String receivedMessage) {

	    // Input that is not 12 characters is refused without side effects.
	    if(receivedMessage.length() != 12) {
            return false;
        } else {
            this.messageID = MessageDefine.MSG_OUT;
            this.messageData = receivedMessage;
            roomID = messageData.substring(0, 2);
            ownerState = messageData.substring(2, 4);
            return true;
        }
	}
}
