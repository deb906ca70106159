/*
 * Serializes the exposure query, which sends only the common header and an LD_None payload. read
 * mirrors write and throws IOException when the leading id is not this class's id.
 */
package com.example.administrator.mms_rpc.common.packet.ladybug;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.ladybug.LD_None;

import java.io.IOException;

/**
 * Exposure query with no payload data, code 1501 with first argument TYPE_RQ.
 */
public class LD_RqQueryExposure extends RpcPacketTemplate<LD_None> {
    public static final short _PACKET_ID_ = RpcPacket.MAKE_PCK_ID(TYPE_RQ, (short)1501);

    public LD_RqQueryExposure() {
        super(_PACKET_ID_, new LD_None());
    }

    public static RpcPacket create_instance() {
        return new LD_RqQueryExposure();
    }

    @Override
    public void read(Buffer Buffer) throws IOException {
        short id = 0;
        // Assigned from the return value, since the callee cannot update a primitive argument; the
        // initial 0 only satisfies definite assignment.
        id = Buffer.read(id);
        ClientId = Buffer.read(ClientId);
        TransNum = Buffer.read(TransNum);
        Buffer.read(mDat);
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
