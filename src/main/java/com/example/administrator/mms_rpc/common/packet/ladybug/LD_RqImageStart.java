/*
 * Sends and receives the image start request. Unlike the other packets here, only the ClientId
 * field of the LD_ImageStart payload is serialized after the header, so any other payload fields
 * are neither sent nor restored.
 */
package com.example.administrator.mms_rpc.common.packet.ladybug;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.ladybug.LD_ImageStart;

import java.io.IOException;

public class LD_RqImageStart extends RpcPacketTemplate<LD_ImageStart> {
    public static final short _PACKET_ID_ = RpcPacket.MAKE_PCK_ID(TYPE_RQ, (short) 1);

    public LD_RqImageStart() {
        super(_PACKET_ID_, new LD_ImageStart());
    }

    public static RpcPacket create_instance() {
        return new LD_RqImageStart();
    }

    @Override
    public void read(Buffer Buffer) throws IOException {
        short id = 0;
        id = Buffer.read(id);
        ClientId = Buffer.read(ClientId);
        TransNum = Buffer.read(TransNum);
        // The payload's ClientId is separate from the packet's own ClientId read just above; both
        // travel on the wire.
        mDat.ClientId = Buffer.read(mDat.ClientId);
        if (id != _id)
            throw new IOException("RpcPacketTemplate::read() ID mismatch");
    }

    @Override
    public void write(Buffer Buffer) {
        Buffer.write(_id);
        Buffer.write(ClientId);
        Buffer.write(TransNum);
        Buffer.write(mDat.ClientId);
    }
}
