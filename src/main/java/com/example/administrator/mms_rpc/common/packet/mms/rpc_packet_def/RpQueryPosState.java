/*
 * Reads and writes the query reply carrying a TPosState, putting the AppRpPacket fields through
 * the Buffer before the TPosState payload.
 */
package com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.mms.base.serialize.pos_realtime.TPosState;
import com.example.administrator.mms_rpc.common.packet.mms.AppRpPacket;
import com.example.administrator.mms_rpc.common.packet.mms.RpcPacketId;

import java.io.IOException;

/**
 * Reply carrying TPosState, id 0x44100018.
 */
public class RpQueryPosState extends AppRpPacket<TPosState> {
    /**
     * Uses query short 24. OwPosState sends the same payload type one-way under app short 14.
     */
    public static final int _PACKET_ID_ = RpcPacketId._APP_RP_QUERY_ID_((short) 24);

    public RpQueryPosState() {
        super(_PACKET_ID_, new TPosState());
    }

    /**
     * super.read runs first so that Dat lines up with write's output.
     */
    @Override
    public void read(Buffer buf) throws IOException {
        super.read(buf);
        buf.read(Dat);
    }

    /**
     * Superclass fields, then Dat, the same order read uses.
     */
    @Override
    public void write(Buffer buf) {
        super.write(buf);
        buf.write(Dat);
    }
}
