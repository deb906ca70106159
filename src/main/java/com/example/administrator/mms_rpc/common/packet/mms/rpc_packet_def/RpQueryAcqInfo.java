/*
 * Reads and writes the query reply carrying MmsAcqInfo, the same payload type OwAcqInfo sends
 * one-way, after the AppRpPacket fields in the Buffer.
 */
package com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.mms.mms.dt_mms_query.MmsAcqInfo;
import com.example.administrator.mms_rpc.common.packet.mms.AppRpPacket;
import com.example.administrator.mms_rpc.common.packet.mms.RpcPacketId;

import java.io.IOException;

/**
 * Reply carrying MmsAcqInfo, id 0x44100005.
 */
public class RpQueryAcqInfo extends AppRpPacket<MmsAcqInfo> {
    /**
     * Uses query reply short 5. The query replies here use 1 to 12, 20, 21 and 23 to 26, so each
     * short appears once.
     */
    public static final int _PACKET_ID_ = RpcPacketId._APP_RP_QUERY_ID_((short) 5);

    public RpQueryAcqInfo() {
        super(_PACKET_ID_, new MmsAcqInfo());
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
     * Superclass fields, then the MmsAcqInfo payload, the same order read uses.
     */
    @Override
    public void write(Buffer buf) {
        super.write(buf);
        buf.write(Dat);
    }
}
