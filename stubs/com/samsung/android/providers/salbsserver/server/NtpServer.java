// Stand-in for the NTP time server the LBS provider asks for the wearable's time: answers real
// NTP client packets on a local UDP port from this machine's clock.
package com.samsung.android.providers.salbsserver.server;

import org.apache.commons.net.ntp.NtpV3Impl;
import org.apache.commons.net.ntp.NtpV3Packet;
import org.apache.commons.net.ntp.TimeStamp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;

/**
 * A stratum 1 server on 127.0.0.1. The LBS provider is pointed here by the system property
 * "lbs.ntp.server" (host:port); start() sets it.
 */
public class NtpServer {
    public static final String SERVER_PROPERTY = "lbs.ntp.server";
    private static final int REFERENCE_ID_LOCL = 0x4c4f434c;

    private final DatagramSocket mSocket;
    private final Thread mThread;

    private NtpServer(int port) throws SocketException {
        mSocket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        mThread = new Thread(this::serve, "NtpServer");
        mThread.setDaemon(true);
        mThread.start();
    }

    /**
     * Starts a server on the port (0 for any free port) and points the LBS provider at it.
     */
    public static NtpServer start(int port) throws SocketException {
        NtpServer server = new NtpServer(port);
        System.setProperty(SERVER_PROPERTY, server.getAddress());
        return server;
    }

    public String getAddress() {
        return "127.0.0.1:" + mSocket.getLocalPort();
    }

    public void stop() {
        System.clearProperty(SERVER_PROPERTY);
        mSocket.close();
    }

    public static void main(String[] args) throws IOException {
        NtpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 1123);
        System.out.println("NTP server at " + server.getAddress());
    }

    private void serve() {
        byte[] buffer = new byte[512];
        while (!mSocket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                mSocket.receive(packet);
                TimeStamp received = TimeStamp.getCurrentTime();
                if (packet.getLength() < 48) {
                    continue;
                }
                NtpV3Impl request = new NtpV3Impl();
                request.setDatagramPacket(packet);
                if (request.getMode() != NtpV3Packet.MODE_CLIENT) {
                    continue;
                }
                NtpV3Impl reply = new NtpV3Impl();
                reply.setLeapIndicator(NtpV3Packet.LI_NO_WARNING);
                reply.setVersion(request.getVersion());
                reply.setMode(NtpV3Packet.MODE_SERVER);
                reply.setStratum(1);
                reply.setPoll(request.getPoll());
                reply.setPrecision(-20);
                reply.setReferenceId(REFERENCE_ID_LOCL);
                // Each reply uses the request's receive time as its reference time and never sets
                // root delay or dispersion. Under NTP, the reference time marks when the server's
                // clock was last set from its source.
                reply.setReferenceTime(received);
                reply.setOriginateTimeStamp(request.getTransmitTimeStamp());
                reply.setReceiveTimeStamp(received);
                reply.setTransmitTime(TimeStamp.getCurrentTime());
                DatagramPacket answer = reply.getDatagramPacket();
                answer.setSocketAddress(packet.getSocketAddress());
                mSocket.send(answer);
            } catch (IOException e) {
                if (!mSocket.isClosed()) {
                    System.err.println("NtpServer: " + e);
                }
            }
        }
    }
}
