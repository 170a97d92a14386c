/*
 * Base holder pairing a message ID string with its raw data string.
 */
package kr.selvera.kituramiplatform.standalone.message;

public class MessageBase {

    public String messageID;
    public String messageData;
}
