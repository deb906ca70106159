/*
 * Exercises address discovery on loopback, with a thread acting as the device.
 * IpServiceActive.getIpAddress listens on a port for reply datagrams, while
 * IpServicePassive.RequestIpAddr broadcasts a request and then listens for the answer.
 * ParseIp.ParseIpAddrMsg turns reply bytes into an IpAddress or null. Each service test runs two
 * rounds in one process, so its ports must be usable again after the first round.
 */
package com.example.administrator.mms_rpc.common.ipservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Vector;

/** Address discovery on loopback: what a device's reply datagram must look like. */
public class IpServiceTest {
    /**
     * The reply text is a head, then the keys MAC, IP, MASK and GATEWAY each followed by one
     * value, then a tail, all separated by single spaces.
     */
    static final String REPLY = "<$ MAC 00:11:22:33:44:55 IP 127.0.0.1 MASK 255.0.0.0 GATEWAY 127.0.0.254 #>";

    @Test
    public void activeServiceCollectsAReplySentToItTwiceInARow() throws Exception {
        int port;
        // The OS picks a free port, which is released at once so the active service can bind it.
        try (DatagramSocket probe = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
            port = probe.getLocalPort();
        }
        for (int round = 0; round < 2; round++) {
            Thread device = new Thread(() -> {
                try (DatagramSocket udp = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
                    // The 400 ms delay lets getIpAddress bind before the datagram is sent, well
                    // inside the 1500 passed to it.
                    Thread.sleep(400);
                    byte[] b = REPLY.getBytes("UTF-8");
                    udp.send(new DatagramPacket(b, b.length, InetAddress.getByName("127.0.0.1"), port));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            device.start();
            Vector<IpAddress> found = IpServiceActive.getIpAddress(1500, port);
            // Joining ensures the device thread has finished sending before the results are
            // checked.
            device.join();
            assertEquals("round " + round, 1, found.size());
            IpAddress a = found.get(0);
            assertEquals("00:11:22:33:44:55", a.Mac);
            assertEquals("127.0.0.1", a.Ip);
            assertEquals("255.0.0.0", a.Mask);
            assertEquals("127.0.0.254", a.Gateway);
        }
    }

    @Test
    public void passiveServiceBroadcastsTheRequestAndParsesTheReplyTwiceInARow() throws Exception {
        // The device listens on the port the request is broadcast to, and it answers to the
        // service's listen port.
        short broadcastPort = 16900, listenPort = 16901;
        for (int round = 0; round < 2; round++) {
            try (DatagramSocket device = new DatagramSocket(broadcastPort)) {
                // Without this timeout, the answer thread could block forever in receive if no
                // request came.
                device.setSoTimeout(3000);
                Thread answer = new Thread(() -> {
                    try {
                        DatagramPacket rq = new DatagramPacket(new byte[64], 64);
                        device.receive(rq);
                        // Only the exact request text gets a reply; any other datagram leaves the
                        // service with nothing found.
                        if (!"<$ REQUEST IP ADDR $>".equals(new String(rq.getData(), 0, rq.getLength(), "UTF-8"))) return;
                        byte[] b = REPLY.getBytes("UTF-8");
                        device.send(new DatagramPacket(b, b.length, InetAddress.getByName("127.0.0.1"), listenPort));
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                });
                answer.start();
                Vector<IpAddress> found = IpServicePassive.RequestIpAddr(1500, broadcastPort, listenPort);
                answer.join();
                assertEquals("round " + round, 1, found.size());
                assertEquals("127.0.0.1", found.get(0).Ip);
                assertEquals("00:11:22:33:44:55", found.get(0).Mac);
            }
        }
    }

    @Test
    public void malformedRepliesParseToNull() {
        // Both null and an empty array give null rather than throwing.
        assertNull(ParseIp.ParseIpAddrMsg(null));
        assertNull(ParseIp.ParseIpAddrMsg(new byte[0]));
        // Each variant breaks one rule of the reply format and must give null.
        for (String bad : new String[]{
                REPLY.replace(" #>", ""),                 // too few tokens
                REPLY.replace("<$", "<#"),                // wrong head
                REPLY.replace("MASK", "MASQ"),            // wrong key
                REPLY.replace("#>", "#"),                 // wrong tail
                REPLY.replace("IP ", "IP  "),             // doubled space shifts the fields
        }) {
            assertNull(bad, ParseIp.ParseIpAddrMsg(bad.getBytes()));
        }
    }
}
