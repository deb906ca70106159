/*
 * RPC command carrying an RpcRqShutdown, begun as a new default instance that read fills from the
 * buffer after the base packet's part; write emits the same two parts.
 */
package com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.mms.dt_rpc.RpcRqShutdown;
import com.example.administrator.mms_rpc.common.packet.mms.RpcDataPacket;
import com.example.administrator.mms_rpc.common.packet.mms.RpcPacketId;

import java.io.IOException;

/**
 * Request carrying RpcRqShutdown, id 0x20200004.
 */
public class RqRpcShutdown extends RpcDataPacket<RpcRqShutdown> {
    /**
     * Subcode 4 of the RPC command group; RqShutdown is a different packet, subcode 3 of the
     * control group, with no payload.
     */
    public static final int _PACKET_ID_ = RpcPacketId._RPC_RQ_COMMAND_ID_((short) 4);

    public RqRpcShutdown() {
        super(_PACKET_ID_, new RpcRqShutdown());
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
