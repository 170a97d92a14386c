/*
 * Callback that takes a topic and a message string and returns a boolean.
 */
package kr.selvera.kituramiplatform.standalone.util.listener;

public interface MessageListener
{
    public boolean ProcessMessage(String topic, String message);
}
