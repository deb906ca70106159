/*
 * Reads and writes a one-way TSatellites packet: the RpcDataPacket fields go through the Buffer
 * first, then the TSatellites payload, which RpQuerySatellites also uses.
 */
package com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.mms.base.serialize.pos_realtime.TSatellites;
import com.example.administrator.mms_rpc.common.packet.mms.RpcDataPacket;
import com.example.administrator.mms_rpc.common.packet.mms.RpcPacketId;

import java.io.IOException;

/**
 * One-way packet carrying TSatellites, id 0x04000010.
 */
public class OwSatellites extends RpcDataPacket<TSatellites> {
    /**
     * Takes one-way app short 16, the highest of the one-way app shorts used here, which run 1 to
     * 3 and 10 to 16.
     */
    public static final int _PACKET_ID_ = RpcPacketId._APP_OW_ID_((short) 16);

    public OwSatellites() {
        super(_PACKET_ID_, new TSatellites());
    }

    /**
     * Reads the superclass fields before Dat, matching write.
     */
    @Override
    public void read(Buffer buf) throws IOException {
        super.read(buf);
        buf.read(Dat);
    }

    /**
     * Superclass fields, then satellites payload; read depends on this order.
     */
    @Override
    public void write(Buffer buf) {
        super.write(buf);
        buf.write(Dat);
    }
}
