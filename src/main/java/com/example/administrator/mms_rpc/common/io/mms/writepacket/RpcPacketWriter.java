/*
 * Abstract packet writer over an RpcWriter sink; get_rpcwriter exposes the sink, for example for
 * its sent-byte count.
 */
package com.example.administrator.mms_rpc.common.io.mms.writepacket;

import com.example.administrator.mms_rpc.common.packet.mms.RpcPacket;

public abstract class RpcPacketWriter
{
    protected RpcWriter _rpcwriter;


    public  RpcPacketWriter(RpcWriter writer)
    {
        _rpcwriter = writer;
    }

    public RpcWriter  get_rpcwriter(){
        return _rpcwriter;
    }

    public abstract void    writePacket( RpcPacket packet) throws Exception;

}
