package kr.selvera.kituramiplatform.standalone.message.subclass;

import android.util.Log;

import kr.selvera.kituramiplatform.standalone.message.MessageBase;
import kr.selvera.kituramiplatform.standalone.message.MessageDefine;

/**
 * MessageHot.java
 * <p>온수 온도 제어 메시지를 정의한다.</p>
 * 
 * 
 */
public class MessageHot extends MessageBase
{
	public String temperatureMode;
	public String temperature;

	/**
	 * ID를 "0122"로 셋팅한 후 입력 파라미터로 메시지를 작성한다.<p>
	 * 작성한 메시지 : {@link #messageData}<p>
	 *
     * @param mode      [온도 모드(2자리)]
     * @param temper    [온도(00~99)]
	 * @return          작성 여부 [true - 작성됨, false - 작성 실패]
	 */
	public boolean MakeMessage(String mode, String temper) {

		// The ID is assigned even when validation below fails.
		this.messageID = MessageDefine.MSG_HOT_BTN;
		// Mode and temperature must each be two characters, which keeps the data at 12.
		if(mode.length() != 2 || temper.length() != 2) {
			return false;
		}
		// Mode occupies 6-8 and temperature 8-10, matching the slices in DoParse.
		this.messageData = "000000"+ mode +temper+ "00";
		Log.d("MessageHot", "================="+ this.messageID+"//"+ this.messageData);
		return true;
	}

	/**
	 * 입력받은 메시지를 문자열 형태로 파싱한다.<p>
	 * @param receivedMessage   파싱할 메시지
	 * @return                  [true - 파싱 성공, false - 파싱 실패]
	 */
	public boolean DoParse(String receivedMessage) {

		// Only 12-character input is parsed; anything else returns false with the state left
		// unchanged.
		if(receivedMessage.length() != 12) {
			return false;
		} else {
			this.messageID = MessageDefine.MSG_HOT_BTN;
			this.messageData = receivedMessage;
			temperatureMode = messageData.substring(6, 8);
			temperature = messageData.substring(8, 10);
			// Each successful parse writes the extracted values to the debug log.
			Log.d("MessageHot", "======="+"온도========="+temperature+"//"+temperatureMode);
			return true;
		}
	}
}
