/*
 * Reads and writes a one-way TDop packet, letting RpcDataPacket process its fields before the TDop
 * payload goes through the same Buffer.
 */
package com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.mms.base.serialize.pos_realtime.TDop;
import com.example.administrator.mms_rpc.common.packet.mms.RpcDataPacket;
import com.example.administrator.mms_rpc.common.packet.mms.RpcPacketId;

import java.io.IOException;

/**
 * One-way packet carrying TDop, id 0x0400000F.
 */
public class OwDop extends RpcDataPacket<TDop> {
    /**
     * Takes one-way app short 15. RpQueryDop uses query short 25 for the same payload type.
     */
    public static final int _PACKET_ID_ = RpcPacketId._APP_OW_ID_((short) 15);

    public OwDop() {
        super(_PACKET_ID_, new TDop());
    }

    /**
     * super.read must come first; write emits the superclass fields ahead of Dat.
     */
    @Override
    public void read(Buffer buf) throws IOException {
        super.read(buf);
        buf.read(Dat);
    }

    /**
     * Writes in the order read expects: superclass fields, then Dat.
     */
    @Override
    public void write(Buffer buf) {
        super.write(buf);
        buf.write(Dat);
    }
}
