/*
 * Writes and reads the reset request: id, ClientId and TransNum, then the LD_None payload. read
 * rejects a packet whose leading id differs.
 */
package com.example.administrator.mms_rpc.common.packet.ladybug;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.ladybug.LD_None;

import java.io.IOException;

public class LD_RqReset extends RpcPacketTemplate<LD_None> {
    /**
     * Code 500 under the request type; LD_RpReset uses the same code under the response type.
     */
    public static final short _PACKET_ID_ = RpcPacket.MAKE_PCK_ID(TYPE_RQ, (short) 500);

    public LD_RqReset() {
        super(_PACKET_ID_, new LD_None());
    }

    public static RpcPacket create_instance() {
        return new LD_RqReset();
    }

    @Override
    public void read(Buffer Buffer) throws IOException {
        short id = 0;
        id = Buffer.read(id);
        ClientId = Buffer.read(ClientId);
        TransNum = Buffer.read(TransNum);
        // The return value is dropped, so decoding relies on mDat being updated in place.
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
