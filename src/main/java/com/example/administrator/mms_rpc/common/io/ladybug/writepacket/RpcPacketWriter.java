/*
 * Contract for objects that send one packet per blocking call and throw on failure.
 */
package com.example.administrator.mms_rpc.common.io.ladybug.writepacket;

import com.example.administrator.mms_rpc.common.packet.ladybug.RpcPacket;

public abstract class RpcPacketWriter {

    /**
     * 写一个数据包，阻塞调用，写失败抛出异常
     * @param packet
     */
    abstract public void writePacket( RpcPacket packet ) throws Exception;
}
