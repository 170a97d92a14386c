package kr.selvera.kituramiplatform.standalone.message.subclass;

import kr.selvera.kituramiplatform.standalone.message.MessageBase;
import kr.selvera.kituramiplatform.standalone.message.MessageDefine;

/**
 * MessageInner.java
 * <p>실내 온습도 조회 메시지를 정의한다.</p>
 * 
 * 
 */
public class MessageInner extends MessageBase
{
    /**
     * Six two-character fields in wire order: 0-2, 2-4, 4-6, 6-8, 8-10, 10-12.
     */
    public String roomID;
	public String ownerState;
	public String curTemperature;
	public String temperatureMode;
	public String setTemperature;
	public String minorTemperature;

    /**
     * ID를 "0102"로 셋팅한 후 입력 파라미터로 메시지를 작성한다.<p>
     * 작성한 메시지 : {@link #messageData}<p>
     *
     * @param room_id                  대상 방관련 ID
     * @param owner_state              재실 상태
     * @param temper_mode              온도 모드
     * @param temp_v                   조절 온도 [온도 XX set데이터일때]
     * @param temp_v2                  조절 온도 부목 [온도 .X  set데이터일때]
     * @return                         성공 여부 [true - 성공]
     */
	public boolean MakeMessage(String room_id, String owner_state, String temper_mode, String temp_v, String temp_v2) {
	    
		this.messageID = MessageDefine.MSG_INNER;
		// All five arguments must be exactly two characters, otherwise the result would not be 12
		// characters and DoParse could not read it back.
		if(room_id.length() != 2 || owner_state.length() != 2 || temper_mode.length() != 2 || temp_v.length() != 2 || temp_v2.length() != 2) {
		    return false;
		}
        // The current-temperature slot (4-6) is sent as "00". "01","01","02","24","05" give
        // "010100022405".
        this.messageData = room_id + owner_state + "00" + temper_mode + temp_v + temp_v2;
        return true;
	}

    /**
     * 입력받은 메시지를 문자열 형태로 파싱한다.<p>
     * @param receivedMessage   파싱할 메시지
     * @return                  [true - 파싱 성공, false - 파싱 실패]
     */
	public boolean DoParse(String receivedMessage) {

		// Any length other than 12 is rejected before substring, so no index can go out of range.
		if(receivedMessage.length() != 12) {
			return false;
		}
		else {
			this.messageID = MessageDefine.MSG_INNER;
			this.messageData = receivedMessage;
			// Every two-character slice of the frame is kept, including the current temperature at
			// 4-6.
			roomID = this.messageData.substring(0, 2);
			ownerState = this.messageData.substring(2, 4);
			curTemperature = this.messageData.substring(4, 6);
			temperatureMode = this.messageData.substring(6, 8);
			setTemperature = this.messageData.substring(8, 10);
			minorTemperature = this.messageData.substring(10, 12);
			return true;
		}
	}
}
