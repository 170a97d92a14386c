// Stand-in for the boilers: keeps each node's state and answers deviceControl messages on MQTT topic <nodeId>.
package standin;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * A control message is the message id followed by the message body, as the app sends them in
 * device/deviceControl ("messageId" + "messageBody"), e.g. "0101" + "010000000001".
 * A reply is published on the topic nodeId as the id, eight characters the app does not read
 * ("00000000") and the body the app's parser for that id reads.
 */
public class Boiler {

    private static final String UNREAD = "00000000";

    private final MqttClient client;
    private final Map<String, State> states = new HashMap<>();

    /** State of one boiler. Temperatures are degrees, sent as two hex digits. */
    private static class State {
        boolean alive = true;
        String power = "01";
        /** Action id of the running mode: 0102, 0113, 0104, 0105, 0106, 0114, 0122, 0107 or 0108. */
        String mode = "0102";
        String unit = "00";
        String ownerState = "00";
        int roomTemperature = 22;
        /** Set temperature per action id; 0114 and 0115 share the warm-water value under 0115. */
        final Map<String, Integer> setTemperature = new HashMap<>();
        /** 0107 body: room prefix and 48 half-hour slots. */
        String hourData = "01" + repeat("00", 48);
        String stopHour = "02";
        String activeMinute = "14";
        String errorFirst = "00";
        String errorSecond = "00";

        State() {
            setTemperature.put("0102", 24);
            setTemperature.put("0113", 20);
            setTemperature.put("0103", 60);
            setTemperature.put("0104", 60);
            setTemperature.put("0105", 45);
            setTemperature.put("0115", 45);
            setTemperature.put("0122", 45);
        }
    }

    public Boiler(String brokerUri) throws MqttException {
        client = new MqttClient(brokerUri, MqttClient.generateClientId(), new MemoryPersistence());
        client.connect(new MqttConnectOptions());
    }

    /**
     * Applies the control message to the boiler of nodeId and publishes its reply. A boiler that
     * is not alive does not answer; messages it does not know (such as 0111) get no reply.
     */
    public synchronized void control(String nodeId, String message) {
        State s = state(nodeId);
        if (!s.alive || message == null || message.length() < 4) {
            return;
        }
        String id = message.substring(0, 4);
        String body = message.substring(4);

        switch (id) {
            case "0101":
                if (body.length() != 12) return;
                s.power = body.substring(10, 12);
                publish(nodeId, "0101", body.substring(0, 2) + "00000000" + s.power);
                if (s.power.equals("01")) {
                    publishMode(nodeId, s);
                }
                break;

            case "0102":
            case "0113":
                if (body.length() != 12) return;
                s.ownerState = body.substring(2, 4);
                s.unit = body.substring(6, 8);
                s.setTemperature.put(id, hex(body.substring(8, 10)));
                s.mode = id;
                s.power = "01";
                publishMode(nodeId, s);
                break;

            case "0104":
            case "0105":
            case "0114":
            case "0122":
                if (body.length() != 12) return;
                s.unit = body.substring(6, 8);
                s.setTemperature.put(key(id), hex(body.substring(8, 10)));
                s.mode = id;
                s.power = "01";
                publishMode(nodeId, s);
                break;

            case "0103":
            case "0115":
                // Heating-water and warm-water temperatures are settings: the mode stays.
                if (body.length() != 12) return;
                s.unit = body.substring(6, 8);
                s.setTemperature.put(id, hex(body.substring(8, 10)));
                publish(nodeId, id, temperatureBody(s, id));
                break;

            case "0106":
                if (body.length() != 12) return;
                s.ownerState = body.substring(2, 4);
                s.mode = id;
                s.power = "01";
                publish(nodeId, id, body.substring(0, 2) + s.ownerState + "00000000");
                break;

            case "0107":
                if (body.length() != 98) return;
                s.hourData = body;
                s.mode = id;
                s.power = "01";
                publish(nodeId, id, s.hourData);
                break;

            case "0108":
                if (body.length() != 12) return;
                s.stopHour = body.substring(8, 10);
                s.activeMinute = body.substring(10, 12);
                s.mode = id;
                s.power = "01";
                publish(nodeId, id, repeatBody(s));
                break;

            case "010F":
                // Repeat request: the boiler reports its repeat settings.
                publish(nodeId, "0108", repeatBody(s));
                break;

            case "010A":
                publish(nodeId, "010A", "010000" + s.unit + hex2(s.roomTemperature) + "00");
                break;

            case "0109":
                publish(nodeId, "0109", "00000000" + s.errorFirst + s.errorSecond);
                break;

            default:
                break;
        }
    }

