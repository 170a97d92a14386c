package kr.selvera.kituramiplatform.standalone.message.subclass;

import kr.selvera.kituramiplatform.standalone.message.MessageBase;
import kr.selvera.kituramiplatform.standalone.message.MessageDefine;

/**
 * MessageWater.java
 * <p>물 온습도, 제어 메시지를 정의한다.</p>
 * 
 * 
 */
public class MessageWater extends MessageBase
{
	public String curTemperature;
	public String temperatureMode;
	public String setTemperature;

	/**
	 * ID를 "0104"로 셋팅한 후 입력 파라미터로 메시지를 작성한다.<p>
	 * 작성한 메시지 : {@link #messageData}<p>
	 *
	 * @param mode   [온도 모드(2자리)]
	 * @param temper [온도(00~99)]
	 * @return       작성 여부 [true - 작성됨, false - 작성 실패]
	 */
    public boolean MakeMessage(String mode, String temper) {

        // messageID is set before validation and stays set on failure.
        this.messageID = MessageDefine.MSG_HOT_WATER;
        // Each argument must be two characters so the frame stays 12 long.
        if(mode.length() != 2 || temper.length() != 2) {
            return false;
        }
        // The current-temperature slot 4-6 is sent as zeros; "01" and "60" give "000000016000".
        this.messageData = "000000"+ mode +temper+ "00";
        return true;
    }

    /**
     * 입력받은 메시지를 문자열 형태로 파싱한다.<p>
     * @param receivedMessage   파싱할 메시지
     * @return                  [true - 파싱 성공, false - 파싱 실패]
     */
    public boolean DoParse(String receivedMessage) {

        // Only 12-character input is accepted; nothing changes otherwise.
        if(receivedMessage.length() != 12) {
            return false;
        } else {
            this.messageID = MessageDefine.MSG_HOT_WATER;
            this.messageData = receivedMessage;
            // Current temperature comes only from received frames, never from MakeMessage.
            curTemperature = messageData.substring(4, 6);
            temperatureMode = messageData.substring(6, 8);
            setTemperature = messageData.substring(8, 10);
            return true;
        }
    }
}
