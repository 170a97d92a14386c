package kr.selvera.kituramiplatform.standalone.message.subclass;

import java.util.HashMap;
import java.util.Locale;

import kr.selvera.kituramiplatform.standalone.message.MessageBase;
import kr.selvera.kituramiplatform.standalone.message.MessageDefine;

/**
 * MessageRsvHour.java
 * <p>30분 예약 제어 모드 메시지를 정의한다.</p>
 *
 *
 */
public class MessageRsvHour extends MessageBase
{
	/**
	 * One 49-slot array per room. Index 0 is reserved and indexes 1-48 hold the 48 half-hour
	 * slots.
	 */
	private HashMap<String, boolean[]> hourData = new HashMap<String, boolean[]>();

	/**
	 * All eight rooms are registered here, so lookups only miss for IDs outside the
	 * ROOM_01..ROOM_08 keys.
	 */
	public MessageRsvHour() {
		hourData.put(MessageDefine.ROOM_01, new boolean[49]);
		hourData.put(MessageDefine.ROOM_02, new boolean[49]);
		hourData.put(MessageDefine.ROOM_03, new boolean[49]);
		hourData.put(MessageDefine.ROOM_04, new boolean[49]);
		hourData.put(MessageDefine.ROOM_05, new boolean[49]);
		hourData.put(MessageDefine.ROOM_06, new boolean[49]);
		hourData.put(MessageDefine.ROOM_07, new boolean[49]);
		hourData.put(MessageDefine.ROOM_08, new boolean[49]);
	}

	/**
	 * 입력 데이터를 바탕으로 HourData 데이터 테이블을 셋팅한다.<p>
	 * @param  roomID    대상 방관련 ID
     * @param  hourData  시간 별 예약 제어 정보 (48개)
	 * @return           설정된 roomID가 유효하지 않는 에러만 없으면 true.
	 */
	public boolean SetData(String roomID, boolean[] hourData) {
		boolean[] myData = this.hourData.get(roomID);
		// Unknown room IDs are rejected without changing any table.
		if(myData == null) {
			return false; }
		// Slot 0 is cleared because the per-slot data starts at index 1. The input array must hold
		// at least 48 elements, or arraycopy throws.
		myData[0] = false;
		System.arraycopy(hourData, 0, myData, 1, 48);
		return true;
	}

