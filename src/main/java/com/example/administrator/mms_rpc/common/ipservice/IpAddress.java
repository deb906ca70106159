/*
 * Plain holder for the four text fields ParseIp pulls from one reply.
 */
package com.example.administrator.mms_rpc.common.ipservice;

public class IpAddress {
	public String Mac;
	public String Ip;
	public String Mask;
	public String Gateway;
}
