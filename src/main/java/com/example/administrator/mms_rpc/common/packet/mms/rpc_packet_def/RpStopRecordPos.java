/*
 * Reply packet with a None body on AppRpPacket; both read and write call the superclass before
 * passing Dat to the Buffer.
 */
package com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.mms.dt_common.None;
import com.example.administrator.mms_rpc.common.packet.mms.AppRpPacket;
import com.example.administrator.mms_rpc.common.packet.mms.RpcPacketId;

import java.io.IOException;

/**
 * Reply carrying None, id 0x44300006.
 */
public class RpStopRecordPos extends AppRpPacket<None> {
    /**
     * Control-reply helper with 6, computed once at class load.
     */
    public static final int _PACKET_ID_ = RpcPacketId._APP_RP_CONTROL_ID_((short) 6);

    public RpStopRecordPos() {
        // Each instance gets its own None, passed up with the id.
        super(_PACKET_ID_, new None());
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
