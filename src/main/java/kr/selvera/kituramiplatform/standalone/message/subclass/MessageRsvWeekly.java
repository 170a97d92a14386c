/*
 * Holds a 48-slot on/off table for each of eight day keys and fills it from a received message.
 * DoParse checks for a length of 98, which is 49 hex pairs, and stores the raw text. It then
 * decodes each pair as one byte whose bits 0-7 map to the keys in fixed order. The constructor
 * creates the arrays once, and later parses overwrite them in place.
 */
package kr.selvera.kituramiplatform.standalone.message.subclass;

import java.util.HashMap;

import kr.selvera.kituramiplatform.standalone.message.MessageBase;
import kr.selvera.kituramiplatform.standalone.message.MessageDefine;

/**
 * MessageRsvWeekly.java
 * <p>주간 예약 상태 정보를 정의한다.</p>
 *
 *
 */
public class MessageRsvWeekly extends MessageBase
{
	/**
	 * Each array holds 48 entries, one per decoded pair; a key missing from this map would make
	 * DoParse throw.
	 */
	private HashMap<String, boolean[]> hourData = new HashMap<String, boolean[]>();

	public MessageRsvWeekly() {
		hourData.put(MessageDefine.DAY_ALL, new boolean[48]);
		hourData.put(MessageDefine.DAY_MON, new boolean[48]);
		hourData.put(MessageDefine.DAY_TUE, new boolean[48]);
		hourData.put(MessageDefine.DAY_WED, new boolean[48]);
		hourData.put(MessageDefine.DAY_THU, new boolean[48]);
		hourData.put(MessageDefine.DAY_FRI, new boolean[48]);
		hourData.put(MessageDefine.DAY_SAT, new boolean[48]);
		hourData.put(MessageDefine.DAY_SUN, new boolean[48]);
	}

	/**
	 * 입력받은 메시지를 문자열 형태로 파싱한다.<p>
	 * @param receivedMessage   파싱할 메시지
	 * @return                  [true - 파싱 성공, false - 파싱 실패]
	 */
	public boolean DoParse(String receivedMessage) {

		byte bits;
		// Only the length is checked here, so a non-hex pair still makes parseInt throw after
		// messageID and messageData are already set.
		if(receivedMessage.length() != 98) {
			return false;
		} else {
			this.messageID = MessageDefine.MSG_RSV_WEEKLY;
			this.messageData = receivedMessage;
			// Pair 0 is the prefix; pairs 1-48 are the 48 slots, read into indexes 0-47.
			for(int i = 1; i < 49; i++) {
				// Pairs above 7F turn negative when cast to byte, but the masks still test the
				// same eight bits: "81" sets DAY_ALL and DAY_SUN for that slot.
				bits = (byte) Integer.parseInt(messageData.substring(i*2,i*2+2), 16);
				hourData.get(MessageDefine.DAY_ALL)[i-1] = ((bits & 0x01) != 0);
				hourData.get(MessageDefine.DAY_MON)[i-1] = ((bits & 0x02) != 0);
				hourData.get(MessageDefine.DAY_TUE)[i-1] = ((bits & 0x04) != 0);
				hourData.get(MessageDefine.DAY_WED)[i-1] = ((bits & 0x08) != 0);
				hourData.get(MessageDefine.DAY_THU)[i-1] = ((bits & 0x10) != 0);
				hourData.get(MessageDefine.DAY_FRI)[i-1] = ((bits & 0x20) != 0);
				hourData.get(MessageDefine.DAY_SAT)[i-1] = ((bits & 0x40) != 0);
				hourData.get(MessageDefine.DAY_SUN)[i-1] = ((bits & 0x80) != 0);
			}
		}
		return true;
	}
}
