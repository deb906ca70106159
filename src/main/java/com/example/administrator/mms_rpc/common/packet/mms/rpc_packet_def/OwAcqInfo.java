/*
 * Reads and writes a one-way MmsAcqInfo packet through a Buffer, with the RpcDataPacket fields
 * handled first and the MmsAcqInfo payload after them.
 */
package com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.mms.mms.dt_mms_query.MmsAcqInfo;
import com.example.administrator.mms_rpc.common.packet.mms.RpcDataPacket;
import com.example.administrator.mms_rpc.common.packet.mms.RpcPacketId;

import java.io.IOException;

/**
 * One-way packet carrying MmsAcqInfo, id 0x04000002.
 */
public class OwAcqInfo extends RpcDataPacket<MmsAcqInfo> {
    /**
     * Uses short 2 of the one-way app ids. Its siblings here use 1, 3 and 10 to 16, so a new
     * packet needs another short.
     */
    public static final int _PACKET_ID_ = RpcPacketId._APP_OW_ID_((short) 2);

    public OwAcqInfo() {
        super(_PACKET_ID_, new MmsAcqInfo());
    }

    /**
     * The superclass fields are read before Dat, in the same order that write uses.
     */
    @Override
    public void read(Buffer buf) throws IOException {
        super.read(buf);
        buf.read(Dat);
    }

    /**
     * Keeps read's order; swapping the two calls would make reads take payload bytes as superclass
     * fields.
     */
    @Override
    public void write(Buffer buf) {
        super.write(buf);
        buf.write(Dat);
    }
}
