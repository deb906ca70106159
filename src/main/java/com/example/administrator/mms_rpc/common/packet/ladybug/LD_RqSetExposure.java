/*
 * Serializes the set-exposure request, which carries an LD_Exposure payload after the id, ClientId
 * and TransNum header. Its reply, LD_RpSetExposure, uses the same code 1000.
 */
package com.example.administrator.mms_rpc.common.packet.ladybug;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.ladybug.LD_Exposure;

import java.io.IOException;

public class LD_RqSetExposure extends RpcPacketTemplate<LD_Exposure> {
    public static final short _PACKET_ID_ = RpcPacket.MAKE_PCK_ID(TYPE_RQ, (short) 1000);

    public LD_RqSetExposure() {
        super(_PACKET_ID_, new LD_Exposure());
    }

    public static RpcPacket create_instance() {
        return new LD_RqSetExposure();
    }

    @Override
    public void read(Buffer Buffer) throws IOException {
        short id = 0;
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
        // The whole LD_Exposure object is handed to Buffer.write, so this class does not lay out
        // the payload's fields. read passes the same object to Buffer.read.
        Buffer.write(mDat);
    }
}
