/*
 * Reads and writes a one-way TPosition packet: the RpcDataPacket fields first, then the TPosition
 * payload, which RpQueryPosition also carries.
 */
package com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.mms.base.serialize.pos_realtime.TPosition;
import com.example.administrator.mms_rpc.common.packet.mms.RpcDataPacket;
import com.example.administrator.mms_rpc.common.packet.mms.RpcPacketId;

import java.io.IOException;

/**
 * One-way packet carrying TPosition, id 0x0400000A.
 */
public class OwPosition extends RpcDataPacket<TPosition> {
    /**
     * Uses one-way app short 10, the lowest of the position-data shorts 10 to 16 used here.
     */
    public static final int _PACKET_ID_ = RpcPacketId._APP_OW_ID_((short) 10);

    public OwPosition() {
        super(_PACKET_ID_, new TPosition());
    }

    /**
     * The superclass fields must be consumed before Dat, because write places them in front of it.
     */
    @Override
    public void read(Buffer buf) throws IOException {
        super.read(buf);
        buf.read(Dat);
    }

    /**
     * Writes in the same order as read; the two methods must change together.
     */
    @Override
    public void write(Buffer buf) {
        super.write(buf);
        buf.write(Dat);
    }
}
