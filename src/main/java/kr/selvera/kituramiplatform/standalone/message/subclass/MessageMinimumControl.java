/*
 * Builds a fixed request: MakeMessage takes no input, sets the MSG_MINIMUM_CONTROL id with twelve
 * zero characters as data, and always returns true.
 */
package kr.selvera.kituramiplatform.standalone.message.subclass;

import kr.selvera.kituramiplatform.standalone.message.MessageBase;
import kr.selvera.kituramiplatform.standalone.message.MessageDefine;

/**
 * MessageMinimumControl.java
 * <p>최소마력전체충전제어 메시지를 정의한다.</p>
 * 
 * 
 */
public class MessageMinimumControl extends MessageBase
{
	public boolean MakeMessage() {

		this.messageID = MessageDefine.MSG_MINIMUM_CONTROL;
		this.messageData = "000000000000";
		return true;
	}
}
