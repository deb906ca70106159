/*
 * Builds an IpAddress from one reply when its tokens match the expected layout, else returns null.
 */
package com.example.administrator.mms_rpc.common.ipservice;

public class ParseIp {

	public static IpAddress ParseIpAddrMsg(byte[] strIpAddrMsg) {
		IpAddress ipAddr = null;
		if (strIpAddrMsg != null && strIpAddrMsg.length > 0) {
			String IpAddrString = new String(strIpAddrMsg);
			String[] IpAddrMsg = IpAddrString.split(" ");
			// For "<$ MAC m IP i MASK k GATEWAY g #>" the split gives ten tokens and m, i, k, g
			// land at indexes 2, 4, 6, 8; tokens past the tenth are ignored.
			if (IpAddrMsg.length >= 10) {
				if (IpAddrMsg[0].equals("<$") && IpAddrMsg[1].equals("MAC")
						&& IpAddrMsg[3].equals("IP")
						&& IpAddrMsg[5].equals("MASK")
						&& IpAddrMsg[7].equals("GATEWAY")
						&& IpAddrMsg[9].equals("#>")) {
					ipAddr = new IpAddress();
					ipAddr.Mac = IpAddrMsg[2];
					ipAddr.Ip = IpAddrMsg[4];
					ipAddr.Mask = IpAddrMsg[6];
					ipAddr.Gateway = IpAddrMsg[8];
				}
			}
		}
		return ipAddr;
	}
}
