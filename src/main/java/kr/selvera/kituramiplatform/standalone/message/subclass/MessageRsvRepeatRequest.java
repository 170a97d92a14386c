package kr.selvera.kituramiplatform.standalone.message.subclass;

import kr.selvera.kituramiplatform.standalone.message.MessageBase;
import kr.selvera.kituramiplatform.standalone.message.MessageDefine;

/**
 * MessageRsvRepeatRequest.java
 * <p>연속 예약 조회 메시지를 정의한다.</p>
 * 
 * 
 */
public class MessageRsvRepeatRequest extends MessageBase
{
    public String roomID;

    /**
     * ID를 "010F"로 셋팅한 후 입력 파라미터로 메시지를 작성한다.<p>
     * 작성한 메시지 : {@link #messageData}<p>
     *
     * @param room_id        방관련 ID
     * @return               작성 여부 [true - 작성됨, false - 작성 실패]
     */
    public boolean MakeMessage(String room_id) {

        this.messageID = MessageDefine.MSG_RSV_REPEAT_REQUEST;

        // room_id must be exactly two characters; the payload is "01" followed by it, four
        // characters in total.
        if(room_id.length() != 2) {
        	return false;
        }

        this.messageData = "01"+ room_id;
        return true;
    }
}
