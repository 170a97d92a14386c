package kr.selvera.kituramiplatform.standalone.util.listener;

import android.content.Intent;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * Callbacks the MQTT controller makes to its owner. The last three take the same arguments as
 * Paho's MqttCallback.
 */
public interface MQTTListener
{
    /**
     * This callback is invoked upon the connection of a server.
     */
    void onMQTTConnectionResult(Intent resultIntent);

	/**
	 * This callback is invoked when the MQTT server connection has been lost.
	 */
	void connectionLost(Throwable cause);

	/**
	 * This callback is invoked when a message arrives from the MQTT server.
	 */
	void messageArrived(String topic, MqttMessage message);

	/**
	 * This callback is invoked when delivery of a message has completed.
	 */
	void deliveryComplete(IMqttDeliveryToken token);
}
