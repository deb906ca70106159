package com.example.administrator.mms_rpc.common.ipservice;

/**
 * Native helper that parses IP address messages.
 */
public class JNIUtils
{

	static {
		// The native library is loaded once, when the class is first used; loading fails there if
		// the library is missing.
		System.loadLibrary("native-lib");
	}
	static public native IpAddress ParseIpAddrMsg(byte[] strIpAddrMsg);
}
