package kr.selvera.kituramiplatform.standalone.message.subclass;

import kr.selvera.kituramiplatform.standalone.message.MessageBase;
import kr.selvera.kituramiplatform.standalone.message.MessageDefine;
import kr.selvera.kituramiplatform.standalone.network.data.device.ModeInfoModel;

/**
 * MessageRsvRepeat.java
 * <p>연속 예약 제어 정보를 정의한다.</p>
 * 
 * 
 */
public class MessageRsvRepeat extends MessageBase
{
	public String roomID;
	public String stopHour;
	public String activeMinute;

	/**
	 * ID를 "0108"로 셋팅한 후 입력 파라미터로 메시지를 작성한다.<p>
	 * 작성한 메시지 : {@link #messageData}<p>
	 *
     * @param room_id        방관련 ID
	 * @param stop_hour      정지 시간
     * @param active_minute  동작 시간(분)
	 * @return               데이터 에러가 없으면 true
	 */
	public boolean MakeMessage(String room_id, String stop_hour, String active_minute) {

		// Assigned before validation, so a failed call still changes messageID.
		this.messageID = MessageDefine.MSG_RSV_REPEAT;


        // Each argument must be two characters to produce a 12-character frame.
        if(room_id.length() != 2 || stop_hour.length() != 2 || active_minute.length() != 2) {
            return false;
        }

        // Stop hour goes to 8-10 and active minutes to 10-12. "02","03","10" give "020000000310".
        this.messageData = room_id + "000000" + stop_hour + active_minute;

		return true;
	}

	/**
	 * 입력받은 메시지를 문자열 형태로 파싱한다.<p>
	 * @param receivedMessage   파싱할 메시지
	 * @return                  [true - 파싱 성공, false - 파싱 실패]
	 */
	public boolean DoParse(String receivedMessage) {

	    // Only 12-character input is parsed; otherwise nothing changes.
	    if(receivedMessage.length() != 12) {
            return false;
        } else {
            this.messageID = MessageDefine.MSG_RSV_REPEAT;
            this.messageData = receivedMessage;
            roomID = messageData.substring(0, 2);
            stopHour = messageData.substring(8, 10);
            activeMinute = messageData.substring(10, 12);
            return true;
        }
	}

    /**
     * ModeInfoModel 형태로부터 메시지 데이터를 읽어온다.<p>
     *
     * @param mode_info_model    파싱할 데이터
     */
    public void DoParse(ModeInfoModel mode_info_model) {

        this.messageID = MessageDefine.MSG_RSV_REPEAT;
        // This overload has no wire frame, so messageData is cleared rather than left from an
        // earlier message.
        this.messageData = "";

        // Values are copied as they are, with no length check; a null model throws
        // NullPointerException.
        this.roomID = mode_info_model.eachRoomID;
        this.stopHour = mode_info_model.selectValue;
        this.activeMinute = mode_info_model.valueOption1;
    }
}
