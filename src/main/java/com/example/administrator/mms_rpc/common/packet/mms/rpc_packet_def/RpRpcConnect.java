/*
 * Reply packet whose body is an RpcRpConnect, built on RpcRpPacket rather than AppRpPacket; read
 * and write handle the superclass fields first and the payload Dat second.
 */
package com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.mms.dt_rpc.RpcRpConnect;
import com.example.administrator.mms_rpc.common.packet.mms.RpcRpPacket;
import com.example.administrator.mms_rpc.common.packet.mms.RpcPacketId;

import java.io.IOException;

/**
 * Reply carrying RpcRpConnect, id 0x40200001.
 */
public class RpRpcConnect extends RpcRpPacket<RpcRpConnect> {
    /**
     * Taken from RpcPacketId's command-reply helper with 1, once at class load.
     */
    public static final int _PACKET_ID_ = RpcPacketId._RPC_RP_COMMAND_ID_((short) 1);

    public RpRpcConnect() {
        // Each instance starts with its own RpcRpConnect, which read passes to the Buffer without
        // replacing Dat.
        super(_PACKET_ID_, new RpcRpConnect());
    }

    @Override
    public void read(Buffer buf) throws IOException {
        super.read(buf);
        buf.read(Dat);
    }

    @Override
    public void write(Buffer buf) {
        super.write(buf);
        buf.write(Dat);
    }
}
