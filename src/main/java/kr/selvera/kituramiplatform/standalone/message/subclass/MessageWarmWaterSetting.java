/*
 * Builds and parses the warm-water setting message, using one 12-character layout for both
 * directions: six zeros, a two-character mode, a two-character temperature and two zeros. DoParse
 * reads back exactly the fields that MakeMessage places.
 */
package kr.selvera.kituramiplatform.standalone.message.subclass;

import kr.selvera.kituramiplatform.standalone.message.MessageBase;
import kr.selvera.kituramiplatform.standalone.message.MessageDefine;

/**
 * MessageWarmWaterSetting.java
 * <p>온수 온세팅 조회 메시지를 정의한다.</p>
 * 
 * 
 */
public class MessageWarmWaterSetting extends MessageBase
{
	public String temperatureMode;
	public String temperature;

	public boolean MakeMessage(String mode, String temper) {

		// The id is set before validation, so a rejected call still changes messageID while
		// messageData keeps its earlier value.
		this.messageID = MessageDefine.MSG_WARM_WATER_SETTING;
		if(mode.length() != 2 || temper.length() != 2) {
			return false;
		}
		// For example, mode "01" with temper "45" gives "000000014500".
		this.messageData = "000000"+ mode +temper+ "00";
		return true;
	}

	public boolean DoParse(String receivedMessage) {

		if(receivedMessage.length() != 12) {
			return false;
		} else {
			this.messageID = MessageDefine.MSG_WARM_WATER_SETTING;
			this.messageData = receivedMessage;
			temperatureMode = messageData.substring(6, 8);
			temperature = messageData.substring(8, 10);
			return true;
		}
	}
}
