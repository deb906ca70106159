/*
 * Reads and writes the query reply carrying MmsFileManger: the AppRpPacket fields go through the
 * Buffer first, then the MmsFileManger payload.
 */
package com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.mms.mms.dt_mms_query.MmsFileManger;
import com.example.administrator.mms_rpc.common.packet.mms.AppRpPacket;
import com.example.administrator.mms_rpc.common.packet.mms.RpcPacketId;

import java.io.IOException;

/**
 * Reply carrying MmsFileManger, id 0x44100008.
 */
public class RpQueryFileManger extends AppRpPacket<MmsFileManger> {
    /**
     * Uses query short 8. The query replies here use 1 to 12 and the shorts from 20 upward, each
     * only once.
     */
    public static final int _PACKET_ID_ = RpcPacketId._APP_RP_QUERY_ID_((short) 8);

    public RpQueryFileManger() {
        super(_PACKET_ID_, new MmsFileManger());
    }

    /**
     * The superclass part is read before Dat, in the order write uses.
     */
    @Override
    public void read(Buffer buf) throws IOException {
        super.read(buf);
        buf.read(Dat);
    }

    /**
     * Writes in read's order, so a written reply reads back as the same payload.
     */
    @Override
    public void write(Buffer buf) {
        super.write(buf);
        buf.write(Dat);
    }
}
