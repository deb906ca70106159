/*
 * Request packet carrying a SensorSetting: the constructor supplies a new default one, read fills
 * it from the buffer after the base packet's part, and write emits both in that order.
 */
package com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.mms.dt_app_setting.SensorSetting;
import com.example.administrator.mms_rpc.common.packet.mms.RpcDataPacket;
import com.example.administrator.mms_rpc.common.packet.mms.RpcPacketId;

import java.io.IOException;

/**
 * Request carrying SensorSetting, id 0x2410000B.
 */
public class RqQuerySensorSetting extends RpcDataPacket<SensorSetting> {
    /**
     * Subcode 11 of the query group; RqSensorSetting uses 11 in the setting group, so only the
     * group tells the two ids apart.
     */
    public static final int _PACKET_ID_ = RpcPacketId._APP_RQ_QUERY_ID_((short) 11);

    public RqQuerySensorSetting() {
        super(_PACKET_ID_, new SensorSetting());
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
