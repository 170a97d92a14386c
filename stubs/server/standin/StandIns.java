// Starts the stand-ins (MQTT broker, boiler, REST and customer-service server, room controller) on this machine and points the app's host settings at them.
package standin;

import java.io.IOException;
import java.nio.file.Paths;

/** One set per JVM: the app reads its host settings once, when its classes load. */
public class StandIns {

    private static StandIns running;

    public final Broker broker;
    public final Boiler boiler;
    public final RestServer rest;
    public final RoomController roomController;

    private StandIns() throws Exception {
        broker = Broker.start();
        boiler = new Boiler(broker.uri());
        rest = new RestServer(Paths.get("stubs/server/seed.json"));
        rest.boiler = boiler;
        int port = rest.start();
        roomController = RoomController.start();

        System.setProperty("kiturami.api.protocol", "http://");
        System.setProperty("kiturami.api.domain", "127.0.0.1:" + port + "/");
        System.setProperty("kiturami.cs.url", "http://127.0.0.1:" + port + "/IOT/");
        System.setProperty("kiturami.doc.url", "http://127.0.0.1:" + port + "/doc/");
        System.setProperty("kiturami.mqtt.host", "127.0.0.1");
        System.setProperty("kiturami.mqtt.port", String.valueOf(broker.port()));
        System.setProperty("kiturami.rc.host", "127.0.0.1");
        System.setProperty("kiturami.rc.port", String.valueOf(roomController.port()));
    }

    /** The running stand-ins, started on first use; the server's state starts again from its seed. */
    public static synchronized StandIns start() throws Exception {
        if (running == null) {
            running = new StandIns();
        } else {
            running.rest.reset();
            running.boiler.reset();
        }
        return running;
    }
}