	/**
	 * 전송할 메시지를 생성한다.<p>
	 * 8개 방의 HourData 테이블에서 같은 시간대의 값을 1바이트로 묶어 48바이트로
	 * 변환한 후 16진수로 표현한다. 0비트 ~ 7비트가 각 방을 나타낸다.
	 * 메시지 앞에는 대상 방의 비트 값이 붙는다.<p>
	 * 생성된 메시지 데이터는 {@link #messageData}에 저장된다.<p>
	 * @param  roomID        대상 방관련 ID
	 * @return               데이터 에러가 없으면 true
	 */
	public boolean MakeMessage(String roomID) {
        byte bits;
		boolean[] data1 = this.hourData.get(MessageDefine.ROOM_01);
		boolean[] data2 = this.hourData.get(MessageDefine.ROOM_02);
		boolean[] data3 = this.hourData.get(MessageDefine.ROOM_03);
		boolean[] data4 = this.hourData.get(MessageDefine.ROOM_04);
		boolean[] data5 = this.hourData.get(MessageDefine.ROOM_05);
		boolean[] data6 = this.hourData.get(MessageDefine.ROOM_06);
		boolean[] data7 = this.hourData.get(MessageDefine.ROOM_07);
		boolean[] data8 = this.hourData.get(MessageDefine.ROOM_08);
		// Cannot fail after construction, since the constructor stores all eight keys.
		if(data1 == null || data2 == null || data3 == null
	    || data4 == null || data5 == null || data6 == null
		|| data7 == null || data8 == null) {
			return false; }

        String roomName;
        // Each room maps to a single bit, written as two hex digits. An unmatched roomID leaves
        // the prefix "00".
        roomName = (roomID.equals(MessageDefine.ROOM_01)) ? "01" : "00";
        roomName = (roomID.equals(MessageDefine.ROOM_02)) ? "02" : roomName;
        roomName = (roomID.equals(MessageDefine.ROOM_03)) ? "04" : roomName;
        roomName = (roomID.equals(MessageDefine.ROOM_04)) ? "08" : roomName;
        roomName = (roomID.equals(MessageDefine.ROOM_05)) ? "10" : roomName;
        roomName = (roomID.equals(MessageDefine.ROOM_06)) ? "20" : roomName;
        roomName = (roomID.equals(MessageDefine.ROOM_07)) ? "40" : roomName;
        roomName = (roomID.equals(MessageDefine.ROOM_08)) ? "80" : roomName;

        // The result is the 2-character prefix plus 48 two-digit bytes, 98 characters in all, the
        // length DoParse requires.
        StringBuilder builder = new StringBuilder(roomName);
		for(int i = 1; i < 49; i++) {
			bits  = 0;
			// Room N sets bit N-1. Rooms 1 and 3 active in a slot give 0x05, written "05".
			bits |= (data1[i]) ? 0x01 : 0x00;
			bits |= (data2[i]) ? 0x02 : 0x00;
			bits |= (data3[i]) ? 0x04 : 0x00;
			bits |= (data4[i]) ? 0x08 : 0x00;
			bits |= (data5[i]) ? 0x10 : 0x00;
			bits |= (data6[i]) ? 0x20 : 0x00;
			bits |= (data7[i]) ? 0x40 : 0x00;
			bits |= (data8[i]) ? 0x80 : 0x00;
			// With room 8 set, the byte is negative, but %X on a Byte prints it unsigned, as "80",
			// not as a sign-extended value.
			builder.append(String.format(Locale.KOREA, "%02X", bits));
		}
		this.messageID = MessageDefine.MSG_RSV_24HOUR;
		this.messageData = builder.toString();
		return true;
	}

	/**
	 * 입력받은 메시지를 문자열 형태로 파싱한다.<p>
	 * @param receivedMessage   파싱할 메시지
	 * @return                  [true - 파싱 성공, false - 파싱 실패]
	 */
	public boolean DoParse(String receivedMessage) {
		byte bits;
        // The frame must be 98 characters, which is 49 hex pairs.
        if(receivedMessage.length() != 98) {
			return false;
		} else {
			this.messageID = MessageDefine.MSG_RSV_24HOUR;
			this.messageData = receivedMessage;
			// Pair 0, the room prefix from MakeMessage, is also decoded into index 0 of every
			// room.
			for(int i = 0; i < 49; i++) {
				// "80" parses to 128 and casts to -128; the 0x80 mask still detects it. Non-hex
				// text throws NumberFormatException.
				bits = (byte) Integer.parseInt(messageData.substring(i*2,i*2+2), 16);
				hourData.get(MessageDefine.ROOM_01)[i] = ((bits & 0x01) != 0);
				hourData.get(MessageDefine.ROOM_02)[i] = ((bits & 0x02) != 0);
				hourData.get(MessageDefine.ROOM_03)[i] = ((bits & 0x04) != 0);
				hourData.get(MessageDefine.ROOM_04)[i] = ((bits & 0x08) != 0);
				hourData.get(MessageDefine.ROOM_05)[i] = ((bits & 0x10) != 0);
				hourData.get(MessageDefine.ROOM_06)[i] = ((bits & 0x20) != 0);
				hourData.get(MessageDefine.ROOM_07)[i] = ((bits & 0x40) != 0);
				hourData.get(MessageDefine.ROOM_08)[i] = ((bits & 0x80) != 0);
			}
		}
		return true;
	}

	/**
	 * 해당 roomID에 대한 Hour 데이터를 리턴한다.<p>
	 * @param  roomID        대상 방관련 ID
	 * @return               방 시간관련 데이터
	 */
	public boolean[] GetRoomData(String roomID) {
		// Returns the stored array itself, so edits to it change what MakeMessage sends next.
		// Unknown IDs return null.
		return hourData.get(roomID);
	}
}