    /**
     * The "value" that device/getDeviceModeInfo gives for actionId: power "01"/"02" for 0101, the
     * set temperature as two hex digits for the temperature ids, the current room temperature for
     * 010A, the owner state for 0106, the 98-character hour schedule for 0107, the rest hours for
     * 0108 (its active minutes are not in this value, so the app asks with 010F), and the first
     * error code as two hex digits ("00" for none, the second code is always "00") for 0109.
     * Any other id gives "".
     */
    public synchronized String modeInfo(String nodeId, String actionId) {
        State s = state(nodeId);
        switch (actionId) {
            case "0101":
                return s.power;
            case "0102":
            case "0113":
            case "0103":
            case "0104":
            case "0105":
            case "0114":
            case "0115":
            case "0122":
                return hex2(s.setTemperature.get(key(actionId)));
            case "010A":
                return hex2(s.roomTemperature);
            case "0106":
                return s.ownerState;
            case "0107":
                return s.hourData;
            case "0108":
                return s.stopHour;
            case "0109":
                return s.errorFirst;
            default:
                return "";
        }
    }

    /** Forgets every boiler's state: each starts again from its defaults. */
    public synchronized void reset() {
        states.clear();
    }

    public synchronized boolean isAlive(String nodeId) {
        return state(nodeId).alive;
    }

    public synchronized void setAlive(String nodeId, boolean alive) {
        state(nodeId).alive = alive;
    }

    /**
     * Publishes a 0109 error with code as the app shows it ("95", "07", "A0", "A1"); "00" clears
     * the error. On the wire the code is its number as two hex digits ("95" is "5F", "A0" is 100
     * = "64").
     */
    public synchronized void raiseError(String nodeId, String code) {
        State s = state(nodeId);
        int number;
        if (code.equals("A0")) {
            number = 100;
        } else if (code.equals("A1")) {
            number = 101;
        } else {
            number = Integer.parseInt(code);
        }
        s.errorFirst = hex2(number);
        s.errorSecond = "00";
        publish(nodeId, "0109", "00000000" + s.errorFirst + s.errorSecond);
    }

    private State state(String nodeId) {
        State s = states.get(nodeId);
        if (s == null) {
            s = new State();
            states.put(nodeId, s);
        }
        return s;
    }

    /** Publishes the reply of the running mode, as after a change to it. */
    private void publishMode(String nodeId, State s) {
        switch (s.mode) {
            case "0102":
            case "0113":
                publish(nodeId, s.mode, "01" + s.ownerState + hex2(s.roomTemperature) + s.unit
                        + hex2(s.setTemperature.get(s.mode)) + "00");
                break;
            case "0106":
                publish(nodeId, s.mode, "01" + s.ownerState + "00000000");
                break;
            case "0107":
                publish(nodeId, s.mode, s.hourData);
                break;
            case "0108":
                publish(nodeId, s.mode, repeatBody(s));
                break;
            default:
                publish(nodeId, s.mode, temperatureBody(s, s.mode));
                break;
        }
    }

    /** Body of 0103, 0104, 0105, 0114, 0115 and 0122: current at 4-6, unit at 6-8, set at 8-10. */
    private static String temperatureBody(State s, String id) {
        String current = (id.equals("0104")) ? hex2(s.roomTemperature) : "00";
        return "0000" + current + s.unit + hex2(s.setTemperature.get(key(id))) + "00";
    }

    private static String repeatBody(State s) {
        return "01000000" + s.stopHour + s.activeMinute;
    }

    private void publish(String nodeId, String id, String body) {
        try {
            client.publish(nodeId, (id + UNREAD + body).getBytes(), 1, false);
        } catch (MqttException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String key(String actionId) {
        return actionId.equals("0114") ? "0115" : actionId;
    }

    private static int hex(String value) {
        return Integer.parseInt(value, 16);
    }

    private static String hex2(int value) {
        return String.format(Locale.US, "%02X", value);
    }

    private static String repeat(String part, int count) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            builder.append(part);
        }
        return builder.toString();
    }
}
