/*
 * Request packet keyed MAKE_PCK_ID(TYPE_RQ, 506) = 0x01FA, whose payload is the single type field
 * of LD_StartImageStreamRq. write emits ID, ClientId, TransNum and type in that order, and read
 * must consume them in the same order.
 */
package com.example.administrator.mms_rpc.common.packet.ladybug;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.ladybug.LD_StartImageStreamRq;

import java.io.IOException;

/**
 * 识别记录画面显示开始
 *  rq
 */

public class LD_RqStartImageStream extends RpcPacketTemplate<LD_StartImageStreamRq> {
    public static final short _PACKET_ID_ = RpcPacket.MAKE_PCK_ID(TYPE_RQ, (short)506);

    public LD_RqStartImageStream() {
        super(_PACKET_ID_,new LD_StartImageStreamRq());
    }


    public static RpcPacket create_instance()
    {
        return new LD_RqStartImageStream();
    }

    @Override
    public void read(Buffer buf) throws IOException {
        short id = 0;
        id = buf.read(id);
        ClientId = buf.read(ClientId);
        TransNum = buf.read(TransNum);
        mDat.type = buf.read(mDat.type);
        // The ID is compared only after every field has been read from buf, so a mismatch is
        // reported once the fields are already consumed.
        if (id != _id) {
            throw new IOException("RpcPacketTemplate::read() ID mismatch");
        }

    }

    @Override
    public void write(Buffer buf) {
        buf.write(_id);
        buf.write(ClientId);
        buf.write(TransNum);
        buf.write(mDat.type);
    }
};
