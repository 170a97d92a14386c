// Stand-in for the MQTT broker the app connects to: an in-process Moquette broker on loopback.
package standin;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptSubscribeMessage;

public class Broker {

    private final Server server;
    private final int port;
    private final File dataDir;
    /** "<client id> <topic>" for each subscription the broker has taken, in order. */
    public final List<String> subscribed = new CopyOnWriteArrayList<>();

    private Broker(Server server, int port, File dataDir) {
        this.server = server;
        this.port = port;
        this.dataDir = dataDir;
        server.addInterceptHandler(new AbstractInterceptHandler() {
            @Override
            public String getID() {
                return "subscriptions";
            }

            @Override
            public void onSubscribe(InterceptSubscribeMessage message) {
                subscribed.add(message.getClientID() + " " + message.getTopicFilter());
            }

            @Override
            public void onSessionLoopError(Throwable error) {
            }
        });
    }

    /**
     * Starts a broker on 127.0.0.1 on a free port, with no authentication, no web socket and its
     * store in a fresh temp directory.
     */
    public static Broker start() throws IOException {
        int port;
        try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = probe.getLocalPort();
        }
        File dataDir = Files.createTempDirectory("broker").toFile();
        Properties props = new Properties();
        props.setProperty("host", "127.0.0.1");
        props.setProperty("port", String.valueOf(port));
        props.setProperty("websocket_port", "disabled");
        props.setProperty("allow_anonymous", "true");
        props.setProperty("persistence_enabled", "false");
        props.setProperty("data_path", dataDir.getAbsolutePath());
        props.setProperty("telemetry_enabled", "false");

        Server server = new Server();
        server.startServer(new MemoryConfig(props));
        return new Broker(server, port, dataDir);
    }

    public int port() {
        return port;
    }

    public String uri() {
        return "tcp://127.0.0.1:" + port();
    }

    /** Drops the connection of the client with this id, as a broken network would. */
    public void disconnect(String clientId) {
        server.disconnectClient(clientId);
    }

    public void stop() {
        server.stopServer();
        File[] files = dataDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
        dataDir.delete();
    }
}
