/*
 * Reads and writes a one-way TOrientation packet through a Buffer: the RpcDataPacket fields first,
 * then the orientation payload, which RpQueryOrientation carries too.
 */
package com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.mms.base.serialize.pos_realtime.TOrientation;
import com.example.administrator.mms_rpc.common.packet.mms.RpcDataPacket;
import com.example.administrator.mms_rpc.common.packet.mms.RpcPacketId;

import java.io.IOException;

/**
 * One-way packet carrying TOrientation, id 0x0400000B.
 */
public class OwOriention extends RpcDataPacket<TOrientation> {
    /**
     * Uses one-way app short 11, between OwPosition's 10 and OwVelocity's 12. Reusing a sibling's
     * short would give two packet types the same id.
     */
    public static final int _PACKET_ID_ = RpcPacketId._APP_OW_ID_((short) 11);

    public OwOriention() {
        super(_PACKET_ID_, new TOrientation());
    }

    /**
     * Reading the superclass fields first lines Dat up with the bytes that write produced.
     */
    @Override
    public void read(Buffer buf) throws IOException {
        super.read(buf);
        buf.read(Dat);
    }

    /**
     * Writes the superclass fields, then Dat, the same order read uses.
     */
    @Override
    public void write(Buffer buf) {
        super.write(buf);
        buf.write(Dat);
    }
}
