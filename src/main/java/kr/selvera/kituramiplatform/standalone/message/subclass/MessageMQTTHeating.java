/*
 * Builds and reads a heating message through the messageID and messageData fields inherited from
 * MessageBase. MakeMessage writes a fixed four-character payload, and DoParse accepts only
 * 12-character strings and cuts two-character fields out of them.
 */
package kr.selvera.kituramiplatform.standalone.message.subclass;

import kr.selvera.kituramiplatform.standalone.message.MessageBase;
import kr.selvera.kituramiplatform.standalone.message.MessageDefine;

/**
 * MessageMQTTHeating.java
 * <p>난방 온습도, 제어 메시지를 정의한다.</p>
 * 
 * 
 */
public class MessageMQTTHeating extends MessageBase
{
	public String temperatureMode;
	public String temperature;
	public String temperatureB;

	public boolean MakeMessage() {

		this.messageID = MessageDefine.MSG_MQTT_HEATING;
		// This payload is four characters long, so this class's own DoParse would reject it as
		// input.
		this.messageData = "0001";
		return true;
	}

	public boolean DoParse(String receivedMessage) {

		if(receivedMessage.length() != 12) {
			return false;
		} else {
			this.messageID = MessageDefine.MSG_MQTT_HEATING;
			this.messageData = receivedMessage;
			// Characters 2-7 are never read; for example, "AB0000253000" gives mode "AB",
			// temperature "25" and temperatureB "30".
			temperatureMode = messageData.substring(0, 2);
			temperature = messageData.substring(8, 10);
			temperatureB = messageData.substring(10, 12);
			return true;
		}
	}
}
