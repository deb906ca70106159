/*
 * Reads and writes the query reply that returns a TDistance, handling the AppRpPacket fields
 * before the payload in the same Buffer.
 */
package com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.mms.base.serialize.pos_realtime.TDistance;
import com.example.administrator.mms_rpc.common.packet.mms.AppRpPacket;
import com.example.administrator.mms_rpc.common.packet.mms.RpcPacketId;

import java.io.IOException;

/**
 * Reply carrying TDistance, id 0x44100017.
 */
public class RpQueryDistance extends AppRpPacket<TDistance> {
    /**
     * Uses query short 23. The one-way form of this payload, OwDistance, uses app one-way short
     * 13.
     */
    public static final int _PACKET_ID_ = RpcPacketId._APP_RP_QUERY_ID_((short) 23);

    public RpQueryDistance() {
        super(_PACKET_ID_, new TDistance());
    }

    /**
     * super.read runs first so that Dat is read from the bytes that follow the superclass fields.
     */
    @Override
    public void read(Buffer buf) throws IOException {
        super.read(buf);
        buf.read(Dat);
    }

    /**
     * Writes in the same order as read; the two methods must stay in step.
     */
    @Override
    public void write(Buffer buf) {
        super.write(buf);
        buf.write(Dat);
    }
}
