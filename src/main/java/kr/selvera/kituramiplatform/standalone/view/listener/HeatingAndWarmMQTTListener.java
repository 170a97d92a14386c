package kr.selvera.kituramiplatform.standalone.view.listener;

/**
 * Callbacks that carry the new heating-water or warm-water temperature from an MQTT message.
 */
public interface HeatingAndWarmMQTTListener {
    public void onHeatingEvent(String temperature);
    public void onWarmEvent(String temperature);
}
