/*
 * Abstract packet reader over an RpcReader source. Subclasses supply readPacket and the
 * cancel/resume pair, and rpcReader exposes the source, for example for its received-byte count.
 */
package com.example.administrator.mms_rpc.common.io.mms.readpacket;

import com.example.administrator.mms_rpc.common.packet.mms.RpcPacket;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public abstract class RpcPacketReader {
    protected RpcReader _rpcReader;

    public RpcPacketReader(RpcReader reader)
    {
        _rpcReader = reader;
    }

    public abstract RpcPacket readPacket() throws IOException, InterruptedException, TimeoutException;

    public abstract void cancelRead();

    public abstract void resumeRead();

    public RpcReader rpcReader() { return _rpcReader; }

}
