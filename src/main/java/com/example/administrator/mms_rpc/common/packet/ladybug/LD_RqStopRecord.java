/*
 * Request packet keyed MAKE_PCK_ID(TYPE_RQ, 505) = 0x01F9 with an LD_None payload. It is
 * serialized as ID, ClientId, TransNum, payload, and read mirrors write field for field.
 */
package com.example.administrator.mms_rpc.common.packet.ladybug;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.ladybug.LD_None;

import java.io.IOException;

/**
 * 识别记录结束
 *  rq
 */

public class LD_RqStopRecord extends RpcPacketTemplate<LD_None> {
    public static final short _PACKET_ID_ = RpcPacket.MAKE_PCK_ID(TYPE_RQ, (short)505);

    public LD_RqStopRecord() {
        super(_PACKET_ID_,new LD_None());
    }


    public static RpcPacket create_instance()
    {
        return new LD_RqStopRecord();
    }

    @Override
    public void read(Buffer buf) throws IOException {
        short id = 0;
        id = buf.read(id);
        ClientId = buf.read(ClientId);
        TransNum = buf.read(TransNum);
        buf.read(mDat);
        // A mismatched ID raises IOException only after all four fields were taken from buf.
        if (id != _id) {
            throw new IOException("RpcPacketTemplate::read() ID mismatch");
        }

    }

    @Override
    public void write(Buffer buf) {
        buf.write(_id);
        buf.write(ClientId);
        buf.write(TransNum);
        buf.write(mDat);
    }
};
