/*
 * Reads and writes a one-way TPosState packet, putting the RpcDataPacket fields through the Buffer
 * before the TPosState payload.
 */
package com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.mms.base.serialize.pos_realtime.TPosState;
import com.example.administrator.mms_rpc.common.packet.mms.RpcDataPacket;
import com.example.administrator.mms_rpc.common.packet.mms.RpcPacketId;

import java.io.IOException;

/**
 * One-way packet carrying TPosState, id 0x0400000E.
 */
public class OwPosState extends RpcDataPacket<TPosState> {
    /**
     * Takes one-way app short 14. The reply counterpart, RpQueryPosState, takes query short 24.
     */
    public static final int _PACKET_ID_ = RpcPacketId._APP_OW_ID_((short) 14);

    public OwPosState() {
        super(_PACKET_ID_, new TPosState());
    }

    /**
     * super.read runs before Dat is read, to match the byte order of write.
     */
    @Override
    public void read(Buffer buf) throws IOException {
        super.read(buf);
        buf.read(Dat);
    }

    /**
     * Writes in the same order as read, so a written packet reads back as the same one.
     */
    @Override
    public void write(Buffer buf) {
        super.write(buf);
        buf.write(Dat);
    }
}
