/*
 * Reads and writes the query reply carrying Status, with the AppRpPacket fields going through the
 * Buffer before the Status payload.
 */
package com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.mms.dt_app_query.Status;
import com.example.administrator.mms_rpc.common.packet.mms.AppRpPacket;
import com.example.administrator.mms_rpc.common.packet.mms.RpcPacketId;

import java.io.IOException;

/**
 * Reply carrying Status, id 0x44100002.
 */
public class RpQueryStatus extends AppRpPacket<Status> {
    /**
     * Uses query short 2. RpQueryFullStatus, at short 3, carries MmsStatus rather than Status.
     */
    public static final int _PACKET_ID_ = RpcPacketId._APP_RP_QUERY_ID_((short) 2);

    public RpQueryStatus() {
        super(_PACKET_ID_, new Status());
    }

    /**
     * Reads the superclass fields before Dat, in the order write uses.
     */
    @Override
    public void read(Buffer buf) throws IOException {
        super.read(buf);
        buf.read(Dat);
    }

    /**
     * Superclass fields, then the Status payload, the same order read expects.
     */
    @Override
    public void write(Buffer buf) {
        super.write(buf);
        buf.write(Dat);
    }
}
