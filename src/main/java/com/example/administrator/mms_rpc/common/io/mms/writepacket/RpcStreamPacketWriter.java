/*
 * Keeps the StreamWriter typed so subclasses can call write and get_buf directly.
 */
package com.example.administrator.mms_rpc.common.io.mms.writepacket;

public abstract class RpcStreamPacketWriter extends RpcPacketWriter
{
    protected StreamWriter   _writer;

    public RpcStreamPacketWriter(StreamWriter writer)
    {
        super(writer);
        _writer = writer;
    }

}
