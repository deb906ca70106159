/*
 * Reads and writes the query reply carrying a TDop, with the AppRpPacket fields first and the TDop
 * payload after them.
 */
package com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.mms.base.serialize.pos_realtime.TDop;
import com.example.administrator.mms_rpc.common.packet.mms.AppRpPacket;
import com.example.administrator.mms_rpc.common.packet.mms.RpcPacketId;

import java.io.IOException;

/**
 * Reply carrying TDop, id 0x44100019.
 */
public class RpQueryDop extends AppRpPacket<TDop> {
    /**
     * Uses query short 25. OwDop sends the same payload type one-way under short 15.
     */
    public static final int _PACKET_ID_ = RpcPacketId._APP_RP_QUERY_ID_((short) 25);

    public RpQueryDop() {
        super(_PACKET_ID_, new TDop());
    }

    /**
     * Superclass fields are read before Dat, as write lays them out.
     */
    @Override
    public void read(Buffer buf) throws IOException {
        super.read(buf);
        buf.read(Dat);
    }

    /**
     * Writes the superclass fields, then Dat, in the order read expects.
     */
    @Override
    public void write(Buffer buf) {
        super.write(buf);
        buf.write(Dat);
    }
}
