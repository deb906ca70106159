/*
 * Reads and writes a one-way MmsStatus packet, with the RpcDataPacket fields first and the
 * MmsStatus payload after them. RpQueryFullStatus carries the same type.
 */
package com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.mms.mms.dt_mms_query.MmsStatus;
import com.example.administrator.mms_rpc.common.packet.mms.RpcDataPacket;
import com.example.administrator.mms_rpc.common.packet.mms.RpcPacketId;

import java.io.IOException;

/**
 * One-way packet carrying MmsStatus, id 0x04000001.
 */
public class OwStatus extends RpcDataPacket<MmsStatus> {
    /**
     * Uses one-way app short 1. OwRpcHeartBeat also uses short 1, but under _RPC_OW_ID_.
     */
    public static final int _PACKET_ID_ = RpcPacketId._APP_OW_ID_((short) 1);

    public OwStatus() {
        super(_PACKET_ID_, new MmsStatus());
    }

    /**
     * The superclass part is read before Dat, in write's order.
     */
    @Override
    public void read(Buffer buf) throws IOException {
        super.read(buf);
        buf.read(Dat);
    }

    /**
     * Writes the superclass fields before the status payload, as read expects.
     */
    @Override
    public void write(Buffer buf) {
        super.write(buf);
        buf.write(Dat);
    }
}
