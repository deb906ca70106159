/*
 * Reads and writes a one-way app MmsMessage packet, with the RpcDataPacket fields first and the
 * message payload after them.
 */
package com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.mms.dt_common.MmsMessage;
import com.example.administrator.mms_rpc.common.packet.mms.RpcDataPacket;
import com.example.administrator.mms_rpc.common.packet.mms.RpcPacketId;

import java.io.IOException;

/**
 * One-way packet carrying MmsMessage, id 0x04000003.
 */
public class OwMessage extends RpcDataPacket<MmsMessage> {
    /**
     * Uses app one-way short 3. OwRpcMessage sends the same MmsMessage type under _RPC_OW_ID_
     * short 2.
     */
    public static final int _PACKET_ID_ = RpcPacketId._APP_OW_ID_((short) 3);

    public OwMessage() {
        super(_PACKET_ID_, new MmsMessage());
    }

    /**
     * The superclass fields come first, then the message payload, to match write.
     */
    @Override
    public void read(Buffer buf) throws IOException {
        super.read(buf);
        buf.read(Dat);
    }

    /**
     * Writes in the same sequence that read consumes it.
     */
    @Override
    public void write(Buffer buf) {
        super.write(buf);
        buf.write(Dat);
    }
}
