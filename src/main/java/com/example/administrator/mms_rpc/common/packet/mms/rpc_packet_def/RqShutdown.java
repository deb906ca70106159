/*
 * Control request without a payload: a fixed id and a new None, with read and write handling the
 * base packet's part before Dat.
 */
package com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.mms.dt_common.None;
import com.example.administrator.mms_rpc.common.packet.mms.RpcDataPacket;
import com.example.administrator.mms_rpc.common.packet.mms.RpcPacketId;

import java.io.IOException;

/**
 * Request carrying None, id 0x24300003.
 */
public class RqShutdown extends RpcDataPacket<None> {
    /**
     * Subcode 3 of the control group, distinct from RqRpcShutdown in the RPC command group.
     */
    public static final int _PACKET_ID_ = RpcPacketId._APP_RQ_CONTROL_ID_((short) 3);

    public RqShutdown() {
        super(_PACKET_ID_, new None());
    }

    @Override
    public void read(Buffer buf) throws IOException {
        // Order mirrors write: base part, then Dat.
        super.read(buf);
        buf.read(Dat);
    }

    @Override
    public void write(Buffer buf) {
        super.write(buf);
        buf.write(Dat);
    }
}
