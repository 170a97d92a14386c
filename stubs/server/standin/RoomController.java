// Stand-in for the room controller's Wi-Fi module during setup: a UDP listener on loopback that takes the AT commands.
package standin;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app sends one datagram "WizFi250AirCmd:" followed by AT commands each ended by "\r"
 * (AT+WSET=0,ssid, AT+WSEC=0,,password, AT+WNET=1, AT+SCON=S,TCN,server,20000,,1,
 * AT+ABCD=S,TCN,uri,20000,,1, AT+FSOCK=6,15, AT+MPROF=S), waits for one reply that is not
 * "ERROR", then sends "WizFi250AirCmd:AT+MRESET\r", which gets no reply.
 */
public class RoomController {

    private static final String PREFIX = "WizFi250AirCmd:";

    private final DatagramSocket socket;
    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    private final Thread thread;

    private RoomController(DatagramSocket socket) {
        this.socket = socket;
        this.thread = new Thread(this::serve, "room-controller");
        this.thread.setDaemon(true);
    }

    public static RoomController start() throws IOException {
        RoomController controller = new RoomController(new DatagramSocket(0, InetAddress.getByName("127.0.0.1")));
        controller.thread.start();
        return controller;
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** Each AT command received so far, in order, without the prefix and the "\r". */
    public List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    public void stop() {
        socket.close();
    }

    private void serve() {
        byte[] buffer = new byte[2048];
        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
            } catch (IOException e) {
                return;
            }
            String text = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
            if (text.startsWith(PREFIX)) {
                text = text.substring(PREFIX.length());
            }
            boolean reset = false;
            for (String command : text.split("\r")) {
                if (command.isEmpty()) {
                    continue;
                }
                received.add(command);
                if (command.equals("AT+MRESET")) {
                    reset = true;
                }
            }
            if (reset) {
                continue;
            }
            byte[] answer = "OK".getBytes(StandardCharsets.UTF_8);
            try {
                socket.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
            } catch (IOException e) {
                return;
            }
        }
    }
}
