package com.example.administrator.mms_rpc.common.packet.ladybug;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.ladybug.LD_AcquisitionInfo;

import java.io.IOException;

/**
 * @ 拍摄参数信息变化通知
 */
public class LD_OwAcquisitionInfo extends RpcPacketTemplate<LD_AcquisitionInfo> {
    /**
     * The id is built from a group and a code; this group is TYPE_OW, the one used for the Ow
     * packets.
     */
    public static final short _PACKET_ID_ = MAKE_PCK_ID(TYPE_OW, (short) 2502);

    public LD_OwAcquisitionInfo() {
        super(_PACKET_ID_, new LD_AcquisitionInfo());
    }

    @Override
    public void read(Buffer buf) throws IOException {
        short id = 0; // id read
        id = buf.read(id);
        ClientId = buf.read(ClientId);
        TransNum = buf.read(TransNum);
        buf.read(mDat);
        // The id is checked only after the whole packet is read, so a mismatch still consumes the
        // bytes.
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
        return new LD_OwAcquisitionInfo();
    }

}
