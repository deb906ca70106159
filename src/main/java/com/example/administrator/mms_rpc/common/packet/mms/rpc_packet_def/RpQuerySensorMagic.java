/*
 * Reads and writes the query reply carrying SensorMagic, with the AppRpPacket fields first and
 * then the SensorMagic payload in the same Buffer.
 */
package com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.mms.dt_app_setting.SensorMagic;
import com.example.administrator.mms_rpc.common.packet.mms.AppRpPacket;
import com.example.administrator.mms_rpc.common.packet.mms.RpcPacketId;

import java.io.IOException;

/**
 * Reply carrying SensorMagic, id 0x4410000C.
 */
public class RpQuerySensorMagic extends AppRpPacket<SensorMagic> {
    /**
     * Uses query short 12, the highest of the lower block, 1 to 12, of query shorts used here.
     */
    public static final int _PACKET_ID_ = RpcPacketId._APP_RP_QUERY_ID_((short) 12);

    public RpQuerySensorMagic() {
        super(_PACKET_ID_, new SensorMagic());
    }

    /**
     * Reads the superclass fields before Dat, matching write.
     */
    @Override
    public void read(Buffer buf) throws IOException {
        super.read(buf);
        buf.read(Dat);
    }

    /**
     * Superclass fields, then the SensorMagic payload, the same order read uses.
     */
    @Override
    public void write(Buffer buf) {
        super.write(buf);
        buf.write(Dat);
    }
}
