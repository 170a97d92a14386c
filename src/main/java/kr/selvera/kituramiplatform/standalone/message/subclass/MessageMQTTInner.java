/*
 * Parses a 12-character room reading into string fields and stores the raw text with the
 * MSG_MQTT_INNER id. There is no builder here, and characters 2-5 are skipped.
 */
package kr.selvera.kituramiplatform.standalone.message.subclass;

import kr.selvera.kituramiplatform.standalone.message.MessageBase;
import kr.selvera.kituramiplatform.standalone.message.MessageDefine;

/**
 * MessageMQTTInner.java
 * <p>실내 온습도 조회 메시지를 정의한다.</p>
 * 
 * 
 */
public class MessageMQTTInner extends MessageBase
{
    public String temperatureMode;
    public String roomID;
	public String temperature;
	public String minorTemperature;

	public boolean DoParse(String receivedMessage) {

		if(receivedMessage.length() != 12) {
			return false;
		}
		else {
			this.messageID = MessageDefine.MSG_MQTT_INNER;
			this.messageData = receivedMessage;
			roomID = messageData.substring(0, 2);
			// For example, "0100007A2405" yields roomID "01", mode "7A", temperature "24" and
			// minorTemperature "05".
			temperatureMode = messageData.substring(6, 8);
			temperature = messageData.substring(8, 10);
			minorTemperature = messageData.substring(10, 12);
			return true;
		}
	}
}
