/*
 * Request packet with a None body on RpcDataPacket; read and write call the superclass first and
 * then pass Dat to the Buffer.
 */
package com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.mms.dt_common.None;
import com.example.administrator.mms_rpc.common.packet.mms.RpcDataPacket;
import com.example.administrator.mms_rpc.common.packet.mms.RpcPacketId;

import java.io.IOException;

/**
 * Request carrying None, id 0x24100015.
 */
public class RqQueryOrientation extends RpcDataPacket<None> {
    /**
     * Query-request helper with 21, computed once at class load.
     */
    public static final int _PACKET_ID_ = RpcPacketId._APP_RQ_QUERY_ID_((short) 21);

    public RqQueryOrientation() {
        super(_PACKET_ID_, new None());
    }

    @Override
    public void read(Buffer buf) throws IOException {
        super.read(buf);
        // Follows super.read, so an IOException there skips this payload step.
        buf.read(Dat);
    }

    @Override
    public void write(Buffer buf) {
        super.write(buf);
        buf.write(Dat);
    }
}
