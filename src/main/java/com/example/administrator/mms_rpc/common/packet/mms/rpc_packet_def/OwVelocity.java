/*
 * Reads and writes a one-way TVelocity packet through a Buffer, with the RpcDataPacket fields
 * handled before the TVelocity payload.
 */
package com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.mms.base.serialize.pos_realtime.TVelocity;
import com.example.administrator.mms_rpc.common.packet.mms.RpcDataPacket;
import com.example.administrator.mms_rpc.common.packet.mms.RpcPacketId;

import java.io.IOException;

/**
 * One-way packet carrying TVelocity, id 0x0400000C.
 */
public class OwVelocity extends RpcDataPacket<TVelocity> {
    /**
     * Uses one-way app short 12, between OwOriention's 11 and OwDistance's 13. Each sibling needs
     * its own short.
     */
    public static final int _PACKET_ID_ = RpcPacketId._APP_OW_ID_((short) 12);

    public OwVelocity() {
        super(_PACKET_ID_, new TVelocity());
    }

    /**
     * Superclass fields are read first so that the velocity payload is parsed from the right
     * bytes.
     */
    @Override
    public void read(Buffer buf) throws IOException {
        super.read(buf);
        buf.read(Dat);
    }

    /**
     * Writes in the same order that read consumes.
     */
    @Override
    public void write(Buffer buf) {
        super.write(buf);
        buf.write(Dat);
    }
}
