/*
 * Listens on a UDP port for a fixed time and collects each datagram that parses as an address
 * report; nothing is sent. The socket is bound lazily inside the loop, rebound after errors, and
 * closed before returning.
 */
package com.example.administrator.mms_rpc.common.ipservice;

import com.example.administrator.mms_core.debug.ElapsedTimer;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.util.Vector;

public class IpServiceActive {
	// listen request
	public static Vector<IpAddress> getIpAddress(int to, int listenPost) {
		// Replies are not deduplicated, so one sender answering twice shows up twice.
		Vector<IpAddress> iplist = new Vector<IpAddress>();
		// A datagram longer than 2048 bytes is cut to that length before parsing.
		byte[] rbuf = new byte[2048];
		ElapsedTimer et = new ElapsedTimer();
		DatagramSocket udp = null;
		while (et.elapsed() < to) {
			try {
				if (udp == null) { // not exist, then create
					udp = new DatagramSocket(listenPost);
					// The 100 ms receive timeout lets the loop recheck the deadline while nothing
					// arrives.
					udp.setSoTimeout(100);
				}
			} catch (Exception e) { // exception, reopen
				if (udp != null)
					udp.close();
				udp = null;
				continue;
			}
			int nRead = 0;
			DatagramPacket packet = new DatagramPacket(rbuf, rbuf.length);
			try {
				udp.receive(packet);
				nRead = packet.getLength();
			} catch (SocketTimeoutException e) {
				continue;
			} catch (Exception e) { // exception happend, go on
				if (udp != null)
					udp.close();
				udp = null;
				continue;
			}

			// sender of the received datagram
			SocketAddress sAdd = packet.getSocketAddress();
			if (nRead > 0 && sAdd != null) {
				byte[] ipInfo = new byte[nRead];
				System.arraycopy(rbuf, 0, ipInfo, 0, nRead);
				IpAddress addr = ParseIp.ParseIpAddrMsg(ipInfo);
				if (addr != null) {
					iplist.addElement(addr);
				}
			}

		}
		// The port is freed for the next call.
		if (udp != null)
			udp.close();
		return iplist;
	}

}
