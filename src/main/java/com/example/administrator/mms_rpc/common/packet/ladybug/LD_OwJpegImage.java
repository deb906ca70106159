/*
 * Packet carrying an LD_JpegImage payload: write emits id, ClientId, TransNum and the payload, and
 * read takes them back in that order, checking the id last.
 */
package com.example.administrator.mms_rpc.common.packet.ladybug;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.ladybug.LD_JpegImage;

import java.io.IOException;

/**
 * @ 图像数据发送(jpeg)
 */
public class LD_OwJpegImage extends RpcPacketTemplate<LD_JpegImage> {
    /**
     * The id is built from group TYPE_OW and code 2503.
     */
    public static final short _PACKET_ID_ = MAKE_PCK_ID(TYPE_OW, (short) 2503);

    public LD_OwJpegImage() {
        // Each packet gets its own fresh payload object.
        super(_PACKET_ID_, new LD_JpegImage());
    }

    @Override
    public void read(Buffer buf) throws IOException {
        short id = 0; // id read
        id = buf.read(id);
        ClientId = buf.read(ClientId);
        TransNum = buf.read(TransNum);
        // The result is discarded, so decoded data can only reach mDat through the object passed
        // in.
        buf.read(mDat);
        if (id != this._id) // id must be equal
            throw new IOException("RpcPacketTemplate::read() ID mismatch");
    }

    @Override
    public void write(Buffer buf) {
        buf.write(this._id);
        buf.write(ClientId);
        buf.write(TransNum);
        buf.write(mDat);
    }

    public static RpcPacket create_instance() {
        return new LD_OwJpegImage();
    }

}
