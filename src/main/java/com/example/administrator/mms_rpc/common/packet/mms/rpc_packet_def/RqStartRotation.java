/*
 * Control request carrying a StartScan, started as a new default instance that read fills from the
 * buffer after the base packet's part; write emits the two in the same order.
 */
package com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.mms.dt_app_control.StartScan;
import com.example.administrator.mms_rpc.common.packet.mms.RpcDataPacket;
import com.example.administrator.mms_rpc.common.packet.mms.RpcPacketId;

import java.io.IOException;

/**
 * Request carrying StartScan, id 0x24300007.
 */
public class RqStartRotation extends RpcDataPacket<StartScan> {
    /**
     * Subcode 7 of the control group; RqStartRecordPcd shares the payload type under subcode 9.
     */
    public static final int _PACKET_ID_ = RpcPacketId._APP_RQ_CONTROL_ID_((short) 7);

    public RqStartRotation() {
        super(_PACKET_ID_, new StartScan());
    }

    @Override
    public void read(Buffer buf) throws IOException {
        // Must match write: base part, then the StartScan in Dat.
        super.read(buf);
        buf.read(Dat);
    }

    @Override
    public void write(Buffer buf) {
        super.write(buf);
        buf.write(Dat);
    }
}
