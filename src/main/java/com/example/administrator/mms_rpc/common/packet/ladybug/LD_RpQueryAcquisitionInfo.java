/*
 * Packet carrying an LD_AcquisitionInfo payload, the same payload and layout as
 * LD_OwAcquisitionInfo but under a TYPE_RP id; it writes id, ClientId, TransNum, payload and reads
 * them in that order.
 */
package com.example.administrator.mms_rpc.common.packet.ladybug;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.ladybug.LD_AcquisitionInfo;

import java.io.IOException;

/**
 * @ 拍摄参数信息的获取
 */
public class LD_RpQueryAcquisitionInfo extends
        RpcPacketTemplate<LD_AcquisitionInfo> {
    /**
     * The id is built from group TYPE_RP and code 2001.
     */
    public static final short _PACKET_ID_ = MAKE_PCK_ID(TYPE_RP, (short) 2001);

    public LD_RpQueryAcquisitionInfo() {
        // Each instance gets its own LD_AcquisitionInfo.
        super(_PACKET_ID_, new LD_AcquisitionInfo());
    }

    @Override
    public void read(Buffer buf) throws IOException {
        short id = 0; // id read
        id = buf.read(id);
        ClientId = buf.read(ClientId);
        TransNum = buf.read(TransNum);
        buf.read(mDat);
        // The id is compared only after all fields are read into this packet.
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

    /**
     * Usable as a Factory creation callback.
     */
    public static RpcPacket create_instance() {
        return new LD_RpQueryAcquisitionInfo();
    }
}
