/*
 * Reads a four-character type-change notice: DoParse rejects any other length, records the
 * MSG_TYPE_CHANGE id and raw text, and keeps characters 2-3.
 */
package kr.selvera.kituramiplatform.standalone.message.subclass;

import kr.selvera.kituramiplatform.standalone.message.MessageBase;
import kr.selvera.kituramiplatform.standalone.message.MessageDefine;

public class MessageTypeChange extends MessageBase
{
	public String determinedMode;

	public boolean DoParse(String receivedMessage) {

		if(receivedMessage.length() != 4) {
			return false;
		}
		else {
			this.messageID = MessageDefine.MSG_TYPE_CHANGE;
			this.messageData = receivedMessage;
			// The first two characters are ignored, so "0103" yields determinedMode "03".
			determinedMode = this.messageData.substring(2, 4);
			return true;
		}
	}
}
