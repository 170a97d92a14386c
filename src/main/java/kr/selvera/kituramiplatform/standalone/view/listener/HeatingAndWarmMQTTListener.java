package kr.selvera.kituramiplatform.standalone.view.listener;

/**
 * Callbacks that carry the id of the room a heating or warm event is for.
 */
public interface HeatingAndWarmMQTTListener {
    public void onHeatingEvent(String targetRoomId);
    public void onWarmEvent(String targetRoomId);
}
