/*
 * Broadcasts one address request and then gathers the replies that arrive on a separate listening
 * port until the time limit runs out. The listening socket is bound before the broadcast so that
 * early replies already have a port to land on; if that bind fails, the method returns an empty
 * list without sending. Parsed replies are kept and others dropped.
 */
package com.example.administrator.mms_rpc.common.ipservice;

import com.example.administrator.mms_core.debug.ElapsedTimer;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.Vector;

public class IpServicePassive {
	// request and listen ip address
	public static Vector<IpAddress> RequestIpAddr(int to, short broadcastport, short listenport) {
		Vector<IpAddress> ip = new Vector<IpAddress>();
		DatagramSocket udp = null;
		DatagramSocket udpService = null;

		// open a localhost socket
		try {
			udpService = new DatagramSocket(listenport);
			udpService.setSoTimeout(100);
		} catch (Exception e) {
			return ip;
		}

		// broadcast message
		try {
			InetAddress inetAddr = InetAddress
					.getByName("255.255.255.255");
			udp = new DatagramSocket();
			udp.setBroadcast(true);
			udp.setSoTimeout(1500);
			byte[] ipRequestMsg = "<$ REQUEST IP ADDR $>".getBytes("UTF-8");
			DatagramPacket packet = new DatagramPacket(ipRequestMsg,
					ipRequestMsg.length, inetAddr, broadcastport);
			// The request goes out once; a send failure is only printed and the listen phase still
			// runs.
			udp.send(packet);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// listen for replies
		byte[] rbuf = new byte[2048];
		ElapsedTimer et = new ElapsedTimer();
		while (et.elapsed() < to) { // during timeout
			try {
				int nRead = 0;
				DatagramPacket rPacket;
				Arrays.fill(rbuf, (byte) 0); // clear data
				rPacket = new DatagramPacket(rbuf, rbuf.length);
				// A 100 ms timeout throws SocketTimeoutException, which is an IOException, so each
				// quiet interval prints a trace before the deadline is rechecked.
				udpService.receive(rPacket);
				nRead = rPacket.getLength();
				if (nRead <= 0) {
					continue;
				}
				byte[] ipInfo = new byte[nRead];
				System.arraycopy(rbuf, 0, ipInfo, 0, nRead);
				IpAddress addr = ParseIp.ParseIpAddrMsg(ipInfo);
				if (addr != null) {
					ip.add(addr);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Both sockets are freed, so a later call can bind listenport again.
		udpService.close();
		if (udp != null)
			udp.close();
		return ip;
	}
}
