package kr.selvera.kituramiplatform.standalone.network;

import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * UDP link to the room controller (RC), which takes AT commands during its Wi-Fi setup
 */
public class UDPCommForRC {
    private DatagramSocket udpSocket;
    private DatagramPacket udpPacket;
    private static final int port = Integer.getInteger("kiturami.rc.port", 20000);
    private static final String serverIP = System.getProperty("kiturami.rc.host", "192.168.200.1");

    /**
     * 서버로 메시지 전송
     * @param msg 전송할 메시지(명령)
     * @return 메시지 전송 여부
     */
    public boolean SendMsg (String msg)
    {
        boolean value = true;
        try
        {
            // A new socket is opened on every send, after the previous one is closed, and
            // ReceiveMsg reads from whichever socket the latest send opened.
            if (udpSocket != null) udpSocket.close();
            udpSocket = new DatagramSocket();
            InetAddress serverAddress = InetAddress.getByName(serverIP);
            byte[] message = msg.getBytes();
            udpPacket = new DatagramPacket(message, message.length,	serverAddress, port);
            udpSocket.send(udpPacket);
        }
        catch (Exception e)
        {
            Logger.e("[UDP] Send Error", e);
            e.printStackTrace();
            value = false;
        }
        return value;
    }

    /**
     * 서버로부터 응답 메시지 받기
     * @return 수신받은 응답 메시지
     */
    public String ReceiveMsg(){
        try {
            // The reply is read into the packet just sent, so a SendMsg must come first, and a
            // reply longer than that message is cut to its length.
            udpSocket.receive(udpPacket);
            return new String(udpPacket.getData(), udpPacket.getOffset(), udpPacket.getLength());
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Returned on any I/O failure; callers can only tell it from a reply by this text.
        return "ERROR";
    }
}
