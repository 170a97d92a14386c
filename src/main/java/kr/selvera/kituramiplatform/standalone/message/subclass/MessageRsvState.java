package kr.selvera.kituramiplatform.standalone.message.subclass;

import kr.selvera.kituramiplatform.standalone.message.MessageBase;

/**
 * MessageRsvState.java
 * <p>예약 상태 메시지를 정의한다.</p>
 */
public class MessageRsvState extends MessageBase
{
}
