/*
 * Wraps one Paho MqttClient as a process-wide instance. The constructor builds the client for a
 * fixed broker address with a persisted client ID, connectToServer opens the session, and
 * subscribeATopic and unsubscribeTopic manage topics on it. The class registers itself as the Paho
 * callback and forwards connection loss, incoming messages and delivery receipts to the
 * MQTTListener. The listener also receives connection results as an Intent whose "result" extra is
 * "Y" or "N", so setMQTTListener must be called before connecting. disconnectFromServer clears
 * both the client and the listener.
 */
package kr.selvera.kituramiplatform.standalone.network.mqtt;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;

import java.util.Locale;

import kr.selvera.kituramiplatform.standalone.KituramiApplication;
import kr.selvera.kituramiplatform.standalone.KituramiPreferences;
import kr.selvera.kituramiplatform.standalone.network.api.KituramiAPIController;
import kr.selvera.kituramiplatform.standalone.util.listener.MQTTListener;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class MQTTController implements MqttCallback {
    private static String MQTTUserName = "admin";
    private static String MQTTPassword = "<MQTT_PASSWORD>";

    private static MQTTController theInstance;

    private MqttConnectOptions connectOptions;
    private MQTTListener mqttListener;

    private MqttClient mqttClient;

    /**
     * Returns the most recently constructed instance, or null if none exists yet; the constructor
     * sets it, not this method.
     */
    public static synchronized MQTTController getInstance() { return theInstance; }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    public MQTTController(Context aContext) {
        // This is set before the client is built, so the instance is registered even when
        // MqttClient creation fails and mqttClient stays null.
        theInstance = this;
        mqttClient = null;
        // Session state for in-flight messages is held only in memory and is lost when the process
        // ends.
        MemoryPersistence persistence = new MemoryPersistence();
        connectOptions = new MqttConnectOptions();
        connectOptions.setUserName(MQTTUserName);
        connectOptions.setPassword(MQTTPassword.toCharArray());
        // With automatic reconnect off, a dropped connection is reported through connectionLost
        // and Paho does not retry on its own.
        connectOptions.setAutomaticReconnect(false);

        // Reuse the stored client ID, generating and saving one on first run
        KituramiPreferences preferences = KituramiApplication.getInstance().getPreferences();
        String clientID = preferences.getMqttClientID();
        if (clientID == null || clientID.equals("")) {
            clientID = MqttClient.generateClientId();
            preferences.setMqttClientID(clientID);
            KituramiApplication.getInstance().SavePreferences();
        }
        // Formats the broker URL with Locale.US so the address and port are not rendered with
        // locale-specific digits.
        String brokerAddress = String.format(Locale.US, KituramiAPIController.MQTT_URL_FORMAT,
                KituramiAPIController.DISTRI_MQTT_IP_ADDRESS,
                KituramiAPIController.MQTT_PORT_NUMBER);
        try {
            mqttClient = new MqttClient(brokerAddress, clientID, persistence);
            mqttClient.setCallback(this);
            Logger.i("Connect to (" + brokerAddress + "), Client ID (" + clientID + ")");
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    public void setMQTTListener(MQTTListener aListener) {
        mqttListener = aListener;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    public boolean isConnectedToServer() {
        return mqttClient != null && mqttClient.isConnected();
    }

    /**
     * Returns false only when connect throws. If connect returns but the client reports no
     * connection, the listener gets "N" while this method still returns true.
     */
    public boolean connectToServer() {
        try {
            mqttClient.connect(connectOptions);
        } catch (MqttException e) {
            e.printStackTrace();
            Intent intent = new Intent();
            intent.putExtra("result", "N");
            mqttListener.onMQTTConnectionResult(intent);
            return false;
        }

        if (!mqttClient.isConnected()) {
            Intent intent = new Intent();
            intent.putExtra("result", "N");
            mqttListener.onMQTTConnectionResult(intent);
        }else {
            Intent intent = new Intent();
            intent.putExtra("result", "Y");
            mqttListener.onMQTTConnectionResult(intent);
        }

        return true;
    }

    public void disconnectFromServer() {
        if (mqttClient == null) { return; }
        if (mqttClient.isConnected()) {
            try {
                mqttClient.disconnect();
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
        // Only the constructor assigns mqttClient, so after this line subscribeATopic,
        // unsubscribeTopic and isConnectedToServer all return false for this instance.
        mqttClient = null;
        mqttListener = null;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    public boolean subscribeATopic(String aTopic) {
        if (mqttClient == null) { return false; }
        if (!mqttClient.isConnected()) { return false; }
        if (TextUtils.isEmpty(aTopic)) { return false; }

        // Any subscribe failure tears down the whole connection via disconnectFromServer, which
        // also drops the listener.
        try {
            mqttClient.subscribe(aTopic);
            return true;
        } catch (MqttException e) {
            disconnectFromServer();
            e.printStackTrace();
        }
        return false;
    }

    public boolean unsubscribeTopic(String aTopic) {
        if (mqttClient == null) { return false; }
        if (!mqttClient.isConnected()) { return false; }
        if (TextUtils.isEmpty(aTopic)) { return false; }

        try {
            mqttClient.unsubscribe(aTopic);
            return true;
        } catch (MqttException e) {
            disconnectFromServer();
            e.printStackTrace();
        }
        return false;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void connectionLost(Throwable cause) {
        mqttListener.connectionLost(cause);
    }

    /**
     * Paho calls this on its own thread. An exception thrown by the listener propagates to Paho,
     * which then shuts the connection down.
     */
    @Override
    public void messageArrived(String topic, MqttMessage message) throws Exception {
        mqttListener.messageArrived(topic, message);
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
        mqttListener.deliveryComplete(token);
    }
}
