/*
 * Callback stored per key in Factory; Factory.create() calls createPacket() to produce the packet.
 */
package com.example.administrator.mms_rpc.common.packet.mms;

public interface CallbackCreateInstance<T extends RpcPacket> {
    RpcPacket createPacket();
}
