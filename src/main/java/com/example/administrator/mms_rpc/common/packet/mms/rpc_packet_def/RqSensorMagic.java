/*
 * Setting request carrying a SensorMagic, started as a new default instance; read fills it after
 * the base packet's part and write emits the two in the same order.
 */
package com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.mms.dt_app_setting.SensorMagic;
import com.example.administrator.mms_rpc.common.packet.mms.RpcDataPacket;
import com.example.administrator.mms_rpc.common.packet.mms.RpcPacketId;

import java.io.IOException;

/**
 * Request carrying SensorMagic, id 0x2420000C.
 */
public class RqSensorMagic extends RpcDataPacket<SensorMagic> {
    /**
     * Subcode 12 of the setting group; RqQuerySensorMagic uses 12 in the query group with the same
     * payload type.
     */
    public static final int _PACKET_ID_ = RpcPacketId._APP_RQ_SETTING_ID_((short) 12);

    public RqSensorMagic() {
        super(_PACKET_ID_, new SensorMagic());
    }

    @Override
    public void read(Buffer buf) throws IOException {
        // Base part first, then Dat, matching write.
        super.read(buf);
        buf.read(Dat);
    }

    @Override
    public void write(Buffer buf) {
        super.write(buf);
        buf.write(Dat);
    }
}
