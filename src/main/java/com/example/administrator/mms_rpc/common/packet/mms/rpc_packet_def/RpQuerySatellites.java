/*
 * Reads and writes the query reply carrying TSatellites, the payload OwSatellites also sends, with
 * the AppRpPacket fields first in the Buffer.
 */
package com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.mms.base.serialize.pos_realtime.TSatellites;
import com.example.administrator.mms_rpc.common.packet.mms.AppRpPacket;
import com.example.administrator.mms_rpc.common.packet.mms.RpcPacketId;

import java.io.IOException;

/**
 * Reply carrying TSatellites, id 0x4410001A.
 */
public class RpQuerySatellites extends AppRpPacket<TSatellites> {
    /**
     * Uses query short 26, the highest query short among the replies here. OwSatellites uses
     * one-way short 16.
     */
    public static final int _PACKET_ID_ = RpcPacketId._APP_RP_QUERY_ID_((short) 26);

    public RpQuerySatellites() {
        super(_PACKET_ID_, new TSatellites());
    }

    /**
     * The superclass part is read before Dat, matching the layout write produces.
     */
    @Override
    public void read(Buffer buf) throws IOException {
        super.read(buf);
        buf.read(Dat);
    }

    /**
     * Writes in the same order as read; the two methods must be kept in step.
     */
    @Override
    public void write(Buffer buf) {
        super.write(buf);
        buf.write(Dat);
    }
}
