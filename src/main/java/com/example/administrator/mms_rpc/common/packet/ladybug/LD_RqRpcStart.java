/*
 * Encodes and decodes the RPC start request: the header of id, ClientId and TransNum, then the
 * LD_RpcStartRq payload, read in the order it is written.
 */
package com.example.administrator.mms_rpc.common.packet.ladybug;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.ladybug.LD_RpcStartRq;

import java.io.IOException;

/**
 * RPC start request, code 0 with first argument TYPE_RQ, carrying an LD_RpcStartRq; its reply is
 * LD_RpRpcStart.
 */
public class LD_RqRpcStart extends RpcPacketTemplate<LD_RpcStartRq> {
    public static final short _PACKET_ID_ = RpcPacket.MAKE_PCK_ID(TYPE_RQ, (short)   0);

    public LD_RqRpcStart() {
        super(_PACKET_ID_, new LD_RpcStartRq());
    }

    /**
     * Returns a new request with an empty LD_RpcStartRq, typed as the base RpcPacket.
     */
    public static RpcPacket create_instance() {
        return new LD_RqRpcStart();
    }

    @Override
    public void read(Buffer Buffer) throws IOException {
        short id = 0;
        id = Buffer.read(id);
        ClientId = Buffer.read(ClientId);
        TransNum = Buffer.read(TransNum);
        Buffer.read(mDat);
        // The mismatch check runs after the payload is decoded, so a failed read still overwrites
        // this object's fields.
        if (id != _id)
            throw new IOException("RpcPacketTemplate::read() ID mismatch");
    }

    @Override
    public void write(Buffer Buffer) {
        Buffer.write(_id);
        Buffer.write(ClientId);
        Buffer.write(TransNum);
        Buffer.write(mDat);
    }
}
