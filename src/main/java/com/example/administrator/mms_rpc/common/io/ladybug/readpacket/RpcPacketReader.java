package com.example.administrator.mms_rpc.common.io.ladybug.readpacket;

import com.example.administrator.mms_rpc.common.packet.ladybug.RpcPacket;

/**
 * Stream implementations return null when cancelled or when an unknown packet id is dropped.
 */
public abstract class RpcPacketReader {

    /**
     * 读一个包，阻塞式读取，出错产生异常。特别的如果读取超时产生超时异常，如果被中断产生中断异常
     * @return
     * @throws Exception
     */

    abstract public RpcPacket readPacket() throws Exception;

    /**
     * 取消读取，使 read() 返回 null，异步调用
     */
    abstract void cancelRead();

    /**
     * 恢复读取，和 cancelRead() 配套使用
     */
    abstract void resumeRead();
}
