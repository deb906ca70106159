/*
 * Packet whose payload is one controller-changed value, written as id, ClientId, TransNum, then
 * that value, and read back in the same order.
 */
package com.example.administrator.mms_rpc.common.packet.ladybug;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.ladybug.LD_ControllerChanged;

import java.io.IOException;

/**
 * @ 调色板通道的是否变化通知
 */
public class LD_OwControllerChanged extends
        RpcPacketTemplate<LD_ControllerChanged> {
    /**
     * The id is built from group TYPE_OW and code 6.
     */
    public static final short _PACKET_ID_ = MAKE_PCK_ID(TYPE_OW, (short) 6);

    public LD_OwControllerChanged() {
        super(_PACKET_ID_, new LD_ControllerChanged());
    }

    @Override
    public void read(Buffer buf) throws IOException {
        short id = 0; // id read
        id = buf.read(id);
        ClientId = buf.read(ClientId);
        TransNum = buf.read(TransNum);
        // Only _controlChanged crosses the wire, and the decoded value is assigned back into mDat.
        mDat._controlChanged = buf.read(mDat._controlChanged);
        // The id check comes after all reads, so a mismatch still leaves ClientId, TransNum and
        // the value overwritten.
        if (id != this._id) // id must be equal
            throw new IOException("RpcPacketTemplate::read() ID mismatch");
    }

    @Override
    public void write(Buffer buf) {
        buf.write(this._id);
        buf.write(ClientId);
        buf.write(TransNum);
        buf.write(mDat._controlChanged);
    }

    public static RpcPacket create_instance() {
        return new LD_OwControllerChanged();
    }

}
