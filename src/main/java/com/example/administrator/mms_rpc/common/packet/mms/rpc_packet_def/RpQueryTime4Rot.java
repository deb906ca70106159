/*
 * Reads and writes the query reply carrying Time4Rot, a type from the control data package, with
 * the AppRpPacket fields first and then the payload.
 */
package com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.mms.dt_app_control.Time4Rot;
import com.example.administrator.mms_rpc.common.packet.mms.AppRpPacket;
import com.example.administrator.mms_rpc.common.packet.mms.RpcPacketId;

import java.io.IOException;

/**
 * Reply carrying Time4Rot, id 0x44100007.
 */
public class RpQueryTime4Rot extends AppRpPacket<Time4Rot> {
    /**
     * Uses query short 7. The replies here use query shorts 1 to 12 and 20 to 26, each only once.
     */
    public static final int _PACKET_ID_ = RpcPacketId._APP_RP_QUERY_ID_((short) 7);

    public RpQueryTime4Rot() {
        super(_PACKET_ID_, new Time4Rot());
    }

    /**
     * super.read runs before Dat is read, to match write.
     */
    @Override
    public void read(Buffer buf) throws IOException {
        super.read(buf);
        buf.read(Dat);
    }

    /**
     * Writes in the same order as read, so both ends agree on the byte layout.
     */
    @Override
    public void write(Buffer buf) {
        super.write(buf);
        buf.write(Dat);
    }
}
