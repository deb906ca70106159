/*
 * Request packet keyed MAKE_PCK_ID(TYPE_RQ, 507) = 0x01FB with an LD_None payload. write and read
 * handle ID, ClientId, TransNum and then the payload, in the same order.
 */
package com.example.administrator.mms_rpc.common.packet.ladybug;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.ladybug.LD_None;

import java.io.IOException;

/**
 * 识别记录画面显示结束
 * rq
 */

public class LD_RqStopImageStream extends RpcPacketTemplate<LD_None> {
    public static final short _PACKET_ID_ = RpcPacket.MAKE_PCK_ID(TYPE_RQ, (short)507);

    public LD_RqStopImageStream() {
        super(_PACKET_ID_,new LD_None());
    }


    public static RpcPacket create_instance()
    {
        return new LD_RqStopImageStream();
    }

    @Override
    public void read(Buffer buf) throws IOException {
        short id = 0;
        id = buf.read(id);
        ClientId = buf.read(ClientId);
        TransNum = buf.read(TransNum);
        // The payload also goes through buf.read, which keeps read symmetric with write; the
        // return value is not used.
        buf.read(mDat);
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
